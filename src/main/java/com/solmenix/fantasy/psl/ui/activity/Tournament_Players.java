/*
 * Shows one team's players in a tabbed pager, under a banner ad and a toolbar titled with the team
 * name. The launching intent supplies the tournament and team ids, kept in public static fields,
 * plus the tournament and team names. The page count passed to the pager's adapter comes from the
 * tabs declared in the layout. Two listeners keep the selected tab and the visible page in step in
 * both directions.
 */
package com.solmenix.fantasy.psl.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabItem;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.solmenix.fantasy.psl.R;
import com.solmenix.fantasy.psl.adapter.PageAdapterTourPlayers;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class Tournament_Players extends AppCompatActivity {
    public static int tour_id;
    String tour_name;
    public static int team_id;
    String team_name;
    TabLayout tabLayout;
    TabItem tabplayers, tabtopplayers;
    ViewPager viewPager;
    PageAdapterTourPlayers pageAdapterTourPlayers;
    AdView adView;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tournament__players);


        MobileAds.initialize(Tournament_Players.this, getResources().getString(R.string.admob_app_id));
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        Bundle extras;

        extras = getIntent().getExtras();
        if (extras != null) {
            // Ids default to 0 when their key is absent. Without extras the static ids keep values
            // from an earlier instance, and team_name stays null, which leaves the title empty.
            tour_id = extras.getInt("tournament_id", 0);
            tour_name = extras.getString("tour_name");
            team_id = extras.getInt("team_id", 0);
            team_name = extras.getString("team_name");
        }

        setTitle("");
        toolbar = findViewById(R.id.tooltournament);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_button_orange);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView text = findViewById(R.id.toolbartitle);
        text.setText(team_name);

        tabLayout = findViewById(R.id.tablayout);

        tabplayers = findViewById(R.id.tab_player);

        viewPager = findViewById(R.id.team_viewpager);
        // getTabCount reads the tabs already inflated from the layout, so the count given to the
        // adapter equals the number of tabs declared there.
        pageAdapterTourPlayers = new PageAdapterTourPlayers(getSupportFragmentManager(), tabLayout.getTabCount());

        viewPager.setAdapter(pageAdapterTourPlayers);


        // Selecting a tab moves the pager to the page with the same index.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                viewPager.setCurrentItem(pos);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Swiping the pager selects the matching tab, which completes the two-way link with the
        // listener above.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));


    }
}
