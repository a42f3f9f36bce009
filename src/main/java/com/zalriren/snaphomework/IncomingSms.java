/*
 * Receives SMS broadcasts and decodes each PDU into a message. The body of every message whose
 * sender address contains SNAPHW is passed to a single static listener. All receiver instances
 * share that listener, which is set with setListener; with none set, matching messages are
 * dropped.
 */
package com.zalriren.snaphomework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.zalriren.snaphomework.utils.SmsListener;

public class IncomingSms extends BroadcastReceiver {

    private static SmsListener listener;

    public static void setListener(SmsListener listener) {
        IncomingSms.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }

        try {
            // Each PDU is decoded and forwarded separately, so the parts of a multipart message
            // reach the listener one by one. On API 23 and later the format extra is passed to the
            // decoder.
            final Object[] pdusArray = (Object[]) bundle.get("pdus");
            String format = bundle.getString("format");

            for (int i = 0; i < pdusArray.length; i++) {
                SmsMessage smsMessage;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    smsMessage = SmsMessage.createFromPdu((byte[]) pdusArray[i], format);
                } else {
                    smsMessage = SmsMessage.createFromPdu((byte[]) pdusArray[i]);
                }
                final String messageBody = smsMessage.getDisplayMessageBody();

                try {
                    final String sender = smsMessage.getDisplayOriginatingAddress();
                    if (sender.contains("SNAPHW")) {
                        if (listener != null) {
                            listener.onSmsReceived(messageBody);
                        }
                    }
                } catch (Exception e) {
                    // a failing message does not stop the others
                }
            }

        } catch (Exception e) {
            // malformed broadcasts are ignored
        }
    }
}
