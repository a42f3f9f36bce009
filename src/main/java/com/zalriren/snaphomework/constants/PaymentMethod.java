/*
 * Integer codes for the three supported payment methods.
 */
package com.zalriren.snaphomework.constants;

public interface PaymentMethod {
    int PAYTM = 1;
    int BANK_TRANSFER = 2;
    int UPI = 3;
}
