/*
 * Answers hardware feature questions from the ro.product.board system property and a panel ID
 * supplied by Utils, and closes picture-in-picture through the MediaTek config API.
 * isSupported4KHDR builds on is5658TV plus one more board value, while the OLED and local dimming
 * checks compare the panel ID with fixed strings. Every call reads the property or panel ID again
 * without caching. mIsEnterPip is a public static flag that exitPIP clears.
 */
package com.torvirel.demonow.util;

import android.content.Context;
import android.os.SystemProperties;
import android.util.Log;

import com.mediatek.twoworlds.tv.MtkTvConfigBase;
import com.torvirel.demonow.factory.Utils;

import java.util.ArrayList;
import java.util.List;

public class TVUtils {
    /**
     * Shared across the process; within this class only exitPIP writes it, setting it to false.
     */
    public static boolean mIsEnterPip = false;
    private final static String TAG = "TVUtils";

    public static boolean is5658TV() {
        String board = SystemProperties.get("ro.product.board");
        // The literal-first equals gives false for any other value, including an empty property.
        if ("globe".equals(board)) {
            Log.i(TAG, "is5658TV: true");
            return true;
        }
        Log.i(TAG, "is5658TV: false");
        return false;
    }

    public static boolean is5660TV() {
        String board = SystemProperties.get("ro.product.board");
        Log.i(TAG, "is5660TV: "+board);
        // Either of two board values makes this true.
        if ("open_uhd".equals(board) || "open_fhd".equals(board)) {
            Log.i(TAG, "is5660TV: true");
            return true;
        }
        Log.i(TAG, "is5660TV: false");
        return false;
    }

    //是否支持4KHDR
    public static boolean isSupported4KHDR() {
        if (is5658TV()) {
            Log.i(TAG, "isSupported4KHDR: 5658 true");
            return true;
        }
        String board = SystemProperties.get("ro.product.board");
        Log.i(TAG, "isSupported4KHDR: ro.product.board = "+board);
        // Only open_uhd qualifies, so an open_fhd board passes is5660TV but not this check.
        if ("open_uhd".equals(board)) {
            Log.i(TAG, "isSupported4KHDR: 5660 true");
            return true;
        }
        Log.i(TAG, "isSupported4KHDR: false");
        return false;
    }

    public static boolean isSupportedOLED() {

        String panelId = getPanelID();
        Log.i(TAG, "isSupportedOLED: panel id = " + panelId);
        if ("7607-E55000-0100".equals(panelId)) {
            Log.i(TAG, "isSupportedOLED: oled panel true");
            return true;
        }
        Log.i(TAG, "isSupportedOLED: oled panel false");
        return false;
    }

    public static boolean isSupportedLOCALDIMMING() {
        String panelId = getPanelID();
        Log.i(TAG, "isSupportedLOCALDIMMING: panel id = " + panelId);
        // Rebuilt on every call; contains uses exact, case-sensitive equals, so a null or
        // differently cased ID gives false.
        List<String> list = new ArrayList<>();
        list.add("7618-T4900L-Y510");
        list.add("7618-T5500L-Y760");
        list.add("7626-T6500L-T221");
        list.add("7600-T75000-0000");
        list.add("7626-T7500L-T021");
        list.add("7608-T99500-A000");
        if (list.contains(panelId)) {
            Log.i(TAG, "isSupportedLOCALDIMMING: localdimming panel true");
            return true;
        }
        Log.i(TAG, "isSupportedLOCALDIMMING: localdimming panel false");

        return false;
    }

    /**
     * Both panel checks read the ID through this one method.
     */
    static String getPanelID() {
        return Utils.getPanelIDFromBinFile();

    }

    /**
     * Asks the chip to close picture-in-picture, as TVRemoteService does when PIP is closed.
     */
    public static void exitPIP(Context context) {
        new MtkTvConfigBase().setPipConfig(2);
        // Cleared right after the call without checking any result, so the flag reads false once
        // this returns.
        mIsEnterPip = false;
    }
}
