/*
 * Drives the team-picking flow under Robolectric. The picker is reached from Home or started
 * directly with the extras of tournament 32. Player ids are tapped, then the test checks the
 * money, count and role summaries, the strip of picks, and the dialogs shown on confirm. A
 * confirmed eleven passes the user id and token on to the team screen, whose rows the names helper
 * reads back. Several tests swap one endpoint of the test server for a scripted answer inside
 * try/finally, so later tests get the usual replies again. The helpers at the bottom wait for
 * asynchronous loading and layout before reading any view.
 */
package com.solmenix.fantasy.psl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.solmenix.fantasy.psl.ui.activity.DisplayAllTournament;
import com.solmenix.fantasy.psl.ui.activity.Home;
import com.solmenix.fantasy.psl.ui.activity.MainActivity;
import com.solmenix.fantasy.psl.ui.activity.MultipleSelectionPlayers;
import com.solmenix.fantasy.psl.ui.activity.TournamentMenu;
import com.solmenix.fantasy.psl.ui.activity.UserTeamPlayers;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PickTeamTest extends TeamTestBase {

    /**
     * Expected names, in the order the team screen lists them after VALID_TEAM is saved. Both the
     * confirm test and the My Team test compare against this list, so a change in the saved team's
     * order must be made here too.
     */
    static final List<String> VALID_NAMES = Arrays.asList("Adil Karim", "Danish Mir", "Imran Qadir", "Jamal Noor",
            "Luqman Haq", "Nabeel Umar", "Omar Saleem", "Rashid Anwar", "Usman Zafar", "Waqar Siddiq", "Babar Latif");

    @Test
    public void elevenPicksFromHomeAreSavedAndOpenTheUsersTeam() {
        Intent signedUp = signUp("pick");
        Home home = home(signedUp);
        // Tile 0 of Home leads to the picker; awaitStarted returns the intent that picker() is
        // then given.
        click(home, R.id.home_recycler, 0);
        MultipleSelectionPlayers picker = picker(awaitStarted());
        // Tournament 32 offers 24 players to choose from.
        assertEquals(24, ((RecyclerView) picker.findViewById(R.id.widget_list)).getAdapter().getItemCount());

        pick(picker, 101);
        // A single pick of 101 costs 100 of the 1200 budget and counts as one wicket keeper.
        assertEquals("Total money spent: 100/1200", text(picker, R.id.ids));
        assertEquals("Players selected: 1", text(picker, R.id.textView_playersCount));
        assertEquals("Batsmen:0, Bowlers:0, Wicket keepers:1, All rounders:0", text(picker, R.id.textView_playersTypeCount));
        assertEquals(View.GONE, picker.findViewById(R.id.hide_text).getVisibility());
        assertEquals(Arrays.asList("Adil Karim"), strip(picker));

        pick(picker, Arrays.copyOfRange(VALID_TEAM, 1, 11));
        // The ten further picks add 880, for 980 in all, which is under budget with 3 keepers
        // among the 11.
        assertEquals("Total money spent: 980/1200", text(picker, R.id.ids));
        assertEquals("Players selected: 11", text(picker, R.id.textView_playersCount));
        assertEquals("Batsmen:3, Bowlers:5, Wicket keepers:3, All rounders:0", text(picker, R.id.textView_playersTypeCount));
        assertEquals(Arrays.asList("Adil Karim", "Danish Mir", "Imran Qadir", "Jamal Noor", "Omar Saleem", "Rashid Anwar",
                "Usman Zafar", "Waqar Siddiq", "Babar Latif", "Luqman Haq", "Nabeel Umar"), strip(picker));

        // A twelfth pick is refused.
        pick(picker, 102);
        // The refusal comes as a dialog carrying the selected_11_players string, and the count is
        // left unchanged.
        assertEquals(app().getString(R.string.selected_11_players), awaitDialogMessage());
        assertEquals("Players selected: 11", text(picker, R.id.textView_playersCount));
        // Closing the refusal first means confirm acts on the picker rather than with that dialog
        // still showing.
        ShadowDialog.getLatestDialog().dismiss();

        confirm(picker);
        Intent team = awaitStarted();
        assertEquals(UserTeamPlayers.class.getName(), team.getComponent().getClassName());
        // The default of 0 differs from 32, so a missing extra fails here.
        assertEquals(32, team.getIntExtra("tournament_id", 0));
        // The two defaults differ (-1 against 0), so a missing extra on both intents fails instead
        // of passing on matching defaults.
        assertEquals(signedUp.getIntExtra("user_id", -1), team.getIntExtra("user_id", 0));
        assertEquals(signedUp.getStringExtra("token"), team.getStringExtra("token"));
        assertEquals("Your team for Super League 2019 has been saved.", ShadowToast.getTextOfLatestToast());
        // Confirming also finishes the picker, so Back does not lead to it again.
        assertTrue(picker.isFinishing());

        // The team screen lists what the stand-in saved.
        assertEquals(VALID_NAMES, names(myTeam(team)));
    }

    @Test
    public void myTeamTileShowsNoTeamAndThenTheSavedPlayersWithPicturesNamesAndRoles() {
        Home home = home(signUp("myteam"));
        // Tile 1 of Home opens the user's team; before any save it has no rows and shows the
        // no-team text.
        click(home, R.id.home_recycler, 1);
        UserTeamPlayers none = myTeam(awaitStarted());
        assertEquals(0, names(none).size());
        assertEquals(View.VISIBLE, none.findViewById(R.id.user_team_no_text).getVisibility());

        saveTeam(home, VALID_TEAM);
        click(home, R.id.home_recycler, 1);
        Intent tile = awaitStarted();
        assertEquals("Super League 2019", tile.getStringExtra("tour_name"));
        UserTeamPlayers team = myTeam(tile);
        assertEquals(View.GONE, team.findViewById(R.id.user_team_no_text).getVisibility());
        assertEquals(VALID_NAMES, names(team));
        ListView list = team.findViewById(R.id.user_team_list);
        List<String> roles = new ArrayList<>();
        // Roles are read row by row in list order, so they line up with VALID_NAMES. For example,
        // the first row, Adil Karim, is a Wicket Keeper, matching the one keeper counted after
        // picking 101 alone.
        for (int i = 0; i < list.getChildCount(); i++) roles.add(text(list.getChildAt(i), R.id.textView_playerRole));
        assertEquals(Arrays.asList("Wicket Keeper", "Batsman", "Bowler", "Wicket Keeper", "Batsman", "Bowler", "Bowler",
                "Batsman", "Bowler", "Wicket Keeper", "Bowler"), roles);
        // Each row gets its player's picture: the stand-in's 16-pixel image, not the 48-pixel error image.
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView picture = list.getChildAt(i).findViewById(R.id.imageView_playerPic);
            // Pictures arrive asynchronously, so each row is polled until its drawable is a bitmap
            // of the expected width.
            waitFor(() -> picture.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 16);
        }
    }

    @Test
    public void confirmShowsTheRulesWithFewerThanElevenWithoutAKeeperOrOverBudget() {
        // Fewer than 11; a second tap on a pick takes it out again.
        MultipleSelectionPlayers picker = picker(pickerIntent("any"));
        // The ten picks cost 880. The second tap on 101 removes it and its 100, leaving 780 and
        // nine players, two of them keepers.
        pick(picker, Arrays.copyOfRange(VALID_TEAM, 0, 10));
        pick(picker, 101);
        assertEquals("Total money spent: 780/1200", text(picker, R.id.ids));
        assertEquals("Players selected: 9", text(picker, R.id.textView_playersCount));
        assertEquals("Batsmen:3, Bowlers:4, Wicket keepers:2, All rounders:0", text(picker, R.id.textView_playersTypeCount));
        assertFalse(strip(picker).contains("Adil Karim"));
        // One helper covers all three breaches, so a short team, a team without a keeper and an
        // over-budget team all end in the same team_selection_rule_message.
        assertRulesShownOnConfirm(picker);

        // Eleven without a wicket keeper.
        picker = picker(pickerIntent("any"));
        pick(picker, 103, 106, 206, 303, 306, 405, 203, 205, 403, 406, 102);
        assertEquals("Players selected: 11", text(picker, R.id.textView_playersCount));
        assertRulesShownOnConfirm(picker);

        // Eleven with a keeper, over the budget.
        picker = picker(pickerIntent("any"));
        pick(picker, 101, 102, 104, 105, 202, 204, 302, 305, 304, 402, 404);
        // 1330 exceeds 1200 by 130, which is enough for the rules message even with eleven players
        // and a keeper.
        assertEquals("Total money spent: 1330/1200", text(picker, R.id.ids));
        assertEquals("Players selected: 11", text(picker, R.id.textView_playersCount));
        assertRulesShownOnConfirm(picker);
    }

    @Test
    public void theStandInsUnauthorizedAnswerAsksToLogInAgain() {
        // The token goes into preferences as well as into the picker's extras, so the logout below
        // has something to clear.
        prefs().edit().putInt("user_id", 1).putString("token", "expired").commit();
        MultipleSelectionPlayers picker = picker(pickerIntent("expired"));
        pick(picker, VALID_TEAM);
        confirm(picker);
        // The session dialog shows only after the save request comes back, so the test polls for
        // it before reading its message.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Your session has expired. Please log in again.", awaitDialogMessage());
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Login Again", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Login Again wipes every stored preference, starts MainActivity and finishes the picker.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertTrue(prefs().getAll().isEmpty());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aClosedTournamentsPickTeamShowsTryLater() {
        // The second tournament row is a closed one: its menu intent carries allow 0, against the
        // 1 that pickerIntent sends.
        DisplayAllTournament tournaments = start(DisplayAllTournament.class);
        click(tournaments, R.id.recycler_tournament, 1);
        Intent menu = awaitStarted();
        assertEquals("Winter Cup 2018", menu.getStringExtra("tour_name"));
        assertEquals(0, menu.getIntExtra("allow", -1));
        TournamentMenu screen = start(TournamentMenu.class, menu);
        // Tile 0 of the menu is the pick-team entry. With allow 0 it shows the team_submission_msg
        // dialog with a Try Later button and starts nothing.
        click(screen, R.id.home_recycler, 0);
        waitFor(() -> true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app().getString(R.string.team_submission_msg), awaitDialogMessage());
        assertEquals("Try Later", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertNull(nextStarted());
    }

    @Test
    public void offlinePickerOffersWifiAndCancelLeaves() {
        // With no active network, the picker shows the network error dialog as it starts, before
        // any player loads, and its negative button finishes the screen.
        shadowOf((ConnectivityManager) app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MultipleSelectionPlayers picker = start(MultipleSelectionPlayers.class, pickerIntent("any"));
        assertEquals(app().getString(R.string.network_error_msg), awaitDialogMessage());
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(picker::isFinishing);
    }

    @Test
    public void answersThePickerHasNoBranchForEndItsOverlayAndExitWorksBeforeThePlayersLoad() {
        // Players answered with no JSON: the overlay ends, and the toolbar's Exit closes the screen.
        server.createContext("/api/v1/get_players/32", ex -> reply(ex, 200, "Service unavailable"));
        try {
            MultipleSelectionPlayers picker = start(MultipleSelectionPlayers.class, pickerIntent("any"));
            // The screen must stop blocking touches and its progress bar must be gone, so no
            // overlay is left behind.
            waitFor(() -> !untouchable(picker));
            assertEquals(View.GONE, picker.findViewById(R.id.progressBar_cyclic).getVisibility());
            Toolbar toolbar = picker.findViewById(R.id.playertool);
            // Each ImageButton child of the toolbar is clicked, which reaches the Exit control
            // without its id. Exit asks with team_creation_failed_message, and the positive button
            // finishes the picker.
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
            }
            assertEquals(app().getString(R.string.team_creation_failed_message), awaitDialogMessage());
            ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(picker::isFinishing);
        } finally {
            server.removeContext("/api/v1/get_players/32");
        }

        // A saved-team answer with a status of its own shows the server's message and frees the screen.
        server.createContext("/api/v1/user_tournament_player/mobile",
                ex -> reply(ex, 200, "{\"status_code\":\"400\",\"message\":\"Team could not be saved.\"}"));
        try {
            MultipleSelectionPlayers picker = picker(pickerIntent("any"));
            pick(picker, VALID_TEAM);
            confirm(picker);
            waitFor(() -> "Team could not be saved.".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(untouchable(picker));
            assertEquals(View.GONE, picker.findViewById(R.id.progressBar_cyclic).getVisibility());
            assertFalse(picker.isFinishing());
        } finally {
            server.removeContext("/api/v1/user_tournament_player/mobile");
        }
    }

    @Test
    public void confirmingAfterTheWifiWaitKeepsThePickerBlockedUntilTheTeamIsSaved() throws Exception {
        // A real sign-up supplies a token that the save accepts once the network is back.
        Intent signedUp = signUp("wifi");
        MultipleSelectionPlayers picker = picker(pickerIntent(signedUp.getStringExtra("token")));
        pick(picker, VALID_TEAM);
        // The network is cut only after the players have loaded, so the failure shows at confirm
        // time.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        confirm(picker);
        assertEquals(app().getString(R.string.network_error_msg), awaitDialogMessage());
        // The shared OfflineTest helper must report true here. Afterwards the save completes, the
        // team screen starts and the picker no longer blocks touches.
        assertTrue(OfflineTest.loadingRightAfterTheWifiWait(picker,
                (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog(), picker.findViewById(R.id.progressBar_cyclic)));
        assertEquals(UserTeamPlayers.class.getName(), awaitStarted().getComponent().getClassName());
        assertFalse(untouchable(picker));
    }

    /** The extras Home's PICK TEAM tile sends for tournament 32. */
    private static Intent pickerIntent(String token) {
        return new Intent(app(), MultipleSelectionPlayers.class).putExtra("tour_name", "Super League 2019")
                .putExtra("tournament_id", 32).putExtra("user_id", 1).putExtra("token", token).putExtra("allow", 1);
    }

    /**
     * Confirm must end with the rules dialog, no new activity and the picker still open.
     */
    private static void assertRulesShownOnConfirm(MultipleSelectionPlayers picker) {
        confirm(picker);
        waitFor(() -> true);
        assertEquals(app().getString(R.string.team_selection_rule_message), awaitDialogMessage());
        assertNull(nextStarted());
        assertFalse(picker.isFinishing());
    }

    /** The names in the strip of picks, scrolled through from the first. */
    private static List<String> strip(MultipleSelectionPlayers picker) {
        RecyclerView strip = picker.findViewById(R.id.selected_player_recycler);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < strip.getAdapter().getItemCount(); i++) {
            // An effectively final copy of i for the lambdas below.
            int at = i;
            // RecyclerView binds holders only for rows in view, so each position is scrolled to
            // and awaited before its name is read. Without this, off-screen picks would have no
            // holder.
            strip.scrollToPosition(at);
            waitFor(() -> strip.findViewHolderForAdapterPosition(at) != null);
            names.add(text(strip.findViewHolderForAdapterPosition(at).itemView, R.id.s_playername));
        }
        return names;
    }

    private static UserTeamPlayers myTeam(Intent intent) {
        assertEquals(UserTeamPlayers.class.getName(), intent.getComponent().getClassName());
        // tallScreen runs before the activity starts, since names() later waits until every
        // adapter row is a laid-out child of the list.
        tallScreen();
        UserTeamPlayers team = start(UserTeamPlayers.class, intent);
        // Waiting for the adapter makes sure the team's answer has arrived before callers read any
        // rows.
        waitFor(() -> ((ListView) team.findViewById(R.id.user_team_list)).getAdapter() != null);
        return team;
    }

    private static List<String> names(UserTeamPlayers team) {
        ListView list = team.findViewById(R.id.user_team_list);
        // getChildCount counts only laid-out rows, so reading before it matches the adapter count
        // would give a short list.
        waitFor(() -> list.getChildCount() == list.getAdapter().getCount());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) names.add(text(list.getChildAt(i), R.id.textView_playerName));
        return names;
    }
}
