package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's LoginManager, since the sign-in service can't be had here. The
 * sign-in dialog signs in only the account that a test has set with setTestAccount; with none, the
 * user backs out of it and the callback gets onCancel. Logging out clears the current token.
 */
public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private static JSONObject testAccount;

    /**
     * Sets the account that the next sign-ins sign in: its "id" and the profile fields the Graph
     * "me" request answers (e.g. "first_name", "last_name", "email"). Null means none.
     */
    public static void setTestAccount(JSONObject account) {
        testAccount = account;
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Runs the sign-in dialog that a LoginButton tap opens. Its activity result comes back later,
     * on the main looper, through callbackManager.onActivityResult.
     */
    public void logIn(final CallbackManager callbackManager) {
        // The SDK's logIn takes an activity and permissions; here no dialog opens and the result
        // is simply posted.
        final int resultCode = testAccount != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callbackManager.onActivityResult(CallbackManager.LOGIN_REQUEST_CODE, resultCode, null);
            }
        });
    }

    public void onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_OK && testAccount != null) {
            AccessToken accessToken = new AccessToken(testAccount);
            AccessToken.setCurrentAccessToken(accessToken);
            callback.onSuccess(new LoginResult(accessToken));
        } else {
            callback.onCancel();
        }
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
