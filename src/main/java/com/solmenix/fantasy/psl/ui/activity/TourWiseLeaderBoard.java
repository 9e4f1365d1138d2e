/*
 * Hosts two leaderboard pages for one tournament in a ViewPager kept in step with a TabLayout. The
 * pages take the tournament from the static Home.tour_id, which is set here before the adapter is
 * attached. A selected tab moves the pager, and a swiped page selects its tab.
 */
package com.solmenix.fantasy.psl.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.solmenix.fantasy.psl.R;
import com.solmenix.fantasy.psl.adapter.PageAdapterTourLeaderBoard;

/**
 * A tournament's leaderboard and its last match's, in two tabs over a ViewPager.
 */
public class TourWiseLeaderBoard extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_wise_leader_board);
        // Both pages read Home.tour_id, so the tournament passed in is put there first.
        Home.tour_id = getIntent().getIntExtra("tour_id", Home.tour_id);

        setTitle("");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_button_orange);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TabLayout tabLayout = findViewById(R.id.tablayout);
        ViewPager viewPager = findViewById(R.id.leader_viewpager);
        // The page count comes from the tabs declared in the layout, so the adapter's pages and
        // the tabs stay equal in number.
        viewPager.setAdapter(new PageAdapterTourLeaderBoard(getSupportFragmentManager(), tabLayout.getTabCount()));
        // These two listeners link both directions: a tab tap changes the page, and a swipe
        // changes the selected tab.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }
}
