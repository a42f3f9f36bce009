package com.zalriren.snaphomework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MD5RulesTest {

    /**
     * What the app sends for secrets: a password as 32 hex digits of MD5, leading zeros kept; an
     * amount as the payment hash, wrapped in a fixed prefix and suffix that decoding strips (a
     * plain encoding decodes as it is).
     */
    @Test
    public void passwordsAndAmountsAreSentHashed() {
        MD5 md5 = new MD5();
        assertEquals("e52d98c459819a11775936d8dfbb7929", md5.convertPassMd5("secret1"));
        assertEquals("00bebab9f9316b689657d0d00c0d546c", md5.convertPassMd5("pass354"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", md5.convertPassMd5(""));

        String hash = md5.computeSHAHash("500.0");
        assertNotEquals(md5.computeMd5Hash("500.0"), hash);
        assertEquals("500.0", md5.decodeHash(hash));
        assertEquals("order=42", md5.decodeHash(md5.computeMd5Hash("order=42")));
    }
}
