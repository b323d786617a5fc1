/*
 * Keeps the app's settings in one private SharedPreferences file behind static calls, so any class
 * can read, write or remove a string by key. init must run first, because every other method uses
 * the field it sets. The key constants name what the app stores, such as sign-in state and the
 * signature file path.
 */
package com.meldemex.singhalcomputers.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's SharedPreferences. singhalApplication hands it the context at start.
 */
public class PrefHelper {
    public static final String PREF_KEY_ID = "pref_key_id";
    public static final String PREF_KEY_IS_LOGGED_IN = "pref_key_is_logged_in";
    public static final String PREF_USER_TYPE = "pref_user_type";
    public static final String PREF_KEY_NAME = "pref_key_name";
    public static final String PREF_KEY_MOBILE = "pref_key_mobile";
    public static final String PREF_KEY_SIGNATURE_FILE_PATH = "pref_key_signature_file_path";

    /**
     * Null until init runs, so any getter or setter called earlier fails.
     */
    private static SharedPreferences mPreferences;

    public static void init(Context context) {
        mPreferences = context.getSharedPreferences("singhal_computers_prefs", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public static void setString(String key, String value) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // read right after sees the new value.
        mPreferences.edit().putString(key, value).apply();
    }

    public static void deletePreference(String key) {
        mPreferences.edit().remove(key).apply();
    }
}
