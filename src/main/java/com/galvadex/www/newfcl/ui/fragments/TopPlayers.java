/*
 * Shows a tournament team's top batsmen and top bowlers in two horizontal lists, filled from a
 * single web API call. onCreateView reads the tournament and team ids from static fields on
 * Tournament_Players. If a connection is found it calls getTopPlayers at once. Otherwise it shows
 * a dialog whose buttons either switch Wi-Fi on and retry after a delay, or close the activity.
 * getTopPlayers shows a spinner and blocks touches on the whole window until the Volley request's
 * success or error callback hides the spinner and unblocks touches again. Both callbacks return
 * early when the fragment is no longer attached to an activity.
 */
package com.galvadex.www.newfcl.ui.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.solmenix.fantasy.psl.DataModel.PlayersList;
import com.galvadex.www.newfcl.R;
import com.solmenix.fantasy.psl.adapter.Tournament_players_Adapter;
import com.galvadex.www.newfcl.ui.activity.Tournament_Players;
import com.galvadex.www.newfcl.utils.Constants;
import com.solmenix.fantasy.psl.utils.CheckNetwork;
import com.solmenix.fantasy.psl.utils.VolleySingleton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopPlayers extends Fragment {

    /**
     * playersLists holds the batsmen and b_playersLists the bowlers; both are replaced by new
     * lists on every successful response, so a retry never appends to entries from an earlier
     * load.
     */
    private List<PlayersList> playersLists, b_playersLists;
    /**
     * Copied from Tournament_Players in onCreateView and placed into the request path, so they
     * must hold their final values before getTopPlayers runs.
     */
    int team_id, tournament_id;
    private ProgressBar progressBar;
    RecyclerView recyclerView, bowler_recyclerView;
    RecyclerView.Adapter adapter, bowler_adapter;
    TextView top_player_loading_text, nodata;
    /**
     * HTTP status of the most recent failed request, reset to 0 at the start of each error
     * callback and passed to CheckNetwork.Check_errors_in_API.
     */
    int statusCode;

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_top_players, container, false);
        // Fixes the host activity to portrait while this view is created.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Read once per view creation, so a later change to the activity's static ids is not
        // picked up until the view is built again.
        tournament_id = Tournament_Players.tour_id;
        team_id = Tournament_Players.team_id;

        nodata = v.findViewById(R.id.no_data_found_text);
        recyclerView = v.findViewById(R.id.top_player_recycler);
        bowler_recyclerView = v.findViewById(R.id.top_player_recycler_2);
        // Both lists scroll sideways; each gets its own layout manager, because a RecyclerView
        // cannot share one.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        bowler_recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        progressBar = v.findViewById(R.id.progressBar_cyclic);
        top_player_loading_text = v.findViewById(R.id.top_players_loading_text);
        // Connectivity is checked only here; when it passes, the request goes out straight away
        // with no dialog.
        if (CheckNetwork.isInternetAvailable(getContext())) //returns true if internet available
        {
            getTopPlayers();
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
            alert.setTitle(getResources().getString(R.string.info_title));
            // Not cancelable, so the user must pick one of the two buttons for the dialog to
            // close.
            alert.setCancelable(false);
            alert.setMessage(R.string.network_error_msg);

            alert.setPositiveButton(getResources().getString(R.string.turn_on_wifi_alert_btn), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    // Any exception thrown inside this block is dropped silently; the steps after
                    // the throwing call are skipped, and the retry may never be scheduled.
                    try {
                        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        // Asks the system to turn Wi-Fi on, then shows the spinner and blocks
                        // touches while the connection has time to come up.
                        wifiManager.setWifiEnabled(true);
                        Toast.makeText(getActivity(), "" + getResources().getString(R.string.turning_on_wifi_toast), Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.VISIBLE);
                        top_player_loading_text.setVisibility(View.VISIBLE);
                        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        // The Handler is created in a click callback on the main thread, so run()
                        // also executes on the main thread after Constants.time_run_intervel
                        // milliseconds.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // The fragment may have been detached during the wait, and the
                                // calls below need a non-null activity.
                                if (getActivity() == null) return;
                                // The wait's spinner and touch block are cleared first, as
                                // getTopPlayers sets them again and the request's own callbacks
                                // hide them when it finishes.
                                progressBar.setVisibility(View.GONE);
                                top_player_loading_text.setVisibility(View.GONE);
                                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                getTopPlayers();
                            }
                        }, Constants.time_run_intervel);
                    } catch (Exception ignored) {
                    }


                }
            });

            // Cancel finishes the whole host activity, not just the dialog.
            alert.setNegativeButton(getResources().getString(R.string.cancel_alert_btn), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    getActivity().finish();
                }
            });

            alert.create().show();
        }
        return v;
    }

    /**
     * Sends one GET for this tournament and team and fills both lists from the reply. Called from
     * onCreateView, or from the delayed retry after Wi-Fi is switched on. Each call shows the
     * spinner and sets FLAG_NOT_TOUCHABLE, which stays set until one of the request's callbacks
     * clears it.
     */
    public void getTopPlayers() {
        progressBar.setVisibility(View.VISIBLE);
        top_player_loading_text.setVisibility(View.VISIBLE);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // The ids form the last two path segments; for example, tournament 5 and team 12 give a
        // URL ending in /5/12/.
        StringRequest stringRequest = new StringRequest("http://api2.scoreboard.example/v2/get_tournament_team_toppers/" + tournament_id + "/" + team_id + "/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Volley can deliver the response after the fragment is detached, and
                        // every step below dereferences getActivity().
                        if (getActivity() == null) return;
                        Log.d("va", response);
                        playersLists = new ArrayList<>();
                        b_playersLists = new ArrayList<>();
                        try {
                            // Expects an object whose "data" object holds "batsmen" and "bowlers"
                            // arrays; if either key is missing, a JSONException is thrown and
                            // handled in the catch below.
                            JSONObject obj = new JSONObject(response);
                            JSONObject jsonObject = obj.getJSONObject("data");
                            JSONArray batsmen = jsonObject.getJSONArray("batsmen");
                            JSONArray bowlers = jsonObject.getJSONArray("bowlers");
                            Log.d("batsmen", batsmen.toString());
                            // With no batsmen, the no-data text is shown and the spinner is hidden
                            // early, but parsing goes on: the bowlers are still read and both
                            // adapters are still set.
                            if (batsmen.length() == 0) {

                                progressBar.setVisibility(View.GONE);
                                top_player_loading_text.setVisibility(View.GONE);
                                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                nodata.setVisibility(View.VISIBLE);
                            }
                            for (int i = 0; i < batsmen.length(); i++) {

                                JSONObject leaderobj = batsmen.getJSONObject(i);
                                // Every entry must carry all seven keys, and id_player must parse
                                // as an int. A missing key throws here and skips the batsmen
                                // adapter, so that list keeps whatever it showed before.
                                PlayersList player = new PlayersList(leaderobj.getInt("id_player"),
                                        leaderobj.getString("batting_style"),
                                        leaderobj.getString("bowling_style"),
                                        leaderobj.getString("player_img"),
                                        leaderobj.getString("player_name"),
                                        leaderobj.getString("playing_role"),
                                        leaderobj.getString("price"));

                                playersLists.add(player);
                            }

                            // Set before the bowlers are parsed, so a bad bowler entry still
                            // leaves the batsmen list on screen.
                            adapter = new Tournament_players_Adapter(playersLists, getContext());
                            recyclerView.setAdapter(adapter);
                            for (int i = 0; i < bowlers.length(); i++) {

                                JSONObject bowlerobj = bowlers.getJSONObject(i);
                                PlayersList player = new PlayersList(bowlerobj.getInt("id_player"),
                                        bowlerobj.getString("batting_style"),
                                        bowlerobj.getString("bowling_style"),
                                        bowlerobj.getString("player_img"),
                                        bowlerobj.getString("player_name"),
                                        bowlerobj.getString("playing_role"),
                                        bowlerobj.getString("price"));

                                b_playersLists.add(player);
                            }

                            // The same adapter class renders both lists; only the data passed in
                            // differs.
                            bowler_adapter = new Tournament_players_Adapter(b_playersLists, getContext());
                            bowler_recyclerView.setAdapter(bowler_adapter);

                            // Reached only after both loops succeed; any failure before this point
                            // is handled by the catch instead.
                            progressBar.setVisibility(View.GONE);
                            top_player_loading_text.setVisibility(View.GONE);
                            // Any exception from clearing the flag is ignored, so the rest of the
                            // callback still runs.
                            try {
                                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            } catch (Exception ignored) {
                            }

                        } catch (JSONException e) {

                            // On malformed JSON the spinner is hidden and touches are restored, so
                            // the screen is not left blocked; the lists keep any adapter that was
                            // set before the failure.
                            progressBar.setVisibility(View.GONE);
                            top_player_loading_text.setVisibility(View.GONE);
                            try {
                                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            } catch (Exception ignored) {
                            }

                            e.printStackTrace();
                        }


                        // Runs after both the success path and the JSON-error path, because the
                        // catch does not return.
                        Log.d("Responce", response);


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Same detach guard as in onResponse; each branch below calls
                        // getActivity().
                        if (getActivity() == null) return;

                        ///Handling Error Code
                        // 0 = no HTTP reply, so a failure without one does not report an earlier
                        // failure's status.
                        statusCode = 0;
                        try {
                            // networkResponse is absent for timeouts and no-connection errors, so
                            // this throws and statusCode stays 0.
                            statusCode = error.networkResponse.statusCode;
                            Log.d("", statusCode + "");
                        } catch (Exception ignored) {
                        }

                        ///Error code handling end here

                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            // Every branch reports statusCode through
                            // CheckNetwork.Check_errors_in_API and then hides the spinner and
                            // restores touches. NoConnectionError is a subclass of NetworkError in
                            // Volley, so it is caught by the first test, and the NetworkError
                            // branch sees only other network failures.
                            CheckNetwork.Check_errors_in_API(getActivity(), statusCode);
                            progressBar.setVisibility(View.GONE);
                            top_player_loading_text.setVisibility(View.GONE);
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                        } else if (error instanceof AuthFailureError) {
                            CheckNetwork.Check_errors_in_API(getActivity(), statusCode);
                            progressBar.setVisibility(View.GONE);
                            top_player_loading_text.setVisibility(View.GONE);
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        } else if (error instanceof ServerError) {
                            CheckNetwork.Check_errors_in_API(getActivity(), statusCode);
                            progressBar.setVisibility(View.GONE);
                            top_player_loading_text.setVisibility(View.GONE);
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        } else if (error instanceof NetworkError) {
                            CheckNetwork.Check_errors_in_API(getActivity(), statusCode);
                            progressBar.setVisibility(View.GONE);
                            top_player_loading_text.setVisibility(View.GONE);
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        } else if (error instanceof ParseError) {
                            CheckNetwork.Check_errors_in_API(getActivity(), statusCode);
                            progressBar.setVisibility(View.GONE);
                            top_player_loading_text.setVisibility(View.GONE);
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        } else {
                            // Any other VolleyError, such as a server error with an empty body.
                            CheckNetwork.Check_errors_in_API(getActivity(), statusCode);
                            progressBar.setVisibility(View.GONE);
                            top_player_loading_text.setVisibility(View.GONE);
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    }
                });

        // Each attempt times out after Constants.time_out_time milliseconds; the retry count and
        // backoff multiplier are Volley's defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.time_out_time, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Sent through the app's shared request queue.
        VolleySingleton.getInstance(getContext()).addToRequestQueue(stringRequest);
    }
}
