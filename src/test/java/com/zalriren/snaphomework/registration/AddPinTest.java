/*
 * Checks that a student registered with no class is sent from Login to AddPin, joins a class by
 * its pin, and that the backend then reports that class. The password is hashed once with
 * convertPassMd5. The same hash goes to the registration and final login requests, while the login
 * form gets the plain text.
 */
package com.zalriren.snaphomework.registration;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.login.Login;
import com.zalriren.snaphomework.utils.MD5;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddPinTest {

    /** A student without a class signs in, is asked for a class code (no name: their own) and joins the class. */
    @Test
    public void aStudentJoinsAClassByItsCode() throws Exception {
        SignedIn cls = SignedIn.newClass();
        String email = "kabir" + System.nanoTime() + "@example.com";
        String md5 = new MD5().convertPassMd5("secret1");
        // Role 5 registers the student with no grade, which is what sends the sign-in to AddPin.
        SignedIn.ask(ServerConfig.Companion.getREGISTRATION(), "name", "Kabir Rao", "email_address", email,
                "password", md5, "role_id", "5");
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText("secret1");
        login.findViewById(R.id.email_sign_in_button).performClick();
        Intent next = SignedIn.nextScreen(login);
        assertEquals(AddPin.class.getName(), next.getComponent().getClassName());

        AddPin addPin = Robolectric.buildActivity(AddPin.class, next).setup().get();
        // The name input is hidden for a student, since the child being added is the student
        // themself.
        assertEquals(View.GONE, addPin.findViewById(R.id.nameInputLayout).getVisibility());
        ((EditText) addPin.findViewById(R.id.pin)).setText("PIN" + cls.schoolId);
        // The pin typed above is the shared class's code: PIN followed by its school id.
        addPin.findViewById(R.id.addButton).performClick();
        assertEquals(HomeScreen.class.getName(), SignedIn.nextScreen(addPin).getComponent().getClassName());

        JSONObject again = SignedIn.ask(ServerConfig.Companion.getLOGIN(), "email_address", email, "password", md5);
        // After joining, the login answers 200. RegistrationTest expects 201 for a parent with no
        // child yet.
        assertEquals(200, again.getInt("error_code"));
        // The first entry of result.Grade is the student's own record, and its nested Grade array
        // lists the classes.
        JSONObject self = again.getJSONObject("result").getJSONArray("Grade").getJSONObject(0);
        assertEquals("Kabir Rao", self.getString("parent_student_name"));
        assertEquals("Class 3", self.getJSONArray("Grade").getJSONObject(0).getString("name"));
    }
}
