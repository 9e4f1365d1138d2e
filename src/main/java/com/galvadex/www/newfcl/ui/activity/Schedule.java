/*
 * Loads the match schedule into a vertical list and shows a banner ad. On creation, and on each
 * swipe-to-refresh, Load runs when CheckNetwork reports internet; otherwise a non-cancelable
 * dialog offers to enable Wi-Fi and retry after a delay, or to close. Load shows a spinner and
 * loading text, blocks touches, and sends a GET through the shared Volley queue. A successful
 * reply rebuilds the list and adapter from the "data" array, and a failure records the HTTP status
 * and passes it to CheckNetwork.Check_errors_in_API. Each path ends by restoring the spinner, text
 * and touch state.
 */
package com.galvadex.www.newfcl.ui.activity;

import android.content.Context;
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
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galvadex.www.newfcl.DataModel.ScheduleList;
import com.galvadex.www.newfcl.R;
import com.galvadex.www.newfcl.adapter.ScheduleAdapter;
import com.galvadex.www.newfcl.utils.Constants;
import com.solmenix.fantasy.psl.utils.CheckNetwork;
import com.solmenix.fantasy.psl.utils.VolleySingleton;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Schedule extends AppCompatActivity{

    RecyclerView schedule_recycler;
    TextView schedulename;
    /**
     * Replaced by a new list in every response, so a refresh never appends to earlier entries.
     */
    private List<ScheduleList> sch_list;
    /**
     * A new adapter is set after each successful parse; the old one is dropped.
     */
    RecyclerView.Adapter adapter;
    private ProgressBar progressBar;
    Toolbar toolbar;
    /**
     * Shown and hidden together with progressBar in every path.
     */
    TextView schedule_loading_text;
    /**
     * The HTTP status of the last failure; 0 when it carried no network response.
     */
    int statusCode;
    AdView adView ;
    /**
     * Swipe container whose refresh gesture reruns the network check and Load.
     */
    SwipeRefreshLayout mySwipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);

        // The SDK is initialised with the app id string resource before the banner requests its
        // ad.
        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner ad request runs asynchronously and does not wait for the schedule load.
        adView.loadAd(adRequest);

        progressBar = findViewById(R.id.progressBar_cyclic);
        schedule_loading_text=findViewById(R.id.schedule_loading_text);
        mySwipeRefreshLayout = findViewById(R.id.swiperefresh);
        setTitle("");
        toolbar= findViewById(R.id.toolsch);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.backbtn);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView toolbar_textview = findViewById(R.id.toolbartitle);
        toolbar_textview.setText(R.string.schedule_title);

        schedulename=findViewById(R.id.schedulename);
        schedule_recycler=findViewById(R.id.schedule);
        // A LinearLayoutManager lays out the schedule rows in a single vertical column.
        schedule_recycler.setLayoutManager(new LinearLayoutManager(this));


        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe indicator is stopped after 5000 ms whether or not Load has finished;
                // Load shows its own spinner for the request. The Handler is created on the main
                // thread, so the runnable runs there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mySwipeRefreshLayout.setRefreshing(false);
                    }
                },5000);

                // The connection is checked again on each refresh, so a dropped connection brings
                // up the Wi-Fi dialog instead of a request.
                if (CheckNetwork.isInternetAvailable(Schedule.this))   // returns true if internet available
                {
                    Load();
                } else

                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Schedule.this);
                    builder.setTitle(getResources().getString(R.string.info_title));
                    // Non-cancelable, so back or an outside tap cannot dismiss it; the user must
                    // choose to turn on Wi-Fi or close.
                    builder.setCancelable(false);
                    builder.setMessage(R.string.network_error_msg);

                    builder.setPositiveButton(getResources().getString(R.string.turn_on_wifi_alert_btn), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            WifiManager wifiManager = null;
                            // If any call in this block throws, the catch ignores it: the dialog
                            // closes with no spinner and no delayed Load.
                            try {
                                wifiManager = (WifiManager) getApplicationContext()
                                        .getSystemService(Context.WIFI_SERVICE);
                                wifiManager.setWifiEnabled(true);
                                Toast.makeText(Schedule.this, "" + getResources().getString(R.string.turning_on_wifi_toast), Toast.LENGTH_SHORT).show();
                                // The spinner, text and touch block cover the wait while Wi-Fi
                                // comes up, before the delayed Load.
                                progressBar.setVisibility(View.VISIBLE);
                                schedule_loading_text.setVisibility(View.VISIBLE);
                                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Load() is called after 7000 ms whether or not a
                                        // connection exists by then; the wait's spinner and touch
                                        // block are cleared first, as Load() sets them again and
                                        // its callbacks clear them when the request ends.
                                        progressBar.setVisibility(View.GONE);
                                        schedule_loading_text.setVisibility(View.GONE);
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        Load();
                                    }
                                }, Constants.time_run_intervel);

                            } catch (Exception e) {

                            }
                        }
                    });

                    builder.setNegativeButton(getResources().getString(R.string.cancel_alert_btn), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel closes the activity, because there is nothing to show without
                            // data.
                            finish();
                        }
                    });
                    AlertDialog alert11 = builder.create();
                    alert11.show();

                }
            }
        });

        // The same check runs on creation; this path builds the same dialog as the refresh path.
        if (CheckNetwork.isInternetAvailable(Schedule.this))   // returns true if internet available
        {
            Load();
        } else

        {
            AlertDialog.Builder builder = new AlertDialog.Builder(Schedule.this);
            builder.setTitle(getResources().getString(R.string.info_title));
            builder.setCancelable(false);
            builder.setMessage(R.string.network_error_msg);

            builder.setPositiveButton(getResources().getString(R.string.turn_on_wifi_alert_btn), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    WifiManager wifiManager = null;
                    try {
                        wifiManager = (WifiManager) getApplicationContext()
                                .getSystemService(Context.WIFI_SERVICE);
                        wifiManager.setWifiEnabled(true);
                        Toast.makeText(Schedule.this, "" + getResources().getString(R.string.turning_on_wifi_toast), Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.VISIBLE);
                        schedule_loading_text.setVisibility(View.VISIBLE);
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Cleared before Load(), which blocks again until its request ends.
                                progressBar.setVisibility(View.GONE);
                                schedule_loading_text.setVisibility(View.GONE);
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                Load();
                            }
                        }, Constants.time_run_intervel);

                    } catch (Exception e) {

                    }
                }
            });

            builder.setNegativeButton(getResources().getString(R.string.cancel_alert_btn), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            AlertDialog alert11 = builder.create();
            alert11.show();

        }
    }

    /**
     * Starts one schedule request per call. The touch block also stops a swipe from starting a
     * second Load while one is pending.
     */
    public  void Load(){

        progressBar.setVisibility(View.VISIBLE);
        schedule_loading_text.setVisibility(View.VISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // Volley's constructor without a method argument sends a GET.
        final StringRequest stringRequest = new StringRequest("http://api2.app-backend.example/v2/get_schedule/",
                new Response.Listener<String>(){

                    @Override
                    public void onResponse(String response) {
                        // The list is made before parsing. If item 2 of 3 lacks "day_name", item 1
                        // is added, the exception skips setAdapter, and the screen keeps the
                        // previous adapter.
                        sch_list = new ArrayList<>();
                        try {
                             JSONObject object = new JSONObject(response);
                            // getJSONArray throws when "data" is missing or is not an array, so
                            // the catch path runs with an empty list.
                            JSONArray array = object.getJSONArray("data");

                            for (int i = 0 ; i <array.length();i++){
                                JSONObject jsonobject = array.getJSONObject(i);

                                // getString throws on any missing key among the five, which ends
                                // the loop at that item.
                                ScheduleList scheduleList = new ScheduleList( jsonobject.getString("match_name"),jsonobject.getString("day_name"),jsonobject.getString("playing_date"),jsonobject.getString("team1_flag"),jsonobject.getString("team2_flag"));
                                sch_list.add(scheduleList);

                            }
                            // Each successful load replaces the adapter instead of updating the
                            // old one.
                            adapter = new ScheduleAdapter(sch_list,Schedule.this);
                            schedule_recycler.setAdapter(adapter);
                        } catch (JSONException e) {

                            // The catch path restores the UI, and the same three calls run again
                            // after the try/catch, so both paths end with the spinner hidden and
                            // touches allowed.
                            progressBar.setVisibility(View.GONE);
                            schedule_loading_text.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            e.printStackTrace();
                        }
                        // Runs after both success and the catch block.
                        progressBar.setVisibility(View.GONE);
                        schedule_loading_text.setVisibility(View.GONE);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // 0 = no HTTP reply, so a failure without one does not report an earlier
                        // failure's status.
                        statusCode = 0;
                        try {
                            // Null networkResponse on timeouts or lost connections throws here;
                            // the exception is swallowed and statusCode stays 0.
                            statusCode=error.networkResponse.statusCode;
                            // Logged with an empty tag.
                            Log.d("",""+statusCode);
                        }
                        catch (Exception e){}

                        // Every error type restores the UI and reports the error; the last branch
                        // takes any other VolleyError (Volley reports a server error with an empty
                        // body as a plain VolleyError).
                        if (error instanceof TimeoutError) {

                            progressBar.setVisibility(View.GONE);
                            schedule_loading_text.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(Schedule.this,statusCode);

                        } else if (error instanceof AuthFailureError) {

                            progressBar.setVisibility(View.GONE);
                            schedule_loading_text.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(Schedule.this,statusCode );

                        } else if (error instanceof ServerError) {

                            progressBar.setVisibility(View.GONE);
                            schedule_loading_text.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(Schedule.this,statusCode);

                        } else if (error instanceof NetworkError) {

                            progressBar.setVisibility(View.GONE);
                            schedule_loading_text.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(Schedule.this,statusCode );

                        } else if (error instanceof ParseError) {

                            progressBar.setVisibility(View.GONE);
                            schedule_loading_text.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(Schedule.this,statusCode);
                        }else  if (error instanceof NoConnectionError) {

                            progressBar.setVisibility(View.GONE);
                            schedule_loading_text.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(Schedule.this,statusCode );
                        } else {

                            progressBar.setVisibility(View.GONE);
                            schedule_loading_text.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(Schedule.this,statusCode);
                        }

                    }

                });

        // With Volley's DefaultRetryPolicy, the first attempt waits time_out_time and each retry
        // adds timeout×multiplier. For example, 30000 ms with the default 1 retry and multiplier 1
        // gives a second attempt of 60000 ms, up to 90 s in all.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                Constants.time_out_time,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Sent through the app's shared request queue.
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);

    }

}
