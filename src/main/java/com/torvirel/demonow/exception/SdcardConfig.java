package com.torvirel.demonow.exception;

import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * The app's folder on external storage, where AppUncaughtExceptionHandler writes its crash logs.
 */
public class SdcardConfig {
    private static final String TAG = "SdcardConfig";
    private static SdcardConfig instance;

    public static synchronized SdcardConfig getInstance() {
        if (instance == null) {
            instance = new SdcardConfig();
        }
        return instance;
    }

    public File getCrashDir() {
        return new File(Environment.getExternalStorageDirectory(), "demonow/crash");
    }

    /**
     * Creates the crash log folder when it is missing.
     */
    public void initSdcard() {
        File dir = getCrashDir();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.w(TAG, "initSdcard: cannot create " + dir);
        }
    }
}
