/*
 * Drives the app's start, login and logout paths through real screens, checking which screen each
 * path starts, the extras it carries and what lands in shared preferences. Splash cases go through
 * routeFrom, which starts SplashScreen, lets the main looper run for two seconds and expects
 * exactly one started screen. Login cases fill the two fields and tap the button. tapAnswered puts
 * a handler on the server for one path only while a tap is answered. failTwice uses tapAnswered to
 * check the two failure dialogs in order.
 */
package com.solmenix.fantasy.psl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solmenix.fantasy.psl.ui.activity.DisplayAllTournament;
import com.solmenix.fantasy.psl.ui.activity.Home;
import com.solmenix.fantasy.psl.ui.activity.LeaderBoards;
import com.solmenix.fantasy.psl.ui.activity.MainActivity;
import com.solmenix.fantasy.psl.ui.activity.SplashScreen;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs: open the app and be routed (SplashScreen), log in with email and password, log out. */
public class StartAndLoginTest extends AppTestBase {

    /** Opens the splash screen with the intent, lets its two seconds pass, and returns the one screen it opened. */
    private static Intent routeFrom(Intent intent) {
        SplashScreen splash = start(SplashScreen.class, intent);
        // No screen may be started before the delay, so routing is shown to wait.
        assertNull(nextStarted());
        // Runs every main-looper task due within the next two seconds, including the delayed
        // routing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = nextStarted();
        // A second null check proves exactly one screen was started.
        assertNull(nextStarted());
        assertTrue(splash.isFinishing());
        return next;
    }

    /**
     * Builds the intent a tapped notification would send, with tournament 32 as a string extra;
     * the condition picks the destination, for example "new tournament" leads to
     * DisplayAllTournament and "news" to Home.
     */
    private static Intent notification(String condition) {
        return new Intent(app(), SplashScreen.class).putExtra("tournament_id", "32").putExtra("condition", condition);
    }

    /**
     * commit() writes synchronously, so the saved login is in place before SplashScreen reads it.
     */
    private static void saveLogin() {
        prefs().edit().putInt("user_id", 1).putString("email", EMAIL).putString("name", USERNAME)
                .putString("token", "saved-token").putString("user_pic", "http://127.0.0.1/images/users/1.png").commit();
    }

    /**
     * Screens are compared by the class name of the intent's component.
     */
    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void withoutASavedLoginTheLoginScreenOpens() {
        assertEquals(MainActivity.class.getName(), screen(routeFrom(new Intent(app(), SplashScreen.class))));
        // Without a saved login, even a notification intent ends on the login screen.
        assertEquals(MainActivity.class.getName(), screen(routeFrom(notification("tournament"))));
    }

    @Test
    public void aSavedLoginOpensHomeWithTheSavedUser() {
        saveLogin();
        Intent home = routeFrom(new Intent(app(), SplashScreen.class));
        assertEquals(Home.class.getName(), screen(home));
        // The saved preferences are passed on as extras under partly different keys: "name"
        // arrives as "user_name" and "user_pic" as "pic_url".
        assertEquals(1, home.getIntExtra("user_id", 0));
        assertEquals(EMAIL, home.getStringExtra("email"));
        assertEquals(USERNAME, home.getStringExtra("user_name"));
        assertEquals("saved-token", home.getStringExtra("token"));
        assertEquals("http://127.0.0.1/images/users/1.png", home.getStringExtra("pic_url"));
    }

    @Test
    public void aTappedNotificationOpensItsScreen() {
        saveLogin();
        Intent tournaments = routeFrom(notification("new tournament"));
        assertEquals(DisplayAllTournament.class.getName(), screen(tournaments));
        assertEquals(1, tournaments.getIntExtra("user_id", 0));
        assertEquals("saved-token", tournaments.getStringExtra("token"));
        // The tournament list is opened in its "user_team" mode.
        assertEquals("user_team", tournaments.getStringExtra("type"));

        assertEquals(LeaderBoards.class.getName(), screen(routeFrom(notification("match result"))));
        assertEquals(Home.class.getName(), screen(routeFrom(notification("news"))));
    }

    @Test
    public void theSampleUserLogsInAndReachesHome() {
        MainActivity login = start(MainActivity.class);
        ((EditText) login.findViewById(R.id.editTextUsername)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.editTextPassword)).setText(PASSWORD);
        login.findViewById(R.id.buttonLogin).performClick();
        // Login is answered asynchronously, so the test waits for the started screen rather than
        // reading it at once.
        Intent intent = awaitStarted();
        assertTrue(login.isFinishing());

        assertEquals(1, prefs().getInt("user_id", 0));
        assertEquals(EMAIL, prefs().getString("email", ""));
        assertEquals(USERNAME, prefs().getString("name", ""));
        assertEquals("Demo User", prefs().getString("your_name", ""));
        assertEquals("Pakistan", prefs().getString("country", ""));
        // The server's null fb_id is stored as the four-letter string "null".
        assertEquals("null", prefs().getString("fb_id", ""));
        assertTrue(prefs().getString("user_pic", "").startsWith("http"));
        assertFalse(prefs().getString("token", "").isEmpty());

