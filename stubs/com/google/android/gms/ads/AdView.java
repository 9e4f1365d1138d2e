package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for Google Mobile Ads' banner AdView, since the ad service can't be had here. No ad is
 * ever served: the view is a plain grey bar of the standard banner height (50dp), and it takes no
 * custom attributes (no ads:adSize or ads:adUnitId).
 */
public class AdView extends View {

    /**
     * The SDK's AdView is a ViewGroup; this is a plain View.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            setBackgroundColor(0xFFBDBDBD);
        }
    }

    public void loadAd(AdRequest adRequest) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (50 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }
}
