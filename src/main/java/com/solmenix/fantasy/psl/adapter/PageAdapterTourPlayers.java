package com.solmenix.fantasy.psl.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solmenix.fantasy.psl.ui.fragments.Players;
import com.solmenix.fantasy.psl.ui.fragments.TopPlayers;

/**
 * Pager with two pages, Players and TopPlayers.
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
            case 1:
                return new TopPlayers();

            // Any numoftab above 2 makes this return null for the pages past the second.
            default:
                return null;
        }

    }

    @Override
    public int getCount() {
        return numoftab;
    }
}
