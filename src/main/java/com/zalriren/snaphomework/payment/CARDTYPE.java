/*
 * Fixed integer codes, 1 to 5, that tell payment method kinds apart.
 */
package com.zalriren.snaphomework.payment;

public interface CARDTYPE {
    int CREDIT = 1;
    int DEBIT = 2;
    int BANKING = 3;
    int EMI = 4;
    int UPI = 5;
}
