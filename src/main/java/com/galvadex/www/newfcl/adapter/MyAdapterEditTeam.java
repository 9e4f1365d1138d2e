/*
 * Binds player records to rows for editing a team, using the same row layout as the team-picking
 * list: flag, name, price, role icon, picture and selection tick. Each record carries its own
 * selection flag as a string, and the adapter also holds an id list set through setSelectedIds.
 * onBindViewHolder applies the record flag to the tick first and the id list after it, so the id
 * list decides the tick that stays on screen. setSelectedIds swaps the id list and redraws all
 * rows.
 */
package com.galvadex.www.newfcl.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.galvadex.www.newfcl.DataModel.MyData;
import com.galvadex.www.newfcl.R;
import com.solmenix.fantasy.psl.utils.CheckNetwork;
import com.solmenix.fantasy.psl.utils.CustomVolleyRequest;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyAdapterEditTeam extends RecyclerView.Adapter<MyAdapterEditTeam.MyViewHolder> {

    /**
     * Records read by position; the list's size is the row count.
     */
    private List<MyData> list;
    private Context context;
    /**
     * Ids that end with the selected tick; empty at start, so until setSelectedIds is called every
     * row ends unselected, whatever its record flag says.
     */
    private List<Integer> selectedIds = new ArrayList<>();
    public MyAdapterEditTeam(Context context, List<MyData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Same row layout as the team-picking adapter, so both look up the same view ids.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pick_team_custom_list, parent, false);
        return new MyViewHolder(v);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        String flag_url =  CheckNetwork.set_flag(list.get(position).getPlayer_country());

        String pic_flag = list.get(position).getFlag();

        // The record's selection flag as text; equals is called on it below, so a null flag makes
        // the bind throw NullPointerException.
        String selected = list.get(position).get_if_selected();

        try {

            Picasso.get().load(pic_flag).resize(120, 120).into(holder.country_flag);

        }catch (Exception e){
            // An empty flag address throws; cancel the recycled row's earlier load and clear the
            // flag so the row shows no other player's flag.
            Picasso.get().cancelRequest(holder.country_flag);
            holder.country_flag.setImageDrawable(null);
        }

        int idd = list.get(position).getId();

        // The title gets a trailing space here, unlike in the team-picking list.
        holder.title.setText(list.get(position).getTitle()+" ");
        holder.player_price_ok.setText("$ "+list.get(position).getPlayer_price()+" ");


        // Only the exact string "true" counts as selected; "True" or "1" take the else branch.
        if (selected.equals("true")) {
            Bitmap select_players = BitmapFactory.decodeResource(context.getResources(), R.drawable.pick_select);
            Bitmap unselect_players = BitmapFactory.decodeResource(context.getResources(), R.drawable.pick_unselect);
            holder.player_selection.setImageBitmap(select_players);

            Log.d("","select from Adapter "+list.get(position).get_if_selected());


        }else {
            Bitmap select_players = BitmapFactory.decodeResource(context.getResources(), R.drawable.pick_select);
            Bitmap unselect_players = BitmapFactory.decodeResource(context.getResources(), R.drawable.pick_unselect);
            holder.player_selection.setImageBitmap(unselect_players);

            Log.d(""," unselect from Adapter "+list.get(position).get_if_selected());

        }

        Bitmap batter_icon = BitmapFactory.decodeResource(context.getResources(),R.drawable.batsman);
        Bitmap keeper_icon = BitmapFactory.decodeResource(context.getResources(),R.drawable.keeper);
        Bitmap bowler_icon = BitmapFactory.decodeResource(context.getResources(),R.drawable.bowler);
        Bitmap all_rounder_icon = BitmapFactory.decodeResource(context.getResources(),R.drawable.all_rounder);
        String pro_url = list.get(position).getImage();
        // A role outside the four names, or none, clears the icon, so a recycled row does not keep
        // the previous player's icon. A picture address that makes the load throw (such as an
        // empty one) shows the default user picture, not the previous row's.
        try {
            // Role names must match exactly, including case and the space in "Wicket Keeper"; a
            // null role reaches the clearing branch without throwing.
            if ("Batsman".equals(list.get(position).getPlayer_role())){
                holder.player_role_icon.setImageBitmap(batter_icon);
            }else if("Wicket Keeper".equals(list.get(position).getPlayer_role())){
                holder.player_role_icon.setImageBitmap(keeper_icon);
            }else if ("Bowler".equals(list.get(position).getPlayer_role())){
                holder.player_role_icon.setImageBitmap(bowler_icon);
            }else if ("All Rounder".equals(list.get(position).getPlayer_role())){
                holder.player_role_icon.setImageBitmap(all_rounder_icon);
            }else {
                holder.player_role_icon.setImageDrawable(null);
            }

            // error() handles a load that fails after it is queued; the catch handles a request
            // that throws while it is being built.
            Picasso.get().load(pro_url).error(R.drawable.user).into(holder.new_profile_pic);
        }catch (Exception e){
            Log.d("Context","Error "+ e.toString());
            Picasso.get().cancelRequest(holder.new_profile_pic);
            holder.new_profile_pic.setImageResource(R.drawable.user);
        }

        // Runs after the record-flag branch and sets the same tick view again, so this id check
        // decides the final tick: a record flagged "true" whose id is not in selectedIds ends
        // unselected.
        int id = list.get(position).getId();
        if (selectedIds.contains(id)){
            Bitmap pick_select = BitmapFactory.decodeResource(context.getResources(),R.drawable.pick_select);
            Bitmap pick_unselect = BitmapFactory.decodeResource(context.getResources(),R.drawable.pick_unselect);
            holder.player_selection.setImageBitmap(pick_select);

        }else {
            holder.rootView.setForeground(new ColorDrawable(ContextCompat.getColor(context,android.R.color.transparent)));
            Bitmap pick_unselect = BitmapFactory.decodeResource(context.getResources(),R.drawable.pick_unselect);
            holder.player_selection.setImageBitmap(pick_unselect);

        }
    }

    @Override
    public int getItemCount() {
        // Row count is the list's size when asked; edits to the list show only after a notify
        // call.
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView title,player_price_ok;
        ImageView new_profile_pic,player_role_icon,country_flag,player_selection;
        NetworkImageView networkImageView;
        private ImageLoader imageLoader;
        public FrameLayout rootView;


        /**
         * Finds each child view once per inflated row so that binds reuse the references.
         */
        MyViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            rootView = itemView.findViewById(R.id.root_view);
            imageLoader = CustomVolleyRequest.getInstance(MyAdapterEditTeam.this.context).getImageLoader();
            player_price_ok = itemView.findViewById(R.id.playeramount);
            new_profile_pic = itemView.findViewById(R.id.player_pic);
            player_role_icon = itemView.findViewById(R.id.player_roll_icon);
            country_flag = itemView.findViewById(R.id.playercountrypic);
            player_selection = itemView.findViewById(R.id.player_selection_tick);
        }
    }

    /**
     * Returns the record behind a row position; outside 0 to size-1 it throws
     * IndexOutOfBoundsException.
     */
    public MyData getItem(int position) {
        return list.get(position);
    }

    /**
     * Stores the list by reference and redraws every row, since any row's final tick may change; a
     * null list would make the next bind throw at contains.
     */
    public void setSelectedIds(List<Integer> selectedIds) {
        this.selectedIds = selectedIds;
        notifyDataSetChanged();
    }
}
