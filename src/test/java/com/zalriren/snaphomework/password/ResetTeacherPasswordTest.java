/*
 * Checks that a principal can set a teacher's password from the home screen's Users tab. A class
 * gets a teacher and then a principal, the principal's home lists the teacher, and that row's
 * option dialog leads to ResetTeacherPassword. After the new password is submitted, SharePassword
 * must receive it in plain text. The backend's login must then accept the teacher with its MD5
 * hash.
 */
package com.zalriren.snaphomework.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.teacher.SharePassword;
import com.zalriren.snaphomework.utils.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ResetTeacherPasswordTest {

    /** A principal changes a teacher's password from the Users tab; the teacher signs in with the new one. */
    @Test
    public void aPrincipalChangesATeachersPassword() throws Exception {
        SignedIn cls = SignedIn.newClass();
        String teacher = cls.as(3, "Ravi Kumar").getLoginUsername();
        // The principal is added after the teacher, and the home screen is opened right after it.
        cls.as(2, "Leela Principal");
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class).putExtra("login", true)).setup().get();
        SignedIn.tap(home, "Users");
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(home, "Ravi Kumar")));
        // row() picks the list row that holds the teacher's name, so the option icon clicked is
        // that row's and not another user's.
        SignedIn.row(home, "Ravi Kumar", R.id.ivOption).findViewById(R.id.ivOption).performClick();
        SignedIn.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Change");
        Intent change = SignedIn.nextScreen(home);
        ResetTeacherPassword screen = Robolectric.buildActivity(ResetTeacherPassword.class, change).setup().get();
        // The screen names the teacher whose password is being changed.
        assertTrue(SignedIn.shows(screen, "Ravi Kumar"));
        ((EditText) screen.findViewById(R.id.password)).setText("newpass7");
        screen.findViewById(R.id.tvChangePassword).performClick();
        Intent shared = SignedIn.nextScreen(screen);
        assertEquals(SharePassword.class.getName(), shared.getComponent().getClassName());
        assertEquals("newpass7", shared.getStringExtra("password"));
        // Checks the new password at the login endpoint directly; optInt returns 0 when error_code
        // is missing, so a reply without the field fails the check.
        assertEquals(200, SignedIn.ask(ServerConfig.Companion.getLOGIN(), "email_address", teacher,
                "password", new MD5().convertPassMd5("newpass7")).optInt("error_code"));
    }

}
