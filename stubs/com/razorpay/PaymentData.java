// Stand-in for Razorpay Checkout (com.razorpay:checkout; the real SDK opens Razorpay's payment pages on
// the internet, which this machine may not reach): the order and payment ids of a payment attempt.
package com.razorpay;

public class PaymentData {
    private final String orderId;
    private final String paymentId;

    PaymentData(String orderId, String paymentId) {
        this.orderId = orderId;
        this.paymentId = paymentId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPaymentId() {
        return paymentId;
    }
}
