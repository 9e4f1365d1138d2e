/*
 * Runs when Firebase issues a new instance-ID token for this install. It reads the current token,
 * logs only that a refresh happened and not the token itself, and hands the token to
 * sendRegistrationToServer.
 */
package com.solmenix.fantasy.psl.fireBasePushNotification;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirbaseInstanceIdService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        String recent_token= FirebaseInstanceId.getInstance().getToken();
        Log.d("REG","Token refreshed");

        sendRegistrationToServer(recent_token);
    }

    public void sendRegistrationToServer(String token)

    {
    }



}
