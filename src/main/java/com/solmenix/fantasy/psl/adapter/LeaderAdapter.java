/*
 * Binds leaderboard entries to rows: each row gets a rank (a medal image for the top three,
 * otherwise a number), the name, the points, a profile picture and a country flag. The entry
 * flagged as the user's own gets white text on an orange background with a fade-in and is ranked
 * by its own position value. Every other entry is ranked by its index in the list. Because rows
 * are recycled, each branch sets the visibility, colours and background it depends on.
 */
package com.solmenix.fantasy.psl.adapter;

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
import com.solmenix.fantasy.psl.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class LeaderAdapter extends RecyclerView.Adapter<LeaderAdapter.LeaderViewHolder> {

    Bitmap bitmap_profile_pic;
    /**
     * Rows are read in list order, and for entries other than the user's own that order is the
     * rank shown.
     */
    private List<LeaderList> leaderLists;
    private ArrayList<Bitmap> bitmap_array;
    private Context context;

    public LeaderAdapter(List<LeaderList> leaderLists, Context context) {
        this.leaderLists = leaderLists;
        this.context = context;
    }

    @NonNull
    @Override
    public LeaderViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View View_view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.leader_view_items, viewGroup, false);
        return new LeaderViewHolder(View_view);
    }

    @Override
    public void onBindViewHolder(@NonNull LeaderViewHolder leaderViewHolder, int i) {

        // The three medal bitmaps are decoded here so both branches below can pick from them.
        Bitmap first_pointer = BitmapFactory.decodeResource(context.getResources(), R.drawable.first_position);
        Bitmap sec_pointer = BitmapFactory.decodeResource(context.getResources(), R.drawable.sec_position);
        Bitmap third_pointer = BitmapFactory.decodeResource(context.getResources(), R.drawable.third_position);


        final LeaderList leaderList = leaderLists.get(i);
        // A value of 1 marks the user's own entry, the one shown with the (You) suffix; any other
        // value is drawn as someone else's entry.
        if (leaderList.getIs_your_position() == 1) {
            // Ranks 1 to 3 get the matching medal instead of a number; for example, position 2
            // shows sec_position and hides the number text.
            if (leaderList.getPosition() == 1||leaderList.getPosition() == 2||leaderList.getPosition() == 3) {
                leaderViewHolder.rewardpic.setVisibility(View.VISIBLE);
                leaderViewHolder.position_text.setVisibility(View.GONE);
                leaderViewHolder.name.setText(leaderList.getName() + " (You)");
                leaderViewHolder.name.setTextColor(ContextCompat.getColor(context,R.color.white));
                leaderViewHolder.points.setTextColor(ContextCompat.getColor(context,R.color.white));
                leaderViewHolder.hard_points.setTextColor(ContextCompat.getColor(context,R.color.white));
                leaderViewHolder.position_text.setTextColor(ContextCompat.getColor(context,R.color.white));
                // The orange background and white text mark the user's own row; the other branch
                // resets both, so a recycled row loses the highlight.
                leaderViewHolder.leader_lay.setBackgroundResource(R.color.orange);
                // Fades the highlighted row in each time it is bound.
                setFadeAnimation(leaderViewHolder.leader_lay);
                if (leaderList.getPosition() == 1) {
                    leaderViewHolder.rewardpic.setImageBitmap(first_pointer);
                } else if (leaderList.getPosition() == 2) {
                    leaderViewHolder.rewardpic.setImageBitmap(sec_pointer);
                } else if (leaderList.getPosition() == 3) {
                    leaderViewHolder.rewardpic.setImageBitmap(third_pointer);
                }
            }
            else {
                // Below rank 3 the medal is hidden and the position value is shown as text:
                // position 12 shows "12". This number is the position value from the entry, even
                // if the entry sits at a different index in the list.
                leaderViewHolder.rewardpic.setVisibility(View.GONE);
                leaderViewHolder.position_text.setVisibility(View.VISIBLE);
                leaderViewHolder.position_text.setText(""+ (leaderList.getPosition()));
                leaderViewHolder.name.setText(leaderList.getName() + " (You)");
                leaderViewHolder.name.setTextColor(ContextCompat.getColor(context,R.color.white));
                leaderViewHolder.points.setTextColor(ContextCompat.getColor(context,R.color.white));
                leaderViewHolder.hard_points.setTextColor(ContextCompat.getColor(context,R.color.white));
                leaderViewHolder.position_text.setTextColor(ContextCompat.getColor(context,R.color.white));
                leaderViewHolder.leader_lay.setBackgroundResource(R.color.orange);
                setFadeAnimation(leaderViewHolder.leader_lay);
                if (leaderList.getPosition() == 1) {
                    leaderViewHolder.rewardpic.setImageBitmap(first_pointer);
                } else if (leaderList.getPosition() == 2) {
                    leaderViewHolder.rewardpic.setImageBitmap(sec_pointer);
                } else if (leaderList.getPosition() == 3) {
                    leaderViewHolder.rewardpic.setImageBitmap(third_pointer);
                }
            }

        } else {

            leaderViewHolder.name.setText(leaderList.getName());
            // Other users' rows take back the layout's plain look (no background, the text colour
            // that countryname keeps), so a recycled row of the user's own is not left orange.
            leaderViewHolder.name.setTextColor(leaderViewHolder.countryname.getTextColors());
            leaderViewHolder.points.setTextColor(leaderViewHolder.countryname.getTextColors());
            leaderViewHolder.hard_points.setTextColor(leaderViewHolder.countryname.getTextColors());
            leaderViewHolder.position_text.setTextColor(leaderViewHolder.countryname.getTextColors());
            leaderViewHolder.leader_lay.setBackgroundResource(0);
            // Other entries are ranked by list index, not by their position value: index 0 gets
            // the first medal, 1 the second and 2 the third, so the list is assumed to be sorted
            // by rank already.
            if (i == 0) {
                leaderViewHolder.rewardpic.setImageBitmap(first_pointer);
                leaderViewHolder.position_text.setVisibility(View.GONE);
                leaderViewHolder.rewardpic.setVisibility(View.VISIBLE);
            } else if (i == 1) {
                leaderViewHolder.rewardpic.setImageBitmap(sec_pointer);
                leaderViewHolder.position_text.setVisibility(View.GONE);
                leaderViewHolder.rewardpic.setVisibility(View.VISIBLE);
            } else if (i == 2) {
                leaderViewHolder.rewardpic.setImageBitmap(third_pointer);
                leaderViewHolder.position_text.setVisibility(View.GONE);
                leaderViewHolder.rewardpic.setVisibility(View.VISIBLE);
            } else {
                // From index 3 on, the number shown is the index plus one; for example, index 7
                // shows "8". The medal is hidden again, since a recycled row may have shown one.
                leaderViewHolder.rewardpic.setVisibility(View.GONE);
                leaderViewHolder.position_text.setVisibility(View.VISIBLE);
                leaderViewHolder.position_text.setText(""+ (i+1));

            }


        }
        // Points are set once for both branches, after the rank logic.
        leaderViewHolder.points.setText(String.valueOf(leaderList.getPoints()));


        Bitmap up_pointer = BitmapFactory.decodeResource(context.getResources(), R.drawable.up_arrow);
        Bitmap down_pointer = BitmapFactory.decodeResource(context.getResources(), R.drawable.down_arrow);
        Bitmap no_change = BitmapFactory.decodeResource(context.getResources(), R.drawable.pak_flag);


        // The Facebook id arrives as text. The literal string "null", not a Java null, selects the
        // stored profile URL instead of the Facebook picture.
        String fb_id = leaderList.getFb_id();
        String profile_url = leaderList.getProfile_pic().toString();
        boolean result = fb_id.equals("null");

        // Picasso.get and load can throw on a URL they reject before any request starts; the catch
        // below handles that case.
        try {
            if (result) {
                Picasso.get()
                        .load(profile_url)
                        .resize(120, 120)
                        .error(R.drawable.user)
                        .into(leaderViewHolder.image);

            } else {

                // Otherwise the picture comes from the Facebook Graph picture endpoint for that id
                // at height 120. As in the other branch, it is resized to 120 by 120 and falls
                // back to the user drawable on error.
                Picasso.get()
                        .load("https://graph.facebook.com/v2.2/" + fb_id + "/picture?height=" + 120 + "&type=normal")
                        .resize(120, 120)
                        .error(R.drawable.user)
                        .into(leaderViewHolder.image);
            }
        } catch (Exception e) {
            // A profile URL Picasso cannot take (such as an empty one) shows the default picture,
            // not the one of the user the recycled row showed or was still loading before.
            Picasso.get().cancelRequest(leaderViewHolder.image);
            leaderViewHolder.image.setImageResource(R.drawable.user);
        }

        // The flag is chosen by the first listed name the country text contains, checked in the
        // order below. Because the match uses contains, longer text still matches: "Netherlands"
        // hits the "Netherland" check.
        final String country = leaderList.getCountry().toString();
        if (country.contains("Afghanistan")) {
            leaderViewHolder.countrypic.setImageResource(R.drawable.afghanistan);
        } else if (country.contains("Australia")) {
            leaderViewHolder.countrypic.setImageResource(R.drawable.australia);
        } else if (country.contains("Bangladesh")) {
            leaderViewHolder.countrypic.setImageResource(R.drawable.bangladesh);
        } else if (country.contains("Canada")) {
            leaderViewHolder.countrypic.setImageResource(R.drawable.canada);
        } else if (country.contains("China")) {
            leaderViewHolder.countrypic.setImageResource(R.drawable.china);
        } else if (country.contains("India")) {
            leaderViewHolder.countrypic.setImageResource(R.drawable.india);
        } else if (country.contains("Ireland")) {
            leaderViewHolder.countrypic.setImageResource(R.drawable.ireland);
        } else if (country.contains("Kenya")) {
            leaderViewHolder.countrypic.setImageResource(R.drawable.kenya);
        } else if (country.contains("Netherland")) {
            leaderViewHolder.countrypic.setImageResource(R.drawable.netherlands);
        } else if (country.contains("New Zealand")) {
            leaderViewHolder.countrypic.setImageResource(R.drawable.newzealand);
        } else if (country.contains("Pakistan")) {
            leaderViewHolder.countrypic.setImageResource(R.drawable.pakistan);
        } else if (country.contains("South Africa")) {
            leaderViewHolder.countrypic.setImageResource(R.drawable.southafrica);
        } else if (country.contains("Sri Lanka")) {
            leaderViewHolder.countrypic.setImageResource(R.drawable.srilanka);
        } else if (country.contains("United Arab Emirates")) {
            leaderViewHolder.countrypic.setImageResource(R.drawable.unitedarabemirates);
        } else if (country.contains("United Kingdom")) {
            leaderViewHolder.countrypic.setImageResource(R.drawable.unitedkingdom);
        } else if (country.contains("West Indies")) {
            leaderViewHolder.countrypic.setImageResource(R.drawable.westindies);
        } else if (country.contains("Zimbabwe")) {
            leaderViewHolder.countrypic.setImageResource(R.drawable.zimbabwe);
        } else {
            // A country not in the list gets the backbtnwhite drawable, so a recycled row never
            // keeps the previous entry's flag.
            leaderViewHolder.countrypic.setImageResource(R.drawable.backbtnwhite);
        }

    }

    @Override
    public int getItemCount() {
        return leaderLists.size();
    }

    //To set animation effects
    private void setFadeAnimation(View view) {
        // Alpha runs from fully transparent to opaque over 2000 ms; after the animation ends, the
        // view draws at its normal alpha.
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(2000);
        view.startAnimation(anim);
    }

    /**
     * Holds the row views, looked up once per inflated row. The binder reads countryname's text
     * colours as the default colours for other users' rows.
     */
    public class LeaderViewHolder extends RecyclerView.ViewHolder {

        CardView leader_card;
        ImageView image, countrypic, statuspic, rewardpic;
        TextView name, points, countryname, position_text, hard_points;
        LinearLayout leader_lay;

        public LeaderViewHolder(@NonNull View view) {
            super(view);
            image = view.findViewById(R.id.image);
            name = view.findViewById(R.id.name);
            points = view.findViewById(R.id.points);
            position_text = view.findViewById(R.id.position);
            countryname = view.findViewById(R.id.countryname);
            countrypic = view.findViewById(R.id.countrypic);
            rewardpic = view.findViewById(R.id.rewardpic);
            leader_lay = view.findViewById(R.id.leader_lay);
            hard_points = view.findViewById(R.id.hard_points);
            leader_card = view.findViewById(R.id.leader_card);
        }
    }
}
