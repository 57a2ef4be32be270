/*
 * Wraps one private SharedPreferences file holding a single boolean, so every instance built from
 * the app's Context reads and writes the same stored flag.
 */
package com.valmetra.greencross.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps whether someone is signed in on this device.
 */
public class SessionManager {

    private static final String PREF_NAME = "login";
    private static final String KEY_IS_LOGGED_IN = "isLoggedIn";

    private SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setLogin(boolean isLoggedIn) {
        pref.edit().putBoolean(KEY_IS_LOGGED_IN, isLoggedIn).apply();
    }

    public boolean isLoggedIn() {
        // Returns false when nothing was ever stored.
        return pref.getBoolean(KEY_IS_LOGGED_IN, false);
    }
}
