package com.solmenix.fantasy.psl;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.solmenix.fantasy.psl.adapter.MyAdapter;
import com.solmenix.fantasy.psl.ui.activity.Home;
import com.solmenix.fantasy.psl.ui.activity.MultipleSelectionPlayers;
import com.solmenix.fantasy.psl.ui.activity.SignUp;
import com.solmenix.fantasy.psl.ui.activity.UserTeamPlayers;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The steps the team and leaderboard jobs share: a fresh user signs up, Home opens, and a team is
 * picked and confirmed on the real screens.
 */
public abstract class TeamTestBase extends AppTestBase {

    /** Tournament 32's open sample team (980) and a stronger one (1200) with more points. */
    static final int[] VALID_TEAM = {101, 103, 106, 201, 206, 303, 306, 401, 405, 203, 205};
    static final int[] STRONG_TEAM = {201, 202, 102, 302, 204, 205, 402, 305, 401, 106, 203};

    /** Signs a fresh user up on the SignUp screen; returns the intent it starts Home with. */
    static Intent signUp(String tag) {
        // The nanoTime suffix makes the username and email unique, so repeated sign-ups against
        // the same server don't collide.
        String name = tag + System.nanoTime();
        SignUp screen = start(SignUp.class);
        ((EditText) screen.findViewById(R.id.editText_first_name)).setText("Player " + tag);
        ((EditText) screen.findViewById(R.id.editTextUsername)).setText(name);
        ((EditText) screen.findViewById(R.id.editTextEmail)).setText(name + "@example.com");
        ((EditText) screen.findViewById(R.id.editTextPassword)).setText(PASSWORD);
        ((EditText) screen.findViewById(R.id.sign_up_con_password)).setText(PASSWORD);
        Spinner country = screen.findViewById(R.id.country);
        // Picks the country at position 2, then waits until the spinner reports it before
        // registering.
        country.setSelection(2);
        waitFor(() -> country.getSelectedItemPosition() == 2);
        screen.findViewById(R.id.buttonRegister).performClick();
        Intent home = awaitStarted();
        assertEquals(Home.class.getName(), home.getComponent().getClassName());
        return home;
    }

    /** Starts Home with the intent given and waits for its tiles. */
    static Home home(Intent intent) {
        Home home = start(Home.class, intent);
        RecyclerView tiles = home.findViewById(R.id.home_recycler);
        waitFor(() -> tiles.getChildCount() > 0);
        return home;
    }

    /** Taps the row at position (a RecycleClick row or a Home tile). */
    static void click(Activity screen, int listId, int position) {
        RecyclerView list = screen.findViewById(listId);
        // Rows exist only once the screen's data has arrived and the adapter is set.
        waitFor(() -> list.getAdapter() != null);
        row(list, position).performClick();
    }

    /** Starts the team picker with the intent given and waits for the players and the rules dialog. */
    static MultipleSelectionPlayers picker(Intent intent) {
        assertEquals(MultipleSelectionPlayers.class.getName(), intent.getComponent().getClassName());
        MultipleSelectionPlayers picker = start(MultipleSelectionPlayers.class, intent);
        RecyclerView grid = picker.findViewById(R.id.widget_list);
        waitFor(() -> grid.getChildCount() > 0);
        // The picker opens its rules dialog over the grid. It is dismissed so the taps reach the
        // grid.
        assertEquals(app().getString(R.string.team_selection_rule_message), awaitDialogMessage());
        ShadowDialog.getLatestDialog().dismiss();
        return picker;
    }

    /** Taps the players with these ids in the grid, as a finger does. */
    static void pick(MultipleSelectionPlayers picker, int... ids) {
        RecyclerView grid = picker.findViewById(R.id.widget_list);
        MyAdapter players = (MyAdapter) grid.getAdapter();
        for (int id : ids) {
            int position = 0;
            while (players.getItem(position).getId() != id) position++;
            int at = position;
            grid.scrollToPosition(at);
            // scrollToPosition only requests a layout, so the row's holder exists only after the
            // layout pass has run.
            waitFor(() -> !grid.isLayoutRequested() && grid.findViewHolderForAdapterPosition(at) != null);
            View row = grid.findViewHolderForAdapterPosition(at).itemView;
            // The row's centre in the grid's own coordinates, since getLeft and getTop are
            // relative to the parent.
            float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            // DOWN and UP are 50 ms apart: a short press, not a long one.
            grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            // Taps come further apart than a double tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 100));
        }
    }

    /** Taps the confirm action in the picker's toolbar. */
    static void confirm(MultipleSelectionPlayers picker) {
        picker.findViewById(R.id.select_players_confirm).performClick();
    }

    /** From Home, picks and confirms these players; returns the intent that opens the saved team. */
    static Intent saveTeam(Home home, int... ids) {
        // Home's first tile opens the team picker.
        click(home, R.id.home_recycler, 0);
        MultipleSelectionPlayers picker = picker(awaitStarted());
        pick(picker, ids);
        confirm(picker);
        Intent team = awaitStarted();
        assertEquals(UserTeamPlayers.class.getName(), team.getComponent().getClassName());
        return team;
    }

    /** Screens started from now on are tall enough to lay out every row of a team or a board. */
    static void tallScreen() {
        // "+h2000dp" is added to the current qualifiers. It affects only screens started after
        // this call, not ones already open.
        RuntimeEnvironment.setQualifiers("+h2000dp");
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
