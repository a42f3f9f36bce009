/*
 * Checks three things: decrypt with the same key returns the text that encrypt sealed, the sealed
 * text is not empty, and a different key does not give the text back.
 */
package com.zalriren.snaphomework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncryptDecryptDataTest {

    @Test
    public void decryptReadsWhatEncryptWrote() {
        String sealed = EncryptDecryptData.encrypt("pin1234", "class 5 homework");
        assertNotEquals("", sealed);
        assertEquals("class 5 homework", EncryptDecryptData.decrypt("pin1234", sealed));
        assertNotEquals("class 5 homework", EncryptDecryptData.decrypt("other", sealed));
    }
}
