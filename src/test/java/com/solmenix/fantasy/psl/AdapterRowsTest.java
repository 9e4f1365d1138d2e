/*
 * Checks that each list adapter clears what a row showed before when one row view is bound first
 * to an item with pictures, a role or badges and then rebound to a plain item. The base class's
 * recycled() binds item 0, waits for the listed images to load, and then binds item 1. The
 * assertions read the row only after that second bind. Image rows must end with no drawable or
 * with the "user" resource. The leader row is compared with a fresh row bound straight to item 1,
 * so no colour is written into the test.
 */
package com.solmenix.fantasy.psl;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmenix.fantasy.psl.DataModel.LeaderList;
import com.solmenix.fantasy.psl.DataModel.MatchesListTournamentWise;
import com.solmenix.fantasy.psl.DataModel.MyData;
import com.solmenix.fantasy.psl.DataModel.PlayersList;
import com.solmenix.fantasy.psl.DataModel.PointList;
import com.solmenix.fantasy.psl.DataModel.ScheduleList;
import com.solmenix.fantasy.psl.DataModel.TournamentList;
import com.solmenix.fantasy.psl.DataModel.TournamentTeamList;
import com.solmenix.fantasy.psl.adapter.LeaderAdapter;
import com.solmenix.fantasy.psl.adapter.Matches_Adapter;
import com.solmenix.fantasy.psl.adapter.MyAdapter;
import com.solmenix.fantasy.psl.adapter.PointTableAdapter;
import com.solmenix.fantasy.psl.adapter.ScheduleAdapter;
import com.solmenix.fantasy.psl.adapter.SelectedPlayerAdapter;
import com.solmenix.fantasy.psl.adapter.TournamentAdapter;
import com.solmenix.fantasy.psl.adapter.Tournament_Team_Adapter;
import com.solmenix.fantasy.psl.adapter.Tournament_players_Adapter;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A list row that the list reuses for another item shows that item, not what the row showed before. */
public class AdapterRowsTest extends AppTestBase {

    /**
     * Built from the psl.api.url property, so that each item 0 has a picture the server can send;
     * each item 1 has an empty path or null instead.
     */
    private static final String FLAG = System.getProperty("psl.api.url", "") + "images/flags/1.png";

    /**
     * Null means the view shows no picture, so a null result proves the previous item's image was
     * cleared.
     */
    private static Object image(View row, int id) {
        return ((ImageView) row.findViewById(id)).getDrawable();
    }

    /**
     * Names the resource that the drawable was inflated from, using Robolectric's record of its
     * resource id, so a placeholder can be checked by its entry name.
     */
    private static String resourceOf(View row, int id) {
        return app().getResources().getResourceEntryName(shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId());
    }

