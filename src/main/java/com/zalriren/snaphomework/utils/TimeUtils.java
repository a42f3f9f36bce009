/*
 * Turns backend date and time text into display strings and compares times. Every text path goes
 * through parse, which tries a list of patterns in order and yields null when none fits; format
 * then either renders the Date in a fixed English pattern or returns the input unchanged.
 * Durations are computed in milliseconds and cut into minutes, hours, days or clock-style strings.
 * Parsing and formatting use the device's default time zone.
 */
package com.zalriren.snaphomework.utils;

import android.text.TextUtils;

import com.zalriren.snaphomework.createonlineclass.model.DateItems;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Dates and durations as the app shows them. Dates from the backend are "yyyy-MM-dd HH:mm:ss"
 * (or "yyyy-MM-dd"), times "HH:mm:ss", "HH:mm" or "hh:mm a"; text that can't be read is shown as
 * it came.
 */
public class TimeUtils {
    /**
     * Order matters: parsing accepts a matching prefix and ignores what follows, so longer
     * patterns come first; otherwise "yyyy-MM-dd" would match a full timestamp and drop its time.
     */
    private static final String[] DATE_FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "dd MMM yyyy, hh:mm a",
            "dd MMM yyyy", "dd-MM-yyyy", "dd/MM/yyyy"};
    /**
     * "10:30:00" fails the two am/pm patterns for lack of the marker and is read by "HH:mm:ss".
     */
    private static final String[] TIME_FORMATS = {"hh:mm a", "h:mm a", "HH:mm:ss", "HH:mm"};

    private static Date parse(String text, String[] formats) {
        if (TextUtils.isEmpty(text)) return null;
        for (String format : formats) {
            try {
                // A new parser per attempt avoids sharing SimpleDateFormat, which is not
                // thread-safe.
                SimpleDateFormat parser = new SimpleDateFormat(format, Locale.ENGLISH);
                // Strict mode rejects out-of-range fields such as month 13 rather than rolling
                // them into the next year.
                parser.setLenient(false);
                return parser.parse(text.trim());
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    private static Date date(String text) {
        return parse(text, DATE_FORMATS);
    }

    private static String format(String text, String pattern) {
        Date date = date(text);
        // Unreadable text comes back as given, and null as an empty string.
        return date == null ? (text == null ? "" : text) : new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(millis));
    }

    // dates

    public static String getReadDate(String date) {
        return format(date, "dd MMM yyyy");
    }

    public static String getReadableDate(String date) {
        return format(date, "dd MMM yyyy, hh:mm a");
    }

    public static String getDateFormatted(String date) {
        return format(date, "dd MMM yyyy, hh:mm a");
    }

    public static String formatDate(String date) {
        return format(date, "dd MMM yyyy, hh:mm a");
    }

    public static String getReadableDateNewFormat(String date) {
        return format(date, "EEE, dd MMM yyyy");
    }

    public static String getReadableDateWithWeekDay(String date) {
        return format(date, "EEEE, dd MMM yyyy");
    }

    public static String getReadableMonthFirstFormatDashedDate(String date) {
        return format(date, "MMM dd, yyyy");
    }

    public static String getWorkshopScheduleDate(String date) {
        return format(date, "dd MMM yyyy");
    }

    public static String getSignDueDate(String date) {
        return format(date, "dd MMM yyyy");
    }

    public static String getAssignmentDuedate(String date) {
        return format(date, "dd MMM yyyy, hh:mm a");
    }

    public static String formatDueDate(String date) {
        return format(date, "dd MMM yyyy");
    }

    public static String convertToDuedate(String date) {
        return format(date, "dd MMM yyyy");
    }

    /** The day of a timestamp in milliseconds (given as text). */
    public static String getDateFromTimeStamp(String timeStamp) {
        try {
            // A null or non-numeric stamp throws here and falls back to reading it as date text;
            // null ends as an empty string.
            return format(Long.parseLong(timeStamp.trim()), "dd MMM yyyy");
        } catch (Exception e) {
            return format(timeStamp, "dd MMM yyyy");
        }
    }

    public static String getDayMonthYear(long millis) {
        return format(millis, "dd");
    }

    public static String getMonthYear(long millis) {
        return format(millis, "MMM yyyy");
    }

    public static String getDay(long millis) {
        return format(millis, "EEEE");
    }

    /** Now, as the date a payment is recorded with. */
    public static String getPaidDate() {
        // Local time of the device, in the backend's own timestamp pattern.
        return format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    }

    /** True when the due date has not passed yet (the due day itself counts). */
    public static boolean compareDate(String dueDate) {
        Date due = date(dueDate);
        // An unreadable due date counts as not passed.
        if (due == null) return true;
        Calendar end = Calendar.getInstance();
        end.setTime(due);
        // Text of 10 characters or fewer, like "yyyy-MM-dd", carries no time, so the whole due day
        // stays open until 23:59:59.
        if (dueDate.trim().length() <= 10) {
            end.set(Calendar.HOUR_OF_DAY, 23);
            end.set(Calendar.MINUTE, 59);
            end.set(Calendar.SECOND, 59);
        }
        // A due time equal to now still counts as not passed.
        return !end.getTime().before(new Date());
    }

    /** How long ago the date was: "5 min", "3 hours", "2 days"... */
    public static String getAgo(String date) {
        Date then = date(date);
        if (then == null) return "";
        // A future date is clamped to zero and shows "few sec".
        long diff = Math.max(0, System.currentTimeMillis() - then.getTime());
        long minutes = TimeUnit.MILLISECONDS.toMinutes(diff);
        if (minutes < 1) return "few sec";
        if (minutes < 60) return minutes + " min";
        long hours = minutes / 60;
        if (hours < 24) return hours + (hours == 1 ? " hour" : " hours");
        long days = hours / 24;
        if (days < 30) return days + (days == 1 ? " day" : " days");
        // Months are 30-day blocks and years 12 such months, so 45 days gives "1 month" and 400
        // days "1 year".
        long months = days / 30;
        if (months < 12) return months + (months == 1 ? " month" : " months");
        long years = months / 12;
        return years + (years == 1 ? " year" : " years");
    }

    public static String displayTimeZone(TimeZone timeZone) {
        // Uses the raw offset, so daylight saving is not reflected.
        long hours = TimeUnit.MILLISECONDS.toHours(timeZone.getRawOffset());
        // Hours truncate toward zero and the remainder is made positive: an offset of -3:30 gives
        // hours -3 and minutes |(-210) - (-180)| = 30, shown as "(GMT-3:30) " plus the zone id.
        long minutes = Math.abs(TimeUnit.MILLISECONDS.toMinutes(timeZone.getRawOffset()) - TimeUnit.HOURS.toMinutes(hours));
        return String.format(Locale.ENGLISH, "(GMT%+d:%02d) %s", hours, minutes, timeZone.getID());
    }

    // months

    /** The month's name for its number, 1 to 12. */
    public static String getMonthName(int month) {
        String[] months = new DateFormatSymbols(Locale.ENGLISH).getMonths();
        // Out-of-range numbers give an empty string instead of an index error.
        return month >= 1 && month <= 12 ? months[month - 1] : "";
    }

    public static String getMonth(int month) {
        String[] months = new DateFormatSymbols(Locale.ENGLISH).getShortMonths();
        return month >= 1 && month <= 12 ? months[month - 1] : "";
    }

    // times and durations

    public static String getAmPMString(String time) {
        Date date = parse(time, TIME_FORMATS);
        // "14:30" becomes "02:30 PM"; unreadable text is returned as given.
        return date == null ? (time == null ? "" : time) : new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(date);
    }

    /** Milliseconds from one time of day to another. */
    public static long getTimeDifference(String from, String to) {
        // Times parse onto the same base day, so only the clock values are compared.
        Date start = parse(from, TIME_FORMATS);
        Date end = parse(to, TIME_FORMATS);
        if (start == null || end == null) return 0;
        long diff = end.getTime() - start.getTime();
        // A negative difference means the end is past midnight: 23:00 to 01:00 is -22 hours, and
        // adding one day gives 2 hours. Unreadable input gives 0.
        return diff < 0 ? diff + TimeUnit.DAYS.toMillis(1) : diff;
    }

    /** The length of a session from its start time to its end time, e.g. "1 hr 30 min". */
    public static String getTimeDifferenceBetweenTimes(String from, String to) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(getTimeDifference(from, to));
        if (minutes < 60) return minutes + " min";
        // 90 minutes gives "1 hr 30 min" and 120 gives "2 hr".
        return (minutes / 60) + " hr" + (minutes % 60 == 0 ? "" : " " + (minutes % 60) + " min");
    }

    /** Minutes from the start (date and time) to the end (end date and time). */
    public static long getDifferenceinMinutes(String date, String endDate, String startTime, String endTime) {
        // Each side is built as "date HH:mm:ss" so the full-timestamp pattern reads it; an
        // unreadable time becomes midnight.
        Date start = date(date + " " + time24(startTime));
        Date end = date((TextUtils.isEmpty(endDate) ? date : endDate) + " " + time24(endTime));
        // When a date part can't be read, falls back to the time-of-day difference, which treats
        // an end earlier than the start as falling on the next day.
        if (start == null || end == null) return TimeUnit.MILLISECONDS.toMinutes(getTimeDifference(startTime, endTime));
        return TimeUnit.MILLISECONDS.toMinutes(end.getTime() - start.getTime());
    }

    /** The end date of a session: its date, or the next day when it ends past midnight. */
    public static String getEndDateDifference(String date, String startTime, String endTime) {
        Date start = parse(startTime, TIME_FORMATS);
        Date end = parse(endTime, TIME_FORMATS);
        Date day = date(date);
        // The date is returned unchanged unless the end time is strictly earlier than the start;
        // equal times stay on the same day.
        if (start == null || end == null || day == null || !end.before(start)) return date;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        // The next day is written in the backend's date-only pattern, whatever pattern the input
        // used.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(calendar.getTime());
    }

    private static String time24(String time) {
        Date date = parse(time, TIME_FORMATS);
        return date == null ? "00:00:00" : new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(date);
    }

    public static String getStartDate(ArrayList<DateItems> items, int position) {
        // Throws IndexOutOfBoundsException when position is outside the list.
        return getReadableMonthFirstFormatDashedDate(items.get(position).date);
    }

    public static String getStartTime(DateItems item) {
        return getAmPMString(item.startTime);
    }

    public static String getEndTime(DateItems item) {
        return getAmPMString(item.endTime);
    }

    /** A video length in milliseconds as "m:ss" (or "h:mm:ss"). */
    public static String getVideoDuration(long millis) {
        return formatMillis(millis);
    }

    public static String formatMillis(long millis) {
        // Milliseconds are truncated to whole seconds before formatting.
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis);
        return formatSeconds(seconds);
    }

    /** A duration in seconds as "m:ss". */
    public static String formatDuration(long seconds) {
        return formatSeconds(seconds);
    }

    public static String formatTime(long millis) {
        return formatMillis(millis);
    }

    /**
     * 3725 seconds gives "1:02:05" and 65 gives "1:05"; hours are shown only when non-zero.
     */
    public static String formatSeconds(long seconds) {
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        return hours > 0 ? String.format(Locale.ENGLISH, "%d:%02d:%02d", hours, minutes, secs)
                : String.format(Locale.ENGLISH, "%d:%02d", minutes, secs);
    }
}
