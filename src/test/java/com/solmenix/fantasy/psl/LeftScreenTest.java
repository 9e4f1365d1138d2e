package com.solmenix.fantasy.psl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.solmenix.fantasy.psl.ui.activity.LeaderBoards;
import com.solmenix.fantasy.psl.ui.activity.TourWiseLeaderBoard;
import com.solmenix.fantasy.psl.ui.activity.Tournament_Players;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The two boards' screens and a team's squad each hold two tabs that load when the screen opens,
 * or after the no-network dialog's Wi-Fi wait; here the user leaves before that load is done.
 */
public class LeftScreenTest extends AppTestBase {

    /** The screens: the monthly and overall boards, a tournament's boards, and team 2's squad. */
    static final int BOARDS = 0, TOUR_BOARDS = 1, SQUAD = 2;

    /** Each screen's two tabs' paths on the server, for tournament 32, team 2 and a user with no saved id. */
    private static final String[][] PATHS = {
            {"/api/v2/get_leaderboard-duration/duration/1/", "/api/v2/get_leaderboard-overall/null/0/"},
            {"/v2/get_leaderboard/32/0/", "/api/v1/get_last_match_result/32/"},
            {"/v2/get_tournament_team_players/32/2/", "/v2/get_tournament_team_toppers/32/2/"}};

    static Intent host(int screen) {
        // Any value other than BOARDS or TOUR_BOARDS opens the squad of team 2 in tournament 32.
        return screen == BOARDS ? new Intent(app(), LeaderBoards.class)
                : screen == TOUR_BOARDS ? new Intent(app(), TourWiseLeaderBoard.class).putExtra("tour_id", 32)
                : new Intent(app(), Tournament_Players.class).putExtra("tournament_id", 32).putExtra("team_id", 2)
                .putExtra("team_name", "Desert Falcons");
    }

    @Test
    public void answersThatArriveAfterTheUserLeftAreDropped() throws Exception {
        for (int screen = BOARDS; screen <= SQUAD; screen++) {
            // Each screen is checked with a late error and with a late empty answer.
            leaveBeforeAnswers(screen, 500);
            leaveBeforeAnswers(screen, 200);
        }
    }

