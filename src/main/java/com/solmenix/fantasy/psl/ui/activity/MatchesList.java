/*
 * Shows one tournament's upcoming matches as a list fetched from a server, with a banner ad on the
 * screen. onCreate reads the tournament id and name from the launching intent and sets up the
 * toolbar and the swipe-to-refresh gesture. It then either calls Load_matches right away or, when
 * there is no connection, shows a dialog that can switch Wi-Fi on and retry after a delay.
 * Load_matches builds the only request in this class: it shows a spinner and blocks touches,
 * parses the JSON "data" array into entries for Matches_Adapter, and clears the spinner and touch
 * block after parsing or on any Volley error. The progress bar, loading text and the window's
 * not-touchable flag are shared screen state that every loading path turns on before it waits and
 * turns off afterwards.
 */
package com.solmenix.fantasy.psl.ui.activity;

import android.annotation.SuppressLint;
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
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.solmenix.fantasy.psl.DataModel.MatchesListTournamentWise;
import com.solmenix.fantasy.psl.R;
import com.solmenix.fantasy.psl.adapter.Matches_Adapter;
import com.solmenix.fantasy.psl.utils.CheckNetwork;
import com.solmenix.fantasy.psl.utils.Constants;
import com.solmenix.fantasy.psl.utils.VolleySingleton;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchesList extends AppCompatActivity {
    RecyclerView schedule_recycler;
    RecyclerView.Adapter adapter;
    Toolbar toolbar;
    private List<MatchesListTournamentWise> matches_list;
    /**
     * tour_id stays 0 when the launching intent has no extras or no "tour_id" extra. statusCode
     * holds the HTTP status of the latest failed request, or 0 when no reply arrived.
     */
    int tour_id, statusCode;
    int user_id;
    String tour_name;
    TextView up_coming, schedulename, loading_text;
    SwipeRefreshLayout mySwipeRefreshLayout;
    private ProgressBar progressBar;
    AdView adView;

    @SuppressLint({"RestrictedApi", "SetTextI18n"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matches_list);

        // Ads are initialized with the app id from resources before the banner's first request is
        // built and loaded.
        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        up_coming = findViewById(R.id.schedulename);
        progressBar = findViewById(R.id.progressBar_cyclic);
        loading_text = findViewById(R.id.schedule_loading_text);
        mySwipeRefreshLayout = findViewById(R.id.swiperefresh);

        // Clears the activity title so that the support action bar set up below shows no default
        // title, leaving toolbartitle as the visible heading.
        setTitle("");

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            tour_id = extras.getInt("tour_id", 0);
            tour_name = extras.getString("tour_name");
        }
        // When no name was passed, tour_name is null and string concatenation makes the header
        // read "null" followed by the second line.
        up_coming.setText(tour_name + "\nUpcoming Matches");
        toolbar = findViewById(R.id.toolsch);
        setSupportActionBar(toolbar);
        // The back icon only finishes this activity, which returns to whatever screen launched it.
        toolbar.setNavigationIcon(R.drawable.backbtn);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        TextView toolbartitle = findViewById(R.id.toolbartitle);
        toolbartitle.setText(R.string.schedule_title);
        // schedulename is found by the same view id as up_coming, so both fields refer to one
        // header view.
        schedulename = findViewById(R.id.schedulename);
        schedule_recycler = findViewById(R.id.schedule);
        schedule_recycler.setLayoutManager(new LinearLayoutManager(this));

        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Nothing else in this class calls setRefreshing(false), so the swipe spinner
                // always stops after a fixed 5000 ms, whether or not the request has ended by
                // then.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        mySwipeRefreshLayout.setRefreshing(false);
                    }
                }, 5000);

                // The connection check decides between fetching at once and offering to turn on
                // Wi-Fi.
                if (CheckNetwork.isInternetAvailable(MatchesList.this)) {
                    Load_matches();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MatchesList.this);
                    builder.setTitle(getResources().getString(R.string.info_title));
                    // Because the dialog cannot be cancelled, it closes only through its two
                    // buttons: switch Wi-Fi on and retry, or leave the screen.
                    builder.setCancelable(false);
                    builder.setMessage(R.string.network_error_msg);
                    builder.setPositiveButton(getResources().getString(R.string.turn_on_wifi_alert_btn), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                // Switching Wi-Fi on does not give a connection at once, so the
                                // load is put off by Constants.time_run_intervel while a spinner
                                // and a touch block cover the wait.
                                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                                wifiManager.setWifiEnabled(true);
                                Toast.makeText(MatchesList.this, "" + getResources().getString(R.string.turning_on_wifi_toast), Toast.LENGTH_SHORT).show();

                                progressBar.setVisibility(View.VISIBLE);
                                loading_text.setVisibility(View.VISIBLE);
                                // With FLAG_NOT_TOUCHABLE set, the window ignores touch input
                                // until the flag is cleared, so the list cannot be used during the
                                // wait.
                                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The wait's loading state is cleared first; Load_matches
                                        // then sets its own, which its callbacks clear when the
                                        // request ends.
                                        progressBar.setVisibility(View.GONE);
                                        loading_text.setVisibility(View.GONE);
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        Load_matches();
                                    }
                                }, Constants.time_run_intervel);
                            } catch (Exception e) { }
                        }
                    });
                    builder.setNegativeButton(getResources().getString(R.string.cancel_alert_btn), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Choosing cancel closes the screen rather than showing an empty list.
                            finish();
                        }
                    });
                    builder.create().show();
                }
            }
        });

        // The first load follows the same path as a refresh. It has no 5000 ms spinner reset
        // because no swipe spinner is showing at this point.
        if (CheckNetwork.isInternetAvailable(MatchesList.this)) {
            Load_matches();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(MatchesList.this);
            builder.setTitle(getResources().getString(R.string.info_title));
            builder.setCancelable(false);
            builder.setMessage(R.string.network_error_msg);
            builder.setPositiveButton(getResources().getString(R.string.turn_on_wifi_alert_btn), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        wifiManager.setWifiEnabled(true);
                        Toast.makeText(MatchesList.this, "" + getResources().getString(R.string.turning_on_wifi_toast), Toast.LENGTH_SHORT).show();

                        progressBar.setVisibility(View.VISIBLE);
                        loading_text.setVisibility(View.VISIBLE);
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                                loading_text.setVisibility(View.GONE);
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                // Load_matches turns the spinner and touch block on again right
                                // after these lines clear them, and its own callbacks clear them
                                // when the request ends.
                                Load_matches();
                            }
                        }, Constants.time_run_intervel);
                    } catch (Exception e) { }
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.cancel_alert_btn), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.create().show();
        }
    }

    /**
     * Fetches the match schedule for tour_id and replaces the list's adapter. Each call sends a
     * new request, so repeated refreshes can have several requests in flight at once.
     */
    public void Load_matches() {
        progressBar.setVisibility(View.VISIBLE);
        loading_text.setVisibility(View.VISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // For example, tour_id 7 gives NEW_BASE_URL + SCHEDULE_NEW_API + "7/". A screen opened
        // without an id asks for ".../0/".
        String url = Constants.NEW_BASE_URL + Constants.SCHEDULE_NEW_API + tour_id + "/";

        // The constructor that takes only a URL and two listeners makes a GET request, and Volley
        // delivers both callbacks on the main thread, so they can touch views directly.
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    public void onResponse(String response) {

                        // A new list is built for each response, so a refresh replaces the shown
                        // matches instead of adding to them.
                        matches_list = new ArrayList<>();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getJSONArray throws when "data" is missing or is not an array.
                            // getString throws when any of the five fields is missing, so one bad
                            // entry drops the whole response and the previous adapter stays in
                            // place.
                            JSONArray matchesArray = jsonObject.getJSONArray("data");

                            // Entries keep the server's order: a data array of three objects gives
                            // three list items in that same sequence.
                            for (int i = 0; i < matchesArray.length(); i++) {
                                JSONObject mObject = matchesArray.getJSONObject(i);
                                MatchesListTournamentWise gen = new MatchesListTournamentWise(mObject.getString("match_name"),
                                        mObject.getString("playing_date"), mObject.getString("day_name"),
                                        mObject.getString("team1_flag"), mObject.getString("team2_flag"));
                                matches_list.add(gen);
                            }

                            // A new adapter is set on every successful parse. An empty data array
                            // gives an empty list instead of keeping the old rows.
                            adapter = new Matches_Adapter(matches_list, MatchesList.this);
                            schedule_recycler.setAdapter(adapter);
                        } catch (JSONException e) {
                            // This catch clears the loading state, and the lines after the try
                            // clear it again, so a parse failure never leaves touches blocked.
                            progressBar.setVisibility(View.GONE);
                            loading_text.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            e.printStackTrace();
                        }

                        // These lines run after both a successful parse and a JSONException, so
                        // the spinner and touch block are always released once the response has
                        // been handled.
                        progressBar.setVisibility(View.GONE);
                        loading_text.setVisibility(View.GONE);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                // networkResponse is null when no HTTP reply arrived (timeout, no connection),
                // so this read throws and statusCode stays 0.
                statusCode = 0;
                try {
                    statusCode = error.networkResponse.statusCode;
                    Log.d("", "" + statusCode);
                } catch (Exception e) { }
                // Every Volley error clears the loading state and passes statusCode on for
                // handling; the last branch takes any error of a type not listed.
                if (error instanceof TimeoutError) {
                    progressBar.setVisibility(View.GONE);
                    loading_text.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    // The status code is 0 whenever no HTTP reply came back, so
                    // Check_errors_in_API must treat 0 as having no server status.
                    CheckNetwork.Check_errors_in_API(MatchesList.this, statusCode);
                } else if (error instanceof AuthFailureError) {
                    progressBar.setVisibility(View.GONE);
                    loading_text.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    CheckNetwork.Check_errors_in_API(MatchesList.this, statusCode);
                } else if (error instanceof ServerError) {
                    progressBar.setVisibility(View.GONE);
                    loading_text.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    CheckNetwork.Check_errors_in_API(MatchesList.this, statusCode);
                } else if (error instanceof NetworkError) {
                    progressBar.setVisibility(View.GONE);
                    loading_text.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    CheckNetwork.Check_errors_in_API(MatchesList.this, statusCode);
                } else if (error instanceof ParseError) {
                    progressBar.setVisibility(View.GONE);
                    loading_text.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    CheckNetwork.Check_errors_in_API(MatchesList.this, statusCode);
                } else { // any other VolleyError, such as an error status without a body
                    progressBar.setVisibility(View.GONE);
                    loading_text.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    CheckNetwork.Check_errors_in_API(MatchesList.this, statusCode);
                }
            }
        });

        // Each attempt waits up to Constants.time_out_time before timing out. Volley retries up to
        // DEFAULT_MAX_RETRIES more times, growing the timeout by DEFAULT_BACKOFF_MULT each time,
        // before the error listener receives a TimeoutError.
        RetryPolicy policy = new DefaultRetryPolicy(Constants.time_out_time, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        // Every load, refresh or retry goes through the app's one shared request queue.
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
}
