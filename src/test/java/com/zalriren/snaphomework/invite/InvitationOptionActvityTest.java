/*
 * Opens the invitation screen with the pins and position extras, clicks its email option and
 * inspects the ACTION_SEND intent it starts. The subject must name a class code. The body must be
 * styled text holding exactly two link spans, checked in order against the two store page
 * addresses.
 */
package com.zalriren.snaphomework.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class InvitationOptionActvityTest {

    /**
     * A teacher invites parents to the class by email: the mail carries the class code, and its
     * store links open the app's pages.
     */
    @Test
    public void aTeachersEmailInvitationLinksTheStorePages() throws Exception {
        SignedIn.newClass().as(3, "Meena Iyer");
        Intent invite = new Intent(RuntimeEnvironment.getApplication(), InvitationOptionActvity.class)
                .putExtra("pins", true).putExtra("position", 0);
        InvitationOptionActvity screen = Robolectric.buildActivity(InvitationOptionActvity.class, invite).setup().get();

        screen.findViewById(R.id.email).performClick();
        Intent mail = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("Class Code:"));
        // The cast fails if the body was put as a plain String; the links exist only as spans on
        // this text.
        Spanned body = (Spanned) mail.getCharSequenceExtra(Intent.EXTRA_TEXT);
        URLSpan[] links = body.getSpans(0, body.length(), URLSpan.class);
        // Exactly two links are allowed, and their order in the returned array is asserted.
        assertEquals(2, links.length);
        assertEquals("https://itunes.apple.com/in/app/snap-homework/id857846130?mt=8", links[0].getURL());
        assertEquals("https://play.google.com/store/apps/details?id=com.zalriren.snaphomework", links[1].getURL());
    }
}
