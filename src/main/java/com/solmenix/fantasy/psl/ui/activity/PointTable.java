/*
 * Shows the points table for the tournament whose id arrives in the "tournament_id" extra. When
 * the network check passes, Load fetches the table through the shared Volley queue. Otherwise, a
 * dialog that cannot be dismissed offers to turn on wifi and retry after a delay, or to leave.
 * Load parses the reply's "data" array into PointList rows for a PointTableAdapter, or shows the
 * no-data label when the array is empty. The spinner and a window-wide touch block are shown for
 * the request and cleared in each callback branch. Both back paths rebuild the Home extras from
 * the "MyPrefs" preferences instead of passing any state on.
 */
package com.solmenix.fantasy.psl.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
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
import com.solmenix.fantasy.psl.DataModel.PointList;
import com.solmenix.fantasy.psl.R;
import com.solmenix.fantasy.psl.adapter.PointTableAdapter;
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

public class PointTable extends AppCompatActivity {
    AdView adView;
    Toolbar toolbar;
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    TextView no_data;
    /**
     * Holds the HTTP status of the last failed request, or 0 when the error carried no response.
     * It is passed to CheckNetwork.Check_errors_in_API.
     */
    int statusCode;
    SharedPreferences prefs;
    int tour_id;
    /**
     * This field and the three after it are filled from preferences only when navigating back to
     * Home.
     */
    int user_id;
    String email;
    String user_name;
    String token;
    private ProgressBar progressBar;
    TextView points_loading_text;
    /**
     * Rebuilt for each successful response, so a reload replaces the rows instead of adding to
     * them.
     */
    private List<PointList> point_list;
    String user_pic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_table);

        //Admob Code Starts Here

        MobileAds.initialize(this,getResources().getString(R.string.admob_app_id));

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        //Admob Code Ends Here

        prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        progressBar = findViewById(R.id.progressBar_cyclic);
        points_loading_text = findViewById(R.id.points_loading_text);
        no_data = findViewById(R.id.no_data);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without the extra, the id stays 0 and the request asks for table "0/".
            tour_id = bundle.getInt("tournament_id",0);
        }

        toolbar = findViewById(R.id.pointstool);
        recyclerView = findViewById(R.id.points_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        toolbar.setNavigationIcon(R.drawable.back_button_orange);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read at tap time, so Home gets whatever token and profile are stored
                // now. No intent flags are set; Home is started and this screen finishes.
                user_id = prefs.getInt("user_id", 0);
                email = prefs.getString("email", "");
                user_name = prefs.getString("name", "");
                token = prefs.getString("token", "");
                user_pic = prefs.getString("user_pic", "");

                Intent go_home = new Intent(PointTable.this, Home.class);
                go_home.putExtra("user_id", user_id);
                go_home.putExtra("email", email);
                go_home.putExtra("user_name", user_name);
                go_home.putExtra("token", token);
                go_home.putExtra("pic_url", user_pic);
                startActivity(go_home);
                finish();
                // Logs only whether a token exists, never the token itself.
                Log.d("Go_home_token", "token present: " + !TextUtils.isEmpty(token));
            }
        });

        TextView textView = findViewById(R.id.toolbartitle);
        textView.setText(R.string.points_table);

        // The connection is checked once, at creation. A later failed Load shows its error
        // handling, not this dialog.
        if (CheckNetwork.isInternetAvailable(PointTable.this)) {
            Load();
        }

        else {
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PointTable.this);
            alertDialogBuilder.setTitle(getResources().getString(R.string.info_title));
            // Back and outside taps cannot close the dialog, so the user must choose retry or
            // leave.
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setMessage(R.string.network_error_msg);

            alertDialogBuilder.setPositiveButton(getResources().getString(R.string.turn_on_wifi_alert_btn), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        wifiManager.setWifiEnabled(true);
                        Toast.makeText(PointTable.this, "" + getResources().getString(R.string.turning_on_wifi_toast), Toast.LENGTH_SHORT).show();
                        // The spinner and touch block cover the wait before the delayed retry.
                        progressBar.setVisibility(View.VISIBLE);
                        points_loading_text.setVisibility(View.VISIBLE);
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        Handler handler = new Handler();
                        // give the wifi time to connect before retrying; Load shows the spinner
                        // and blocks touches again until its request ends
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                                points_loading_text.setVisibility(View.GONE);
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                Load();
                            }
                        }, Constants.time_run_intervel);
                    } catch (Exception e) {
                    }
                }
            });

            alertDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel_alert_btn), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Leaving closes only this screen, with no Home intent, unlike the back paths.
                    finish();
                }
            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    /**
     * Fetches the table and blocks touches until a callback clears the block. Each call uses the
     * app's shared Volley queue.
     */
    public void Load() {
        progressBar.setVisibility(View.VISIBLE);
        points_loading_text.setVisibility(View.VISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // Volley sends this as a GET because the constructor takes no method. For tour_id 5, the
        // URL is NEW_BASE_URL + GET_POINTS_TABLE + "5/".
        StringRequest scoreCardRequest = new StringRequest(Constants.NEW_BASE_URL + Constants.GET_POINTS_TABLE + tour_id + "/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        point_list = new ArrayList<>();
                        try {
                            JSONObject responseobject = new JSONObject(response);
                            // A reply without a "data" array throws here and goes to the catch,
                            // leaving any earlier adapter shown.
                            JSONArray resultAray = responseobject.getJSONArray("data");

                            // An empty table shows the no-data label and leaves the list as it
                            // was.
                            if(resultAray.length() == 0){
                                no_data.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                                points_loading_text.setVisibility(View.GONE);
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                            }

                            else {
                                // Each element needs all eight keys with matching types. A missing
                                // or mistyped key throws JSONException, which drops the rows
                                // parsed so far because no adapter is set.
                                for ( int p = 0; p < resultAray.length(); p++ ) {
                                    PointList pointlist;
                                    JSONObject jsonObject = resultAray.getJSONObject( p );
                                    pointlist = new PointList(jsonObject.getInt("id_team"),
                                            jsonObject.getDouble("net_run_rate"),
                                            jsonObject.getInt("total_played"),
                                            jsonObject.getInt("total_won"),
                                            jsonObject.getInt("total_lost"),
                                            jsonObject.getInt("points"),
                                            jsonObject.getString("team_name"),
                                            jsonObject.getString("team_flag"));

                                    point_list.add(pointlist);
                                }

                                // A new adapter is built per response rather than updating an old
                                // one.
                                adapter = new PointTableAdapter(point_list, PointTable.this);
                                recyclerView.setAdapter(adapter);
                            }
                        }

                        catch (JSONException e) {
                            // The parse failure is only logged. The user sees neither the list nor
                            // the no-data label.
                            progressBar.setVisibility(View.GONE);
                            points_loading_text.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            e.printStackTrace();
                        }
                        // Runs after the try and after the catch, so every path of the success
                        // listener ends with the spinner hidden and touches restored.
                        progressBar.setVisibility(View.GONE);
                        points_loading_text.setVisibility(View.GONE);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // networkResponse is null for timeouts and connection failures. The catch
                        // then leaves statusCode at 0, which is passed on.
                        statusCode = 0;
                        try{
                            statusCode =error.networkResponse.statusCode;
                            Log.d("",""+statusCode);
                        }
                        catch(Exception x){

                        }
                        // NoConnectionError extends NetworkError, so that branch catches it first;
                        // the final branch takes any error of a type not listed.
                        if (error instanceof TimeoutError) {
                            // Every branch, this one included, does the same three things: it
                            // hides the spinner, lifts the touch block and hands statusCode to
                            // CheckNetwork.Check_errors_in_API. So what the user sees depends only
                            // on statusCode, not on the error type.
                            progressBar.setVisibility(View.GONE);
                            points_loading_text.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(PointTable.this,statusCode);
                        } else if (error instanceof AuthFailureError) {
                            progressBar.setVisibility(View.GONE);
                            points_loading_text.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(PointTable.this,statusCode);
                        } else if (error instanceof ServerError) {
                            progressBar.setVisibility(View.GONE);
                            points_loading_text.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(PointTable.this,statusCode);
                        } else if (error instanceof NetworkError) {
                            progressBar.setVisibility(View.GONE);
                            points_loading_text.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(PointTable.this,statusCode);
                        } else if (error instanceof ParseError) {
                            progressBar.setVisibility(View.GONE);
                            points_loading_text.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(PointTable.this,statusCode);
                        }else { // any other VolleyError, such as an error status without a body
                            progressBar.setVisibility(View.GONE);
                            points_loading_text.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(PointTable.this,statusCode);
                        }
                    }
                });

        // Each attempt waits Constants.time_out_time milliseconds. Volley's default retry count
        // and backoff multiplier decide how many attempts there are and how the wait grows.
        scoreCardRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.time_out_time, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The request is added to the shared queue held by VolleySingleton. Calling Load again
        // queues a second request; it does not cancel the first.
        VolleySingleton.getInstance(this).addToRequestQueue(scoreCardRequest);
    }

    /**
     * super is not called, so back does not simply pop this screen. It starts Home with extras
     * from preferences and then finishes, the same as the toolbar arrow.
     */
    @Override
    public void onBackPressed() {
        user_id = prefs.getInt("user_id", 0);
        email = prefs.getString("email", "");
        user_name = prefs.getString("name", "");
        token = prefs.getString("token", "");
        user_pic = prefs.getString("user_pic", "");

        Intent go_home = new Intent(PointTable.this, Home.class);
        go_home.putExtra("user_id", user_id);
        go_home.putExtra("email", email);
        go_home.putExtra("user_name", user_name);
        go_home.putExtra("token", token);
        go_home.putExtra("pic_url", user_pic);
        startActivity(go_home);
        finish();
        Log.d("Go_home_token", "token present: " + !TextUtils.isEmpty(token));

    }
}
