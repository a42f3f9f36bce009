/*
 * Checks which backend codes ErrorHandling treats as forcing, and what checkForceError does with
 * them. An ordinary code returns false and starts no screen. A forcing code returns true and
 * starts UpdateActivity with the code, title and message.
 */
package com.zalriren.snaphomework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zalriren.snaphomework.UpdateActivity;
import com.zalriren.snaphomework.constants.ErrorCodes;
import com.zalriren.snaphomework.login.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ErrorHandlingRulesTest {

    /**
     * The backend's forcing codes (100, 101, 102, 111, 112, 113) open the update screen with the
     * code, title and message; any other answer is left to the screen that asked.
     */
    @Test
    public void onlyTheForcingCodesOpenTheUpdateScreen() {
        // Codes that sit next to the forcing ones, such as 103, 110 and 114, are checked below,
        // which shows the forcing set is not one continuous range.
        for (int code : new int[]{100, 101, 102, 111, 112, 113}) {
            assertTrue("" + code, ErrorHandling.isError(code));
        }
        for (int code : new int[]{200, 103, 107, 109, 110, 114}) {
            assertFalse("" + code, ErrorHandling.isError(code));
        }

        // A Login screen is only the context that the update screen would be started from.
        Login screen = Robolectric.buildActivity(Login.class).setup().get();
        assertFalse(ErrorHandling.checkForceError(103, screen, "Sign in", "The password is not correct"));
        assertNull(Shadows.shadowOf(screen).getNextStartedActivity());

        assertTrue(ErrorHandling.checkForceError(113, screen, "Update", "A new version is out"));
        Intent update = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), update.getComponent().getClassName());
        // The code is sent under the ErrorCodes class name as its key, and 0 is the default when
        // it is read back.
        assertEquals(113, update.getIntExtra(ErrorCodes.class.getName(), 0));
        assertEquals("Update", update.getStringExtra("title"));
        assertEquals("A new version is out", update.getStringExtra("message"));
    }
}
