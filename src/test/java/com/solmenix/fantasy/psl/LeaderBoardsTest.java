/*
 * Checks the app's leader-board screens: rows are ordered by points, the signed-in user's row
 * carries the " (You)" suffix and an orange background, and each way in opens the right board. The
 * ways in are Home's drawer and tile, the tournament menu, and the result notification through the
 * splash screen. Each test first creates users with saved teams, then opens a board and reads its
 * rows through rows(), which waits until the list has laid out a view for every item. The last
 * three tests hand the Wi-Fi wait and reopening cases to LeftScreenTest's static helpers, and the
 * error-status case to temporary server contexts.
 */
package com.solmenix.fantasy.psl;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solmenix.fantasy.psl.ui.activity.DisplayAllTournament;
import com.solmenix.fantasy.psl.ui.activity.Home;
import com.solmenix.fantasy.psl.ui.activity.LeaderBoards;
import com.solmenix.fantasy.psl.ui.activity.SplashScreen;
import com.solmenix.fantasy.psl.ui.activity.TourWiseLeaderBoard;
import com.solmenix.fantasy.psl.ui.activity.TournamentMenu;
import com.solmenix.fantasy.psl.ui.fragments.LastMatchLeaderBoard;
import com.solmenix.fantasy.psl.ui.fragments.MonthlyBoard;
import com.solmenix.fantasy.psl.ui.fragments.TopUserBoard;
import com.solmenix.fantasy.psl.ui.fragments.TourWiseLeaderBoardPart;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Boards list only users with a saved team, so each test signs its users up and saves their teams
 * through the app. Tournament 32's points: STRONG_TEAM 933 in all, VALID_TEAM 594 in all, 405 in the
 * last month (matches 2-4) and 191 in the last match (match 4).
 */
public class LeaderBoardsTest extends TeamTestBase {

    @Test
    public void tournamentAndLastMatchTabsFromHomeRankUsersAndMarkTheUsersRow() {
        // The strong user is saved first because its 933 points must place its row above the
        // signed-in user's 594 in the ranking checks.
        String strong = username(signUpAndSave(STRONG_TEAM));
        Intent signedUp = signUp("board");
        Home home = home(signedUp);
        saveTeam(home, VALID_TEAM);
        // This extra is the name shown on the rows; the signed-in user's own row on the tournament
        // board reads this name plus " (You)".
        String me = signedUp.getStringExtra("user_name");

        // The drawer item and the LEADER BOARD tile open the board of Home's tournament.
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.leader_board, 0);
        // Each awaitStarted follows its own trigger, so drawer holds the drawer's intent and tile
        // holds the tile's.
        Intent drawer = awaitStarted();
        click(home, R.id.home_recycler, 2);
        Intent tile = awaitStarted();
        for (Intent board : new Intent[]{drawer, tile}) {
            assertEquals(TourWiseLeaderBoard.class.getName(), board.getComponent().getClassName());
            // getIntExtra falls back to 0, so a missing tour_id fails this check instead of
            // passing silently.
            assertEquals(32, board.getIntExtra("tour_id", 0));
        }
        // The screen is made tall before the board starts because rows() waits for a child view
        // per item, and the list only creates views for rows that fit.
        tallScreen();
        TourWiseLeaderBoard board = start(TourWiseLeaderBoard.class, tile);

        List<View> rows = rows(fragment(board, TourWiseLeaderBoardPart.class), R.id.tabrecycler);
        assertRanked(rows);
        // row() compares the name text exactly, so this row is found only with the suffix, while
        // the last-match tab below is searched by the plain name.
        View mine = row(rows, me + " (You)");
        assertEquals("594", text(mine, R.id.points));
        assertMarked(mine);
        // The rows' positions stand for their ranks, so 933 above 594 means the strong row's index
        // is lower.
        assertTrue(rows.indexOf(row(rows, strong)) < rows.indexOf(mine));

