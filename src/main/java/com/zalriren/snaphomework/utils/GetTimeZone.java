/*
 * Returns the device's default time zone ID, such as "Asia/Kolkata".
 */
package com.zalriren.snaphomework.utils;

import java.util.TimeZone;

public class GetTimeZone
{
    public static String currentTimeZone()
    {
        return TimeZone.getDefault().getID();
    }
}
