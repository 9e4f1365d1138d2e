/*
 * Lists the teams of one tournament in a two-column grid and opens a team's player screen when one
 * is tapped. onCreate reads the tournament id, name and allow flag from the intent and sets up the
 * banner ad and toolbar. It then calls loading_teams at once, or, with no connection, asks the
 * user to switch on Wi-Fi and loads after a delay. loading_teams sends a Volley GET for the
 * tournament's teams, parses the body with Gson into tour_team_list and sets a new adapter built
 * on that list. While a request is pending, the progress bar and loading text are shown and the
 * window ignores touches; the success branches and every error branch undo all of that.
 */
package com.solmenix.fantasy.psl.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chootdev.recycleclick.RecycleClick;
import com.solmenix.fantasy.psl.DataModel.ModelGetTournamentsTeamResponse;
import com.solmenix.fantasy.psl.DataModel.TournamentTeamList;
import com.solmenix.fantasy.psl.DataModel.TournamentTeamModel;
import com.solmenix.fantasy.psl.R;
import com.solmenix.fantasy.psl.adapter.Tournament_Team_Adapter;
import com.solmenix.fantasy.psl.utils.CheckNetwork;
import com.solmenix.fantasy.psl.utils.Constants;
import com.solmenix.fantasy.psl.utils.VolleySingleton;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class Tournament_Teams extends AppCompatActivity {
    int tour_id;
    RecyclerView recyclerView;
    /**
     * Holds the teams in the order the adapter shows them, so a grid position indexes straight
     * into it. It is replaced by a new empty list at the start of each load.
     */
    private List<TournamentTeamList> tour_team_list;
    RecyclerView.Adapter adapter;
    String tour_name;
    String user_name, team_name, user_pic, email, token;
    int user_id;
    /**
     * Holds the HTTP status of the last failed request, or 0 when no response came back.
     */
    int statusCode;
    Toolbar toolbar;
    TextView loading_text, no_data_found;
    private ProgressBar progressBar;
    SharedPreferences prefs;
    int team_id;
    int allow;
    AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tournament__teams);


        MobileAds.initialize(Tournament_Teams.this, getResources().getString(R.string.admob_app_id));
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);



        prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        Bundle extras;
        extras = getIntent().getExtras();

        if (extras != null) {
            // Absent keys give 0 for both the id and allow, and an id of 0 is still placed in the
            // request URL.
            tour_id = extras.getInt("tournament_id", 0);
            tour_name = extras.getString("tour_name");
            allow = extras.getInt("allow", 0);

        }

        progressBar = findViewById(R.id.progressBar_cyclic);

        loading_text = findViewById(R.id.tournament_team_loading_text);
        no_data_found = findViewById(R.id.tournament_team_no_text);

        //toolbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_button_orange);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = findViewById(R.id.toolbartitle);
        setTitle("");

        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(20);
        // The LengthFilter cuts the tournament name to 20 characters when setText runs on the
        // title.
        title.setFilters(filterArray);

        title.setText(tour_name);


        // team grid
        recyclerView = findViewById(R.id.recycler_tournament_team);
        recyclerView.setLayoutManager(new GridLayoutManager(Tournament_Teams.this, 2));



        //Check Network
        if (CheckNetwork.isInternetAvailable(Tournament_Teams.this)) //returns true if internet available
        {
            // loading_teams runs only after the connectivity check passes, or after the user
            // chooses to turn on Wi-Fi.
            loading_teams();
        } else {
            // Set notification alert
            AlertDialog.Builder builder = new AlertDialog.Builder(Tournament_Teams.this);
            builder.setTitle(getResources().getString(R.string.info_title));
            // The dialog cannot be cancelled, so back or an outside tap will not dismiss it; the
            // user must pick the Wi-Fi button or Cancel.
            builder.setCancelable(false);
            builder.setMessage(R.string.network_error_msg);
            builder.setPositiveButton(
                    getResources().getString(R.string.turn_on_wifi_alert_btn),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                // Enabling Wi-Fi only starts switching it on and the connection is
                                // not up yet, which is why the load below is delayed.
                                WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                                wifi.setWifiEnabled(true);
                                Toast.makeText(Tournament_Teams.this, "" + getResources().getString(R.string.turning_on_wifi_toast), Toast.LENGTH_SHORT).show();

                                progressBar.setVisibility(View.VISIBLE);

                                loading_text.setVisibility(View.VISIBLE);

                                // FLAG_NOT_TOUCHABLE makes the window ignore every touch, so
                                // nothing can be tapped during the wait.
                                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);


                                // give the Wi-Fi time to connect before loading
                                new android.os.Handler().postDelayed(
                                        new Runnable() {
                                            // This runs 7000 ms after Wi-Fi is switched on. The
                                            // wait's spinner and touch block are cleared first;
                                            // loading_teams then sets them again until its request
                                            // finishes.
                                            public void run() {
                                                progressBar.setVisibility(View.GONE);

                                                loading_text.setVisibility(View.GONE);

                                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                                loading_teams();
                                            }
                                        },
                                        Constants.time_run_intervel);
                            } catch (Exception e) {

                            }
                        }
                    });
            builder.setNegativeButton(
                    getResources().getString(R.string.cancel_alert_btn),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Cancel closes the screen, since nothing can be shown without loading
                            // the teams.
                            finish();
                        }
                    });


            AlertDialog alert = builder.create();
            alert.show();
        }


        // The tapped position indexes tour_team_list, the same list the adapter was built from, so
        // each tile maps to its own entry. That entry's team id and its getTournament_name value
        // go to the player screen as team_id and team_name.
        RecycleClick.addTo(recyclerView).setOnItemClickListener(new RecycleClick.OnItemClickListener() {
                                                                    @Override
                                                                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                                                                        Intent i_tour_player_list = new Intent(Tournament_Teams.this, Tournament_Players.class);
                                                                        i_tour_player_list.putExtra("tournament_id", tour_id);
                                                                        i_tour_player_list.putExtra("tour_name", tour_name);
                                                                        i_tour_player_list.putExtra("team_id", tour_team_list.get(position).getTeam_id());
                                                                        i_tour_player_list.putExtra("team_name", tour_team_list.get(position).getTournament_name());
                                                                        startActivity(i_tour_player_list);


                                                                    }
                                                                }

        );

    }

    /**
     * Each call starts with a new empty list, so loading again replaces the teams instead of
     * adding to them. The progress bar, loading text and touch block stay on until one of the
     * listeners below clears them.
     */
    public void loading_teams() {

        progressBar.setVisibility(View.VISIBLE);

        loading_text.setVisibility(View.VISIBLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        tour_team_list = new ArrayList<>();


        // The URL joins the base URL, the teams path and the tournament id, followed by a slash;
        // for tour_id 12 it ends in "12/". The two-listener StringRequest constructor sends a GET,
        // and Volley delivers both callbacks on the main thread, so they can change views
        // directly.
        StringRequest stringRequest = new StringRequest(
                Constants.NEW_BASE_URL + Constants.TOURNAMENT_TEAMS + tour_id + "/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Responce", response);

                        TournamentTeamList tournamentTeamList;

                        Gson gson = new Gson();
                        ModelGetTournamentsTeamResponse mListTournamentTeam = new ModelGetTournamentsTeamResponse();
                        List<TournamentTeamModel> myList = new ArrayList<>();
                        // Gson maps the whole body onto ModelGetTournamentsTeamResponse.
                        // getTourTeamModelList returns null when the body has no team list,
                        // because Gson leaves fields that are absent unset.
                        mListTournamentTeam = gson.fromJson(response, new TypeToken<ModelGetTournamentsTeamResponse>() {
                        }.getType());
                        myList = mListTournamentTeam.getTourTeamModelList();
                        // A null list and an empty list both count as 0, so exactly one of the two
                        // checks below runs. A null or empty list shows the no-data text, and any
                        // other list fills the grid.
                        int list_size = myList == null ? 0 : myList.size();

                        // list is empty
                        if (list_size == 0) {
                            no_data_found.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            loading_text.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                        }

                        // List has some team
                        if ((myList != null) && (myList.size() > 0)) {

                            for (int i = 0; i < myList.size(); i++) {
                                TournamentTeamModel mList = myList.get(i);
                                // Each model is copied into a TournamentTeamList holding its flag,
                                // id and name, keeping the order of the response.
                                tournamentTeamList = new TournamentTeamList(mList.getTeam_flag(),
                                        mList.getTeam_id(),
                                        mList.getTeam_name());

                                tour_team_list.add(tournamentTeamList);
                            }
                            progressBar.setVisibility(View.GONE);

                            loading_text.setVisibility(View.GONE);

                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                            // A new adapter is set on every successful load, and it shares
                            // tour_team_list with the grid's click listener.
                            adapter = new Tournament_Team_Adapter(tour_team_list, Tournament_Teams.this);
                            recyclerView.setAdapter(adapter);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // networkResponse is null for timeouts and connection errors; the catch
                        // then leaves statusCode at 0.
                        statusCode = 0;
                        try {
                            statusCode = error.networkResponse.statusCode;
                            Log.d("", "" + statusCode);

                        } catch (Exception e) {

                        }

                        // Every error clears the spinner and touch block, so the screen does not
                        // stay locked; the last branch takes any error of a type not listed.
                        if (error instanceof TimeoutError) {
                            progressBar.setVisibility(View.GONE);
                            loading_text.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(Tournament_Teams.this, statusCode);

                        } else if (error instanceof AuthFailureError) {
                            //Indicates that there was an authentication failure.
                            progressBar.setVisibility(View.GONE);
                            loading_text.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(Tournament_Teams.this, statusCode);
                        } else if (error instanceof ServerError) {
                            //Indicates that there was an error on the server.
                            progressBar.setVisibility(View.GONE);
                            loading_text.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(Tournament_Teams.this, statusCode);
                        } else if (error instanceof NetworkError) {
                            //Indicates that there was network error while performing the request.
                            progressBar.setVisibility(View.GONE);
                            loading_text.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(Tournament_Teams.this, statusCode);
                        } else if (error instanceof ParseError) {
                            //Indicates that the server response could not be parsed.
                            progressBar.setVisibility(View.GONE);
                            loading_text.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(Tournament_Teams.this, statusCode);
                        } else { // any other VolleyError, such as an error status without a body
                            progressBar.setVisibility(View.GONE);
                            loading_text.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(Tournament_Teams.this, statusCode);
                        }
                    }
                });
        // Volley waits Constants.time_out_time ms for the first attempt and then applies its
        // default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.time_out_time, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Sent through the app's one shared request queue.
        VolleySingleton.getInstance(Tournament_Teams.this).addToRequestQueue(stringRequest);

    }

    @Override
    public void onBackPressed() {
        // Back just finishes this screen. The menu opens it from the squads tile and has already
        // finished itself by then, so back lands on the screen beneath that menu.
        finish();
    }
}
