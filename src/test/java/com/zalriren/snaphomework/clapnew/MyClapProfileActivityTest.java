/*
 * Checks two paths from MyClapProfileActivity. On a teacher's own profile, "School ranking" opens
 * TeacherClapActivity, whose second tab lists a parent with the claps she gave. On an educator's
 * profile, the profile lists the educator's workshops. Data is set up through backend calls before
 * any screen opens. The workshop is deleted in a finally block so that it does not appear in later
 * tests.
 */
package com.zalriren.snaphomework.clapnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.preferences.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyClapProfileActivityTest {

    /** From a teacher's clap profile the school's ranking opens, on the school tab; its Top clapper tab lists who clapped. */
    @Test
    public void theSchoolRankingOpensFromTheClapProfile() throws Exception {
        SignedIn cls = SignedIn.newClass();
        UserInfo me = cls.as(3, "Meena Iyer");
        int teacher = me.getUserID();
        // The login username is kept so the test can sign in as the teacher again after setting up
        // the parent.
        String teacherEmail = me.getLoginUsername();
        // a parent claps for two of the teacher's posts
        int parent = cls.as(4, "Nisha Verma").getUserID();
        for (String title : new String[] {"Bring your atlas", "Science fair poster"}) {
            // Each post is a type 1 activity for the class's grade; the id from result.id is the
            // post that gets liked.
            String post = "" + SignedIn.ask("v4/activity/add_activity", "user_id", "" + teacher, "type", "1", "title", title,
                    "grade_id][0", "" + cls.gradeId).getJSONObject("result").getInt("id");
            // is_like 1 records one clap from the parent on this post, so two posts give two
            // claps.
            SignedIn.ask("v4/activity/like", "user_id", "" + parent, "activity_id", post, "is_like", "1");
        }
        // Signs back in as the teacher, so the profile opens under the teacher's session.
        SignedIn.signIn(teacherEmail);
        // as MyClapProfileActivity.clapProfileActivity opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyClapProfileActivity.class).putExtra("user_id", teacher);
        MyClapProfileActivity profile = Robolectric.buildActivity(MyClapProfileActivity.class, intent).setup().get();
        // The school's name showing means the profile has loaded and its options can be tapped.
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(profile, "Green Valley School")));
        SignedIn.tap(profile, "School ranking");
        Intent ranking = SignedIn.nextScreen(profile);
        // The ranking must open TeacherClapActivity; nextScreen returns the intent without
        // starting it.
        assertEquals(TeacherClapActivity.class.getName(), ranking.getComponent().getClassName());

        TeacherClapActivity schools = Robolectric.buildActivity(TeacherClapActivity.class, ranking).setup().get();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(schools, "Green Valley School")));

        // the Top clapper tab lists the parent with the claps she gave
        TabLayout tabs = schools.findViewById(R.id.tabLayout);
        // Tab index 1 is the second tab, the one the comment above names Top clapper.
        tabs.getTabAt(1).select();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(schools, "Nisha Verma")));
        // The row is found by the parent's name; its clapcount view holds her total.
        TextView claps = SignedIn.row(schools, "Nisha Verma", R.id.clapcount).findViewById(R.id.clapcount);
        // The text is used as the failure message; it must start with 2, one clap for each liked
        // post.
        assertTrue(claps.getText().toString(), claps.getText().toString().startsWith("2"));
    }

    /** A teacher opens an educator's clap profile: it lists the educator's workshops. */
    @Test
    public void anEducatorsClapProfileListsTheirWorkshops() throws Exception {
        SignedIn cls = SignedIn.newClass();
        int educator = cls.as(16, "Kavya Menon").getUserID();
        // The workshop's id is kept so the finally block can delete it.
        int workshop = SignedIn.workshop(educator, "Robotics 101", 0);
        try {
            // The viewer is a teacher, while the profile's user_id extra is still the educator's.
            cls.as(3, "Meena Iyer");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyClapProfileActivity.class).putExtra("user_id", educator);
            MyClapProfileActivity profile = Robolectric.buildActivity(MyClapProfileActivity.class, intent).setup().get();
            assertTrue(SignedIn.waitFor(() -> SignedIn.shows(profile, "Robotics 101")));
            // The courses heading must be on screen as well, not just the workshop's title.
            assertTrue(profile.findViewById(R.id.tvCourses).isShown());
        } finally {
            // workshops show in every feed: the educator withdraws it for the tests that follow
            SignedIn.ask("v3/activity/delete_activity", "user_id", "" + educator, "activity_id", "" + workshop);
        }
    }
}
