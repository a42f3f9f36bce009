/*
 * Holds search parameters: a start and end date as formatted strings, a comma-joined list of
 * dialog ids and an optional limit. Date setters accept epoch milliseconds, a Date or a
 * preformatted string. The first two go through one formatter that is created on first use and
 * kept for the builder's life, while string values are stored unchanged.
 */
package com.lorvevio.chat.request;

import android.text.TextUtils;

import com.lorvevio.core.request.RequestBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class SearchRequestBuilder extends RequestBuilder {

    private SimpleDateFormat simpleDateFormat;
    private String startDateRaw;
    private String endDateRaw;
    private String dialogIds;
    private Integer limit;

    /**
     * Milliseconds are read as an epoch offset and formatted in UTC, so 0 gives the first second
     * of 1970-01-01 whatever the device's time zone.
     */
    private String convertToRaw(long date) {
        return getSimpleDateFormat().format(new Date(date));
    }

    public void setEndDate(long millis) {
        endDateRaw = convertToRaw(millis);
    }

    public void setStartDate(long millis) {
        startDateRaw = convertToRaw(millis);
    }

    private String convertToRaw(Date dateObject) {
        return getSimpleDateFormat().format(dateObject);
    }

    public void setEndDate(String date) {
        endDateRaw = date;
    }

    public void setStartDate(String date) {
        startDateRaw = date;
    }

    public void setEndDate(Date dateObject) {
        endDateRaw = convertToRaw(dateObject);
    }

    public void setStartDate(Date dateObject) {
        startDateRaw = convertToRaw(dateObject);
    }

    private SimpleDateFormat getSimpleDateFormat() {
        if (simpleDateFormat == null) {
            // The pattern gives second precision followed by a literal Z character, and it is
            // formatted with the default locale in the UTC time zone.
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return simpleDateFormat;
    }

    public String getDialogsIds() {
        return dialogIds;
    }

    public String getEndDateRaw() {
        return endDateRaw;
    }

    public Integer getLimit() {
        return limit;
    }

    public String getStartDateRaw() {
        return startDateRaw;
    }

    /**
     * Ids "a" and "b" become "a, b", and no argument gives an empty string.
     */
    public void setDialogsIds(String... dialogsIds) {
        dialogIds = TextUtils.join(", ", dialogsIds);
    }

    /**
     * getLimit returns null until this is called.
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }
}
