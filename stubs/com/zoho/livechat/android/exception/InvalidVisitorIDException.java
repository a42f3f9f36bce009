// Stand-in for the live-chat SDK's exception for a visitor id it refuses
// (com.zoho.livechat.android.exception.InvalidVisitorIDException).
package com.zoho.livechat.android.exception;

public class InvalidVisitorIDException extends Exception {
    public InvalidVisitorIDException(String visitorId) {
        super("Invalid visitor id: " + visitorId);
    }
}
