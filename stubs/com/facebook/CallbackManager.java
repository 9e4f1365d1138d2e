package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

/**
 * Stand-in for the Facebook SDK's CallbackManager, since the sign-in service can't be had here.
 * As the real one, it takes the sign-in dialog's activity result (request code 64206), which the
 * activity forwards from onActivityResult, and hands it to the callback that LoginButton
 * registered.
 */
public class CallbackManager {

    public static final int LOGIN_REQUEST_CODE = 64206;

    private FacebookCallback<LoginResult> loginCallback;

    private CallbackManager() {
    }

    /**
     * The SDK's CallbackManager has no such public method.
     */
    public void registerLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST_CODE || loginCallback == null) {
            return false;
        }
        LoginManager.getInstance().onActivityResult(resultCode, data, loginCallback);
        return true;
    }

    public static class Factory {

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
