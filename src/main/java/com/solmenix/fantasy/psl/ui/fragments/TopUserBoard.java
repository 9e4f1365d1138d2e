/*
 * Shows a leaderboard list for the user id held in the static LeaderBoards.user_id. onCreateView
 * inflates the layout and calls Load() at once when a connection is available. Otherwise it shows
 * a dialog that either turns Wi-Fi on and calls Load() after a delay, or closes the host activity.
 * Load() shows a spinner, blocks touches on the activity window and sends a GET request through
 * the shared Volley queue. The success listener turns the "data" array into LeaderList rows for a
 * LeaderAdapter, and the error listener passes the HTTP status to CheckNetwork; each listener path
 * hides the spinner and clears the touch block.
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
import com.solmenix.fantasy.psl.DataModel.LeaderList;
import com.solmenix.fantasy.psl.R;
import com.solmenix.fantasy.psl.adapter.LeaderAdapter;
import com.solmenix.fantasy.psl.ui.activity.LeaderBoards;
import com.solmenix.fantasy.psl.utils.CheckNetwork;
import com.solmenix.fantasy.psl.utils.Constants;
import com.solmenix.fantasy.psl.utils.VolleySingleton;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopUserBoard extends Fragment {


    /**
     * Copied from LeaderBoards.user_id only when the view is created, so a later change there
     * reaches requests only after the view is rebuilt.
     */
    int user_idd;
    RecyclerView.Adapter adapter;
    /**
     * Replaced with a new list on every successful response, so a reload shows fresh rows instead
     * of appending to the old ones.
     */
    private List<LeaderList> leaderlist;
    private ProgressBar progressBar;
    TextView first_leader_loading_text;
    /**
     * Holds the last HTTP status read by the error listener. It starts at 0 and keeps its old
     * value when an error carries no network response.
     */
    int statusCode;

    RecyclerView recyclerView;
    TextView no_record;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The fragment_first layout supplies the list, the spinner, the loading text and the
        // no-data text used below.
        View view = inflater.inflate(R.layout.fragment_first, container, false);
        no_record = view.findViewById(R.id.no_data_found_text);
        user_idd = LeaderBoards.user_id;

         // Locks the host activity to portrait, not just this fragment.
         getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        progressBar = view.findViewById(R.id.progressBar_cyclic);
        first_leader_loading_text=view.findViewById(R.id.first_leader_loading_text);


        recyclerView = view.findViewById(R.id.tabrecycler);
        // Rows are stacked vertically; the adapter is attached only after Load() gets a response.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // With no connection no request is sent now; the dialog below decides whether to retry or
        // leave.
        if (CheckNetwork.isInternetAvailable(getContext())) //returns true if internet available
        {
            Load();
        }
        else
        {

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(getResources().getString(R.string.info_title));
            // Not cancelable, so the user must pick Wi-Fi or cancel; back or an outside tap cannot
            // dismiss it and leave the list never loaded.
            builder.setCancelable(false);
            builder.setMessage(R.string.network_error_msg);
            builder.setPositiveButton(getResources().getString(R.string.turn_on_wifi_alert_btn), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which)
                {

                    try {
                        // An exception anywhere in this block is swallowed by the empty catch
                        // below, and if it is thrown before postDelayed the reload is never
                        // scheduled.
                        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        wifiManager.setWifiEnabled(true);
                        Toast.makeText(getActivity(),""+getResources().getString(R.string.turning_on_wifi_toast),Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.VISIBLE);
                        first_leader_loading_text.setVisibility(View.VISIBLE);
                        // Blocks every touch on the window during the wait; the delayed task must
                        // clear it or the screen stays frozen.
                        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);


                        // give the Wi-Fi connection time to come up before reloading
                        new Handler().postDelayed(
                                new Runnable() {
                                    // Runs seven seconds later and does nothing once the fragment
                                    // is detached. It ends the wait's spinner and touch block, and
                                    // Load() then shows them again until its request ends.
                                    @Override
                                    public void run() {
                                        if (getActivity() == null) return;

                                        progressBar.setVisibility(View.GONE);
                                        first_leader_loading_text.setVisibility(View.GONE);
                                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        Load();


                                    }
                                },
                                Constants.time_run_intervel);



                    }catch (Exception e){}

                }
            });
            builder.setNegativeButton(getResources().getString(R.string.cancel_alert_btn), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Cancel closes the host activity rather than leaving an empty list on screen.
                    getActivity().finish();
                }
            });
            builder.create().show();

        }

        return view;
    }

    /**
     * Starts one leaderboard request and must run on the main thread with the fragment attached,
     * since it touches views and getActivity() directly. The spinner and touch block it sets are
     * cleared only by the listener that ends the request.
     */
    public void Load() {
        progressBar.setVisibility(View.VISIBLE);
        first_leader_loading_text.setVisibility(View.VISIBLE);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // The user id is the last path segment and is followed by a slash.
        StringRequest request = new StringRequest(Request.Method.GET, Constants.BASE_URL + Constants.general_leader_board + null+"/"+user_idd+"/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // Volley calls back after the request ends, which may be after the
                        // fragment has left its activity; returning here avoids touching a window
                        // that is gone.
                        if (getActivity() == null) return;
                        leaderlist = new ArrayList<>();


                        try {

                            // Expects a JSON object with a "data" array; a non-object body or a
                            // missing key throws JSONException and goes to the catch below.
                            JSONObject array = new JSONObject(s);
                            JSONArray jsonArray = array.getJSONArray("data");
                            // An empty array shows the no-data text and ends the loading state
                            // here. The code below still runs, setting an adapter over the empty
                            // list and hiding the same views again.
                            if (jsonArray.length()==0)
                            {
                                progressBar.setVisibility(View.GONE);
                                first_leader_loading_text.setVisibility(View.GONE);
                                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                no_record.setVisibility(View.VISIBLE);
                            }

                            // Logs the whole body, lowercased, before any entry is read.
                            Log.d("Resoo ", s.toLowerCase());
                            // Each entry needs all seven keys. A missing key or a value that
                            // cannot be read as the asked type throws, which drops the whole list,
                            // not just that row.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                LeaderList referenceObject = new LeaderList(
                                        obj.getString("name"),
                                        obj.getInt("points"),
                                        obj.getInt("is_your_position"),
                                        obj.getInt("position"),
                                        obj.getString("fb_id"),
                                        obj.getString("country"),
                                        obj.getString("profile_pic")
                                );

                                leaderlist.add(referenceObject);

                            }


                            // A new adapter is built for each response instead of updating the
                            // previous one.
                            adapter = new LeaderAdapter(leaderlist, getContext());
                            recyclerView.setAdapter(adapter);
                            progressBar.setVisibility(View.GONE);
                            first_leader_loading_text.setVisibility(View.GONE);
                            // Only a guard: onResponse returns first once the fragment is
                            // detached, so getActivity() is set here.
                            try {getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);}catch (Exception e){}
                        } catch (JSONException e) {

                            // On bad JSON no adapter is set and the no-data text is not shown, so
                            // the list keeps whatever it showed before.
                            progressBar.setVisibility(View.GONE);
                            first_leader_loading_text.setVisibility(View.GONE);
                            try {getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);}catch (Exception e2){}
                            e.printStackTrace();
                        }

                        // Runs after the try, so the raw body is logged for parsed and failed
                        // responses alike.
                        Log.d("Responce", s);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getActivity() == null) return;

                        try {
                            // networkResponse is null for errors without an HTTP reply, such as a
                            // timeout or a lost connection. The NullPointerException is then
                            // caught and the catch shows the same toast, with statusCode keeping
                            // its previous value.
                            statusCode = error.networkResponse.statusCode;
                            Log.d("", "" + statusCode);
                            // Uses the application context from the Facebook SDK, so showing the
                            // toast does not rely on the fragment's own context.
                            Toast.makeText(FacebookSdk.getApplicationContext(), error.getMessage() + " Code " + statusCode, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            Toast.makeText(FacebookSdk.getApplicationContext(), error.getMessage() + " Code " + statusCode, Toast.LENGTH_SHORT).show();
                        }

                        // Every branch does the same cleanup; the last one also takes any error
                        // type not listed here.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError)
                        {
                            progressBar.setVisibility(View.GONE);
                            first_leader_loading_text.setVisibility(View.GONE);
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                            // CheckNetwork is given statusCode as it stands after the read above,
                            // which may be a value from an earlier error.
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


// Add the request to the RequestQueue.

        request.setRetryPolicy(new DefaultRetryPolicy(Constants.time_out_time, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Sent through the app's shared request queue.
        VolleySingleton.getInstance(getContext()).addToRequestQueue(request);


    }
}
