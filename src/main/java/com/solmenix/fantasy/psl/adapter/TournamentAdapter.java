/*
 * Lists tournaments: each row shows the name, whether team submission is open as a red or green
 * colour with a matching label, and optional "new" and "featured" animated badges. All four of
 * these are set on every bind from the record's integer fields, so nothing from an earlier
 * tournament carries over when a row is recycled.
 */
package com.solmenix.fantasy.psl.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmenix.fantasy.psl.DataModel.TournamentList;
import com.solmenix.fantasy.psl.R;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class TournamentAdapter extends RecyclerView.Adapter<TournamentAdapter.ScheduleViewHolder> {

    private List<TournamentList> tour_list;

    private Context context;


    /**
     * Keeps the caller's list reference rather than a copy. It must not be null, since
     * getItemCount calls size on it.
     */
    public TournamentAdapter(List<TournamentList> tour_list, Context context) {

        this.tour_list = tour_list;
        this.context = context;

    }

    @NonNull
    @Override
    public ScheduleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tournament_custom_layout, parent, false);
        return new ScheduleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ScheduleViewHolder holder, int position) {

        TournamentList tournamentList = tour_list.get(position);

        holder.tour_names.setText(tournamentList.get_tournament());
        // allow decides the submission state, while is_new and is_featured decide the two badges.
        int allow = tournamentList.getAllow();
        int is_new=tournamentList.getIs_new();
        int is_featured=tournamentList.getIs_featured();
      // Only 0 means closed. Any other value, such as 1, 2 or -1, shows green with the "On" label.
      if(allow==0){
          // A colour resource is set as the image, so the view is filled with that colour.
          holder.submission_image.setImageResource(R.color.traffic_red);
          holder.submission_text.setText("Team Submission Is Off");
      }else{
          holder.submission_image.setImageResource(R.color.traffic_green);
          holder.submission_text.setText("Team Submission Is On");
      }
      // Each badge is hidden again when its flag is off, so a recycled row does not keep a badge
      // from an earlier tournament.
      if(is_new==1){
          // Only exactly 1 shows the badge, and 0, 2 or any other value hides it. GONE also
          // removes the badge's space from the layout.
          holder.some_new_gif.setVisibility(View.VISIBLE);
      }else{
          holder.some_new_gif.setVisibility(View.GONE);
      }
      if(is_featured==1){
          holder.feature_gif.setVisibility(View.VISIBLE);
      }else{
          holder.feature_gif.setVisibility(View.GONE);
      }

    }

    @Override
    public int getItemCount() {

        // The row count follows the list size, so an empty list shows no tournaments.
        return tour_list.size();
    }


    /**
     * Holds the row's views, with the two badges as animated GIF views, looked up once per
     * inflated row.
     */
    public class ScheduleViewHolder extends RecyclerView.ViewHolder {

        TextView tour_names;
        TextView submission_text;
        ImageView submission_image;
        ImageView tour_image;
        GifImageView some_new_gif,feature_gif;

        public ScheduleViewHolder(@NonNull View itemView) {
            super(itemView);

            tour_names = itemView.findViewById(R.id.tour);
            submission_image=itemView.findViewById(R.id.submission_image);
            submission_text=itemView.findViewById(R.id.submission_text);
            some_new_gif=itemView.findViewById(R.id.some_new_gif);
            feature_gif=itemView.findViewById(R.id.feature_gif);


        }
    }
}
