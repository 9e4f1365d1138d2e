package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.List;

/**
 * Stand-in for the Facebook SDK's LoginButton, since the sign-in service can't be had here. A tap
 * runs LoginManager's sign-in, whose result reaches the callback registered here.
 */
public class LoginButton extends Button {

    private CallbackManager callbackManager;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() == 0) {
            setText("Log in with Facebook");
        }
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callbackManager != null) {
                    LoginManager.getInstance().logIn(callbackManager);
                }
            }
        });
    }

    /**
     * Permissions are ignored here, while the SDK asks for them at sign-in.
     */
    public void setReadPermissions(List<String> permissions) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callbackManager = callbackManager;
        callbackManager.registerLoginCallback(callback);
    }
}
