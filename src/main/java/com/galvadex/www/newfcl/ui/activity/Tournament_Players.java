/*
 * Shows one team's players in tabs. It reads tournament and team ids and names from the intent
 * extras, titles the toolbar with the team name, and binds a ViewPager to a PageAdapterTourPlayers
 * sized by the number of tabs in the layout. Page swipes move the tab indicator through
 * TabLayoutOnPageChangeListener. The ids are kept in static fields, so they persist after this
 * activity ends and are overwritten by the next instance whose intent has extras.
 */
package com.galvadex.www.newfcl.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabItem;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.galvadex.www.newfcl.R;
import com.galvadex.www.newfcl.adapter.PageAdapterTourPlayers;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class Tournament_Players extends AppCompatActivity {
TabLayout tabLayout;
TabItem tabplayers,tabtopplayers;
ViewPager viewPager;
PageAdapterTourPlayers pageAdapterTourPlayers;
    /**
     * Static, so the value is shared by all instances. It stays from a previous launch when the
     * intent has no extras, and becomes 0 when extras exist but lack the key.
     */
    public static int tour_id;
    public  static int team_id;
    String tour_name;
    String team_name;
    Toolbar toolbar;
    AdView adView ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tournament__players);

        // The ads SDK is initialised with the app id resource before the banner loads.
        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        Bundle bundle = getIntent().getExtras();
        if(bundle!= null) {
            // getInt falls back to 0 when the extra is absent.
            tour_id = bundle.getInt("tournament_id", 0);
            // getString gives null for a missing name; team_name is the one used as the toolbar
            // title.
            tour_name = bundle.getString("tour_name");
            team_id = bundle.getInt("team_id", 0);
            team_name = bundle.getString("team_name");
        }
        setTitle("");
        toolbar= findViewById(R.id.tooltournament);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_button_orange);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView toolbar_textview = findViewById(R.id.toolbartitle);
        // Shows the team name from the extras in place of the cleared activity title.
        toolbar_textview.setText(team_name);
        tabLayout= findViewById(R.id.tablayout);
        tabplayers=findViewById(R.id.tab_player);
        viewPager=findViewById(R.id.team_viewpager);
        // The tab count comes from the tabs declared in the layout, so the adapter's page count
        // matches the tabs.
        pageAdapterTourPlayers = new PageAdapterTourPlayers(getSupportFragmentManager(),tabLayout.getTabCount());
        viewPager.setAdapter(pageAdapterTourPlayers);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos=tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Swiping pages updates the selected tab; this listener only carries changes from pager to
        // tabs.
        viewPager.addOnPageChangeListener( new TabLayout.TabLayoutOnPageChangeListener(tabLayout));


    }
}
