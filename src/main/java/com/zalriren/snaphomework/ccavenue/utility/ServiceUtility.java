package com.zalriren.snaphomework.ccavenue.utility;

/**
 * Builds the form body posted to the payment page.
 */
public class ServiceUtility {

    /**
     * Returns "param=value&". The caller appends these one after another and drops the final "&".
     * A null value adds nothing, so an absent field is left out of the body.
     */
    public static String addToPostParams(String paramKey, String paramValue) {
        if (paramValue != null)
            return paramKey + Constants.PARAMETER_EQUALS + paramValue + Constants.PARAMETER_SEP;
        return "";
    }
}
