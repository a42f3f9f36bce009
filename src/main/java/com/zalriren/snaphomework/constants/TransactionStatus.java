/*
 * Integer codes for transaction direction and payment state. Several names share a value, such as
 * PENDING and SNAPPAY_PAID_BY_CHECK at 4, so a number alone doesn't tell which name produced it.
 */
package com.zalriren.snaphomework.constants;

public interface TransactionStatus {
    int MONEY_IN = 1;
    int MONEY_OUT = 2;
    int UNPAID = 0;
    int PAID = 1;
    int FAILED = 3;
    int PENDING = 4;
    int SNAPPAY_PAID_BY_CHECK = 4;
    int PAID_COMPLETLY = 5;
    int MY_PAYMENT_REFUNDED = 5;
    int SNAPPAY_PAID_BY_CASH = 3;
    int PROCESSING = 7;
}
