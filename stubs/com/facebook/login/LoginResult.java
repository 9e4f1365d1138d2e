package com.facebook.login;

import com.facebook.AccessToken;

/**
 * Stand-in for the Facebook SDK's LoginResult, since the sign-in service can't be had here: the
 * token of a successful sign-in.
 */
public class LoginResult {

    private final AccessToken accessToken;

    /**
     * The SDK's constructor also takes permission sets.
     */
    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
