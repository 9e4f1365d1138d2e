/*
 * Feeds a ViewPager one tutorial page per HowToPlayModel in the list. When the pager asks for a
 * position, a page view is inflated, filled from that model, added to the container and returned
 * as the page's key. destroyItem removes that same view when the pager drops the page.
 */
package com.solmenix.fantasy.psl.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmenix.fantasy.psl.DataModel.HowToPlayModel;
import com.solmenix.fantasy.psl.R;

import java.util.List;

/**
 * Pages of the how-to-play dialog, one per HowToPlayModel: its picture, title and text.
 */
public class HowToPlayAdapter extends PagerAdapter {

    private List<HowToPlayModel> pages;
    private Context context;

    public HowToPlayAdapter(List<HowToPlayModel> pages, Context context) {
        this.pages = pages;
        this.context = context;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough
        // to match a view to its page.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        HowToPlayModel page = pages.get(position);
        // attachToRoot is false, so the view takes its layout params from container but is
        // attached only by the explicit addView below.
        View view = LayoutInflater.from(context).inflate(R.layout.how_to_play_page, container, false);
        ((ImageView) view.findViewById(R.id.how_to_play_image)).setImageResource(page.getImage());
        ((TextView) view.findViewById(R.id.how_to_play_title)).setText(page.getTitle());
        ((TextView) view.findViewById(R.id.how_to_play_text)).setText(page.getDescription());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // object is the view that instantiateItem returned for this position, so it can be cast
        // and removed directly.
        container.removeView((View) object);
    }
}
