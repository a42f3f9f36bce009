package com.zalriren.snaphomework.emailteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.setting.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class EmailTeacherActivityTest {

    @Test
    public void aParentPicksTheChildsTeacherAndTheMailAppOpensAddressedToThem() throws Exception {
        SignedIn school = SignedIn.newClass();
        String teacherEmail = school.as(3, "Asha Teacher").getLoginUsername();
        school.as(4, "Meera Parent");
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "org.example.mail";
        mailApp.activityInfo.name = "Compose";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + teacherEmail)), mailApp);

        // Settings' "Send email to teacher" opens the teacher list of the child's classes
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SignedIn.tap(settings, "Send email to teacher");
        Intent next = SignedIn.nextScreen(settings);
        assertEquals(EmailTeacherActivity.class.getName(), next.getComponent().getClassName());
        EmailTeacherActivity screen = Robolectric.buildActivity(EmailTeacherActivity.class, next).setup().get();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(screen, "Asha Teacher")));

        SignedIn.tap(screen, "Asha Teacher");
        Intent chooser = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + teacherEmail, mail.getDataString());
    }
}
