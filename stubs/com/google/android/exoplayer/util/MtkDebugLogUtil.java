/*
 * Stand-in for the vendor's debug-log helper added to ExoPlayer v1 (served by no registry): it
 * writes the message to the debug log, with the log type it was given.
 */
package com.google.android.exoplayer.util;

import android.util.Log;

public final class MtkDebugLogUtil {

    private MtkDebugLogUtil() {
    }

    public static void log(String tag, String msg, int logType) {
        Log.d(tag, "[" + logType + "] " + msg);
    }
}
