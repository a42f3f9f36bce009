/*
 * Runs the create-user flow end to end under Robolectric and checks that the new account can sign
 * in. users() opens the home screen's Users tab and, if asked, a page inside it. create() then
 * opens the CreateTeacher form from that tab, fills it in, picks a class and a country, and
 * returns the SharePassword screen it ends on. signsIn() sends the shown password to the login
 * endpoint. The test runs this flow twice: once for a teacher and once, from the Parent/Student
 * page, for a parent. The second run differs only in the page tapped and in the student name the
 * form gets.
 */
package com.zalriren.snaphomework.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.utils.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CreateTeacherTest {

    /**
     * A principal creates a teacher from the Users tab and a coordinator a parent from its
     * Parent/Student page: each is shown the new account's password, which signs it in.
     */
    @Test
    public void aPrincipalCreatesATeacherAndACoordinatorAParent() throws Exception {
        SignedIn cls = SignedIn.newClass();
        // Ravi Kumar is added before the acting user so that users() has a row to wait for. That
        // row tells it the Users list has loaded.
        cls.as(3, "Ravi Kumar");
        cls.as(2, "Leela Principal");
        HomeScreen home = users(null);
        // No student name is passed, so create() expects the form's create_user extra to be false.
        SharePassword shared = create(home, "Sunil Das", null, "9876543210");
        assertTrue(SignedIn.shows(shared, "9876543210"));
        // The literal text Value must not appear on the password screen.
        assertFalse(SignedIn.shows(shared, "Value"));
        // The password is read back from the screen and tried against the login endpoint. Success
        // shows that the text displayed is the new account's real password.
        assertTrue(signsIn("9876543210", ((TextView) shared.findViewById(R.id.passwordValue)).getText().toString()));

        // The same class object is reused, so Ravi Kumar is still listed when users() waits for
        // him on the coordinator's home screen.
        cls.as(9, "Nisha Coordinator");
        HomeScreen coordinator = users("Parent/Student");
        // Giving a student name makes create() expect create_user to be true and fill the
        // studentName field.
        SharePassword parent = create(coordinator, "Gita Shah", "Kiran", "9876500001");
        assertTrue(signsIn("9876500001", ((TextView) parent.findViewById(R.id.passwordValue)).getText().toString()));
    }

    /** Home's Users tab (and the page of that label), as the bottom navigation shows it. */
    private static HomeScreen users(String page) throws Exception {
        // The home screen is built with the login extra set to true and taken through setup()
        // before any tab is tapped.
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class).putExtra("login", true)).setup().get();
        SignedIn.tap(home, "Users");
        // The Users list fills in later. Waiting for a known name makes sure the page and its tab
        // strip are drawn before they are searched.
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(home, "Ravi Kumar")));
        if (page != null) {
            // the tab of that label on the Users page
            ArrayList<View> tabs = new ArrayList<>();
            // FIND_VIEWS_WITH_TEXT matches every view whose text contains the label, hidden views
            // included. That is why only the first view that is shown is kept.
            home.getWindow().getDecorView().findViewsWithText(tabs, page, View.FIND_VIEWS_WITH_TEXT);
            View tab = tabs.stream().filter(View::isShown).findFirst().orElseThrow();
            // The match is the tab's text view. Climbing until the grandparent is the TabLayout
            // stops at the tab view itself, which is the view that handles the click.
            while (!(tab.getParent().getParent() instanceof TabLayout)) {
                tab = (View) tab.getParent();
            }
            tab.performClick();
            // Runs the work queued by the tab click, so the page has switched before the caller
            // goes on.
            ShadowLooper.idleMainLooper();
        }
        return home;
    }

    /** Fills the create form the Users tab's button opens, picks the class and the country; the password screen it ends on. */
    private static SharePassword create(HomeScreen home, String name, String student, String mobile) throws Exception {
        // Robolectric records started activities but does not launch them. Each next screen is
        // therefore taken from nextScreen() and built by hand.
        home.findViewById(R.id.createTeacher).performClick();
        Intent form = SignedIn.nextScreen(home);
        // create_user must be true exactly when a student name is given, and false for the teacher
        // form.
        assertEquals(student != null, form.getBooleanExtra("create_user", false));
        CreateTeacher screen = Robolectric.buildActivity(CreateTeacher.class, form).setup().get();
        ((EditText) screen.findViewById(R.id.name)).setText(name);
        ((EditText) screen.findViewById(R.id.email)).setText(mobile);
        if (student != null) {
            ((EditText) screen.findViewById(R.id.studentName)).setText(student);
        }
        RecyclerView grades = screen.findViewById(R.id.gradeRecyclerView);
        // Class 3 can be tapped only after the grade list's adapter exists and holds items.
        assertTrue(SignedIn.waitFor(() -> grades.getAdapter() != null && grades.getAdapter().getItemCount() > 0));
        SignedIn.tap(screen, "Class 3");
        assertTrue("Next is enabled once the form is filled", screen.findViewById(R.id.tvNext).isClickable());
        screen.findViewById(R.id.tvNext).performClick();
        // the device tells no country: the form asks for one, the list's first once it is drawn
        ShadowLooper.idleMainLooper();
        // Several dialogs may have been shown. The country picker is the one still showing whose
        // view contains the search box.
        View countries = ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing)
                .map(d -> d.getWindow().getDecorView()).filter(d -> d.findViewById(R.id.editTextsearch) != null)
                .findFirst().orElseThrow();
        // Picking a country completes the submission. The form then starts SharePassword and
        // finishes.
        SignedIn.tap(countries, "Afghanistan");
        Intent next = SignedIn.nextScreen(screen);
        assertEquals(SharePassword.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // Building SharePassword from the exact intent the form started means it shows what the
        // form passed on.
        return Robolectric.buildActivity(SharePassword.class, next).setup().get();
    }

    /**
     * Returns true only when login answers with error_code 200 for this mobile number and the
     * password's MD5. optInt gives 0 when the key is missing, so a missing code counts as failure.
     */
    private static boolean signsIn(String mobile, String password) throws Exception {
        return SignedIn.ask(ServerConfig.Companion.getLOGIN(), "email_address", mobile,
                "password", new MD5().convertPassMd5(password)).optInt("error_code") == 200;
    }
}
