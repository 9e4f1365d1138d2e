package com.solmenix.fantasy.psl.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.solmenix.fantasy.psl.R;
import com.solmenix.fantasy.psl.adapter.PageAdapter;

/**
 * The monthly and overall leaderboards, in two tabs over a ViewPager.
 */
public class LeaderBoards extends AppCompatActivity {
    /**
     * Read by TopUserBoard to mark the user's own row; taken from "MyPrefs" because the
     * notification that opens this screen passes no extras.
     */
    public static int user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader_boards);
        // This field is static, so it holds the value from the latest onCreate. It is 0 when no
        // login is stored.
        user_id = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getInt("user_id", 0);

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
        // The page count is the number of tabs declared in the layout, so tabs and pages stay in
        // step.
        viewPager.setAdapter(new PageAdapter(getSupportFragmentManager(), tabLayout.getTabCount()));
        // The two listeners link both ways: a tab tap moves the pager, and a swipe selects the
        // tab.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }
}
