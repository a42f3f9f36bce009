/*
 * Drives a teacher posting a SnapSign through the real screens under Robolectric, against the test
 * backend. Home's create menu opens the create screen, which starts the scanner, then the title
 * and message screen, then the page list screen. The test builds each of those screens itself and
 * hands its result back through the create screen's shadow. It then picks the class, posts, and
 * checks that the parent's feed on the backend has the SnapSign and that the parent's own home
 * shows it. The class from SignedIn.newClass is shared by all steps, and the signed-in user
 * changes from teacher to parent near the end.
 */
package com.zalriren.snaphomework.snapsign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.create_activtiy.AddMorePage;
import com.zalriren.snaphomework.create_activtiy.CreateActivityTest;
import com.zalriren.snaphomework.create_activtiy.SnapPaySignWriteMessage;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.scanlibrary.ScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class CreateSnapSignTest {

    /**
     * A teacher taps SnapSign in home's create menu: the scanner's page gets its title and message,
     * the page is kept, the class chosen and the SnapSign posted; the class's parent finds it at home.
     */
    @Test
    public void aTeachersSnapSignReachesTheClassesParents() throws Exception {
        SignedIn cls = SignedIn.newClass();
        // The parent's id and login name are kept for the feed check and for signing in as the
        // parent at the end.
        com.zalriren.snaphomework.preferences.UserInfo asha = cls.as(4, "Asha Rao");
        int parent = asha.getUserID();
        String parentEmail = asha.getLoginUsername();
        cls.as(3, "Meena Iyer");
        CreateActivityTest.postingWorks();
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.ACCESS_MEDIA_LOCATION);
        // A real 64 by 48 JPEG in the app's cache; the scanner's result points at it as the
        // scanned page through a file Uri.
        File page = new File(app.getCacheDir(), "consent.jpg");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", page);

        // This intent, with its login extra, is built again later for the parent's home.
        Intent signedIn = new Intent(app, HomeScreen.class).putExtra("login", true);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, signedIn).setup().get();
        // Home takes no tap in its first second, so the looper is idled past it before SnapSign is
        // tapped.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.findViewById(R.id.snapsign).performClick();
        Intent opened = SignedIn.nextScreen(home);
        assertEquals(CreateSnapSignActivity.class.getName(), opened.getComponent().getClassName());
        CreateSnapSignActivity create = Robolectric.buildActivity(CreateSnapSignActivity.class, opened).setup().get();
        // the scanner opens once the camera's zoom ends, and hands back the scanned page
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowActivity shadow = Shadows.shadowOf(create);
        // Each call takes the next activity the create screen started for a result, so the order
        // of scanner, message screen and page list matters.
        Intent scan = shadow.getNextStartedActivityForResult().intent;
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner is not run; its success is faked with the JPEG type and the file's Uri under
        // the scannedResult extra.
        shadow.receiveResult(scan, Activity.RESULT_OK, new Intent().setType("image/jpeg").putExtra("scannedResult", Uri.fromFile(page)));

        Intent write = shadow.getNextStartedActivityForResult().intent;
        SnapPaySignWriteMessage message = Robolectric.buildActivity(SnapPaySignWriteMessage.class, write).setup().get();
        ((EditText) message.findViewById(R.id.title)).setText("Trip consent form");
        ((EditText) message.findViewById(R.id.txtMsg)).setText("Please sign by Friday");
        message.findViewById(R.id.done).performClick();
        // The message screen's own result code and intent are passed back, so the create screen
        // gets exactly what that screen set.
        shadow.receiveResult(write, Shadows.shadowOf(message).getResultCode(), Shadows.shadowOf(message).getResultIntent());
        Intent pages = shadow.getNextStartedActivityForResult().intent;
        AddMorePage more = Robolectric.buildActivity(AddMorePage.class, pages).setup().get();
        // Done is tapped with no page added, keeping the single scanned page.
        more.findViewById(R.id.done).performClick();
        shadow.receiveResult(pages, Shadows.shadowOf(more).getResultCode(), Shadows.shadowOf(more).getResultIntent());

        assertTrue(SignedIn.shows(create, "Trip consent form") && SignedIn.shows(create, "Please sign by Friday"));
        // Any subject picker or amount field would mean the create screen laid out another kind of
        // post.
        assertFalse("no fields of other forms", SignedIn.shows(create, "Select subject") || create.findViewById(R.id.amount).isShown());
        SignedIn.tap(create, "Class 3");
        create.findViewById(R.id.done).performClick();
        // A finishing screen is how the post's success shows here; the backend is checked next.
        assertTrue(create.isFinishing());

        // posted with its page as a document to sign
        assertTrue(SignedIn.waitFor(() -> feed(parent).contains("\"log_type\":8")));
        // Signs in as the parent so that a home built from the same intent loads the parent's
        // feed.
        SignedIn.signIn(parentEmail);
        HomeScreen parentHome = Robolectric.buildActivity(HomeScreen.class, signedIn).setup().get();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(parentHome, "Trip consent form")));
    }

    /**
     * Wraps checked exceptions in AssertionError so the call can sit inside the waitFor lambdas.
     */
    private static String feed(int userId) {
        try {
            return SignedIn.ask("v4/notes/activity", "user_id", "" + userId).toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
