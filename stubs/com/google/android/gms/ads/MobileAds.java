package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' MobileAds, since the ad service can't be had here. There is no
 * ad service to start, so initializing does nothing.
 */
public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
