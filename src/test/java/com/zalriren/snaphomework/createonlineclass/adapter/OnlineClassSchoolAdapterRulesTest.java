package com.zalriren.snaphomework.createonlineclass.adapter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class OnlineClassSchoolAdapterRulesTest {

    /**
     * A class can be started or joined from five minutes before its start until its end
     * (12-hour times, as the class list holds them); once its end has gone by it has passed.
     */
    @Test
    public void aClassIsLiveFromFiveMinutesBeforeItsStartUntilItsEnd() {
        // a zone without daylight saving, so every wall-clock time below is read back as written
        TimeZone before = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            check(new OnlineClassSchoolAdapter(new ArrayList<>(), null));
        } finally {
            TimeZone.setDefault(before);
        }
    }

    private static void check(OnlineClassSchoolAdapter classes) {
        long now = System.currentTimeMillis();
        long minute = 60_000L;

        assertTrue(classes.isLive(day(now + 3 * minute), time(now + 3 * minute), day(now + 60 * minute), time(now + 60 * minute)));
        assertFalse(classes.isLive(day(now + 10 * minute), time(now + 10 * minute), day(now + 60 * minute), time(now + 60 * minute)));
        assertFalse(classes.isLive(day(now - 60 * minute), time(now - 60 * minute), day(now - 2 * minute), time(now - 2 * minute)));
        assertTrue("started 13 hours ago, in the other half of the day",
                classes.isLive(day(now - 13 * 60 * minute), time(now - 13 * 60 * minute), day(now + 60 * minute), time(now + 60 * minute)));

        assertTrue(OnlineClassSchoolAdapter.isDatePass(day(now - 2 * minute), time(now - 2 * minute)));
        assertTrue(OnlineClassSchoolAdapter.isDatePass(day(now - 13 * 60 * minute), time(now - 13 * 60 * minute)));
        assertFalse(OnlineClassSchoolAdapter.isDatePass(day(now + 2 * minute), time(now + 2 * minute)));
        assertFalse(OnlineClassSchoolAdapter.isDatePass(day(now + 13 * 60 * minute), time(now + 13 * 60 * minute)));
    }

    private static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date(millis));
    }

    private static String time(long millis) {
        return new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(new Date(millis));
    }
}
