package com.solmenix.fantasy.psl;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.solmenix.fantasy.psl.ui.activity.DisplayAllTournament;
import com.solmenix.fantasy.psl.ui.activity.MatchesList;
import com.solmenix.fantasy.psl.ui.activity.PointTable;
import com.solmenix.fantasy.psl.ui.activity.Tournament_Players;
import com.solmenix.fantasy.psl.ui.activity.Tournament_Teams;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OfflineTest extends AppTestBase {

    @Test
    public void withNoNetworkEachScreenShowsTheWifiDialogAndCancelClosesIt() {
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
            assertEquals(name, screen.getString(R.string.network_error_msg),
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(name, screen.isFinishing());
        }
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
