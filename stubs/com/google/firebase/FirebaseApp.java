// Stand-in for Firebase's FirebaseApp (com.google.firebase:firebase-common): named app instances
// kept in this process, with the options they were created from. No Google service is reached.
package com.google.firebase;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps app instances in one process-wide map, locked on each access; each name can be initialized
 * once, and getInstance throws for an unknown name.
 */
public class FirebaseApp {
    public static final String DEFAULT_APP_NAME = "[DEFAULT]";
    private static final Map<String, FirebaseApp> APPS = new HashMap<>();

    private final Context context;
    private final String name;
    private final FirebaseOptions options;

    private FirebaseApp(Context context, String name, FirebaseOptions options) {
        this.context = context;
        this.name = name;
        this.options = options;
    }

    public static FirebaseApp initializeApp(Context context, FirebaseOptions options, String name) {
        synchronized (APPS) {
            if (APPS.containsKey(name)) {
                throw new IllegalStateException("FirebaseApp name " + name + " already exists!");
            }
            FirebaseApp app = new FirebaseApp(context.getApplicationContext(), name, options);
            APPS.put(name, app);
            return app;
        }
    }

    public static FirebaseApp getInstance(String name) {
        synchronized (APPS) {
            FirebaseApp app = APPS.get(name);
            if (app == null) {
                throw new IllegalStateException("FirebaseApp with name " + name + " doesn't exist.");
            }
            return app;
        }
    }

    public FirebaseOptions getOptions() {
        return options;
    }
}
