/*
 * Holds the immutable reply to a mark-attendance call. Gson fills it from the JSON fields
 * error_code, status and message, matching error_code through @SerializedName and the other two by
 * field name.
 */
package com.zalriren.snaphomework.attendance.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public final class MarkAttendanceResult {
    @SerializedName("error_code")
    private final Integer errorCode;

    private final String status;

    private final String message;

    public MarkAttendanceResult(Integer errorCode, String status, String message) {
        this.errorCode = errorCode;
        this.status = status;
        this.message = message;
    }

    public final Integer getErrorCode() {
        return errorCode;
    }

    public final String getMessage() {
        return message;
    }

    public final String getStatus() {
        return status;
    }
}
