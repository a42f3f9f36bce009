/*
 * Walks a parent through adding a second child. A second grade with its own pin and a teacher in
 * it are seeded straight into the backend, and an update is posted for that grade; only then does
 * the parent sign in. The flow goes from Manage child to AddPin to a fresh HomeScreen, and each
 * screen is built from the intent the previous one started. Home is then checked for one tab per
 * child and for the new grade's update under the new child's tab.
 */
package com.zalriren.snaphomework.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.setting.ManageChild;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AddChildTest {

    /**
     * In Manage child a parent taps "+ Add child", names a second child and gives their class code;
     * back home, the new child has a tab that shows their class's updates.
     */
    @Test
    public void aParentAddsASecondChildByClassCode() throws Exception {
        SignedIn cls = SignedIn.newClass();
        // The pin is made distinct per school, so repeated runs do not collide. For example,
        // school id 17 gives PIN6-17.
        String code = "PIN6-" + cls.schoolId;
        int grade6 = BackendServer.add("grades", Map.of("name", "Class 6", "school_id", cls.schoolId, "pin", code, "custom_flag", 1));
        // The teacher is tied to grade6 through _grades, and the nanoTime in the email keeps each
        // run's address unique.
        int teacher6 = BackendServer.add("users", Map.of("name", "Ravi Kumar", "email_address", "ravi" + System.nanoTime() + "@example.com",
                "phone_no", "", "role_id", 3, "avatar", "", "school_id", cls.schoolId, "status", 200, "_password", "", "_grades", List.of(grade6)));
        // This update is posted by grade6's teacher, so it is expected only under the new child's
        // tab.
        SignedIn.ask("v4/activity/add_activity", "user_id", "" + teacher6, "type", "1", "title", "Science fair poster", "grade_id][0", "" + grade6);
        // The parent is signed in only after all the seed data is in place.
        cls.as(4, "Asha Rao");

        ManageChild manage = Robolectric.buildActivity(ManageChild.class).setup().get();
        RecyclerView children = manage.findViewById(R.id.childsList);
        // Scrolls to the last row so the "+ Add child" entry is laid out before the text search
        // looks for it.
        children.scrollToPosition(children.getAdapter().getItemCount() - 1);
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(manage, "+ Add child")));
        SignedIn.tap(manage, "+ Add child");
        Intent next = SignedIn.nextScreen(manage);
        assertEquals(AddPin.class.getName(), next.getComponent().getClassName());

        AddPin addPin = Robolectric.buildActivity(AddPin.class, next).setup().get();
        ((EditText) addPin.findViewById(R.id.name)).setText("Kabir");
        ((EditText) addPin.findViewById(R.id.pin)).setText(code);
        SignedIn.tap(addPin.findViewById(R.id.addButton), "Add"); // the sub title above it begins with "Add" too
        // AddPin finishing is the sign that the child was added.
        assertTrue(SignedIn.waitFor(addPin::isFinishing));

        Intent signedIn = new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class).putExtra("login", true);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, signedIn).setup().get();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(home, "Kabir") && SignedIn.shows(home, "Riya")));
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        Thread.sleep(1000);
        // Selects the tab whose custom view reads Kabir. If there is no such tab, nothing is
        // selected and the final wait fails.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ("Kabir".equals(((android.widget.TextView) tabs.getTabAt(i).getCustomView()).getText().toString())) {
                tabs.getTabAt(i).select();
            }
        }
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(home, "Science fair poster")));
    }
}
