/*
 * Shows the chosen players as rows of name and picture, taken from two parallel string lists in
 * which index i of the name list goes with index i of the picture list.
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

import com.galvadex.www.newfcl.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SelectedPlayerAdapter extends RecyclerView.Adapter<SelectedPlayerAdapter.SelectedPlayerViewHolder> {

    /**
     * Parallel lists; the row count comes from name alone, so pic needs at least as many entries
     * or a bind throws IndexOutOfBoundsException.
     */
    private List<String> pic, name;
    private Context context;

    /**
     * Names come first and picture addresses second; swapping the two arguments would show
     * addresses as names.
     */
    public SelectedPlayerAdapter(List<String> name, List<String> pic, Context context) {
        this.name = name;
        this.pic = pic;
        this.context = context;
    }

    @NonNull
    @Override
    public SelectedPlayerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.selected_team_custom_list, parent, false);
        return new SelectedPlayerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectedPlayerViewHolder holder, int i) {

        String pic_url = pic.get(i);
        // Prefixing "" turns the entry into text, so a null name shows as "null" rather than
        // throwing.
        holder.s_player_name.setText("" + name.get(i));
        // A failed load shows the default user drawable, and so does a picture address that makes
        // the load throw (such as an empty one), after the recycled row's earlier load is cancelled.
        try {
            Picasso.get().load(pic_url).error(R.drawable.user).into(holder.s_player_pic);
        } catch (Exception e) {
            Picasso.get().cancelRequest(holder.s_player_pic);
            holder.s_player_pic.setImageResource(R.drawable.user);
        }


    }

    @Override
    public int getItemCount() {
        // Rows follow the name list's size; pic is not checked here.
        return name.size();
    }

    public class SelectedPlayerViewHolder extends RecyclerView.ViewHolder {
        TextView s_player_name;
        ImageView s_player_pic;

        public SelectedPlayerViewHolder(@NonNull View itemView) {
            super(itemView);
            s_player_name = itemView.findViewById(R.id.s_playername);
            s_player_pic = itemView.findViewById(R.id.s_playerpic);
        }
    }
}
