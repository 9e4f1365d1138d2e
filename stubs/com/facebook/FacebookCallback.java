package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookCallback, since the sign-in service can't be had here:
 * the three outcomes of a sign-in.
 */
public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
