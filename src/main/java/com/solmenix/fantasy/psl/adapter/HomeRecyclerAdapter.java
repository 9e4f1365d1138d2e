/*
 * Shows the home menu as cards from two parallel arrays, one of labels and one of drawable ids,
 * matched by index. Only the card labelled POINTS TABLE can show an animated badge. It reads an
 * int flag from the MyPrefs shared preferences and shows the badge unless that flag is 1. Every
 * other card hides the badge, which matters because a recycled view may still have it visible.
 */
package com.solmenix.fantasy.psl.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmenix.fantasy.psl.R;

import java.util.Date;

import pl.droidsonroids.gif.GifImageView;

public class HomeRecyclerAdapter extends RecyclerView.Adapter<HomeRecyclerAdapter.HomeRecyclerViewHolder> {


    Integer[] pics;
    String[] name;

    Context context;

    /**
     * pics must be at least as long as name, since the item count comes from name alone and
     * onBindViewHolder reads both arrays at the same index.
     */
    public HomeRecyclerAdapter(String[] name, Integer[] pics, Context context) {
        this.name = name;
        this.pics = pics;
        this.context = context;
    }

    @NonNull
    @Override
    public HomeRecyclerAdapter.HomeRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View View_view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_home_layout, viewGroup, false);

        HomeRecyclerAdapter.HomeRecyclerViewHolder recyclerViewHolder = new HomeRecyclerAdapter.HomeRecyclerViewHolder(View_view);
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull HomeRecyclerViewHolder homeRecyclerViewHolder, int i) {

        final String items_name = name[i];
        Integer items_pics = pics[i];
        homeRecyclerViewHolder.home_name.setText(items_name);
        homeRecyclerViewHolder.home_image.setImageResource(items_pics);

        // The current date is formatted and compared only for logging; it changes nothing that is
        // shown.
        CharSequence s = DateFormat.format("MM d, yyyy", new Date().getTime());
        String date = s.toString();
        Log.d("Current_Date",""+s+" "+date.equals("01 26, 2019"));
        if (items_name.equals("POINTS TABLE")) {

            SharedPreferences getPrefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            int share = getPrefs.getInt("open_prize_menu", 0);
            Log.d("share", "" + share);
            // A stored 1 hides the badge. The default of 0, returned when the key was never
            // written, shows it.
            if (share == 1) {
                homeRecyclerViewHolder.something_new.setVisibility(View.GONE);
                homeRecyclerViewHolder.something_new.setImageResource(R.drawable.something_new);
                Log.d("Current_Date",""+s);
            } else {
                homeRecyclerViewHolder.something_new.setVisibility(View.VISIBLE);
            }

        }
        else {
            homeRecyclerViewHolder.something_new.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return name.length;
    }

    public class HomeRecyclerViewHolder extends RecyclerView.ViewHolder {


        ImageView home_image;
        TextView home_name;
        GifImageView something_new;

        public HomeRecyclerViewHolder(@NonNull View view) {
            super(view);
            home_image = view.findViewById(R.id.homeimage);
            home_name = view.findViewById(R.id.homename);
            something_new=view.findViewById(R.id.home_new_gif);
        }
    }
}
