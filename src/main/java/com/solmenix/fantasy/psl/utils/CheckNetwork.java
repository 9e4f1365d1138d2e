/*
 * Static helpers for network checks and user-facing dialogs. One method reports whether the system
 * has an active network. Three build non-cancelable AlertDialogs: one offers to turn on Wi-Fi, one
 * reports a server status code, and one shows a caller-supplied message. A final lookup maps a
 * team name to a flag image address. The methods touch no shared state, and each dialog helper
 * needs a Context that can show a window.
 */
package com.solmenix.fantasy.psl.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.solmenix.fantasy.psl.R;

public class CheckNetwork {

    private static int value;
    private static final String TAG = "CheckNetwork";

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo yields null when no network is active, which is the only case that
        // returns false.
        if (netInfo == null) {
            Log.d(TAG, "no internet connection");
            return false;

        } else {
            if (netInfo.isConnected())
                Log.d(TAG, " internet connection available...");
            else
                Log.d(TAG, " internet connection");
            return true;

        }
    }

    public static void on_off_wifi(final Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Info");
        // Because the dialog is not cancelable, it closes only through one of its two buttons.
        builder.setCancelable(false);
        builder.setMessage(R.string.network_error_msg);

        builder.setPositiveButton("Turn on Wifi", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                try {
                    WifiManager wifiManager = (WifiManager) context.getSystemService(context.WIFI_SERVICE);
                    wifiManager.setWifiEnabled(true);
                    Toast.makeText(context, "Turning on wifi.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }

            }
        });

        // Cancel casts the Context to Activity and finishes it, so callers must pass an Activity;
        // any other Context throws ClassCastException when this button is tapped.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((Activity) context).finish();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Starts from the plain server error text and appends the code for 500, 502, 504, 404 or 422,
     * so 502 shows that text followed by "502". Any other code shows the text alone.
     */
    public static void Check_errors_in_API(Context context, int status_code) {

        String message = context.getResources().getString(R.string.server_error_msg);

        if (status_code == 500) {
            message = context.getResources().getString(R.string.server_error_msg) + status_code;
        } else if (status_code == 502) {

            message = context.getResources().getString(R.string.server_error_msg) + status_code;

        } else if (status_code == 504) {
            message = context.getResources().getString(R.string.server_error_msg) + status_code;

        } else if (status_code == 404) {
            message = context.getResources().getString(R.string.server_error_msg) + status_code;

        } else if (status_code == 422) {
            message = context.getResources().getString(R.string.server_error_msg) + status_code;

        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Info");
        builder.setCancelable(false);
        builder.setMessage(message);

        // The button has no action of its own; tapping it only dismisses the dialog.
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    public static void wrong_email(Context context, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.info_title));
        builder.setCancelable(false);
        // Appending an empty string turns a null message into the text "null" instead of passing
        // null to setMessage.
        builder.setMessage(message + "");
        builder.setPositiveButton(context.getResources().getString(R.string.try_again_alert_btn), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {


            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public static String set_flag(String team_name) {

        String team_url = "";

        // Calling equals on the literal keeps a null team_name from throwing; every other name
        // returns the empty string.
        if ("Pakistan".equals(team_name)) {
            team_url = "https://countryflags.io/PK/shiny/64.png";
        }
        return team_url;
    }

}
