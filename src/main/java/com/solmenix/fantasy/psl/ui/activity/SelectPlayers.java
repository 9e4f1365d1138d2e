/*
 * Inflates the player-selection layout and keeps a grid scroll position across pause and resume.
 * onPause saves the grid's first visible position into the static index, and onResume scrolls back
 * to it; both also show a short toast. A helper asks for storage and internet permissions on
 * Android 6.0 and later.
 */
package com.solmenix.fantasy.psl.ui.activity;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solmenix.fantasy.psl.R;

import java.util.ArrayList;

public class SelectPlayers extends AppCompatActivity {

    /**
     * Static, so the saved position outlives this activity instance and is shared by every
     * instance; it starts at 0.
     */
    static int index;
    LinearLayout ll;
    HorizontalScrollView scrollView;
    String picturePath, img, desc, token;
    private ArrayList<String> array_player_role, images, names, address_array;
    private ArrayList<Integer> array_players_ids, array_price;
    Double lat, lng;
    boolean  isConnected;
    int num, player_id, user_id, tour_id, num_wicket_keeper, num_batsman, num_bowlers, num_all_rounder, total_user_price;
    String tour_name;
    TextView text_num_player;
    private GridView gridView;
    private ArrayList<Integer> selectedStrings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_players);

    }

    /**
     * requestPermissions exists only from API 23 (M), hence the version check; 11111 is the
     * request code passed back to the permission result callback.
     */
    private void checkRunTimePermission() {

        String[] Permission = {
                Manifest.permission.READ_EXTERNAL_STORAGE,  Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET
        };

        int currentAPIVersion = Build.VERSION.SDK_INT;
        if (currentAPIVersion >= Build.VERSION_CODES.M) {
            requestPermissions(Permission, 11111);
        }
    }

    @Override
    public void onResume()
    {  // After a pause OR at startup
        // The layout has no grid, so gridView stays null and there is no position to restore.
        if (gridView != null) gridView.setSelection(index);
        Toast.makeText(this, "IN ON Resume", Toast.LENGTH_SHORT).show();
        super.onResume();
    }

    @Override
    public void onPause()
    {
        // Saved before super.onPause, while the grid still reports its current scroll state.
        if (gridView != null) index = gridView.getFirstVisiblePosition();
        Toast.makeText(this, "IN ON pause", Toast.LENGTH_SHORT).show();

        super.onPause();
    }
}
