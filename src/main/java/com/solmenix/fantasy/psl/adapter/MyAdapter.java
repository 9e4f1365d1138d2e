/*
 * Binds a list of player records into rows of a picking list: each row shows the name, price,
 * country flag, role icon, photo and a tick whose state comes from a list of selected ids. The
 * adapter keeps the caller's list and reads it by position on every bind, so the list must not be
 * null, and its size sets the row count. setSelectedIds replaces the selection from outside and
 * redraws every row. Images load through Picasso, while texts and icons are set directly during
 * the bind.
 */
package com.solmenix.fantasy.psl.adapter;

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
import com.solmenix.fantasy.psl.DataModel.MyData;
import com.solmenix.fantasy.psl.R;
import com.solmenix.fantasy.psl.utils.CheckNetwork;
import com.solmenix.fantasy.psl.utils.CustomVolleyRequest;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

    /**
     * Holds the caller's list itself, not a copy, so later changes to it appear once the adapter
     * is told to refresh.
     */
    private List<MyData> list;
    /**
     * Ids of players shown as picked. It starts empty, so every row shows the unselected tick
     * until setSelectedIds is called.
     */
    private List<Integer> selectedIds = new ArrayList<>();

    /**
     * Used to decode the drawable icons and, through the inner holder class, to reach the image
     * loader.
     */
    private Context context;

    public MyAdapter(Context context, List<MyData> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView adds the row to itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pick_team_custom_list, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        String flag = CheckNetwork.set_flag(list.get(position).getPlayer_country());
        String pic_flag = list.get(position).getFlag();
        // Failures while loading the flag are swallowed, so a bad flag URL leaves the row bound
        // with no error shown; one that makes the load throw (such as an empty one) cancels the
        // recycled row's earlier load and leaves the flag empty.
        try {
            Picasso.get().load(pic_flag).resize(120, 120).into(holder.country_flag);
        } catch (Exception e) {
            Picasso.get().cancelRequest(holder.country_flag);
            holder.country_flag.setImageDrawable(null);
        }

        holder.title.setText(list.get(position).getTitle());
        // The price is shown after a leading "$ " with a trailing space, built by string
        // concatenation of whatever the getter returns.
        holder.player_price_ok.setText("$ "+list.get(position).getPlayer_price() + " ");
        Log.d("Selection", "" + flag);

        // All four role icons are decoded from resources on every bind, before the role is known.
        Bitmap batter_icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.batsman);
        Bitmap keeper_icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.keeper);
        Bitmap bowler_icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.bowler);
        Bitmap all_rounder_icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.all_rounder);

        String pic = list.get(position).getImage();

        // A role outside the four names, or none, clears the icon, so a recycled row does not keep
        // the previous player's icon. A picture that makes the load throw (such as an empty one)
        // shows the user drawable; the error is logged.
        try {
            // Role names must match exactly, including case and spaces, so "batsman" or
            // "Wicketkeeper" falls through to the last branch.
            if ("Batsman".equals(list.get(position).getPlayer_role())) {
                holder.player_role_icon.setImageBitmap(batter_icon);
            } else if ("Wicket Keeper".equals(list.get(position).getPlayer_role())) {
                holder.player_role_icon.setImageBitmap(keeper_icon);
            } else if ("Bowler".equals(list.get(position).getPlayer_role())) {
                holder.player_role_icon.setImageBitmap(bowler_icon);
            } else if ("All Rounder".equals(list.get(position).getPlayer_role())) {
                holder.player_role_icon.setImageBitmap(all_rounder_icon);
            } else {
                holder.player_role_icon.setImageDrawable(null);
            }

            // A load that starts but fails later shows the user drawable through error(). The
            // catch below covers only loads that throw while being set up.
            Picasso.get().load(pic).error(R.drawable.user).into(holder.new_profile_pic);

        } catch (Exception e) {
            Log.d("Context", "Error " + e.toString());
            Picasso.get().cancelRequest(holder.new_profile_pic);
            holder.new_profile_pic.setImageResource(R.drawable.user);
        }

        int currentItemId = list.get(position).getId();

        // Membership is checked with the boxed id. For example, with selected ids [7, 12], the row
        // whose id is 12 gets the pick_select tick and every other row gets pick_unselect.
        if (selectedIds.contains(currentItemId)) {
            Bitmap select_icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.pick_select);
            Bitmap unselect_icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.pick_unselect);
            holder.player_selection.setImageBitmap(select_icon);
        } else {
            // Unselected rows get a transparent foreground, which replaces any foreground the
            // recycled view carried.
            holder.rootView.setForeground(new ColorDrawable(ContextCompat.getColor(context, android.R.color.transparent)));
            Bitmap unselect_icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.pick_unselect);
            holder.player_selection.setImageBitmap(unselect_icon);

        }

    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows.
        return list.size();
    }

    /**
     * A non-static inner class, so its constructor can read the adapter's context.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView title, player_price_ok;
        NetworkImageView networkImageView;
        ImageView new_profile_pic, player_role_icon, country_flag, player_selection;
        FrameLayout rootView;
        private ImageLoader imageLoader;

        MyViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            rootView = itemView.findViewById(R.id.root_view);

            // Fetches the image loader from the shared CustomVolleyRequest instance for this
            // context each time a holder is created.
            imageLoader = CustomVolleyRequest.getInstance(context).getImageLoader();
            player_price_ok = itemView.findViewById(R.id.playeramount);
            new_profile_pic = itemView.findViewById(R.id.player_pic);
            player_role_icon = itemView.findViewById(R.id.player_roll_icon);
            country_flag = itemView.findViewById(R.id.playercountrypic);
            player_selection = itemView.findViewById(R.id.player_selection_tick);
        }
    }

    /**
     * Returns the record at a position. A position outside the list throws
     * IndexOutOfBoundsException.
     */
    public MyData getItem(int position) {
        return list.get(position);
    }

    /**
     * Keeps the given list by reference rather than copying it, so later edits by the caller
     * affect the next bind. Passing null makes the next bind throw when contains is called on it.
     */
    public void setSelectedIds(List<Integer> selectedIds) {
        this.selectedIds = selectedIds;
        notifyDataSetChanged(); // Refresh the adapter to update the display
    }
}
