/*
 * Drives a teacher's class update with a Dropbox attachment from start to finish. It creates a
 * school with "sw_storage" set to 1, signs in a parent and then a teacher, and seeds one Dropbox
 * file on the backend. The picker is then taken through Dropbox sign-in, file choice and posting.
 * The parent's feed is read from the backend, and the file's shared link is fetched to check its
 * bytes. browse acts as the browser by reading one redirect by hand, and feed wraps the feed
 * request so it can be polled.
 */
package com.zalriren.snaphomework.dropbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.dropbox.core.android.AuthActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.create_activtiy.ClassUpdate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DropboxFileSelectionTest {

    @Test
    public void aFilePickedFromDropboxIsPostedWithAClassUpdate() throws Exception {
        SignedIn school = SignedIn.newClass("sw_storage", 1);
        // The parent's id is kept only for the feed queries at the end.
        int parent = school.as(4, "Meera Parent").getUserID();
        school.as(3, "Asha Teacher");
        BackendServer.add("dropbox_files", Map.of("account", "asha@example.com", "path", "/Worksheet 4.pdf",
                "content", "Fractions: 1/2 + 1/4"));

        ClassUpdate update = ClassUpdate.open();
        ActivityController<DropboxFileSelection> picker = update.pick(R.id.dropbox, DropboxFileSelection.class);
        // signing in: Dropbox's auth screen opens its web sign-in in the browser, which comes back
        // to the auth screen with the token; the picker then lists the account's files
        ShadowActivity pickerShadow = Shadows.shadowOf(picker.get());
        ActivityController<AuthActivity> auth = Robolectric.buildActivity(AuthActivity.class, pickerShadow.getNextStartedActivity()).setup();
        ShadowActivity authShadow = Shadows.shadowOf(auth.get());
        // The auth screen starts the browser intent only after setup, so the test polls for it
        // before taking it.
        assertTrue(SignedIn.waitFor(() -> authShadow.peekNextStartedActivity() != null));
        // Handing the redirect address back as a VIEW intent plays the browser's return to the
        // app, after which the auth screen must be finishing.
        auth.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(browse(authShadow.getNextStartedActivity()))));
        assertTrue(auth.get().isFinishing());
        // Pausing and resuming the picker replays its return from the auth screen.
        picker.pause().resume();

        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(picker.get(), "Worksheet 4.pdf")));
        SignedIn.tap(picker.get(), "Worksheet 4.pdf");
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(picker.get(), "Done")));
        SignedIn.tap(picker.get(), "Done");
        update.post(picker.get(), "Practice sheet", "Class 3");

        // the parent finds the update in the feed with the file's shared link, which opens the file
        assertTrue(SignedIn.waitFor(() -> feed(parent).contains("Practice sheet")));
        // The feed JSON escapes slashes as \/, so they are unescaped before matching the first
        // quoted http address that holds the file name with its space encoded as %20.
        Matcher link = Pattern.compile("\"(http[^\"]*Worksheet%204\\.pdf[^\"]*)\"").matcher(feed(parent).replace("\\/", "/"));
        // On failure, the whole feed becomes the assertion message.
        assertTrue(feed(parent), link.find());
        try (InputStream in = new URL(link.group(1)).openStream()) {
            assertEquals("Fractions: 1/2 + 1/4", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * The browser: opens the address, Dropbox's web host reached at the same setting as the app's
     * Dropbox client, and gives the address it is sent on to.
     */
    private static String browse(Intent view) throws Exception {
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        Uri page = view.getData();
        // substring(1) drops the path's leading slash before it is appended to the configured
        // Dropbox base address.
        HttpURLConnection c = (HttpURLConnection) new URL(ServerConfig.Companion.getDROPBOX_URL()
                + page.getEncodedPath().substring(1) + "?" + page.getEncodedQuery()).openConnection();
        // Redirects are turned off so the 302 and its Location header can be read instead of
        // followed.
        c.setInstanceFollowRedirects(false);
        assertEquals(302, c.getResponseCode());
        String location = c.getHeaderField("Location");
        assertNotNull(location);
        return location;
    }

    private static String feed(int userId) {
        try {
            // Any failure is rethrown as an AssertionError, so feed needs no throws clause and can
            // be called inside waitFor's lambda.
            return SignedIn.ask("v4/notes/activity", "user_id", "" + userId).toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
