package com.zalriren.snaphomework.snappay;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.create_activtiy.CreateActivityTest;
import com.zalriren.snaphomework.create_activtiy.SnapPaySignWriteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CreateSnappayWithSignTest {

    /**
     * A teacher writes a SnapPay's title, types its amount, picks the class and posts it; once the
     * review notice is accepted, the class's parent has it with its amount.
     */
    @Test
    public void aTeachersSnapPayReachesTheClassesParentsWithItsAmount() throws Exception {
        SignedIn cls = SignedIn.newClass();
        int parent = cls.as(4, "Asha Rao").getUserID();
        cls.as(3, "Meena Iyer");
        CreateActivityTest.postingWorks();

        CreateSnappayWithSign form = formWithItsTitle();

        EditText amount = form.findViewById(R.id.amount);
        assertTrue("the amount can be typed", amount.isShown());
        amount.setText(form.getString(R.string.rs) + "500");
        SignedIn.tap(form, "Class 3");
        form.findViewById(R.id.done).performClick();
        SignedIn.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), form.getString(R.string.ok));
        assertTrue(form.isFinishing());

        assertTrue(SignedIn.waitFor(() -> feed(parent).contains("Annual day costume")));
        assertTrue(feed(parent), feed(parent).contains("\"amount\":500"));
    }

    /** An amount with paise ("12.50"), which the amount field takes: the form asks for an amount and stays open. */
    @Test
    public void anAmountWithPaiseIsAskedForAgain() throws Exception {
        SignedIn cls = SignedIn.newClass();
        cls.as(4, "Asha Rao");
        cls.as(3, "Meena Iyer");

        CreateSnappayWithSign form = formWithItsTitle();

        ((EditText) form.findViewById(R.id.amount)).setText(form.getString(R.string.rs) + "12.50");
        SignedIn.tap(form, "Class 3");
        form.findViewById(R.id.done).performClick();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(form, form.getString(R.string.please_enter_amount))));
        assertFalse(form.isFinishing());
    }

    /**
     * The form as the older home's SnapPay button (HomeScreen.java) starts it, with no extras; the
     * text screen, which opens once the camera's zoom ends, gives it the title Annual day costume.
     */
    private static CreateSnappayWithSign formWithItsTitle() {
        CreateSnappayWithSign form = Robolectric.buildActivity(CreateSnappayWithSign.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateSnappayWithSign.class)).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowActivity shadow = Shadows.shadowOf(form);
        Intent write = shadow.getNextStartedActivityForResult().intent;
        SnapPaySignWriteMessage message = Robolectric.buildActivity(SnapPaySignWriteMessage.class, write).setup().get();
        ((EditText) message.findViewById(R.id.title)).setText("Annual day costume");
        message.findViewById(R.id.done).performClick();
        shadow.receiveResult(write, Shadows.shadowOf(message).getResultCode(), Shadows.shadowOf(message).getResultIntent());
        return form;
    }

    private static String feed(int userId) {
        try {
            return SignedIn.ask("v4/notes/activity", "user_id", "" + userId).toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
