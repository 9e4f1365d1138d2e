/*
 * Shows the overall leaderboard for one user in a vertical list, filled from a single web API
 * call. onCreateView reads the user id from a static field on LeaderBoards. It then either calls
 * Load directly or, when offline, shows a dialog whose buttons switch Wi-Fi on and retry after
 * Constants.time_run_intervel, or finish the activity. Load shows a spinner and blocks touches on
 * the window until the Volley request's success or error callback hides the spinner and unblocks
 * touches. On error, the code also shows a toast with the error message and status code before
 * reporting the status through CheckNetwork.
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
import com.solmenix.fantasy.psl.DataModel.LeaderList;
import com.galvadex.www.newfcl.R;
import com.galvadex.www.newfcl.adapter.LeaderAdapter;
import com.galvadex.www.newfcl.utils.Constants;
import com.solmenix.fantasy.psl.ui.activity.LeaderBoards;
import com.solmenix.fantasy.psl.utils.CheckNetwork;
import com.solmenix.fantasy.psl.utils.VolleySingleton;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopUserBoard extends Fragment {

    /**
     * Rebuilt from scratch on each successful response and handed to a new LeaderAdapter.
     */
    private List<LeaderList> leaderlist;
    /**
     * Copied from LeaderBoards.user_id in onCreateView; it is the last path segment of the
     * request, so it must be set before Load runs.
     */
    int user_idd;
    private ProgressBar progressBar;
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    TextView first_leader_loading_text;
    /**
     * Status of the most recent failed request, or 0 when the failure carried no HTTP reply.
     */
    int statusCode;
    TextView no_record;

    @Override

    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_first, container, false);
        no_record = v.findViewById(R.id.no_data_found_text);
        // Read once per view creation; a later change to LeaderBoards.user_id is not seen until
        // the view is built again.
        user_idd = LeaderBoards.user_id;
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        progressBar = v.findViewById(R.id.progressBar_cyclic);
        first_leader_loading_text = v.findViewById(R.id.first_leader_loading_text);
        recyclerView = v.findViewById(R.id.tabrecycler);
        // The default LinearLayoutManager orientation is vertical, unlike the horizontal lists in
        // TopPlayers.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Connectivity is checked only once; when it passes, Load runs with no dialog.
        if (CheckNetwork.isInternetAvailable(getContext())) //returns true if internet available
        {
            Load();
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
            alert.setTitle(getResources().getString(R.string.info_title));
            // Not cancelable, so the dialog closes only through its two buttons.
            alert.setCancelable(false);
            alert.setMessage(R.string.network_error_msg);

            alert.setPositiveButton(getResources().getString(R.string.turn_on_wifi_alert_btn), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    // Any exception in this block is ignored, and the remaining steps, including
                    // the scheduled retry, may be skipped.
                    try {
                        final WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        wifiManager.setWifiEnabled(true);
                        Toast.makeText(getActivity(), "" + getResources().getString(R.string.turning_on_wifi_toast), Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.VISIBLE);
                        first_leader_loading_text.setVisibility(View.VISIBLE);
                        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        // Created on the main thread, so run() executes there after the delay.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // The fragment may have been detached during the wait.
                                if (getActivity() == null) return;
                                // Cleared before Load(), which blocks again until its request ends.
                                progressBar.setVisibility(View.GONE);
                                first_leader_loading_text.setVisibility(View.GONE);
                                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                Load();
                            }
                        }, Constants.time_run_intervel);
                    } catch (Exception ignored) {
                    }


                }
            });

            // Cancel finishes the host activity, not only the dialog.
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
     * Fetches the overall leaderboard for user_idd and binds it to the list. The spinner is shown
     * and touches are blocked here; they are released only by one of the request's callbacks.
     */
    public void Load() {

        progressBar.setVisibility(View.VISIBLE);
        first_leader_loading_text.setVisibility(View.VISIBLE);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // The path keeps the literal segment null before the user id; for example, user 42 gives a
        // URL ending in /null/42/.
        StringRequest stringRequest = new StringRequest("https://api.scoreboard.example/api/v2/get_leaderboard-overall/null/" + user_idd + "/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Volley may deliver the response after the fragment is detached, and
                        // getActivity() is used below.
                        if (getActivity() == null) return;
                        leaderlist = new ArrayList<>();
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Expects a top-level "data" array; a missing key, or a value that is
                            // not an array, throws and goes to the catch.
                            JSONArray array = obj.getJSONArray("data");
                            // An empty array shows the no-record text; the loop then runs zero
                            // times, and an empty adapter is still set.
                            if (array.length() == 0) {

                                progressBar.setVisibility(View.GONE);
                                first_leader_loading_text.setVisibility(View.GONE);

                                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                no_record.setVisibility(View.VISIBLE);

                            }
                            Log.d("Resoo ", response.toLowerCase());
                            for (int i = 0; i < array.length(); i++) {

                                JSONObject leaderobj = array.getJSONObject(i);
                                // Each entry needs all seven keys, with points, is_your_position
                                // and position parsed as ints. One bad entry aborts the parse
                                // before the adapter is set, so the list keeps its previous
                                // contents.
                                LeaderList leader = new LeaderList(leaderobj.getString("name"),
                                        leaderobj.getInt("points"),
                                        leaderobj.getInt("is_your_position"),
                                        leaderobj.getInt("position"),
                                        leaderobj.getString("fb_id"),
                                        leaderobj.getString("country"),
                                        leaderobj.getString("profile_pic"));

                                leaderlist.add(leader);
                            }

                            // A new adapter is created on every response, not updated in place.
                            adapter = new LeaderAdapter(leaderlist, getContext());
                            recyclerView.setAdapter(adapter);
                            progressBar.setVisibility(View.GONE);
                            first_leader_loading_text.setVisibility(View.GONE);
                            // Any exception from clearing the flag is ignored, so the final log
                            // still runs.
                            try {
                                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            } catch (Exception ignored) {
                            }
                        } catch (JSONException e) {

                            // On malformed JSON the spinner is hidden and touches are restored, so
                            // the screen does not stay blocked.
                            progressBar.setVisibility(View.GONE);
                            first_leader_loading_text.setVisibility(View.GONE);
                            try {
                                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            } catch (Exception ignored) {
                            }
                            e.printStackTrace();


                        }

                        // Runs on both the success and the JSON-error path, since the catch does
                        // not return.
                        Log.d("Responce", response);


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Same detach guard as in onResponse.
                        if (getActivity() == null) return;


                        ///Handling Error Code
                        // 0 = no HTTP reply, so a failure without one does not report an earlier
                        // failure's status.
                        statusCode = 0;
                        try {
                            // The toast is shown from either branch, so the user always sees the
                            // message and code; when networkResponse is absent the code shown is 0.
                            statusCode = error.networkResponse.statusCode;
                            Log.d("", statusCode + "");
                            // The toast uses the application context from FacebookSdk rather than
                            // the fragment's activity. If getMessage() returns null, Java string
                            // concatenation renders it as the text null, for example "null Code
                            // 0".
                            Toast.makeText(FacebookSdk.getApplicationContext(), error.getMessage() + " Code " + statusCode, Toast.LENGTH_SHORT).show();
                        } catch (Exception ignored) {
                            Toast.makeText(FacebookSdk.getApplicationContext(), error.getMessage() + " Code " + statusCode, Toast.LENGTH_SHORT).show();
                        }

                    ///Error code handling end here
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {

                            // Every branch does the same work: hide the spinner, restore touches,
                            // then pass statusCode to CheckNetwork.Check_errors_in_API. In Volley,
                            // NoConnectionError extends NetworkError, so it is matched by the
                            // first test.
                            progressBar.setVisibility(View.GONE);
                            first_leader_loading_text.setVisibility(View.GONE);
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(getActivity(), statusCode);
                        } else if (error instanceof AuthFailureError) {
                            progressBar.setVisibility(View.GONE);
                            first_leader_loading_text.setVisibility(View.GONE);
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(getActivity(), statusCode);
                        } else if (error instanceof ServerError) {
                            progressBar.setVisibility(View.GONE);
                            first_leader_loading_text.setVisibility(View.GONE);
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(getActivity(), statusCode);

                        } else if (error instanceof NetworkError) {
                            progressBar.setVisibility(View.GONE);
                            first_leader_loading_text.setVisibility(View.GONE);
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(getActivity(), statusCode);
                        } else if (error instanceof ParseError) {
                            progressBar.setVisibility(View.GONE);
                            first_leader_loading_text.setVisibility(View.GONE);
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(getActivity(), statusCode);
                        } else {
                            // Any other VolleyError, such as a server error with an empty body.
                            progressBar.setVisibility(View.GONE);
                            first_leader_loading_text.setVisibility(View.GONE);
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(getActivity(), statusCode);
                        }
                    }
                });

        // Each attempt waits up to 30 s; retries and backoff use Volley's defaults, and the
        // request goes through the app's shared queue.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.time_out_time, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request is added to the app-wide queue held by VolleySingleton, so it is not tied to
        // this fragment's lifecycle; the getActivity() checks in both callbacks depend on that.
        VolleySingleton.getInstance(getContext()).addToRequestQueue(stringRequest);
    }
}
