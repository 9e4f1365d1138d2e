/*
 * Shows a points table in which each row gets one team's name, match counts, points, net run rate
 * and flag, taken by position from a list of records kept by reference. Each value is turned into
 * text before it is set, and the flag image loads through Picasso at a fixed size.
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

import com.solmenix.fantasy.psl.DataModel.PointList;
import com.solmenix.fantasy.psl.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PointTableAdapter extends RecyclerView.Adapter<PointTableAdapter.PointViewHolder> {

    private List<PointList> pointLists;

    Context context;


    /**
     * Keeps the caller's list reference rather than a copy. It must not be null, since
     * getItemCount calls size on it.
     */
    public PointTableAdapter(List<PointList> pointLists, Context context) {

        this.pointLists = pointLists;
        this.context = context;

    }

    @NonNull
    @Override
    public PointViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated with attachToRoot false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.points_table_list, parent, false);
        return new PointViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PointViewHolder holder, int position) {

        PointList pointList = pointLists.get(position);
        holder.team_name.setText(pointList.getTeam_name());
        // Values go through String.valueOf so that a numeric value is shown as text, rather than
        // reaching the setText overload that treats an int as a string resource id.
        holder.played_matches.setText(String.valueOf(pointList.getTotal_played()));
        holder.won.setText(String.valueOf(pointList.getTotal_won()));
        holder.lose.setText(String.valueOf(pointList.getTotal_lost()));
        holder.pts.setText(String.valueOf(pointList.getPoints()));
        // The net run rate is shown with no rounding or formatting, exactly as String.valueOf
        // renders the value.
        holder.nrr.setText(String.valueOf(pointList.getNet_run_rate()));

        // A flag URL that makes the load throw (such as an empty one) cancels the recycled view's
        // earlier load and leaves the flag empty.
        try {
            // The flag is scaled to 120 by 120 pixels before display, which keeps the decoded
            // bitmap small.
            Picasso.get().load(pointList.getTeam_flag()).resize(120, 120).into(holder.team_flag);
        } catch (Exception ignored) {
            Picasso.get().cancelRequest(holder.team_flag);
            holder.team_flag.setImageDrawable(null);
        }

    }

    @Override
    public int getItemCount() {

        // The row count follows the list size, so an empty list shows an empty table.
        return pointLists.size();
    }

    /**
     * Looks up each row's views once per inflated row, so binds reuse them without searching the
     * layout again.
     */
    public class PointViewHolder extends RecyclerView.ViewHolder {

        TextView team_name, played_matches, won, lose, pts, nrr;
        ImageView team_flag;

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