    /**
     * Each adapter gets two items. The image ids passed to recycled are the views it waits on
     * before rebinding, so item 0's pictures are really shown first.
     */
    @Test
    public void aRowReusedForAnItemWithoutPicturesOrRoleShowsNoneOfTheLastOnes() {
        View match = recycled(new Matches_Adapter(Arrays.asList(new MatchesListTournamentWise("Match 1", "1 Feb", "Friday", FLAG, FLAG),
                new MatchesListTournamentWise("Match 2", "3 Feb", "Sunday", "", "")), app()), R.id.team_one_flag, R.id.team_two_flag);
        assertNull(image(match, R.id.team_one_flag));
        assertNull(image(match, R.id.team_two_flag));

        View schedule = recycled(new ScheduleAdapter(Arrays.asList(new ScheduleList("Match 1", "Friday", "1 Feb", FLAG, FLAG),
                new ScheduleList("Match 2", "Sunday", "3 Feb", "", "")), app()), R.id.team_one_flag, R.id.team_two_flag);
        assertNull(image(schedule, R.id.team_one_flag));
        assertNull(image(schedule, R.id.team_two_flag));

        // Item 1 has a null role. The name check that follows proves the rebind reached item 1.
        View player = recycled(new Tournament_players_Adapter(Arrays.asList(new PlayersList(1, "", "", FLAG, "Asif", "Batsman", "10"),
                new PlayersList(2, "", "", "", "Bilal", null, "9")), app()), R.id.player_pic, R.id.player_role_pic);
        assertEquals("Bilal", ((TextView) player.findViewById(R.id.player_name)).getText().toString());
        assertNull(image(player, R.id.player_pic));
        assertNull(image(player, R.id.player_role_pic));

        View team = recycled(new Tournament_Team_Adapter(Arrays.asList(new TournamentTeamList(FLAG, 1, "Harbour Hawks"),
                new TournamentTeamList("", 2, "Desert Falcons")), app()), R.id.tour_team_image);
        assertNull(image(team, R.id.tour_team_image));

        View points = recycled(new PointTableAdapter(Arrays.asList(new PointList(1, 0.5, 2, 2, 0, 4, "Harbour Hawks", FLAG),
                new PointList(2, -0.5, 2, 0, 2, 0, "Desert Falcons", "")), app()), R.id.team_flag);
        assertNull(image(points, R.id.team_flag));

        // Here player_pic must fall back to the "user" resource rather than become empty, while
        // the other two images must be cleared.
        View pick = recycled(new MyAdapter(app(), Arrays.asList(new MyData(1, "Asif", FLAG, "Batsman", 10, "Harbour Hawks", FLAG, " "),
                new MyData(2, "Bilal", "", null, 9, "Desert Falcons", "", " "))), R.id.playercountrypic, R.id.player_pic, R.id.player_roll_icon);
        assertNull(image(pick, R.id.playercountrypic));
        assertNull(image(pick, R.id.player_roll_icon));
        assertEquals("user", resourceOf(pick, R.id.player_pic));

        // Names and pictures are parallel lists: index 1 pairs "Bilal" with an empty picture path.
        View picked = recycled(new SelectedPlayerAdapter(Arrays.asList("Asif", "Bilal"), Arrays.asList(FLAG, ""), app()), R.id.s_playerpic);
        assertEquals("user", resourceOf(picked, R.id.s_playerpic));
    }

    /**
     * Item 0 carries the name "demo", the same as the base class's USERNAME, and nonzero values
     * where item 1 has zeros.
     */
    @Test
    public void aRowReusedForAPlainItemLosesTheHighlightAndBadges() {
        LeaderAdapter leaders = new LeaderAdapter(Arrays.asList(new LeaderList("demo", 40, 1, 5, "null", "Pakistan", FLAG),
                new LeaderList("other", 30, 0, 0, "null", "Pakistan", FLAG)), app());
        // No image ids are given, so recycled rebinds at once without waiting.
        View mine = recycled(leaders);
        // A separate holder bound straight to item 1 gives the colours a plain row should have.
        RecyclerView.ViewHolder fresh = holder(leaders);
        leaders.onBindViewHolder((LeaderAdapter.LeaderViewHolder) fresh, 1);
        assertEquals("other", ((TextView) mine.findViewById(R.id.name)).getText().toString());
        assertNull(mine.findViewById(R.id.leader_lay).getBackground());
        // Each text colour must match the fresh row's, so any highlight colour left from item 0
        // fails here.
        for (int id : new int[]{R.id.name, R.id.points, R.id.hard_points, R.id.position}) {
            assertEquals(((TextView) fresh.itemView.findViewById(id)).getCurrentTextColor(), ((TextView) mine.findViewById(id)).getCurrentTextColor());
        }

        // Item 1 has zeros where item 0 has ones, so after the rebind neither animated badge may
        // stay visible.
        View tournament = recycled(new TournamentAdapter(Arrays.asList(new TournamentList("Super League 2019", 1, 1, 1, 1),
                new TournamentList("Super League 2018", 0, 0, 0, 1)), app()));
        assertEquals(View.GONE, tournament.findViewById(R.id.some_new_gif).getVisibility());
        assertEquals(View.GONE, tournament.findViewById(R.id.feature_gif).getVisibility());
    }
}
