package com.zalriren.snaphomework.user_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.SignedIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * A parent's search of the world library lists the note and the homework that hold the word
     * typed, the homework with its date, and nothing for a word of no post.
     */
    @Test
    public void aSearchListsThePostWithItsWord() throws Exception {
        SignedIn cls = SignedIn.newClass();
        int teacher = cls.as(3, "Meena Iyer").getUserID();
        JSONObject posted = SignedIn.ask(ServerConfig.NotesApi.Companion.getAddNotes(), "user_id", "" + teacher,
                "type", "14", "title", "Phases of the moon", "description", "Keep a moon diary for a month");
        assertEquals(200, posted.getInt("error_code"));
        posted = SignedIn.ask("v4/activity/add_activity", "user_id", "" + teacher, "type", "1",
                "title", "Night sky", "description", "Draw the moon tonight", "grade_id][0", "" + cls.gradeId);
        assertEquals(200, posted.getInt("error_code"));
        cls.as(4, "Asha Rao");

        // the home screen's search opens the screen with no extras
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        EditText box = search.findViewById(R.id.search);
        box.setText("moon");
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(search, "Phases of the moon") && SignedIn.shows(search, "Draw the moon tonight")));
        // the homework's row shows the day it was posted
        assertTrue(SignedIn.shows(search, new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date())));
        box.setText("volcano");
        assertTrue(SignedIn.waitFor(() -> !SignedIn.shows(search, "Loading")
                && !SignedIn.shows(search, "Phases of the moon") && !SignedIn.shows(search, "Draw the moon tonight")
                && SignedIn.shows(search, "No result found")));
    }
}
