/*
 * Shows the splash layout for SPLASH_DISPLAY_LENGTH milliseconds, then picks the next screen from
 * the login saved in "MyPrefs" and from any extras on the launching intent. Before the delay it
 * starts Crashlytics through Fabric and subscribes to the "psl_app" messaging topic. A stored user
 * counts as logged out only when the id is 0 and the email, name and token are all empty, and that
 * case always opens MainActivity. Otherwise the "condition" extra chooses DisplayAllTournament,
 * LeaderBoards or Home. The shared preference keys match the ones SignUp writes.
 */
package com.solmenix.fantasy.psl.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.solmenix.fantasy.psl.R;
import com.google.firebase.messaging.FirebaseMessaging;

import io.fabric.sdk.android.Fabric;

public class SplashScreen extends AppCompatActivity {
    /**
     * 2000 ms, so routing happens two seconds after onCreate posts the task.
     */
    private final int SPLASH_DISPLAY_LENGTH = 2000;

    SharedPreferences prefs;
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * All start empty, so a launch without the matching extras leaves "condition" empty and falls
     * through to the Home routing.
     */
    String token, condition = "",tour_id_firebase="",tour_name_firebase="",allow_firebase = "";
    String email;
    String user_name;
    /**
     * Same keys that SignUp writes after a successful registration.
     */
    public static final String share_token = "token";
    public static final String shared_email= "email";
    public static final String shared_name  = "name";
    public static final String shared_user_id = "user_id";
    public static final String shared_open_squard_menu = "open_squard_menu";
    public static final String shared_open_prize_menu = "open_prize_menu";
    public static final String share_user_pic = "user_pic";
    String user_pic;
    int user_id;
    /** Called when the activity is first created. */
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crashlytics is started before the layout is set, so it is active for the rest of the
        // launch.
        Fabric.with(this, new Crashlytics());
        //full window mode -- intial
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //Splash Screen Layout
        setContentView(R.layout.activity_splash);

        // Runs on every launch; repeating a topic subscription has no further effect.
        FirebaseMessaging.getInstance().subscribeToTopic("psl_app");


        // Read inside the delayed task rather than here, so the values are taken as they stand
        // when the two seconds end.
        prefs = getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        // Show the Splash Screen with logo and app name for a period of time
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Read the saved login and route the user to the right screen
                {
                    // The defaults 0 and "" are what the logged-out test below compares against.
                    user_id = prefs.getInt(shared_user_id, 0);
                    email = prefs.getString(shared_email, "");
                    user_name = prefs.getString(shared_name, "");
                    token = prefs.getString(share_token, "");
                    user_pic = prefs.getString(share_user_pic, "");

                    if (getIntent().getExtras() != null) {

                        // Each of the four recognised keys is copied as text through toString;
                        // other extras are ignored.
                        for (String key : getIntent().getExtras().keySet()) {

                            if (key.equals("tournament_id")) {

                                tour_id_firebase = getIntent().getExtras().get(key).toString();

                            }
                            if (key.equals("tournament_name")) {

                                tour_name_firebase = getIntent().getExtras().get(key).toString();

                            }

                            if (key.equals("tournament_allow")) {

                                allow_firebase = getIntent().getExtras().get(key).toString();

                            }

                            if (key.equals("condition")) {

                                condition = getIntent().getExtras().get(key).toString();

                            }
                        }
                        // "tournament" and "result" open the notification's screen (or the login
                        // screen) instead of the Home/MainActivity routing below.
                        if (condition.contains("tournament")){

                            // Only all four defaults together count as logged out; for example, id
                            // 0 with a saved token still opens DisplayAllTournament.
                            if (user_id == 0 && email.equals("")&&user_name.equals("")&&token.equals("")){
                                Intent activity = new Intent(SplashScreen.this, MainActivity.class);

                                startActivity(activity);
                                finish();

                            }
                            else {
                                // Opens the tournament list with the stored id and token and the
                                // type "user_team".
                                Intent activity = new Intent(SplashScreen.this, DisplayAllTournament.class);
                                activity.putExtra("user_id",user_id);
                                activity.putExtra("token",token);
                                activity.putExtra("type","user_team");

                                startActivity(activity);
                                finish();
                            }
                        }
                        else if (condition.contains("result")){
                            if (user_id == 0 && email.equals("")&&user_name.equals("")&&token.equals("")){
                                Intent activity = new Intent(SplashScreen.this, MainActivity.class);

                                startActivity(activity);
                                finish();

                            }
                            else {
                                // LeaderBoards is started without any extras from this screen.
                                Intent activity = new Intent(SplashScreen.this, LeaderBoards.class);

                                startActivity(activity);
                                finish();

                            }

                        }

                        else if (tour_id_firebase.equals(" ") && tour_name_firebase.equals(" ")) {
                            if (user_id == 0 && email.equals("")&&user_name.equals("")&&token.equals("")){
                                Intent activity = new Intent(SplashScreen.this, MainActivity.class);

                                startActivity(activity);
                                finish();

                            }
                            else {
                                // Home receives the stored id, email, name, token and picture URL.
                                Intent PSL = new Intent(SplashScreen.this, Home.class);
                                PSL.putExtra("user_id", user_id);
                                PSL.putExtra("email", email);
                                PSL.putExtra("user_name", user_name);
                                PSL.putExtra("token", token);
                                PSL.putExtra("pic_url", user_pic);
                                startActivity(PSL);
                                finish();
                            }
                        } else {
                            if (user_id == 0 && email.equals("")&&user_name.equals("")&&token.equals("")){
                                Intent activity = new Intent(SplashScreen.this, MainActivity.class);

                                startActivity(activity);
                                finish();

                            }
                            else {
                                Intent PSL = new Intent(SplashScreen.this, Home.class);
                           PSL.putExtra("user_id", user_id);
                                PSL.putExtra("email", email);
                                PSL.putExtra("user_name", user_name);
                                PSL.putExtra("token", token);
                                PSL.putExtra("pic_url", user_pic);
                                startActivity(PSL);
                                finish();
                            }

                        }
                    }
                    else {
                        // A plain launch without extras uses the same logged-out test to pick
                        // MainActivity or Home.
                        if (user_id == 0 && email.equals("")&&user_name.equals("")&&token.equals("")){
                            Intent activity = new Intent(SplashScreen.this, MainActivity.class);

                            startActivity(activity);
                            finish();

                        }
                        else {
                            Intent PSL = new Intent(SplashScreen.this, Home.class);
                         PSL.putExtra("user_id", user_id);
                            PSL.putExtra("email", email);
                            PSL.putExtra("user_name", user_name);
                            PSL.putExtra("token", token);
                            PSL.putExtra("pic_url", user_pic);
                            startActivity(PSL);
                            finish();
                        }

                    }



                }
            }
        }, SPLASH_DISPLAY_LENGTH);
        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();
    }
    /**
     * Calls setWifiEnabled only when the current state differs from status; for example, status
     * true with Wi-Fi already on does nothing.
     */
    public void toggleWiFi(boolean status) {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (status == true && !wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        } else if (status == false && wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(false);
        }
    }
}
