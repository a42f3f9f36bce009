/*
 * Message type strings. The fields are public but not final, so any code can reassign them at run
 * time.
 */
package com.zalriren.snaphomework.constants;

public class CommonMessage {
    public static String TYPE_WELCOME = "Welcome";
    public static String TYPE_APPROVAL = "approval";
}
