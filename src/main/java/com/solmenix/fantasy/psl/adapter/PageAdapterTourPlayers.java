package com.solmenix.fantasy.psl.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solmenix.fantasy.psl.ui.fragments.Players;

/**
 * Pager with a single page, Players.
 */
public class PageAdapterTourPlayers extends FragmentPagerAdapter {
private int numoftab;
public PageAdapterTourPlayers(FragmentManager fm, int numoftab) {
    super(fm);
    this.numoftab=numoftab;

}

    @Override
    public Fragment getItem(int i) {

        switch (i){
            case 0:
                //this is used to get fragment when tab1 is clicked

                return new Players();

            // Any numoftab above 1 makes this return null for the pages past the first.
            default:
                return null;
        }

    }

    @Override
    public int getCount() {
        return numoftab;
    }
}
