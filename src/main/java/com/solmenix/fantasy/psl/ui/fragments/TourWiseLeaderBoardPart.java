/*
 * Shows the leaderboard for one tournament, built from Home.tour_id and the user id stored in the
 * "MyPrefs" preferences. onCreateView calls Load() at once when a connection is available.
 * Otherwise a non-cancelable dialog either turns Wi-Fi on and reloads after a delay, or closes the
 * host activity. Load() shows a spinner and blocks touches while a GET request runs through the
 * shared Volley queue. Its success listener builds LeaderList rows from the "data" array for a
 * LeaderAdapter, and its error listener passes the status to CheckNetwork. on_error offers a
 * status-specific retry dialog, and data_null_notify shows a plain no-record message.
 */
package com.solmenix.fantasy.psl.ui.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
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
import com.solmenix.fantasy.psl.ui.activity.Home;
import com.solmenix.fantasy.psl.utils.CheckNetwork;
import com.solmenix.fantasy.psl.utils.Constants;
import com.solmenix.fantasy.psl.utils.VolleySingleton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TourWiseLeaderBoardPart extends Fragment {


     /**
      * Read from "MyPrefs" under "user_id" when the view is built; it is 0 when nothing was
      * stored, and that 0 is then sent in the URL as is.
      */
     int  user_id;
    RecyclerView.Adapter adapter;
    /**
     * Replaced with a new list on every successful response, so a reload never appends to earlier
     * rows.
     */
    private List<LeaderList> leaderlist;
    private ProgressBar progressBar;
    TextView first_leader_loading_text;
    /**
     * Last HTTP status read by the error listener. It starts at 0 and is left unchanged when an
     * error has no network response.
     */
    int statusCode;

    RecyclerView recyclerView;
    SharedPreferences prefs;
    TextView no_record;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_first, container, false);
        no_record = view.findViewById(R.id.no_data_found_text);
        // Reads the host activity's private preferences, so the fragment must be attached when the
        // view is built.
        prefs= getActivity().getSharedPreferences("MyPrefs",Context.MODE_PRIVATE);

        user_id = prefs.getInt("user_id",0);
         // Locks the whole host activity to portrait.
         getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        progressBar = view.findViewById(R.id.progressBar_cyclic);
        first_leader_loading_text=view.findViewById(R.id.first_leader_loading_text);

        recyclerView = view.findViewById(R.id.tabrecycler);
        // Rows are stacked vertically; the adapter is attached only when a response arrives.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Without a connection nothing is requested now; the dialog below decides between a
        // delayed retry and closing the activity.
        if (CheckNetwork.isInternetAvailable(getContext())) //returns true if internet available
        {
            Load();
        }
        else
        {

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(getResources().getString(R.string.info_title));
            // Not cancelable, so back or an outside tap cannot leave the screen with no load
            // pending.
            builder.setCancelable(false);
            builder.setMessage(R.string.network_error_msg);
            builder.setPositiveButton(getResources().getString(R.string.turn_on_wifi_alert_btn), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which)
                {

                    try {
                        // Any exception in this block is swallowed by the empty catch, and one
                        // thrown before postDelayed means no reload is scheduled.
                        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        wifiManager.setWifiEnabled(true);
                        Toast.makeText(getActivity(),""+getResources().getString(R.string.turning_on_wifi_toast),Toast.LENGTH_SHORT).show();

                        progressBar.setVisibility(View.VISIBLE);
                        first_leader_loading_text.setVisibility(View.VISIBLE);
                        // Blocks every touch on the window for the wait; the delayed task has to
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
                    // Cancel closes the host activity instead of leaving an empty list.
                    getActivity().finish();
                }
            });
            builder.create().show();

        }

        return view;
    }

    /**
     * Starts one tournament leaderboard request and must run on the main thread with the fragment
     * attached. The spinner and touch block it sets are cleared only by the listener that ends the
     * request. It is reached from onCreateView, the delayed Wi-Fi tasks and the on_error retry
     * dialog.
     */
    public void Load() {
        progressBar.setVisibility(View.VISIBLE);
        first_leader_loading_text.setVisibility(View.VISIBLE);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // Built from NEW_BASE_URL and TOURNAMENT_LEADERBOARD_NEW_API, then the tournament id and
        // the user id, each followed by a slash. Home.tour_id is read on every call, so a reload
        // uses whatever tournament is current then.
        StringRequest request = new StringRequest(Request.Method.GET, Constants.NEW_BASE_URL + Constants.TOURNAMENT_LEADERBOARD_NEW_API + "/" + Home.tour_id+"/"+user_id+"/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // The callback can arrive after the fragment has left its activity;
                        // returning here keeps the code below from reaching a window that is gone.
                        if (getActivity() == null) return;
                        leaderlist = new ArrayList<>();

                        try {

                            // Logs the raw body before parsing, so it is recorded even if the JSON
                            // turns out bad.
                            Log.d("Tour wise", "" + s);


                            // Needs a JSON object holding a "data" array; anything else throws
                            // JSONException and goes to the catch below.
                            JSONObject array = new JSONObject(s);
                            JSONArray jsonArray = array.getJSONArray("data");

                            // Rows are parsed before the empty check here. A missing key or a
                            // value not readable as the asked type throws and drops the whole
                            // list, not one row.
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

                            // An empty array shows the no-data text. The lines after it repeat the
                            // same cleanup and still attach an adapter over the empty list.
                            if (jsonArray.length()==0)
                            {
                                progressBar.setVisibility(View.GONE);
                                first_leader_loading_text.setVisibility(View.GONE);
                                try {getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);}catch (Exception e){}

                                no_record.setVisibility(View.VISIBLE);
                            }
                            // Loading ends before the adapter is set, so the touch block is
                            // cleared even if building the adapter fails.
                            progressBar.setVisibility(View.GONE);
                            first_leader_loading_text.setVisibility(View.GONE);
                            try {getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);}catch (Exception e){}
                            // A fresh adapter is made per response rather than updating the
                            // previous one.
                            adapter = new LeaderAdapter(leaderlist, getContext());
                            recyclerView.setAdapter(adapter);
                        } catch (JSONException e) {
                            // On bad JSON no adapter is set and the no-data text is not shown, so
                            // whatever list was on screen stays.
                            progressBar.setVisibility(View.GONE);
                            first_leader_loading_text.setVisibility(View.GONE);
                            // Unguarded, as onResponse returns first once the fragment is
                            // detached.
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            e.printStackTrace();
                        }

                        // Runs after the try, so the body is logged again whether parsing worked
                        // or not.
                        Log.d("Responce", s);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getActivity() == null) return;

                        try {
                            // networkResponse is null for errors without an HTTP reply, such as a
                            // timeout. The NullPointerException is caught silently, statusCode
                            // keeps its previous value, and no toast is shown here.
                            statusCode = error.networkResponse.statusCode;
                            Log.d("", "" + statusCode);

                        } catch (Exception e) {
                        }

                        // Every branch does the same cleanup; the last one also takes any other
                        // error type.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError)
                        {
                            progressBar.setVisibility(View.GONE);
                            first_leader_loading_text.setVisibility(View.GONE);
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                            // CheckNetwork receives statusCode as it stands after the read above,
                            // possibly a code left over from an earlier error.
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
        // Queued on the app-wide Volley queue; the listeners above run later on the main thread.
        VolleySingleton.getInstance(getContext()).addToRequestQueue(request);


    }

    /**
     * Builds a retry dialog from a status code. 404, 500, 0 and 504 each get their own message.
     * Any other code, for example 403, leaves error_msg empty, so the dialog shows only its title
     * and buttons.
     */
    public void on_error(String s, final int status) {
        String error_msg = "";

        if (status == 404) {
            error_msg = "Page not found.";
        } else if (status == 500) {
            error_msg = "Internel Server Error.";
        } else if (status == 0) {
            error_msg = "Network Error.";
        } else if (status == 504) {
            error_msg = "Network connection is poor.";
        }

        // Built on getActivity(), so it must be called while the fragment is attached. Unlike the
        // network dialog, it stays cancelable.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.info_title));
        builder.setMessage(error_msg);
        builder.setPositiveButton(getResources().getString(R.string.try_again_alert_btn), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Status 0, labelled a network error above, gets a fresh connection check before
                // retrying. Every other code retries at once with Load().
                if (status == 0) {

                    if (CheckNetwork.isInternetAvailable(getActivity())) //returns true if internet available
                    {
                        Load();
                    }else {

                        // Repeats the Wi-Fi dialog from onCreateView, nested inside this retry
                        // dialog. Its local builder shadows the outer one.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle(getResources().getString(R.string.info_title));
                        builder.setCancelable(false);
                        builder.setMessage(R.string.network_error_msg);
                        builder.setPositiveButton(getResources().getString(R.string.turn_on_wifi_alert_btn), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which)
                            {

                                try {
                                    // Any exception here is swallowed by the empty catch, so a
                                    // failure before postDelayed leaves no reload scheduled.
                                    WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                                    wifiManager.setWifiEnabled(true);
                                    Toast.makeText(getActivity(),""+getResources().getString(R.string.turning_on_wifi_toast),Toast.LENGTH_SHORT).show();

                                    progressBar.setVisibility(View.VISIBLE);
                                    first_leader_loading_text.setVisibility(View.VISIBLE);
                                    // Blocks touches for the wait; the delayed task below clears
                                    // the block before Load() sets it again.
                                    getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);


                                    // Waits seven seconds after enabling Wi-Fi, then reloads. The
                                    // wait's spinner and touch block end first, and Load() shows
                                    // them again until the response arrives.
                                    new Handler().postDelayed(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Skips the reload when the fragment has been
                                                    // detached during the delay.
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
                                // Cancel in the nested dialog closes the host activity.
                                getActivity().finish();
                            }
                        });
                        builder.create().show();

                    }

                } else {
                    // Any code other than 0 retries straight away, without checking the
                    // connection.
                    Load();
                }
            }
        });
        // Cancel here also closes the host activity, whatever the status was.
        builder.setNegativeButton(getResources().getString(R.string.cancel_alert_btn), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                getActivity().finish();
            }
        });
        builder.create().show();

    }

    /**
     * Shows a cancelable message whose only button has an empty listener; pressing it just closes
     * the dialog. Uses getContext(), so the fragment must be attached.
     */
    public void data_null_notify() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getResources().getString(R.string.info_title));
        builder.setMessage("No Record Found.");
        builder.setNegativeButton(getResources().getString(R.string.cancel_alert_btn), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.create().show();
    }
}
