package com.solmenix.fantasy.psl.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solmenix.fantasy.psl.ui.fragments.LastMatchLeaderBoard;
import com.solmenix.fantasy.psl.ui.fragments.TourWiseLeaderBoardPart;

/**
 * Leaderboard pager: index 0 is TourWiseLeaderBoardPart and index 1 is LastMatchLeaderBoard.
 */
public class PageAdapterTourLeaderBoard extends FragmentPagerAdapter {
private int numoftab;
public PageAdapterTourLeaderBoard(FragmentManager fm, int numoftab) {
    super(fm);
    this.numoftab=numoftab;

}

    @Override
    public Fragment getItem(int i) {

        switch (i){
            case 0:
                //this is used to get fragment when tab1 is clicked

                return new TourWiseLeaderBoardPart();
            case 1:
                //this is used to get fragment when tab2 is clicked

                return new LastMatchLeaderBoard();
            // Reached only when numoftab is above 2, and returns null for those pages.
            default:
                return null;
        }

    }

    @Override
    public int getCount() {
        return numoftab;
    }
}
