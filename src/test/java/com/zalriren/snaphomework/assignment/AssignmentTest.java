/*
 * Follows one assignment end to end under Robolectric: a teacher's assignment is posted to the
 * backend, a student opens it from the home feed and hands in a photo and a text note, and the
 * teacher then opens the submission, takes the pen to the page and gives marks and a remark. Each
 * screen is built from the Intent the previous one started, while the scan and text screens are
 * never run: their results are fed back with receiveResult. Users switch through cls.as and
 * signInAgain, which rebuild the stored UserInfo, and handedIn reads the backend's activity
 * details to check what each side saved.
 */
package com.zalriren.snaphomework.assignment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.widget.EditText;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.create_activtiy.AddNewTag;
import com.zalriren.snaphomework.database.SnapDatabaseHelper;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.scanlibrary.ScanActivity;
import com.zalriren.snaphomework.setting.PremiumDialogFragment;
import com.zalriren.snaphomework.user_activity.ActivityDetailsScreen;
import com.zalriren.snaphomework.utils.MD5;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class AssignmentTest {

    @Test
    public void aStudentHandsInAPhotoOfTheWorkAndTheTeacherMarksIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a school whose teachers mark on the handed-in pages (assignment_status 2), which sign-in gives them
        SignedIn cls = SignedIn.newClass("assignment_status", 2);
        // The teacher's login name is kept for signInAgain at the marking step, after the student
        // has become the signed-in user.
        UserInfo teacher = cls.as(3, "Meena Iyer");
        String teacherLogin = teacher.getLoginUsername();
        // Calendar.add rolls over month ends, e.g. 31 January becomes 1 February; the date is
        // formatted yyyy-MM-dd with 23:59:59 appended, so the deadline is the end of that day.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // an assignment as the teacher's assignment screen posts it (comment_status 2, due tomorrow)
        int log = SignedIn.ask("v4/activity/add_activity", "user_id", "" + teacher.getUserID(), "type", "1", "title", "Draw a map",
                "grade_id][0", "" + cls.gradeId, "comment_status", "2",
                "due_date", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(tomorrow.getTime()) + " 23:59:59")
                .getJSONObject("result").getInt("id");
        // The student is signed in last, so the feed opened next is the student's.
        int student = cls.as(5, "Riya Sharma").getUserID();
        networkAndCamera(app);

        // the student opens it from the home feed and hands in a photo of the work with a line of text
        ActivityDetailsScreen details = SignedIn.openDetails("Draw a map");
        // waitFor gives the details time to load before the submit button is tapped.
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(details, details.getString(R.string.submit_assignment))));
        SignedIn.tap(details, details.getString(R.string.submit_assignment));
        Intent handIn = SignedIn.nextScreen(details);
        AddAssignment assignment = Robolectric.buildActivity(AddAssignment.class, handIn).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(assignment);
        // AddAssignment starts ScanActivity for a result as soon as it is set up; the test takes
        // that intent instead of running the scanner.
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        assertEquals(ScanActivity.class.getName(), camera.getComponent().getClassName());
        File photo = new File(app.getCacheDir(), "map.jpg");
        // A blank 400 by 300 JPEG in the cache directory becomes the scanned page, returned as a
        // file URI in scannedResult with an image/jpeg type.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadow.receiveResult(camera, Activity.RESULT_OK, new Intent().setType("image/jpeg").putExtra("scannedResult", Uri.fromFile(photo)));
        assignment.findViewById(R.id.textMsg).performClick();
        // getNextStartedActivityForResult removes what it returns, so this reads the text screen
        // started by the textMsg click.
        Intent text = shadow.getNextStartedActivityForResult().intent;
        assertEquals(AddNewTag.class.getName(), text.getComponent().getClassName());
        shadow.receiveResult(text, Activity.RESULT_OK, new Intent().putExtra("tag_name", "My map of India"));
        assignment.findViewById(R.id.done).performClick();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(assignment, assignment.getString(R.string.assignment_submitted_successfully))));
        // handedIn gives the whole activity_details answer as a JSON string, so contains finds the
        // text anywhere in it.
        assertTrue(handedIn(student, log).contains("My map of India"));

        // the teacher finds it among the completed ones, opens it and gives marks and a remark
        signInAgain(teacherLogin);
        ActivityDetailsScreen marking = SignedIn.openDetails("Draw a map");
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(marking, "Riya Sharma")));
        SignedIn.tap(marking, "Riya Sharma");
        Intent remarkScreen = SignedIn.nextScreen(marking);
        AssignmentRemark remark = Robolectric.buildActivity(AssignmentRemark.class, remarkScreen).setup().get();
        assertTrue(remark.findViewById(R.id.mAssignmentMedia) instanceof androidx.recyclerview.widget.RecyclerView);
        androidx.recyclerview.widget.RecyclerView pages = remark.findViewById(R.id.mAssignmentMedia);
        // Exactly one item: the single photo handed in.
        assertEquals(1, pages.getAdapter().getItemCount());
        // she opens the photo and takes the pen to it: the marking tools show, not "not available"
        assertTrue(SignedIn.waitFor(() -> pages.getChildCount() == 1));
        pages.getChildAt(0).performClick();
        Intent evaluate = SignedIn.nextScreen(remark);
        EvaluateAssignment page = Robolectric.buildActivity(EvaluateAssignment.class, evaluate).setup().get();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(page, page.getString(R.string.evaluate))));
        SignedIn.tap(page, page.getString(R.string.evaluate));
        // Runs what the evaluate tap posted, so any fragment it shows is committed before the
        // lookup below.
        ShadowLooper.idleMainLooper();
        assertNull(page.getSupportFragmentManager().findFragmentByTag(PremiumDialogFragment.class.getName()));
        assertFalse("the tools take the header's place", page.findViewById(R.id.header).isShown());
        page.findViewById(R.id.tvDone).performClick();
        // Delivers the result code and intent EvaluateAssignment set through tvDone back to the
        // remark screen, as finishing would on a device.
        Shadows.shadowOf(remark).receiveResult(evaluate, Shadows.shadowOf(page).getResultCode(), Shadows.shadowOf(page).getResultIntent());
        ((EditText) remark.findViewById(R.id.marks)).setText("9 of 10");
        ((EditText) remark.findViewById(R.id.remark)).setText("Neat work");
        remark.findViewById(R.id.tvSubmit).performClick();
        // The exact JSON pair is matched, so the saved grade_marks must equal the typed text
        // rather than merely contain it.
        assertTrue(SignedIn.waitFor(() -> handedIn(student, log).contains("\"grade_marks\":\"9 of 10\"")));
        assertTrue(handedIn(student, log).contains("Neat work"));
    }


    /** The account signs in again, as Login does. */
    private static void signInAgain(String login) throws Exception {
        // The password goes as the MD5 of the shared test password, and the answer is parsed into
        // a freshly cleared UserInfo.
        JSONObject answer = SignedIn.ask("v4/user/login", "email_address", login, "password", new MD5().convertPassMd5(SignedIn.PASSWORD));
        UserInfo userInfo = UserInfo.getInstance(RuntimeEnvironment.getApplication());
        // Cleared first so no field of the student's session survives into the teacher's.
        userInfo.clear();
        // The callback is left empty; only what parsing writes into userInfo is used.
        ApiRequest.parseProfileResponse(userInfo, answer, success -> { });
        userInfo.setNewLogin(true);
        userInfo.setLoginUsername(login);
        userInfo.setUserPassword(SignedIn.PASSWORD);
        // Written after every UserInfo field is set, so the account is saved complete.
        SnapDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).insertUserAccount(userInfo);
    }

    /** A validated network (the uploads wait for one) and the camera the user allowed. */
    private static void networkAndCamera(Application app) {
        ConnectivityManager net = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        Shadows.shadowOf(net).setNetworkCapabilities(net.getActiveNetwork(), validated);
        // Granted up front so camera, gallery and recording paths meet no permission request.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.ACCESS_MEDIA_LOCATION);
    }

    private static String handedIn(int student, int log) {
        try {
            return SignedIn.ask("v4/notes/activity_details", "user_id", "" + student, "activity_id", "" + log).toString();
        } catch (Exception e) {
            // A failed call fails the test as an assertion, and handedIn declares no checked
            // exception to its callers.
            throw new AssertionError(e);
        }
    }
}
