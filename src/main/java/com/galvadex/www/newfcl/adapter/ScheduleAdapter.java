/*
 * Lists scheduled matches in a RecyclerView, each row with a match title, day, date and the two
 * teams' flags. onBindViewHolder takes the ScheduleList at each position and writes its text
 * before loading the flags, so the text is in place even if a flag load throws. ScheduleViewHolder
 * finds the five views once per inflated row.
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

import com.galvadex.www.newfcl.DataModel.ScheduleList;
import com.galvadex.www.newfcl.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ScheduleViewHolder> {

    /**
     * Matches in display order; the list's size is the row count.
     */
    private List<ScheduleList> scheduleLists;
    private Context context;

    public ScheduleAdapter(List<ScheduleList> scheduleLists, Context context) {
        this.scheduleLists = scheduleLists;
        this.context = context;
    }

    @NonNull
    @Override
    public ScheduleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.schedule_custom_list,parent,false);
        return new ScheduleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ScheduleViewHolder holder, int i) {

        ScheduleList scheduleList = scheduleLists.get(i);
        // All three text fields are set on every bind, replacing whatever a recycled row showed
        // before.
        holder.matches.setText(scheduleList.getMatches());
        holder.s_day.setText(scheduleList.getDays());
        holder.s_date.setText(scheduleList.getDate());

        // Each flag has its own try so a failure on the first still lets the second load; an
        // empty flag address cancels that image's earlier load and clears it, so a recycled row
        // shows no other team's flag.
        try {
            // Both flags are scaled to 120 by 120 pixels, the same size the points table uses.
            Picasso.get().load(scheduleList.getTeam_flag_1()).resize(120, 120).into(holder.team_one_flag);
        }catch (Exception e){
            Picasso.get().cancelRequest(holder.team_one_flag);
            holder.team_one_flag.setImageDrawable(null);
        }
        try {
            Picasso.get().load(scheduleList.getTeam_flag_2()).resize(120, 120).into(holder.team_two_flag);
        }catch (Exception e){
            Picasso.get().cancelRequest(holder.team_two_flag);
            holder.team_two_flag.setImageDrawable(null);
        }

    }

    @Override
    public int getItemCount() {
        // Row count is the list's current size; changes show only after a notify call.
        return scheduleLists.size();
    }

    public class ScheduleViewHolder extends RecyclerView.ViewHolder{
        TextView matches,s_day,s_date;
        ImageView team_one_flag,team_two_flag;
        /**
         * Looks up the row's five views once so that binds only set them.
         */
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
