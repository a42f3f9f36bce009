package com.lorvevio.auth.session;

import android.content.Context;
import android.net.Uri;

import com.lorvevio.chat.connections.tcp.TcpConfigurationBuilder;
import com.lorvevio.core.LogLevel;
import com.lorvevio.core.SubscribePushStrategy;
import com.zalriren.snaphomework.ServerConfig;

/**
 * The messaging SDK's settings. The service runs beside the app's backend: its REST API under the
 * backend's address (ServerConfig, setting "snap.base_url") at "messaging/", its chat server on the
 * same host at the port of the setting "snap.chat_port" (else the client port 5222). No automatic
 * sessions and no pushes.
 */
public class LorvevioSettings {
    private static LorvevioSettings instance;

    private Context context;
    private String chatEndpoint = Uri.parse(ServerConfig.Companion.getBASE_URL()).getHost();
    private String apiEndpoint = ServerConfig.Companion.getBASE_URL() + "messaging/";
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

    /** Gives the SDK the application's context. */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public String getChatEndpoint() {
        return chatEndpoint;
    }

    public int getChatPort() {
        return Integer.getInteger("snap.chat_port", TcpConfigurationBuilder.PORT);
    }

    public String getApiEndpoint() {
        return apiEndpoint;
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
