/*
 * Feeds a RecyclerView with one row per PlayersList entry, showing the player's name, a photo
 * loaded through Picasso and an icon for the playing role. onCreateViewHolder inflates the row
 * layout, and the view holder looks up the views that binding uses. onBindViewHolder sets each of
 * those views on every call, clearing any it cannot fill. Because of this, a recycled row never
 * shows data left over from its previous player. The adapter reads the caller's list directly for
 * each bind and for the item count.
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

import com.solmenix.fantasy.psl.DataModel.PlayersList;
import com.solmenix.fantasy.psl.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class Tournament_players_Adapter extends RecyclerView.Adapter<Tournament_players_Adapter.PlayerViewHolder> {

    Context context;
    private List<PlayersList> playersLists;

    public Tournament_players_Adapter(List<PlayersList> playersLists, Context context) {
        this.playersLists = playersLists;
        this.context = context;
    }

    @NonNull
    @Override
    public PlayerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_tour_player_list, viewGroup, false);
        return new PlayerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PlayerViewHolder playerViewHolder, int i) {
        // The position comes from the RecyclerView and lies in 0 to getItemCount() - 1, so no
        // bounds check is done here.
        PlayersList list = playersLists.get(i);
        String player_pic = list.getPlayer_img();
        String player_role = list.getPlaying_role();


        playerViewHolder.player_name.setText(list.getPlayer_name());


        // A picture value that makes the load throw (such as an empty one) cancels the recycled
        // row's earlier load and leaves the row without a photo.
        try {
            // The photo is scaled to 120 by 120 pixels and appears asynchronously, possibly after
            // the name is already shown.
            Picasso.get().load(player_pic).resize(120, 120).into(playerViewHolder.player_pic);

        } catch (Exception e) {
            Picasso.get().cancelRequest(playerViewHolder.player_pic);
            playerViewHolder.player_pic.setImageDrawable(null);
        }

        // The role must match one of the four strings exactly, case included; any other value,
        // or none, clears the icon, so a recycled row does not keep the previous player's icon.
        if ("Batsman".equals(player_role)) {
            playerViewHolder.player_role_pic.setImageResource(R.drawable.batsman);
        } else if ("Bowler".equals(player_role)) {
            playerViewHolder.player_role_pic.setImageResource(R.drawable.bowler);
        } else if ("Wicket Keeper".equals(player_role)) {
            playerViewHolder.player_role_pic.setImageResource(R.drawable.keeper);
        } else if ("All Rounder".equals(player_role)) {
            playerViewHolder.player_role_pic.setImageResource(R.drawable.all_rounder);

        } else {
            playerViewHolder.player_role_pic.setImageDrawable(null);
        }

    }

    @Override
    public int getItemCount() {
        // Read live from the shared list, so the count always matches what onBindViewHolder can
        // index.
        return playersLists.size();
    }

    /**
     * Looks up the photo, role icon and name views once per inflated row.
     */
    public class PlayerViewHolder extends RecyclerView.ViewHolder {
        ImageView player_pic;
        ImageView player_role_pic;
        TextView player_name;
        TextView player_role;
        TextView player_price;


        public PlayerViewHolder(@NonNull View itemView) {
            super(itemView);
            player_pic = itemView.findViewById(R.id.player_pic);
            player_role_pic = itemView.findViewById(R.id.player_role_pic);
            player_name = itemView.findViewById(R.id.player_name);


        }
    }
}
