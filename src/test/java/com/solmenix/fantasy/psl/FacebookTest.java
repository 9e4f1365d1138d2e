/*
 * Runs the Facebook jobs end to end against the local server. LoginManager.setTestAccount supplies
 * the profile that the login button sees, and the results are read from started intents, toasts,
 * preferences and dialogs. The tests build on AppTestBase's helpers and on StartAndLoginTest's
 * BUSY, tapAnswered and failTwice. The @After hook clears the test account and logs out, so one
 * test's Facebook session does not carry into the next. New accounts and users are made each time,
 * so data that earlier runs left on the server does not clash.
 */
package com.solmenix.fantasy.psl;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.facebook.login.LoginManager;
import com.solmenix.fantasy.psl.ui.activity.FBUserForm;
import com.solmenix.fantasy.psl.ui.activity.Home;
import com.solmenix.fantasy.psl.ui.activity.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.solmenix.fantasy.psl.StartAndLoginTest.BUSY;
import static com.solmenix.fantasy.psl.StartAndLoginTest.failTwice;
import static com.solmenix.fantasy.psl.StartAndLoginTest.tapAnswered;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs: log in with Facebook, finish a Facebook sign-up (FBUserForm), link a Facebook account from Home. */
public class FacebookTest extends AppTestBase {

    @After
    public void signOutOfFacebook() {
        LoginManager.setTestAccount(null);
        LoginManager.getInstance().logOut();
    }

    /** A Facebook account with a new numeric id (the app reads the id back as an int). */
    private static JSONObject newAccount(String firstName, boolean withEmail) throws Exception {
        // For a non-negative nanoTime the id has nine digits and fits in an int. For example,
        // 1234567890123 % 900000000 = 667890123, and adding 100000000 gives 767890123.
        String id = "" + (100000000 + System.nanoTime() % 900000000);
        JSONObject account = new JSONObject().put("id", id).put("first_name", firstName).put("last_name", "Tester");
        // Without an email, FBUserForm has to show its own email field, as the sign-up rules test
        // checks.
        return withEmail ? account.put("email", "fb" + id + "@example.com") : account;
    }

