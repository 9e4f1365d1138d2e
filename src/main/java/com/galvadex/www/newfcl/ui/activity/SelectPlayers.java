/*
 * Shows the player-selection layout. Around each pause it saves a grid's first visible row in a
 * static index, and on resume it scrolls back to that row, showing a toast at each step. Because
 * index is static, the saved row outlives this instance and is read by the next one. The
 * permission helper requests storage and internet permissions on API 23 and above.
 */
package com.galvadex.www.newfcl.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvadex.www.newfcl.R;

import java.util.ArrayList;

public class SelectPlayers extends AppCompatActivity {
    HorizontalScrollView scrollView;
    LinearLayout ll;
    boolean isConnected;
    String desc;
     String img;
    String tour_name;
    private ArrayList<String> array_player_role;
    private ArrayList<Integer> array_players_ids;
    private ArrayList<Integer> array_price;
    private ArrayList<String> names;
    private ArrayList<String> address_array;
    private ArrayList<String> images;
    private ArrayList<Integer> selectedStrings;
    TextView text_num_player;
    String picturePath;
    String token;
    int  user_id,total_user_price, num, num_all_rounder, num_bowlers, num_batsman, num_wicket_keeper,player_id,tour_id;

    Double lat;
    Double lng;
    private GridView gridView;
    /**
     * Static, so all instances share one value for the life of the process; it starts at 0.
     */
    static int index;

    /* *************************** Permission ***************************** */
    private void checkRunTimePermission() {
        // Storage read/write and internet permissions are requested together in one call.
        String[] permissionArrays = new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,android.Manifest.permission.INTERNET};
        // Runtime requests exist only from API 23; on older versions permissions are granted at
        // install, so the call is skipped.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // The user's answer comes back to onRequestPermissionsResult tagged with this request
            // code.
            requestPermissions(permissionArrays, 11111);
        }
    }

    @Override
    public void onResume() {
        // gridView is never assigned (the layout holds no grid), so the position is only
        // restored when one is set.
        if (gridView != null) gridView.setSelection(index);
        // A toast appears on every resume, including the first one after creation.
        Toast.makeText(this, "IN ON Resume", Toast.LENGTH_SHORT).show();
        super.onResume();
    }

    @Override
    public void onPause() {
        // Saves the first visible row before the activity pauses so onResume can scroll back to
        // it, when there is a grid.
        if (gridView != null) index = gridView.getFirstVisiblePosition();
        // A toast appears on every pause, before super.onPause.
        Toast.makeText(this, "IN ON pause", Toast.LENGTH_SHORT).show();
        super.onPause();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_players);
    }

}
