package com.zalriren.snaphomework.snappay;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Locale;

public class SnapCashRulesTest {

    /** Amounts as payments show them: two to five decimals, no grouping; a missing amount (NaN) is "00.00". */
    @Test
    public void amountsShowTwoToFiveDecimalsAndNaNShowsZero() {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.ENGLISH);
        try {
            assertEquals("00.00", SnapCash.amountTextFormat(Double.NaN));
            assertEquals("12.50", SnapCash.amountTextFormat(12.5));
            assertEquals("1250.00", SnapCash.amountTextFormat(1250));
            assertEquals("1234.56789", SnapCash.amountTextFormat(1234.567891));
        } finally {
            Locale.setDefault(before);
        }
    }
}
