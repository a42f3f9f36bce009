package com.zalriren.snaphomework.utils;

/** Hears the text of an SMS from the app's sender (e.g. an OTP). */
public interface SmsListener {
    void onSmsReceived(String messageBody);
}
