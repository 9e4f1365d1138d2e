package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for android-gif-drawable's GifImageView. The served library loads its native Android
 * GIF decoder as soon as it inflates, and that can't load on the JVM, so this is a plain ImageView
 * (a GIF shows its first frame).
 */
public class GifImageView extends ImageView {

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
