/*
 * Reads and writes the app's settings in the private SharedPreferences file "preferences". The
 * music flag and the last-opened time each have their own key.
 */
package com.dorromex.gamesforkids.painting.helloween.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in its SharedPreferences.
 */
public class Preferences {
    private static final String PREFERENCES_NAME = "preferences";
    private static final String KEY_MUSIC_SETTINGS = "music_settings";
    private static final String KEY_LAST_TIME_OPENED = "last_time_opened";

    private final SharedPreferences mPreferences;

    public Preferences(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Music is on until the user turns it off.
     */
    public boolean isMusicSettings() {
        // If the key was never written, this returns true.
        return mPreferences.getBoolean(KEY_MUSIC_SETTINGS, true);
    }

    public void setMusicSettings(boolean isMusicOn) {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after returns the new value.
        mPreferences.edit().putBoolean(KEY_MUSIC_SETTINGS, isMusicOn).apply();
    }

    /**
     * Stored as a long under its own key.
     */
    public void setLastTimeOpened(long time) {
        mPreferences.edit().putLong(KEY_LAST_TIME_OPENED, time).apply();
    }
}
