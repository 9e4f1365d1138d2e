/*
 * Checks screens opened with no active network: each shows the network-error dialog, and Cancel
 * finishes it. After the turn-on-Wi-Fi button and the 7 s wait, the spinner stays shown and the
 * screen untouchable until its list has items. loadingRightAfterTheWifiWait keeps the server's one
 * request thread busy on a /hold request, so no list answer can arrive before it looks. classOf
 * turns each intent's component name into the class that start needs.
 */
package com.solmenix.fantasy.psl;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solmenix.fantasy.psl.ui.activity.DisplayAllTournament;
import com.solmenix.fantasy.psl.ui.activity.MatchesList;
import com.solmenix.fantasy.psl.ui.activity.MultipleSelectionPlayers;
import com.solmenix.fantasy.psl.ui.activity.PointTable;
import com.solmenix.fantasy.psl.ui.activity.Schedule;
import com.solmenix.fantasy.psl.ui.activity.Tournament_Players;
import com.solmenix.fantasy.psl.ui.activity.Tournament_Teams;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OfflineTest extends AppTestBase {

    @Test
    public void withNoNetworkEachScreenShowsTheWifiDialogAndCancelClosesIt() {
        // Set once before the loop, so every screen in the list opens offline.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        List<Intent> screens = Arrays.asList(
                HomeTest.afterLogin(0),
                new Intent(app(), DisplayAllTournament.class),
                new Intent(app(), MatchesList.class).putExtra("tour_id", 32).putExtra("tour_name", "Super League 2019"),
                new Intent(app(), PointTable.class).putExtra("tournament_id", 32),
                new Intent(app(), Tournament_Teams.class).putExtra("tournament_id", 32).putExtra("tour_name", "Super League 2019"),
                new Intent(app(), Tournament_Players.class).putExtra("tournament_id", 32).putExtra("team_id", 2)
                        .putExtra("team_name", "Desert Falcons"));
        for (Intent intent : screens) {
            @SuppressWarnings("unchecked")
            Activity screen = start((Class<Activity>) classOf(intent), intent);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            String name = screen.getClass().getSimpleName();
            assertTrue(name, dialog.isShowing());
            // The screen's simple name is passed as each assertion's message, so a failure names
            // the screen.
            assertEquals(name, screen.getString(R.string.network_error_msg),
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // Runs the click's posted work, so finishing has happened before isFinishing is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(name, screen.isFinishing());
        }
    }

    @Test
    public void afterTheWifiWaitEachScreenKeepsItsLoaderUntilItsListHasLoaded() throws Exception {
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        List<Intent> screens = Arrays.asList(
                HomeTest.afterLogin(0),
                new Intent(app(), MatchesList.class).putExtra("tour_id", 32).putExtra("tour_name", "Super League 2019"),
                new Intent(app(), Schedule.class),
                new Intent(app(), PointTable.class).putExtra("tournament_id", 32),
                new Intent(app(), Tournament_Teams.class).putExtra("tournament_id", 32).putExtra("tour_name", "Super League 2019"),
                new Intent(app(), MultipleSelectionPlayers.class).putExtra("tournament_id", 32).putExtra("token", "any"));
        // spinners and lists match screens by index; reordering or adding screens needs the same
        // change in both arrays.
        int[] spinners = {R.id.progressBar, R.id.progressBar_cyclic, R.id.progressBar_cyclic, R.id.progressBar_cyclic,
                R.id.progressBar_cyclic, R.id.progressBar_cyclic};
        // MatchesList and Schedule both use the schedule id, and Home alone uses progressBar and
        // home_recycler.
        int[] lists = {R.id.home_recycler, R.id.schedule, R.id.schedule, R.id.points_recycler, R.id.recycler_tournament_team,
                R.id.widget_list};
        for (int i = 0; i < screens.size(); i++) {
            @SuppressWarnings("unchecked")
            Activity screen = start((Class<Activity>) classOf(screens.get(i)), screens.get(i));
            String name = screen.getClass().getSimpleName();
            View spinner = screen.findViewById(spinners[i]);
            RecyclerView list = screen.findViewById(lists[i]);
            // The screen's own dialog (Home shows a second one over it).
            AlertDialog wifi = null;
            for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
                // The dialog is picked by its positive button's text, and the loop keeps the last
                // match when several are shown.
                if (dialog instanceof AlertDialog && dialog.isShowing() && screen.getString(R.string.turn_on_wifi_alert_btn)
                        .equals(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString())) {
                    wifi = (AlertDialog) dialog;
                }
            }
            assertNotNull(name, wifi);
            assertTrue(name, loadingRightAfterTheWifiWait(screen, wifi, spinner));
            // Then the list must hold at least one item, the touch block must lift, and the
            // spinner must be gone, in that order.
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
            waitFor(() -> !untouchable(screen));
            assertEquals(name, View.GONE, spinner.getVisibility());
        }
    }

    /** Taps the dialog's turn-on-Wi-Fi button, lets the 7 s wait pass, and tells whether the screen is then
     * untouchable with its spinner shown. The stand-in's one request thread is held meanwhile, so that no
     * answer can arrive before the look. */
    static boolean loadingRightAfterTheWifiWait(Activity screen, AlertDialog wifi, View spinner) throws Exception {
        // held tells the test the request has reached the handler; release lets the handler
        // answer.
        CountDownLatch held = new CountDownLatch(1), release = new CountDownLatch(1);
        server.createContext("/hold", ex -> {
            held.countDown();
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            // Status 204 with length -1 sends headers only, with no response body.
            ex.sendResponseHeaders(204, -1);
            ex.close();
        });
        // The request runs on its own thread because openStream blocks until release; its
        // IOExceptions are ignored.
        Thread holder = new Thread(() -> {
            try {
                new URL(System.getProperty("psl.api.url") + "hold").openStream().close();
            } catch (IOException ignored) {
            }
        });
        holder.start();
        try {
            // Waiting here makes sure the server thread is busy before the Wi-Fi button is tapped.
            held.await();
            wifi.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The first idle runs the click's work; idleFor then moves the clock past the 7 s
            // wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
            // The result is read before finally frees the held request, so no answer can have come
            // back yet.
            return untouchable(screen) && spinner.getVisibility() == View.VISIBLE;
        } finally {
            // release must come before join, or join would wait forever on the blocked request.
            release.countDown();
            holder.join();
            server.removeContext("/hold");
        }
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A missing class becomes an AssertionError, so it shows as a test failure.
            throw new AssertionError(e);
        }
    }
}
