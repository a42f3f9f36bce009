package com.zalriren.snaphomework.utils;

public class StringUtils {
    /**
     *  concat currency and price to be show
     * @param currencySymbol code of currencySymbol
     * @param cost price
     */
    public static String showPrice(String currencySymbol, String cost){
        return cost.isEmpty()?"":currencySymbol+" "+cost;
    }
}