        assertEquals(prefs().getString("token", ""), intent.getStringExtra("token"));
        assertEquals(prefs().getString("user_pic", ""), intent.getStringExtra("pic_url"));
        // A fresh login also asks Home to show how to play, flagged as 1.
        assertEquals(1, intent.getIntExtra("how_to_play", 0));
        // The intent from the login is fed to Home to check that its drawer header shows the
        // logged-in user.
        Home home = start(Home.class, intent);
        View header = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals(USERNAME, ((TextView) header.findViewById(R.id.user_name)).getText().toString());
        assertEquals(EMAIL, ((TextView) header.findViewById(R.id.email)).getText().toString());
    }

    @Test
    public void aWrongPasswordShowsTheServersError() {
        MainActivity login = start(MainActivity.class);
        ((EditText) login.findViewById(R.id.editTextUsername)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.editTextPassword)).setText("wrong-password");
        login.findViewById(R.id.buttonLogin).performClick();
        // The dialog shows the server's own error text, not a local message.
        assertEquals("These credentials do not match our records.", awaitDialogMessage());
        assertEquals(View.GONE, login.findViewById(R.id.progressBar).getVisibility());
        assertNull(nextStarted());
        // The default 0 is returned, so no user was saved.
        assertEquals(0, prefs().getInt("user_id", 0));
    }

    /** A reply with the account screens' status_code but neither a user nor errors. */
    static final String BUSY = "{\"status_code\":\"503\",\"message\":\"Try later\"}";

    /** True when the screen's progress bar is gone and the screen takes touches again. */
    static boolean unblocked(Activity screen) {
        // Both must hold: a hidden progress bar alone does not mean touches are accepted again.
        return screen.findViewById(R.id.progressBar).getVisibility() == View.GONE
                && !untouchable(screen);
    }

    /** Taps the button while the path gives the answer, and waits until the screen is unblocked. */
    static void tapAnswered(Activity screen, int button, String path, HttpHandler answer) {
        // The handler covers this path only until the finally block removes it.
        server.createContext(path, answer);
        try {
            screen.findViewById(button).performClick();
            waitFor(() -> unblocked(screen));
        } finally {
            // Removed even when the wait fails, so the handler never answers a later tap or test.
            server.removeContext(path);
        }
    }

    /** Taps the button while the path answers 500, then while it gives no reply: each failure shows its own code. */
    static void failTwice(Activity screen, int button, String path) {
        tapAnswered(screen, button, path, answer(500, "{}"));
        // The status code is appended directly to the message text, for example the message
        // followed by "500".
        assertEquals(screen.getString(R.string.server_error_msg) + 500, awaitDialogMessage());
        // No reply at all: the last failure's 500 is not reported again.
        tapAnswered(screen, button, path, HttpExchange::close);
        assertEquals(screen.getString(R.string.server_error_msg), awaitDialogMessage());
        // Neither failure may start a screen.
        assertNull(nextStarted());
    }

    @Test
    public void aFailedLoginUnblocksTheScreenAndReportsItsOwnCode() {
        MainActivity login = start(MainActivity.class);
        ((EditText) login.findViewById(R.id.editTextUsername)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.editTextPassword)).setText(PASSWORD);
        // The first tap gets BUSY before threads are counted, so any request threads a first
        // request starts are already included in the count.
        tapAnswered(login, R.id.buttonLogin, "/api/v1/login", answer(200, BUSY));
        long threads = volleyThreads();
        failTwice(login, R.id.buttonLogin, "/api/v1/login");
        // The two failed requests must not add threads.
        assertEquals(threads, volleyThreads());
        // An error status without a body.
        tapAnswered(login, R.id.buttonLogin, "/api/v1/login", ERROR_WITHOUT_BODY);
        // Only the prefix is checked, since what follows the message depends on the status.
        assertTrue(awaitDialogMessage().startsWith(login.getString(R.string.server_error_msg)));
    }

    @Test
    public void emptyFieldsAndAShortPasswordShowTheirMessages() {
        MainActivity login = start(MainActivity.class);
        EditText email = login.findViewById(R.id.editTextUsername), password = login.findViewById(R.id.editTextPassword);
        View button = login.findViewById(R.id.buttonLogin);
        // The fields are checked in order: empty email first, then empty password, then length.
        button.performClick();
        assertEquals(login.getString(R.string.for_empty_email), email.getError().toString());
        email.setText(EMAIL);
        button.performClick();
        assertEquals(login.getString(R.string.for_empty_password), password.getError().toString());
        // Five characters, one short of the six the message asks for.
        password.setText("12345");
        button.performClick();
        assertEquals(login.getString(R.string.for_password_greater_6), password.getError().toString());
        // No request was sent: the progress bar stays hidden and no dialog appeared.
        assertEquals(View.GONE, login.findViewById(R.id.progressBar).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void offlineTheLoginScreenOffersWifiAndCancelCloses() {
        // With no active network the login screen reports the error as soon as it starts.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity login = start(MainActivity.class);
        assertEquals(login.getString(R.string.network_error_msg), awaitDialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the click's work run before the finish is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.isFinishing());
    }

    @Test
    public void logOutFromHomesDrawerClearsTheLoginAndShowsTheLoginScreen() {
        // Starts Home with an intent from a login as EMAIL, so preferences hold the user.
        Home home = start(Home.class, logIn(EMAIL));
        assertFalse(prefs().getAll().isEmpty());
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_send, 0);
        // Every preference is cleared, not only the user keys.
        assertTrue(prefs().getAll().isEmpty());
        assertEquals(MainActivity.class.getName(), screen(nextStarted()));
        assertTrue(home.isFinishing());
    }
}
