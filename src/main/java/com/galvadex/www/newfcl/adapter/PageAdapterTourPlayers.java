/*
 * Supplies the pages of a tabbed pager whose only built page is a new Players fragment at position
 * 0.
 */
package com.galvadex.www.newfcl.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solmenix.fantasy.psl.ui.fragments.Players;

public class PageAdapterTourPlayers extends FragmentPagerAdapter {
    /**
     * Page count taken from the caller; getItem builds a page only for position 0 and returns null
     * for every other position.
     */
    private int numoftab;

    public PageAdapterTourPlayers(FragmentManager fm, int numoftab) {
        super(fm);
        this.numoftab = numoftab;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new Players();
            default:
                return null;

        }
    }

    @Override
    public int getCount() {
        return numoftab;
    }
}
