package com.facebook;

import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the Facebook SDK's AccessToken, since the sign-in service can't be had here. A
 * token is made by a sign-in for the signed-in account (see LoginManager.setTestAccount): its
 * user id is the account's "id", its token a random string, and like the real long-lived tokens
 * it expires after 60 days.
 */
public class AccessToken {

    private static AccessToken currentAccessToken;

    private final JSONObject account;
    private final String token = UUID.randomUUID().toString();
    private final long expires = System.currentTimeMillis() + 60L * 24 * 60 * 60 * 1000;

    /**
     * The SDK's constructor takes the token string and ids, not an account object.
     */
    public AccessToken(JSONObject account) {
        this.account = account;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() > expires;
    }

    public String getUserId() {
        return account.optString("id");
    }

    public String getToken() {
        return token;
    }

    JSONObject getAccount() {
        return account;
    }
}
