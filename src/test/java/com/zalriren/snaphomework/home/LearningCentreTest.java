/*
 * Covers the parent's side of the Learning Centre: a two-page note opened, commented on and
 * bookmarked, a playlist opened, and a note found under the Recommendation filter. Notes go
 * through the app's add-notes endpoint; the playlist row is written straight into activities. The
 * teacher and playlist fields keep the playlist and its owner so that withdrawThePlaylist can
 * delete it after each test. Backend state is read back with SignedIn.ask, and commentsOf wraps
 * failures as AssertionError so it can run inside waitFor.
 */
package com.zalriren.snaphomework.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.snapnotes.LCBookmarks;
import com.zalriren.snaphomework.snapnotes.WLPlaylistDetails;
import com.zalriren.snaphomework.user_activity.LCDetailsScreen;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LearningCentreTest {

    /**
     * Owner of the playlist, the user the delete call is made as.
     */
    private int teacher;
    /**
     * Id of the playlist row; it stays 0 in tests that add none.
     */
    private int playlist;

    /** Playlists show in every user's workshop list: the teacher withdraws this one for the tests that follow. */
    @After
    public void withdrawThePlaylist() throws Exception {
        // JUnit makes a new instance for each test, so playlist is 0 in tests that add none, and
        // the delete is skipped.
        if (playlist != 0) {
            SignedIn.ask("v3/activity/delete_activity", "user_id", "" + teacher, "activity_id", "" + playlist);
        }
    }

    /**
     * A parent finds a teacher's two-page note in the Learning Centre, opens it (both pages in its
     * pager) and comments on it: the comment is posted and shown under the note. Bookmarked, the
     * note opens again from the drawer's Bookmarks with both pages.
     */
    @Test
    public void aParentCommentsOnANoteFromTheLearningCentre() throws Exception {
        SignedIn cls = SignedIn.newClass();
        int teacher = cls.as(3, "Meena Iyer").getUserID();
        // Page URLs under the backend's files/notes/ path; the two items below end in leaf1.jpg
        // and leaf2.jpg.
        String page = BackendServer.baseUrl() + "files/notes/leaf";
        // Each items][n][file][... group describes one page, so two groups give the two pages the
        // pager must show. The result field read back is the new note's id, used later for the
        // comment list.
        int note = SignedIn.ask(ServerConfig.NotesApi.Companion.getAddNotes(), "user_id", "" + teacher, "type", "14",
                "title", "Parts of a leaf", "description", "Label each part",
                "items][0][file][url", page + "1.jpg", "items][0][file][media_type", "1", "items][0][file][ext", "jpg",
                "items][1][file][url", page + "2.jpg", "items][1][file][media_type", "1", "items][1][file][ext", "jpg").getInt("result");
        cls.as(4, "Asha Rao");
        Intent signedIn = new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class).putExtra("login", true);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, signedIn).setup().get();
        // The Learning Centre is reached by its label; the note shows once its list loads.
        SignedIn.tap(home, "Learning Centre");
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(home, "Parts of a leaf")));
        SignedIn.tap(home, "Parts of a leaf");
        Intent opened = SignedIn.nextScreen(home);
        assertEquals(LCDetailsScreen.class.getName(), opened.getComponent().getClassName());

        // Built from the intent home started, so the screen opens the tapped note.
        LCDetailsScreen details = Robolectric.buildActivity(LCDetailsScreen.class, opened).setup().get();
        assertTrue(SignedIn.shows(details, "Label each part"));
        // Both pages must be laid out and showing their pictures, not just present in the adapter.
        assertTrue(SignedIn.waitFor(() -> pagesShown(details) == 2));
        ((EditText) details.findViewById(R.id.commentedittext)).setText("Lovely diagram");
        // Posts the comment typed above.
        details.findViewById(R.id.ivPost).performClick();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(details, "Lovely diagram")));
        // the comment shows at once; it reaches the backend when the app's request is answered
        assertTrue(SignedIn.waitFor(() -> commentsOf(teacher, note).contains("Lovely diagram")));

        // ivSave bookmarks the note, which the drawer's Bookmarks screen then lists.
        details.findViewById(R.id.ivSave).performClick();
        ((DrawerLayout) home.findViewById(R.id.drawerLayout)).openDrawer(GravityCompat.START, false);
        SignedIn.tap(home, "Bookmarks");
        // Each next screen is built from the intent the previous one started, so the bookmark's
        // extras reach the details screen.
        LCBookmarks bookmarks = Robolectric.buildActivity(LCBookmarks.class, SignedIn.nextScreen(home)).setup().get();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(bookmarks, "Parts of a leaf")));
        SignedIn.tap(bookmarks, "Parts of a leaf");
        LCDetailsScreen again = Robolectric.buildActivity(LCDetailsScreen.class, SignedIn.nextScreen(bookmarks)).setup().get();
        // Reopened from Bookmarks, the note must again show both pages.
        assertTrue(SignedIn.waitFor(() -> pagesShown(again) == 2));
    }

    /** The pages laid out in the details screen's pager, each showing its picture. */
    private static int pagesShown(LCDetailsScreen details) {
        // ViewPager2 holds its pages in an inner RecyclerView, its first child. Only pages laid
        // out there are counted, one for each whose ivPreview is shown.
        RecyclerView pages = (RecyclerView) ((ViewPager2) details.findViewById(R.id.mViewPager)).getChildAt(0);
        int shown = 0;
        for (int i = 0; i < pages.getChildCount(); i++) {
            shown += pages.getChildAt(i).findViewById(R.id.ivPreview).isShown() ? 1 : 0;
        }
        return shown;
    }

    /** A playlist of a teacher's notes shows in a parent's Learning Centre and opens in its playlist screen, which lists the notes. */
    @Test
    public void aParentOpensAPlaylistFromTheLearningCentre() throws Exception {
        SignedIn cls = SignedIn.newClass();
        teacher = cls.as(3, "Meena Iyer").getUserID();
        // The result field is the new note's id, which becomes the playlist's only item.
        int note = SignedIn.ask(ServerConfig.NotesApi.Companion.getAddNotes(), "user_id", "" + teacher, "type", "14",
                "title", "Parts of a flower", "description", "Petals and sepals", "status", "1").getInt("result");
        // The playlist row is written directly, with the note's id in _items and created set to
        // the current time as yyyy-MM-dd HH:mm:ss.
        playlist = BackendServer.add("activities", Map.of("user_id", teacher, "activity_type", 17, "title", "Plant week",
                "description", "A week of plants", "created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()), "status", 1, "due_date", "",
                "_items", new ArrayList<>(List.of(note))));
        cls.as(4, "Asha Rao");
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class).putExtra("login", true)).setup().get();
        SignedIn.tap(home, "Learning Centre");
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(home, "Plant week")));
        SignedIn.tap(home, "Plant week");
        Intent opened = SignedIn.nextScreen(home);
        assertEquals(WLPlaylistDetails.class.getName(), opened.getComponent().getClassName());

        WLPlaylistDetails playlist = Robolectric.buildActivity(WLPlaylistDetails.class, opened).setup().get();
        // The playlist screen must list the note held in _items.
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(playlist, "Parts of a flower")));
    }

    /**
     * Checked exceptions become AssertionError, so commentsOf can be polled inside waitFor.
     */
    private static String commentsOf(int user, int note) {
        try {
            return SignedIn.ask("v4/comment/list", "user_id", "" + user, "activity_id", "" + note).toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A teacher's note, posted as the app posts notes (no lc_type), stays in the parent's Learning Centre under "Recommendation". */
    @Test
    public void aParentFindsATeachersNoteUnderRecommendation() throws Exception {
        SignedIn cls = SignedIn.newClass();
        // Kept as a string, since ask takes string values.
        String teacher = "" + cls.as(3, "Meena Iyer").getUserID();
        SignedIn.ask(ServerConfig.NotesApi.Companion.getAddNotes(), "user_id", teacher, "type", "14",
                "title", "Roots and shoots", "description", "Roots go down, shoots go up", "status", "1");
        cls.as(4, "Asha Rao");
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class).putExtra("login", true)).setup().get();
        // Opens the Learning Centre by its view id rather than by label.
        home.findViewById(R.id.learningCenter).performClick();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(home, "Roots and shoots")));

        // The Learning Centre page is the primary navigation fragment of the nav host's child
        // manager; its view holds the filter icon and the tag chip.
        Fragment centre = home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        centre.requireView().findViewById(R.id.rightIcon).performClick();
        // The filter choices are in a dialog, so the tap searches the latest dialog's window
        // rather than home.
        SignedIn.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Recommendation");
        // Lets the main looper apply the choice before the chip is looked up.
        ShadowLooper.idleMainLooper();
        View chip = centre.requireView().findViewById(R.id.displayTagLay);
        // Passes once the tag chip shows and the note is still listed, so the note stays under the
        // Recommendation filter.
        assertTrue(SignedIn.waitFor(() -> chip.isShown() && SignedIn.shows(home, "Roots and shoots")));
    }
}
