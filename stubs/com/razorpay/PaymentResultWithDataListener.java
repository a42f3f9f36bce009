// Stand-in for Razorpay Checkout (com.razorpay:checkout; the real SDK opens Razorpay's payment pages on
// the internet, which this machine may not reach): told how a payment attempt ended.
package com.razorpay;

public interface PaymentResultWithDataListener {
    void onPaymentSuccess(String razorpayPaymentId, PaymentData data);

    void onPaymentError(int code, String response, PaymentData data);
}
