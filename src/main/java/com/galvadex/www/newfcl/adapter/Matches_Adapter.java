/*
 * Shows a tournament's matches in a RecyclerView, one schedule_custom_list row per
 * MatchesListTournamentWise item. Each bind copies the match text, day and date into the row and
 * loads both team flags with Picasso at 120 by 120 pixels. getItemCount ties the number of rows to
 * the list's size.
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

import com.galvadex.www.newfcl.DataModel.MatchesListTournamentWise;
import com.galvadex.www.newfcl.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class Matches_Adapter extends RecyclerView.Adapter<Matches_Adapter.ScheduleViewHolder> {

    /**
     * The adapter keeps the caller's list rather than a copy, and each bind reads its row from it
     * by index.
     */
    private List<MatchesListTournamentWise> Matches_list;
    private Context context;

    public Matches_Adapter(List<MatchesListTournamentWise> Matches_list, Context context) {
        this.Matches_list = Matches_list;
        this.context = context;
    }

    @NonNull
    @Override
    public ScheduleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.schedule_custom_list,parent,false);
        return  new ScheduleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ScheduleViewHolder holder, int position) {

        final MatchesListTournamentWise matches = Matches_list.get(position);

        // The text fields are set on every bind so that a recycled row never keeps the last
        // match's text, and a null getter value shows as empty text.
        holder.matches.setText(matches.getMatches());
        holder.s_day.setText(matches.getDays());
        holder.s_date.setText(matches.getDate());

        // No error drawable is set; an empty flag address throws, cancels the recycled view's
        // earlier load and clears the image, so it shows no other team's flag.
        try {
            // resize makes each flag decode at 120 by 120 pixels, whatever the size of the source
            // image.
            Picasso.get().load(matches.getTeam_flag_1())
                    .resize(120,120)
                    .into(holder.team_one_flag);

        }catch (Exception e){
            Picasso.get().cancelRequest(holder.team_one_flag);
            holder.team_one_flag.setImageDrawable(null);
        }

        try {
            Picasso.get().load(matches.getTeam_flag_2())
                    .resize(120,120)
                    .into(holder.team_two_flag);

        }catch (Exception e){
            Picasso.get().cancelRequest(holder.team_two_flag);
            holder.team_two_flag.setImageDrawable(null);
        }




    }

    @Override
    public int getItemCount() {
        return Matches_list.size();
    }

    /**
     * The five views are looked up once when the row is inflated and reused by every later bind.
     */
    public class ScheduleViewHolder extends RecyclerView.ViewHolder{

        TextView matches;
        TextView s_day;
        TextView s_date;
        ImageView team_one_flag;
        ImageView team_two_flag;

        public ScheduleViewHolder(@NonNull View itemView) {
            super(itemView);



            matches = itemView.findViewById(R.id.matches);
            s_day = itemView.findViewById(R.id.s_day);
            s_date = itemView.findViewById(R.id.s_date);
            team_one_flag = itemView.findViewById(R.id.team_one_flag);
            team_two_flag = itemView.findViewById(R.id.team_two_flag);
        }

    }
}
