/*
 * Tests filling timetable periods under Robolectric on a tall h3000dp screen. RecyclerView lays
 * out only rows that fit, so the height puts every period row into getChildCount and getChildAt.
 * Tapping a period in TimeTableListActivity starts AddPeriod. The test builds AddPeriod from that
 * intent, picks a subject, and presses done. AddPeriod's result code and intent are then handed
 * back to the timetable through receiveResult, because Robolectric does not return results between
 * activities by itself. period() reads a row's subject name from the first day list found in the
 * view tree, so waits can poll it until the row shows the subject. A teacher with no subjects goes
 * through ChooseSubjectActivity first. A parent's subjects are already listed.
 */
package com.zalriren.snaphomework.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.subject.ChooseSubjectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class AddPeriodTest {

    @Test
    public void aTeacherPutsMathematicsInTheFirstPeriodAndTheTimetableKeepsIt() throws Exception {
        SignedIn.newClass().as(3, "Asha Teacher");
        TimeTableListActivity timetable = Robolectric.buildActivity(TimeTableListActivity.class).setup().get();
        // P1 appears only once the timetable has loaded its periods.
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(timetable, "P1")));
        SignedIn.tap(timetable, "P1");
        Intent period = SignedIn.nextScreen(timetable);
        assertEquals(AddPeriod.class.getName(), period.getComponent().getClassName());

        // a teacher with no subjects yet chooses them first
        AddPeriod add = Robolectric.buildActivity(AddPeriod.class, SignedIn.parcelled(period)).setup().get();
        // No tap is needed: nextScreen() gives the intent AddPeriod started during its setup.
        Intent subjects = SignedIn.nextScreen(add);
        assertEquals(ChooseSubjectActivity.class.getName(), subjects.getComponent().getClassName());
        ChooseSubjectActivity choose = Robolectric.buildActivity(ChooseSubjectActivity.class, subjects).setup().get();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(choose, "Mathematics")));
        SignedIn.tap(choose, "Mathematics");
        choose.findViewById(R.id.tvNext).performClick();
        assertTrue(SignedIn.waitFor(choose::isFinishing));
        // The chooser's result is delivered to AddPeriod against the same request intent, as if
        // the chooser had returned. This lets AddPeriod show the chosen subject.
        Shadows.shadowOf(add).receiveResult(subjects, Shadows.shadowOf(choose).getResultCode(), Shadows.shadowOf(choose).getResultIntent());

        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(add, "Mathematics")));
        SignedIn.tap(add, "Mathematics");
        add.findViewById(R.id.done).performClick();
        assertTrue(add.isFinishing());
        // AddPeriod's result intent goes through SignedIn.parcelled before delivery, the same way
        // its start intent did.
        Shadows.shadowOf(timetable).receiveResult(period, Shadows.shadowOf(add).getResultCode(), SignedIn.parcelled(Shadows.shadowOf(add).getResultIntent()));
        // Row 0 of the first day list is P1, so Mathematics must appear there.
        assertTrue(SignedIn.waitFor(() -> "Mathematics".equals(period(timetable, 0))));

        // the timetable opened again reads it from the device
        TimeTableListActivity again = Robolectric.buildActivity(TimeTableListActivity.class).setup().get();
        // This instance gets no result from the test, so any subject it shows was stored earlier.
        assertTrue(SignedIn.waitFor(() -> "Mathematics".equals(period(again, 0))));
    }

    /** A parent fills two periods with subjects of the child's school, which sign-in gives: the timetable keeps both. */
    @Test
    public void aParentPutsSubjectsInTwoPeriods() throws Exception {
        // A parent (role 4) gets no chooser screen. AddPeriod already shows the subjects, so they
        // are checked without waiting.
        SignedIn.newClass().as(4, "Meera Parent");
        TimeTableListActivity timetable = Robolectric.buildActivity(TimeTableListActivity.class).setup().get();
        // Waiting for P2 makes sure both rows the loop will tap are present.
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(timetable, "P2")));
        String[] subjects = {"Mathematics", "Science"};
        for (int i = 0; i < 2; i++) {
            // i goes 0 then 1, so P1 gets Mathematics in row 0 and P2 gets Science in row 1.
            SignedIn.tap(timetable, "P" + (i + 1));
            Intent period = SignedIn.nextScreen(timetable);
            AddPeriod add = Robolectric.buildActivity(AddPeriod.class, SignedIn.parcelled(period)).setup().get();
            assertTrue(SignedIn.shows(add, subjects[i]));
            SignedIn.tap(add, subjects[i]);
            add.findViewById(R.id.done).performClick();
            assertTrue(add.isFinishing());
            Shadows.shadowOf(timetable).receiveResult(period, Shadows.shadowOf(add).getResultCode(), SignedIn.parcelled(Shadows.shadowOf(add).getResultIntent()));
            // row is an effectively final copy of i so the lambda can use it.
            int row = i;
            assertTrue(SignedIn.waitFor(() -> subjects[row].equals(period(timetable, row))));
        }
        // After the second save, row 0 still reads Mathematics, so filling P2 did not overwrite
        // P1.
        assertEquals("Mathematics", period(timetable, 0));
    }

    /**
     * Returns null when no day list is found or it has row or fewer children. Polling callers can
     * therefore compare before loading finishes without an index error.
     */
    private static String period(Activity screen, int row) {
        RecyclerView monday = firstList(screen.getWindow().getDecorView());
        if (monday == null || monday.getChildCount() <= row) {
            return null;
        }
        // a period with a subject shows in the set row (period_name), an empty one in the empty row
        TextView name = monday.getChildAt(row).findViewById(R.id.period_name);
        // A period with a subject shows its name in period_name. An empty period is read from
        // period_nameTimeTable instead.
        return (name != null ? name : (TextView) monday.getChildAt(row).findViewById(R.id.period_nameTimeTable)).getText().toString();
    }

    /**
     * Depth-first search in child order for the first RecyclerView with id mRecyclerView. The
     * first match is treated as Monday's list.
     */
    private static RecyclerView firstList(View v) {
        if (v instanceof RecyclerView && v.getId() == R.id.mRecyclerView) {
            return (RecyclerView) v;
        }
        // The instanceof check sits in the loop condition, so a leaf view ends the loop without a
        // cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView found = firstList(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
