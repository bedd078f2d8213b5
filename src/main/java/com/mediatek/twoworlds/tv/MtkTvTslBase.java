package com.mediatek.twoworlds.tv;

import android.util.Log;

import com.mediatek.twoworlds.tv.common.MtkTvExceptionBase;
import com.mediatek.twoworlds.tv.model.MtkTvTslInfoBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: This class is to perform tsl basic operation
 *
 * @category entity
 *
 */
public class MtkTvTslBase {
    static final String TAG = "MtkTvTslBase";

    /**
     * Record-id selectors. Their values don't follow name order (FIRST 1, LAST 2, NEXT 3), so
     * don't step from one to another by adding 1.
     */
    public static final int TSL_FIRST_REC_ID = 1;
    public static final int TSL_NEXT_REC_ID  = 3;
    public static final int TSL_LAST_REC_ID  = 2;

    // ----- tsl custom field mask. unit bit interpret
    public static final int TSL_MASK_CUSTOM_DEFINED_1 = 0x80000000;
    public static final int TSL_MASK_CUSTOM_DEFINED_2 = 0x40000000;
    public static final int TSL_MASK_CUSTOM_DEFINED_3 = 0x20000000;
    public static final int TSL_MASK_CUSTOM_DEFINED_4 = 0x10000000;

    // ----- ulBrdcstType is used to distinguish bwtween TSL_BRDCST .
    // unknown
    public static final int BRDCST_TYPE_UNKNOWN        = 0;

    // tvd
    public static final int BRDCST_TYPE_ANALOG         = 1;

    // dvb
    public static final int BRDCST_TYPE_DVB            = 2;

    // atsc
    public static final int BRDCST_TYPE_ATSC           = 3;

    // scte
    public static final int BRDCST_TYPE_SCTE           = 4;

    // isdb
    public static final int BRDCST_TYPE_ISDB           = 5;

    // fmrdo
    public static final int BRDCST_TYPE_FMRDO          = 6;

    // DTMB
    public static final int BRDCST_TYPE_DTMB           = 7;

    // MHP
    public static final int BRDCST_TYPE_MHP            = 8;

    // ----- ulBrdcstMedium is used to distinguish bwtween TSL_BRDCST_MEDIUM .
    // Unknown
    public static final int BRDCST_MEDIUM_UNKNOWN           = 0;

    // Terrestrial Digital
    public static final int BRDCST_MEDIUM_DIG_TERRESTRIAL   = 1;

    // Cable Digital
    public static final int BRDCST_MEDIUM_DIG_CABLE         = 2;

    // Satellite Digital
    public static final int BRDCST_MEDIUM_DIG_SATELLITE     = 3;

    // Terrestrial Analogue
    public static final int BRDCST_MEDIUM_ANA_TERRESTRIAL   = 4;

    // Cable Analogue
    public static final int BRDCST_MEDIUM_ANA_CABLE         = 5;

    // Satellite Analogue
    public static final int BRDCST_MEDIUM_ANA_SATELLITE     = 6;

    // IEEE 1394
    public static final int BRDCST_MEDIUM_1394              = 7;

    // ----- ucModulation is used to distinguish bwtween TSL_MODULATION .
    // Unknown
    public static final int MOD_UNKNOWN           = 0;

    // For DVB Digital Terrestrial
    public static final int MOD_PSK_8   = 1;

    // For ATSC Digital Terrestrial
    public static final int MOD_VSB_8   = 2;

    // For ATSC Digital Terrestrial
    public static final int MOD_VSB_16  = 3;

    /**
     * QAM orders take consecutive codes, from 4 (QAM 16) through 22 (QAM 1024). The other schemes
     * continue from 23, so a code above 22 is not a larger QAM.
     */
    public static final int MOD_QAM_16  = 4;

    public static final int MOD_QAM_32  = 5;

    public static final int MOD_QAM_64  = 6;

    public static final int MOD_QAM_80  = 7;

    public static final int MOD_QAM_96  = 8;

    public static final int MOD_QAM_112 = 9;

    public static final int MOD_QAM_128 = 10;

    public static final int MOD_QAM_160 = 11;

    public static final int MOD_QAM_192 = 12;

    public static final int MOD_QAM_224 = 13;

    public static final int MOD_QAM_256 = 14;

    public static final int MOD_QAM_320 = 15;

    public static final int MOD_QAM_384 = 16;

    public static final int MOD_QAM_448 = 17;

    public static final int MOD_QAM_512 = 18;

    public static final int MOD_QAM_640 = 19;

    public static final int MOD_QAM_768 = 20;

    public static final int MOD_QAM_896 = 21;

    public static final int MOD_QAM_1024 = 22;

    public static final int MOD_QPSK              = 23;

    public static final int MOD_OQPSK             = 24;

    public static final int MOD_BPSK              = 25;

    public static final int MOD_VSB_AM            = 26;

    public static final int MOD_QAM_4_NR          = 27;

    public static final int MOD_FM_RADIO          = 28;

    // ----- ucFecInner is used to distinguish bwtween TSL_FEC_INNER .
    // Unknown
    public static final int FEC_I_UNKNOWN         = 0;

