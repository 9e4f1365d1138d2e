/*
 * Shows the menu screen for one tournament: a two-column grid of five tiles, each opening another
 * screen for that tournament. onCreate loads a banner ad, reads the tournament name, user id,
 * tournament id, allow flag and token from the launching intent, and sets the toolbar title. A
 * single click listener on the grid branches on the tapped position and forwards some of those
 * values as extras to the chosen screen. The ids and the allow flag live in public static fields,
 * so they outlast this instance and can be read by other classes.
 */
package com.solmenix.fantasy.psl.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chootdev.recycleclick.RecycleClick;
import com.solmenix.fantasy.psl.R;
import com.solmenix.fantasy.psl.adapter.HomeRecyclerAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

/**
 * The three static fields are shared by every instance. Each onCreate that has extras overwrites
 * them, and an instance launched without extras keeps the values of the last one that had them.
 */
public class TournamentMenu extends AppCompatActivity {
    Toolbar toolbar;
    String tour_name;
    RecyclerView homerecycler;
    SharedPreferences prefs;
    SharedPreferences sharedPreferences;
    public static int tournament_id, user_id, allow;
    TextView text_tour_name;
    String token;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tournament_menu);



        // The Mobile Ads SDK is initialized with the app id from resources before the banner's ad
        // request is built and loaded.
        MobileAds.initialize(TournamentMenu.this, getResources().getString(R.string.admob_app_id));
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        // prefs is the private "MyPrefs" store, and only the squads tile writes to it.
        prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        text_tour_name = findViewById(R.id.tour_name);


        toolbar = findViewById(R.id.toolbar1);

        setSupportActionBar(toolbar);

        // Clearing the default title leaves the custom toolbartitle TextView as the only visible
        // title.
        setTitle("");

        toolbar.setNavigationIcon(R.drawable.back_button_orange);
        // Tapping the toolbar's back arrow finishes this activity and returns to the screen that
        // launched it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        TextView title = findViewById(R.id.toolbartitle);

        Bundle extras = getIntent().getExtras();
        // Without extras, tour_name and token stay null, while the static ids and allow keep
        // whatever an earlier instance stored. tournament_id and allow default to 0 when their key
        // is absent, so a missing allow flag behaves like a closed one.
        if (extras != null) {
            tour_name = extras.getString("tour_name");
            user_id = extras.getInt("user_id");
            tournament_id = extras.getInt("tournament_id", 0);
            allow = extras.getInt("allow", 0);
            token = extras.getString("token");

        }

        // A LengthFilter also applies to text passed to setText, so the title keeps only its first
        // 20 characters; a 26-character tournament name shows just 20.
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(20);
        title.setFilters(filterArray);

        title.setText(tour_name);
        homerecycler = findViewById(R.id.home_recycler);
        homerecycler.setLayoutManager(new GridLayoutManager(this, 2));

        // The five labels and five icons are paired by index, and their order fixes the tile
        // positions 0 to 4 that the click listener branches on. Reordering either array means
        // reordering those branches too. With two columns the tiles fill three rows, and the last
        // row holds only SQUADS.
        HomeRecyclerAdapter adapter = new HomeRecyclerAdapter(
                new String[]{"PICK TEAM", "MY TEAM", "LEADER BOARD", "SCHEDULE", "SQUADS"},
                new Integer[]{R.drawable.homemyteamicon,R.drawable.homemyteamicon, R.drawable.homeleaderboardicon, R.drawable.homeschedualicon, R.drawable.homemyteamicon}, this);
        homerecycler.setAdapter(adapter);

        // One listener serves the whole grid, so the handler knows the tile only by its adapter
        // position.
        RecycleClick.addTo(homerecycler).setOnItemClickListener(new RecycleClick.OnItemClickListener() {
                                                                    @Override
                                                                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                                                                        // PICK TEAM at position 0 checks allow: only the
                                                                        // value 1 opens player selection, and any other
                                                                        // value, including the default 0, shows a dialog
                                                                        // instead.
                                                                        if (position == 0) {
                                                                            // team creation is only open when allowed
                                                                            if (allow == 1) {
                                                                                // Player selection receives all five values: name,
                                                                                // tournament id, user id, token and allow.
                                                                                Intent tourplaylist = new Intent(TournamentMenu.this, MultipleSelectionPlayers.class);
                                                                                tourplaylist.putExtra("tour_name", tour_name);
                                                                                tourplaylist.putExtra("tournament_id", tournament_id);
                                                                                tourplaylist.putExtra("user_id", user_id);
                                                                                tourplaylist.putExtra("token", token);
                                                                                tourplaylist.putExtra("allow", allow);
                                                                                startActivity(tourplaylist);
                                                                            }
                                                                            else {
                                                                                // Set notification alert
                                                                                AlertDialog.Builder builder = new AlertDialog.Builder(TournamentMenu.this);
                                                                                builder.setTitle(tour_name);
                                                                                builder.setMessage(R.string.team_submission_msg);
                                                                                // The button's listener is empty, so the click only
                                                                                // closes the dialog and nothing else happens.
                                                                                builder.setPositiveButton(
                                                                                        "Try Later",
                                                                                        new DialogInterface.OnClickListener() {
                                                                                            public void onClick(DialogInterface dialog, int id) {
                                                                                            }
                                                                                        });
                                                                                AlertDialog alert = builder.create();
                                                                                alert.show();
                                                                            }
                                                                        } else if (position == 1) {
                                                                            // MY TEAM gets the same five extras as player
                                                                            // selection but opens without checking allow.
                                                                            Intent userteamplaylist = new Intent(TournamentMenu.this, UserTeamPlayers.class);
                                                                            userteamplaylist.putExtra("tour_name", tour_name);
                                                                            userteamplaylist.putExtra("tournament_id", tournament_id);
                                                                            userteamplaylist.putExtra("user_id", user_id);
                                                                            userteamplaylist.putExtra("token", token);
                                                                            userteamplaylist.putExtra("allow", allow);
                                                                            startActivity(userteamplaylist);

                                                                        } else if (position == 2) {
                                                                            Intent i_leaderboard = new Intent(TournamentMenu.this, TourWiseLeaderBoard.class);
                                                                            // The leaderboard and schedule screens receive the
                                                                            // id under the key "tour_id" rather than
                                                                            // "tournament_id". Each key must match what its
                                                                            // receiving screen reads.
                                                                            i_leaderboard.putExtra("tour_id", tournament_id);
                                                                            startActivity(i_leaderboard);
                                                                        } else if (position == 3) {
                                                                            Intent Matches_list = new Intent(TournamentMenu.this, MatchesList.class);
                                                                            Matches_list.putExtra("tour_id", tournament_id);
                                                                            Matches_list.putExtra("tour_name", tour_name);
                                                                            startActivity(Matches_list);
                                                                        } else if (position == 4) {
                                                                            // set in SharedPreferences
                                                                            SharedPreferences.Editor editor = prefs.edit();
                                                                            // The squads tile sets "open_squard_menu" to 1 in
                                                                            // MyPrefs before leaving. commit writes it
                                                                            // synchronously, so the value is stored before the
                                                                            // next screen starts.
                                                                            editor.putInt("open_squard_menu", 1);
                                                                            editor.commit();
                                                                            editor.apply();

                                                                            // get all data in Shared Preferences again
                                                                            prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
                                                                            // The store is fetched again and the flag read back
                                                                            // only so it can be logged.
                                                                            Log.d("share in Tour Menu ", "" + prefs.getInt("open_squard_menu", 0));
                                                                            Intent i_mysquard = new Intent(TournamentMenu.this, Tournament_Teams.class);
                                                                            i_mysquard.putExtra("tournament_id", tournament_id);
                                                                            i_mysquard.putExtra("tour_name", tour_name);
                                                                            i_mysquard.putExtra("allow", allow);
                                                                            startActivity(i_mysquard);
                                                                            // Unlike the other tiles, this one finishes the menu
                                                                            // after starting the squads screen, so the menu does
                                                                            // not remain on the back stack behind it.
                                                                            finish();
                                                                        }
                                                                    }
                                                                }
        );
    }
}
