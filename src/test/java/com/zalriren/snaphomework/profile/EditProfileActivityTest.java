package com.zalriren.snaphomework.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.preferences.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    @Test
    public void aTeachersNewNameIsSavedByTheBackendAndKeptOnTheDevice() throws Exception {
        UserInfo teacher = SignedIn.newClass().as(3, "Asha Teacher");

        // the settings screen opens the profile with no extras
        EditProfileActivity screen = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.username)).setText("Asha Rao");
        screen.findViewById(R.id.updateprofile).performClick();

        assertTrue(SignedIn.waitFor(() -> "Your profile is saved".equals(shown(screen))));
        assertEquals("Asha Rao", teacher.getUserName());
        String account = SignedIn.ask(ServerConfig.Companion.getACCOUNT_DETAILS(), "user_id", "" + teacher.getUserID()).toString();
        assertTrue(account, account.contains("\"name\":\"Asha Rao\""));
    }

    @Test
    public void aParentCannotTakeTheirChildsName() throws Exception {
        UserInfo parent = SignedIn.newClass().as(4, "Meera Parent");

        EditProfileActivity screen = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        EditText name = screen.findViewById(R.id.username);
        name.setText("riya");
        screen.findViewById(R.id.updateprofile).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(screen.getString(R.string.parent_and_student_name_can_not_be_same), shown(screen));
        assertEquals("Meera Parent", name.getText().toString());
        assertEquals("Meera Parent", parent.getUserName());
    }

    private static String shown(EditProfileActivity screen) {
        TextView bar = screen.findViewById(com.google.android.material.R.id.snackbar_text);
        return bar == null ? "" : bar.getText().toString();
    }
}
