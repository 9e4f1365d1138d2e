/*
 * Lists tournaments in a RecyclerView, each row with its name, a red or green submission indicator
 * with matching text, and optional animated badges marking it as new or featured. onBindViewHolder
 * reads three int flags from the TournamentList at each position and sets the indicator, text and
 * both badges on every bind, so recycled rows carry nothing over. ScheduleViewHolder looks up the
 * row's views once when the row is inflated.
 */
package com.galvadex.www.newfcl.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmenix.fantasy.psl.DataModel.TournamentList;
import com.galvadex.www.newfcl.R;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class TournamentAdapter extends RecyclerView.Adapter<TournamentAdapter.ScheduleViewHolder> {

    /**
     * Tournaments in display order; the list's size is the row count.
     */
    private List<TournamentList> tour_list;
    private Context context;

    public TournamentAdapter(List<TournamentList> tour_list, Context context) {
        this.tour_list = tour_list;
        this.context = context;
    }

    @NonNull
    @Override
    public ScheduleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tournament_custom_layout,parent,false);
        return new ScheduleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ScheduleViewHolder holder, int i) {

        TournamentList tournamentList = tour_list.get(i);
        holder.tour_names.setText(tournamentList.get_tournament());

        // allow equal to 0 means submission is off; any other value, such as 1 or -1, is treated
        // as on.
        int allow =  tournamentList.getAllow();
        int is_new =  tournamentList.getIs_new();
        int is_featured =  tournamentList.getIs_featured();

        if (allow==0){

            // setImageResource with a color resource fills the image with that solid color, red
            // here and green below.
            holder.submission_image.setImageResource(R.color.traffic_red);

            holder.submission_text.setText("Team Submission Is Off");
        }else {
            holder.submission_image.setImageResource(R.color.traffic_green);

            holder.submission_text.setText("Team Submission Is On");

        }

        // Each badge is shown or hidden on every bind, so a recycled row keeps no badge from
        // another tournament.
        if (is_new==1){

            // Only a value of exactly 1 shows the badge; 0, 2 or any other value hides it.
            holder.some_new_gif.setVisibility(View.VISIBLE);
        }else {
            // GONE rather than INVISIBLE makes the hidden badge take no space in the row layout.
            holder.some_new_gif.setVisibility(View.GONE);
        }
        // Same rule as the new badge: only 1 shows it.
        if (is_featured==1){

            holder.feature_gif.setVisibility(View.VISIBLE);

        }else {
            holder.feature_gif.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // Row count is the list's current size; changes show only after a notify call.
        return tour_list.size();
    }

    public class ScheduleViewHolder extends RecyclerView.ViewHolder{
        TextView tour_names,submission_text;
        ImageView tour_image,submission_image;
        GifImageView some_new_gif,feature_gif;

        /**
         * Finds the row's views once so that each bind only sets text, images and visibility.
         */
        public ScheduleViewHolder(@NonNull View itemView) {
            super(itemView);

            tour_names = itemView.findViewById(R.id.tour);
            submission_image = itemView.findViewById(R.id.submission_image);
            submission_text = itemView.findViewById(R.id.submission_text);
            some_new_gif = itemView.findViewById(R.id.some_new_gif);
            feature_gif = itemView.findViewById(R.id.feature_gif);

        }
    }
}
