/*
 * Payment mode codes; PENDING and PAYTM share 4, and VOID and BANKING share 3, so a stored code
 * cannot tell them apart.
 */
package com.zalriren.snaphomework.user_activity;

public class PAYMENTMODE {
    public static final int PENDING = 4;
    public static final int CREDIT = 1;
    public static final int DEBIT = 2;
    public static final int VOID = 3;
    public static final int PAYTM = 4;
    public static final int CHECK = 5;
    public static final int CASH = 6;
    public static final int BANKING = 3;

    public static final int OTHERS = 7;

}
