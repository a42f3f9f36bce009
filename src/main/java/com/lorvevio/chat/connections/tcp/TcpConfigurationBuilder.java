package com.lorvevio.chat.connections.tcp;

/**
 * Settings of a TCP chat connection. The server comes from LorvevioSettings' chat endpoint; the
 * rest starts at the service's defaults: no stream management, reconnection allowed, dialogs
 * not bound or joined on their own, incoming messages marked delivered, network changes heard.
 */
public class TcpConfigurationBuilder {
    /** The client port of the chat server. */
    public static final int PORT = 5222;

    private boolean useStreamManagement;
    private boolean useStreamManagementResumption;
    private int preferredResumptionTime;
    private boolean reconnectionAllowed = true;
    private boolean autoInitChat;
    private boolean autojoinEnabled;
    private boolean autoMarkMessagesDelivered = true;
    private boolean allowListenNetworkStateChanges = true;

    public boolean isUseStreamManagement() {
        return useStreamManagement;
    }

    public void setUseStreamManagement(boolean useStreamManagement) {
        this.useStreamManagement = useStreamManagement;
    }

    public boolean isUseStreamManagementResumption() {
        return useStreamManagementResumption;
    }

    public void setUseStreamManagementResumption(boolean useStreamManagementResumption) {
        this.useStreamManagementResumption = useStreamManagementResumption;
    }

    public int getPreferredResumptionTime() {
        return preferredResumptionTime;
    }

    public void setPreferredResumptionTime(int preferredResumptionTime) {
        this.preferredResumptionTime = preferredResumptionTime;
    }

    public boolean isReconnectionAllowed() {
        return reconnectionAllowed;
    }

    public void setReconnectionAllowed(boolean reconnectionAllowed) {
        this.reconnectionAllowed = reconnectionAllowed;
    }

    public boolean isAutoInitChat() {
        return autoInitChat;
    }

    public boolean isAutojoinEnabled() {
        return autojoinEnabled;
    }

    public boolean isAutoMarkMessagesDelivered() {
        return autoMarkMessagesDelivered;
    }

    public boolean isAllowListenNetworkStateChanges() {
        return allowListenNetworkStateChanges;
    }
}
