package com.solmenix.fantasy.psl.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.solmenix.fantasy.psl.app.AppController;

public class Utils {

    /**
     * True only when the active network is connected (Wi-Fi or any other kind).
     */
    public static boolean isInternetConnectedWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network at all.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * Shows the message through the application context; isLong picks the long duration.
     */
    public static void showToast(String message, boolean isLong) {
        // The application context lets this be called from any screen, even one that is finishing.
        Toast.makeText(AppController.getInstance(), message,
                isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
