/*
 * Loads the match schedule from the server and shows it as a vertical list. onCreate checks
 * connectivity: when online it calls Load; when offline it shows a non-cancelable dialog that
 * offers to turn on Wi-Fi and retry, or to close the screen. Pull-to-refresh runs the same check
 * and then the same Load or dialog. Load shows a progress bar and loading text, blocks touches,
 * and sends a GET request; its response parses the "data" array into ScheduleList items for a new
 * ScheduleAdapter. Every outcome of the request hides the loader and lifts the touch block again.
 */
package com.solmenix.fantasy.psl.ui.activity;

import android.content.DialogInterface;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.solmenix.fantasy.psl.DataModel.ScheduleList;
import com.solmenix.fantasy.psl.R;
import com.solmenix.fantasy.psl.adapter.ScheduleAdapter;
import com.solmenix.fantasy.psl.utils.CheckNetwork;
import com.solmenix.fantasy.psl.utils.Constants;
import com.solmenix.fantasy.psl.utils.VolleySingleton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public  class Schedule extends AppCompatActivity {

    TextView schedulename, schedule_loading_text;
    RecyclerView schedule_recycler;
    /**
     * Replaced with a new ScheduleAdapter on each successful load rather than updated in place.
     */
    RecyclerView.Adapter adapter;
    /**
     * Rebuilt from scratch in every response, so repeated loads replace the list and never append
     * to it.
     */
    private List<ScheduleList> sch_list;
    private ProgressBar progressBar;
    /**
     * HTTP status of the latest failed load, or 0 when no reply arrived.
     */
    int statusCode;
    Toolbar toolbar;
    SwipeRefreshLayout mySwipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);

        progressBar = findViewById(R.id.progressBar_cyclic);
        schedule_loading_text = findViewById(R.id.schedule_loading_text);
        mySwipeRefreshLayout = findViewById(R.id.swiperefresh);
        setTitle("");
        toolbar = findViewById(R.id.toolsch);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.backbtn);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView title = findViewById(R.id.toolbartitle);
        title.setText(R.string.schedule_title);
        schedulename = findViewById(R.id.schedulename);
        schedule_recycler = findViewById(R.id.schedule);
        schedule_recycler.setLayoutManager(new LinearLayoutManager(this));
        // Each pull runs its own connectivity check and then either reloads or shows the offline
        // dialog.
        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The refresh spinner is stopped after 5000 ms whether or not the load has
                        // finished; the progress bar shown by Load tracks the real request.
                        new Handler().postDelayed(new Runnable() {
                            @Override public void run() {
                                mySwipeRefreshLayout.setRefreshing(false);
                            }
                        }, 5000);
                        boolean isConnected = CheckNetwork.isInternetAvailable(Schedule.this);
                        if (isConnected) {
                            Load();
                        } else  {
                            AlertDialog.Builder builder = new AlertDialog.Builder(Schedule.this);
                            builder.setTitle(Schedule.this.getResources().getString(R.string.info_title));
                            // Non-cancelable, so back or an outside tap can't dismiss it and one
                            // of the two buttons must be chosen.
                            builder.setCancelable(false);
                            builder.setMessage(R.string.network_error_msg);
                            builder.setPositiveButton(getResources().getString(R.string.turn_on_wifi_alert_btn), new
                                    DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                // Any exception thrown in this block is swallowed by
                                                // the catch at its end; if enabling Wi-Fi throws,
                                                // the dialog simply closes and no wait or load is
                                                // started.
                                                WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                                                wifi.setWifiEnabled(true);
                                                Toast.makeText(Schedule.this, "" + getResources().getString(R.string.turning_on_wifi_toast), Toast.LENGTH_SHORT).show();
                                                // Loader shown and touches blocked for the fixed
                                                // wait that gives Wi-Fi time to connect.
                                                progressBar.setVisibility(View.VISIBLE);
                                                schedule_loading_text.setVisibility(View.VISIBLE);
                                                {
                                                    getWindow().setFlags(
                                                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                                }
                                                // Load runs after Constants.time_run_intervel ms
                                                // without checking connectivity again, so if the
                                                // device is still offline the request ends in the
                                                // error listener.
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The wait's loader is hidden first; Load shows
                                                        // it again and its own callbacks hide it when
                                                        // the request ends.
                                                        progressBar.setVisibility(View.GONE);
                                                        schedule_loading_text.setVisibility(View.GONE);
                                                        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                                        Load();
                                                    }
                                                }, Constants.time_run_intervel);
                                            } catch (Exception ignore) {}
                                        }
                                    });
                            // Cancel closes the screen and leaves the schedule unloaded.
                            builder.setNegativeButton(getResources().getString(R.string.cancel_alert_btn), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                    }
                }
        );
        // Checked once at creation; later reloads happen only through pull-to-refresh.
        boolean isConnected = CheckNetwork.isInternetAvailable(this);
        if (isConnected) {
            Load();
        }else {
            // Same offline dialog as the refresh path: Wi-Fi, a timed wait, then Load, or Cancel
            // to close.
            AlertDialog.Builder builder = new AlertDialog.Builder(Schedule.this);
            builder.setTitle(Schedule.this.getResources().getString(R.string.info_title));
            builder.setCancelable(false);
            builder.setMessage(R.string.network_error_msg);
            builder.setPositiveButton(getResources().getString(R.string.turn_on_wifi_alert_btn), new
                    DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                                wifi.setWifiEnabled(true);
                                Toast.makeText(Schedule.this, "" + getResources().getString(R.string.turning_on_wifi_toast), Toast.LENGTH_SHORT).show();
                                progressBar.setVisibility(View.VISIBLE);
                                schedule_loading_text.setVisibility(View.VISIBLE);
                                {
                                    getWindow().setFlags(
                                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar.setVisibility(View.GONE);
                                        schedule_loading_text.setVisibility(View.GONE);
                                        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        Load();
                                    }
                                }, Constants.time_run_intervel);
                            } catch (Exception ignore) {}
                        }
                    });
            builder.setNegativeButton(getResources().getString(R.string.cancel_alert_btn), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Can be called again while a request is still pending; each call sends its own request, and
     * the list is replaced by whichever response arrives.
     */
    public void Load() {
        progressBar.setVisibility(View.VISIBLE);
        schedule_loading_text.setVisibility(View.VISIBLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // The URL is NEW_BASE_URL followed by SCHEDULE_NEW_API; a GET carries no body and no
        // parameters.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Constants.NEW_BASE_URL + Constants.SCHEDULE_NEW_API,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        sch_list = new ArrayList<ScheduleList>();

                        try {
                            JSONObject schdata = new JSONObject(response);
                            // Expects {"data":[...]}, where each element has match_name, day_name,
                            // playing_date, team1_flag and team2_flag.
                            JSONArray array = schdata.getJSONArray("data");

                            // A missing key throws partway through the loop: with three items
                            // where the second lacks "day_name", the first is parsed, the throw
                            // skips the adapter swap, and the list keeps whatever it showed before
                            // (nothing on the first load).
                            for(int i = 0; i<array.length(); i++) {
                                JSONObject o = array.getJSONObject(i);
                                // Constructor argument order is match name, day name, playing
                                // date, team 1 flag, team 2 flag.
                                ScheduleList list = new ScheduleList(o.getString("match_name"), o.getString("day_name"), o.getString("playing_date"),  o.getString("team1_flag"), o.getString("team2_flag"));
                                sch_list.add(list);
                            }

                            // setAdapter swaps in the new adapter, so the RecyclerView redraws the
                            // whole list.
                            adapter = new ScheduleAdapter(sch_list, Schedule.this);
                            schedule_recycler.setAdapter(adapter);

                        } catch (JSONException e) {
                            // The catch does not return, so the lines after it run as well and
                            // repeat these hide steps without harm.
                            progressBar.setVisibility(View.GONE);
                            schedule_loading_text.setVisibility(View.GONE);
                            getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            e.printStackTrace();
                        }

                        // Reached after both a full parse and a caught parse failure, so the
                        // loader never stays up after a reply.
                        progressBar.setVisibility(View.GONE);
                        schedule_loading_text.setVisibility(View.GONE);
                        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // networkResponse is null when no HTTP reply came back; statusCode
                        // then stays 0.
                        statusCode = 0;
                        try {
                            statusCode = error.networkResponse.statusCode;
                            Log.d("", "" + statusCode);
                        }catch (Exception e){

                        }
                        // Every error clears the loader; the last branch takes any error type not
                        // listed (NoConnectionError is a NetworkError, taken before it).
                        if (error instanceof TimeoutError) {
                            progressBar.setVisibility(View.GONE);
                            schedule_loading_text.setVisibility(View.GONE);
                            getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(Schedule.this, statusCode);
                        } else if (error instanceof AuthFailureError) {
                            progressBar.setVisibility(View.GONE);
                            schedule_loading_text.setVisibility(View.GONE);
                            getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(Schedule.this, statusCode);
                        } else if (error instanceof ServerError) {
                            progressBar.setVisibility(View.GONE);
                            schedule_loading_text.setVisibility(View.GONE);
                            getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(Schedule.this, statusCode);
                        } else if (error instanceof NetworkError) {
                            progressBar.setVisibility(View.GONE);
                            schedule_loading_text.setVisibility(View.GONE);
                            getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(Schedule.this, statusCode);
                        } else if (error instanceof ParseError) {
                            progressBar.setVisibility(View.GONE);
                            schedule_loading_text.setVisibility(View.GONE);
                            getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(Schedule.this, statusCode);
                        } else { // any other VolleyError, such as an error status without a body
                            progressBar.setVisibility(View.GONE);
                            schedule_loading_text.setVisibility(View.GONE);
                            getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(Schedule.this, statusCode);
                        }
                    }
                });
        // Each attempt times out after Constants.time_out_time milliseconds, with Volley's default
        // retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.time_out_time,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Sent through the app's one shared request queue.
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
}
