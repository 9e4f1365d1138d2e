/*
 * Exercises the profile screens against the test server: MyProfile reached through Home's drawer,
 * its Edit button that turns into Save, the country and picture pickers, and EditProfile's
 * username field. A save is checked end to end through the values stored in preferences, the Home
 * intent it starts, and the profile loaded again from the server. Failure answers come from
 * tapAnswered or from a context added to the server. The tests check the toast, the button label,
 * and that the screen no longer blocks input. Picture choices are fed through Robolectric's
 * content-resolver and activity-result shadows, with AsyncTasks run inline.
 */
package com.solmenix.fantasy.psl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmenix.fantasy.psl.ui.activity.EditProfile;
import com.solmenix.fantasy.psl.ui.activity.Home;
import com.solmenix.fantasy.psl.ui.activity.MyProfile;
import com.sun.net.httpserver.HttpExchange;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import static com.solmenix.fantasy.psl.StartAndLoginTest.tapAnswered;
import static com.solmenix.fantasy.psl.StartAndLoginTest.unblocked;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs: view the profile (MyProfile, from Home's drawer) and edit it in place. */
public class ProfileTest extends AppTestBase {

    /** Opens MyProfile as a logged-in user does, and waits until it has loaded. */
    private static MyProfile openProfile(String email) {
        // Logging in supplies the Home intent, and the drawer item is fired through its menu. The
        // profile counts as loaded once its progress bar is gone.
        Home home = start(Home.class, logIn(email));
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.my_profile, 0);
        Intent intent = nextStarted();
        assertEquals(MyProfile.class.getName(), intent.getComponent().getClassName());
        MyProfile profile = start(MyProfile.class, intent);
        waitFor(() -> profile.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return profile;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs everything queued on the paused main looper, such as dialog dismissals and posted
        // UI updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the picture (in edit mode), chooses From Gallery, and returns the gallery request. */
    private static ShadowActivity.IntentForResult openGallery(MyProfile profile) {
        profile.findViewById(R.id.profile_image).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        idle();
        // The gallery action is checked on the started intent. The for-result record is then taken
        // from the shadow, because receiveResult needs its request code.
        assertEquals(Intent.ACTION_GET_CONTENT, nextStarted().getAction());
        return shadowOf(profile).getNextStartedActivityForResult();
    }

    @Test
    public void theProfileShowsWhatTheServerHolds() throws Exception {
        // newUser gives a fresh username; the account's email is that name at example.com.
        String username = newUser();
        MyProfile profile = openProfile(username + "@example.com");
        assertEquals(username, text(profile, R.id.profile_username));
        assertEquals(username + "@example.com", text(profile, R.id.profile_email));
        assertEquals("New User", text(profile, R.id.profile_name));
        assertEquals("Pakistan", text(profile, R.id.profile_country));
        assertEquals(profile.getString(R.string.edit), text(profile, R.id.buttonEdit));
        // In view mode the name field is disabled.
        assertFalse(profile.findViewById(R.id.profile_name).isEnabled());

        // A 500 on the show endpoint must still release the screen's block. The context is removed
        // in finally so later profile loads get the normal answer.
        server.createContext("/api/v2/show", answer(500, "{}"));
        try {
            MyProfile failed = start(MyProfile.class);
            waitFor(() -> unblocked(failed));
        } finally {
            server.removeContext("/api/v2/show");
        }
    }

    @Test
    public void editingSavesNameUsernameCountryAndPicture() throws Exception {
        String username = newUser(), edited = username + "x";
        MyProfile profile = openProfile(username + "@example.com");
        Button edit = profile.findViewById(R.id.buttonEdit);
        edit.performClick();
        // The first tap switches to edit mode, shown by the Save label; the second tap further
        // down saves.
        assertEquals(profile.getString(R.string.save), edit.getText().toString());
        ((EditText) profile.findViewById(R.id.profile_name)).setText("Edited Name");
        ((EditText) profile.findViewById(R.id.profile_username)).setText(edited);

        profile.findViewById(R.id.countryLayout).performClick();
        // The index comes from the countries array, so the test does not depend on where India
        // sits in it.
        String[] countries = profile.getResources().getStringArray(R.array.countries);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView()
                .performItemClick(null, Arrays.asList(countries).indexOf("India"), 0);
        idle();
        assertEquals("India", text(profile, R.id.profile_country));

        // Choose From Gallery: the gallery answers with a picture's content URI.
        ShadowActivity.IntentForResult gallery = openGallery(profile);
        assertEquals("image/*", gallery.intent.getType());
        Bitmap picked = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picked.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The registered stream holds an 8 by 8 blue PNG, so the bitmap shown after the result
        // must be 8 pixels wide.
        shadowOf(profile.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // AsyncTasks now run inline on the calling thread, so the picture is decoded before idle
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(profile).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
        Bitmap shown = ((BitmapDrawable) ((ImageView) profile.findViewById(R.id.profile_image)).getDrawable()).getBitmap();
        assertEquals(8, shown.getWidth());

        edit.performClick();
        Intent home = awaitStarted();
        assertEquals(Home.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP makes Home replace any copy of itself already on the back stack instead of
        // stacking a new one.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(profile.isFinishing());
        assertEquals(edited, home.getStringExtra("user_name"));
        assertEquals(edited, prefs().getString("name", ""));
        assertEquals("Edited Name", prefs().getString("your_name", ""));
        assertEquals("India", prefs().getString("country", ""));
        String pictureUrl = prefs().getString("user_pic", "");
        // The uploaded picture's URL is stored and also passed to Home, and its path follows the
        // images/users/<digits>-Image<digits>.png pattern.
        assertTrue(pictureUrl.matches(".*/images/users/\\d+-Image\\d+\\.png"));
        assertEquals(pictureUrl, home.getStringExtra("pic_url"));
        // The stored file must equal the shown bitmap compressed as PNG at quality 100, byte for
        // byte, so the upload is exactly that encoding.
        try (InputStream stored = new URL(pictureUrl).openStream()) {
            ByteArrayOutputStream sent = new ByteArrayOutputStream();
            shown.compress(Bitmap.CompressFormat.PNG, 100, sent);
            assertArrayEquals(sent.toByteArray(), stored.readAllBytes());
        }

        // The stand-in holds them: the profile shows them when opened again.
        MyProfile again = start(MyProfile.class);
        waitFor(() -> again.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(edited, text(again, R.id.profile_username));
        assertEquals("Edited Name", text(again, R.id.profile_name));
        assertEquals("India", text(again, R.id.profile_country));
    }

    @Test
    public void aPickedPicturesStreamIsClosedAndAMissingOneSaysSo() throws Exception {
        MyProfile profile = openProfile(newUser() + "@example.com");
        profile.findViewById(R.id.buttonEdit).performClick();
        // A one-element array lets the anonymous stream record its close from inside the override.
        boolean[] closed = {false};
        Uri picture = Uri.parse("content://media/external/images/media/8");
        // The bytes are not a real image; the check is only that the stream is closed after
        // reading.
        shadowOf(profile.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream("png".getBytes()) {
            @Override
            public void close() {
                closed[0] = true;
            }
        });
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(profile).receiveResult(openGallery(profile).intent, Activity.RESULT_OK, new Intent().setData(picture));
        idle();
        assertTrue(closed[0]);

        // A file URI to a path that does not exist makes the resolver throw FileNotFoundException.
        // The app toasts the exception text, which starts with the class name.
        Uri missing = Uri.fromFile(new File("target/no-such-picture.png"));
        shadowOf(profile).receiveResult(openGallery(profile).intent, Activity.RESULT_OK, new Intent().setData(missing));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("java.io.FileNotFoundException"));
    }

    @Test
    public void aSaveKeepsTheNewestTokenAndAFailedSaveSaysSo() throws Exception {
        MyProfile profile = openProfile(newUser() + "@example.com");
        Button edit = profile.findViewById(R.id.buttonEdit);
        edit.performClick();
        // Closing the exchange without a response makes the request fail. The toast starts with
        // server_error, and the screen stays in edit mode, so the next tap saves again.
        tapAnswered(profile, R.id.buttonEdit, "/api/v2/update", HttpExchange::close);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(profile.getString(R.string.server_error)));
        assertEquals(profile.getString(R.string.save), edit.getText().toString());
        tapAnswered(profile, R.id.buttonEdit, "/api/v2/update", answer(500, "{}"));
        // For a 500, the HTTP status line is appended after the server_error text.
        assertEquals(profile.getString(R.string.server_error) + "HTTP 500 Internal Server Error", ShadowToast.getTextOfLatestToast());

        // A new token without the user: saved, and the screen is back in view mode.
        tapAnswered(profile, R.id.buttonEdit, "/api/v2/update",
                answer(200, "{\"status_code\":\"200\",\"token\":\"new-token\"}"));
        assertEquals(profile.getString(R.string.edit), edit.getText().toString());
        assertEquals("new-token", prefs().getString("token", ""));

        // The user without a token: the stored token stays.
        edit.performClick();
        tapAnswered(profile, R.id.buttonEdit, "/api/v2/update",
                answer(200, "{\"status_code\":\"200\",\"user\":{\"id_user\":9,\"username\":\"renamed\"}}"));
        Intent home = awaitStarted();
        assertEquals("renamed", prefs().getString("name", ""));
        assertEquals("new-token", prefs().getString("token", ""));
        // Home receives the stored token, since this answer carried none.
        assertEquals("new-token", home.getStringExtra("token"));
    }

    /** EditProfile, as opened with the user's name and token. */
    private static EditProfile openEditProfile(String username, String token) {
        // The screen takes the username through user_text and the session through token.
        return start(EditProfile.class, new Intent(app(), EditProfile.class).putExtra("user_text", username).putExtra("token", token));
    }

    @Test
    public void editProfileSavesOnTheServerAndAnExpiredSessionUnblocksIt() throws Exception {
        String username = newUser();
        EditProfile screen = openEditProfile(username, logIn(username + "@example.com").getStringExtra("token"));
        EditText name = screen.findViewById(R.id.editProfileUsername);
        // -1 means not measured yet; the count is taken after the first save.
        long threads = -1;
        for (String suffix : Arrays.asList("a", "b", "c")) {
            name.setText(username + suffix);
            screen.findViewById(R.id.buttonEdit).performClick();
            // Each save must unblock the screen before the next name is typed.
            waitFor(() -> unblocked(screen));
            // The first save makes the shared request queue; the next ones add no threads.
            threads = threads < 0 ? volleyThreads() : threads;
        }
        assertEquals(threads, volleyThreads());
        MyProfile profile = start(MyProfile.class);
        waitFor(() -> profile.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        // Only the last of the three names, with suffix c, is left on the server.
        assertEquals(username + "c", text(profile, R.id.profile_username));

        EditProfile expired = openEditProfile(username, "expired-token");
        expired.findViewById(R.id.buttonEdit).performClick();
        waitFor(() -> unblocked(expired));
        // An expired token unblocks the screen but leaves it open.
        assertFalse(expired.isFinishing());
    }

    @Test
    public void aBlankNameAndAUsernameWithASpaceShowTheirMessages() {
        MyProfile profile = openProfile(EMAIL);
        Button edit = profile.findViewById(R.id.buttonEdit);
        EditText name = profile.findViewById(R.id.profile_name), username = profile.findViewById(R.id.profile_username);
        edit.performClick();
        // A name of whitespace only counts as blank.
        name.setText("  ");
        edit.performClick();
        assertEquals(profile.getString(R.string.name_not_blank), ShadowToast.getTextOfLatestToast());
        name.setText("Demo User");
        username.setText("");
        edit.performClick();
        assertEquals(profile.getString(R.string.user_name_not_blank), ShadowToast.getTextOfLatestToast());
        username.setText("two words");
        edit.performClick();
        assertEquals(profile.getString(R.string.user_name_space_msg), ShadowToast.getTextOfLatestToast());
        // After all three refusals the screen is still in edit mode, shows no progress and has
        // started nothing.
        assertEquals(profile.getString(R.string.save), edit.getText().toString());
        assertEquals(View.GONE, profile.findViewById(R.id.progressBar).getVisibility());
        assertNull(nextStarted());
    }
}
