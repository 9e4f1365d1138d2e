/*
 * A grid cell that inflates grid_item into itself, binds an image and a text view in the
 * constructor, and fills them in display() with a remote picture and a three-line caption.
 */
package com.solmenix.fantasy.psl.ui.customViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.solmenix.fantasy.psl.R;
import com.solmenix.fantasy.psl.utils.CustomVolleyRequest;
import com.squareup.picasso.Picasso;

public class CustomView extends FrameLayout {
    ImageView networkImageView;
    TextView textView;
    Bitmap image_new;
    Context context;

    private ImageLoader imageLoader;

    public CustomView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.grid_item, this);

        // In the constructor this view has no parent yet, so getRootView() returns this view and
        // the lookup searches the just-inflated children.
        networkImageView  = this.getRootView().findViewById(R.id.pic_new);
        imageLoader = CustomVolleyRequest.getInstance(context).getImageLoader();

        textView = this.getRootView().findViewById(R.id.desc);


    }

    public void display(String title, String imageUrl , int price , String role  ,int deafl) {
        try {
            Picasso.get().load(imageUrl).error(R.drawable.user).into(networkImageView);
            networkImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        } catch (Exception e) {
            Log.d("Context", "Error " + e.toString());
        }

       // E.g. title "Team A", role "Bowler", price 5 gives "\nTeam A\nPlayer Role: Bowler \nPrice:
       // $ 5".
       textView.setText("\n" + title +"\nPlayer Role: "+role+ " \nPrice: $ "+price );

    }

}
