/*
 * Shows one team's players for one tournament in a two-column grid, loaded from the server as
 * JSON. onCreateView reads the tournament and team ids from static fields of Tournament_Players
 * and binds the views. It then either calls getplayers at once or, when CheckNetwork reports no
 * internet, shows a dialog whose positive button turns Wi-Fi on and retries after a delay, and
 * whose negative button finishes the activity. getplayers sets a loading state (spinner, loading
 * text, untouchable window) and queues a Volley GET whose success and error callbacks each undo
 * that state, so the screen takes touches again only once the request ends.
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
import android.support.v7.widget.GridLayoutManager;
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
import com.solmenix.fantasy.psl.DataModel.ModelGetPlayersResponse;
import com.solmenix.fantasy.psl.DataModel.PlayersList;
import com.solmenix.fantasy.psl.DataModel.PlayersModel;
import com.solmenix.fantasy.psl.R;
import com.solmenix.fantasy.psl.adapter.Tournament_players_Adapter;
import com.solmenix.fantasy.psl.ui.activity.Tournament_Players;
import com.solmenix.fantasy.psl.utils.CheckNetwork;
import com.solmenix.fantasy.psl.utils.Constants;
import com.solmenix.fantasy.psl.utils.VolleySingleton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Players extends Fragment {


    /**
     * Holds a new Tournament_players_Adapter built on each successful response; the old adapter is
     * replaced rather than updated.
     */
    RecyclerView.Adapter adapter;

    /**
     * Reset to a new empty list at the start of every getplayers call, so a repeated call never
     * appends to earlier results; it is filled in server order before being handed to the adapter.
     */
    private List<PlayersList> playersLists;

    RecyclerView recyclerView;
    private ProgressBar progressBar;

    /**
     * nodata is made visible only when a response carries no players, and nothing here hides it
     * again.
     */
    TextView nodata, player_loading_text;

    /**
     * The ids are copied once when the view is created and are used only to build the request URL.
     * statusCode keeps the HTTP status of the last error that carried a network response;
     * otherwise it keeps its earlier value, 0 at first.
     */
    int tournament_id,team_id,statusCode;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle bundle) {
        View v = inflater.inflate(R.layout.fragment_players, container, false);
        // Locks the hosting activity to portrait, so it is not recreated by rotation while a
        // request is in flight.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Read from static fields of Tournament_Players, so those fields must be set before this
        // view is created, or the URL carries their default values.
        tournament_id = Tournament_Players.tour_id;
        team_id = Tournament_Players.team_id;

        nodata = v.findViewById(R.id.no_data_found_text);
        recyclerView = v.findViewById(R.id.player_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
        progressBar = v.findViewById(R.id.progressBar_cyclic);
        player_loading_text = v.findViewById(R.id.players_loading_text);

        if (CheckNetwork.isInternetAvailable(getContext())) //returns true if internet available
        {
            getplayers();

        }
        else
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(getResources().getString(R.string.info_title));
            // Not cancelable, so back or an outside tap cannot dismiss it; the user must choose
            // retry or leave.
            builder.setCancelable(false);
            builder.setMessage(R.string.network_error_msg);
            builder.setPositiveButton(getResources().getString(R.string.turn_on_wifi_alert_btn), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Any exception in this block is swallowed, for example from a missing
                    // activity or a Wi-Fi manager that refuses, and then no retry is scheduled and
                    // the screen stays empty.
                    try{
                        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        // This only asks the system to turn Wi-Fi on and returns at once; the
                        // connection may still be coming up, which is why the fetch waits.
                        wifiManager.setWifiEnabled(true);
                        Toast.makeText(getActivity(), "" + getResources().getString(R.string.turning_on_wifi_toast), Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.VISIBLE);
                        player_loading_text.setVisibility(View.VISIBLE);
                        // FLAG_NOT_TOUCHABLE stops every touch on the window until it is cleared,
                        // so the wait cannot be interrupted.
                        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                        // A Handler made with no looper binds to the current thread's looper;
                        // onClick runs on the main thread, so run() also runs there and may touch
                        // views.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The fragment may have been detached during the wait; without
                                // this check getActivity() would be null below.
                                if (getActivity() == null) return;

                                // After 7000 ms getplayers runs whether or not Wi-Fi has
                                // connected. The wait's spinner and touch block end first, and
                                // getplayers shows its own again until its request ends.
                                progressBar.setVisibility(View.GONE);
                                player_loading_text.setVisibility(View.GONE);
                                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                getplayers();


                            }
                        },Constants.time_run_intervel);

                    }catch (Exception e){}



                }
            });

            builder.setNegativeButton(getResources().getString(R.string.cancel_alert_btn), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Leaving without a connection closes the whole hosting activity, not just
                    // this fragment.
                    getActivity().finish();


                }
            });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        }


        return v;

    }

    /**
     * Requests the players of tournament_id and team_id. The loading state set here is cleared
     * when the answer or the error arrives.
     */
    public void getplayers() {

        // This loading state is undone in every branch of both callbacks below.
        progressBar.setVisibility(View.VISIBLE);
        player_loading_text.setVisibility(View.VISIBLE);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        playersLists = new ArrayList<>();
        // For tournament_id 12 and team_id 3 this gives NEW_BASE_URL + TOURNAMENT_TEAMS_PLAYERS +
        // "12/3/", including the trailing slash.
        String url = Constants.NEW_BASE_URL + Constants.TOURNAMENT_TEAMS_PLAYERS + tournament_id+"/"+team_id+"/";

        StringRequest stringRequest = new StringRequest(Request.Method.GET,url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Volley can deliver after the user has left; the fragment then has no
                        // activity and no UI work is done.
                        if (getActivity() == null) return;

                        Log.d("value",response);

                        Gson gson = new Gson();
                        ModelGetPlayersResponse responseModel = new ModelGetPlayersResponse();

                        List<PlayersModel> playersModels = new ArrayList<>();
                        // The anonymous TypeToken subclass yields the reflective Type for
                        // ModelGetPlayersResponse, which Gson uses to build the object.
                        Type type = new TypeToken<ModelGetPlayersResponse>() {
                        }.getType();

                        // Replaces the placeholder instances created above; only the player list
                        // read from the parsed model is used.
                        responseModel = gson.fromJson(response, type);
                        playersModels = responseModel.getPlayersModelList();

                        // A null or empty player list ends the loading state and shows the
                        // no-data text instead.
                        if (playersModels != null && playersModels.size() > 0) {
                            // Each PlayersModel becomes a PlayersList carrying the same seven
                            // values in constructor order: id, batting style, bowling style,
                            // image, name, role, price.
                            for (int i = 0; i < playersModels.size(); i++) {
                                PlayersModel model = playersModels.get(i);

                                PlayersList list = new PlayersList(
                                        model.getId_player(),
                                        model.getBatting_style(),
                                        model.getBowling_style(),
                                        model.getPlayer_img(),
                                        model.getPlayer_name(),
                                        model.getPlayer_role(),
                                        model.getPrice()
                                );

                                playersLists.add(list);


                            }

                            adapter = new Tournament_players_Adapter(playersLists, getContext());
                            recyclerView.setAdapter(adapter);
                            progressBar.setVisibility(View.GONE);
                            player_loading_text.setVisibility(View.GONE);
                            try {
                                // Only a guard: onResponse returns first once the fragment is
                                // detached, so getActivity() is set here.
                                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            }catch (Exception e){}
                        } else {
                            progressBar.setVisibility(View.GONE);
                            player_loading_text.setVisibility(View.GONE);
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            // Without it the empty screen would look the same as one still
                            // loading.
                            nodata.setVisibility(View.VISIBLE);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (getActivity() == null) return;


                        try{
                            // networkResponse is null for timeouts and failed connections; the
                            // resulting exception is swallowed, so statusCode keeps its previous
                            // value.
                            statusCode = volleyError.networkResponse.statusCode;


                            Log.d("",""+statusCode);

                        }catch (Exception e){}


                        // Every branch does the same steps; the last one also takes a VolleyError of
                        // any other type.
                        if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {

                            // Passes the activity and the last recorded status code to
                            // CheckNetwork before clearing the loading state.
                            CheckNetwork.Check_errors_in_API(getActivity(),statusCode);
                            progressBar.setVisibility(View.GONE);
                            player_loading_text.setVisibility(View.GONE);
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        } else if (volleyError instanceof AuthFailureError) {

                            CheckNetwork.Check_errors_in_API(getActivity(),statusCode);
                            progressBar.setVisibility(View.GONE);
                            player_loading_text.setVisibility(View.GONE);
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        } else if (volleyError instanceof ServerError) {

                            CheckNetwork.Check_errors_in_API(getActivity(),statusCode);
                            progressBar.setVisibility(View.GONE);
                            player_loading_text.setVisibility(View.GONE);
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        } else if (volleyError instanceof NetworkError) {
                            CheckNetwork.Check_errors_in_API(getActivity(),statusCode);
                            progressBar.setVisibility(View.GONE);
                            player_loading_text.setVisibility(View.GONE);
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        } else { // a ParseError or any other VolleyError

                            CheckNetwork.Check_errors_in_API(getActivity(),statusCode);
                            progressBar.setVisibility(View.GONE);
                            player_loading_text.setVisibility(View.GONE);
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }

                    }
                }
        );

        // Uses Constants.time_out_time as the initial timeout in milliseconds with Volley's
        // default retry count and backoff multiplier, so a timed-out request can be sent once more
        // before the error callback runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.time_out_time,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Sent through the app's shared request queue.
        VolleySingleton.getInstance(getContext()).addToRequestQueue(stringRequest);


    }





}
