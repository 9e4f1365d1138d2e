package com.solmenix.fantasy.psl;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvadex.www.newfcl.DataModel.MatchesListTournamentWise;
import com.galvadex.www.newfcl.DataModel.MyData;
import com.galvadex.www.newfcl.DataModel.ScheduleList;
import com.galvadex.www.newfcl.adapter.LeaderAdapter;
import com.galvadex.www.newfcl.adapter.Matches_Adapter;
import com.galvadex.www.newfcl.adapter.MyAdapter;
import com.galvadex.www.newfcl.adapter.MyAdapterEditTeam;
import com.galvadex.www.newfcl.adapter.PointTableAdapter;
import com.galvadex.www.newfcl.adapter.ScheduleAdapter;
import com.galvadex.www.newfcl.adapter.TournamentAdapter;
import com.galvadex.www.newfcl.ui.activity.ResetPassword;
import com.galvadex.www.newfcl.ui.activity.Schedule;
import com.galvadex.www.newfcl.ui.activity.SelectPlayers;
import com.galvadex.www.newfcl.ui.fragments.TopPlayers;
import com.galvadex.www.newfcl.ui.fragments.TopUserBoard;
import com.facebook.FacebookSdk;
import com.solmenix.fantasy.psl.DataModel.LeaderList;
import com.solmenix.fantasy.psl.DataModel.PointList;
import com.solmenix.fantasy.psl.DataModel.TournamentList;
import com.sun.net.httpserver.HttpHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older copy of the app, com.galvadex.www.newfcl: none of its screens is in the manifest, so
 * they are built straight from their classes; its adapters are bound as a list binds them.
 */
public class SecondPackageTest extends AppTestBase {

    @Test
    public void leaderRowAfterTheUsersOwnRowIsNotHighlighted() {
        View row = recycled(new LeaderAdapter(Arrays.asList(
                new LeaderList("demo", 50, 1, 7, "null", "Pakistan", ""),
                new LeaderList("other", 40, 0, 8, "null", "Pakistan", "")), app()));
        TextView name = row.findViewById(R.id.name);
        // The row now shows the second entry, so these checks prove that the first entry's white
        // text and layout background were not carried over to it.
        assertEquals("other", name.getText().toString());
        assertNotEquals(app().getColor(R.color.white), name.getCurrentTextColor());
        assertNull(row.findViewById(R.id.leader_lay).getBackground());
    }

