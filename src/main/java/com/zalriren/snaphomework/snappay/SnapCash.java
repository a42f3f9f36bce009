package com.zalriren.snaphomework.snappay;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class SnapCash {
    /** The SnapCash wallet balance shown on the history screen; a payout lowers it. */
    public static double balance;

    /**
     * NaN gives "00.00". Other values get two to five decimals, so 12.5 gives "12.50".
     */
    public static String amountTextFormat(double amount) {
        String formattedAmount = "00.00";

        if (Double.isNaN(amount)) return formattedAmount;
        NumberFormat df = new DecimalFormat("##.##");
        df.setMinimumFractionDigits(2);
        df.setMaximumFractionDigits(5);
        formattedAmount = df.format(amount);
        return formattedAmount;
    }

}
