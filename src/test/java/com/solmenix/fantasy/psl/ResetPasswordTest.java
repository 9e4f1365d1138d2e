/*
 * Tests the password-reset screen: reaching it from the login screen's link, a successful request
 * that closes it, a success followed by two failures that leave it open, and an empty address that
 * is rejected before anything is sent.
 */
package com.solmenix.fantasy.psl;

import android.content.Intent;
import android.widget.EditText;

import com.solmenix.fantasy.psl.ui.activity.MainActivity;
import com.solmenix.fantasy.psl.ui.activity.ResetPassword;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.solmenix.fantasy.psl.StartAndLoginTest.failTwice;
import static com.solmenix.fantasy.psl.StartAndLoginTest.tapAnswered;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ResetPasswordTest extends AppTestBase {

    @Test
    public void knownEmailGetsTheSuccessMessageAndTheScreenCloses() {
        // The link's intent is caught with nextStarted and then used to start ResetPassword, so
        // the screen gets the same extras a real launch would.
        tapText(start(MainActivity.class), R.string.forgot_password);
        Intent link = nextStarted();
        assertEquals(ResetPassword.class.getName(), link.getComponent().getClassName());
        ResetPassword screen = start(ResetPassword.class, link);
        ((EditText) screen.findViewById(R.id.editTextEmail)).setText(EMAIL);
        screen.findViewById(R.id.buttonRegister).performClick();
        // The request completes off the main thread, so the test polls until the screen finishes
        // rather than asserting right after the click.
        waitFor(screen::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("e-mailed"));
    }

    @Test
    public void aSuccessWithTheUserUnblocksTheScreenAndFailuresReportTheirOwnCode() {
        ResetPassword screen = start(ResetPassword.class);
        ((EditText) screen.findViewById(R.id.editTextEmail)).setText(EMAIL);
        // tapAnswered serves exactly this body on the reset path, so the toast must repeat the
        // server's success text word for word.
        tapAnswered(screen, R.id.buttonRegister, "/password/email", answer(200, "{\"success\":\"We have e-mailed your password reset link!\",\"user\":{\"email\":\""
                + EMAIL + "\"}}"));
        assertEquals("We have e-mailed your password reset link!", ShadowToast.getTextOfLatestToast());
        // The same screen then takes two failing requests, which only works if the earlier success
        // left it unblocked; it must still be open afterwards.
        failTwice(screen, R.id.buttonRegister, "/password/email");
        assertFalse(screen.isFinishing());
    }

    @Test
    public void emptyEmailShowsItsErrorAndSendsNothing() {
        ResetPassword screen = start(ResetPassword.class);
        EditText email = screen.findViewById(R.id.editTextEmail);
        // With no address typed, the field shows its error and no request starts, so the screen
        // stays open.
        screen.findViewById(R.id.buttonRegister).performClick();
        assertEquals("Please enter your Email.", email.getError().toString());
        assertFalse(screen.isFinishing());
    }
}
