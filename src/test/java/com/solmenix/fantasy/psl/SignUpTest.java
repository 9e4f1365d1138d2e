/*
 * Tests email sign-up on the SignUp screen, opened the way a user reaches it: the login screen's
 * sign-up link fires an intent, and the test starts the form from that intent. Small helpers type
 * into fields, pick a country in the spinner by its position in the countries array, and read a
 * field's error. fill sets every field, so each test varies only what it checks. The tests cover a
 * full sign-up through to Home and a later login, server rejections of taken names, failed
 * requests, and the order in which the form's own rules are checked.
 */
package com.solmenix.fantasy.psl;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.solmenix.fantasy.psl.ui.activity.Home;
import com.solmenix.fantasy.psl.ui.activity.MainActivity;
import com.solmenix.fantasy.psl.ui.activity.SignUp;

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

/** Job: sign up with email (SignUp, from the login screen's link). */
public class SignUpTest extends AppTestBase {

    private static SignUp openFromTheLoginScreen() {
        // The link's intent is caught with nextStarted and used to start SignUp, so the form gets
        // the same extras a real launch would.
        tapText(start(MainActivity.class), R.string.sign_up);
        Intent link = nextStarted();
        assertEquals(SignUp.class.getName(), link.getComponent().getClassName());
        return start(SignUp.class, link);
    }

