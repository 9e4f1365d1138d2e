/*
 * Binds a list of player records to team-picking rows in a RecyclerView, each showing a country
 * flag, name, price, role icon, profile picture and selection tick. The constructor takes the list
 * and context, onCreateViewHolder inflates one row layout, MyViewHolder looks its child views up
 * once, and onBindViewHolder fills them from the record at each position. Whether a row ends with
 * the selected tick depends only on whether the record's id is in the adapter's id list, which
 * setSelectedIds replaces before every row is redrawn.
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

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

    /**
     * Records read by position in onBindViewHolder and getItem; the adapter holds the caller's
     * list by reference, so its current size is the row count.
     */
    private List<MyData> list;
    private Context context;
    /**
     * Player ids whose rows get the selected tick; it starts empty, so every row shows the
     * unselected tick until setSelectedIds is called.
     */
    private List<Integer> selectedIds = new ArrayList<>();


    public MyAdapter(Context context, List<MyData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false makes inflate return the row itself, sized with the parent's layout
        // params, and leaves attaching it to the RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pick_team_custom_list, parent, false);
        return new MyViewHolder(v);
    }



    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {



        String flag_url =  CheckNetwork.set_flag(list.get(position).getPlayer_country());
        String pic_flag = list.get(position).getFlag();
        // Picasso failures are swallowed so one bad flag URL does not stop the row binding; an
        // empty address throws, cancels the recycled row's earlier load and clears the flag, so
        // the row shows no other player's.
        try {
            Picasso.get().load(pic_flag).resize(120, 120).into(holder.country_flag);
        }catch (Exception e){
            Picasso.get().cancelRequest(holder.country_flag);
            holder.country_flag.setImageDrawable(null);
        }
        holder.title.setText(list.get(position).getTitle());
        // The price is wrapped in a leading "$ " and a trailing space, so a price of 8 shows as "$
        // 8 ".
        holder.player_price_ok.setText("$ "+list.get(position).getPlayer_price()+" ");

        Log.d("Selection",""+flag_url);
        // All four role icons are decoded from resources on every bind, and only the one matching
        // the role is set below.
        Bitmap batter_icon = BitmapFactory.decodeResource(context.getResources(),R.drawable.batsman);
        Bitmap keeper_icon = BitmapFactory.decodeResource(context.getResources(),R.drawable.keeper);
        Bitmap bowler_icon = BitmapFactory.decodeResource(context.getResources(),R.drawable.bowler);
        Bitmap all_rounder_icon = BitmapFactory.decodeResource(context.getResources(),R.drawable.all_rounder);
        String pro_url = list.get(position).getImage();
        // A role outside the four names, or none, clears the icon, so a recycled row does not keep
        // the previous player's icon. A picture address that makes the load throw (such as an
        // empty one) shows the default user picture, not the previous row's.
        try {
            // Roles match by exact, case-sensitive string, so "batsman" in lower case falls
            // through to the branch that clears the icon; calling equals on the constant lets a
            // null role reach that branch without throwing.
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

            // error() covers loads that fail after the request is queued; the catch below covers a
            // request that throws while it is being built.
            Picasso.get().load(pro_url).error(R.drawable.user).into(holder.new_profile_pic);
        }catch (Exception e){
            Log.d("Context","Error "+ e.toString());
            Picasso.get().cancelRequest(holder.new_profile_pic);
            holder.new_profile_pic.setImageResource(R.drawable.user);
        }

        // The tick is chosen by player id, not by position, so it stays with the player if the
        // list order changes.
        int id = list.get(position).getId();
        // contains on a List<Integer> boxes the id and compares by value, scanning the whole list
        // on each bind.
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
        // Reflects the list's size at the time it is called; changes to the list reach the screen
        // only after a notify call.
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView title,player_price_ok;
        ImageView new_profile_pic,player_role_icon,country_flag,player_selection;
        NetworkImageView networkImageView;
        private ImageLoader imageLoader;
        public FrameLayout rootView;

        /**
         * Looks up each child view once when the row is created, so binds do not search the view
         * tree again.
         */
        MyViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            rootView = itemView.findViewById(R.id.root_view);
            imageLoader = CustomVolleyRequest.getInstance(MyAdapter.this.context).getImageLoader();
            player_price_ok = itemView.findViewById(R.id.playeramount);
            new_profile_pic = itemView.findViewById(R.id.player_pic);
            player_role_icon = itemView.findViewById(R.id.player_roll_icon);
            country_flag = itemView.findViewById(R.id.playercountrypic);
            player_selection = itemView.findViewById(R.id.player_selection_tick);
        }
    }

    /**
     * Returns the record behind a row position; positions outside 0 to size-1 throw
     * IndexOutOfBoundsException.
     */
    public MyData getItem(int position) {
        return list.get(position);
    }

    /**
     * Keeps the given list by reference, so later changes to it are seen at the next bind;
     * notifyDataSetChanged redraws every row because any of them may change its tick, and a null
     * list would make the next bind throw at contains.
     */
    public void setSelectedIds(List<Integer> selectedIds) {
        this.selectedIds = selectedIds;
        notifyDataSetChanged();
    }
}
