/*
 * Lets the user pick an eleven-player team for one tournament and submit it. get_players fetches
 * the tournament's players into list and shows them in a three-column grid. Each tap goes through
 * multiSelect, which toggles the player's id in selectedIds, keeps the per-role counts and the
 * spent total in step through increment_num_players or decrement_1, and rebuilds the strip of
 * chosen names and images. The confirm menu item checks the team rules and calls create_team,
 * which posts the ids and opens UserTeamPlayers on success.
 */
package com.solmenix.fantasy.psl.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.solmenix.fantasy.psl.DataModel.MyData;
import com.solmenix.fantasy.psl.R;
import com.solmenix.fantasy.psl.adapter.MyAdapter;
import com.solmenix.fantasy.psl.adapter.SelectedPlayerAdapter;
import com.solmenix.fantasy.psl.utils.CheckNetwork;
import com.solmenix.fantasy.psl.utils.RecyclerItemClickListener;
import com.solmenix.fantasy.psl.utils.Constants;
import com.solmenix.fantasy.psl.utils.VolleySingleton;
import com.facebook.login.LoginManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultipleSelectionPlayers extends AppCompatActivity implements ActionMode.Callback {

    /**
     * Set by the first grid tap, which also starts selectedIds afresh. The exit and discard
     * dialogs turn it off again.
     */
    private boolean isMultiSelect = false;
    /**
     * Every player parsed from the GET response, in server order. The same list is handed to
     * MyAdapter, and multiSelect reads names and images from it by grid position. It is only ever
     * appended to.
     */
    List<MyData> list = new ArrayList<>();
    /**
     * Names of the chosen players in tap order, kept alongside list_selected_images. Both feed
     * SelectedPlayerAdapter for the horizontal strip, and each removal drops the first equal
     * entry.
     */
    List<String> list_selected = new ArrayList<>();
    List<String> list_selected_images = new ArrayList<>();
    private MyAdapter adapter;
    /**
     * Read from the "tournament_id" extra, or 0 if that is missing. It is appended to the player
     * URL and sent as text in the create-team body.
     */
    int tour_id;
    String tour_name;
    /**
     * Sent as a Bearer token by create_team and passed on to UserTeamPlayers. The GET for players
     * sends no such header.
     */
    String token;
    private ProgressBar progressBar;
    JSONObject obj;
    int user_id;
    /**
     * Per-role counts of the current selection. They change only through increment_num_players,
     * decrement_1 and the reset dialogs, and their sum is what those two methods test against 11.
     */
    int num_batsman;
    int num_bowlers;
    int num_wicket_keeper;
    int num_all_rounder;
    /**
     * Sum of the prices of the selected players. It is shown against 1200 and checked against 1200
     * before a pick and before submitting.
     */
    int total_user_price;
    Toolbar toolbar;
    /**
     * text_gone is hidden on the first accepted pick and is not shown again by this class.
     */
    TextView text_gone, creating_team_text, textView_playersCount, textView_playersTypeCount;
    LinearLayout ll;
    HorizontalScrollView scrollView;
    /**
     * Looked up in multiSelect, so it stays null until the first grid tap.
     */
    RecyclerView selectedrecycler;
    /**
     * Same name as the preferences file that the 401 branch of create_team clears.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * HTTP status of the latest failed request, shared by both error listeners. A value of 0 means
     * no reply arrived.
     */
    int num,statusCode;
    /**
     * Label of the positive button that leaves the screen. right labels the negative button, which
     * keeps the user here.
     */
    String left = "Exit";
    String right = "Continue";
    TextView text_num_player;
    /**
     * Message of the leave-screen dialogs. It is loaded from resources in onCreate before any
     * dialog can show it.
     */
    String team_creation_failed_message = "";
    RecyclerView recyclerView;
    TextView loading_text;
    private ActionMode actionMode;
    private InterstitialAd interstitialAd;
    AdView adView;
    String picturePath;
    private ArrayList<String> address_array;
    private ArrayList<Integer> array_players_ids;
    private ArrayList<String> images;
    private ArrayList<String> names;
    private ArrayList<Integer> array_price;
    private ArrayList<String> array_player_role;
    /**
     * Player ids in tap order. Its size is the player count that is shown and tested against 11,
     * and create_team sends it as it is.
     */
    private List<Integer> selectedIds = new ArrayList<>();
    /**
     * Read from the "allow" extra, and only passed on to UserTeamPlayers.
     */
    int allow;

    /**
     * Sets up ads, the toolbar and the views, and reads the launch extras. It then starts the
     * player load if a connection is available, or else offers to turn on Wi-Fi.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiple_selection_players);
        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        team_creation_failed_message = getResources().getString(R.string.team_creation_failed_message);
        text_gone = findViewById(R.id.hide_text);
        progressBar = findViewById(R.id.progressBar_cyclic);
        toolbar = findViewById(R.id.playertool);
        setSupportActionBar(toolbar);
        loading_text = findViewById(R.id.loading_text);
        creating_team_text = findViewById(R.id.creating_team_text);
        toolbar.setNavigationIcon(R.drawable.backbtn);
        // The toolbar's back icon asks before leaving. Exit wipes every selection field and closes
        // the screen, and Continue only dismisses the dialog.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder alert = new AlertDialog.Builder(MultipleSelectionPlayers.this);
                alert.setTitle(getResources().getString(R.string.info_title));
                alert.setMessage(team_creation_failed_message);
                alert.setPositiveButton(left, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isMultiSelect = false;
                        selectedIds = new ArrayList<>();
                        // adapter is only set once the players have loaded.
                        if (adapter != null) adapter.setSelectedIds(new ArrayList<>());
                        text_num_player.setText("");
                        num_all_rounder = 0;
                        num_batsman = 0;
                        num_bowlers = 0;
                        num_wicket_keeper = 0;
                        total_user_price = 0;
                        list_selected_images.clear();
                        list_selected.clear();
                        try {
                            // selectedrecycler is only looked up in multiSelect, so it is still
                            // null if no player was tapped. The empty catch lets the exit go ahead
                            // in that case.
                            selectedrecycler.setAdapter(new SelectedPlayerAdapter(list_selected, list_selected_images, MultipleSelectionPlayers.this));
                        } catch (Exception e) {

                        }

                        finish();
                    }
                });
                alert.setNegativeButton(right, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                AlertDialog alertDialog = alert.create();
                alertDialog.show();
            }
        });
        TextView mtitle = findViewById(R.id.toolbartitle);
        mtitle.setText(R.string.select_player_title);
        num_all_rounder = 0;
        num_batsman = 0;
        num_bowlers = 0;
        num_wicket_keeper = 0;
        total_user_price = 0;
        // Missing extras leave tour_id, user_id and allow at 0 and leave tour_name and token null.
        // The load still runs with those values.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            tour_name = extras.getString("tour_name");
            tour_id = extras.getInt("tournament_id", 0);
            user_id = extras.getInt("user_id", 0);
            token = extras.getString("token");
            allow = extras.getInt("allow", 0);
        }
        setTitle("");
        text_num_player = findViewById(R.id.ids);
        textView_playersCount = findViewById(R.id.textView_playersCount);
        textView_playersTypeCount = findViewById(R.id.textView_playersTypeCount);
        // Only the availability check decides which path runs. Offline, the dialog is not
        // cancelable, so the user must pick Wi-Fi or Cancel, and Cancel closes the screen.
        if (CheckNetwork.isInternetAvailable(this)) {
            get_players();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.info_title));
            builder.setCancelable(false);
            builder.setMessage(R.string.network_error_msg);
            builder.setPositiveButton(getResources().getString(R.string.turn_on_wifi_alert_btn), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        wifiManager.setWifiEnabled(true);
                        Toast.makeText(MultipleSelectionPlayers.this, "" + getResources().getString(R.string.turning_on_wifi_toast), Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.VISIBLE);
                        loading_text.setVisibility(View.VISIBLE);
                        // Touches stay blocked for the whole wait of Constants.time_run_intervel
                        // milliseconds.
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                // The load is retried after the fixed delay whether or not Wi-Fi
                                // actually connected. A failure is then handled by get_players'
                                // own error listener. The wait's overlay is cleared first, and
                                // get_players sets it again until its request ends.
                                progressBar.setVisibility(View.GONE);
                                loading_text.setVisibility(View.GONE);
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                get_players();
                            }
                        }, Constants.time_run_intervel);
                    } catch (Exception e) {

                    }

                }
            });
            builder.setNegativeButton(getResources().getString(R.string.cancel_alert_btn), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
        // get_players above only queues its request. Its response listener uses recyclerView,
        // which is assigned here.
        recyclerView = findViewById(R.id.widget_list);
    }

    /**
     * Adds one player of the role to the counts and its price to the total, then refreshes the
     * labels. The role must match one of four exact strings. Any other role, or a team that
     * already counts 11, changes nothing and skips the refresh, while multiSelect has already
     * added the id. Example: with 3 batsmen and 4 bowlers, a Bowler priced 100 makes the bowlers 5
     * and raises the total by 100.
     */
    public void increment_num_players(String player_role, int price, int num_selected_players) {
        // Counted from the role counters, not from selectedIds, so a player whose role matches
        // none of the four is never counted here.
        int total_players = num_batsman + num_all_rounder + num_bowlers + num_wicket_keeper;
        if (player_role.equals("Batsman") && total_players < 11) {
            num_batsman = num_batsman + 1;
            total_user_price = total_user_price + price;
            display_team(num_batsman, num_wicket_keeper, num_all_rounder, num_bowlers, total_user_price, num_selected_players);
        } else if (player_role.equals("Bowler") && total_players < 11) {
            num_bowlers = num_bowlers + 1;
            total_user_price = total_user_price + price;
            display_team(num_batsman, num_wicket_keeper, num_all_rounder, num_bowlers, total_user_price, num_selected_players);
        } else if (player_role.equals("All Rounder") && total_players < 11) {
            num_all_rounder = num_all_rounder + 1;
            total_user_price = total_user_price + price;
            display_team(num_batsman, num_wicket_keeper, num_all_rounder, num_bowlers, total_user_price, num_selected_players);
        } else if (player_role.equals("Wicket Keeper") && total_players < 11) {
            num_wicket_keeper = num_wicket_keeper + 1;
            total_user_price = total_user_price + price;
            display_team(num_batsman, num_wicket_keeper, num_all_rounder, num_bowlers, total_user_price, num_selected_players);
        }
    }

    /**
     * Writes the three summary labels from its arguments, which shadow the fields of the same
     * names. num_selected_players comes from selectedIds.size(). Example: a total of 950 shows
     * "Total money spent: 950/1200".
     */
    public void display_team(int num_batsman, int num_wicket_keeper, int num_all_rounder, int num_bowlers, int total_user_price, int num_selected_players) {
        text_num_player = findViewById(R.id.ids);
        text_num_player.setText("Total money spent: " + total_user_price + "/1200");
        textView_playersCount.setText("Players selected: " + num_selected_players);
        textView_playersTypeCount.setText("Batsmen:" + num_batsman + ", " + "Bowlers:" + num_bowlers + ", " + "Wicket keepers:" + num_wicket_keeper + ", " + "All rounders:" + num_all_rounder);
    }

    /**
     * Mirrors increment_num_players: it removes one player of the role from the counts and its
     * price from the total. The guard allows up to 11 counted players, so removal still works on a
     * full team, and an unmatched role changes nothing. Example: removing a Wicket Keeper priced
     * 150 from a total of 1100 leaves 950.
     */
    public void decrement_1(String player_role, int price, int num_selected_players) {
        text_num_player = findViewById(R.id.ids);
        int total_players = num_batsman + num_all_rounder + num_bowlers + num_wicket_keeper;
        if (player_role.equals("Batsman") && total_players <= 11) {
            num_batsman = num_batsman - 1;
            total_user_price = total_user_price - price;
            display_team(num_batsman, num_wicket_keeper, num_all_rounder, num_bowlers, total_user_price, num_selected_players);
        } else if (player_role.equals("Bowler") && total_players <= 11) {
            num_bowlers = num_bowlers - 1;
            total_user_price = total_user_price - price;
            display_team(num_batsman, num_wicket_keeper, num_all_rounder, num_bowlers, total_user_price, num_selected_players);
        } else if (player_role.equals("All Rounder") && total_players <= 11) {
            num_all_rounder = num_all_rounder - 1;
            total_user_price = total_user_price - price;
            display_team(num_batsman, num_wicket_keeper, num_all_rounder, num_bowlers, total_user_price, num_selected_players);
        } else if (player_role.equals("Wicket Keeper") && total_players <= 11) {
            num_wicket_keeper = num_wicket_keeper - 1;
            total_user_price = total_user_price - price;
            display_team(num_batsman, num_wicket_keeper, num_all_rounder, num_bowlers, total_user_price, num_selected_players);
        }
    }

    /**
     * Toggles the player at a grid position. A selected id is removed. An unselected id is added
     * only while fewer than 11 are chosen and the total is at most 1200; otherwise a dialog says
     * eleven are already picked. After a change the strip is rebuilt from list_selected and
     * list_selected_images.
     */
    private void multiSelect(int position) {
        MyData data = adapter.getItem(position);
        int player_price = adapter.getItem(position).getPlayer_price();
        String player_role = adapter.getItem(position).getPlayer_role();
        if (data != null) {
            // Adds stop at 11, so the size test holds for every reachable selection, and any
            // chosen player can be removed.
            if (selectedIds.contains(data.getId()) && selectedIds.size() <= 11) {
                // The Integer cast makes Java pick List.remove(Object) rather than remove(int
                // index).
                selectedIds.remove((Integer) data.getId());
                decrement_1(player_role, player_price, selectedIds.size());
                selectedrecycler = findViewById(R.id.selected_player_recycler);
                selectedrecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                // Removes the first equal image and name, read from list at the same position the
                // adapter was asked about.
                list_selected_images.remove(list.get(position).getImage());
                list_selected.remove(list.get(position).getTitle());
                selectedrecycler.setAdapter(new SelectedPlayerAdapter(list_selected, list_selected_images, this));
            } else if (selectedIds.size() < 11 && total_user_price <= 1200) {
                text_gone.setVisibility(View.GONE);
                // The id is added before the counters change, so selectedIds.size() already
                // includes this pick when the labels show it.
                selectedIds.add(data.getId());
                increment_num_players(player_role, player_price, selectedIds.size());
                selectedrecycler = findViewById(R.id.selected_player_recycler);
                selectedrecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                selectedrecycler.setVisibility(View.VISIBLE);
                list_selected_images.add(list.get(position).getImage());
                list_selected.add(list.get(position).getTitle());
                selectedrecycler.setAdapter(new SelectedPlayerAdapter(list_selected, list_selected_images, this));
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.info_title));
                builder.setMessage(getResources().getString(R.string.selected_11_players));
                builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
            if (selectedIds.size() <= 0) {
                selectedIds.size();
            }
            // Runs after every tap on a loaded player, including a refused pick.
            adapter.setSelectedIds(selectedIds);

        }
    }

    /**
     * The system back button asks the same question as the toolbar icon. Exit here only finishes,
     * without clearing the selection fields first.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setTitle("Info")
                .setMessage(team_creation_failed_message)
                .setNegativeButton(right, null)
                .setPositiveButton(left, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).create().show();
    }

    /**
     * Inflates the same menu resource as onCreateOptionsMenu and returns true so the mode is
     * created.
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.select_players_top_ment, menu);
        return true;
    }

    /**
     * Returning false tells the framework that the menu was not changed.
     */
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    /**
     * Reports the confirm item as handled without acting on it. Any other item is left unhandled.
     */
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
        return menuItem.getItemId() == R.id.select_players_confirm;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {

    }

    /**
     * The toolbar menu holds the confirm item that onOptionsItemSelected handles.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.select_players_top_ment, menu);
        return true;
    }

    /**
     * Handles confirm and home. Offline, confirm offers Wi-Fi. After the fixed wait it repeats the
     * rule check and submits without testing the network again.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.select_players_confirm) {
            if (CheckNetwork.isInternetAvailable(this)) {
                // Example: 11 players with one wicket keeper and a total of 1200 pass. 11 players
                // with no wicket keeper, or a total of 1201, get the rules dialog instead.
                if (num_wicket_keeper >= 1 && selectedIds.size() == 11 && total_user_price <= 1200) {
                    create_team();
                } else {
                    // This second availability check sits inside the branch already reached
                    // online. The rules dialog is skipped only if the connection drops between the
                    // two calls.
                    if (CheckNetwork.isInternetAvailable(this)) {
                        String team_rules = getResources().getString(R.string.team_selection_rule_message);
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(getResources().getString(R.string.info_title));
                        builder.setMessage(team_rules);
                        builder.setPositiveButton(getResources().getString(R.string.got_it_alert_btn), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.info_title));
                // The user must pick Wi-Fi or Cancel. Cancel closes the screen and drops the
                // selection.
                builder.setCancelable(false);
                builder.setMessage(R.string.network_error_msg);
                builder.setPositiveButton(getResources().getString(R.string.turn_on_wifi_alert_btn), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                            wifiManager.setWifiEnabled(true);
                            Toast.makeText(MultipleSelectionPlayers.this, "" + getResources().getString(R.string.turning_on_wifi_toast), Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.VISIBLE);
                            loading_text.setVisibility(View.VISIBLE);
                            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    // The wait's overlay is cleared first. create_team() sets it
                                    // again straight away for its own request.
                                    progressBar.setVisibility(View.GONE);
                                    loading_text.setVisibility(View.GONE);
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    // The rules are checked again after the wait. The grid could
                                    // not be tapped meanwhile because touches were blocked.
                                    if (num_wicket_keeper >= 1 && selectedIds.size() == 11 && total_user_price <= 1200) {
                                        StringBuilder sb = new StringBuilder();
                                        for (final MyData data : list) {
                                            if (selectedIds.contains(data.getId())) {
                                                sb.append("\n");
                                                sb.append(data.getTitle());
                                            }
                                        }
                                        create_team();
                                    } else {
                                        String team_rules = getResources().getString(R.string.team_selection_rule_message);
                                        AlertDialog.Builder builder = new AlertDialog.Builder(MultipleSelectionPlayers.this);
                                        builder.setTitle(getResources().getString(R.string.info_title));
                                        builder.setMessage(team_rules);
                                        builder.setPositiveButton(getResources().getString(R.string.got_it_alert_btn), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        });
                                        AlertDialog alertDialog = builder.create();
                                        alertDialog.show();
                                    }
                                }
                            }, Constants.time_run_intervel);
                        } catch (Exception e) {

                        }
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.cancel_alert_btn), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        } else if (id == android.R.id.home) {
            // Asks whether to discard the selection. Yes resets every selection field and closes
            // the screen, and No does nothing.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.info_title));
            builder.setMessage(getResources().getString(R.string.discard_changes));
            builder.setPositiveButton(getResources().getString(R.string.yes_alert_btn), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    isMultiSelect = false;
                    selectedIds = new ArrayList<>();
                    adapter.setSelectedIds(new ArrayList<>());
                    text_num_player.setText("");
                    num_all_rounder = 0;
                    num_batsman = 0;
                    num_bowlers = 0;
                    num_wicket_keeper = 0;
                    total_user_price = 0;
                    list_selected_images.clear();
                    list_selected.clear();
                    selectedrecycler.setAdapter(new SelectedPlayerAdapter(list_selected, list_selected_images, MultipleSelectionPlayers.this));
                    finish();
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.no_alert_btn), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
        // The base class's result is returned for every item, whether it was handled here or not.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the tournament's players with a GET to BASE_URL plus the player path plus tour_id.
     * It shows the overlay and blocks touches until a listener runs. On success it fills list,
     * shows the rules, and installs the grid and its tap listener, so the adapter exists only from
     * then on.
     */
    public void get_players() {
        progressBar.setVisibility(View.VISIBLE);
        loading_text.setVisibility(View.VISIBLE);
        // Touch is blocked while loading. Every response path below clears the flag.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        StringRequest getReq = new StringRequest(Request.Method.GET, Constants.BASE_URL + Constants.get_player_in_selection_players + tour_id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String ServerResponse) {
                        // obj holds the whole body first and then each element in turn.
                        obj = null;
                        try {
                            Log.d("Players", "" + ServerResponse);
                            obj = new JSONObject(ServerResponse);
                            // A body that is not JSON, or one without a "data" array, jumps to the
                            // outer catch. The overlay is cleared, but no adapter or tap listener
                            // is installed, so the grid stays empty.
                            JSONArray headlines = obj.getJSONArray("data");
                            int total_players = headlines.length();
                            for (int i = 0; i < total_players; i++) {
                                try {
                                    obj = headlines.getJSONObject(i);
                                    // Each element needs id_player, player_name, player_img,
                                    // player_role, price, player_team and flag. An element with a
                                    // missing or mistyped field is skipped alone, and the rest
                                    // still load.
                                    list.add(new MyData(obj.getInt("id_player"), obj.getString("player_name"), obj.getString("player_img"), obj.getString("player_role"), obj.getInt("price"), obj.getString("player_team"), obj.getString("flag"), " "));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            progressBar.setVisibility(View.GONE);
                            loading_text.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            String team_rules = getResources().getString(R.string.team_selection_rule_message);
                            new AlertDialog.Builder(MultipleSelectionPlayers.this)
                                    .setIcon(R.drawable.info)
                                    .setTitle(getResources().getString(R.string.team_selection_rules_title))
                                    .setMessage(team_rules)
                                    .setPositiveButton(getResources().getString(R.string.got_it_alert_btn), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .show();
                            // The adapter is created only here, after parsing. multiSelect and the
                            // exit dialogs call into it.
                            adapter = new MyAdapter(MultipleSelectionPlayers.this, list);
                            recyclerView.setLayoutManager(new GridLayoutManager(MultipleSelectionPlayers.this, 3));
                            recyclerView.setAdapter(adapter);
                            // Registers the tap handler on the grid. Long presses do nothing.
                            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(MultipleSelectionPlayers.this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // The first tap starts a fresh selectedIds. Later taps keep
                                    // adding to the same list until an exit dialog clears the
                                    // flag.
                                    if (!isMultiSelect) {
                                        selectedIds = new ArrayList<>();
                                        isMultiSelect = true;
                                    }
                                    multiSelect(position);
                                }

                                @Override
                                public void onItemLongClick(View view, int position) {

                                }
                            }));
                        } catch (JSONException e2) {
                            progressBar.setVisibility(View.GONE);
                            loading_text.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            e2.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // networkResponse is null for timeouts and lost connections. The catch
                        // then leaves statusCode at 0.
                        statusCode = 0;
                        try {
                            statusCode = volleyError.networkResponse.statusCode;
                            Log.d("", "" + statusCode);
                        } catch (Exception er) {

                        }
                        // Every error clears the overlay; the last branch takes any error type not
                        // listed (NoConnectionError is a NetworkError, taken before it).
                        if (volleyError instanceof TimeoutError) {
                            progressBar.setVisibility(View.GONE);
                            loading_text.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(MultipleSelectionPlayers.this, statusCode);
                        } else if (volleyError instanceof AuthFailureError) {
                            progressBar.setVisibility(View.GONE);
                            loading_text.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(MultipleSelectionPlayers.this, statusCode);
                        } else if (volleyError instanceof ServerError) {
                            progressBar.setVisibility(View.GONE);
                            loading_text.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(MultipleSelectionPlayers.this, statusCode);
                        } else if (volleyError instanceof NetworkError) {
                            progressBar.setVisibility(View.GONE);
                            loading_text.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(MultipleSelectionPlayers.this, statusCode);
                        } else if (volleyError instanceof ParseError) {
                            progressBar.setVisibility(View.GONE);
                            loading_text.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(MultipleSelectionPlayers.this, statusCode);
                        } else { // any other VolleyError, such as an error status without a body
                            progressBar.setVisibility(View.GONE);
                            loading_text.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(MultipleSelectionPlayers.this, statusCode);
                        }
                    }
                });
        // The timeout is Constants.time_out_time, with Volley's default retry count and backoff
        // multiplier.
        getReq.setRetryPolicy(
                new DefaultRetryPolicy(Constants.time_out_time,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                )
        );
        // The request goes to the queue held by VolleySingleton. This call returns at once, and
        // the listeners above run when the request ends.
        VolleySingleton.getInstance(this).addToRequestQueue(getReq);
    }

    /**
     * Posts the selected ids and tour_id as JSON with the Bearer token, showing the creating-team
     * overlay and blocking touches meanwhile. The callers check the team rules first; this method
     * sends whatever selectedIds holds.
     */
    public void create_team() {
        progressBar.setVisibility(View.VISIBLE);
        creating_team_text.setVisibility(View.VISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        JSONObject jobj = new JSONObject();
        JSONArray jsonArray1 = new JSONArray();
        // Ids are sent in tap order, as JSON numbers.
        for (int i = 0; i < selectedIds.size(); i++) {
            Log.d("player" + i, "" + String.valueOf(selectedIds.get(i)));
            jsonArray1.put(selectedIds.get(i));
        }
        try {
            // tour_id goes out as a string. Example: 7 is sent as "7".
            jobj.put("id_tournament_edition", "" + tour_id);
            jobj.put("selected_player_ids", jsonArray1);
        } catch (Exception e) {
            Log.d("Error.Response", e.getMessage());
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                Constants.BASE_URL + Constants.create_team, jobj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Response",""+response.toString());
                        try {
                            // The outcome is read from the body's "status_code" field, compared as
                            // text, and not from the HTTP status. 200 and 201 both lead to the
                            // team screen, 422 only shows a hint, 401 forces a new login, and any
                            // other code shows the server's message.
                            if (response.getString("status_code").equalsIgnoreCase("200")) {
                                Toast.makeText(MultipleSelectionPlayers.this, "" + response.getString("message"), Toast.LENGTH_SHORT).show();
                                progressBar.setVisibility(View.GONE);
                                creating_team_text.setVisibility(View.GONE);
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                try {
                                    // The next screen gets the tournament, user, token and allow
                                    // values plus ads set to 1. finish removes this screen, so
                                    // going back does not return to it.
                                    Intent intent = new Intent(MultipleSelectionPlayers.this, UserTeamPlayers.class);
                                    intent.putExtra("tournament_id", tour_id);
                                    intent.putExtra("user_id", user_id);
                                    intent.putExtra("token", token);
                                    intent.putExtra("allow", allow);
                                    intent.putExtra("ads", 1);
                                    startActivity(intent);
                                    finish();
                                } catch (
                                        Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (response.getString("status_code").equalsIgnoreCase("422")) {
                                progressBar.setVisibility(View.GONE);
                                creating_team_text.setVisibility(View.GONE);
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                // This branch shows a fixed hint instead of the server's message.
                                Toast.makeText(MultipleSelectionPlayers.this, "Please select 11 players to create a team.", Toast.LENGTH_SHORT).show();
                            } else if (response.getString("status_code").equalsIgnoreCase("201")) {
                                progressBar.setVisibility(View.GONE);
                                creating_team_text.setVisibility(View.GONE);
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                Toast.makeText(MultipleSelectionPlayers.this, "" + response.getString("message"), Toast.LENGTH_SHORT).show();
                                try {
                                    Intent intent = new Intent(MultipleSelectionPlayers.this, UserTeamPlayers.class);
                                    intent.putExtra("tournament_id", tour_id);
                                    intent.putExtra("user_id", user_id);
                                    intent.putExtra("token", token);
                                    intent.putExtra("allow", allow);
                                    intent.putExtra("ads", 1);
                                    startActivity(intent);
                                    finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (response.getString("status_code").equalsIgnoreCase("401")) {
                                // Unlike the other branches, this one leaves the overlay shown and
                                // touches blocked. The dialog cannot be cancelled, so its button
                                // is the way on.
                                String msg = "" + response.getString("message");
                                AlertDialog.Builder alert = new AlertDialog.Builder(MultipleSelectionPlayers.this);
                                alert.setTitle("Info");
                                alert.setCancelable(false);
                                alert.setMessage(msg);
                                alert.setPositiveButton("Login Again", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Clears every value in the "MyPrefs" file and starts
                                        // MainActivity. It then logs out of Facebook, and
                                        // finishAffinity closes the activities below this one in
                                        // the task.
                                        SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = prefs.edit();
                                        editor.clear();
                                        editor.commit();
                                        Intent intent = new Intent(MultipleSelectionPlayers.this, MainActivity.class);
                                        startActivity(intent);
                                        finish();
                                        LoginManager.getInstance().logOut();
                                        ActivityCompat.finishAffinity(MultipleSelectionPlayers.this);
                                    }
                                });
                                AlertDialog alertDialog = alert.create();
                                alertDialog.show();
                            } else {
                                progressBar.setVisibility(View.GONE);
                                creating_team_text.setVisibility(View.GONE);
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                Toast.makeText(MultipleSelectionPlayers.this, "" + response.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // Reached when status_code, or a message a branch reads, is missing
                            // from the body. Only the overlay is cleared, and nothing is shown to
                            // the user.
                            progressBar.setVisibility(View.GONE);
                            creating_team_text.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // The overlay is cleared first. Every branch below clears it again and
                        // passes statusCode to CheckNetwork.Check_errors_in_API.
                        progressBar.setVisibility(View.GONE);
                        creating_team_text.setVisibility(View.GONE);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        // 0 when no HTTP reply came back (timeout, no connection).
                        statusCode = 0;
                        try {
                            statusCode = volleyError.networkResponse.statusCode;
                            Log.d("", "" + MainActivity.statusCode);
                        } catch (Exception er) {

                        }
                        if (volleyError instanceof TimeoutError) {
                            progressBar.setVisibility(View.GONE);
                            creating_team_text.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(MultipleSelectionPlayers.this, statusCode);
                        } else if (volleyError instanceof AuthFailureError) {
                            progressBar.setVisibility(View.GONE);
                            creating_team_text.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(MultipleSelectionPlayers.this, statusCode);
                        } else if (volleyError instanceof ServerError) {
                            progressBar.setVisibility(View.GONE);
                            creating_team_text.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(MultipleSelectionPlayers.this, statusCode);
                        } else if (volleyError instanceof NetworkError) {
                            progressBar.setVisibility(View.GONE);
                            creating_team_text.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(MultipleSelectionPlayers.this, statusCode);
                        } else if (volleyError instanceof ParseError) {
                            progressBar.setVisibility(View.GONE);
                            creating_team_text.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(MultipleSelectionPlayers.this, statusCode);
                        } else { // any other VolleyError, such as an error status without a body
                            progressBar.setVisibility(View.GONE);
                            creating_team_text.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(MultipleSelectionPlayers.this, statusCode);
                        }
                    }
                }
        ) {
            // Adds the JSON content type and the Bearer token from the token field to the
            // request's headers.
            @Override
            public Map getHeaders() {
                Map params = new HashMap();
                params.put("Content-Type", "application/json");
                params.put("Authorization", "Bearer " + token);
                return params;
            }
        };
        // Uses the same timeout and retry settings as the player GET.
        jsonObjectRequest.setRetryPolicy(
                new DefaultRetryPolicy(Constants.time_out_time,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                )
        );
        VolleySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }
}
