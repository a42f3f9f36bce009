package com.lorvevio.chat;

import com.lorvevio.chat.listeners.SubscriptionListener;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.SubscribeListener;
import org.jxmpp.jid.Jid;

/**
 * The current user's contacts (the roster of the chat connection). A null mode keeps the service's
 * default, manual: then each contact request is told to the subscription listener.
 */
public class LorvevioRoster {
    public enum SubscriptionMode {
        accept_all,
        reject_all,
        manual
    }

    private final Roster roster;

    LorvevioRoster(XMPPConnection connection, SubscriptionMode subscriptionMode, final SubscriptionListener subscriptionListener) {
        roster = Roster.getInstanceFor(connection);
        if (subscriptionMode != null) {
            roster.setSubscriptionMode(Roster.SubscriptionMode.valueOf(subscriptionMode.name()));
        }
        if (subscriptionListener != null) {
            roster.addSubscribeListener(new SubscribeListener() {
                @Override
                public SubscribeAnswer processSubscribe(Jid from, Presence subscribeRequest) {
                    subscriptionListener.subscriptionRequested(JIDHelper.INSTANCE.parseUserId(from));
                    return null;
                }
            });
        }
    }
}
