package com.solmenix.fantasy.psl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmenix.fantasy.psl.ui.activity.SplashScreen;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;


/**
 * Starts the app as a launcher tap would, in its host Robolectric with the stand-in server (see
 * AppTestBase), prints the screen it reaches and writes its screenshot to target/start-screen.png.
 * A runner, not a test: its name keeps it out of a plain "mvn test" (see README, "Start the app").
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity screen = start(SplashScreen.class);
        // 2500 ms is longer than the two-second splash delay, so the routing has run.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS); // the splash delay
        Intent next = nextStarted();
        // next is null when the splash screen opened nothing. The splash screen itself is then
        // printed and shot.
        if (next != null) {
            screen = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            // 50 rounds of 60 ms come to about three seconds of real time. This lets request
            // threads answer and the looper deliver their results.
            for (int i = 0; i < 50; i++) { // a few seconds for the screen's requests to be answered
                ShadowLooper.idleMainLooper();
                Thread.sleep(60);
            }
        }
        View decor = screen.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        visibleText(decor, text);
        System.out.println("The app shows " + screen.getClass().getSimpleName() + ": " + text);

        // The decor view must already be laid out, because a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void visibleText(View view, StringBuilder text) {
        // isShown() is false when the view or any ancestor is hidden, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            // An empty field contributes its hint instead of its text.
            CharSequence s = ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() : ((TextView) view).getHint();
            if (s != null && s.length() > 0) text.append(text.length() > 0 ? " | " : "").append(s);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) visibleText(((ViewGroup) view).getChildAt(i), text);
        }
    }
}