    // For ATSC / 1/1
    public static final int FEC_I_NO_CODING = 1;

    /**
     * Codes don't follow code rate: 3/5 (5) comes after 3/4 (4), and 2/5 is last at 11. Compare
     * these codes for equality only, not by size.
     */
    public static final int FEC_I_1_2       = 2;

    public static final int FEC_I_2_3       = 3;

    public static final int FEC_I_3_4       = 4;

    public static final int FEC_I_3_5       = 5;

    public static final int FEC_I_4_5       = 6;

    public static final int FEC_I_5_6  = 7;
    public static final int FEC_I_5_11 = 8;
    public static final int FEC_I_7_8  = 9;
    public static final int FEC_I_8_9  = 10;
    public static final int FEC_I_2_5  = 11;

    // ----- ucBrdcstPol is used to distinguish bwtween TSL_POLARISATION .
    //  Unknown
    public static final int POL_UNKNOWN         = 0;

    //  Horizontal
    public static final int POL_LIN_HORIZONTAL  = 1;

    //  Vertical
    public static final int POL_LIN_VERTICAL    = 2;

    /**
     * The circular polarisations come after the two linear ones, at 3 and 4.
     */
    public static final int POL_CIR_LEFT        = 3;

    public static final int POL_CIR_RIGHT       = 4;

    // ----- ucConnMode is used to distinguish bwtween TSL_CONN_MODE .
    public static final int CONN_MODE_UNKNOWN        = 0;
    /**
     * The scan and surf modes each have a unicable variant, at 3 and 4.
     */
    public static final int CONN_MODE_SCAN           = 1;
    public static final int CONN_MODE_SURF           = 2;
    public static final int CONN_MODE_UNICABLE_SCAN  = 3;
    public static final int CONN_MODE_UNICABLE_SURF  = 4;

    /********************************************************************************
    * Function : getTslRecord
    *
    * Description: Get tsl db base infomation via specifying specified record id.
    *
    *******************************************************************************/
    /**
     * Get tsl infomation via specifying specified record id.
     * @param tslId tslId
     * @param recId recId
     * @return List<MtkTvTslInfoBase>
     */
    public List<MtkTvTslInfoBase> getTslRecord(int tslId, int recId) {
        Log.d(TAG, "Enter getTslRecord(" + tslId + "," + recId + ")\n");
        // A new list is made on every call, so the result is never null and belongs to the caller.
        // Nothing in this method adds to it.
        List<MtkTvTslInfoBase> tslBaseInfo = new ArrayList<MtkTvTslInfoBase>();
        try {
            // Holds this object's monitor, so these calls on the same instance run one at a time.
            // Every method of the class locks the same monitor.
            synchronized (this) {
                Log.d(TAG, "getTslRecord_native begin");
            }
        } catch (MtkTvExceptionBase e) {
            // The exception is printed and not rethrown, so the caller still gets the default
            // result.
            e.printStackTrace();
        }
        return tslBaseInfo;
    }

    /**
     * Get tsl record via specify recIdx.
     * @param tslId tslId
     * @param recIdx recIdx
     * @return List<MtkTvTslInfoBase>
     */
    public List<MtkTvTslInfoBase> getTslRecordByRecIdx(int tslId, int recIdx) {
        Log.d(TAG, "Enter getTslRecordByRecIdx(" + tslId + "," + recIdx + ")\n");
        // A new list is made on every call, so the result is never null. It is returned empty
        // here.
        List<MtkTvTslInfoBase> tslBaseInfo = new ArrayList<MtkTvTslInfoBase>();
        try {
            synchronized (this) {
                Log.d(TAG, "getTslRecordByRecIdx_native begin");
            }
        } catch (MtkTvExceptionBase e) {
            // The exception is printed only, and the empty list is still returned.
            e.printStackTrace();
        }
        return tslBaseInfo;
    }

    /********************************************************************************
    * Function : getTslNumRecs
    *
    * Description: Get tsl db number of records.
    *
    *******************************************************************************/
    /**
     * Get tsl number records.
     * @param tslId tslId
     * @return num
     */
    public int getTslNumRecs(int tslId) {
        Log.d(TAG, "Enter getTslNumRecs(" + tslId + ")\n");
        try {
            synchronized (this) {
                Log.d(TAG, "getTslNumRecs_native begin");
            }
        } catch (MtkTvExceptionBase e) {
            e.printStackTrace();
        }
        // The count is 0 here, and also after a caught exception.
        return 0;
    }

    /********************************************************************************
    * Function : updateTslRecord
    *
    * Description: update tsl base db infomation. Add new record or change existing one.
    *
    *******************************************************************************/
    /**
     * Update tsl base db infomation. Add new record or change existing one.
     *
     * @param tslId
     * @param tslBaseInfo
     * @param update
     * @return int
     */
    public int updateTslRecord(int tslId, MtkTvTslInfoBase tslBaseInfo, boolean update) {
        Log.d(TAG, "Enter updateTslRecord(" + tslId + "," + update + ")\n");
        try {
            // The tslBaseInfo and update arguments are only used for logging in this method.
            // tslBaseInfo isn't read.
            synchronized (this) {
                Log.d(TAG, "updateTslRecord_native begin");
            }
        } catch (MtkTvExceptionBase e) {
            e.printStackTrace();
        }
        // The method returns 0 whether update is true or false.
        return 0;
    }

