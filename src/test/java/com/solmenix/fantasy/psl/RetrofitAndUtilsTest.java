package com.solmenix.fantasy.psl;

import android.view.View;
import android.view.WindowManager;

import com.solmenix.fantasy.psl.ui.activity.MyProfile;
import com.solmenix.fantasy.psl.utils.CheckNetwork;

import org.junit.Test;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;

public class RetrofitAndUtilsTest extends AppTestBase {

    @Test
    public void anHttpErrorOnLoadingTheProfileEndsTheWaitInsteadOfCrashing() {
        server.createContext("/api/v2/show", exchange -> {
            byte[] body = "{\"message\":\"Unauthenticated.\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(401, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        try {
            prefs().edit().putString("token", "expired").commit();
            MyProfile profile = start(MyProfile.class);
            waitFor(() -> profile.findViewById(R.id.progressBar).getVisibility() == View.GONE);
            assertEquals(0, profile.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } finally {
            server.removeContext("/api/v2/show");
        }
    }

    @Test
    public void theFlagLookupGivesThePakistanFlagForPakistanOnly() {
        assertEquals("https://countryflags.io/PK/shiny/64.png", CheckNetwork.set_flag("Pakistan"));
        assertEquals("", CheckNetwork.set_flag("West Indies"));
    }
}
