package com.zalriren.snaphomework.workshop;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class WorkShopDetailScreenRulesTest {

    /**
     * A session from 10:00 AM to 02:00 PM (12-hour times, as sessions come) has ended by six in
     * the evening, and shows no more as live.
     */
    @Test
    public void aSessionPastNoonEndsAtItsEndTime() {
        TimeZone before = TimeZone.getDefault();
        // a zone where it is six in the evening now
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int ahead = ((18 * 60 - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE)) % 1440 + 1440) % 1440;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.ENGLISH, "GMT+%02d:%02d", ahead / 60, ahead % 60)));
        try {
            String today = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date());
            assertTrue(WorkShopDetailScreen.Companion.isSessionEnd(today, "10:00 AM", "02:00 PM", 0));
            assertFalse(WorkShopDetailScreen.Companion.isLive(today, "10:00 AM", "02:00 PM", 0));
        } finally {
            TimeZone.setDefault(before);
        }
    }
}
