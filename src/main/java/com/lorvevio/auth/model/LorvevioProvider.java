package com.lorvevio.auth.model;

/**
 * Names of the providers a session can be created through.
 */
public class LorvevioProvider {
    public static final String FIREBASE_PHONE = "firebase_phone";
}
