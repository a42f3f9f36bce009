/*
 * Receives incoming SMS broadcasts and passes the body of each message whose sender address
 * contains SNAPHW to one listener held in a static field, which callers register through
 * setListener before messages arrive.
 */
package com.zalriren.snaphomework.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

/**
 * Incoming sms  receiver
 */

public class IncomingSms extends BroadcastReceiver {

    /**
     * Static, so every receiver instance shares it; while it is null, matching messages are
     * dropped.
     */
    private static SmsListener mListener;

    public static void setListener(SmsListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            try {
                // A long message arrives as several PDUs, and each part is forwarded on its own; a
                // missing pdus extra throws here and the outer catch ends the broadcast silently.
                Object[] pdusObj = (Object[]) bundle.get("pdus");
                for (int i = 0; i < pdusObj.length; i++) {
                    SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                    String phoneNumber = currentMessage.getDisplayOriginatingAddress();

                    String message = currentMessage.getDisplayMessageBody();



                    try {

                        if (phoneNumber.contains("SNAPHW")) {
                            if (mListener != null) {
                                mListener.onSmsReceived(message);
                            }
                        }
                    } catch (Exception ignored) {
                    }
                } // end for loop
            } catch (Exception e) {
            }
        }
    }
}
