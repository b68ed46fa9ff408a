/*
 * Static wrapper around one private SharedPreferences file: init caches the instance, and each
 * getter and setter then reads or writes through it.
 */
package base.lib.core.storage;

import android.content.Context;
import android.content.SharedPreferences;

import base.lib.core.setup.LibrarySetup;

/**
 * Key-value storage in the SharedPreferences file "framework". init() needs LibrarySetup.init first.
 */
public class SpUtils {
    private static final String SP_NAME = "framework";
    /**
     * Null until init runs, so any get or put before that throws NullPointerException.
     */
    private static SharedPreferences preferences;

    public static void init() {
        preferences = LibrarySetup.getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk asynchronously, without reporting a
        // failure.
        preferences.edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
