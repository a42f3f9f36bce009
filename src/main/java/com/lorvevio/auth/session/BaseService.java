package com.lorvevio.auth.session;

/**
 * Base of the services that talk to the messaging backend.
 */
public class BaseService {
    /** Makes sure the settings every service reads are in place. */
    public static void createBaseService() {
        LorvevioSettings.getInstance().checkInit();
    }
}