    @Test
    public void tournamentRowWithoutBadgesHidesTheLastRowsBadges() {
        View row = recycled(new TournamentAdapter(Arrays.asList(
                new TournamentList("New League", 1, 1, 1, 1), new TournamentList("Old League", 1, 0, 0, 1)), app()));
        // The two leagues differ in their middle flags, and the reused row must hide both badges
        // even if binding the first league showed them.
        assertEquals(View.GONE, row.findViewById(R.id.some_new_gif).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.feature_gif).getVisibility());
    }

    @Test
    public void playerWithNoFlagOrRoleKeepsNoneOfTheLastPlayers() {
        // Builds an android.resource address to a bundled drawable, so the first player's images
        // load from the app itself and not over the network.
        String flag = "android.resource://" + app().getPackageName() + "/" + R.drawable.pakistan;
        // The second player has an empty flag and a null role: these are the cases where the
        // adapter must clear the images rather than keep the first player's.
        View row = recycled(new MyAdapterEditTeam(app(), Arrays.asList(
                new MyData(1, "First", flag, "Batsman", 10, "Pakistan", flag, "false"),
                new MyData(2, "Second", "", null, 10, "Pakistan", "", "false"))), R.id.playercountrypic, R.id.player_pic);
        assertNull(((ImageView) row.findViewById(R.id.playercountrypic)).getDrawable());
        assertNull(((ImageView) row.findViewById(R.id.player_roll_icon)).getDrawable());
        // With no picture of its own, the player image falls back to the user drawable.
        assertEquals(R.drawable.user, shadowOf(((ImageView) row.findViewById(R.id.player_pic)).getDrawable()).getCreatedFromResId());
    }

    /**
     * Binds a row to the first item and at once, while the server holds its flags, to the second,
     * which has none, and a fresh row to the first; once the held flags have landed on the fresh
     * row, the reused row still shows none.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void assertNoEarlierFlagLands(RecyclerView.Adapter adapter, int... flags) throws Exception {
        // The latch holds every flag response until all three bindings are done, so the first
        // item's flag is still in flight when the reused row is rebound to the second item.
        CountDownLatch bound = new CountDownLatch(1);
        // Each request under this path waits for bound and is then answered with the bytes of the
        // bundled flag PNG, with the exact length sent in the headers.
        server.createContext("/held-flags/", after(bound, exchange -> {
            byte[] png = app().getResources().openRawResource(R.drawable.pakistan).readAllBytes();
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        }));
        try {
            // Both holders come from the same adapter. reused is bound to item 0 and then item 1,
            // which has no flags. fresh is bound to item 0 so there is a row the held flags can
            // land on.
            RecyclerView.ViewHolder reused = holder(adapter), fresh = holder(adapter);
            adapter.onBindViewHolder(reused, 0);
            adapter.onBindViewHolder(reused, 1);
            adapter.onBindViewHolder(fresh, 0);
            // The responses are released only after every binding. If they were released earlier,
            // the flag could reach reused before it was rebound, and the check would prove
            // nothing.
            bound.countDown();
            for (int id : flags) {
                // The image arrives on a background thread and is delivered through the paused
                // main looper. Each poll therefore advances the looper by 200 ms before looking at
                // the fresh row.
                waitFor(() -> {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                    return ((ImageView) fresh.itemView.findViewById(id)).getDrawable() != null;
                });
                // This is checked only after the fresh row's flag has landed, which means the held
                // responses have already been served.
                assertNull(((ImageView) reused.itemView.findViewById(id)).getDrawable());
            }
        } finally {
            // The context is removed in finally so a failed assertion does not leave it
            // registered. If it stayed, the next call's createContext on the same path would
            // throw.
            server.removeContext("/held-flags/");
        }
    }

    @Test
    public void aFlagStillLoadingDoesNotLandOnARowReusedForATeamOrPlayerWithoutOne() throws Exception {
        // Each adapter loads its own addresses, so no flag comes from Picasso's memory.
        String flag = System.getProperty("psl.api.url") + "held-flags/flag.png?";
        // Each adapter gets one item with a flag address and one with an empty flag, the case
        // where a reused row must show nothing.
        assertNoEarlierFlagLands(new MyAdapterEditTeam(app(), Arrays.asList(new MyData(1, "First", "", "Batsman", 10, "Pakistan", flag + 1, "false"),
                new MyData(2, "Second", "", "Batsman", 10, "Pakistan", "", "false"))), R.id.playercountrypic);
        assertNoEarlierFlagLands(new MyAdapter(app(), Arrays.asList(new MyData(1, "First", "", "Batsman", 10, "Pakistan", flag + 2, "false"),
                new MyData(2, "Second", "", "Batsman", 10, "Pakistan", "", "false"))), R.id.playercountrypic);
        assertNoEarlierFlagLands(new PointTableAdapter(Arrays.asList(new PointList(1, 0.5, 2, 2, 0, 4, "Harbour Hawks", flag + 3),
                new PointList(2, -0.5, 2, 0, 2, 0, "Desert Falcons", "")), app()), R.id.team_flag);
        // The schedule and match rows carry two flags each, so both team flag views are waited on
        // and checked in turn.
        assertNoEarlierFlagLands(new ScheduleAdapter(Arrays.asList(new ScheduleList("Match 1", "Friday", "1 Feb", flag + 4, flag + 5),
                new ScheduleList("Match 2", "Sunday", "3 Feb", "", "")), app()), R.id.team_one_flag, R.id.team_two_flag);
        assertNoEarlierFlagLands(new Matches_Adapter(Arrays.asList(new MatchesListTournamentWise("Match 1", "1 Feb", "Friday", flag + 6, flag + 7),
                new MatchesListTournamentWise("Match 2", "3 Feb", "Sunday", "", "")), app()), R.id.team_one_flag, R.id.team_two_flag);
    }

    /** Adds the fragment to a plain host screen, started (Home has started the Facebook SDK). */
    private static ActivityController<AppCompatActivity> host(Fragment fragment) {
        FacebookSdk.sdkInitialize(app());
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup, which is when the activity inflates its content.
        controller.get().setTheme(R.style.AppTheme);
        // setup runs create, start and resume, and commitNow attaches the fragment at once, so its
        // views exist when host returns.
        controller.setup().get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return controller;
    }

    @Test
    public void leaderboardAndTopPlayersReloadsShareOneRequestQueue() {
        TopUserBoard board = new TopUserBoard();
        TopPlayers players = new TopPlayers();
        // Both fragments start loading when they attach. Waiting until neither screen is
        // untouchable puts the first loads behind the baseline count.
        Activity boardHost = host(board).get(), playersHost = host(players).get();
        waitFor(() -> !untouchable(boardHost) && !untouchable(playersHost));
        // The baseline already includes the threads of any queue made by the first loads. A new
        // Volley queue per reload would start its own dispatcher threads and raise the count.
        long threads = volleyThreads();
        for (int i = 0; i < 2; i++) {
            // Each round waits for both reloads to finish before the next one starts, so requests
            // from different rounds never overlap.
            board.Load();
            players.getTopPlayers();
            waitFor(() -> !untouchable(boardHost) && !untouchable(playersHost));
        }
        assertEquals(threads, volleyThreads());
    }

    /**
     * Runs the steps while the JVM's HTTP(S) proxy is a socket that takes the fragments' requests and
     * answers nothing, so a load stays running; then drops the connections, which fails the loads.
     */
    private static void whileRequestsHang(Runnable steps) throws IOException {
        // The accept thread adds sockets while the test thread reads the list and later closes
        // them, hence a list that is safe to use from both threads.
        List<Socket> held = new CopyOnWriteArrayList<>();
        // Port 0 picks a free port on loopback. Closing the server socket at the end of the try
        // block makes the blocked accept throw, which ends the thread.
        try (ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try {
                    while (true) held.add(proxy.accept());
                } catch (IOException closed) {
                    // the steps are over
                }
            }).start();
            // Both schemes are pointed at the proxy so a load hangs whichever scheme it uses.
            for (String scheme : new String[]{"http", "https"}) {
                System.setProperty(scheme + ".proxyHost", "127.0.0.1");
                System.setProperty(scheme + ".proxyPort", String.valueOf(proxy.getLocalPort()));
            }
            steps.run();
            // The load reaches the proxy on Volley's thread; drop it only once its connection is held.
            waitFor(() -> !held.isEmpty());
        } finally {
            for (String scheme : new String[]{"http", "https"}) {
                System.clearProperty(scheme + ".proxyHost");
                System.clearProperty(scheme + ".proxyPort");
            }
            // The properties are cleared before the held connections are closed. Closing them
            // fails the pending loads with a connection error, which is what lets the screens
            // unblock afterwards.
            for (Socket socket : held) socket.close();
        }
    }

    @Test
    public void leaderboardAndTopPlayersStayBlockedAfterTheWifiWaitUntilTheirLoadEnds() throws IOException {
        // With no active network, each fragment first takes its no-connection path before it tries
        // to load.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        for (Fragment fragment : Arrays.asList(new TopUserBoard(), new TopPlayers())) {
            Activity screen = host(fragment).get();
            View progress = screen.findViewById(R.id.progressBar_cyclic);
            whileRequestsHang(() -> {
                // Once Wi-Fi is on, the load goes to the silent proxy, so the screen must still be
                // blocked with its progress showing.
                turnOnWifiAndWait();
                assertTrue(fragment.getClass().getSimpleName(), untouchable(screen));
                assertEquals(View.VISIBLE, progress.getVisibility());
            });
            // Only after whileRequestsHang drops the connections does the load fail. Only then may
            // the screen unblock and hide its progress.
            waitFor(() -> !untouchable(screen));
            assertEquals(View.GONE, progress.getVisibility());
        }
    }

    @Test
    public void leavingTheLeaderboardOrTopPlayersWhileTheyLoadOrWaitForWifiIsSafe() throws IOException {
        for (Fragment fragment : Arrays.asList(new TopUserBoard(), new TopPlayers())) {
            // The host is torn down while its request is still pending, so the failure arrives
            // after the fragment is destroyed.
            whileRequestsHang(() -> host(fragment).pause().stop().destroy());
            // There is no condition to wait for: polling for two seconds gives the late failure
            // callback time to run against the destroyed fragment, and the test passes if nothing
            // throws.
            long end = System.currentTimeMillis() + 2000;
            waitFor(() -> System.currentTimeMillis() > end);
        }
        // In the second round there is no network, so each host shows a dialog. button1 is the
        // dialog's positive button.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        for (Fragment fragment : Arrays.asList(new TopUserBoard(), new TopPlayers())) {
            ActivityController<AppCompatActivity> controller = host(fragment);
            ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            controller.pause().stop().destroy();
            // Advances the main looper seven seconds of virtual time, so delayed work queued by
            // the Wi-Fi wait runs after the screen is gone.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        }
    }

    @Test
    public void selectPlayersOpensPausesAndResumes() {
        // The screen goes through setup, pause and resume; the test passes if nothing throws and
        // the screen is not finishing.
        SelectPlayers screen = Robolectric.buildActivity(SelectPlayers.class).setup().pause().resume().get();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void resetPasswordFailureIsReportedOnce() {
        ResetPassword screen = Robolectric.buildActivity(ResetPassword.class).setup().get();
        ((EditText) screen.findViewById(R.id.editTextEmail)).setText(EMAIL);
        // Its fixed https host is asked through the stand-in as a proxy, which does not tunnel: a failure with no reply.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            screen.findViewById(R.id.buttonRegister).performClick();
            // Waits only for the first dialog. The count below then shows that the failure was
            // reported by a single dialog and not twice.
            waitFor(() -> !ShadowDialog.getShownDialogs().isEmpty());
        } finally {
            // Cleared in finally so later tests reach their hosts directly.
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
        assertFalse(untouchable(screen));
    }

    /**
     * Schedule asks a fixed host; the JVM's HTTP proxy setting sends that request to the stand-in,
     * where the handler answers the schedule's path.
     */
    private static void withSchedule(HttpHandler handler, Runnable test) {
        // The context and the proxy properties are both undone in finally, even when the test body
        // fails.
        server.createContext("/v2/get_schedule/", handler);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            test.run();
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.removeContext("/v2/get_schedule/");
        }
    }

    /**
     * A single schedule entry with empty team flags, so showing it needs no image loads and the
     * list holds exactly one item.
     */
    private static final HttpHandler SCHEDULE = answer(200, "{\"data\":[{\"match_name\":\"Falcons vs Lions\",\"day_name\":\"Friday\","
            + "\"playing_date\":\"2019-03-01\",\"team1_flag\":\"\",\"team2_flag\":\"\"}]}");

    @Test
    public void scheduleAfterTurningOnWifiStaysBlockedUntilTheListArrives() {
        // The latch holds the schedule response until the blocked state has been asserted. Without
        // it the list could arrive first, and the screen would already be free.
        CountDownLatch checked = new CountDownLatch(1);
        // The list arrives once the blocked screen is checked.
        withSchedule(after(checked, SCHEDULE), () -> {
            shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
            Schedule screen = Robolectric.buildActivity(Schedule.class).setup().get();
            turnOnWifiAndWait();
            View progress = screen.findViewById(R.id.progressBar_cyclic);
            assertTrue(untouchable(screen));
            assertEquals(View.VISIBLE, progress.getVisibility());
            checked.countDown();
            RecyclerView list = screen.findViewById(R.id.schedule);
            // The screen counts as loaded only when the adapter is set and the screen is touchable
            // again.
            waitFor(() -> list.getAdapter() != null && !untouchable(screen));
            assertEquals(View.GONE, progress.getVisibility());
            assertEquals(1, list.getAdapter().getItemCount());
        });
    }

    @Test
    public void scheduleReloadsShareOneRequestQueue() {
        withSchedule(SCHEDULE, () -> {
            Schedule screen = Robolectric.buildActivity(Schedule.class).setup().get();
            waitFor(() -> !untouchable(screen));
            long threads = volleyThreads();
            for (int i = 0; i < 3; i++) {
                // Load is the screen's own reload, run three times; none of them may start new
                // request threads.
                screen.Load();
                waitFor(() -> !untouchable(screen));
            }
            assertEquals(threads, volleyThreads());
        });
    }

    @Test
    public void scheduleFailureWithNoReplyDoesNotReportTheLastFailuresStatus() {
        // A one-element array serves as a flag the handler lambda can read after the test changes
        // it. While it is true the handler sends a 500 status; once false it closes the exchange
        // with no response at all.
        boolean[] answer = {true};
        withSchedule(exchange -> {
            if (answer[0]) exchange.sendResponseHeaders(500, 0);
            exchange.close();
        }, () -> {
            Schedule screen = Robolectric.buildActivity(Schedule.class).setup().get();
            // The first failure carries a status, and its message ends with that code, 500.
            assertTrue(awaitDialogMessage().endsWith("500"));
            ShadowDialog.getLatestDialog().dismiss();
            // The next request gets no reply, so the client fails with no status, and its message
            // must not reuse the previous failure's 500.
            answer[0] = false;
            screen.Load();
            String message = awaitDialogMessage();
            assertFalse(message, message.endsWith("500"));
        });
    }

    @Test
    public void scheduleServerErrorWithAnEmptyBodyUnblocksTheScreenAndIsReported() {
        // A server error with an empty body must still produce the generic server error message
        // and release the screen.
        withSchedule(ERROR_WITHOUT_BODY, () -> {
            Schedule screen = Robolectric.buildActivity(Schedule.class).setup().get();
            assertEquals(screen.getString(R.string.server_error_msg), awaitDialogMessage());
            assertFalse(untouchable(screen));
            assertEquals(View.GONE, screen.findViewById(R.id.progressBar_cyclic).getVisibility());
        });
    }
}
