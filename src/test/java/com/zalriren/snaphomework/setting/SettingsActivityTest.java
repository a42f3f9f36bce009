/*
 * Takes a teacher from SettingsActivity's setting icon, through the sheet's Change password item,
 * to ChangePasswordActivity, and sets a new password. The backend's login is then asked with both
 * the new and the old password. The sheet item's id is addNewPin, yet for a teacher it must read
 * Change password, so its text is asserted before the click.
 */
package com.zalriren.snaphomework.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.password.ChangePasswordActivity;
import com.zalriren.snaphomework.utils.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void aTeacherChangesThePasswordAndSignsInWithTheNewOne() throws Exception {
        // The login username is kept so the backend can be asked to sign in with it afterwards.
        String email = SignedIn.newClass().as(3, "Asha Teacher").getLoginUsername();

        // the drawer's Setting opens the screen with no extras; its setting icon offers the change
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.settingIcon).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        TextView change = sheet.findViewById(R.id.addNewPin);
        assertEquals("Change password", change.getText().toString());
        change.performClick();

        Intent next = SignedIn.nextScreen(settings);
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class, next).setup().get();
        ((EditText) screen.findViewById(R.id.password)).setText("newsecret7");
        ((EditText) screen.findViewById(R.id.confirm_password)).setText("newsecret7");
        screen.findViewById(R.id.changePassword).performClick();
        // This polls because the success text appears only after the backend answers.
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(screen, "Your password has been changed successfully")));

        // the backend takes the new password and no longer the old one
        String login = ServerConfig.Companion.getLOGIN();
        // The hash of the new password must sign in with code 200.
        assertEquals(200, SignedIn.ask(login, "email_address", email, "password", new MD5().convertPassMd5("newsecret7")).getInt("error_code"));
        // SignedIn.PASSWORD is the account's original password. Any code except 200 passes for it.
        assertTrue(200 != SignedIn.ask(login, "email_address", email, "password", new MD5().convertPassMd5(SignedIn.PASSWORD)).getInt("error_code"));
    }
}
