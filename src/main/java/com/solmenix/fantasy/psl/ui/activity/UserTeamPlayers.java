/*
 * Shows the players of the signed-in user's team for one tournament in a ListView. onCreate reads
 * the tournament id, token and optional title from the intent, then loading_team sends a GET with
 * the token as a Bearer header and the tournament id appended to the path. The response's "data"
 * array is split into four lists of image, name, price and role, which are handed to Adapter. The
 * empty-state text follows the name list, and both the response and error paths hide the spinner
 * and give touches back.
 */
package com.solmenix.fantasy.psl.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.solmenix.fantasy.psl.R;
import com.solmenix.fantasy.psl.adapter.Adapter;
import com.solmenix.fantasy.psl.utils.CheckNetwork;
import com.solmenix.fantasy.psl.utils.Constants;
import com.solmenix.fantasy.psl.utils.VolleySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The user's saved team for one tournament, loaded with the user's token.
 */
public class UserTeamPlayers extends AppCompatActivity {
    /**
     * statusCode holds the last HTTP error status; it is 0 until one arrives and is never cleared
     * between requests.
     */
    int tournament_id, statusCode;
    String token;
    ListView listView;
    TextView loading_text, no_data_found;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_team_players);

        // 0 when the extra is missing, and that 0 is then sent as the tournament id in the URL.
        tournament_id = getIntent().getIntExtra("tournament_id", 0);
        token = getIntent().getStringExtra("token");
        String tour_name = getIntent().getStringExtra("tour_name");

        setTitle("");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_button_orange);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // After a team is saved the screen is opened without tour_name; the layout's title stays.
        if (tour_name != null) {
            ((TextView) findViewById(R.id.toolbartitle)).setText(tour_name);
        }

        progressBar = findViewById(R.id.progressBar_cyclic);
        loading_text = findViewById(R.id.user_team_loading_text);
        no_data_found = findViewById(R.id.user_team_no_text);
        listView = findViewById(R.id.user_team_list);

        // No request and no retry without a connection, so the list stays empty.
        if (CheckNetwork.isInternetAvailable(this)) {
            loading_team();
        } else {
            CheckNetwork.on_off_wifi(this);
        }
    }

    /**
     * Fetches the user's team for the tournament and lists its players; the spinner shows and
     * touches are blocked until a response or an error arrives.
     */
    public void loading_team() {
        progressBar.setVisibility(View.VISIBLE);
        loading_text.setVisibility(View.VISIBLE);
        // The window ignores touches until one of the listeners clears this flag, so both paths
        // below must clear it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // The tournament id is appended straight after get_user_team, so id 7 gives BASE_URL +
        // get_user_team + "7".
        StringRequest stringRequest = new StringRequest(Constants.BASE_URL + Constants.get_user_team + tournament_id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The four lists are filled in step, so entry i of each describes the same
                        // player.
                        ArrayList<String> images = new ArrayList<>(), names = new ArrayList<>(), roles = new ArrayList<>();
                        ArrayList<Integer> prices = new ArrayList<>();
                        try {
                            JSONArray data = new JSONObject(response).getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject player = data.getJSONObject(i);
                                images.add(player.getString("player_img"));
                                names.add(player.getString("player_name"));
                                // org.json's getInt accepts a number or numeric text such as
                                // "120", but throws on text that is not numeric.
                                prices.add(player.getInt("price"));
                                roles.add(player.getString("player_role"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The empty state follows the name list: no data array, an empty one, or a
                        // failure before the first name is read all show it.
                        no_data_found.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
                        listView.setAdapter(new Adapter(UserTeamPlayers.this, images, names, prices, roles, UserTeamPlayers.this));
                        progressBar.setVisibility(View.GONE);
                        loading_text.setVisibility(View.GONE);
                        // Touches come back only after the adapter is set.
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // networkResponse is null for timeouts and connection errors.
                        if (error.networkResponse != null) {
                            statusCode = error.networkResponse.statusCode;
                        }
                        // Every error, an error status without a body too, ends the wait.
                        progressBar.setVisibility(View.GONE);
                        loading_text.setVisibility(View.GONE);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        // The status passed is this error's, or the previous one if this error
                        // carried no response.
                        CheckNetwork.Check_errors_in_API(UserTeamPlayers.this, statusCode);
                    }
                }) {
            // getHeaders is overridden so the request carries the token read in onCreate as a
            // Bearer Authorization header.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "Bearer " + token);
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
}
