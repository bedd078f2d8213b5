/*
 * Holds one of four kinds of DivX DRM info, chosen by the constructor used: basic flag, use count
 * and limit; a 13-value registration code; a UI help value; or a 9-value deactivation code. Each
 * constructor records the kind in e_divx_type, and each getter checks that kind before returning
 * its field. The int getters return -100 when the kind does not match. The array getters log a
 * mismatch but still return their array, which stays all zeros unless its own constructor filled
 * it.
 */
package com.mediatek.mmp.util;

import android.util.Log;

import com.mediatek.MtkMediaPlayer;

public class DivxDrmInfo {
    private static final String TAG = "DivxDrmInfo";
    private int m_divx_type;
    private int m_index;
    private int m_flag;
    private int m_UseCount;
    private int m_UseLimit;
    private int[] m_RegistrationCode;
    private int m_DivxDrmUIHelpInfo;
    /**
     * Kind tag, set once by the constructor and compared by every getter.
     */
    private MtkMediaPlayer.DivxDrmInfoType e_divx_type;
    private int[] m_divxDRMDeactivation;

    /**
     * Basic kind; both arrays are still allocated, so the array getters never return null for it.
     */
    public DivxDrmInfo(int flag, int useCount, int UseLimit) {
        this.m_RegistrationCode = new int[13];
        this.m_divxDRMDeactivation = new int[9];
        this.e_divx_type = MtkMediaPlayer.DivxDrmInfoType.DIVX_DRM_BASIC;
        this.m_flag = flag;
        this.m_UseCount = useCount;
        this.m_UseLimit = UseLimit;
    }

    /**
     * Registration kind; codes are stored in argument order, code0 at index 0 through code12 at
     * index 12.
     */
    public DivxDrmInfo(int code0, int code1, int code2, int code3, int code4, int code5, int code6,
            int code7, int code8, int code9, int code10, int code11, int code12) {
        this.m_RegistrationCode = new int[13];
        this.m_divxDRMDeactivation = new int[9];
        this.e_divx_type = MtkMediaPlayer.DivxDrmInfoType.DIVX_DRM_REGISTRATION;
        this.m_RegistrationCode[0] = code0;
        this.m_RegistrationCode[1] = code1;
        this.m_RegistrationCode[2] = code2;
        this.m_RegistrationCode[3] = code3;
        this.m_RegistrationCode[4] = code4;
        this.m_RegistrationCode[5] = code5;
        this.m_RegistrationCode[6] = code6;
        this.m_RegistrationCode[7] = code7;
        this.m_RegistrationCode[8] = code8;
        this.m_RegistrationCode[9] = code9;
        this.m_RegistrationCode[10] = code10;
        this.m_RegistrationCode[11] = code11;
        this.m_RegistrationCode[12] = code12;
    }

    /**
     * UI help kind; the flag, count and limit stay 0, but their getters return -100 because the
     * kind differs.
     */
    public DivxDrmInfo(int helpInfo) {
        this.m_RegistrationCode = new int[13];
        this.m_divxDRMDeactivation = new int[9];
        this.e_divx_type = MtkMediaPlayer.DivxDrmInfoType.DIVX_DRM_UI_HELP;
        this.m_DivxDrmUIHelpInfo = helpInfo;
    }

    /**
     * Deactivation kind; the nine values are stored in order, deactivation0 at index 0.
     */
    public DivxDrmInfo(int deactivation0, int deactivation1, int deactivation2,
            int deactivation3, int deactivation4, int deactivation5, int deactivation6,
            int deactivation7, int deactivation8) {
        this.m_RegistrationCode = new int[13];
        this.m_divxDRMDeactivation = new int[9];
        this.e_divx_type = MtkMediaPlayer.DivxDrmInfoType.DIVX_DRM_DACT;
        this.m_divxDRMDeactivation[0] = deactivation0;
        this.m_divxDRMDeactivation[1] = deactivation1;
        this.m_divxDRMDeactivation[2] = deactivation2;
        this.m_divxDRMDeactivation[3] = deactivation3;
        this.m_divxDRMDeactivation[4] = deactivation4;
        this.m_divxDRMDeactivation[5] = deactivation5;
        this.m_divxDRMDeactivation[6] = deactivation6;
        this.m_divxDRMDeactivation[7] = deactivation7;
        this.m_divxDRMDeactivation[8] = deactivation8;
    }

    public int getDivxFlag() {
        if (MtkMediaPlayer.DivxDrmInfoType.DIVX_DRM_BASIC != this.e_divx_type) {
            Log.i(DivxDrmInfo.TAG, "getDivxFlag(): return for divx type not right");
            // For example, an object built with the registration constructor gets -100 here, not
            // its unset flag of 0.
            return -100;
        }
        return this.m_flag;
    }

    public int getDivxUseCount() {
        Log.i(DivxDrmInfo.TAG, "getDivxUseCount(): enter");
        if (MtkMediaPlayer.DivxDrmInfoType.DIVX_DRM_BASIC != this.e_divx_type) {
            Log.i(DivxDrmInfo.TAG, "getDivxUseCount(): return for divx type not right");
            return -100;
        }
        return this.m_UseCount;
    }

    public int getDivxUseLimit() {
        if (MtkMediaPlayer.DivxDrmInfoType.DIVX_DRM_BASIC != this.e_divx_type) {
            Log.i(DivxDrmInfo.TAG, "getDivxUseLimit(): return for divx type not right");
            return -100;
        }
        return this.m_UseLimit;
    }

    /**
     * Returns the same array on both paths; only the log line differs, and for a non-registration
     * kind the array holds 13 zeros.
     */
    public int[] getDivxRegistrationCode() {
        if (MtkMediaPlayer.DivxDrmInfoType.DIVX_DRM_REGISTRATION != this.e_divx_type) {
            Log.i(DivxDrmInfo.TAG, "getDivxRegistrationCode(): return for divx type not right");
            return this.m_RegistrationCode;
        }
        return this.m_RegistrationCode;
    }

    public int getDivxDrmUIHelpInfo() {
        if (MtkMediaPlayer.DivxDrmInfoType.DIVX_DRM_UI_HELP != this.e_divx_type) {
            Log.i(DivxDrmInfo.TAG, "getDivxDrmUIHelpInfo(): return for divx type not right");
            return -100;
        }
        return this.m_DivxDrmUIHelpInfo;
    }

    /**
     * As with the registration code, the array is returned either way, holding nine zeros unless
     * the deactivation constructor filled it.
     */
    public int[] getDivxDrmDeactivation() {
        if (MtkMediaPlayer.DivxDrmInfoType.DIVX_DRM_DACT != this.e_divx_type) {
            Log.i(DivxDrmInfo.TAG, "getDivxDrmDeactivation(): return for divx type not right");
            return this.m_divxDRMDeactivation;
        }
        return this.m_divxDRMDeactivation;
    }
}
