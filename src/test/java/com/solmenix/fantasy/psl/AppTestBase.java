package com.solmenix.fantasy.psl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.solmenix.fantasy.psl.ui.activity.MainActivity;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in its host, Robolectric, against the stand-in server on this machine: starts the
 * server once on the sample data, points the app's server setting at it, and does the host's part
 * that Robolectric leaves out (Picasso's content provider, the Facebook SDK's start, the app's signature).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** The sample data's user. */
    protected static final String EMAIL = "demo@example.com", PASSWORD = "secret123", USERNAME = "demo";

    /** The stand-in server, for a test that puts a context of its own in front of one path. */
    protected static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // When the setting is already given, no server is started and server stays null, so tests
        // that call server.createContext need the local one.
        if (System.getProperty("psl.api.url") == null) {
            // Port 0 lets the system pick a free port, which is read back on the next line.
            server = StubServer.start(new File("stubs/stubserver/sample-data.json"), 0);
            int port = server.getAddress().getPort();
            // Ends in "/" because paths such as "api/v1/register" are appended to it. Both
            // settings point at the same server.
            System.setProperty("psl.api.url", "http://127.0.0.1:" + port + "/");
            System.setProperty("psl.api2.url", "http://127.0.0.1:" + port + "/");
        }
    }

    @Before
    public void hostPart() {
        // Picasso.get() takes its context from this provider, which Robolectric does not create by
        // itself. The authority must match the one the app declares.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.solmenix.fantasy.psl.com.squareup.picasso");
        // On a phone the Facebook SDK initialises itself when the app starts, before any screen.
        FacebookSdk.sdkInitialize(app());
        // An installed app has a signing certificate, which MainActivity reads; Robolectric's has none.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures =
                new Signature[]{new Signature("00")};
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferences prefs() {
        return app().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    protected static <T extends Activity> T start(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> activity) {
        return start(activity, new Intent(app(), activity));
    }

    /** Runs the main looper until the condition holds, while Volley's threads talk to the server. */
    protected static void waitFor(BooleanSupplier condition) {
        // The cap is 15 s. After it, the condition is checked once more, so a timeout fails with
        // "timed out" instead of returning quietly.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Volley delivers its answers on the main looper, so idling runs them. The sleep gives
            // the network threads real time.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The next activity that the app started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits until the app starts an activity, and returns its intent. */
    protected static Intent awaitStarted() {
        Intent[] next = new Intent[1];
        // nextStarted() removes the intent it returns, so it is kept in the array when it is
        // found. A lambda can't assign a local variable.
        waitFor(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    /** The view of a list's row, laid out (the list scrolled to it) so that it can be read and tapped. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // The holder is null until the list has laid the row out after the scroll.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A row view of the adapter, made as the list makes it. */
    @SuppressWarnings("unchecked")
    protected static RecyclerView.ViewHolder holder(RecyclerView.Adapter adapter) {
        // The FrameLayout is themed with AppTheme so that layouts using theme attributes can
        // inflate. Only view type 0 is made.
        return adapter.onCreateViewHolder(new FrameLayout(new ContextThemeWrapper(app(), R.style.AppTheme)), 0);
    }

    /** Binds a row view to row 0, waits until the given images of it have loaded, then binds it to row 1. */
    @SuppressWarnings("unchecked")
    protected static View recycled(RecyclerView.Adapter adapter, int... images) {
        RecyclerView.ViewHolder holder = holder(adapter);
        adapter.onBindViewHolder(holder, 0);
        for (int id : images) {
            ImageView image = holder.itemView.findViewById(id);
            // Picasso hands its pictures over in batches a moment apart, so the clock moves on meanwhile.
            waitFor(() -> {
                // Advancing the clock on each pass lets Picasso's next batch become due.
                ShadowSystemClock.advanceBy(Duration.ofMillis(50));
                return image.getDrawable() != null;
            });
        }
        adapter.onBindViewHolder(holder, 1);
        return holder.itemView;
    }

    /** Waits for a dialog that is showing, and returns its message. */
    protected static String awaitDialogMessage() {
        // isShowing is checked so that an older dialog that has been dismissed is not taken.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        return message.getText().toString();
    }

    /** Taps the offline dialog's turn-on-Wi-Fi button and lets the app's 7 s wait for Wi-Fi pass. */
    protected static void turnOnWifiAndWait() {
        // button1 is the dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Runs the main-looper work that is due within the next 7 s, including the app's delayed
        // Wi-Fi check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
    }

    /** How many of Volley's network threads are running: each new request queue starts four more. */
    protected static long volleyThreads() {
        // Counted by class name. Comparing the count before and after an action shows whether it
        // built a new request queue.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.isAlive() && t.getClass().getName().equals("com.android.volley.NetworkDispatcher")).count();
    }

    /** True while the screen's window takes no touches, as the app keeps it while it waits for an answer. */
    protected static boolean untouchable(Activity screen) {
        return (screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0;
    }

    /** Answers the exchange with the HTTP code and the body. */
    protected static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The length is the number of UTF-8 bytes, not characters, so non-ASCII bodies are not cut
        // short.
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** An answer with the HTTP code and the JSON body, for a path that a test answers itself. */
    protected static HttpHandler answer(int code, String json) {
        return exchange -> reply(exchange, code, json);
    }

    /** The handler's answer, given only once the latch is let go (or 15 s have passed), as from a slow server. */
    protected static HttpHandler after(CountDownLatch latch, HttpHandler handler) {
        return exchange -> {
            try {
                // The await's result is ignored: after 15 s the handler answers anyway.
                latch.await(15, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Rethrown as IOException because that is the only checked exception
                // HttpHandler.handle may throw.
                throw new IOException(e);
            }
            handler.handle(exchange);
        };
    }

    /** A 500 with no body at all, which Volley hands over as a plain VolleyError. */
    protected static final HttpHandler ERROR_WITHOUT_BODY = exchange -> {
        // A length of -1 sends no body at all.
        exchange.sendResponseHeaders(500, -1);
        exchange.close();
    };

    /** Registers a new user on the stand-in (email name@example.com, PASSWORD) and returns its username. */
    protected static String newUser() throws IOException {
        // nanoTime gives each call a fresh name, so tests don't collide with users that already
        // exist on the server.
        String name = "u" + System.nanoTime();
        HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("psl.api.url") + "api/v1/register").openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(("username=" + name + "&email=" + name + "%40example.com&password=" + PASSWORD
                    + "&your_name=New+User&country=Pakistan").getBytes(StandardCharsets.UTF_8));
        }
        // Any answer other than 200 fails the test at once, before a login is tried with this
        // user.
        assertEquals(200, http.getResponseCode());
        return name;
    }

    /** Logs in on the login screen as the app does, and returns the Home intent it starts. */
    protected static Intent logIn(String email) {
        MainActivity login = start(MainActivity.class);
        ((TextView) login.findViewById(R.id.editTextUsername)).setText(email);
        ((TextView) login.findViewById(R.id.editTextPassword)).setText(PASSWORD);
        login.findViewById(R.id.buttonLogin).performClick();
        return awaitStarted();
    }

    /** Taps the view that shows the text (for views with no id, such as the links of the login screen). */
    protected static void tapText(Activity activity, int text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        // The first view with the text is tapped. If none is found, get(0) throws.
        found.get(0).performClick();
    }
}
