/*
 * Signs a teacher in through the real Login screen for a school whose school_terminal is set, then
 * checks that the drawer's attendance entry starts AttendanceScreen. The backend is started here,
 * and the school, grade and user are written directly with BackendServer.add instead of through
 * newClass. The intent Login starts is carried into HomeScreen, so home gets what login passed.
 */
package com.zalriren.snaphomework.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.attendance.AttendanceScreen;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.login.Login;
import com.zalriren.snaphomework.utils.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DrawerAttendanceTest {

    /** A teacher of a school with the attendance terminal signs in; the drawer's Attendance opens the screen. */
    @Test
    public void aTeacherOfASchoolWithTheTerminalOpensAttendanceFromTheDrawer() throws Exception {
        BackendServer.start(0);
        // school_terminal is set to 1 on this school, the setting the test pairs with the
        // attendance entry.
        int school = BackendServer.add("schools", Map.of("school_name", "Hill School", "city", "Pune",
                "school_activation", 1, "school_pay_status", 1, "school_terminal", 1));
        int grade = BackendServer.add("grades", Map.of("name", "Class 5", "school_id", school,
                "pin", "PINT" + school, "custom_flag", 1));
        String email = "meena" + System.nanoTime() + "@example.com";
        // The password is stored hashed with the app's MD5 helper, while the Login form gets the
        // plain "secret1".
        BackendServer.add("users", Map.of("name", "Meena Iyer", "email_address", email, "phone_no", "",
                "role_id", 3, "avatar", "", "school_id", school, "status", 200,
                "_password", new MD5().convertPassMd5("secret1"), "_grades", List.of(grade)));

        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText("secret1");
        // The sign-in button sends the typed email and password; nextScreen returns the intent
        // started on success.
        login.findViewById(R.id.email_sign_in_button).performClick();
        Intent next = SignedIn.nextScreen(login);
        assertEquals(HomeScreen.class.getName(), next.getComponent().getClassName());

        // Home is built from Login's own intent rather than a fresh one, so it starts with the
        // extras Login set.
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, next).setup().get();
        // The attendance entry is clicked by its view id.
        home.findViewById(R.id.tvAttendance).performClick();
        assertEquals(AttendanceScreen.class.getName(), SignedIn.nextScreen(home).getComponent().getClassName());
    }
}
