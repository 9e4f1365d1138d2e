/*
 * Shows a monthly leaderboard fetched from a fixed URL ending in LEADERBOARD_MONTHLY followed by
 * "1/". onCreateView locks the activity to portrait, binds the views and either calls Load() or,
 * without a connection, shows a non-cancelable dialog that enables Wi-Fi and retries after
 * Constants.time_run_intervel, or finishes the activity. Load() shows a spinner, makes the window
 * ignore touches and queues a Volley string request whose listeners end that state on every path.
 * Success builds five-field LeaderList rows from the "data" array into a LeaderAdapter; errors
 * pass the HTTP status to CheckNetwork.Check_errors_in_API.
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
import com.solmenix.fantasy.psl.utils.CheckNetwork;
import com.solmenix.fantasy.psl.utils.Constants;
import com.solmenix.fantasy.psl.utils.VolleySingleton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MonthlyBoard extends Fragment {

    RecyclerView recyclerView;
    /**
     * Rebuilt on each response, so repeated loads replace rows rather than append.
     */
    private List<LeaderList> mleaderlist;
    private ProgressBar progressBar;
    RecyclerView.Adapter adapter;
    TextView second_leader_loading_text, no_record;
    /**
     * HTTP status of the latest failed response; unchanged (0 before any) when an error has no
     * networkResponse.
     */
    int statusCode;

    public MonthlyBoard() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_second, container, false);
        // Locks the whole hosting activity, not only this fragment, to portrait.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        no_record = view.findViewById(R.id.no_data_found_text);

        progressBar = view.findViewById(R.id.progressBar_cyclic);
        second_leader_loading_text = view.findViewById(R.id.second_leader_loading_text);


        recyclerView = view.findViewById(R.id.tab2recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));


        // Load() comes after the views are bound because it uses the spinner, loading text and
        // recycler.
        if (CheckNetwork.isInternetAvailable(getContext())) {
            Load();
        } else {

            // Cannot be dismissed by back or an outside tap; the user must choose retry or quit.
            AlertDialog.Builder alert_dialog_box = new AlertDialog.Builder(getContext());
            alert_dialog_box.setTitle(getResources().getString(R.string.info_title))
                    .setCancelable(false)
                    .setMessage(R.string.network_error_msg)
                    .setPositiveButton(getResources().getString(R.string.turn_on_wifi_alert_btn), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Exceptions here are swallowed; one thrown before postDelayed leaves
                            // no retry scheduled.
                            try {
                                WifiManager wifi = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                                wifi.setWifiEnabled(true);
                                Toast.makeText(getActivity(), "" + getResources().getString(R.string.turning_on_wifi_toast), Toast.LENGTH_SHORT).show();
                                progressBar.setVisibility(View.VISIBLE);
                                second_leader_loading_text.setVisibility(View.VISIBLE);
                                // Touches stay blocked for the whole wait, so the screen ignores
                                // taps until the retry.
                                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                // The Handler belongs to the main thread's looper, as the click
                                // runs there, so the Runnable runs on the UI thread after
                                // time_run_intervel milliseconds.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Skips the retry if the fragment was detached during the
                                        // delay, when getActivity() would be null.
                                        if (getActivity() == null) return;
                                        // Ends the wait's loading state; Load() then shows the
                                        // spinner and blocks touches again until its request ends.
                                        progressBar.setVisibility(View.GONE);
                                        second_leader_loading_text.setVisibility(View.GONE);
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

                            // Closes the whole hosting activity.
                            getActivity().finish();

                        }
                    });
            AlertDialog alert = alert_dialog_box.create();
            alert.show();

        }
        return view;
    }


    /**
     * Requires bound views and an attached fragment, since getActivity() is used before any null
     * check; every call queues a new request and none is cancelled.
     */
    public void Load() {
        progressBar.setVisibility(View.VISIBLE);
        second_leader_loading_text.setVisibility(View.VISIBLE);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // Unlike the match board, the URL has no tour id; its last segment is always "1/".
        StringRequest stringRequest = new StringRequest(Constants.BASE_URL + Constants.LEADERBOARD_MONTHLY + "1/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A late response after detach returns here instead of touching a null
                        // activity.
                        if (getActivity() == null) return;
                        Log.d("value", response);
                        mleaderlist = new ArrayList<>();

                        try {
                            JSONObject jObject = new JSONObject(response);
                            // Missing "data" or a body that isn't JSON throws and lands in the
                            // catch below.
                            JSONArray jArray = jObject.getJSONArray("data");
                            // An empty array ends the loading state and shows no_record here, then
                            // continues: the loop is skipped and the code below binds an empty
                            // adapter and repeats the cleanup.
                            if (jArray.length() == 0) {
                                progressBar.setVisibility(View.GONE);
                                second_leader_loading_text.setVisibility(View.GONE);
                                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                                no_record.setVisibility(View.VISIBLE);

                            }
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject jsonObject = jArray.getJSONObject(i);

                                // Five values only, with no position fields; a missing key or
                                // non-integer points throws and drops the whole response, so no
                                // rows are shown.
                                LeaderList leader = new LeaderList(
                                        jsonObject.getString("name"),
                                        jsonObject.getInt("points"),
                                        jsonObject.getString("fb_id"),
                                        jsonObject.getString("country"),
                                        jsonObject.getString("profile_pic")

                                );
                                mleaderlist.add(leader);
                            }
                            //creating recyclerView adapter
                            adapter = new LeaderAdapter(mleaderlist, getContext());
                            //setting adapter to recyclerView
                            recyclerView.setAdapter(adapter);
                            // Ends the loading state once the rows are bound; reached for empty
                            // data too, where it repeats the earlier cleanup.
                            progressBar.setVisibility(View.GONE);
                            second_leader_loading_text.setVisibility(View.GONE);
                            try {
                                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            }
                            catch (Exception e)
                            { }
                        } catch (JSONException e) {
                            // On a parse failure only the loading state ends; no_record stays
                            // hidden and the recycler keeps any earlier adapter.
                            progressBar.setVisibility(View.GONE);
                            second_leader_loading_text.setVisibility(View.GONE);
                            try {
                                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            }
                            catch (Exception e2)
                            { }
                            e.printStackTrace();
                        }
                        Log.d("Responce", response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Skips handling when the fragment is already detached.
                if (getActivity() == null) return;

                try {
                    // Throws NullPointerException when there is no HTTP reply, as with a timeout
                    // or no connection; the catch leaves statusCode as it was, e.g. 0 on a first
                    // failure.
                    statusCode = error.networkResponse.statusCode;
                    Log.d("", statusCode + "");
                } catch (Exception ee) {
                }

                // The last branch also takes any error type not listed here.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {

                    // Each branch reports the status first, then hides the spinner and loading
                    // text and restores touches, so the order and effects are the same for every
                    // error type.
                    CheckNetwork.Check_errors_in_API(getActivity(), statusCode);
                    progressBar.setVisibility(View.GONE);
                    second_leader_loading_text.setVisibility(View.GONE);
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                } else if (error instanceof AuthFailureError) {
                    CheckNetwork.Check_errors_in_API(getActivity(), statusCode);

                    progressBar.setVisibility(View.GONE);
                    second_leader_loading_text.setVisibility(View.GONE);
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                } else if (error instanceof ServerError) {
                    CheckNetwork.Check_errors_in_API(getActivity(), statusCode);

                    progressBar.setVisibility(View.GONE);
                    second_leader_loading_text.setVisibility(View.GONE);
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);


                } else if (error instanceof NetworkError) {
                    CheckNetwork.Check_errors_in_API(getActivity(), statusCode);

                    progressBar.setVisibility(View.GONE);
                    second_leader_loading_text.setVisibility(View.GONE);
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                } else { // a ParseError or any other VolleyError
                    CheckNetwork.Check_errors_in_API(getActivity(), statusCode);

                    progressBar.setVisibility(View.GONE);
                    second_leader_loading_text.setVisibility(View.GONE);
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                }

            }
        });
        // Each attempt times out after Constants.time_out_time milliseconds; retries and backoff
        // use Volley's defaults.
        RetryPolicy policy = new DefaultRetryPolicy(Constants.time_out_time, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        // Queued through VolleySingleton; the listeners above fire when the request finishes or
        // fails.
        VolleySingleton.getInstance(getContext()).addToRequestQueue(stringRequest);

    }

}
