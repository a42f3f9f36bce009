/*
 * Exercises the Manage child screen for a parent: renaming a child, moving the child to another
 * class through SelectGradeParentStudent, and removing one of two children. Each action starts at
 * a row's setting icon, which opens a sheet whose items open further dialogs or screens.
 * ShadowDialog.getLatestDialog is read right after each click, since each click opens the dialog
 * used next. The rename and move are checked on screen and again in a fresh login answer from the
 * backend.
 */
package com.zalriren.snaphomework.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.gradeselection.SelectGradeParentStudent;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.utils.MD5;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ManageChildTest {

    @Test
    public void aParentRenamesTheChildAndMovesThemToAnotherClass() throws Exception {
        SignedIn school = SignedIn.newClass();
        // A second grade in the same school gives the child a class to move to.
        BackendServer.add("grades", Map.of("name", "Class 4", "school_id", school.schoolId, "pin", "PIN4-" + school.schoolId, "custom_flag", 1));
        String email = school.as(4, "Meera Parent").getLoginUsername();

        // the drawer's "Manage child" opens the screen with no extras; the child's setting icon opens the sheet
        ManageChild screen = Robolectric.buildActivity(ManageChild.class).setup().get();
        RecyclerView children = screen.findViewById(R.id.childsList);
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(screen, "Riya")));
        // The first row is the parent's only child, Riya.
        children.getChildAt(0).findViewById(R.id.settingIcon).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.name).performClick();
        // The rename opens an AlertDialog whose dialogEditText takes the new name.
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.dialogEditText)).setText("Riya Rao");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(screen, "Riya Rao")));

        // The sheet is opened anew for the second action.
        children.getChildAt(0).findViewById(R.id.settingIcon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.changeClassSection).performClick();
        Intent next = SignedIn.nextScreen(screen);
        assertEquals(SelectGradeParentStudent.class.getName(), next.getComponent().getClassName());
        SelectGradeParentStudent classes = Robolectric.buildActivity(SelectGradeParentStudent.class, next).setup().get();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(classes, "Class 4")));
        SignedIn.tap(classes, "Class 4");
        classes.findViewById(R.id.done).performClick();
        assertEquals(HomeScreen.class.getName(), SignedIn.nextScreen(classes).getComponent().getClassName());

        // signing in again, the backend gives the child's new name and class
        JSONObject login = SignedIn.ask(ServerConfig.Companion.getLOGIN(), "email_address", email, "password", new MD5().convertPassMd5(SignedIn.PASSWORD));
        String shown = login.toString();
        // The login must name Riya Rao and Class 4, and must no longer mention Class 3. The whole
        // JSON text is the failure message.
        assertTrue(shown, shown.contains("\"Riya Rao\"") && shown.contains("Class 4") && !shown.contains("Class 3"));
    }

    @Test
    public void aParentRemovesOneOfTwoChildren() throws Exception {
        SignedIn school = SignedIn.newClass();
        UserInfo parent = school.as(4, "Meera Parent");
        // Adds a second child, Kabir, in the same grade, directly in the backend.
        BackendServer.add("children", Map.of("user_id", parent.getUserID(), "parent_student_name", "Kabir", "avatar", "",
                "enrollment_no", "", "user_status", 1, "notes_status", 1, "_grades", new ArrayList<>(List.of(school.gradeId))));
        // Signs in again after the backend gains the child, so the screen is built after that
        // sign-in.
        SignedIn.signIn(parent.getLoginUsername());

        ManageChild screen = Robolectric.buildActivity(ManageChild.class).setup().get();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(screen, "Riya") && SignedIn.shows(screen, "Kabir")));
        // With two rows, the row is found by its text rather than by its position.
        SignedIn.row(screen, "Kabir", R.id.settingIcon).findViewById(R.id.settingIcon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.remove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This polls until Kabir's row is gone, then checks that Riya's row remains.
        assertTrue(SignedIn.waitFor(() -> !SignedIn.shows(screen, "Kabir")));
        assertTrue(SignedIn.shows(screen, "Riya"));
    }
}
