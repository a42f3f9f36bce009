/*
 * Pins down RegistrationActivity's two static input checks, using boundary cases on both sides.
 */
package com.zalriren.snaphomework.registration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegistrationRulesTest {

    /** A sign-up name is a mobile number of 9 to 11 digits or an email address; a mobile field takes only the number. */
    @Test
    public void aSignUpNameIsAMobileOfNineToElevenDigitsOrAnEmail() {
        // Nine and eleven digits are the two ends of the accepted mobile length.
        assertTrue(RegistrationActivity.isEmailOrMobile("987654321"));
        assertTrue(RegistrationActivity.isEmailOrMobile("98765432101"));
        // Eight and twelve digits fall just outside the range.
        assertFalse(RegistrationActivity.isEmailOrMobile("98765432"));
        assertFalse(RegistrationActivity.isEmailOrMobile("987654321012"));
        assertTrue(RegistrationActivity.isEmailOrMobile("asha.rao@example.com"));
        // An address with nothing after the @ is rejected, and so is a plain name with a space.
        assertFalse(RegistrationActivity.isEmailOrMobile("asha.rao@"));
        assertFalse(RegistrationActivity.isEmailOrMobile("Asha Rao"));

        // isValidMobile takes ten digits. It rejects an email even though isEmailOrMobile accepts
        // the same address.
        assertTrue(RegistrationActivity.isValidMobile("9876543210"));
        assertFalse(RegistrationActivity.isValidMobile("98765432"));
        assertFalse(RegistrationActivity.isValidMobile("asha.rao@example.com"));
    }
}
