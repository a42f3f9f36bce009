package com.lorvevio.auth.session;

import android.content.Context;

import com.lorvevio.core.LogLevel;
import com.lorvevio.core.SubscribePushStrategy;

/**
 * The messaging SDK's settings. This build is given no account and no endpoints, so the defaults
 * stand: no context, no chat endpoint, no automatic sessions and no pushes.
 */
public class LorvevioSettings {
    private static LorvevioSettings instance;

    private Context context;
    private String chatEndpoint;
    private String chatDefaultResource = "";
    private LogLevel logLevel = LogLevel.DEBUG;
    private SubscribePushStrategy subscribePushStrategy = SubscribePushStrategy.NEVER;
    private boolean autoCreateSession;
    private boolean enablePushNotification;

    public static synchronized LorvevioSettings getInstance() {
        if (instance == null) instance = new LorvevioSettings();
        return instance;
    }

    /** The defaults are complete settings, so there is nothing that must be set first. */
    public void checkInit() {
    }

    public Context getContext() {
        return context;
    }

    public String getChatEndpoint() {
        return chatEndpoint;
    }

    public String getChatDefaultResource() {
        return chatDefaultResource;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public SubscribePushStrategy getSubscribePushStrategy() {
        return subscribePushStrategy;
    }

    public boolean isAutoCreateSession() {
        return autoCreateSession;
    }

    public boolean isEnablePushNotification() {
        return enablePushNotification;
    }
}