    private static void type(SignUp form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private static void fill(SignUp form, String username, String email, String country) {
        type(form, R.id.editText_first_name, "New Player");
        type(form, R.id.editTextUsername, username);
        type(form, R.id.editTextEmail, email);
        type(form, R.id.editTextPassword, PASSWORD);
        type(form, R.id.sign_up_con_password, PASSWORD);
        choose(form, country);
    }

    private static void choose(SignUp form, String country) {
        ((Spinner) form.findViewById(R.id.country)).setSelection(
                Arrays.asList(form.getResources().getStringArray(R.array.countries)).indexOf(country));
        // Idling the main looper lets the spinner's selection callback run before the register
        // button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String error(SignUp form, int id) {
        CharSequence error = ((EditText) form.findViewById(id)).getError();
        // Returns null when the field has no error, so tests can assert that a field passed.
        return error == null ? null : error.toString();
    }

    @Test
    public void aNewUserSignsUpAndReachesHome() {
        SignUp form = openFromTheLoginScreen();
        // A username with "error" in it is an ordinary one.
        String username = "error" + System.nanoTime();
        // Because the username is unique on every run, the server cannot reject it as already
        // taken.
        fill(form, username, username + "@example.com", "India");
        form.findViewById(R.id.buttonRegister).performClick();
        // awaitStarted waits for the intent the form fires once the server answers; on success the
        // form also finishes.
        Intent intent = awaitStarted();
        assertTrue(form.isFinishing());
        assertEquals("Welcome", ShadowToast.getTextOfLatestToast());

        // 0 is the default returned when the key is missing, so this shows a stored id and not a
        // missing one.
        assertTrue(prefs().getInt("user_id", 0) > 1);
        assertEquals(username + "@example.com", prefs().getString("email", ""));
        assertEquals(username, prefs().getString("name", ""));
        assertEquals("India", prefs().getString("country", ""));
        assertFalse(prefs().getString("token", "").isEmpty());
        // The intent's extras must match what was stored, so Home opens with the same user id and
        // token.
        assertEquals(prefs().getInt("user_id", 0), intent.getIntExtra("user_id", 0));
        assertEquals(prefs().getString("token", ""), intent.getStringExtra("token"));
        // A fresh sign-up sets how_to_play to 1 for Home.
        assertEquals(1, intent.getIntExtra("how_to_play", 0));

        Home home = start(Home.class, intent);
        View header = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals(username, ((TextView) header.findViewById(R.id.user_name)).getText().toString());

        // Clearing the stored login forces the next login through the server, which shows the new
        // account logs in with its email and comes back with its username.
        prefs().edit().clear().commit();
        assertEquals(username, logIn(username + "@example.com").getStringExtra("user_name"));
    }

    @Test
    public void aTakenEmailOrUsernameShowsTheServersMessage() {
        SignUp form = openFromTheLoginScreen();
        String username = "s" + System.nanoTime();
        // EMAIL already belongs to an account on the server, while the fresh username keeps the
        // username rule out of this first case.
        fill(form, username, EMAIL, "India");
        form.findViewById(R.id.buttonRegister).performClick();
        waitFor(() -> "The email has already been taken".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, form.findViewById(R.id.progressBar).getVisibility());

        fill(form, USERNAME, username + "@example.com", "India");
        form.findViewById(R.id.buttonRegister).performClick();
        waitFor(() -> "The username has already been taken".equals(ShadowToast.getTextOfLatestToast()));

        fill(form, USERNAME, EMAIL, "India");
        form.findViewById(R.id.buttonRegister).performClick();
        // When both are taken, the two messages are joined in this order with a space, a newline
        // and a space.
        waitFor(() -> "The email has already been taken \n The username has already been taken"
                .equals(ShadowToast.getTextOfLatestToast()));
        // After all three rejections nothing has been started and the form is still open.
        assertNull(nextStarted());
        assertFalse(form.isFinishing());
    }

    @Test
    public void aFailedSignUpUnblocksTheFormAndReportsItsOwnCode() {
        SignUp form = openFromTheLoginScreen();
        String username = "s" + System.nanoTime();
        fill(form, username, username + "@example.com", "India");
        // The first tap gets a 200 reply with the BUSY body; failTwice then checks that the form
        // unblocks and that each failure reports its own code.
        tapAnswered(form, R.id.buttonRegister, "/api/v1/register", answer(200, BUSY));
        failTwice(form, R.id.buttonRegister, "/api/v1/register");
    }

    @Test
    public void eachRuleShowsItsMessageAndNothingIsSent() {
        SignUp form = openFromTheLoginScreen();
        View register = form.findViewById(R.id.buttonRegister);
        // Each click fixes only the previous fault, so each assertion shows the next rule in line:
        // username, email, password, name, confirmation, country, then matching passwords.
        register.performClick();
        assertEquals(form.getString(R.string.for_empty_username), error(form, R.id.editTextUsername));
        type(form, R.id.editTextUsername, "two words");
        register.performClick();
        assertEquals(form.getString(R.string.for_spaces_username), error(form, R.id.editTextUsername));

        type(form, R.id.editTextUsername, "newplayer");
        register.performClick();
        assertEquals(form.getString(R.string.for_empty_email), error(form, R.id.editTextEmail));
        type(form, R.id.editTextEmail, "not-an-email");
        register.performClick();
        assertEquals(form.getString(R.string.for_invalid_email), error(form, R.id.editTextEmail));

        type(form, R.id.editTextEmail, "newplayer@example.com");
        register.performClick();
        assertEquals(form.getString(R.string.for_empty_password), error(form, R.id.editTextPassword));
        type(form, R.id.editTextPassword, "12345");
        register.performClick();
        // A five-character password fails the six-character minimum, and the form also says so in
        // a toast.
        assertEquals(form.getString(R.string.for_password_greater_6), error(form, R.id.editTextPassword));
        assertEquals("password contain min 6 digits", ShadowToast.getTextOfLatestToast());

        type(form, R.id.editTextPassword, PASSWORD);
        register.performClick();
        assertEquals(form.getString(R.string.for_empty_name), error(form, R.id.editText_first_name));

        type(form, R.id.editText_first_name, "New Player");
        register.performClick();
        assertEquals(form.getString(R.string.for_empty_password), error(form, R.id.sign_up_con_password));
        type(form, R.id.sign_up_con_password, "12345");
        register.performClick();
        assertEquals(form.getString(R.string.for_password_greater_6), error(form, R.id.sign_up_con_password));

        type(form, R.id.sign_up_con_password, PASSWORD);
        register.performClick();
        // A missing country is reported by a toast, not as a field error.
        assertEquals(form.getString(R.string.select_country), ShadowToast.getTextOfLatestToast());

        choose(form, "India");
        // The confirmation differs from the password only by a trailing 9.
        type(form, R.id.sign_up_con_password, PASSWORD + "9");
        register.performClick();
        assertEquals(form.getString(R.string.password_doesnt_match), ShadowToast.getTextOfLatestToast());

        // No progress shown and no intent started confirm that none of these attempts sent a
        // request.
        assertEquals(View.GONE, form.findViewById(R.id.progressBar).getVisibility());
        assertNull(nextStarted());
    }
}
