package com.zalriren.snaphomework.approval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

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
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class TeacherApprovalActivityTest {

    /** A teacher who joined the school waits for the principal; once approved they are no longer pending and can sign in. */
    @Test
    public void thePrincipalApprovesAPendingTeacher() throws Exception {
        SignedIn cls = SignedIn.newClass();
        String md5 = new MD5().convertPassMd5(SignedIn.PASSWORD);
        BackendServer.add("users", Map.of("name", "Ravi Kumar", "email_address", "ravi@example.com", "phone_no", "",
                "role_id", 3, "avatar", "", "school_id", cls.schoolId, "status", 117, "_password", md5,
                "_grades", new ArrayList<>(List.of(cls.gradeId))));
        cls.as(2, "Leela Principal");

        TeacherApprovalActivity approvals = open();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(approvals, "Ravi Kumar")));
        SignedIn.row(approvals, "Ravi Kumar", R.id.approved).findViewById(R.id.approved).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(SignedIn.waitFor(() -> approvals.takeAction));

        TeacherApprovalActivity again = open();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(again, "Ravi Kumar")));
        assertFalse("no longer pending", SignedIn.row(again, "Ravi Kumar", R.id.approved).findViewById(R.id.rejected).isShown());
        assertEquals(200, SignedIn.ask(ServerConfig.Companion.getLOGIN(), "email_address", "ravi@example.com",
                "password", md5).getInt("error_code"));
    }

    /** A teacher who joined the school before picking a class still waits in the principal's approvals, and in home's approvals tab. */
    @Test
    public void aPendingTeacherWithoutAClassIsListed() throws Exception {
        SignedIn cls = SignedIn.newClass();
        BackendServer.add("users", Map.of("name", "Ravi Kumar", "email_address", "ravi.kumar@example.com", "phone_no", "",
                "role_id", 3, "avatar", "", "school_id", cls.schoolId, "status", 117, "_password", "",
                "_grades", new ArrayList<>()));
        cls.as(2, "Leela Principal");

        TeacherApprovalActivity approvals = open();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(approvals, "Ravi Kumar")));
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class).putExtra("login", true)).setup().get();
        home.findViewById(R.id.navigation_approval).performClick();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(home, "Ravi Kumar")));
    }

    /** A teacher's SnapPay waits for the principal: the approvals list it, not the empty "No pending SnapPay". */
    @Test
    public void aTeachersSnapPayWaitsInThePrincipalsApprovals() throws Exception {
        SignedIn cls = SignedIn.newClass();
        cls.as(2, "Leela Principal");
        String teacher = "" + cls.as(3, "Meena Iyer").getUserID();
        SignedIn.ask("v4/activity/add_activity", "user_id", teacher, "type", "11", "title", "Annual day costume",
                "amount", "500", "grade_id][0", "" + cls.gradeId);
        cls.as(2, "Leela Principal");

        TeacherApprovalActivity approvals = open();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(approvals, "Annual day costume")));
        assertFalse(SignedIn.shows(approvals, approvals.getString(R.string.no_pending_snappay)));
    }

    /**
     * The principal approves a teacher's pending SnapPay from its row in home's approvals tab: the
     * row then shows the check mark alone, not on the pending row's gray circle.
     */
    @Test
    public void anApprovedSnapPayShowsItsCheckMarkAlone() throws Exception {
        SignedIn cls = SignedIn.newClass();
        // posted before the school has a principal, it keeps the status it is sent with: 4, pending
        String teacher = "" + cls.as(3, "Meena Iyer").getUserID();
        SignedIn.ask("v4/activity/add_activity", "user_id", teacher, "type", "11", "title", "Sports day kit",
                "amount", "300", "status", "4", "grade_id][0", "" + cls.gradeId);
        cls.as(2, "Leela Principal");

        HomeScreen home = Robolectric.buildActivity(HomeScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class).putExtra("login", true)).setup().get();
        home.findViewById(R.id.navigation_approval).performClick();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(home, home.getString(R.string.parent_student))));
        ((View) SignedIn.find(home.getWindow().getDecorView(), home.getString(R.string.snappay)).getParent()).performClick(); // its tab
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the pager's scroll to it
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(home, "Sports day kit")));
        SignedIn.row(home, "Sports day kit", R.id.approved).findViewById(R.id.approved).performClick();
        assertTrue(SignedIn.waitFor(() -> !SignedIn.row(home, "Sports day kit", R.id.approved).findViewById(R.id.rejected).isShown()));
        assertNull(SignedIn.row(home, "Sports day kit", R.id.approved).findViewById(R.id.approved).getBackground());
    }

    /** The approvals screen as a push of a teacher's request opens it. */
    private static TeacherApprovalActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherApprovalActivity.class);
        return Robolectric.buildActivity(TeacherApprovalActivity.class, intent).setup().get();
    }

}
