package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's FacebookSdk, since the sign-in service can't be had here.
 * Initializing only keeps the application context for getApplicationContext.
 */
public class FacebookSdk {

    private static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /**
     * Null before sdkInitialize; the SDK throws instead.
     */
    public static Context getApplicationContext() {
        return applicationContext;
    }
}
