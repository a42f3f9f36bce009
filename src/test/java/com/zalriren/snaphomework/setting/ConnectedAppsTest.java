/*
 * Checks that a teacher whose school is made with google_meet set to 1 can pick Google Meet in
 * ConnectedApps. The tap opens GoogleMeetLink for a result. An OK result is then expected to set
 * the user's virtual class source to 3 and show Meet's check mark.
 */
package com.zalriren.snaphomework.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.preferences.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ConnectedAppsTest {

    /** A teacher of a school with Google Meet picks it in Connected apps: its link screen opens, then Meet is the chosen service. */
    @Test
    public void aTeacherPicksGoogleMeetForTheirClasses() throws Exception {
        UserInfo teacher = SignedIn.newClass("google_meet", 1).as(3, "Meena Iyer");
        ConnectedApps apps = Robolectric.buildActivity(ConnectedApps.class).setup().get();

        SignedIn.tap(apps, "Google Meet");
        ShadowActivity shadow = Shadows.shadowOf(apps);
        // The link screen is started for a result, so this read keeps the intent needed to answer
        // it.
        Intent link = shadow.getNextStartedActivityForResult().intent;
        assertEquals(GoogleMeetLink.class.getName(), link.getComponent().getClassName());
        // Answers RESULT_OK with an empty intent, as if the link screen had finished normally.
        shadow.receiveResult(link, Activity.RESULT_OK, new Intent());
        assertEquals(3, teacher.getVirtualClassSource());
        assertTrue(apps.findViewById(R.id.checkedmeet).isShown());
    }
}
