/*
 * Thin wrapper over one private SharedPreferences file named after the package with a _preferences
 * suffix, the same file Android's default preferences use. Reads return 1 for a missing int, an
 * empty string for a missing string and true for a missing boolean. Writes use apply, which
 * updates memory at once and saves to disk in the background.
 */
package com.torvirel.demonow.view.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsPreferenceManager {

    private final String PREFERENCE_NAME = "demonow";

    private SharedPreferences mPreferences;

    private int INT_DEFAULT = 1;

    private String STRING_DEFAULT = "";

    public SettingsPreferenceManager(Context context) {
        mPreferences = context.getSharedPreferences(context.getPackageName()
                + "_preferences", Context.MODE_PRIVATE);
    }

    public int readIntPreference(final String preferenceName) {
        return mPreferences.getInt(preferenceName, INT_DEFAULT);
    }

    public String readStringPreference(final String preferenceName) {
        return mPreferences.getString(preferenceName, STRING_DEFAULT);
    }

    public void writeIntPreference(final String preferenceName, final int value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt(preferenceName, value);
        editor.apply();
    }

    public void writeStringPreference(final String preferenceName, final String value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(preferenceName, value);
        editor.apply();
    }

    public void writeDemoNowPreference(final String preferenceName, final boolean value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(preferenceName, value);
        editor.apply();
    }

    /**
     * Reads what writeDemoNowPreference writes; an unset key reads as enabled.
     */
    public boolean getSettingValue(String name) {
        return mPreferences.getBoolean(name, true);
    }

    /**
     * Removes every key in the file in one edit.
     */
    public void clear() {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.clear();
        editor.apply();
    }

}
