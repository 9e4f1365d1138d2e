package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdRequest, since the ad service can't be had here. A request
 * carries nothing, as no ad is ever served.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
