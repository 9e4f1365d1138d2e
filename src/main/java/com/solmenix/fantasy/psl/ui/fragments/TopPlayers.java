/*
 * Shows a team's top batsmen and top bowlers in two horizontal rows, both loaded from one server
 * request. onCreateView takes the tournament and team ids from static fields of Tournament_Players
 * and binds the views. It then either fetches at once or shows a no-internet dialog that can turn
 * Wi-Fi on and retry after a delay, or finish the activity. getTopPlayers sets a loading state
 * (spinner, loading text, untouchable window) and queues a Volley GET. Its success callback parses
 * the JSON with org.json into two lists, each shown through its own Tournament_players_Adapter,
 * and a JSONException or any Volley error clears the loading state instead.
 */
package com.solmenix.fantasy.psl.ui.fragments;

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
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.solmenix.fantasy.psl.DataModel.PlayersList;
import com.solmenix.fantasy.psl.R;
import com.solmenix.fantasy.psl.adapter.Tournament_players_Adapter;
import com.solmenix.fantasy.psl.ui.activity.Tournament_Players;
import com.solmenix.fantasy.psl.utils.CheckNetwork;
import com.solmenix.fantasy.psl.utils.Constants;
import com.solmenix.fantasy.psl.utils.VolleySingleton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopPlayers extends Fragment {


    /**
     * adapter serves the batsmen row and bowler_adapter the bowlers row; both are rebuilt on every
     * successful response.
     */
    RecyclerView.Adapter adapter,bowler_adapter;

    /**
     * playersLists holds batsmen and b_playersLists bowlers; both are recreated inside onResponse
     * rather than when the request is made.
     */
    private List<PlayersList> playersLists,b_playersLists;

    /**
     * recyclerView shows batsmen and bowler_recyclerView shows bowlers, each scrolling
     * horizontally.
     */
    RecyclerView recyclerView,bowler_recyclerView;
    private ProgressBar progressBar;

    /**
     * nodata is shown only when the batsmen array is empty; the number of bowlers is not checked.
     */
    TextView nodata,top_player_loading_text;

    /**
     * The ids are set once in onCreateView and used to build the URL. statusCode keeps the last
     * error's HTTP status, or its earlier value (0 at first) when an error has no network
     * response.
     */
    int tournament_id,team_id,statusCode;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle bundle) {
        View v = inflater.inflate(R.layout.fragment_top_players, container, false);
        // The portrait lock keeps the activity from being recreated by rotation while the request
        // is running.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // These static fields must already be set when this view is created, since the URL is
        // built from them.
        tournament_id = Tournament_Players.tour_id;
        team_id = Tournament_Players.team_id;

        nodata = v.findViewById(R.id.no_data_found_text);

        recyclerView = v.findViewById(R.id.top_player_recycler);
        bowler_recyclerView = v.findViewById(R.id.top_player_recycler_2);

        // The third argument false keeps the items in normal, not reversed, order.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        bowler_recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        progressBar = v.findViewById(R.id.progressBar_cyclic);
        top_player_loading_text = v.findViewById(R.id.top_players_loading_text);

        if (CheckNetwork.isInternetAvailable(getContext())) //returns true if internet available
        {
            getTopPlayers();

        }else{

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(getResources().getString(R.string.info_title));
            // Not cancelable, so the user must pick retry or leave.
            builder.setCancelable(false);
            builder.setMessage(R.string.network_error_msg);
            builder.setPositiveButton(getResources().getString(R.string.turn_on_wifi_alert_btn), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Any exception here is swallowed; then no retry is scheduled and the rows
                    // stay empty.
                    try{
                        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        // This only requests that Wi-Fi be turned on; the link may not be up when
                        // the delayed fetch runs.
                        wifiManager.setWifiEnabled(true);
                        Toast.makeText(getActivity(), "" + getResources().getString(R.string.turning_on_wifi_toast), Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.VISIBLE);
                        top_player_loading_text.setVisibility(View.VISIBLE);
                        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                        // Bound to the main thread's looper because onClick runs there, so the
                        // delayed run() may touch views.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() == null) return;

                                // Runs after a fixed 7000 ms even if the connection is not up yet.
                                // The wait's spinner and touch block end first, and getTopPlayers
                                // sets its own again until its request ends.
                                progressBar.setVisibility(View.GONE);
                                top_player_loading_text.setVisibility(View.GONE);
                                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                getTopPlayers();


                            }
                        },Constants.time_run_intervel);

                    }catch (Exception e){}



                }
            });

            builder.setNegativeButton(getResources().getString(R.string.cancel_alert_btn), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancelling closes the hosting activity rather than only this fragment.
                    getActivity().finish();


                }
            });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        }

        return v;

    }

    /**
     * Fetches the top batsmen and bowlers of the team. The loading state is cleared on a parse
     * result, on a JSON error, or on any Volley error.
     */
    public void getTopPlayers() {

        // Cleared again on a successful parse, on a JSONException and in every error branch.
        progressBar.setVisibility(View.VISIBLE);
        top_player_loading_text.setVisibility(View.VISIBLE);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);


        // For tournament_id 12 and team_id 3 this ends in TOURNAMENT_TEAMS_TOP_PLAYERS + "12/3/".
        String url = Constants.NEW_BASE_URL + Constants.TOURNAMENT_TEAMS_TOP_PLAYERS + tournament_id+"/"+team_id+"/";

        StringRequest stringRequest = new StringRequest(Request.Method.GET,url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Skips all work when the fragment has lost its activity before the answer
                        // arrived.
                        if (getActivity() == null) return;

                        Log.d("va",response);

                        // Fresh lists for each response, so a second fetch never appends to the
                        // first one's players.
                        playersLists = new ArrayList<PlayersList>();
                        b_playersLists = new ArrayList<PlayersList>();
                        try {
                            // Expects {"data":{"batsmen":[...],"bowlers":[...]}}; a missing key or
                            // a wrong type throws JSONException and jumps to the catch below.
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject o = jsonObject.getJSONObject("data");
                            JSONArray Batsman = o.getJSONArray("batsmen");
                            JSONArray bowler = o.getJSONArray("bowlers");
                            Log.d("batsmen", Batsman.toString());

                            // An empty batsmen array clears the loading state and shows nodata but
                            // does not return: the batsmen loop runs zero times, and any bowlers
                            // are still parsed and shown.
                            if (Batsman.length() == 0) {

                                progressBar.setVisibility(View.GONE);
                                top_player_loading_text.setVisibility(View.GONE);
                                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                                nodata.setVisibility(View.VISIBLE);

                                }
                        for (int i = 0; i < Batsman.length(); i++) {
                            JSONObject playersjson = Batsman.getJSONObject(i);

                            // The role is read from the "playing_role" key and the price as a
                            // string; a missing key, or an id_player that is not a number, throws
                            // and stops parsing at this element.
                            PlayersList list = new PlayersList(

                                    playersjson.getInt("id_player"),
                                    playersjson.getString("batting_style"),
                                    playersjson.getString("bowling_style"),
                                    playersjson.getString("player_img"),
                                    playersjson.getString("player_name"),
                                    playersjson.getString("playing_role"),
                                    playersjson.getString("price")
                            );

                            playersLists.add(list);
                        }

                        // The batsmen row is set before the bowlers are parsed, so a JSONException
                        // in the bowlers loop leaves the batsmen shown and the bowlers row without
                        // an adapter.
                        adapter = new Tournament_players_Adapter(playersLists, getContext());
                        recyclerView.setAdapter(adapter);


                        // Each bowler element is read with the same seven keys as a batsman.
                        for (int j = 0; j < bowler.length(); j++) {
                            JSONObject playersjson = bowler.getJSONObject(j);

                            PlayersList list = new PlayersList(
                                    playersjson.getInt("id_player"),
                                    playersjson.getString("batting_style"),
                                    playersjson.getString("bowling_style"),
                                    playersjson.getString("player_img"),
                                    playersjson.getString("player_name"),
                                    playersjson.getString("playing_role"),
                                    playersjson.getString("price")
                            );

                            b_playersLists.add(list);
                        }

                        bowler_adapter = new Tournament_players_Adapter(b_playersLists, getContext());
                        bowler_recyclerView.setAdapter(bowler_adapter);



                        // Reached only when both arrays parsed without error.
                        progressBar.setVisibility(View.GONE);
                        top_player_loading_text.setVisibility(View.GONE);
                        try {
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }catch (Exception e){}



                    } catch (JSONException e) {
                        // On a JSONException the loading state ends but nodata stays hidden, so
                        // the screen shows whatever rows were already set.
                        progressBar.setVisibility(View.GONE);
                        top_player_loading_text.setVisibility(View.GONE);
                        try {
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }catch (Exception j){}

                        e.printStackTrace();
                    }

                        // Runs after the try block whether parsing succeeded or failed.
                        Log.d("Responce", response);

                                              }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (getActivity() == null) return;


                        try{
                            // Throws and is swallowed when networkResponse is null, as for a
                            // timeout, so statusCode keeps its previous value.
                            statusCode = volleyError.networkResponse.statusCode;


                            Log.d("",""+statusCode);

                        }catch (Exception e){}


                        // The last branch also takes any other VolleyError type.
                        if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {

                            CheckNetwork.Check_errors_in_API(getActivity(),statusCode);
                            progressBar.setVisibility(View.GONE);
                            top_player_loading_text.setVisibility(View.GONE);
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        } else if (volleyError instanceof AuthFailureError) {

                            CheckNetwork.Check_errors_in_API(getActivity(),statusCode);
                            progressBar.setVisibility(View.GONE);
                            top_player_loading_text.setVisibility(View.GONE);
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        } else if (volleyError instanceof ServerError) {

                            CheckNetwork.Check_errors_in_API(getActivity(),statusCode);
                            progressBar.setVisibility(View.GONE);
                            top_player_loading_text.setVisibility(View.GONE);
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        } else if (volleyError instanceof NetworkError) {
                            CheckNetwork.Check_errors_in_API(getActivity(),statusCode);
                            progressBar.setVisibility(View.GONE);
                            top_player_loading_text.setVisibility(View.GONE);
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        } else { // a ParseError or any other VolleyError

                            CheckNetwork.Check_errors_in_API(getActivity(),statusCode);
                            progressBar.setVisibility(View.GONE);
                            top_player_loading_text.setVisibility(View.GONE);
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }

                    }
                }
        );

        // Initial timeout from Constants.time_out_time in milliseconds, with Volley's default
        // retry count and backoff multiplier, so one timed-out attempt can be repeated before
        // onErrorResponse runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.time_out_time,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the app-wide Volley queue from VolleySingleton, created from this fragment's
        // context.
        VolleySingleton.getInstance(getContext()).addToRequestQueue(stringRequest);


    }






}
