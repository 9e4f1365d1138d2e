/*
 * Tests the squads path from Home against the test server's fixture data: a tile opens the team
 * grid, a tapped team opens its players with role icons, and a second tab shows its top players.
 * players reads each row of a list as its name and the resource name of its role icon joined by a
 * colon, so a whole list compares in one assertion. tap clicks a row and returns the intent it
 * started. Shared checks from LeftScreenTest cover the Wi-Fi wait and thread reuse, and a squad
 * with no players must show the no-data text and free the screen.
 */
package com.solmenix.fantasy.psl;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmenix.fantasy.psl.ui.activity.Home;
import com.solmenix.fantasy.psl.ui.activity.Tournament_Players;
import com.solmenix.fantasy.psl.ui.activity.Tournament_Teams;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class SquadsTest extends AppTestBase {

    /** Each row's name and, after a colon, the name of its role icon. */
    private static List<String> players(RecyclerView list) {
        // The adapter is set only after the asynchronous load, so rows are read once it exists.
        waitFor(() -> list.getAdapter() != null);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            ImageView role = row.findViewById(R.id.player_role_pic);
            String name = ((TextView) row.findViewById(R.id.player_name)).getText().toString();
            // The shadow gives the resource id the icon was created from, and getResourceEntryName
            // turns that id into its name, such as keeper.
            rows.add(name + ":" + app().getResources().getResourceEntryName(shadowOf(role.getDrawable()).getCreatedFromResId()));
        }
        return rows;
    }

    private static Intent tap(RecyclerView list, int position) {
        row(list, position).performClick();
        return awaitStarted();
    }

    @Test
    public void squadsShowTheTeamsAndATappedTeamsPlayersWithRolesAndTopPlayersTab() {
        RecyclerView tiles = start(Home.class, HomeTest.afterLogin(0)).findViewById(R.id.home_recycler);
        waitFor(() -> tiles.getAdapter() != null);
        while (nextStarted() != null) ;
        Intent open = tap(tiles, 4);
        assertEquals(Tournament_Teams.class.getName(), open.getComponent().getClassName());

        Tournament_Teams teams = start(Tournament_Teams.class, open);
        assertEquals("Super League 2019", ((TextView) teams.findViewById(R.id.toolbartitle)).getText().toString());
        RecyclerView grid = teams.findViewById(R.id.recycler_tournament_team);
        waitFor(() -> grid.getAdapter() != null);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(grid, i).findViewById(R.id.tour_team_name)).getText().toString());
        }
        assertEquals(Arrays.asList("Harbour Hawks", "Desert Falcons", "River Lions", "Mountain Wolves"), names);

        Intent team = tap(grid, 1);
        assertEquals(Tournament_Players.class.getName(), team.getComponent().getClassName());
        // The second cell, Desert Falcons, carries tournament id 32 and team id 2 from the
        // fixture.
        assertEquals(32, team.getIntExtra("tournament_id", 0));
        assertEquals(2, team.getIntExtra("team_id", 0));
        Tournament_Players squad = start(Tournament_Players.class, team);
        assertEquals("Desert Falcons", ((TextView) squad.findViewById(R.id.toolbartitle)).getText().toString());
        assertEquals(Arrays.asList("Jamal Noor:keeper", "Kamran Aziz:batsman", "Luqman Haq:batsman",
                "Mohsin Tariq:all_rounder", "Nabeel Umar:bowler", "Omar Saleem:bowler"),
                players(squad.findViewById(R.id.player_recycler)));

        // A tap on the second tab shows the team's top players, most points first.
        ViewPager pager = squad.findViewById(R.id.team_viewpager);
        TabLayout tabs = squad.findViewById(R.id.tablayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Arrays.asList("Kamran Aziz:batsman", "Mohsin Tariq:all_rounder", "Jamal Noor:keeper", "Luqman Haq:batsman"),
                players(squad.findViewById(R.id.top_player_recycler)));
        // The second list on the same page is read separately and holds its own players.
        assertEquals(Arrays.asList("Mohsin Tariq:all_rounder", "Nabeel Umar:bowler", "Omar Saleem:bowler"),
                players(squad.findViewById(R.id.top_player_recycler_2)));
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void squadTabsKeepTheirLoaderThroughTheWifiWaitAndReopeningAddsNoRequestThreads() throws Exception {
        LeftScreenTest.assertWifiWaitKeepsTheLoaders(LeftScreenTest.SQUAD);
        LeftScreenTest.assertReopeningAddsNoThreads(LeftScreenTest.host(LeftScreenTest.SQUAD));
    }

    @Test
    public void aTeamWithNoPlayersShowsNoDataAndFreesTheScreen() {
        // Replaces the players answer with an empty data array for this test only; removeContext
        // in finally restores the path for the others.
        server.createContext("/v2/get_tournament_team_players/", answer(200, "{\"data\":[]}"));
        try {
            Tournament_Players squad = start(Tournament_Players.class, LeftScreenTest.host(LeftScreenTest.SQUAD));
            View players = squad.findViewById(R.id.player_recycler);
            // The no-data text and the progress bar are looked up in the list's parent, where they
            // sit beside the list.
            View noData = ((View) players.getParent()).findViewById(R.id.no_data_found_text);
            waitFor(() -> noData.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, ((View) players.getParent()).findViewById(R.id.progressBar_cyclic).getVisibility());
            assertFalse(untouchable(squad));
        } finally {
            server.removeContext("/v2/get_tournament_team_players/");
        }
    }
}
