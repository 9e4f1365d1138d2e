/*
 * Shows the leaderboard of a tour's match, fetched over HTTP for the tour held in Home.tour_id.
 * onCreateView locks the activity to portrait and binds the views, then either calls Load() at
 * once or, without a connection, shows a non-cancelable dialog that turns on Wi-Fi and calls
 * Load() after Constants.time_run_intervel, or finishes the activity. Load() shows a spinner,
 * makes the window ignore touches and queues a Volley string request. The success listener turns
 * the "data" array into LeaderList rows for a LeaderAdapter, and the error listener passes the
 * HTTP status to CheckNetwork.Check_errors_in_API. Each completion path hides the spinner and
 * clears FLAG_NOT_TOUCHABLE, or the screen would stay locked.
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
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.solmenix.fantasy.psl.DataModel.LeaderList;
import com.solmenix.fantasy.psl.R;
import com.solmenix.fantasy.psl.adapter.LeaderAdapter;
import com.solmenix.fantasy.psl.ui.activity.Home;
import com.solmenix.fantasy.psl.utils.CheckNetwork;
import com.solmenix.fantasy.psl.utils.Constants;
import com.solmenix.fantasy.psl.utils.VolleySingleton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LastMatchLeaderBoard extends Fragment {

    RecyclerView recyclerView;
    private List<LeaderList> leaderlist;
    private ProgressBar progressBar;
    RecyclerView.Adapter adapter;
    TextView first_leader_loading_text, no_record;


    /**
     * Set from each row's match_name, so after the loop it holds the last row's value; it stays
     * null when the array is empty and no earlier response set it.
     */
    String match_name_from_api;

    TextView match_name;
    /**
     * HTTP status of the latest failed response; it keeps its previous value (0 before any) when
     * the error carries no networkResponse.
     */
    int statusCode;

    public LastMatchLeaderBoard() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_first, container, false);
        no_record=view.findViewById(R.id.no_data_found_text);
        match_name = view.findViewById(R.id.last_match_name);
        // Applies to the whole hosting activity, not just this fragment.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        progressBar = view.findViewById(R.id.progressBar_cyclic);
        first_leader_loading_text=view.findViewById(R.id.first_leader_loading_text);
        recyclerView = view.findViewById(R.id.tabrecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Load() runs only after the views above are bound, since it touches progressBar, the
        // loading text and the recycler.
        if (CheckNetwork.isInternetAvailable(getContext()))
            {
               Load();
            }
        else
        {

            // setCancelable(false) means back or an outside tap can't dismiss it; the user must
            // pick retry or quit.
            AlertDialog.Builder alert_dialog_box = new AlertDialog.Builder(getContext());
            alert_dialog_box.setTitle(getResources().getString(R.string.info_title))
                    .setCancelable(false)
                    .setMessage(R.string.network_error_msg)
                    .setPositiveButton(getResources().getString(R.string.turn_on_wifi_alert_btn), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Any exception in this block is swallowed; if it comes before
                            // postDelayed, no retry is scheduled and the dialog is already gone.
                            try {
                                WifiManager wifi = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                                wifi.setWifiEnabled(true);
                                Toast.makeText(getActivity(), "" + getResources().getString(R.string.turning_on_wifi_toast), Toast.LENGTH_SHORT).show();
                                progressBar.setVisibility(View.VISIBLE);
                                first_leader_loading_text.setVisibility(View.VISIBLE);
                                // Touches are blocked during the wait so the screen ignores taps
                                // until the retry.
                                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                // The Handler is made in a click callback on the main thread, so
                                // the Runnable also runs there; if time_run_intervel were 3000,
                                // Load() would run three seconds after the tap.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The fragment may have been detached during the delay;
                                        // without this check getActivity() below would be null.
                                        if (getActivity() == null) return;
                                        // Ends the wait's loading state; Load() then shows the
                                        // spinner and blocks touches again until its request ends.
                                        progressBar.setVisibility(View.GONE);
                                        first_leader_loading_text.setVisibility(View.GONE);
                                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        Load();
                                    }
                                }, Constants.time_run_intervel);
                            } catch (Exception e) {
                            }
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.cancel_alert_btn), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining closes the whole hosting activity, not only this fragment.
                            getActivity().finish();
                        }
                    });
            AlertDialog alert = alert_dialog_box.create();
            alert.show();

        }

        return view;
    }

    /**
     * Needs onCreateView to have bound the views and the fragment to be attached, since it calls
     * getActivity() before any null check. Each call queues a fresh request; an earlier one still
     * in flight is not cancelled, and whichever responds last sets the adapter.
     */
    public void Load() {
        progressBar.setVisibility(View.VISIBLE);
        first_leader_loading_text.setVisibility(View.VISIBLE);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // GET URL built from the base, the match-wise path and the tour id plus a slash; for
        // tour_id 7 it ends in .../7/.
        StringRequest stringRequest = new StringRequest(Constants.BASE_URL + Constants.get_match_wise_leader_board + Home.tour_id +"/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A response can arrive after the fragment is detached; returning here
                        // avoids touching a null activity.
                        if (getActivity() == null) return;
                        // A new list per response, so a repeated Load() replaces the rows rather
                        // than appending.
                        leaderlist = new ArrayList<>();
                        Log.d("Last match ", ""+response);
                        try {
                            JSONObject jObject = new JSONObject(response);
                            // A body that isn't JSON, or lacks a "data" array, throws here and
                            // goes to the catch below.
                            JSONArray jArray = jObject.getJSONArray("data");
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject jsonObject = jArray.getJSONObject(i);
                                // Any missing key or non-integer points, is_your_position or
                                // position throws JSONException, which drops the whole response:
                                // rows already parsed are never shown.
                                LeaderList leader = new LeaderList(
                                        jsonObject.getString("name"),
                                        jsonObject.getInt("points"),
                                        jsonObject.getInt("is_your_position"),
                                        jsonObject.getInt("position"),
                                        jsonObject.getString("fb_id"),
                                        jsonObject.getString("country"),
                                        jsonObject.getString("profile_pic")



                                );
                                match_name_from_api = jsonObject.getString("match_name");
                                leaderlist.add(leader);
                            }
                            // An empty array shows the no-record text, then still falls through to
                            // the common code below, which sets an empty adapter.
                            if (jArray.length()==0)
                            {
                                progressBar.setVisibility(View.GONE);
                                first_leader_loading_text.setVisibility(View.GONE);
                                try {
                                    // Only a guard: onResponse returns first once the fragment
                                    // is detached, so getActivity() is set here.
                                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                } catch (Exception e) { }
                                no_record.setVisibility(View.VISIBLE);
                            }

                                // Runs for both empty and non-empty data: shows the match name,
                                // ends the loading state and binds the parsed rows.
                                match_name.setVisibility(View.VISIBLE);
                                match_name.setText(match_name_from_api);
                                progressBar.setVisibility(View.GONE);
                                first_leader_loading_text.setVisibility(View.GONE);
                                try {
                                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                } catch (Exception e) { }

                                //creating recyclerView adapter
                                adapter = new LeaderAdapter(leaderlist, getContext());
                                //setting adapter to recyclerView
                                recyclerView.setAdapter(adapter);
                        } catch (JSONException e) {
                             // Parsing failed: only the loading state is ended, so neither
                             // no_record nor a new adapter is shown and the recycler keeps
                             // whatever it had.
                             progressBar.setVisibility(View.GONE);
                             first_leader_loading_text.setVisibility(View.GONE);
                             getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            e.printStackTrace();
                        }
                        Log.d("Responce", response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) return;

                try {
                    // networkResponse is null for errors with no HTTP reply, such as a timeout or
                    // no connection; the NullPointerException is swallowed and statusCode keeps
                    // its old value, e.g. 0 on a first failure.
                    statusCode = error.networkResponse.statusCode;
                    Log.d("", statusCode + "");
                }
                catch (Exception ee)
                {}


                // Every branch does the same cleanup; the last one also takes any error type not
                // listed here.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {

                    progressBar.setVisibility(View.GONE);
                    first_leader_loading_text.setVisibility(View.GONE);
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    CheckNetwork.Check_errors_in_API(getActivity(),statusCode);
                } else if (error instanceof AuthFailureError) {
                    progressBar.setVisibility(View.GONE);
                    first_leader_loading_text.setVisibility(View.GONE);
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    CheckNetwork.Check_errors_in_API(getActivity(),statusCode);

                } else if (error instanceof ServerError) {
                    progressBar.setVisibility(View.GONE);
                    first_leader_loading_text.setVisibility(View.GONE);
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    CheckNetwork.Check_errors_in_API(getActivity(),statusCode);


                } else if (error instanceof NetworkError) {
                    progressBar.setVisibility(View.GONE);
                    first_leader_loading_text.setVisibility(View.GONE);
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    CheckNetwork.Check_errors_in_API(getActivity(),statusCode);

                } else { // a ParseError or any other VolleyError
                    progressBar.setVisibility(View.GONE);
                    first_leader_loading_text.setVisibility(View.GONE);
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    CheckNetwork.Check_errors_in_API(getActivity(),statusCode);

                }

            }
        });
        // Each attempt waits Constants.time_out_time milliseconds, with Volley's default retry
        // count and backoff multiplier.
        RetryPolicy policy = new DefaultRetryPolicy(Constants.time_out_time, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        // Sent through the app's shared request queue.
        VolleySingleton.getInstance(getContext()).addToRequestQueue(stringRequest);

    }

    public void on_error(String details, int status_code)
    {
    }

    /**
     * Shows a "No Record Found." dialog whose only button finishes the hosting activity; it is
     * cancelable by default, so back dismisses it without finishing.
     */
    public void data_null_notify()
    {

        AlertDialog.Builder alert_dialog_box = new AlertDialog.Builder(getContext());
        alert_dialog_box.setTitle(getResources().getString(R.string.info_title))
                .setMessage("No Record Found.")
                .setNegativeButton(getResources().getString(R.string.cancel_alert_btn), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        getActivity().finish();

                    }
                });
        AlertDialog alert = alert_dialog_box.create();
        alert.show();
    }
}