    /** Taps the login screen's Facebook button, signed in to Facebook as the account. */
    private static MainActivity tapFacebookLogin(JSONObject account) {
        // A null account stands for a phone with no Facebook account signed in.
        LoginManager.setTestAccount(account);
        MainActivity login = start(MainActivity.class);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    /**
     * Picks the country by its position in R.array.countries, so the name must be in that array.
     */
    private static void choose(FBUserForm form, String country) {
        ((Spinner) form.findViewById(R.id.country)).setSelection(
                Arrays.asList(form.getResources().getStringArray(R.array.countries)).indexOf(country));
        // Runs the selection callback, which Spinner posts, before the caller taps register.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NavigationView drawer(Home home) {
        return home.findViewById(R.id.nav_view);
    }

    @Test
    public void aNewFacebookAccountFinishesSigningUpInFBUserFormAndReachesHome() throws Exception {
        JSONObject account = newAccount("Fay", true);
        MainActivity login = tapFacebookLogin(account);
        Intent intent = awaitStarted();
        assertEquals(FBUserForm.class.getName(), intent.getComponent().getClassName());
        assertEquals(account.getString("id"), intent.getStringExtra("fb_user_id"));
        assertEquals(account.getString("email"), intent.getStringExtra("fb_email"));
        assertEquals("Fay", intent.getStringExtra("fb_first"));
        assertFalse(intent.getStringExtra("fb_token").isEmpty());
        // The login screen stays open while the form is filled in. Compare the later login, which
        // finishes it.
        assertFalse(login.isFinishing());

        FBUserForm form = start(FBUserForm.class, intent);
        EditText username = form.findViewById(R.id.editTextUsername);
        assertEquals("Fay", username.getText().toString());
        // Hidden because the Facebook profile already supplied an email.
        assertEquals(View.GONE, form.findViewById(R.id.editTextemail).getVisibility());
        // A username with "error" in it is an ordinary one.
        String name = "fayerror" + account.getString("id");
        // The account id makes the username new on each run, so the server never answers "already
        // taken".
        username.setText(name);
        choose(form, "Canada");
        form.findViewById(R.id.buttonRegister).performClick();
        Intent home = awaitStarted();
        assertEquals(Home.class.getName(), home.getComponent().getClassName());
        assertTrue(form.isFinishing());
        assertEquals("Welcome", ShadowToast.getTextOfLatestToast());
        assertEquals(name, prefs().getString("name", ""));
        assertEquals(account.getString("email"), prefs().getString("email", ""));
        assertFalse(prefs().getString("token", "").isEmpty());
        assertEquals(prefs().getInt("user_id", 0), home.getIntExtra("user_id", -1));
        assertEquals(account.getString("email"), home.getStringExtra("email"));
        assertEquals(name, home.getStringExtra("user_name"));
        // 1 asks Home to show how-to-play, as it should for a user who has just signed up.
        assertEquals(1, home.getIntExtra("how_to_play", 0));

        // The account is now the user's: the next Facebook login goes straight to Home.
        prefs().edit().clear().commit();
        login = tapFacebookLogin(account);
        home = awaitStarted();
        assertEquals(Home.class.getName(), home.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals(name, prefs().getString("name", ""));
        assertEquals("fb_user", prefs().getString("fb_check", ""));
        assertEquals("Canada", prefs().getString("country", ""));
        // The profile picture URL is built from the Facebook id alone.
        String picture = "https://graph.facebook.com/v2.2/" + account.getString("id") + "/picture?height=120&type=normal";
        assertEquals(picture, prefs().getString("user_pic", ""));
        assertEquals(picture, home.getStringExtra("pic_url"));
        assertEquals(prefs().getString("token", ""), home.getStringExtra("token"));
    }

    @Test
    public void withNoFacebookAccountTheLoginIsCancelledAndNothingHappens() {
        // No account, so the login is cancelled. One idle of the looper lets any reaction run
        // before the checks that nothing happened.
        MainActivity login = tapFacebookLogin(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertTrue(prefs().getAll().isEmpty());
    }

    @Test
    public void fbUserFormRulesAndTheServersAnswerShowTheirMessages() throws Exception {
        // The first name contains a space and the profile has no email, so the form shows its
        // email field and prefills a username that breaks the spaces rule.
        tapFacebookLogin(newAccount("Two Words", false));
        FBUserForm form = start(FBUserForm.class, awaitStarted());
        assertEquals(View.VISIBLE, form.findViewById(R.id.editTextemail).getVisibility());
        EditText username = form.findViewById(R.id.editTextUsername);
        View register = form.findViewById(R.id.buttonRegister);

        // The spaces rule is checked first. The empty rule and the country toast come in that
        // order as each earlier error is fixed.
        register.performClick();
        assertEquals(form.getString(R.string.for_spaces_username), username.getError().toString());
        username.setText("");
        register.performClick();
        assertEquals(form.getString(R.string.for_empty_username), username.getError().toString());
        username.setText(USERNAME);
        register.performClick();
        assertEquals(form.getString(R.string.select_country), ShadowToast.getTextOfLatestToast());

        // USERNAME belongs to the server's existing user, so this register must be refused with
        // the server's own message.
        choose(form, "Canada");
        register.performClick();
        waitFor(() -> "The username has already been taken From WEB API".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, form.findViewById(R.id.progressBar).getVisibility());
        ((EditText) form.findViewById(R.id.editTextemail)).setText(EMAIL);
        register.performClick();
        waitFor(() -> "The email has already been taken \n The username has already been taken"
                .equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted());
        assertFalse(form.isFinishing());
    }

    @Test
    public void aFailedFBUserFormUnblocksTheFormAndReportsItsOwnCode() throws Exception {
        tapFacebookLogin(newAccount("Ada", true));
        FBUserForm form = start(FBUserForm.class, awaitStarted());
        choose(form, "Canada");
        // A BUSY answer first, then two failures on check_link_login, from which the form must
        // recover each time.
        tapAnswered(form, R.id.buttonRegister, "/api/v1/check_link_login", answer(200, BUSY));
        failTwice(form, R.id.buttonRegister, "/api/v1/check_link_login");
    }

    @Test
    public void aFacebookLoginOrLinkWhoseProfileLacksFieldsOrFailsToLoadSaysItFailed() throws Exception {
        // No id in the Facebook profile.
        tapFacebookLogin(new JSONObject().put("first_name", "Noid"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Login FB attempt failed.", ShadowToast.getTextOfLatestToast());

        // The server's user lacks its fields.
        server.createContext("/api/v1/mobile-redirect", answer(200, "{\"status_code\":\"200\",\"token\":\"t\",\"user\":{\"id_user\":5}}"));
        try {
            MainActivity login = tapFacebookLogin(newAccount("Max", true));
            waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Login FB attempt failed.org.json.JSONException"));
            assertFalse(login.isFinishing());
        } finally {
            server.removeContext("/api/v1/mobile-redirect");
        }
        // After the failure, no screen opens and no preference is written.
        assertNull(nextStarted());
        assertTrue(prefs().getAll().isEmpty());

        // Linking from Home a profile without an id, then, with the network gone, one whose request fails.
        Home home = start(Home.class, logIn(newUser() + "@example.com"));
        LoginManager.setTestAccount(new JSONObject().put("first_name", "Noid"));
        drawer(home).getMenu().performIdentifierAction(R.id.link_fb, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Login FB attempt failed.", ShadowToast.getTextOfLatestToast());
        // No active network from here on, so a profile that would otherwise be fine must still end
        // in the failure toast.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        JSONObject account = newAccount("Nonet", true);
        LoginManager.setTestAccount(account);
        // Both ways in, the drawer's link item and the login button, must fail the same way.
        // ShadowToast.reset makes the checked toast come from this tap.
        for (Runnable tap : new Runnable[]{() -> drawer(home).getMenu().performIdentifierAction(R.id.link_fb, 0),
                () -> tapFacebookLogin(account)}) {
            ShadowToast.reset();
            tap.run();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Login FB attempt failed.", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void linkingFacebookFromHomesDrawerShowsTheServersMessageAndLetsItLogIn() throws Exception {
        // Kept so the final login can be checked against this user.
        String holder = newUser();
        Home home = start(Home.class, logIn(holder + "@example.com"));
        assertTrue(drawer(home).getMenu().findItem(R.id.link_fb).isVisible());
        JSONObject account = newAccount("Lin", true);
        LoginManager.setTestAccount(account);
        drawer(home).getMenu().performIdentifierAction(R.id.link_fb, 0);
        waitFor(() -> "Your Facebook profile is now linked.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, home.findViewById(R.id.progressBar).getVisibility());

        // Another user can't link the same Facebook account.
        Home other = start(Home.class, logIn(newUser() + "@example.com"));
        // The test account is still the one just linked, now offered by a second user.
        drawer(other).getMenu().performIdentifierAction(R.id.link_fb, 0);
        waitFor(() -> "This Facebook account is already linked to another user.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, other.findViewById(R.id.progressBar).getVisibility());

        // The linked account logs its holder in.
        tapFacebookLogin(account);
        Intent intent = awaitStarted();
        assertEquals(Home.class.getName(), intent.getComponent().getClassName());
        assertEquals(holder, intent.getStringExtra("user_name"));
        assertEquals(holder + "@example.com", intent.getStringExtra("email"));
    }
}
