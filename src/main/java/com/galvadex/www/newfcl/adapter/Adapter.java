/*
 * Fills a grid or list of team players through a BaseAdapter using parallel lists indexed by
 * position. The images list sets the row count and gives each row's picture, while names and roles
 * give its two text lines. Each getView call inflates a new my_team_listitem row, loads the
 * picture with Picasso and sets the name and role text.
 */
package com.galvadex.www.newfcl.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvadex.www.newfcl.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class Adapter extends BaseAdapter {
    Context context;
    private ArrayList<String> names;
    private ArrayList<String> images;
    private ArrayList<Integer> array_players_id;
    private ArrayList<Integer> array_players_price;
    private ArrayList<String> array_player_role;
    /**
     * This field is static, so every Adapter shares it, and each construction replaces it with a
     * new empty list, dropping whatever an earlier instance held.
     */
    public static List selectedPositions;
    private Activity activity;
    private LayoutInflater mInflater;

    public Adapter (Context context, ArrayList<String> images ,ArrayList<String> names, ArrayList<Integer> array_players_price
            , ArrayList<String> array_player_role, Activity activity) {
        this.context = context;
        this.images = images;
        this.names = names;
        this.array_players_id = array_players_id;
        this.array_player_role = array_player_role;
        this.array_players_price = array_players_price;
        this.selectedPositions  = new ArrayList();
        mInflater = LayoutInflater.from(context);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The row count comes from images alone, so names and array_player_role must hold at least
        // as many entries or getView throws IndexOutOfBoundsException for the extra positions.
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the picture URL string for the row, not a player object.
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        holder = new ViewHolder();
        // A fresh row is inflated on every call with no parent, so convertView is never reused and
        // the holder is not stored on the view.
        View gridView = mInflater.inflate(R.layout.my_team_listitem, null);
        holder.playerImage = gridView.findViewById(R.id.imageView_playerPic);
        holder.textView_playerName = gridView.findViewById(R.id.textView_playerName);
        holder.textView_playerRole = gridView.findViewById(R.id.textView_playerRole);

        try {
            // A failed download shows the user drawable. Exceptions thrown while starting the
            // load, such as for an empty path, are only printed and leave the picture as inflated.
            Picasso.get().load(images.get(position))
                    .error(R.drawable.user)
                    .into(holder.playerImage);

            holder.playerImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.textView_playerName.setText(names.get(position));
        holder.textView_playerRole.setText(array_player_role.get(position));

        return gridView;
    }

    public static class ViewHolder {
        CircleImageView playerImage;
        TextView textView_playerName;
        TextView textView_playerRole;
    }
}
