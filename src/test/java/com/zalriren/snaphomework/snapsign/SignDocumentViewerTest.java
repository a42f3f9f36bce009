/*
 * Drives a parent signing a SnapSign end to end. The teacher's side skips the screens: keep stores
 * a real page image in the backend's storage, and add_activity posts the SnapSign with that page's
 * URL. The parent then goes from home to the details screen, the page viewer, its dialog and the
 * signature pad. Robolectric does not hand results between screens, so the test passes each result
 * on by hand through the shadows. At the end the test checks the backend's signed flag and the
 * uploaded signed image. Both the current details screen and a freshly loaded home must open that
 * signed image instead of the teacher's page.
 */
package com.zalriren.snaphomework.snapsign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.models.SignImages;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.user_activity.ActivityDetailsScreen;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class SignDocumentViewerTest {

    /**
     * A parent opens a teacher's SnapSign, due in three days, from the home feed, taps its page,
     * signs it with a short stroke and sends it: the signed page is uploaded and the document
     * shows signed, also when the parent opens the SnapSign from the feed again.
     */
    @Test
    public void aParentSignsASnapSignDocument() throws Exception {
        SignedIn cls = SignedIn.newClass();
        int teacher = cls.as(3, "Meena Iyer").getUserID();
        // The page has to be a real stored JPEG, since the viewer loads it and the signed copy is
        // made from it.
        String page = keep("consent.jpg");
        // Three days ahead, so the details screen shows a countdown ("Days left") and not an
        // expired date.
        String due = LocalDate.now().plusDays(3).toString(); // as CreateSnapSignActivity sends it
        // The id returned under result.id is the activity's id, which later serves as both
        // activity_id and log_id.
        int log = SignedIn.ask("v4/activity/add_activity", "user_id", "" + teacher, "type", "8", "title", "Trip consent", "due_date", due,
                "grade_id][0", "" + cls.gradeId, "items][0][file][url", page, "items][0][file][file_name", "consent.jpg",
                "items][0][file][media_type", "1", "items][0][file][ext", "jpg").getJSONObject("result").getInt("id");
        int parent = cls.as(4, "Asha Rao").getUserID();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        Intent signedIn = new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class).putExtra("login", true);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, signedIn).setup().get();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(home, "Trip consent")));
        SignedIn.tap(home, "Trip consent");
        ActivityDetailsScreen details = Robolectric.buildActivity(ActivityDetailsScreen.class, SignedIn.nextScreen(home)).setup().get();

        // the document's page opens in the viewer
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(details, "1 Page")));
        assertTrue(SignedIn.shows(details, "Days left"));
        SignedIn.tap(details, "1 Page");
        Intent opened = SignedIn.nextScreen(details);
        SignDocumentViewer viewer = Robolectric.buildActivity(SignDocumentViewer.class, opened).setup().get();
        assertTrue(SignedIn.shows(viewer, "Page 1 of 1"));
        // The progress bar goes away once the page has loaded; touching earlier would hit a page
        // that is not there yet.
        assertTrue(SignedIn.waitFor(() -> viewer.findViewById(R.id.progressBar1).getVisibility() == View.GONE));
        // A down then an up with no move counts as a tap, which opens the dialog; the 500 ms idle
        // lets it show.
        touch(viewer.findViewById(R.id.preview), MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ShadowDialog.getLatestDialog().findViewById(R.id.signature).performClick();

        // a signature drawn on the pad, a single short stroke, goes on the page
        Intent padIntent = SignedIn.nextScreen(viewer);
        SignatureActivity pad = Robolectric.buildActivity(SignatureActivity.class, padIntent).setup().get();
        // Down, one move and up make a single stroke 40 pixels long.
        touch(pad.findViewById(R.id.signaturePadView1), MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
        pad.findViewById(R.id.done).performClick();
        // Passes the pad's result back to the viewer, which puts the signature on the page.
        Shadows.shadowOf(viewer).receiveResult(padIntent, Shadows.shadowOf(pad).getResultCode(), Shadows.shadowOf(pad).getResultIntent());
        viewer.findViewById(R.id.done).performClick();
        assertTrue(SignedIn.waitFor(viewer::isFinishing));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(viewer).getResultCode());
        // The viewer's own result intent goes to the details screen under the same intent that
        // opened the viewer.
        Shadows.shadowOf(details).receiveResult(opened, Activity.RESULT_OK, Shadows.shadowOf(viewer).getResultIntent());

        // the document shows signed, and opens as the signed page that was uploaded
        assertTrue(SignedIn.waitFor(() -> details.findViewById(R.id.checked).isShown()));
        JSONObject stored = SignedIn.ask("v4/notes/activity_details", "user_id", "" + parent, "activity_id", "" + log);
        assertEquals(1, stored.getJSONObject("result").getInt("is_signed"));
        // The path is the first signed image of the first parent in the teacher's list of signers.
        String signedPage = SignedIn.ask(ServerConfig.Companion.getGETSIGNEDUSER(), "user_id", "" + teacher, "log_id", "" + log)
                .getJSONObject("result").getJSONArray("SignedParents").getJSONObject(0).getJSONObject("Parent")
                .getJSONArray("signedImages").getJSONObject(0).getString("image_path");
        // The signed page must be a new upload in storage, not the teacher's original URL.
        assertTrue(signedPage, signedPage.startsWith(BackendServer.baseUrl() + "files/") && !signedPage.equals(page));
        SignedIn.tap(details, "1 Page");
        // The page list travels as SignImages under MediaListKey, so the details screen now offers
        // the signed copy.
        ArrayList<SignImages> shown = SignedIn.nextScreen(details).getParcelableArrayListExtra("MediaListKey");
        assertEquals(signedPage, shown.get(0).image_path);

        // opened from the feed again, the document is signed and opens as its signed page
        HomeScreen later = Robolectric.buildActivity(HomeScreen.class, signedIn).setup().get();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(later, "Trip consent")));
        SignedIn.tap(later, "Trip consent");
        ActivityDetailsScreen again = Robolectric.buildActivity(ActivityDetailsScreen.class, SignedIn.nextScreen(later)).setup().get();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(again, "1 Page")));
        assertTrue(again.findViewById(R.id.checked).isShown());
        SignedIn.tap(again, "1 Page");
        Intent reopened = SignedIn.nextScreen(again);
        // The viewer is now told the document is already signed.
        assertEquals(1, reopened.getIntExtra("is_signed", 0));
        assertEquals(signedPage, reopened.<SignImages>getParcelableArrayListExtra("MediaListKey").get(0).image_path);
    }

    /** A page as the teacher's upload leaves it in the storage. */
    private static String keep(String name) throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A blank 300 by 400 image encoded as JPEG in memory.
        ImageIO.write(new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        String url = BackendServer.baseUrl() + "files/pages/" + name;
        Request put = new Request.Builder().url(url).put(RequestBody.create(jpeg.toByteArray(), MediaType.get("image/jpeg"))).build();
        // The PUT stores the bytes at the URL the test returns; closing the response frees the
        // connection.
        new OkHttpClient().newCall(put).execute().close();
        return url;
    }

    /** A finger on the view's middle; it moves a little on each ACTION_MOVE. */
    private static void touch(View view, int... actions) {
        // Every event shares this down time, so the view sees them as one gesture.
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        for (int action : actions) {
            // x moves before the event is sent, so in a 200 pixel wide view a down, move, up
            // sequence gives 100, 140, 140.
            x += action == MotionEvent.ACTION_MOVE ? 40 : 0;
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
        }
    }
}
