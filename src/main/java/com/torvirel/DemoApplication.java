/*
 * Application entry point that, on process start, creates the shared settings manager, runs the
 * sdcard setup and installs the uncaught-exception handler, exposing that manager and the mode
 * constants as static fields.
 */
package com.torvirel;

import android.app.Application;

import com.torvirel.demonow.exception.AppUncaughtExceptionHandler;
import com.torvirel.demonow.exception.SdcardConfig;
import com.torvirel.demonow.view.settings.SettingsPreferenceManager;

public class DemoApplication extends Application {

    public final static int HOMEMODEL = 0x00;
    public final static int STOREMODEL = 0x01;
    public static int MODEL = -1;

    /**
     * Assigned only in onCreate, so it stays null until the application has been created.
     */
    public static SettingsPreferenceManager mPreferenceManager;


    @Override
    public void onCreate() {
        super.onCreate();
        mPreferenceManager = new SettingsPreferenceManager(getApplicationContext());
        SdcardConfig.getInstance().initSdcard();
        AppUncaughtExceptionHandler.getInstance().init(getApplicationContext());
    }

    private int getCurrentModel(){
        return 0;
    }
}
