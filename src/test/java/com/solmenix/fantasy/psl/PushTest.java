/*
 * Feeds Firebase messaging and instance-id intents straight to the app's services under
 * Robolectric and checks the result. A message whose body sits in the gcm.notification extras is
 * posted as one notification, and tapping it opens the tournament list. A data-only message posts
 * none. The token-refresh service is tested through a subclass that records the token it would
 * send, which is compared with the current FirebaseInstanceId token.
 */
package com.solmenix.fantasy.psl;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.solmenix.fantasy.psl.fireBasePushNotification.MyFirbaseInstanceIdService;
import com.solmenix.fantasy.psl.fireBasePushNotification.MyFirbaseMessagingService;
import com.solmenix.fantasy.psl.ui.activity.DisplayAllTournament;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTestBase {

    @Test
    public void aMessageWithABodyPostsItsNotificationWhoseTapOpensTheTournamentList() throws Exception {
        // Credentials are stored first, as a logged-in user would have them when the list opens.
        prefs().edit().putInt("user_id", 1).putString("token", "t").commit();
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("gcm.notification.body", "Team submission is open for Super League 2019");
        // create then startCommand delivers the intent as the system would, with start id 1.
        Robolectric.buildService(MyFirbaseMessagingService.class, message).create().startCommand(0, 1);

        List<Notification> posted = shadowOf((NotificationManager) app().getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Team submission is open for Super League 2019", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("PSL SolmeNix", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // Sending the content PendingIntent records the activity it starts, which nextStarted
        // returns.
        notification.contentIntent.send();
        Intent opened = nextStarted();
        assertEquals(DisplayAllTournament.class.getName(), opened.getComponent().getClassName());
        DisplayAllTournament list = start(DisplayAllTournament.class, opened);
        RecyclerView tournaments = list.findViewById(R.id.recycler_tournament);
        waitFor(() -> tournaments.getAdapter() != null);
        assertEquals(2, tournaments.getAdapter().getItemCount());
    }

    @Test
    public void aMessageWithDataOnlyPostsNoNotification() {
        // The body is a plain extra, not a gcm.notification key, so the message carries data only.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("body", "Team submission is open");
        Robolectric.buildService(MyFirbaseMessagingService.class, message).create().startCommand(0, 1);

        assertEquals(0, shadowOf((NotificationManager) app().getSystemService(NotificationManager.class)).getAllNotifications().size());
    }

    @Test
    public void aTokenRefreshHandsTheCurrentTokenOn() {
        Robolectric.buildService(Refreshed.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), Refreshed.handed);
    }

    /** Records what the service hands to sendRegistrationToServer. */
    public static class Refreshed extends MyFirbaseInstanceIdService {
        /**
         * Static so the value outlives the service instance and the test can read it afterwards.
         */
        static String handed;

        @Override
        public void sendRegistrationToServer(String token) {
            handed = token;
        }
    }
}
