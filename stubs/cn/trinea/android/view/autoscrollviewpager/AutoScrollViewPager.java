package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Stand-in for the auto-scroll-view-pager library's AutoScrollViewPager, which no registry here
 * serves. The app only sets its adapter and never starts auto-scrolling, so it is a plain
 * ViewPager.
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * Unlike the library, this has no startAutoScroll, so it never scrolls by itself.
     */
    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
