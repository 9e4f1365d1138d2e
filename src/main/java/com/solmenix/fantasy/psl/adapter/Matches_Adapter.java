/*
 * Binds each match of a tournament to a schedule row. The match text, day and date go to three
 * text views, and Picasso loads the two team flags from their URLs at 120 by 120. Rows follow list
 * order, and the count is the list size.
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

import com.solmenix.fantasy.psl.DataModel.MatchesListTournamentWise;
import com.solmenix.fantasy.psl.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class Matches_Adapter extends RecyclerView.Adapter<Matches_Adapter.ScheduleViewHolder> {
    /**
     * Read by index in onBindViewHolder. The adapter holds the caller's list itself, so changes to
     * it appear once the adapter is notified.
     */
    private List<MatchesListTournamentWise> Matches_list;
    private Context context;

    public Matches_Adapter(List<MatchesListTournamentWise> Matches_list, Context context) {
        this.Matches_list = Matches_list;
        this.context = context;
    }

    @NonNull
    @Override
    public ScheduleViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View View_view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.schedule_custom_list, viewGroup, false);
        return new ScheduleViewHolder(View_view);

    }

    @Override
    public void onBindViewHolder(@NonNull ScheduleViewHolder scheduleViewHolder, int i) {


        // Each field is set on every bind, so a recycled row never shows the previous match's
        // text.
        final MatchesListTournamentWise match = Matches_list.get(i);


        scheduleViewHolder.matches.setText(match.getMatches());
        scheduleViewHolder.s_day.setText(match.getDays());
        scheduleViewHolder.s_date.setText(match.getDate());

        // Each flag load has its own try, so if one throws the other still loads. A flag URL that
        // Picasso cannot take (such as an empty one) cancels the recycled view's earlier load and
        // leaves the flag empty, so it does not keep another match's flag.
        try {
            // resize(120, 120) scales the downloaded bitmap to exactly 120 by 120 pixels without
            // keeping its aspect ratio. Unlike the leaderboard picture, no error drawable is set
            // for the flags.
            Picasso.get()
                    .load(match.getTeam_flag_1())
                    .resize(120, 120)
                    .into(scheduleViewHolder.team_one_flag);
        } catch (Exception e) {
            Picasso.get().cancelRequest(scheduleViewHolder.team_one_flag);
            scheduleViewHolder.team_one_flag.setImageDrawable(null);
        }

        try {
            Picasso.get()
                    .load(match.getTeam_flag_2())
                    .resize(120, 120)
                    .into(scheduleViewHolder.team_two_flag);
        } catch (Exception e) {
            Picasso.get().cancelRequest(scheduleViewHolder.team_two_flag);
            scheduleViewHolder.team_two_flag.setImageDrawable(null);
        }

    }


    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows.
        return Matches_list.size();
    }


    public class ScheduleViewHolder extends RecyclerView.ViewHolder {


        TextView matches, s_day, s_date;
        ImageView team_one_flag, team_two_flag;

        /**
         * Looks up the five views once when a row is inflated, so binding does no view searches.
         */
        public ScheduleViewHolder(@NonNull View view) {
            super(view);
            matches = view.findViewById(R.id.matches);
            s_day = view.findViewById(R.id.s_day);
            s_date = view.findViewById(R.id.s_date);
            team_one_flag = view.findViewById(R.id.team_one_flag);
            team_two_flag = view.findViewById(R.id.team_two_flag);

        }
    }

}
