/*
 * Binds a list of LeaderList rows into a RecyclerView leaderboard, one leader_view_items layout
 * per row. For each row, onBindViewHolder shows the rank either as a medal image for the top three
 * or as text, loads the player's picture with Picasso and maps the country string to a flag
 * drawable. The signed-in user's own row, marked by getIs_your_position() == 1, gets white text,
 * an orange background and a fade-in, and takes its rank from the row's getPosition(). Every other
 * row takes its rank from its list index.
 */
package com.galvadex.www.newfcl.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmenix.fantasy.psl.DataModel.LeaderList;
import com.galvadex.www.newfcl.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class LeaderAdapter extends RecyclerView.Adapter<LeaderAdapter.LeaderViewHolder>{

    /**
     * The adapter keeps a reference to the caller's list rather than a copy, so later changes to
     * it show only after the caller notifies the adapter.
     */
    private List<LeaderList> leaderLists;
    private Context context;
    private ArrayList<Bitmap> bitmap_array;
    Bitmap bitmap_profile_pic;

    public LeaderAdapter(List<LeaderList> leaderLists, Context context) {
        this.leaderLists = leaderLists;
        this.context = context;
    }

    @NonNull
    @Override
    public LeaderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so that the layout's own width and height parameters apply.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.leader_view_items,parent,false);
        return  new LeaderViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(@NonNull LeaderViewHolder holder, int position) {

        Bitmap img1 = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.first_position);

        Bitmap img2 = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.sec_position);

        Bitmap img3 = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.third_position);

      final LeaderList leaderList = leaderLists.get(position);

        // The user's own row takes its rank from getPosition(), not from its place in the list, so
        // a row at list index 10 with getPosition() 2 shows the second-place medal.
        if(leaderList.getIs_your_position()==1) {

            // Ranks 1 to 3 swap the number for a medal image; any other rank, including 0 or a
            // negative value, falls to the else branch and is shown as text.
            if(leaderList.getPosition()==1 || leaderList.getPosition()==2 || leaderList.getPosition()==3) {
                holder.rewardpic.setVisibility(View.VISIBLE);
                holder.position_text.setVisibility(View.GONE);

                // The suffix is appended to whatever getName() returns, so a null name shows as
                // "null (You)".
                holder.name.setText(leaderList.getName() + " (You)");

                holder.name.setTextColor(ContextCompat.getColor(context,R.color.white));
                holder.points.setTextColor(ContextCompat.getColor(context,R.color.white));
                holder.hard_points.setTextColor(ContextCompat.getColor(context,R.color.white));
                holder.position_text.setTextColor(ContextCompat.getColor(context,R.color.white));
                // The plain branch below undoes these colours, so any new highlight added here
                // needs a matching reset there, or recycled holders will keep it.
                holder.leader_lay.setBackgroundResource(R.color.orange);


                // The 2-second fade restarts each time the row is bound, so scrolling the user's
                // row back on screen fades it in again.
                setFadeAnimation(holder.leader_lay);


                if (leaderList.getPosition() == 1) {
                    holder.rewardpic.setImageBitmap(img1);

                } else if (leaderList.getPosition() == 2) {
                    holder.rewardpic.setImageBitmap(img2);

                } else if (leaderList.getPosition() == 3) {
                    holder.rewardpic.setImageBitmap(img3);
                }
            }
            else{
                // The medal is hidden rather than cleared, because a recycled holder may still
                // hold a medal bitmap from an earlier top-three row.
                holder.rewardpic.setVisibility(View.GONE);
                holder.position_text.setVisibility(View.VISIBLE);
                // Prefixing an empty string turns the int into text, because setText(int) would
                // instead read the number as a string resource id.
                holder.position_text.setText("" + leaderList.getPosition());

                holder.name.setText(leaderList.getName() + " (You)");

                holder.name.setTextColor(ContextCompat.getColor(context,R.color.white));
                holder.points.setTextColor(ContextCompat.getColor(context,R.color.white));
                holder.hard_points.setTextColor(ContextCompat.getColor(context,R.color.white));
                holder.position_text.setTextColor(ContextCompat.getColor(context,R.color.white));
                holder.leader_lay.setBackgroundResource(R.color.orange);

                setFadeAnimation(holder.leader_lay);

            }
        }
        else{
            // A recycled holder may have shown the user's row, so its white text and orange
            // background go back to the layout's plain ones (countryname is never recoloured).
            holder.name.setText(leaderList.getName());
            holder.name.setTextColor(holder.countryname.getTextColors());
            holder.points.setTextColor(holder.countryname.getTextColors());
            holder.hard_points.setTextColor(holder.countryname.getTextColors());
            holder.position_text.setTextColor(holder.countryname.getTextColors());
            holder.leader_lay.setBackgroundResource(0);

            // Here the rank is the list index plus one. Index 0 gets the first-place medal, index
            // 1 the second and index 2 the third, and index 3 or later shows text, so index 7
            // shows "8". Each branch sets both visibilities because holders are reused.
            if (position == 0) {
                holder.rewardpic.setImageBitmap(img1);
                holder.position_text.setVisibility(View.GONE);
                holder.rewardpic.setVisibility(View.VISIBLE);

            } else if (position == 1) {

                holder.rewardpic.setImageBitmap(img2);
                holder.position_text.setVisibility(View.GONE);
                holder.rewardpic.setVisibility(View.VISIBLE);


            } else if (position == 2) {

                holder.rewardpic.setImageBitmap(img3);
                holder.position_text.setVisibility(View.GONE);
                holder.rewardpic.setVisibility(View.VISIBLE);


            } else {

                holder.rewardpic.setVisibility(View.GONE);
                holder.position_text.setVisibility(View.VISIBLE);
                holder.position_text.setText("" + (position + 1));
            }
        }

        holder.points.setText(String.valueOf(leaderList.getPoints()));

        Bitmap up_arrow = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.up_arrow);
        Bitmap down_arrow = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.down_arrow);
        Bitmap pak_flag = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.pak_flag);

        // fb_id must not be a Java null, since equals is called on it; the check below compares
        // against the four-letter text "null".
        final String fb_id = leaderList.getFb_id();
        // getProfile_pic() must also be non-null, because toString() is called on it even when the
        // Facebook branch ignores the result.
        String g_or_fb_pic = leaderList.getProfile_pic().toString();

        // Without a Facebook id the stored profile picture URL is used
        if(fb_id.equals("null")) {
                try {
                    Picasso.get().load(g_or_fb_pic)
                            .resize(120, 120)
                            .error(R.drawable.user)
                            .into(holder.image);

                } catch (Exception e) {
                    // A picture address Picasso cannot take (such as an empty one) shows the
                    // default picture, not the recycled row's last one.
                    Picasso.get().cancelRequest(holder.image);
                    holder.image.setImageResource(R.drawable.user);
                }

            }
            else{
                try {
                    // With a Facebook id, the picture comes from the Graph API picture endpoint
                    // for that id, requested at height 120 and then resized to 120 by 120 pixels;
                    // a failed download shows the user drawable.
                    Picasso.get().load("https://graph.facebook.com/v2.2/" + fb_id
                            + "/picture?height=120&type=normal")
                            .resize(120, 120)
                            .error(R.drawable.user)
                            .into(holder.image);


                } catch (Exception e) {


                }
            }

        // getCountry() must be non-null. The chain below uses contains rather than equals and
        // takes the first match, so order matters: "Netherlands" matches "Netherland", and a value
        // naming two countries gets the earlier one's flag.
        String country = leaderList.getCountry().toString();

        if(country.contains("Afghanistan")){
            holder.countrypic.setImageResource(R.drawable.afghanistan);
        }
        else if(country.contains("Australia")){
            holder.countrypic.setImageResource(R.drawable.australia);
        }
        else if (country.contains("Bangladesh")){
            holder.countrypic.setImageResource(R.drawable.bangladesh);
        }
        else if (country.contains("Canada")){
            holder.countrypic.setImageResource(R.drawable.canada);
        }
        else if (country.contains("China")){
            holder.countrypic.setImageResource(R.drawable.china);
        }
        else if (country.contains("India")){
            holder.countrypic.setImageResource(R.drawable.india);
        }
        else if (country.contains("Ireland")){
            holder.countrypic.setImageResource(R.drawable.ireland);
        }
        else if (country.contains("Kenya")){
            holder.countrypic.setImageResource(R.drawable.kenya);
        }
        else if (country.contains("Netherland")){
            holder.countrypic.setImageResource(R.drawable.netherlands);
        }
        else if (country.contains("New Zealand")){
            holder.countrypic.setImageResource(R.drawable.newzealand);
        }
        else if (country.contains("Pakistan")){
            holder.countrypic.setImageResource(R.drawable.pakistan);
        }
        else if (country.contains("South Africa")){
            holder.countrypic.setImageResource(R.drawable.southafrica);
        }
        else if (country.contains("Sri Lanka")){
            holder.countrypic.setImageResource(R.drawable.srilanka);
        }
        else if (country.contains("United Arab Emirates")){
            holder.countrypic.setImageResource(R.drawable.unitedarabemirates);
        }
        else if (country.contains("United Kingdom")){
            holder.countrypic.setImageResource(R.drawable.unitedkingdom);
        }
        else if (country.contains("West Indies")){
            holder.countrypic.setImageResource(R.drawable.westindies);
        }
        else if (country.contains("Zimbabwe")){
            holder.countrypic.setImageResource(R.drawable.zimbabwe);
        }
        else{
            // Any country not listed, including an empty string, gets this drawable, so a recycled
            // row never keeps the previous row's flag.
            holder.countrypic.setImageResource(R.drawable.backbtnwhite);

        }

    }



    @Override
    public int getItemCount() {
        return leaderLists.size();
    }

    /**
     * Views are looked up once per inflated row and reused on every bind; countryname is only
     * read, for its default text colours, and never written.
     */
    public class LeaderViewHolder extends  RecyclerView.ViewHolder{
        ImageView image,rewardpic;
        TextView name;
        ImageView statuspic;
        ImageView countrypic;
        TextView countryname;
        TextView points;
        TextView position_text;
        TextView hard_points;
        LinearLayout leader_lay;
        CardView leader_card;
        public LeaderViewHolder(@NonNull View itemView) {
            super(itemView);


            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
            points = itemView.findViewById(R.id.points);
            position_text = itemView.findViewById(R.id.position);
            countryname = itemView.findViewById(R.id.countryname);
            countrypic = itemView.findViewById(R.id.countrypic);
            rewardpic = itemView.findViewById(R.id.rewardpic);
            leader_lay = itemView.findViewById(R.id.leader_lay);
            hard_points = itemView.findViewById(R.id.hard_points);
            leader_card = itemView.findViewById(R.id.leader_card);
      }

    }

    /**
     * Fades the view from fully transparent to opaque over 2000 milliseconds; startAnimation
     * replaces any fade still running on the view.
     */
    private void setFadeAnimation(View view) {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(2000);
        view.startAnimation(anim);
    }


}
