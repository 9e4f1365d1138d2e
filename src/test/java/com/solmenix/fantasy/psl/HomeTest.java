/*
 * Drives Home as it opens after login. afterLogin builds the opening intent, and tiles waits for
 * the tournament grid and reads each tile's name, scrolling to it first. Tests replace one server
 * path with createContext and remove it in finally, so later tests see the normal data. The tests
 * cover tiles with and without a points table, a tournament server error, the how-to-play dialog,
 * the drawer's outgoing links, and failures while linking Facebook.
 */
package com.solmenix.fantasy.psl;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.solmenix.fantasy.psl.ui.activity.Home;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {

    /** Home as the login screen opens it, for the sample data's user. */
    static Intent afterLogin(int howToPlay) {
        // User 1 is the server's existing user. A howToPlay of 1 makes Home open the how-to-play
        // dialog at start.
        return new Intent(app(), Home.class).putExtra("user_id", 1).putExtra("email", EMAIL)
                .putExtra("user_name", USERNAME).putExtra("token", "token-of-demo")
                .putExtra("pic_url", System.getProperty("psl.api.url") + "images/users/1.png")
                .putExtra("how_to_play", howToPlay);
    }

    /** The names on Home's tiles, once the tournament has loaded. */
    static List<String> tiles(Home home) {
        RecyclerView grid = home.findViewById(R.id.home_recycler);
        // The grid gets its adapter only after the tournament answer arrives.
        waitFor(() -> grid.getAdapter() != null);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // row() scrolls the tile into place, since a tile that is off screen has no view
            // holder to read.
            names.add(((TextView) row(grid, i).findViewById(R.id.homename)).getText().toString());
        }
        return names;
    }

    @Test
    public void dashboardShowsTheTournamentsTilesAndTheUserInTheDrawer() {
        // Tournament 32 answered as the sample data's tournament 31, which has no points table.
        server.createContext("/v2/get_tournament/32", ex -> {
            ex.getResponseHeaders().set("Location", "/v2/get_tournament/31/");
            ex.sendResponseHeaders(302, -1);
            ex.close();
        });
        try {
            Home closed = start(Home.class, afterLogin(0));
            // Six tiles: POINTS TABLE is missing because tournament 31 has no table.
            assertEquals(Arrays.asList("PICK TEAM", "MY TEAM", "LEADER BOARD", "SCHEDULE", "SQUADS", "PRIZES"),
                    tiles(closed));
            // Its submission is closed too: PICK TEAM shows "Try Later" and opens nothing.
            row(closed.findViewById(R.id.home_recycler), 0).performClick();
            assertEquals(closed.getString(R.string.team_submission_msg), awaitDialogMessage());
            assertEquals("Try Later", ((android.app.AlertDialog) ShadowDialog.getLatestDialog())
                    .getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            // The closed dialog opens no screen.
            assertNull(nextStarted());
        } finally {
            server.removeContext("/v2/get_tournament/32");
        }

        // With the redirect gone, tournament 32's own data adds a seventh tile.
        Home home = start(Home.class, afterLogin(0));
        assertEquals(Arrays.asList("PICK TEAM", "MY TEAM", "LEADER BOARD", "SCHEDULE", "SQUADS", "PRIZES", "POINTS TABLE"),
                tiles(home));
        assertEquals(32, Home.tour_id);
        assertEquals(View.GONE, home.findViewById(R.id.progressBar).getVisibility());
        View header = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals(USERNAME, ((TextView) header.findViewById(R.id.user_name)).getText().toString());
        assertEquals(EMAIL, ((TextView) header.findViewById(R.id.email)).getText().toString());
    }

    @Test
    public void aServerErrorOnTheTournamentShowsItsCodeAndNoTiles() {
        server.createContext("/v2/get_tournament/32", answer(500, "{\"error\":\"down\"}"));
        try {
            Home home = start(Home.class, afterLogin(0));
            // The message is server_error_msg followed by the HTTP code, so here it ends in 500.
            assertEquals(home.getString(R.string.server_error_msg) + 500, awaitDialogMessage());
            // No adapter means no tiles were built from the failed answer.
            assertNull(((RecyclerView) home.findViewById(R.id.home_recycler)).getAdapter());
        } finally {
            server.removeContext("/v2/get_tournament/32");
        }
    }

    @Test
    public void howToPlayShowsItsThreePagesAndSkipClosesIt() {
        Home home = start(Home.class, afterLogin(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewPager pager = dialog.findViewById(R.id.pager);
        // ViewPager keeps one page on each side of the current one, so page 1 makes all three
        // pages exist.
        pager.setCurrentItem(1);
        waitFor(() -> pager.getChildCount() == 3);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            titles.add(((TextView) pager.getChildAt(i).findViewById(R.id.how_to_play_title)).getText().toString());
        }
        // Child order need not match page order, so both lists are sorted before comparing.
        titles.sort(null);
        List<String> expected = new ArrayList<>(Arrays.asList(home.getString(R.string.how_to_play_title_2),
                home.getString(R.string.how_to_play_title_3), home.getString(R.string.how_to_play_title_4)));
        expected.sort(null);
        assertEquals(expected, titles);
        dialog.findViewById(R.id.skip).performClick();
        assertFalse(dialog.isShowing());

        // The drawer's item opens it again.
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.howtoplay, 0);
        // A new dialog instance must be showing, not the closed one reopened.
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void drawerLinksSendTheIntentsTheCodeBuilds() {
        Home home = start(Home.class, afterLogin(0));
        NavigationView drawer = home.findViewById(R.id.nav_view);
        String store = "http://play.google.com/store/apps/details?id=" + home.getPackageName();
        while (nextStarted() != null) ;

        drawer.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Cricket Fantasy App. Select Team and play now.\nLink is here....\n" + store
                + "\n\nSign up \nhttps://www.fantasyapp.example/register/1", share.getStringExtra(Intent.EXTRA_TEXT));

        drawer.getMenu().performIdentifierAction(R.id.nav_manage, 0);
        Intent rate = nextStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://details?id=" + home.getPackageName()), rate.getData());
        // Only these three flags are checked; the intent may carry others.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        assertEquals(flags, rate.getFlags() & flags);

        drawer.getMenu().performIdentifierAction(R.id.FB_link, 0);
        assertEquals(Uri.parse("https://www.facebook.com/SampleFantasyPage/"), nextStarted().getData());
        drawer.getMenu().performIdentifierAction(R.id.twitter_link, 0);
        assertEquals(Uri.parse("https://twitter.com/SampleFantasyPage?edit=true"), nextStarted().getData());

        // With no store app, rating opens the store's web page.
        shadowOf((Application) app()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(store)), browser);
        drawer.getMenu().performIdentifierAction(R.id.nav_manage, 0);
        assertEquals(Uri.parse(store), nextStarted().getData());
    }

    @Test
    public void linkingFacebookEndsItsOverlayOnEachAnswerAndShowsEachFailuresOwnCode() throws Exception {
        // answer[0] picks the reply: 0 is a 500, 1 closes with no reply, and 2 is a 200 whose body
        // carries status "500". answer[1] counts replies of the third kind.
        int[] answer = {0, 0};
        server.createContext("/api/v2/link-fb-profile", ex -> {
            if (answer[0] == 0) reply(ex, 500, "{}");
            else if (answer[0] == 1) ex.close();
            else {
                answer[1]++;
                reply(ex, 200, "{\"status_code\":\"500\",\"message\":\"Not linked.\"}");
            }
        });
        LoginManager.setTestAccount(new JSONObject().put("id", "123456789").put("first_name", "Lin").put("email", "lin@example.com"));
        try {
            Home home = start(Home.class, afterLogin(0));
            // Waits for the dashboard to load, so the dialogs below come only from linking.
            tiles(home);
            NavigationView drawer = home.findViewById(R.id.nav_view);
            drawer.getMenu().performIdentifierAction(R.id.link_fb, 0);
            assertEquals(home.getString(R.string.server_error_msg) + 500, awaitDialogMessage());
            ShadowDialog.getLatestDialog().dismiss();
            // No reply at all: not the last failure's 500.
            answer[0] = 1;
            drawer.getMenu().performIdentifierAction(R.id.link_fb, 0);
            // The message has no code, so it must not repeat the previous failure's 500.
            assertEquals(home.getString(R.string.server_error_msg), awaitDialogMessage());
            ShadowDialog.getLatestDialog().dismiss();
            // An answer with a status the app has no branch for still ends the overlay.
            answer[0] = 2;
            drawer.getMenu().performIdentifierAction(R.id.link_fb, 0);
            // answer[1] > 0 proves the request reached the server, so a hidden progress bar means
            // the overlay ended on the answer and is not just the state before the tap.
            waitFor(() -> answer[1] > 0 && home.findViewById(R.id.progressBar).getVisibility() == View.GONE);
            assertFalse(untouchable(home));
        } finally {
            server.removeContext("/api/v2/link-fb-profile");
            // Signs out of Facebook so the test account does not carry into later tests.
            LoginManager.setTestAccount(null);
            LoginManager.getInstance().logOut();
        }
    }

}
