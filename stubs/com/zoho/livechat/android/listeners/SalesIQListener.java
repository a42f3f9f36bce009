// Stand-in for the live-chat SDK's event listener (com.zoho.livechat.android.listeners.SalesIQListener).
package com.zoho.livechat.android.listeners;

import salesiq.ChatTrigger;

public interface SalesIQListener {
    void handleTrigger(String triggerName, ChatTrigger trigger);

    void handleOperatorsOnline();

    void handleOperatorsOffline();

    void handleSupportOpen();

    void handleSupportClose();

    void handleIPBlock();
}
