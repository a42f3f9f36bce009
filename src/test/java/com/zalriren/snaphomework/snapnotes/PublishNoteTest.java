package com.zalriren.snaphomework.snapnotes;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        // a draft as the upload service saves one: status 7, its page already in storage
        String page = BackendServer.baseUrl() + "files/notes/leaf.jpg";
        SignedIn.ask(ServerConfig.NotesApi.Companion.getAddNotes(), "user_id", "" + teacher, "type", "14",
                "title", "Parts of a leaf", "description", "", "status", "7", "items][0][file][url", page,
                "items][0][file][file_name", "leaf.jpg", "items][0][file][thumbnail", page,
                "items][0][file][source", "aws", "items][0][file][media_type", "1", "items][0][file][ext", "jpg");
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

    private static String feed(int userId) {
        try {
            return SignedIn.ask("v4/notes/activity", "user_id", "" + userId).toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
