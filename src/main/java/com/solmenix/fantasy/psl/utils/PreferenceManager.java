/*
 * Reads and writes small typed values in one private SharedPreferences file named by PREFS_NAME.
 * The permission pair uses the caller's Context, while the other accessors reach the same file
 * through AppController.getInstance(). All keys therefore share one namespace, so a permission
 * name must not collide with any other key. Writes use apply, which updates memory at once and
 * saves to disk in the background.
 */
package com.solmenix.fantasy.psl.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.solmenix.fantasy.psl.app.AppController;

public class PreferenceManager {

    private static final String PREFS_NAME = "fcl";

    public static void firstTimeAskingPermission(Context context, String permission, boolean isFirstTime) {
        SharedPreferences sharedPreference = context.getSharedPreferences(PREFS_NAME, context.MODE_PRIVATE);
        sharedPreference.edit().putBoolean(permission, isFirstTime).apply();
    }

    public static boolean isFirstTimeAskingPermission(Context context, String permission) {
        // Defaults to true, so a permission counts as first-time until firstTimeAskingPermission
        // stores false for it.
        return context.getSharedPreferences(PREFS_NAME, context.MODE_PRIVATE).getBoolean(permission, true);
    }

    public static void putString(String key, String value) {
        SharedPreferences sharedPreferences = AppController.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void putLong(String key, long value) {
        SharedPreferences sharedPreferences = AppController.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static long getLong(String key) {
        SharedPreferences sharedPreferences = AppController.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key reads as 0, which cannot be told apart from a stored 0.
        return (sharedPreferences.getLong(key, 0));
    }

    public static String getString(String key) {
        SharedPreferences sharedPreferences = AppController.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key reads as the empty string, not null.
        return (sharedPreferences.getString(key, ""));
    }

    public static void putBoolean(String key, boolean value) { // value can be true or false depends on your purpose
        SharedPreferences sharedPreferences = AppController.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean getBoolean(String key) {
        SharedPreferences sharedPreferences = AppController.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE); // get a boolean value from sharedPreferences
        // A missing key reads as false, the same as a stored false.
        return (sharedPreferences.getBoolean(key, false)); // return boolean value
    }

}
