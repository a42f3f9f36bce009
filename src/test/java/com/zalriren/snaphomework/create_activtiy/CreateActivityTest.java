/*
 * End-to-end Robolectric tests of posting class updates and assignments from the create screen,
 * with text, gallery photos or a recorded video, then checking the result through a user's feed on
 * the test backend. Each test builds a class with SignedIn.newClass and signs users in with
 * as(role, name); a user's id is kept before the next user is signed in, and the user signed in
 * last is the one active when the screen opens. postingWorks must run before any post, because the
 * upload runs as WorkManager work that needs a validated network. write opens the screen and fills
 * in its text through the AddNewTag result. Uploads finish off the main thread, so the tests poll
 * with SignedIn.waitFor instead of checking right after the tap.
 */
package com.zalriren.snaphomework.create_activtiy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.zalriren.snaphomework.DeviceMedia;
import com.google.android.material.timepicker.MaterialTimePicker;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.galleryutils.GalleryActivity;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.player.PlayerActivity;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.user_activity.ActivityDetailsScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The Robolectric runner gives each test real activities, a main looper the test drives by hand,
 * and shadows for reading started intents and results.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateActivityTest {

    @Test
    public void aClassUpdatePostedForAGradeReachesThatGradesParents() throws Exception {
        SignedIn school = SignedIn.newClass();
        // The parent's id is kept now because feed() looks users up by id, and the teacher is
        // signed in next.
        int parent = school.as(4, "Meera Parent").getUserID();
        school.as(3, "Asha Teacher");
        postingWorks();

        // the home screen's "class updates" option opens the screen with no extras
        CreateActivity screen = write(new Intent(RuntimeEnvironment.getApplication(), CreateActivity.class), "Read chapter 4");
        // The amount view passes this check either when the layout has no such view or when the
        // view is hidden.
        View amount = screen.findViewById(R.id.amount);
        assertTrue("no SnapPay amount", amount == null || !amount.isShown());
        // with no class chosen, the post is refused
        screen.findViewById(R.id.done).performClick();
        // Idling the looper lets the snackbar be added before shown() looks for its text view.
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.select_grade_valdiation), shown(screen));
        assertFalse(screen.isFinishing());

        // chip walks the grade container depth-first and returns the first TextView whose text is
        // exactly "Class 3".
        chip(screen.findViewById(R.id.gradeContainer), "Class 3").performClick();
        screen.findViewById(R.id.done).performClick();
        // the upload work posts it; the parent of a child in the class then finds it in the feed
        SignedIn.waitFor(() -> feed(parent).contains("Read chapter 4"));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
        assertTrue(feed(parent), feed(parent).contains("Read chapter 4"));
        // A class update is stored with an empty due date; the assignment test below expects a
        // filled one.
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
        // Adding one to DAY_OF_MONTH rolls over into the next month or year, so this is always the
        // day after the test runs.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Locale.ENGLISH keeps the digits ASCII. The result is the date of tomorrow followed by
        // the fixed end-of-day time 23:59:59.
        String due = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(tomorrow.getTime()) + " 23:59:59";
        assertTrue(feed(parent), feed(parent).contains("\"due_date\":\"" + due + "\""));
    }

    /** In a school whose assignments fall due at a time (assignment_status 2), Post first asks for that time. */
    @Test
    public void anAssignmentOfATimedSchoolAsksForItsTimeBeforeItIsPosted() throws Exception {
        SignedIn school = SignedIn.newClass("assignment_status", 2);
        int parent = school.as(4, "Meera Parent").getUserID();
        school.as(3, "Asha Teacher");
        postingWorks();
        CreateActivity screen = write(new Intent(RuntimeEnvironment.getApplication(), CreateActivity.class)
                .putExtra("is_assignment", true), "Solve page 14");
        chip(screen.findViewById(R.id.gradeContainer), "Class 3").performClick();
        screen.findViewById(R.id.done).performClick();
        ShadowLooper.idleMainLooper();
        // With a timed school, the first Done shows a time picker under the tag "time-picker" and
        // does not post yet; that is why the screen must still be open.
        MaterialTimePicker picker = (MaterialTimePicker) screen.getSupportFragmentManager().findFragmentByTag("time-picker");
        assertNotNull("the time picker opens", picker);
        assertFalse(screen.isFinishing());

        // the teacher takes the time it shows, then posts
        String chosen = String.format(Locale.ENGLISH, "%02d:%02d", picker.getHour(), picker.getMinute());
        picker.requireDialog().findViewById(com.google.android.material.R.id.material_timepicker_ok_button).performClick();
        ShadowLooper.idleMainLooper();
        // The second Done, after a time is chosen, is the one that posts.
        screen.findViewById(R.id.done).performClick();
        assertTrue(SignedIn.waitFor(() -> feed(parent).contains("Solve page 14")));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        String due = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(tomorrow.getTime()) + " " + chosen;
        // The closing quote is left off, so the check still passes if the stored value has more
        // characters, such as seconds, after the hours and minutes.
        assertTrue(feed(parent), feed(parent).contains("\"due_date\":\"" + due));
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
        // The teacher's own feed is used to wait for both posts before signing in as the parent.
        assertTrue(SignedIn.waitFor(() -> feed(teacher).contains("Read chapter 4") && feed(teacher).contains("Solve page 12")));

        // Switching to the parent here makes the home screen load the parent's feed.
        school.as(4, "Meera Parent");
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class)
                .putExtra("login", true)).setup().get();
        // row() returns null until the feed rows are laid out, so both rows are polled for.
        assertTrue(SignedIn.waitFor(() -> row(home, "Read chapter 4") != null && row(home, "Solve page 12") != null));
        assertTrue(SignedIn.shows(row(home, "Read chapter 4"), "Asha Teacher posted Class updates"));
        assertTrue(SignedIn.shows(row(home, "Solve page 12"), "Asha Teacher posted Assignment"));
    }

    @Test
    public void twoPhotosPickedInTheGalleryGoToStorageAndThePostLinksThem() throws Exception {
        // a school whose media stay on the app's own storage (sw_storage 1, which sign-in gives
        // the teacher), not the teacher's Google Drive
        SignedIn school = SignedIn.newClass("sw_storage", 1);
        int parent = school.as(4, "Meera Parent").getUserID();
        school.as(3, "Asha Teacher");
        // two photos in the device's camera folder, which its media store lists
        DeviceMedia.install();
        // The folder is created if absent; the || still passes when it already exists.
        File folder = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera");
        assertTrue(folder.isDirectory() || folder.mkdirs());
        for (String name : new String[] {"board.jpg", "chart.jpg"}) {
            // Each photo is a blank 64x48 JPEG, so its sides are in a 4:3 ratio, which the final
            // check relies on.
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", new File(folder, name));
        }

        // open goes from the create screen through the scanner to the camera screen, holding each
        // started intent for the way back.
        ClassUpdate update = ClassUpdate.open();
        GalleryActivity gallery = update.pick(R.id.gallery, GalleryActivity.class).get();
        // The gallery first lists folders; tapping "Camera" opens that folder's tiles.
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(gallery, "Camera")));
        SignedIn.tap(gallery, "Camera");
        // each photo's tile shows its thumbnail; tapping two picks them
        RecyclerView tiles = gallery.findViewById(R.id.recycler_view);
        // Both tiles must exist and both thumbnails must be loaded before they are tapped.
        assertTrue(SignedIn.waitFor(() -> tiles.getChildCount() == 2 && thumbnail(tiles, 0) && thumbnail(tiles, 1)));
        tiles.getChildAt(0).performClick();
        tiles.getChildAt(1).performClick();
        // The counter shows the number picked out of a limit of 10.
        assertTrue(SignedIn.shows(gallery, "Attachments (2/10)"));
        SignedIn.tap(gallery, "Done");
        update.post(gallery, "Today's board", "Class 3");

        assertTrue(SignedIn.waitFor(() -> feed(parent).contains("Today's board")));
        // Matches quoted storage links under snaphw/ that end in .jpg. The feed JSON escapes
        // slashes as \/, so these are turned back into / first, or the storage URL would not
        // match.
        Matcher link = Pattern.compile("\"(" + Pattern.quote(ServerConfig.Companion.getSTORAGE_URL()) + "snaphw/[^\"]+\\.jpg)\"")
                .matcher(feed(parent).replace("\\/", "/"));
        // The set keeps each link once, so a photo listed more than once still counts as one and
        // exactly two distinct files are expected.
        Set<String> photos = new HashSet<>();
        while (link.find()) {
            photos.add(link.group(1));
        }
        assertEquals(feed(parent), 2, photos.size());
        // each stored copy is a photo as the app resized it: an image of the same shape
        for (String stored : photos) {
            try (InputStream in = new URL(stored).openStream()) {
                BufferedImage image = ImageIO.read(in);
                // Checks the 4:3 ratio without a fixed size; the 64x48 source gives 64*3 = 192 =
                // 48*4, and a resized copy keeps that ratio.
                assertEquals(image.getWidth() * 3, image.getHeight() * 4);
            }
        }
    }

    /** A teacher who leaves the app and comes back to the gallery finds each folder in it once. */
    @Test
    public void theGalleryListsEachFolderOnceWhenTheTeacherComesBackToIt() throws Exception {
        SignedIn school = SignedIn.newClass("sw_storage", 1);
        school.as(3, "Asha Teacher");
        DeviceMedia.install();
        File folder = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera");
        assertTrue(folder.isDirectory() || folder.mkdirs());
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", new File(folder, "board.jpg"));

        ActivityController<GalleryActivity> controller = ClassUpdate.open().pick(R.id.gallery, GalleryActivity.class);
        GalleryActivity gallery = controller.get();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(gallery, "Camera")));
        // Takes the gallery through background and back, which runs its restart and resume
        // callbacks again.
        controller.pause().stop().restart().resume();
        ShadowLooper.idleMainLooper();
        // Only one folder exists, so a second entry would show that the folder was listed again on
        // resume.
        assertEquals(1, ((RecyclerView) gallery.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    /**
     * True once tile i shows a drawable. The child must already be laid out, or getChildAt returns
     * null and this throws.
     */
    private static boolean thumbnail(RecyclerView tiles, int i) {
        return ((ImageView) tiles.getChildAt(i).findViewById(R.id.thumbImage)).getDrawable() != null;
    }

    /** A video recorded with the camera is posted, and the parent's player plays it, as long as it was recorded. */
    @Test
    public void aRecordedVideoIsPostedAndPlaysInTheParentsPlayer() throws Exception {
        SignedIn school = SignedIn.newClass("sw_storage", 1);
        UserInfo teacher = school.as(3, "Asha Teacher");
        ClassUpdate update = ClassUpdate.open();
        // the camera's video tab, then its button starts a recording and, two seconds later, stops it
        update.camera.findViewById(R.id.videotext).performClick();
        ShadowLooper.idleMainLooper();
        update.camera.findViewById(R.id.ivCapture).performClick();
        // Advancing the looper by two seconds between start and stop gives the recording the
        // length checked at the end.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        update.camera.findViewById(R.id.ivCapture).performClick();
        ShadowLooper.idleMainLooper();
        // The camera screen itself is passed as the picker, so post skips the picker step and
        // hands back the camera's own result.
        update.post(update.camera, "Our plant experiment", "Class 3");
        // The teacher's feed is checked for an .mp4 link, which shows the video was stored along
        // with the text.
        assertTrue(SignedIn.waitFor(() -> feed(teacher.getUserID()).contains("Our plant experiment") && feed(teacher.getUserID()).contains(".mp4")));

        // a parent opens the update and its video: the player plays the stored copy, two seconds long
        school.as(4, "Meera Parent");
        ActivityDetailsScreen details = SignedIn.openDetails("Our plant experiment");
        RecyclerView media = details.findViewById(R.id.mediaContainer);
        assertTrue(SignedIn.waitFor(() -> media.getChildCount() == 1));
        media.getChildAt(0).performClick();
        // nextScreen returns the intent the details screen started when the media tile was tapped.
        Intent play = SignedIn.nextScreen(details);
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class, play).setup();
        StyledPlayerView view = player.get().findViewById(R.id.player_view);
        assertTrue(SignedIn.waitFor(() -> view.getPlayer().isPlaying()));
        // "00:02" matches the two seconds of looper time recorded above.
        assertEquals("00:02", ((TextView) player.get().findViewById(R.id.exo_duration)).getText().toString());
        // Releases the player so it does not keep running into later tests.
        player.pause().stop().destroy();
    }

    /** Opens the screen as its caller does and writes the message in the text screen it opens. */
    private static CreateActivity write(Intent intent, String message) {
        CreateActivity screen = Robolectric.buildActivity(CreateActivity.class, intent).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(screen);
        // The text area opens AddNewTag for a result instead of being edited in place.
        screen.findViewById(R.id.textMsg).performClick();
        Intent textEditor = shadow.getNextStartedActivityForResult().intent;
        assertEquals(AddNewTag.class.getName(), textEditor.getComponent().getClassName());
        // The message is returned under "tag_name", as a finished AddNewTag would return it.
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
        // The capabilities include both INTERNET and VALIDATED, so a network constraint on the
        // work is met.
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        Shadows.shadowOf(net).setNetworkCapabilities(net.getActiveNetwork(), validated);
        // Clearing the WorkManager singleton left from an earlier test lets initialize run again;
        // WorkManager.initialize throws if an instance already exists.
        WorkManagerImpl.setDelegate(null);
        WorkManager.initialize(app, new Configuration.Builder().build());
    }

    private static String feed(int userId) {
        try {
            // Returns the whole feed response as text, so tests can search it with contains.
            // Checked exceptions become AssertionError, so the lambdas passed to waitFor can call
            // it.
            return SignedIn.ask("v4/notes/activity", "user_id", "" + userId).toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The row of the home feed that shows the text. */
    private static View row(HomeScreen home, String text) {
        RecyclerView list = home.findViewById(R.id.mRecyclerView);
        // The list may be null before layout. Only rows currently laid out are searched, so a row
        // outside the visible area is not found.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (SignedIn.shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String shown(Activity screen) {
        TextView bar = screen.findViewById(com.google.android.material.R.id.snackbar_text);
        // Returns null, not an empty string, when no snackbar is shown.
        return bar == null ? null : bar.getText().toString();
    }

    /**
     * Depth-first search in child order; the first exact text match wins, and null means no view
     * shows that text.
     */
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
