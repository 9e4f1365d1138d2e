/*
 * Supplies the pages of a tabbed pager: position 0 builds a new MonthlyBoard and position 1 a new
 * TopUserBoard, created when the pager first asks for that page.
 */
package com.galvadex.www.newfcl.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solmenix.fantasy.psl.ui.fragments.MonthlyBoard;
import com.galvadex.www.newfcl.ui.fragments.TopUserBoard;

public class PageAdapter extends FragmentPagerAdapter {
    /**
     * Page count taken from the caller; getItem builds pages only for positions 0 and 1 and
     * returns null for any other position.
     */
    private int numoftab;

    public PageAdapter(FragmentManager fm,int numoftab) {
        super(fm);
        this.numoftab = numoftab;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:
                return new MonthlyBoard();
            case 1:
                return new TopUserBoard();
            default:
                return null;

        }
    }

    @Override
    public int getCount() {
        return numoftab;
    }
}
