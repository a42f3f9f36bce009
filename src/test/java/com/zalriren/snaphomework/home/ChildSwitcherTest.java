/*
 * Checks the child tabs in the home header for a parent with two children. One update is posted to
 * newClass's own grade. A second grade is created with its own teacher and update, and the extra
 * child is enrolled in that grade. Home must open on the first tab showing only the second grade's
 * update. Selecting tab 1 must swap the feed and leave position 1 in UserInfo.
 */
package com.zalriren.snaphomework.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.android.material.tabs.TabLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.preferences.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ChildSwitcherTest {

    /**
     * A parent with two children in two classes sees a tab for each child in the home header;
     * picking the other child's tab shows that child's class updates instead.
     */
    @Test
    public void aParentSwitchesTheChildOnHome() throws Exception {
        SignedIn cls = SignedIn.newClass();
        int teacher = cls.as(3, "Meena Iyer").getUserID();
        // Posts a type 1 update to newClass's own grade, which the second tab should show.
        SignedIn.ask("v4/activity/add_activity", "user_id", "" + teacher, "type", "1", "title", "Bring your atlas", "grade_id][0", "" + cls.gradeId);
        int grade6 = BackendServer.add("grades", Map.of("name", "Class 6", "school_id", cls.schoolId, "pin", "PIN6-" + cls.schoolId, "custom_flag", 1));
        int teacher6 = BackendServer.add("users", Map.of("name", "Ravi Kumar", "email_address", "ravi" + System.nanoTime() + "@example.com",
                "phone_no", "", "role_id", 3, "avatar", "", "school_id", cls.schoolId, "status", 200, "_password", "", "_grades", List.of(grade6)));
        // The second grade's own update, posted by its teacher, which the first tab should show.
        SignedIn.ask("v4/activity/add_activity", "user_id", "" + teacher6, "type", "1", "title", "Science fair poster", "grade_id][0", "" + grade6);
        UserInfo parent = cls.as(4, "Asha Rao");
        // The extra child row links to the parent by user_id and to the second grade through
        // _grades.
        BackendServer.add("children", Map.of("user_id", parent.getUserID(), "parent_student_name", "Kabir", "avatar", "",
                "enrollment_no", "", "user_status", 1, "notes_status", 1, "_grades", List.of(grade6)));
        SignedIn.signIn(parent.getLoginUsername());

        Intent signedIn = new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class).putExtra("login", true);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, signedIn).setup().get();
        // Waits for both tab labels and the first tab's update together; the absence check
        // follows, so it can't pass before the feed loads.
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(home, "Kabir") && SignedIn.shows(home, "Riya")
                && SignedIn.shows(home, "Science fair poster")));
        assertFalse(SignedIn.shows(home, "Bring your atlas"));

        TabLayout children = home.findViewById(R.id.tabLayout);
        // Exactly one tab per child.
        assertEquals(2, children.getTabCount());
        Thread.sleep(1000);
        children.getTabAt(1).select();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(home, "Bring your atlas") && !SignedIn.shows(home, "Science fair poster")));
        // The selected child's index is kept in UserInfo, so it reads 1 after the second tab is
        // picked.
        assertEquals(1, UserInfo.getInstance(home).getPosition());
    }
}
