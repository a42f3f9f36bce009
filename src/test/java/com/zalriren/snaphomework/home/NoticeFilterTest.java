/*
 * Checks the home feed's filter sheet against three activities posted to one class: two of type 1
 * and one of type 4. Once the feed shows them, the right icon opens the sheet as a dialog. The
 * test checks that two subject badges differ in colour. It then picks the notice, class-update and
 * assignment rows in turn, reopening the sheet each time, and checks which titles remain in the
 * feed.
 */
package com.zalriren.snaphomework.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.widget.ListView;
import android.widget.TextView;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NoticeFilterTest {

    /**
     * The feed's filter sheet, "School Notice": the parent's feed keeps the teacher's notice and drops the homework;
     * "Class updates": the other way round; "Assignment": only the assignment. The sheet draws its
     * subject rows first, each subject past the first three with a badge in its own colour.
     */
    @Test
    public void aParentFiltersTheFeedToSchoolNotices() throws Exception {
        SignedIn cls = SignedIn.newClass();
        String teacher = "" + cls.as(3, "Meena Iyer").getUserID();
        // comment_status 2 is the only thing that sets this post apart from the next one, and the
        // Assignment filter below is expected to keep it while dropping the other.
        SignedIn.ask("v4/activity/add_activity", "user_id", teacher, "type", "1", "title", "Essay on rivers",
                "comment_status", "2", "grade_id][0", "" + cls.gradeId);
        // the notice last: the newest, on top of each list
        SignedIn.ask("v4/activity/add_activity", "user_id", teacher, "type", "1", "title", "Bring your atlas",
                "grade_id][0", "" + cls.gradeId);
        SignedIn.ask("v4/activity/add_activity", "user_id", teacher, "type", "4", "title", "School closed on Friday",
                "grade_id][0", "" + cls.gradeId);
        cls.as(4, "Asha Rao");
        Intent signedIn = new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class).putExtra("login", true);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, signedIn).setup().get();
        // Waiting for both titles and for feedLoaded makes sure the unfiltered feed is complete
        // before the sheet opens, so the later absences come from the filter and not from an
        // unfinished load.
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(home, "Bring your atlas") && SignedIn.shows(home, "School closed")
                && SignedIn.feedLoaded(home)));

        home.findViewById(R.id.rightIcon).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Idling the main looper lets the dialog's ListView lay out its rows; getChildAt only
        // returns rows that have been laid out.
        ShadowLooper.idleMainLooper();
        ListView subjects = sheet.findViewById(R.id.listView);
        // Rows 3 and 4 are the fourth and fifth subjects, both past the first three, so their
        // badges must differ in colour. The cast requires each badge background to be a
        // GradientDrawable.
        assertNotEquals(((GradientDrawable) badge(subjects, 3).getBackground()).getColor().getDefaultColor(),
                ((GradientDrawable) badge(subjects, 4).getBackground()).getColor().getDefaultColor());
        sheet.findViewById(R.id.noticeLay).performClick();
        // The notice stays and the homework goes, and the sheet is expected to have dismissed
        // itself on the choice.
        assertTrue(SignedIn.waitFor(() -> !SignedIn.shows(home, "Bring your atlas")));
        assertTrue(SignedIn.shows(home, "School closed on Friday"));
        assertFalse(sheet.isShowing());

        // "Class updates" keeps the homework and drops the notice
        home.findViewById(R.id.rightIcon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llClassUpdate).performClick();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(home, "Bring your atlas") && SignedIn.feedLoaded(home)));
        assertFalse(SignedIn.shows(home, "School closed on Friday"));

        home.findViewById(R.id.rightIcon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.assignLay).performClick();
        // Under Assignment the plain homework drops while the post with comment_status 2 stays.
        assertTrue(SignedIn.waitFor(() -> !SignedIn.shows(home, "Bring your atlas") && SignedIn.feedLoaded(home)));
        assertTrue(SignedIn.shows(home, "Essay on rivers"));
    }

    /**
     * Finds a badge by child position, so the row must be among the ListView's currently laid-out
     * children or getChildAt gives null.
     */
    private static TextView badge(ListView list, int row) {
        return list.getChildAt(row).findViewById(R.id.homeworkcircle);
    }
}
