/*
 * Checks the empty week a teacher first sees in TimeTableListActivity. There must be seven day
 * lists with nine rows each, and Monday must read P1 to P3, a lunch break, then P4 to P8, every
 * period marked + ADD SUBJECT. lists() gathers every RecyclerView with id mRecyclerView in
 * view-tree order. The tall h3000dp screen lets all nine rows be laid out, so getChildCount can
 * reach nine.
 */
package com.zalriren.snaphomework.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class TimeTableListActivityTest {

    @Test
    public void aTeachersFirstWeekHasEightPeriodsAndLunchAfterTheThird() throws Exception {
        SignedIn.newClass().as(3, "Asha Teacher");

        // the home screen's timetable option opens it with no extras
        TimeTableListActivity screen = Robolectric.buildActivity(TimeTableListActivity.class).setup().get();
        List<RecyclerView> days = new ArrayList<>();
        // Lists are gathered again on each poll, and the old ones cleared first. The rows fill in
        // only after loading, and a stale gathering would double the count.
        assertTrue(SignedIn.waitFor(() -> {
            days.clear();
            lists(screen.getWindow().getDecorView(), days);
            return days.size() == 7 && days.stream().allMatch(d -> d.getChildCount() == 9);
        }));

        List<String> monday = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            View row = days.get(0).getChildAt(i);
            TextView period = row.findViewById(R.id.periodTimeTable);
            TextView subject = row.findViewById(R.id.period_nameTimeTable);
            // Period and subject texts are joined with a space and trimmed, so an empty text
            // leaves no stray space at either end.
            monday.add((period.getText() + " " + subject.getText()).trim());
        }
        assertEquals(List.of("P1 + ADD SUBJECT", "P2 + ADD SUBJECT", "P3 + ADD SUBJECT", "LUNCH BREAK", "P4 + ADD SUBJECT",
                "P5 + ADD SUBJECT", "P6 + ADD SUBJECT", "P7 + ADD SUBJECT", "P8 + ADD SUBJECT"), monday);
    }

    /**
     * Appends every match in child order, depth-first, so days.get(0) is the first list in the
     * tree.
     */
    private static void lists(View v, List<RecyclerView> out) {
        if (v instanceof RecyclerView && v.getId() == R.id.mRecyclerView) {
            out.add((RecyclerView) v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            lists(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
