/*
 * Fills a list of player rows from parallel lists: for each position it shows the picture Picasso
 * loads from the image URL, plus the name and the role at the same index. The image list alone
 * sets the row count, so the name and role lists must be at least as long, or getView fails with
 * an index error. selectedPositions is static, so every instance shares it, and building a new
 * Adapter resets it to an empty list.
 */
package com.solmenix.fantasy.psl.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.solmenix.fantasy.psl.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class Adapter extends BaseAdapter {
    Context context;
    private LayoutInflater mInflater;
    private ArrayList<String> images;
    private ArrayList<Integer> array_players_price;
    private ArrayList<String> names;
    private ArrayList<Integer> array_players_id;
    private ArrayList<String> array_player_role;
    private ImageLoader imageLoader;
    ImageView networkImageView;
    TextView textView;
    private Activity activity;
    public static List selectedPositions;
    Bitmap image_new;

    public Adapter(Context c, ArrayList<String> images,
                   ArrayList<String> names, ArrayList<Integer> array_players_price,ArrayList<String> array_player_role,
                   Activity activity) {
        context = c;
        this.images = images;
        this.names = names;
        this.array_players_id = array_players_id;
        this.array_player_role = array_player_role;
        this.array_players_price = array_players_price;
        this.selectedPositions = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
        this.activity = activity;
    }

    public int getCount() {
        return images.size();
    }

    public Object getItem(int position) {
        return images.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Inflates a new row on every call and fills it by index. If Picasso throws (for instance on
     * an empty URL), the stack trace is printed and the name and role are still set.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        Adapter.ViewHolder holder = new Adapter.ViewHolder();
        convertView = mInflater
                .inflate(R.layout.my_team_listitem, null);
        holder.playerImage = convertView.findViewById(R.id.imageView_playerPic);
        holder.textView_playerName = convertView.findViewById(R.id.textView_playerName);
        holder.textView_playerRole = convertView.findViewById(R.id.textView_playerRole);

        try {
            // On a load error Picasso puts the user drawable in place of the picture, so a row
            // never stays blank after a failed download.
            Picasso.get()
                    .load(images.get(position))
                    .error(R.drawable.user)
                    .into(holder.playerImage);
            holder.playerImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }


        holder.textView_playerName.setText(names.get(position));
        holder.textView_playerRole.setText(array_player_role.get(position));

        return convertView;
    }

    /**
     * Caches the three views found in a row. Here a new holder is built for each row rather than
     * reused.
     */
    public static class ViewHolder {
        CircleImageView playerImage;
        TextView textView_playerName,textView_playerRole;
    }
}
