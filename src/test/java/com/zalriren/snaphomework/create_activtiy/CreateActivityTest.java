package com.zalriren.snaphomework.create_activtiy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.home.HomeScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class CreateActivityTest {

    @Test
    public void aClassUpdatePostedForAGradeReachesThatGradesParents() throws Exception {
        SignedIn school = SignedIn.newClass();
        int parent = school.as(4, "Meera Parent").getUserID();
        school.as(3, "Asha Teacher");
        postingWorks();

        // the home screen's "class updates" option opens the screen with no extras
        CreateActivity screen = write(new Intent(RuntimeEnvironment.getApplication(), CreateActivity.class), "Read chapter 4");
        View amount = screen.findViewById(R.id.amount);
        assertTrue("no SnapPay amount", amount == null || !amount.isShown());
        // with no class chosen, the post is refused
        screen.findViewById(R.id.done).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.select_grade_valdiation), shown(screen));
        assertFalse(screen.isFinishing());

        chip(screen.findViewById(R.id.gradeContainer), "Class 3").performClick();
        screen.findViewById(R.id.done).performClick();
        // the upload work posts it; the parent of a child in the class then finds it in the feed
        SignedIn.waitFor(() -> feed(parent).contains("Read chapter 4"));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
        assertTrue(feed(parent), feed(parent).contains("Read chapter 4"));
        assertTrue(feed(parent), feed(parent).contains("\"due_date\":\"\""));
    }

    @Test
    public void anAssignmentFallsDueAtTheEndOfTomorrow() throws Exception {
        SignedIn school = SignedIn.newClass();
        int parent = school.as(4, "Meera Parent").getUserID();
        school.as(3, "Asha Teacher");
        postingWorks();

        // the home screen's "assignment" option
        CreateActivity screen = write(new Intent(RuntimeEnvironment.getApplication(), CreateActivity.class)
                .putExtra("is_assignment", true), "Solve page 12");
        chip(screen.findViewById(R.id.gradeContainer), "Class 3").performClick();
        screen.findViewById(R.id.done).performClick();

        SignedIn.waitFor(() -> feed(parent).contains("Solve page 12"));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        String due = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(tomorrow.getTime()) + " 23:59:59";
        assertTrue(feed(parent), feed(parent).contains("\"due_date\":\"" + due + "\""));
    }

    /** A parent's feed shows a teacher's class update as a class update, an assignment as an assignment. */
    @Test
    public void aClassUpdateIsNoAssignmentWhileAnAssignmentIs() throws Exception {
        SignedIn school = SignedIn.newClass();
        int teacher = school.as(3, "Asha Teacher").getUserID();
        postingWorks();
        CreateActivity update = write(new Intent(RuntimeEnvironment.getApplication(), CreateActivity.class), "Read chapter 4");
        chip(update.findViewById(R.id.gradeContainer), "Class 3").performClick();
        update.findViewById(R.id.done).performClick();
        CreateActivity assignment = write(new Intent(RuntimeEnvironment.getApplication(), CreateActivity.class)
                .putExtra("is_assignment", true), "Solve page 12");
        chip(assignment.findViewById(R.id.gradeContainer), "Class 3").performClick();
        assignment.findViewById(R.id.done).performClick();
        assertTrue(SignedIn.waitFor(() -> feed(teacher).contains("Read chapter 4") && feed(teacher).contains("Solve page 12")));

        school.as(4, "Meera Parent");
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class)
                .putExtra("login", true)).setup().get();
        assertTrue(SignedIn.waitFor(() -> row(home, "Read chapter 4") != null && row(home, "Solve page 12") != null));
        assertTrue(SignedIn.shows(row(home, "Read chapter 4"), "Asha Teacher posted Class updates"));
        assertTrue(SignedIn.shows(row(home, "Solve page 12"), "Asha Teacher posted Assignment"));
    }

    @Test
    public void aPhotoGoesToStorageAndThePostLinksIt() throws Exception {
        SignedIn school = SignedIn.newClass();
        int parent = school.as(4, "Meera Parent").getUserID();
        // a school whose media stay on the app's own storage (sw_storage 1, stored as the
        // teacher's profile is made), not the teacher's Google Drive
        school.as(3, "Asha Teacher").swStorage(1);
        postingWorks();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "board.jpg");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);

        CreateActivity screen = write(new Intent(RuntimeEnvironment.getApplication(), CreateActivity.class), "Today's board");
        // the photo screen hands back the photo and its text (request 6666)
        screen.onActivityResultCallback(6666, Activity.RESULT_OK, new Intent().putExtra("path", photo.getPath())
                .putExtra("msg", "Today's board"));
        chip(screen.findViewById(R.id.gradeContainer), "Class 3").performClick();
        screen.findViewById(R.id.done).performClick();

        assertTrue(SignedIn.waitFor(() -> feed(parent).contains("Today's board")));
        Matcher link = Pattern.compile("\"(" + Pattern.quote(ServerConfig.Companion.getSTORAGE_URL()) + "snaphw/[^\"]+\\.jpg)\"")
                .matcher(feed(parent).replace("\\/", "/"));
        assertTrue(feed(parent), link.find());
        // the stored copy is the photo as the app resized it: an image of the same shape
        try (InputStream in = new URL(link.group(1)).openStream()) {
            BufferedImage stored = ImageIO.read(in);
            assertEquals(stored.getWidth() * 3, stored.getHeight() * 4);
        }
    }

    /** Opens the screen as its caller does and writes the message in the text screen it opens. */
    private static CreateActivity write(Intent intent, String message) {
        CreateActivity screen = Robolectric.buildActivity(CreateActivity.class, intent).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(screen);
        screen.findViewById(R.id.textMsg).performClick();
        Intent textEditor = shadow.getNextStartedActivityForResult().intent;
        assertEquals(AddNewTag.class.getName(), textEditor.getComponent().getClassName());
        shadow.receiveResult(textEditor, Activity.RESULT_OK, new Intent().putExtra("tag_name", message));
        return screen;
    }

    /**
     * What a device brings: WorkManager started by the library's manifest entry (androidx.startup),
     * and a validated network, the posting work's constraint.
     */
    public static void postingWorks() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager net = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        Shadows.shadowOf(net).setNetworkCapabilities(net.getActiveNetwork(), validated);
        WorkManagerImpl.setDelegate(null);
        WorkManager.initialize(app, new Configuration.Builder().build());
    }

    private static String feed(int userId) {
        try {
            return SignedIn.ask("v4/notes/activity", "user_id", "" + userId).toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The row of the home feed that shows the text. */
    private static View row(HomeScreen home, String text) {
        RecyclerView list = home.findViewById(R.id.mRecyclerView);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (SignedIn.shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String shown(Activity screen) {
        TextView bar = screen.findViewById(com.google.android.material.R.id.snackbar_text);
        return bar == null ? null : bar.getText().toString();
    }

    private static View chip(View group, String text) {
        if (group instanceof TextView && text.contentEquals(((TextView) group).getText())) {
            return group;
        }
        if (group instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) group).getChildCount(); i++) {
                View found = chip(((ViewGroup) group).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
