/*
 * Shows every tournament from the server in a RecyclerView and opens TournamentMenu for the tapped
 * one. onCreate takes the user id and token from intent extras, or else from the "MyPrefs"
 * preferences. It then starts loading_tournaments if a connection is available, or otherwise hands
 * over to CheckNetwork.on_off_wifi. loading_tournaments replaces myList with the parsed
 * tournaments and builds a matching TournamentList for the adapter in the same order. The click
 * handler reads myList by position and passes the tournament's id, name and submission flag, with
 * the user id and token, as extras.
 */
package com.solmenix.fantasy.psl.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chootdev.recycleclick.RecycleClick;
import com.solmenix.fantasy.psl.DataModel.ModelGetTournamentsResponse;
import com.solmenix.fantasy.psl.DataModel.TournamentList;
import com.solmenix.fantasy.psl.DataModel.TournamentModel;
import com.solmenix.fantasy.psl.R;
import com.solmenix.fantasy.psl.adapter.TournamentAdapter;
import com.solmenix.fantasy.psl.utils.CheckNetwork;
import com.solmenix.fantasy.psl.utils.Constants;
import com.solmenix.fantasy.psl.utils.VolleySingleton;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists all tournaments; a tapped row opens that tournament's menu. Opened from a push
 * notification it gets no extras, so the login is then read from "MyPrefs".
 */
public class DisplayAllTournament extends AppCompatActivity {
    RecyclerView recyclerView;
    List<TournamentModel> myList = new ArrayList<>();
    /**
     * statusCode keeps the last HTTP status seen by the error listener. It starts at 0 and is
     * never reset, so an error without a response reports the previous status, or 0 if none has
     * arrived yet.
     */
    int user_id, statusCode;
    String token;
    TextView loading_text, no_data_found;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_all_tournament);

        SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // The extra is used when present; otherwise the saved id is used, and 0 if none was ever
        // saved.
        user_id = getIntent().getIntExtra("user_id", prefs.getInt("user_id", 0));
        // hasExtra is checked because getStringExtra has no default-value form; with neither
        // source the token is the empty string.
        token = getIntent().hasExtra("token") ? getIntent().getStringExtra("token") : prefs.getString("token", "");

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

        progressBar = findViewById(R.id.progressBar_cyclic);
        loading_text = findViewById(R.id.tournament_loading_text);
        no_data_found = findViewById(R.id.tournament_no_text);
        recyclerView = findViewById(R.id.recycler_tournament);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // With no connection nothing is requested, and the list stays empty with no retry from
        // this screen.
        if (CheckNetwork.isInternetAvailable(this)) {
            loading_tournaments();
        } else {
            CheckNetwork.on_off_wifi(this);
        }

        // position indexes myList, in the order the adapter shows the rows.
        RecycleClick.addTo(recyclerView).setOnItemClickListener(new RecycleClick.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // No row can be tapped before the first response, because the adapter is only set
                // in onResponse, at the same moment myList is filled.
                TournamentModel tour = myList.get(position);
                Intent i = new Intent(DisplayAllTournament.this, TournamentMenu.class);
                i.putExtra("tour_name", tour.getTournament_name());
                i.putExtra("user_id", user_id);
                i.putExtra("tournament_id", tour.getId());
                i.putExtra("allow", tour.getAllow_team_submission());
                i.putExtra("token", token);
                startActivity(i);
            }
        });
    }

    /**
     * Fetches all tournaments and fills the list; the spinner shows and touches are blocked until
     * a response or an error arrives.
     */
    public void loading_tournaments() {
        progressBar.setVisibility(View.VISIBLE);
        loading_text.setVisibility(View.VISIBLE);
        // Touches on the whole window stay blocked until one of the two listeners clears this
        // flag, so both paths below must clear it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        StringRequest stringRequest = new StringRequest(Constants.NEW_BASE_URL + Constants.NEW_GET_ALL_TOUR_V2,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ModelGetTournamentsResponse res = new Gson().fromJson(response, ModelGetTournamentsResponse.class);
                        // A missing list becomes an empty one, so the loop, the empty-state check
                        // and later clicks all work on a non-null list.
                        myList = res.getTournamentModelList() == null ? new ArrayList<TournamentModel>() : res.getTournamentModelList();
                        // One TournamentList row is built per model, in the same order, so row i
                        // and myList.get(i) are the same tournament; with three tournaments,
                        // tapping row 2 opens myList.get(2).
                        List<TournamentList> tour_list = new ArrayList<>();
                        for (TournamentModel m : myList) {
                            tour_list.add(new TournamentList(m.getTournament_name(), m.getAllow_team_submission(),
                                    m.getIs_new(), m.getIs_featured(), m.getShow_points_table()));
                        }
                        // The no-data text shows only when the server returned zero tournaments.
                        no_data_found.setVisibility(tour_list.isEmpty() ? View.VISIBLE : View.GONE);
                        recyclerView.setAdapter(new TournamentAdapter(tour_list, DisplayAllTournament.this));
                        progressBar.setVisibility(View.GONE);
                        loading_text.setVisibility(View.GONE);
                        // Touches come back only after the adapter is set, so no tap lands on the
                        // list before its rows exist.
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // networkResponse is null for timeouts and connection errors.
                        if (error.networkResponse != null) {
                            statusCode = error.networkResponse.statusCode;
                        }
                        // Every error, an error status without a body too, ends the wait.
                        progressBar.setVisibility(View.GONE);
                        loading_text.setVisibility(View.GONE);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        // The status passed is this error's, or an earlier one if this error
                        // carried no response; on a fresh screen a timeout passes 0.
                        CheckNetwork.Check_errors_in_API(DisplayAllTournament.this, statusCode);
                    }
                });
        // Volley delivers both callbacks on the main thread, which is why they update views
        // directly.
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
}
