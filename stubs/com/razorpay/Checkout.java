// Stand-in for Razorpay Checkout (com.razorpay:checkout; the real SDK opens Razorpay's payment pages on
// the internet, which this machine may not reach): no payment is taken. open() answers as a user who closed the payment page would: the
// activity, when it listens for results, is told the payment was cancelled.
package com.razorpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Checkout {
    public static final int PAYMENT_CANCELED = 0;

    public static void preload(Context context) {
    }

    public void open(final Activity activity, JSONObject options) {
        if (!(activity instanceof PaymentResultWithDataListener)) {
            return;
        }
        final PaymentData data = new PaymentData(options == null ? null : options.optString("order_id", null), null);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ((PaymentResultWithDataListener) activity).onPaymentError(PAYMENT_CANCELED, "Payment cancelled", data);
            }
        });
    }
}
