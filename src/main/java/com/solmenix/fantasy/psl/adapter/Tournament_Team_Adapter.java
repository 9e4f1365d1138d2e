/*
 * Feeds a RecyclerView with one row per TournamentTeamList entry, showing the tournament name and
 * a flag image loaded through Picasso. onCreateViewHolder inflates the row layout, and the view
 * holder looks up its two views once per row. onBindViewHolder then fills those views from the
 * entry at the given position. The adapter keeps a reference to the caller's list and reads it on
 * every bind and count.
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

import com.solmenix.fantasy.psl.DataModel.TournamentTeamList;
import com.solmenix.fantasy.psl.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class Tournament_Team_Adapter extends RecyclerView.Adapter<Tournament_Team_Adapter.TournamentViewHolder> {

    /**
     * Held by reference rather than copied, so the owner must call the adapter's notify methods
     * after changing it.
     */
    private List<TournamentTeamList> tour_list;
    Context context;

    public Tournament_Team_Adapter(List<TournamentTeamList> tour_list, Context context) {
        this.tour_list = tour_list;
        this.context = context;
    }


    @NonNull
    @Override
    public TournamentViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tournament_team_custom_view, viewGroup, false);
        return new TournamentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TournamentViewHolder holder, int position) {
        TournamentTeamList list = tour_list.get(position);
        String tournamnet_flag = list.getTournament_flag();

        holder.tour_team_name.setText(list.getTournament_name());
        // An exception thrown while starting the image load (such as for an empty flag) cancels
        // the recycled row's earlier load and clears the image, so the row keeps its name and only
        // the image is missing.
        try {
            // into() starts an asynchronous load, so the 120 by 120 pixel flag may appear after
            // the row is already on screen.
            Picasso.get().load(tournamnet_flag).resize(120, 120).into(holder.tour_team_image);

        } catch (Exception e) {
            Picasso.get().cancelRequest(holder.tour_team_image);
            holder.tour_team_image.setImageDrawable(null);
        }


    }

    @Override
    public int getItemCount() {
        return tour_list.size();
    }


    /**
     * Caches the row's two views so that binding a recycled row does not search the layout again.
     */
    public class TournamentViewHolder extends RecyclerView.ViewHolder {
        ImageView tour_team_image;
        TextView tour_team_name;

        public TournamentViewHolder(@NonNull View itemView) {
            super(itemView);
            tour_team_image = itemView.findViewById(R.id.tour_team_image);
            tour_team_name = itemView.findViewById(R.id.tour_team_name);
        }
    }
}
