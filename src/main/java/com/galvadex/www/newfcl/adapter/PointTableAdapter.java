/*
 * Shows a tournament points table in a RecyclerView, one row per team with its name, matches
 * played, wins, losses, points, net run rate and flag. onBindViewHolder reads the PointList at
 * each position and writes its fields into the views that PointViewHolder looked up once when the
 * row was inflated.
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

import com.solmenix.fantasy.psl.DataModel.PointList;
import com.galvadex.www.newfcl.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PointTableAdapter extends RecyclerView.Adapter<PointTableAdapter.PointViewHolder> {

    /**
     * Teams in the order given; nothing here sorts them, so table order is list order.
     */
    private List<PointList> pointLists;
    Context context;
    public PointTableAdapter(List<PointList> pointLists,Context context) {
        this.pointLists = pointLists;
        this.context = context;
    }

    @NonNull
    @Override
    public PointViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.point_table_list,parent,false);
        return new PointViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PointViewHolder holder, int i) {

        PointList pointList = pointLists.get(i);
        holder.team_name.setText(pointList.getTeam_name());
        // String.valueOf turns the numeric fields into text; passing an int straight to setText
        // would be read as a string resource id instead.
        holder.played_matches.setText(String.valueOf(pointList.getTotal_played()));
        holder.won.setText(String.valueOf(pointList.getTotal_won()));
        holder.lose.setText(String.valueOf(pointList.getTotal_lost()));
        holder.pts.setText(String.valueOf(pointList.getPoints()));
        // The net run rate is shown just as String.valueOf prints it; no rounding or formatting is
        // applied here.
        holder.nrr.setText(String.valueOf(pointList.getNet_run_rate()));

        // Flag load errors are ignored; the row still shows its text, and an empty flag address
        // cancels the recycled row's earlier load and clears the image, so it shows no other
        // team's flag.
        try {
            // resize(120, 120) scales the decoded flag to 120 by 120 pixels before it is set,
            // keeping each row's bitmap small.
            Picasso.get().load(pointList.getTeam_flag()).resize(120, 120).into(holder.team_flag);
        }catch (Exception e){
            Picasso.get().cancelRequest(holder.team_flag);
            holder.team_flag.setImageDrawable(null);
        }


    }

    @Override
    public int getItemCount() {
        // Row count is the list's current size; changes show only after a notify call.
        return pointLists.size();
    }

    public class PointViewHolder extends RecyclerView.ViewHolder{

        TextView team_name,played_matches,won,lose,pts,nrr;
        ImageView team_flag;

        /**
         * Looks up the seven row views once so that each bind only sets them.
         */
        public PointViewHolder(@NonNull View itemView) {
            super(itemView);
            team_name = itemView.findViewById(R.id.team_name);
            played_matches = itemView.findViewById(R.id.played_matches);
            won = itemView.findViewById(R.id.won);
            lose = itemView.findViewById(R.id.lose);
            pts = itemView.findViewById(R.id.pts);
            nrr = itemView.findViewById(R.id.nrr);
            team_flag = itemView.findViewById(R.id.team_flag);
        }
    }
}
