package com.zalriren.snaphomework.teacher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TeacherListActivityTest {

    /** A principal deletes a teacher from the teacher list and a parent from the parent/student list; neither comes back. */
    @Test
    public void aPrincipalDeletesATeacherAndAParent() throws Exception {
        SignedIn cls = SignedIn.newClass();
        cls.as(3, "Ravi Kumar");
        cls.as(4, "Asha Rao");
        cls.as(2, "Leela Principal");

        delete(new Intent(RuntimeEnvironment.getApplication(), TeacherListActivity.class), "Ravi Kumar");
        delete(new Intent(RuntimeEnvironment.getApplication(), TeacherListActivity.class)
                .putExtra("parent_student_name", "parent_student_name"), "Asha Rao");
    }

    /** Opens the list, deletes the row of the name through its sheet, and opens the list again. */
    private static void delete(Intent intent, String name) throws Exception {
        TeacherListActivity list = Robolectric.buildActivity(TeacherListActivity.class, intent).setup().get();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(list, name)));
        SignedIn.row(list, name, R.id.ivOption).findViewById(R.id.ivOption).performClick();
        SignedIn.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete");
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(SignedIn.waitFor(() -> !SignedIn.shows(list, name)));

        TeacherListActivity again = Robolectric.buildActivity(TeacherListActivity.class, intent).setup().get();
        assertTrue(SignedIn.waitFor(() -> again.findViewById(R.id.downLoader).getVisibility() == View.GONE));
        assertFalse(SignedIn.shows(again, name));
    }

}