    @Test
    public void theWifiWaitEndsQuietlyWhenTheUserLeft() {
        for (int host = BOARDS; host <= SQUAD; host++) {
            ActivityController<?> screen = offlineTapWifi(host(host));
            screen.pause().stop().destroy();
            // Runs the main looper past the 7 s wait after the screen is destroyed. The test
            // passes if nothing throws.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        }
    }

    /**
     * Opens the screen with no network and taps each tab's turn-on-Wi-Fi button, which starts the
     * 7 s wait; returns the screen's controller.
     */
    static ActivityController<?> offlineTapWifi(Intent host) {
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ActivityController<?> screen = open(host);
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The two newest dialogs are the two tabs' no-network dialogs. button1 is the
        // AlertDialog's positive button.
        assertTrue(shown.size() >= 2);
        for (Dialog offline : shown.subList(shown.size() - 2, shown.size())) {
            offline.findViewById(android.R.id.button1).performClick();
        }
        // Runs the clicks' posted work so the wait has begun before the caller moves time on.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * After the Wi-Fi wait each tab keeps its loader and the window its touch block until that
     * tab's answer is shown.
     */
    static void assertWifiWaitKeepsTheLoaders(int host) throws Exception {
        Map<String, String> real = new HashMap<>();
        for (String path : PATHS[host]) {
            // The real answers are fetched before hold replaces these paths' contexts.
            // substring(1) drops the leading slash, so "/v2/get_leaderboard/32/0/" becomes
            // psl.api.url + "v2/get_leaderboard/32/0/".
            try (InputStream in = new URL(System.getProperty("psl.api.url") + path.substring(1)).openStream()) {
                real.put(path, new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        // The server holds the tabs' answers until the loaders have been looked at.
        CountDownLatch looked = hold(PATHS[host], 200, real::get, new AtomicInteger());
        try {
            AppCompatActivity screen = (AppCompatActivity) offlineTapWifi(host(host)).get();
            // Moves past the 7 s wait. The held server keeps both answers back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
            List<Fragment> tabs = screen.getSupportFragmentManager().getFragments();
            assertEquals(2, tabs.size());
            assertTrue(untouchable(screen));
            for (Fragment tab : tabs) {
                assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.progressBar_cyclic).getVisibility());
            }
            looked.countDown();
            for (Fragment tab : tabs) {
                RecyclerView list = list(tab.getView());
                waitFor(() -> list.getAdapter() != null);
                assertEquals(View.GONE, tab.getView().findViewById(R.id.progressBar_cyclic).getVisibility());
            }
            assertFalse(untouchable(screen));
        } finally {
            // Opens the latch and removes the contexts even on failure, so later tests reach the
            // default answers.
            release(looked, PATHS[host]);
        }
    }

    /** Opening the screen again and again adds no request threads once it has opened once. */
    static void assertReopeningAddsNoThreads(Intent host) {
        // The first open may start request threads, so the count is taken only after it.
        loaded(host);
        long threads = volleyThreads();
        for (int i = 0; i < 3; i++) loaded(host);
        assertEquals(threads, volleyThreads());
    }

    private static void loaded(Intent host) {
        AppCompatActivity screen = (AppCompatActivity) open(host).get();
        for (Fragment tab : screen.getSupportFragmentManager().getFragments()) {
            waitFor(() -> tab.getView().findViewById(R.id.progressBar_cyclic).getVisibility() == View.GONE);
        }
    }

    /** Starts the screen that the intent names, as the app does, and keeps its controller. */
    private static ActivityController<? extends Activity> open(Intent host) {
        try {
            // setup() takes the screen through create, start and resume, as a launch does.
            return Robolectric.buildActivity(Class.forName(host.getComponent().getClassName()).asSubclass(Activity.class), host).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The tab's (first) list. */
    private static RecyclerView list(View view) {
        // Depth-first, so the first RecyclerView in layout order wins. Null if the view holds
        // none.
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Opens the screen while the server holds the answers to its tabs' paths, leaves it, and then
     * lets the answers arrive: an error for 500, an empty board or squad for 200.
     */
    private static void leaveBeforeAnswers(int host, int status) throws Exception {
        AtomicInteger answered = new AtomicInteger();
        CountDownLatch left = hold(PATHS[host], status,
                path -> path.contains("toppers") ? "{\"data\":{\"batsmen\":[],\"bowlers\":[]}}" : "{\"data\":[]}", answered);
        try {
            // The screen is gone before the latch opens, so every answer arrives after the user
            // left.
            open(host(host)).pause().stop().destroy();
            left.countDown();
            waitFor(() -> answered.get() == PATHS[host].length);
            // Lets Volley hand both answers to the main thread.
            for (int i = 0; i < 25; i++) {
                // About 0.5 s in all (25 × 20 ms), idling after each sleep so deliveries posted to
                // the main thread run.
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            release(left, PATHS[host]);
        }
    }

    /** Puts a context on each path that answers, once the returned latch is let go, with status and body(path). */
    private static CountDownLatch hold(String[] paths, int status, Function<String, String> body, AtomicInteger answered) {
        // One latch holds every path, so all answers are released together.
        CountDownLatch held = new CountDownLatch(1);
        for (String path : paths) {
            server.createContext(path, after(held, exchange -> {
                reply(exchange, status, body.apply(path));
                // Counted only after the reply is written, so the wait on answered means each
                // reply was sent.
                answered.incrementAndGet();
            }));
        }
        return held;
    }

    private static void release(CountDownLatch held, String[] paths) {
        // Counts the latch down before removing the contexts, so handlers still waiting can
        // finish.
        held.countDown();
        for (String path : paths) server.removeContext(path);
    }
}
