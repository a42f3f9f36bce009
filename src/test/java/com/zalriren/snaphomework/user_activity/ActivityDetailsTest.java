/*
 * Runs user flows around ActivityDetailsScreen under Robolectric, with backend calls made through
 * SignedIn.ask and SignedIn.openDetails opening a post by title. Each test seeds a class, posts an
 * activity straight through the add_activity endpoint as a teacher, and acts on the post as the
 * user it makes next. It then checks the screen or the backend's stored details. The flows cover
 * clapping, reporting a broken photo and re-uploading it, opening a SnapSign document, and naming
 * a child when prompted. Where one screen returns to another, the test delivers the result itself
 * with receiveResult.
 */
package com.zalriren.snaphomework.user_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.admissionno.ReportMediaDialogFragment;
import com.zalriren.snaphomework.create_activtiy.CreateActivityTest;
import com.zalriren.snaphomework.create_activtiy.ReUploadMedia;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.scanlibrary.ScanActivity;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.utils.MD5;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityDetailsTest {

    /** From the home feed a parent opens the homework, claps for it: the clap is shown and the backend counts it. */
    @Test
    public void aParentClapsForHomework() throws Exception {
        SignedIn cls = SignedIn.newClass();
        int teacher = cls.as(3, "Meena Iyer").getUserID();
        // The post is created directly on the backend. The id in result.id is what liked() queries
        // later.
        int log = SignedIn.ask("v4/activity/add_activity", "user_id", "" + teacher, "type", "1", "title", "Bring your atlas",
                "grade_id][0", "" + cls.gradeId).getJSONObject("result").getInt("id");
        int parent = cls.as(4, "Asha Rao").getUserID();
        Intent signedIn = new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class).putExtra("login", true);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, signedIn).setup().get();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(home, "Bring your atlas")));
        // Opening the post from the home feed checks that the feed links to the details screen.
        SignedIn.tap(home, "Bring your atlas");
        Intent opened = SignedIn.nextScreen(home);
        assertEquals(ActivityDetailsScreen.class.getName(), opened.getComponent().getClassName());

        ActivityDetailsScreen details = Robolectric.buildActivity(ActivityDetailsScreen.class, opened).setup().get();
        View clap = details.findViewById(R.id.ivClap);
        clap.performClick();
        // isSelected is checked right after the click. The backend count is polled separately,
        // since the server call completes later.
        assertTrue("the clap shows as given", clap.isSelected());
        assertTrue(SignedIn.waitFor(() -> liked(parent, log)));
    }

    /**
     * A parent reports a post's photo as broken; the teacher who posted it opens the post, sees
     * the report and its reason, and uploads a new photo: the post links it and the report is closed.
     */
    @Test
    public void aParentReportsABrokenPhotoAndTheTeacherUploadsItAgain() throws Exception {
        SignedIn cls = SignedIn.newClass("sw_storage", 1);
        UserInfo teacherInfo = cls.as(3, "Meena Iyer");
        String teacherEmail = teacherInfo.getLoginUsername();
        int teacher = teacherInfo.getUserID();
        // The post carries one jpg item under the storage URL. This gives the parent a photo to
        // report and the teacher one to re-upload.
        int log = SignedIn.ask("v4/activity/add_activity", "user_id", "" + teacher, "type", "1", "title", "Our field trip",
                "grade_id][0", "" + cls.gradeId, "items][0][file][url", ServerConfig.Companion.getSTORAGE_URL() + "snaphw/old.jpg", "items][0][file][media_type", "1",
                "items][0][file][ext", "jpg").getJSONObject("result").getInt("id");

        cls.as(4, "Asha Rao");
        // The teacher's email is kept before this switch so she can sign in again later.
        ActivityDetailsScreen details = SignedIn.openDetails("Our field trip");
        SignedIn.tap(details, details.getString(R.string.report_broken_media_caps));
        // The fragment is found by its class name used as the tag. Its view exists only after it
        // is created, so both conditions are polled.
        assertTrue(SignedIn.waitFor(() -> reportDialog(details) != null && reportDialog(details).getView() != null));
        ReportMediaDialogFragment report = reportDialog(details);
        ListView reasons = report.getView().findViewById(android.R.id.list);
        // Picks the first reason in the list. The teacher's screen later quotes it as 'Image not
        // clear/blurry'.
        reasons.performItemClick(reasons.getChildAt(0), 0, 0);
        SignedIn.tap(report.getView(), "Report");
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(details, "The teacher is told")));
        // Moves the main looper clock forward six seconds before checking that the screen shows
        // Reported.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(SignedIn.shows(details, "Reported"));

        SignedIn.signIn(teacherEmail);
        ActivityDetailsScreen mine = SignedIn.openDetails("Our field trip");
        // The teacher's copy of the post must quote the reason the parent picked.
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(mine, "for this reason 'Image not clear/blurry'")));
        SignedIn.tap(mine, mine.getString(R.string.reupload_media));
        Intent toReUpload = SignedIn.nextScreen(mine);
        assertEquals(ReUploadMedia.class.getName(), toReUpload.getComponent().getClassName());
        CreateActivityTest.postingWorks();
        ReUploadMedia reUpload = Robolectric.buildActivity(ReUploadMedia.class, toReUpload).setup().get();
        // Camera, audio and media-read permissions are granted before the first tile is tapped.
        // The assertion that follows expects the tap to start ScanActivity.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        RecyclerView tiles = reUpload.findViewById(R.id.mRecyclerView);
        tiles.getChildAt(0).findViewById(R.id.thumbImage).performClick();
        Intent toScan = Shadows.shadowOf(reUpload).getNextStartedActivityForResult().intent;
        assertEquals(ScanActivity.class.getName(), toScan.getComponent().getClassName());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "trip.jpg");
        // A 64 by 48 black JPEG is written to the cache directory. Its file Uri is returned as the
        // scan result under scannedResult, with type image/jpeg.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        Shadows.shadowOf(reUpload).receiveResult(toScan, Activity.RESULT_OK, new Intent().setType("image/jpeg")
                .putExtra("scannedResult", Uri.fromFile(photo)));
        reUpload.findViewById(R.id.done).performClick();
        assertTrue(SignedIn.waitFor(reUpload::isFinishing));
        // RESULT_OK from the re-upload screen goes back to the details screen, which must then
        // finish.
        Shadows.shadowOf(mine).receiveResult(toReUpload, Activity.RESULT_OK, Shadows.shadowOf(reUpload).getResultIntent());
        assertTrue(mine.isFinishing());
        // Read back as the teacher, the post must have activity_report 0 and two LogMedia entries.
        // The first entry's media_name must end in _0.jpg.
        JSONObject post = SignedIn.ask("v4/notes/activity_details", "user_id", "" + teacher, "activity_id", "" + log)
                .getJSONObject("result");
        assertEquals(0, post.getInt("activity_report"));
        assertEquals(2, post.getJSONArray("LogMedia").length());
        assertTrue(post.toString(), post.getJSONArray("LogMedia").getJSONObject(0).getString("media_name").endsWith("_0.jpg"));
    }

    /**
     * A teacher opens her SnapSign: the document to sign shows, with none of the rows the screen
     * keeps for other cases (pay, a reported photo's re-upload, a blocked commenter's notice).
     */
    @Test
    public void aTeacherOpensHerSnapSign() throws Exception {
        SignedIn cls = SignedIn.newClass();
        int teacher = cls.as(3, "Meena Iyer").getUserID();
        // The due date is today plus three days, computed when the test runs.
        SignedIn.ask("v4/activity/add_activity", "user_id", "" + teacher, "type", "8", "title", "Trip consent",
                "due_date", LocalDate.now().plusDays(3).toString(), "grade_id][0", "" + cls.gradeId,
                "items][0][file][url", ServerConfig.Companion.getSTORAGE_URL() + "snaphw/consent.jpg",
                "items][0][file][file_name", "consent.jpg", "items][0][file][media_type", "1", "items][0][file][ext", "jpg");
        ActivityDetailsScreen details = SignedIn.openDetails("Trip consent");
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(details, details.getString(R.string.document_to_signed))));
        // isShown is false when the view or any ancestor is not visible, so these checks hold
        // however the rows are hidden.
        assertFalse(details.findViewById(R.id.btnPay).isShown());
        assertFalse(details.findViewById(R.id.reUploadStub).isShown());
        assertFalse(details.findViewById(R.id.blockTextView).isShown());
    }

    /** A parent whose child has no name yet is asked for it on opening a post; the name typed is the child's from then on. */
    @Test
    public void aParentNamesTheChildWhenAsked() throws Exception {
        SignedIn cls = SignedIn.newClass();
        int teacher = cls.as(3, "Meena Iyer").getUserID();
        SignedIn.ask("v4/activity/add_activity", "user_id", "" + teacher, "type", "1", "title", "Leaf collection",
                "grade_id][0", "" + cls.gradeId);
        // a parent as SignedIn.as registers one, its child in the class but not named yet
        String email = "asha.rao" + System.nanoTime() + "@example.com";
        // Map.of accepts at most ten key-value pairs and rejects null values. This row already
        // uses nine.
        int parent = BackendServer.add("users", Map.of("name", "Asha Rao", "email_address", email, "phone_no", "", "role_id", 4,
                "avatar", "", "school_id", 0, "status", 200, "_password", new MD5().convertPassMd5(SignedIn.PASSWORD),
                "_grades", new ArrayList<>()));
        // The child is linked by the parent's new id and placed in the class's grade.
        BackendServer.add("children", Map.of("user_id", parent, "parent_student_name", "", "avatar", "", "enrollment_no", "",
                "user_status", 1, "notes_status", 1, "_grades", new ArrayList<>(List.of(cls.gradeId))));
        SignedIn.signIn(email);

        ActivityDetailsScreen details = SignedIn.openDetails("Leaf collection");
        // The name prompt is the newest dialog once the post has opened.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.dialogEditText)).setText("Riya");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The name is polled, since saving it completes after the click.
        assertTrue(SignedIn.waitFor(() -> "Riya".equals(details.studentParentName())));
    }

    /**
     * Returns null until the dialog fragment has been added under its tag.
     */
    private static ReportMediaDialogFragment reportDialog(ActivityDetailsScreen details) {
        return (ReportMediaDialogFragment) details.getSupportFragmentManager().findFragmentByTag(ReportMediaDialogFragment.class.getName());
    }


    /**
     * True only when is_like is 1 and total_likes is 1, the parent's own clap alone. Checked
     * exceptions from the request or the JSON calls are rethrown as AssertionError with the cause.
     */
    private static boolean liked(int parent, int log) {
        try {
            JSONObject stored = SignedIn.ask("v4/notes/activity_details", "user_id", "" + parent, "activity_id", "" + log);
            return stored.getJSONObject("result").getInt("is_like") == 1 && stored.getJSONObject("result").getInt("total_likes") == 1;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
