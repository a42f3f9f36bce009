/*
 * Drives the home screen under Robolectric against the backend. A class is created and a virtual
 * class dated today is added through the backend's virtual-class endpoint. The home screen is then
 * opened with the login extra and steered to My Classes and its School entry until the added title
 * appears.
 */
package com.zalriren.snaphomework.home;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class MyClassesTest {

    /** A parent opens My Classes, picks the school's classes and finds the class the teacher set for today. */
    @Test
    public void aParentFindsTodaysClassInMyClasses() throws Exception {
        SignedIn cls = SignedIn.newClass();
        int teacher = cls.as(3, "Meena Iyer").getUserID();
        LocalDate today = LocalDate.now();
        // The date is built from LocalDate fields with no zero padding, so month 3 and day 5 are
        // sent as -3-5 rather than -03-05. The 23:00 to 23:40 slot agrees with the difference of
        // 40 minutes.
        SignedIn.ask("v4/virtual_classes/add", "user_id", "" + teacher, "title", "Fractions today",
                "grades", "[{\"grade_id\":" + cls.gradeId + "}]", "dates", "[{\"date\":\"" + today.getYear() + "-"
                        + today.getMonthValue() + "-" + today.getDayOfMonth() + "\",\"startTime\":\"23:00\",\"endTime\":\"23:40\","
                        + "\"difference\":40,\"join_url\":\"https://meet.example/x\"}]");
        cls.as(4, "Asha Rao");
        Intent signedIn = new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class).putExtra("login", true);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, signedIn).setup().get();
        home.findViewById(R.id.navigation_myclasses).performClick();
        // Checked through waitFor rather than asserted once, since the School entry appears only
        // after the My Classes tab has loaded.
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(home, "School")));
        SignedIn.tap(home, "School");
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(home, "Fractions today")));
    }
}
