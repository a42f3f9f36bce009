// Stand-in for the messaging SDK's push environments
// (com.lorvevio.pushnotifications.model.LorvevioEnvironment): outside code the app calls.
package com.lorvevio.pushnotifications.model;

import java.util.Locale;

public enum LorvevioEnvironment {
    DEVELOPMENT,
    PRODUCTION;

    /** The name as settings spell it: "development" or "production". */
    @Override
    public String toString() {
        return name().toLowerCase(Locale.ENGLISH);
    }
}
