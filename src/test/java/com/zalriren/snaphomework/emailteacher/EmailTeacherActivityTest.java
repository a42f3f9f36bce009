/*
 * Runs the email-teacher flow under Robolectric for a parent with two children in two classes.
 * Backend rows are seeded first through SignedIn and BackendServer.add, and the package manager is
 * taught to resolve a mailto for the teacher's address. The flow then goes from Settings, through
 * nextScreen, to a real EmailTeacherActivity built from the intent Settings started. It checks
 * that each child tab lists only that child's teachers, and that tapping a teacher starts a
 * chooser wrapping a SENDTO mail intent. pageShows takes the fragment whose menu is visible as the
 * page now on screen, so each check sees only the selected tab.
 */
package com.zalriren.snaphomework.emailteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.setting.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;
import java.util.Map;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class EmailTeacherActivityTest {

    @Test
    public void aParentPicksTheChildsTeacherAndTheMailAppOpensAddressedToThem() throws Exception {
        SignedIn school = SignedIn.newClass();
        // The teacher's login username is the address the final mailto must carry.
        String teacherEmail = school.as(3, "Asha Teacher").getLoginUsername();
        // the parent's second child, Kabir, sits in Class 6, taught by Ravi Kumar
        int grade6 = BackendServer.add("grades", Map.of("name", "Class 6", "school_id", school.schoolId, "pin", "PIN6-" + school.schoolId, "custom_flag", 1));
        // A second teacher, linked to the new class through _grades. System.nanoTime keeps the
        // email address distinct on each run.
        BackendServer.add("users", Map.of("name", "Ravi Kumar", "email_address", "ravi" + System.nanoTime() + "@example.com",
                "phone_no", "", "role_id", 3, "avatar", "", "school_id", school.schoolId, "status", 200, "_password", "", "_grades", List.of(grade6)));
        // The parent is created in the school from newClass; the extra child row below is tied to
        // this parent's user id.
        UserInfo parent = school.as(4, "Meera Parent");
        // The child row points at the parent by user_id and at the second class through _grades;
        // the test expects this child's tab first.
        BackendServer.add("children", Map.of("user_id", parent.getUserID(), "parent_student_name", "Kabir", "avatar", "",
                "enrollment_no", "", "user_status", 1, "notes_status", 1, "_grades", List.of(grade6)));
        // Signs in as the parent, so Settings and the teacher list act for that account.
        SignedIn.signIn(parent.getLoginUsername());
        // A mail app resolved for ACTION_SENDTO with exactly the teacher's mailto URI; it makes
        // the intent resolvable, so the app can find a handler for it.
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "org.example.mail";
        mailApp.activityInfo.name = "Compose";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + teacherEmail)), mailApp);

        // Settings' "Send email to teacher" opens the teacher list of the child's classes
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Taps the Settings row by its label.
        SignedIn.tap(settings, "Send email to teacher");
        // The intent Settings started is reused to build the screen, so any extras it set reach
        // EmailTeacherActivity.
        Intent next = SignedIn.nextScreen(settings);
        assertEquals(EmailTeacherActivity.class.getName(), next.getComponent().getClassName());
        EmailTeacherActivity screen = Robolectric.buildActivity(EmailTeacherActivity.class, next).setup().get();
        // a tab for each child, each listing only that child's teachers: Kabir's first, then Riya's
        assertTrue(SignedIn.waitFor(() -> pageShows(screen, "Ravi Kumar")));
        assertFalse(pageShows(screen, "Asha Teacher"));
        TabLayout children = screen.findViewById(R.id.tabLayout);
        // Index 1 is the second tab, the child seeded by newClass, whose teacher is the first one
        // created.
        children.getTabAt(1).select();
        // Same order again: wait for the new page's teacher, then check the other class's teacher
        // is gone.
        assertTrue(SignedIn.waitFor(() -> pageShows(screen, "Asha Teacher")));
        assertFalse(pageShows(screen, "Ravi Kumar"));

        SignedIn.tap(screen, "Asha Teacher");
        // The tap is expected to start a chooser, not the mail intent directly; the mail intent is
        // read back from its EXTRA_INTENT.
        Intent chooser = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + teacherEmail, mail.getDataString());
    }

    /** Whether the child's page now shown lists the teacher. */
    private static boolean pageShows(EmailTeacherActivity screen, String teacher) {
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (page.isMenuVisible() && page.getView() != null && SignedIn.shows(page.getView(), teacher)) {
                return true;
            }
        }
        return false;
    }
}
