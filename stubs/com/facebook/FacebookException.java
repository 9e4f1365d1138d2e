package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookException, since the sign-in service can't be had here.
 * The app only names it in FacebookCallback.onError.
 */
public class FacebookException extends RuntimeException {
}