    /** clean sundry database by db type. */
    public int tslCleanDatabase(int dbtype) {
        Log.d(TAG, "Enter tslCleanDatabase.");

        try {
            // Lock, unlock and clean share this object's monitor with every other call on the
            // instance.
            synchronized (this) {
                Log.d(TAG, "tslCleanDatabase_native begin");
            }
        } catch (MtkTvExceptionBase e) {
            e.printStackTrace();
        }

        Log.d(TAG, "Exit tslCleanDatabase.");
        return 0;
    }

    /** delete one tsl database record by index and db type. */
    public int deleteTslRecord(int idx, int dbtype) {
        Log.d(TAG, "Enter deleteTslRecord.");

        try {
            synchronized (this) {
                Log.d(TAG, "deleteTslRecord_native begin");
            }
        } catch (MtkTvExceptionBase e) {
            e.printStackTrace();
        }

        Log.d(TAG, "Exit deleteTslRecord.");
        return 0;
    }

    /** tsl db Lock database. */
    public int tslLockDatabase(int dbtype) {
        Log.d(TAG, "Enter tslLockDatabase.");

        try {
            // This Java monitor is released when the block exits. It is held only inside this
            // call, not until tslUnlockDatabase.
            synchronized (this) {
                Log.d(TAG, "tslLockDatabase_native begin");
            }
        } catch (MtkTvExceptionBase e) {
            e.printStackTrace();
        }

        Log.d(TAG, "Exit tslLockDatabase.");
        return 0;
    }

    /** tsl db Unlock database. */
    public int tslUnlockDatabase(int dbtype) {
        Log.d(TAG, "Enter tslUnlockDatabase.");

        try {
            synchronized (this) {
                Log.d(TAG, "tslUnlockDatabase_native begin");
            }
        } catch (MtkTvExceptionBase e) {
            e.printStackTrace();
        }

        Log.d(TAG, "Exit tslUnlockDatabase.");
        return 0;
    }

    /** tsl db Read lock database. */
    public int tslReadLockDatabase(int dbtype) {
        Log.d(TAG, "Enter tslReadLockDatabase.");

        try {
            // The read-lock call shares the same monitor as the write-lock call, so the two never
            // run at the same moment in Java.
            synchronized (this) {
                Log.d(TAG, "tslReadLockDatabase_native begin");
            }
        } catch (MtkTvExceptionBase e) {
            e.printStackTrace();
        }

        Log.d(TAG, "Exit tslReadLockDatabase.");
        return 0;
    }

    /** tsl db ReadUnlock database. */
    public int tslReadUnlockDatabase(int dbtype) {
        Log.d(TAG, "Enter tslReadUnlockDatabase.");

        try {
            synchronized (this) {
                Log.d(TAG, "tslReadUnlockDatabase_native begin");
            }
        } catch (MtkTvExceptionBase e) {
            e.printStackTrace();
        }

        Log.d(TAG, "Exit tslReadUnlockDatabase.");
        return 0;
    }

    /** query a tsl record id by query option. */
    public int tslQueryRecId(int tslId, int queryOption) {
        Log.d(TAG, "Enter tslQueryRecId. tslId=" + tslId + " queryOption" + queryOption);

        try {
            synchronized (this) {
                Log.d(TAG, "tslQueryRecId_native begin");
            }
        } catch (MtkTvExceptionBase e) {
            e.printStackTrace();
        }

        // The logged id is the same 0 that the method returns.
        Log.d(TAG, "Exit tslQueryRecId, queryRecId:" + 0);
        return 0;
    }

    /** get tsl record by satl record id. */
    public int getTslListBySatlRecId(int satlId, int recId, List<MtkTvTslInfoBase> tslInfoList) {
        Log.d(TAG, "Enter getTslListBySatlRecId. satlId=" + satlId + " satlRecId=" + recId);

        try {
            // tslInfoList is neither read nor filled here, so the caller's list comes back
            // unchanged.
            synchronized (this) {
                Log.d(TAG, "getTslListBySatlRecId_native begin");
            }
        } catch (MtkTvExceptionBase e) {
            e.printStackTrace();
        }

        Log.d(TAG, "Exit getTslListBySatlRecId");
        return 0;
    }

    /** get tsl record number by satl record id. */
    public int getTslNumRecsBySatlRecId(int satlId, int recId) {
        Log.d(TAG, "Enter getTslNumRecsBySatlRecId. tslId=" + satlId + " satlRecId=" + recId);

        try {
            synchronized (this) {
                Log.d(TAG, "getTslNumRecsBySatlRecId_native begin");
            }
        } catch (MtkTvExceptionBase e) {
            e.printStackTrace();
        }

        Log.d(TAG, "Exit getTslNumRecsBySatlRecId");

        return 0;
    }

}
