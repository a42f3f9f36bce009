/*
 * Wraps one private SharedPreferences file, named from the package name, as a process-wide
 * singleton for the push subscription keys. putPreference writes each value by its type.
 * getPreference reads values back untyped, and the caller picks the type through the default it
 * passes.
 */
package com.lorvevio.pushnotifications.services;

import android.content.Context;
import android.content.SharedPreferences;

class PushPreferences {
    private SharedPreferences preferences;
    private static PushPreferences instance;

    private PushPreferences(Context context) {
        instance = this;
        // MODE_PRIVATE keeps the file readable only by this app.
        preferences = context.getSharedPreferences(context.getPackageName() +
                ".CBPushAutoSubscriber", Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor getEditor() {
        return preferences.edit();
    }

    static synchronized PushPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new PushPreferences(context);
        }
        return instance;
    }

    void removePreference(String prefName) {
        if (preferences.contains(prefName)) {
            // commit writes synchronously, so the key is gone before the caller goes on;
            // putPreference uses the asynchronous apply instead.
            getEditor().remove(prefName).commit();
        }
    }

    void putPreference(String prefName, Object prefValue) {
        SharedPreferences.Editor ed = getEditor();
        if (prefValue instanceof Boolean) {
            ed.putBoolean(prefName, (Boolean) prefValue);
        } else if (prefValue instanceof Integer) {
            ed.putInt(prefName, (Integer) prefValue);
        } else if (prefValue instanceof Float) {
            ed.putFloat(prefName, (Float) prefValue);
        } else if (prefValue instanceof Long) {
            ed.putLong(prefName, (Long) prefValue);
        } else if (prefValue instanceof String) {
            ed.putString(prefName, (String) prefValue);
        } else if (prefValue instanceof Enum) {
            ed.putString(prefName, prefValue.toString());
        } else if (prefValue != null) {
            throw new RuntimeException("Attempting to save non-supported preference");
        }
        ed.apply();
    }

    <T> T getPreference(String prefName, T defaultValue) {
        // The cast is unchecked, so the stored value must already have the default's type. For
        // example, subscription_id is stored as an Integer and read with default 0; any other
        // stored type fails where the caller uses the result.
        T returnValue = (T) preferences.getAll().get(prefName);
        return returnValue != null ? returnValue : defaultValue;
    }
}
