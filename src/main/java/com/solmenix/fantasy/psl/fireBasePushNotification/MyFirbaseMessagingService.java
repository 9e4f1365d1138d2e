/*
 * Turns each incoming Firebase message that has a notification part into a local notification
 * whose text is the message body. Tapping the notification opens DisplayAllTournament on top of
 * its parent stack. onMessageReceived only filters messages and passes the body on.
 * sendnotification builds the notification, creates a high-importance channel on Android 8.0 and
 * later, and posts it. Every notification is posted with id 0, so a new one replaces the one
 * before instead of stacking.
 */
package com.solmenix.fantasy.psl.fireBasePushNotification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.solmenix.fantasy.psl.R;
import com.solmenix.fantasy.psl.ui.activity.DisplayAllTournament;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirbaseMessagingService extends FirebaseMessagingService {

    /**
     * Name of the private preferences file that the key constants below are read from.
     */
    public static final String MyPREFERENCES = "MyPrefs";

    SharedPreferences prefs;

    public static final String shared_name = "name";
    public static final String shared_email = "email";
    public static final String share_user_pic = "user_pic";
    public static final String shared_user_id = "user_id";

    String email;
    int user_id;
    String user_name;
    String user_pic;
    public static final String share_token = "token";
    String token;
    /**
     * Used both to create the channel and on the builder; on Android 8.0 and later the two must
     * match or the notification is not shown.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "10001";

    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;

    /**
     * Every incoming message with a notification part is turned into one local notification with
     * its body.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // This reads the notification part of the message; a message with data only has none, and
        // shows nothing.
        if (remoteMessage.getNotification() == null) return;
        sendnotification(remoteMessage.getNotification().getBody());

        String click_action_url = remoteMessage.getNotification().getClickAction();

    }



    private void sendnotification(String body) {


        prefs = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        user_id = prefs.getInt(shared_user_id, 0);
        token = prefs.getString(share_token, "");






        Intent intent = new Intent(this, DisplayAllTournament.class);
        TaskStackBuilder stackBuilder = null;

        // Building the stack from the activity's declared parent makes Back from
        // DisplayAllTournament go to that parent instead of leaving the app.
        stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntentWithParentStack(intent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every notification,
        // updating its extras from this intent.
        PendingIntent resultpendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);


        Bitmap largebitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon);
        mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setSmallIcon(R.drawable.icon);
        mBuilder.setLargeIcon(largebitmap);


        mBuilder.setContentTitle("PSL SolmeNix")
                .setContentText(body)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)

                .setContentIntent(resultpendingIntent).setAutoCancel(true);


        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating a channel again with an existing id does not
        // reset the settings the user chose for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            // The values alternate between off and on durations in milliseconds, starting with a
            // 100 ms delay before the first vibration.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            mNotificationManager.createNotificationChannel(notificationChannel);


        }
        // The fixed id 0 makes each new message overwrite the notification that is already
        // showing.
        mNotificationManager.notify(0, mBuilder.build());

    }

}
