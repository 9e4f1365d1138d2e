/*
 * Checks the tournament screens: the tournament list and its per-tournament menu, the schedule,
 * the points table and the prizes page. It also checks that reopening screens starts no new
 * request threads and that an error status without a body ends each screen's wait with a dialog.
 * Most tests start Home after login through homeTiles, tap a tile with tap, which asserts the
 * started screen's class, start that screen with the returned intent and read its rows with
 * column. The expected texts and ids come from the server's sample data for tournaments 32 (open)
 * and 31 (closed).
 */
package com.solmenix.fantasy.psl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmenix.fantasy.psl.ui.activity.DisplayAllTournament;
import com.solmenix.fantasy.psl.ui.activity.Home;
import com.solmenix.fantasy.psl.ui.activity.MatchesList;
import com.solmenix.fantasy.psl.ui.activity.MultipleSelectionPlayers;
import com.solmenix.fantasy.psl.ui.activity.PointTable;
import com.solmenix.fantasy.psl.ui.activity.Prizes;
import com.solmenix.fantasy.psl.ui.activity.Schedule;
import com.solmenix.fantasy.psl.ui.activity.SelectPlayers;
import com.solmenix.fantasy.psl.ui.activity.TourWiseLeaderBoard;
import com.solmenix.fantasy.psl.ui.activity.TournamentMenu;
import com.solmenix.fantasy.psl.ui.activity.Tournament_Teams;
import com.solmenix.fantasy.psl.ui.activity.UserTeamPlayers;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TournamentScreensTest extends AppTestBase {

    /** Home after login, once its tiles show. */
    private static RecyclerView homeTiles() {
        // HomeTest.afterLogin(0) supplies the logged-in intent Home is started with.
        RecyclerView grid = start(Home.class, HomeTest.afterLogin(0)).findViewById(R.id.home_recycler);
        waitFor(() -> grid.getAdapter() != null);
        while (nextStarted() != null) ;
        return grid;
    }

    /** Taps a row and returns the intent it starts, checked to be for that screen. */
    private static Intent tap(RecyclerView list, int position, Class<?> screen) {
        // row is used to find the view at this adapter position, and the tap starts the next
        // screen.
        row(list, position).performClick();
        Intent next = awaitStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The rows' texts of one view id, in order. */
    private static List<String> column(RecyclerView list, int id) {
        // Rows come from an asynchronous request, so the list is read only after its adapter is
        // set.
        waitFor(() -> list.getAdapter() != null);
        List<String> texts = new ArrayList<>();
        // The count comes from the adapter rather than from laid-out children, so every item is
        // read.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) texts.add(text(row(list, i), id));
        return texts;
    }

    @Test
    public void tournamentListShowsEachStateAndOpensThatTournamentsMenu() {
        DisplayAllTournament all = start(DisplayAllTournament.class, new Intent(app(), DisplayAllTournament.class)
                .putExtra("user_id", 1).putExtra("token", "token-of-demo").putExtra("type", "user_team"));
        RecyclerView list = all.findViewById(R.id.recycler_tournament);
        assertEquals(Arrays.asList("Super League 2019", "Winter Cup 2018"), column(list, R.id.tour));
        // Despite its name, this holds green for row 0 and red for row 1, matching each row's
        // submission state.
        int[] green = {ContextCompat.getColor(all, R.color.traffic_green), ContextCompat.getColor(all, R.color.traffic_red)};
        String[] state = {"Team Submission Is On", "Team Submission Is Off"};
        // The two badges show only on the open tournament's row.
        int[] badge = {View.VISIBLE, View.GONE};
        for (int i = 0; i < 2; i++) {
            View row = row(list, i);
            assertEquals(state[i], text(row, R.id.submission_text));
            assertEquals(green[i], ((ColorDrawable) ((ImageView) row.findViewById(R.id.submission_image)).getDrawable()).getColor());
            assertEquals(badge[i], row.findViewById(R.id.some_new_gif).getVisibility());
            assertEquals(badge[i], row.findViewById(R.id.feature_gif).getVisibility());
        }

        // Row 1 is the closed Winter Cup 2018, tournament 31.
        Intent open = tap(list, 1, TournamentMenu.class);
        assertEquals("Winter Cup 2018", open.getStringExtra("tour_name"));
        assertEquals(31, open.getIntExtra("tournament_id", 0));
        assertEquals(1, open.getIntExtra("user_id", 0));
        // The default of -1 proves that an explicit allow of 0 was passed.
        assertEquals(0, open.getIntExtra("allow", -1));
        assertEquals("token-of-demo", open.getStringExtra("token"));

        TournamentMenu menu = start(TournamentMenu.class, open);
        assertEquals("Winter Cup 2018", text(menu.getWindow().getDecorView(), R.id.toolbartitle));
        RecyclerView tiles = menu.findViewById(R.id.home_recycler);
        assertEquals(Arrays.asList("PICK TEAM", "MY TEAM", "LEADER BOARD", "SCHEDULE", "SQUADS"), column(tiles, R.id.homename));

        // On a closed tournament, PICK TEAM shows the submission message instead of starting a
        // screen.
        row(tiles, 0).performClick();
        assertEquals(menu.getString(R.string.team_submission_msg), awaitDialogMessage());
        Intent myTeam = tap(tiles, 1, UserTeamPlayers.class);
        assertEquals(31, myTeam.getIntExtra("tournament_id", 0));
        assertEquals(1, myTeam.getIntExtra("user_id", 0));
        assertEquals("token-of-demo", myTeam.getStringExtra("token"));
        assertEquals(31, tap(tiles, 2, TourWiseLeaderBoard.class).getIntExtra("tour_id", 0));
        Intent schedule = tap(tiles, 3, MatchesList.class);
        assertEquals(31, schedule.getIntExtra("tour_id", 0));
        assertEquals("Winter Cup 2018", schedule.getStringExtra("tour_name"));
        assertEquals(31, tap(tiles, 4, Tournament_Teams.class).getIntExtra("tournament_id", 0));
        // After these taps the menu is finishing.
        assertTrue(menu.isFinishing());

        // The open tournament's PICK TEAM opens the team picking for it.
        menu = start(TournamentMenu.class, tap(list, 0, TournamentMenu.class));
        // Row 0 of the list is the open tournament 32, whose PICK TEAM starts the team picker.
        assertEquals(32, tap((RecyclerView) menu.findViewById(R.id.home_recycler), 0, MultipleSelectionPlayers.class)
                .getIntExtra("tournament_id", 0));
    }

    @Test
    public void scheduleTileListsTheUpcomingMatchesInOrderWithBothFlags() {
        // Tile 3 on Home opens the schedule.
        Intent open = tap(homeTiles(), 3, MatchesList.class);
        MatchesList schedule = start(MatchesList.class, open);
        // The title joins the tournament name and "Upcoming Matches" with a newline.
        assertEquals("Super League 2019\nUpcoming Matches", text(schedule.getWindow().getDecorView(), R.id.schedulename));
        RecyclerView list = schedule.findViewById(R.id.schedule);
        assertEquals(Arrays.asList("Match 5: Harbour Hawks vs Mountain Wolves", "Match 6: Desert Falcons vs River Lions"),
                column(list, R.id.matches));
        assertEquals(Arrays.asList("Tuesday", "Thursday"), column(list, R.id.s_day));
        assertEquals(Arrays.asList("12 Feb 2019", "14 Feb 2019"), column(list, R.id.s_date));
        for (int i = 0; i < 2; i++) {
            View row = row(list, i);
            // Picasso hands its pictures over in batches a moment apart, so the clock moves on meanwhile.
            waitFor(() -> {
                // Each check moves the clock 50 ms forward, so pictures waiting on time are
                // released.
                ShadowSystemClock.advanceBy(Duration.ofMillis(50));
                return ((ImageView) row.findViewById(R.id.team_one_flag)).getDrawable() != null
                        && ((ImageView) row.findViewById(R.id.team_two_flag)).getDrawable() != null;
            });
        }
    }

    @Test
    public void pointsTableTileListsTheTeamsInRankOrderAndATournamentWithoutOneShowsNoData() {
        // Tile 6 opens the points table and also sets open_prize_menu to 1 in preferences.
        Intent open = tap(homeTiles(), 6, PointTable.class);
        assertEquals(1, prefs().getInt("open_prize_menu", 0));
        PointTable table = start(PointTable.class, open);
        RecyclerView list = table.findViewById(R.id.points_recycler);
        assertEquals(Arrays.asList("Harbour Hawks", "Desert Falcons", "Mountain Wolves", "River Lions"), column(list, R.id.team_name));
        assertEquals(Arrays.asList("2", "2", "2", "2"), column(list, R.id.played_matches));
        assertEquals(Arrays.asList("2", "1", "1", "0"), column(list, R.id.won));
        assertEquals(Arrays.asList("0", "1", "1", "2"), column(list, R.id.lose));
        assertEquals(Arrays.asList("4", "2", "2", "0"), column(list, R.id.pts));
        // Net run rates are shown as the text they arrive in, without fixed decimals.
        assertEquals(Arrays.asList("0.35", "0.9", "-0.862", "-0.414"), column(list, R.id.nrr));
        assertEquals(View.GONE, table.findViewById(R.id.no_data).getVisibility());

        // Tournament 31 has no table: no_data shows and the spinner is hidden.
        PointTable none = start(PointTable.class, new Intent(app(), PointTable.class).putExtra("tournament_id", 31));
        waitFor(() -> none.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.progressBar_cyclic).getVisibility());
    }

    @Test
    public void prizesTileLoadsThePrizesPageAndHidesTheLoadingTextWhenItHasFinished() {
        // Tile 5 opens the prizes page.
        Prizes prizes = start(Prizes.class, tap(homeTiles(), 5, Prizes.class));
        WebView page = prizes.findViewById(R.id.webview);
        String url = "https://www.fantasy-league.example/psl_prizes";
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, prizes.findViewById(R.id.loading_text_link).getVisibility());
        // The page stays hidden and the loading text shows until loading finishes.
        assertEquals(View.GONE, page.getVisibility());

        assertNotNull(shadowOf(page).getWebViewClient());
        // Calls the client directly, as a real WebView would when the page finishes loading.
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        assertEquals(View.GONE, prizes.findViewById(R.id.loading_text_link).getVisibility());
        assertEquals(View.GONE, prizes.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, page.getVisibility());
    }

    @Test
    public void reopeningTheScreensStartsNoNewRequestThreads() throws Exception {
        // Eight screens, each with the extras its requests need.
        List<Intent> screens = Arrays.asList(HomeTest.afterLogin(0),
                new Intent(app(), DisplayAllTournament.class),
                new Intent(app(), MatchesList.class).putExtra("tour_id", 32),
                new Intent(app(), Schedule.class),
                new Intent(app(), PointTable.class).putExtra("tournament_id", 32),
                new Intent(app(), Tournament_Teams.class).putExtra("tournament_id", 32),
                new Intent(app(), UserTeamPlayers.class).putExtra("tournament_id", 32).putExtra("token", "token-of-demo"),
                new Intent(app(), MultipleSelectionPlayers.class).putExtra("tournament_id", 32).putExtra("token", "any"));
        // Round 0 starts any threads the screens' requests need; the count is taken at the start
        // of round 1, so that round must add none.
        long threads = 0;
        for (int round = 0; round < 2; round++) {
            if (round == 1) threads = volleyThreads();
            for (Intent intent : screens) {
                @SuppressWarnings("unchecked")
                Activity screen = start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
                // Each screen's request is allowed to finish before the next screen starts.
                waitFor(() -> !untouchable(screen));
            }
        }
        assertEquals(threads, volleyThreads());
    }

    @Test
    public void selectPlayersStartsPausesAndResumes() {
        // setup() takes the screen through create, start and resume.
        ActivityController<SelectPlayers> screen = Robolectric.buildActivity(SelectPlayers.class).setup();
        screen.pause().resume();
        assertFalse(screen.get().isFinishing());
    }

    @Test
    public void aLinkOnThePrizesPageIsLoadedOnceInThePage() {
        WebView page = start(Prizes.class).findViewById(R.id.webview);
        String link = "https://www.fantasy-league.example/psl_prizes/rules";
        // Returning true means the app handles the link itself, loading it in the same WebView.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
        assertEquals(link, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void anErrorStatusWithoutABodyEndsEachScreensWaitWithTheServerErrorDialog() throws Exception {
        // A context on "/v2/" takes every request whose path starts with it, so each screen's
        // requests get the bodiless error.
        server.createContext("/v2/", ERROR_WITHOUT_BODY);
        try {
            for (Intent intent : Arrays.asList(new Intent(app(), DisplayAllTournament.class),
                    new Intent(app(), MatchesList.class).putExtra("tour_id", 32), new Intent(app(), Schedule.class),
                    new Intent(app(), PointTable.class).putExtra("tournament_id", 32),
                    new Intent(app(), Tournament_Teams.class).putExtra("tournament_id", 32))) {
                @SuppressWarnings("unchecked")
                Activity screen = start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
                // The wait ends once the screen accepts touches again.
                waitFor(() -> !untouchable(screen));
                assertTrue(awaitDialogMessage().startsWith(screen.getString(R.string.server_error_msg)));
            }
        } finally {
            // Removed in finally, so a failed check leaves no error handler for later tests.
            server.removeContext("/v2/");
        }
    }
}
