package com.zalriren.snaphomework.snapnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.dialog.SWLCategoryDialog;
import com.zalriren.snaphomework.home.HomeScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PublishNoteTest {

    /**
     * A teacher publishes a SnapNotes draft from the library for a class: its pages go on to the
     * options screen, and once a class is chosen the note reaches the class's parents.
     */
    @Test
    public void aTeacherPublishesADraftNoteToTheClass() throws Exception {
        SignedIn cls = SignedIn.newClass();
        int parent = cls.as(4, "Asha Rao").getUserID();
        int teacher = cls.as(3, "Meena Iyer").getUserID();
        draft(teacher);
        assertFalse(feed(parent).contains("Parts of a leaf"));

        // the home screen's "My SnapNotes" opens the library with no extras
        MySnapLibrary library = Robolectric.buildActivity(MySnapLibrary.class,
                new Intent(RuntimeEnvironment.getApplication(), MySnapLibrary.class)).setup().get();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(library, "Parts of a leaf")));
        SignedIn.tap(library, "Publish");
        AddArrangeNotesPage pages = Robolectric.buildActivity(AddArrangeNotesPage.class, SignedIn.nextScreen(library)).setup().get();
        PostNoteOption1 options = Robolectric.buildActivity(PostNoteOption1.class, SignedIn.nextScreen(pages)).setup().get();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(options, "Class 3")));
        SignedIn.tap(options, "Class 3");
        options.findViewById(R.id.done).performClick();

        assertTrue(SignedIn.waitFor(() -> feed(parent).contains("Parts of a leaf")));
        assertTrue(SignedIn.waitFor(options::isFinishing));
    }

    /**
     * A parent taps SnapNotes at home (HomeFragment's get-started categories; a parent's home keeps
     * its create menu hidden, so the button is clicked as it stands) and taps the category shown:
     * the notes page opens for that category.
     */
    @Test
    public void aParentsChosenCategoryOpensTheNotesPage() throws Exception {
        SignedIn.newClass().as(4, "Asha Rao");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.ACCESS_MEDIA_LOCATION);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class).putExtra("login", true)).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.findViewById(R.id.snapnotes).performClick();
        SWLCategoryDialog[] dialog = new SWLCategoryDialog[1];
        assertTrue(SignedIn.waitFor(() -> (dialog[0] = (SWLCategoryDialog) home.getSupportFragmentManager()
                .findFragmentByTag(SWLCategoryDialog.class.getName())) != null && dialog[0].getView() != null
                && ((TextView) dialog[0].getView().findViewById(R.id.tvCategory)).length() > 0));

        View pager = dialog[0].getView().findViewById(R.id.mViewPager);
        // a tap on the page above its video (the player view takes its own taps)
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pager.getWidth() - 10f, 10f, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, pager.getWidth() - 10f, 10f, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent opened = SignedIn.nextScreen(home);
        assertEquals(AddArrangeNotesPage.class.getName(), opened.getComponent().getClassName());
        assertEquals(SWLCategoryDialog.getCategory().get(0).id, opened.getIntExtra("Category_Id", -1));
    }

    /** A teacher editing a draft from the library turns the phone: the pages screen keeps the draft's page. */
    @Test
    public void aTeacherTurnsThePhoneWhileEditingADraft() throws Exception {
        MySnapLibrary library = libraryWithADraft();
        SignedIn.tap(library, "Edit");
        ActivityController<AddArrangeNotesPage> pages = Robolectric.buildActivity(AddArrangeNotesPage.class, SignedIn.nextScreen(library)).setup();
        pages.recreate();
        assertEquals(1, ((ViewPager) pages.get().findViewById(R.id.pager)).getAdapter().getCount());
    }

    /**
     * Publishing a draft while the connection is gone, the teacher goes back from the options
     * screen: the pages screen hands the draft back with its page and title.
     */
    @Test
    public void aTeacherOfflineGoesBackFromTheOptionsScreen() throws Exception {
        MySnapLibrary library = libraryWithADraft();
        SignedIn.tap(library, "Publish");
        AddArrangeNotesPage pages = Robolectric.buildActivity(AddArrangeNotesPage.class, SignedIn.nextScreen(library)).setup().get();
        Intent toOptions = SignedIn.nextScreen(pages);
        Shadows.shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PostNoteOption1 options = Robolectric.buildActivity(PostNoteOption1.class, toOptions).setup().get();
        options.onBackPressed();
        Shadows.shadowOf(pages).receiveResult(toOptions, Shadows.shadowOf(options).getResultCode(), SignedIn.parcelled(Shadows.shadowOf(options).getResultIntent()));
        Intent back = Shadows.shadowOf(pages).getResultIntent();
        assertEquals(1, back.getParcelableArrayListExtra("SNAP_NOTES").size());
        assertEquals("Parts of a leaf", back.getStringExtra("title"));
    }

    /** A teacher of a new class, with a draft, opens the library as the home screen does: it shows the draft. */
    private static MySnapLibrary libraryWithADraft() throws Exception {
        SignedIn cls = SignedIn.newClass();
        draft(cls.as(3, "Meena Iyer").getUserID());
        MySnapLibrary library = Robolectric.buildActivity(MySnapLibrary.class,
                new Intent(RuntimeEnvironment.getApplication(), MySnapLibrary.class)).setup().get();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(library, "Parts of a leaf")));
        return library;
    }

    /** A one-page draft as the upload service saves one: status 7, its page already in storage. */
    private static void draft(int teacher) throws Exception {
        String page = BackendServer.baseUrl() + "files/notes/leaf.jpg";
        SignedIn.ask(ServerConfig.NotesApi.Companion.getAddNotes(), "user_id", "" + teacher, "type", "14",
                "title", "Parts of a leaf", "description", "", "status", "7", "items][0][file][url", page,
                "items][0][file][file_name", "leaf.jpg", "items][0][file][thumbnail", page,
                "items][0][file][source", "aws", "items][0][file][media_type", "1", "items][0][file][ext", "jpg");
    }

    private static String feed(int userId) {
        try {
            return SignedIn.ask("v4/notes/activity", "user_id", "" + userId).toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
