package com.solmenix.fantasy.psl.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solmenix.fantasy.psl.ui.fragments.MonthlyBoard;
import com.solmenix.fantasy.psl.ui.fragments.TopUserBoard;

/**
 * Leaderboard pager with two fixed pages: index 0 is MonthlyBoard and index 1 is TopUserBoard.
 */
public class PageAdapter extends FragmentPagerAdapter {

private int numoftab;

public PageAdapter(FragmentManager fm,int numoftab)
{
    super(fm);
    this.numoftab=numoftab;
}
    @Override
    public Fragment getItem(int i) {

        switch (i){
            case 0:
                //this is used to get fragment when tab1 is clicked

                return new MonthlyBoard();
            case 1:
                //this is used to get fragment when tab2 is clicked

                return new TopUserBoard();
            // If numoftab is above 2, getItem returns null for the extra pages, so numoftab should
            // be at most 2.
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return numoftab;
    }
}
