/*
 * Separators for joining key=value pairs with ampersands into one string.
 */
package com.zalriren.snaphomework.ccavenue.utility;

public class Constants {

    /*
    ccAvenue Constraints
     */
    public static final String PARAMETER_SEP = "&";
    public static final String PARAMETER_EQUALS = "=";

}
