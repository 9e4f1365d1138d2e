package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' InterstitialAd, since the ad service can't be had here. The app
 * only declares a field of this type, so it has no members.
 */
public class InterstitialAd {
}
