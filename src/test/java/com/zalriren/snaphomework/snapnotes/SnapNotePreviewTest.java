package com.zalriren.snaphomework.snapnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.viewpager.widget.ViewPager;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.user_activity.ActivityDetailsScreen;
import com.zalriren.snaphomework.user_activity.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SnapNotePreviewTest {

    /**
     * A parent finds a teacher's two-page note by search and taps its first page: the page player
     * (its seek bar's thumb drawn with the page's number) holds both pages, and its total turns to
     * the second, the seek bar following.
     */
    @Test
    public void aParentTurnsANotesPagesInItsPlayer() throws Exception {
        SignedIn cls = SignedIn.newClass();
        int teacher = cls.as(3, "Meena Iyer").getUserID();
        String page = BackendServer.baseUrl() + "files/notes/moon";
        SignedIn.ask(ServerConfig.NotesApi.Companion.getAddNotes(), "user_id", "" + teacher, "type", "14",
                "title", "Tides and the moon", "description", "Keep a moon diary",
                "items][0][file][url", page + "1.jpg", "items][0][file][media_type", "1", "items][0][file][ext", "jpg",
                "items][1][file][url", page + "2.jpg", "items][1][file][media_type", "1", "items][1][file][ext", "jpg");
        cls.as(4, "Asha Rao");

        // the home screen's search opens the screen with no extras; a note found there opens in the details screen
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        ((EditText) search.findViewById(R.id.search)).setText("tides");
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(search, "Tides and the moon")));
        SignedIn.tap(search, "Tides and the moon");
        ActivityDetailsScreen details = Robolectric.buildActivity(ActivityDetailsScreen.class, SignedIn.nextScreen(search)).setup().get();
        details.findViewById(R.id.ivThumb1).performClick();
        Intent player = SignedIn.nextScreen(details);
        assertEquals(SnapNotePreview.class.getName(), player.getComponent().getClassName());

        SnapNotePreview preview = Robolectric.buildActivity(SnapNotePreview.class, player).setup().get();
        ViewPager pages = preview.findViewById(R.id.pager);
        assertTrue(SignedIn.waitFor(() -> pages.getChildCount() == 2));
        preview.findViewById(R.id.tvTotalPages).performClick();
        assertEquals(1, pages.getCurrentItem());
        assertEquals(1, ((SeekBar) preview.findViewById(R.id.mSeekBar)).getProgress());
    }
}