        ((TabLayout) board.findViewById(R.id.tablayout)).getTabAt(1).select();
        Fragment lastMatch = fragment(board, LastMatchLeaderBoard.class);
        rows = rows(lastMatch, R.id.tabrecycler);
        assertRanked(rows);
        // Only match 4 counts on this tab, so the user's total is 191, not 594.
        assertEquals("191", text(row(rows, me), R.id.points));
        assertEquals("Match 4: Desert Falcons vs Mountain Wolves", text(lastMatch.getView(), R.id.last_match_name));
    }

    @Test
    public void tournamentMenuOpensTheChosenTournamentsBoard() {
        String me = username(signUpAndSave(VALID_TEAM));
        tallScreen();

        // Position 1 opens tournament 31, where neither user saved a team, so the board must end
        // empty.
        TourWiseLeaderBoard closed = start(TourWiseLeaderBoard.class, menuLeaderBoard(1));
        Fragment part = fragment(closed, TourWiseLeaderBoardPart.class);
        // Waiting on the empty-state text, not on rows(), ties the zero-item check to a finished
        // load.
        waitFor(() -> part.getView().findViewById(R.id.no_data_found_text).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) part.getView().findViewById(R.id.tabrecycler)).getAdapter().getItemCount());

        // Position 0 opens tournament 32, where the team was saved from Home, so the user's own
        // marked row must appear.
        TourWiseLeaderBoard open = start(TourWiseLeaderBoard.class, menuLeaderBoard(0));
        assertMarked(row(rows(fragment(open, TourWiseLeaderBoardPart.class), R.id.tabrecycler), me + " (You)"));
    }

    @Test
    public void resultNotificationOpensTheMonthlyAndOverallBoards() {
        String strong = username(signUpAndSave(STRONG_TEAM));
        String me = username(signUpAndSave(VALID_TEAM));

        // With condition "result" the splash screen must start LeaderBoards, and idleFor moves the
        // main looper's clock 2 s so delayed work posted by the splash screen runs before
        // nextStarted reads the intent.
        start(SplashScreen.class, new Intent(app(), SplashScreen.class).putExtra("condition", "result"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent started = nextStarted();
        assertEquals(LeaderBoards.class.getName(), started.getComponent().getClassName());
        tallScreen();
        LeaderBoards boards = start(LeaderBoards.class, started);

        // The monthly tab's list has its own id, tab2recycler, unlike the other boards'
        // tabrecycler.
        List<View> monthly = rows(fragment(boards, MonthlyBoard.class), R.id.tab2recycler);
        assertRanked(monthly);
        // 405 is the user's points over matches 2-4 only.
        assertEquals("405", text(row(monthly, me), R.id.points));
        assertTrue(monthly.indexOf(row(monthly, strong)) < monthly.indexOf(row(monthly, me)));

        ((TabLayout) boards.findViewById(R.id.tablayout)).getTabAt(1).select();
        List<View> overall = rows(fragment(boards, TopUserBoard.class), R.id.tabrecycler);
        assertRanked(overall);
        View mine = row(overall, me + " (You)");
        assertEquals("594", text(mine, R.id.points));
        assertMarked(mine);
        assertTrue(overall.indexOf(row(overall, strong)) < overall.indexOf(mine));
    }

    @Test
    public void offlineBoardOffersWifiAndCancelLeaves() {
        // With no active network the board must show the network-error dialog instead of loading.
        shadowOf((ConnectivityManager) app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        TourWiseLeaderBoard board = start(TourWiseLeaderBoard.class, new Intent(app(), TourWiseLeaderBoard.class).putExtra("tour_id", 32));
        assertEquals(app().getString(R.string.network_error_msg), awaitDialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(board::isFinishing);
    }

    @Test
    public void eachBoardKeepsItsLoaderThroughTheWifiWaitUntilItsAnswer() throws Exception {
        LeftScreenTest.assertWifiWaitKeepsTheLoaders(LeftScreenTest.BOARDS);
        LeftScreenTest.assertWifiWaitKeepsTheLoaders(LeftScreenTest.TOUR_BOARDS);
    }

    @Test
    public void reopeningTheBoardsAddsNoRequestThreads() {
        LeftScreenTest.assertReopeningAddsNoThreads(LeftScreenTest.host(LeftScreenTest.BOARDS));
        LeftScreenTest.assertReopeningAddsNoThreads(LeftScreenTest.host(LeftScreenTest.TOUR_BOARDS));
    }

    @Test
    public void anErrorStatusWithoutABodyEndsEachBoardsWait() {
        // Every path of both boards starts with one of these two prefixes, so each tab's request
        // gets the bodiless error status.
        server.createContext("/api/", ERROR_WITHOUT_BODY);
        server.createContext("/v2/", ERROR_WITHOUT_BODY);
        try {
            for (AppCompatActivity board : new AppCompatActivity[]{start(LeaderBoards.class),
                    start(TourWiseLeaderBoard.class, new Intent(app(), TourWiseLeaderBoard.class).putExtra("tour_id", 32))}) {
                for (Fragment tab : board.getSupportFragmentManager().getFragments()) {
                    // Each tab's spinner has to reach GONE, or waitFor fails; untouchable then
                    // checks that the window's touch block was lifted as well.
                    waitFor(() -> tab.getView().findViewById(R.id.progressBar_cyclic).getVisibility() == View.GONE);
                }
                assertFalse(untouchable(board));
            }
        } finally {
            // The contexts are removed even on failure, so later requests reach the server's usual
            // handlers.
            server.removeContext("/api/");
            server.removeContext("/v2/");
        }
    }

    /** Signs a fresh user up and saves a team from Home; returns Home's intent. */
    private static Intent signUpAndSave(int[] team) {
        Intent signedUp = signUp("board");
        saveTeam(home(signedUp), team);
        return signedUp;
    }

    private static String username(Intent home) {
        return home.getStringExtra("user_name");
    }

    /** The tournament list's row at position, its menu and its LEADER BOARD tile; returns the board's intent. */
    private static Intent menuLeaderBoard(int position) {
        // The tap on the row starts the menu, whose intent awaitStarted returns; position 2 of the
        // menu's list is then tapped to open the board.
        DisplayAllTournament tournaments = start(DisplayAllTournament.class);
        click(tournaments, R.id.recycler_tournament, position);
        TournamentMenu menu = start(TournamentMenu.class, awaitStarted());
        click(menu, R.id.home_recycler, 2);
        Intent board = awaitStarted();
        // Only positions 0 (tournament 32) and 1 (tournament 31) are supported; any other position
        // fails here.
        assertEquals(position == 0 ? 32 : 31, board.getIntExtra("tour_id", 0));
        return board;
    }

    private static <T extends Fragment> T fragment(AppCompatActivity host, Class<T> type) {
        // Returns the first attached fragment of the type, or fails with the type's name so a
        // missing tab is reported clearly.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The board's rows once loaded and laid out. */
    private static List<View> rows(Fragment board, int listId) {
        RecyclerView list = board.getView().findViewById(listId);
        // Waits until an adapter is set and there is one child per item; with zero items this
        // passes as soon as an empty adapter exists.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        List<View> rows = new ArrayList<>();
        // Children are read in index order, which the checks below take as the displayed ranking.
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private static View row(List<View> rows, String name) {
        // Names must match exactly, suffix included; a missing row fails with its name.
        for (View row : rows) if (text(row, R.id.name).equals(name)) return row;
        throw new AssertionError("no row " + name);
    }

    private static void assertRanked(List<View> rows) {
        // At least one pair is needed, so that the order check compares something.
        assertTrue(rows.size() >= 2);
        for (int i = 1; i < rows.size(); i++) {
            // Points may tie but never rise down the list; text that is not an integer makes
            // parseInt throw and fails the test.
            assertTrue(Integer.parseInt(text(rows.get(i - 1), R.id.points)) >= Integer.parseInt(text(rows.get(i), R.id.points)));
        }
    }

    private static void assertMarked(View row) {
        // The background has to be a plain ColorDrawable; any other drawable fails the cast.
        assertEquals(ContextCompat.getColor(app(), R.color.orange),
                ((ColorDrawable) row.findViewById(R.id.leader_lay).getBackground()).getColor());
    }
}
