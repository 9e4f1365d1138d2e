/*
 * Stores the signed-in user's id, username, email and gender in a private shared-preferences file
 * and reads them back through one process-wide instance. userLogin writes the record, isLoggedIn
 * and getUser read it, and logout wipes the file, so each call sees what the earlier ones wrote.
 */
package com.galvadex.www.newfcl.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.solmenix.fantasy.psl.DataModel.User;

public class SharedPrefManager {

    private static final String SHARED_PREF_NAME = "simplifiedcodingsharedpref";
    private static final String KEY_USERNAME = "keyusername";
    private static final String KEY_EMAIL = "keyemail";
    private static final String KEY_GENDER = "keygender";
    private static final String KEY_ID = "keyid";


    private static SharedPrefManager mInstance;
    /**
     * Static, so it keeps the Context from the first getInstance call for the life of the process.
     */
    private static Context mCtx;

    private SharedPrefManager(Context context) {
        mCtx = context;
    }


    /**
     * Later calls ignore their context argument and return the instance built first.
     */
    public static synchronized SharedPrefManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SharedPrefManager(context);
        }
        return mInstance;
    }


    //method to let the user login
    //this method will store the user data in shared preferences
    public void userLogin(User user) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt(KEY_ID, user.getId());
        editor.putString(KEY_USERNAME, user.getUsername());
        editor.putString(KEY_EMAIL, user.getEmail());
        editor.putString(KEY_GENDER, user.getGender());

        // apply updates the in-memory values at once and writes to disk in the background, so an
        // isLoggedIn call right after already sees the user.
        editor.apply();
    }


    //this method will checker whether user is already logged in or not
    public boolean isLoggedIn() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // Login is judged only by the username key; a user saved with a null username has that key
        // removed and counts as logged out.
        return sharedPreferences.getString(KEY_USERNAME, null) != null;
    }


    //this method will give the logged in user
    public User getUser() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // Missing keys give id -1 and null strings, so after logout this returns a User holding
        // those values rather than null.
        return new User(
                sharedPreferences.getInt(KEY_ID, -1),
                sharedPreferences.getString(KEY_USERNAME, null),
                sharedPreferences.getString(KEY_EMAIL, null),
                sharedPreferences.getString(KEY_GENDER, null)
        );
    }


    public void logout() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Clears every key in this file, not only the four written by userLogin.
        editor.clear();
        editor.apply();
    }

}
