/*
 * Delivers incoming chat, group chat and error messages from one XMPP connection to the registered
 * dialog listeners. The constructor attaches a synchronous stanza listener and records the manager
 * in a static weak map keyed by connection, which getInstanceFor reuses while the manager is still
 * reachable. Non-error messages are unwrapped if they are sent carbons from the user's own bare
 * JID. They are dropped if they carry chat states, displayed or received markers, edits or
 * removals; the rest become LorvevioChatMessage objects delivered to listeners on
 * LorvevioChatService.HANDLER. Error messages go to the same listeners through processError.
 */
package com.lorvevio.chat;

import com.lorvevio.chat.exception.ChatException;
import com.lorvevio.chat.extensions.MessageEditExtension;
import com.lorvevio.chat.extensions.MessageRemoveExtension;
import com.lorvevio.chat.listeners.ChatDialogMessageListener;
import com.lorvevio.chat.model.ChatMarkersExtension;
import com.lorvevio.chat.model.LorvevioChatMessage;
import com.lorvevio.chat.utils.MessagesUtils;

import java.lang.ref.WeakReference;
import java.util.Collections;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.jivesoftware.smack.Manager;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.OrFilter;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smackx.carbons.packet.CarbonExtension;
import org.jivesoftware.smackx.chatstates.packet.ChatStateExtension;
import org.jxmpp.jid.Jid;

/**
 * Keeps one manager per connection and hands incoming chat, group chat and error messages to the
 * registered dialog listeners on LorvevioChatService.HANDLER.
 */
public class IncomingMessagesManager extends Manager {

    /**
     * Connections are weak keys and managers are held through WeakReference, so this map alone
     * keeps neither alive.
     */
    private static final Map<XMPPConnection, WeakReference<IncomingMessagesManager>> INSTANCES = new WeakHashMap<>();
    /**
     * Copy-on-write set: duplicate listeners are ignored, and dispatch iterates a snapshot, so
     * adding or removing a listener during delivery does not disturb it.
     */
    private Set<ChatDialogMessageListener> dialogMessageListeners = new CopyOnWriteArraySet<>();
    private final XMPPConnection xmppConnection;

    public IncomingMessagesManager(final XMPPConnection xmppConnection) {
        super(xmppConnection);
        this.xmppConnection = xmppConnection;

        // Normal and headline messages never reach processIncomingPacket, and error messages reach
        // it only when ErrorMessageFilter accepts them.
        ErrorMessageFilter errorMessageFilter = new ErrorMessageFilter();
        StanzaFilter filter =
                new OrFilter(MessageTypeFilter.CHAT, MessageTypeFilter.GROUPCHAT, errorMessageFilter);

        // A sync listener runs on the connection's stanza thread in arrival order, which is why
        // listener calls are posted to HANDLER instead of made here.
        xmppConnection.addSyncStanzaListener(new StanzaListener() {
            @Override
            public void processStanza(Stanza stanza) {
                processIncomingPacket(stanza);
            }
        }, filter);

        // A direct constructor call also replaces the map entry for this connection.
        INSTANCES.put(xmppConnection, new WeakReference<>(this));
    }

    /**
     * If the entry is missing or its manager was collected, a new manager is built, and it
     * registers itself in its constructor.
     */
    static synchronized IncomingMessagesManager getInstanceFor(final XMPPConnection xmppConnection) {
        WeakReference<IncomingMessagesManager> reference = INSTANCES.get(xmppConnection);
        IncomingMessagesManager incomingMessagesManager = reference != null ? reference.get() : null;
        if (incomingMessagesManager == null) {
            incomingMessagesManager = new IncomingMessagesManager(xmppConnection);
        }

        return incomingMessagesManager;
    }

    private void processIncomingPacket(Stanza stanza) {
        // The filter passes only Message stanzas, so this cast holds.
        Message xmppMessage = (Message) stanza;

        if (!xmppMessage.getType().equals(Message.Type.error)) {
            CarbonExtension carbonExtension = (CarbonExtension) xmppMessage.getExtension("urn:xmpp:carbons:2");

            // unwrap carbon copies of messages sent from another resource
            if (carbonExtension != null && carbonExtension.getDirection() == CarbonExtension.Direction.sent) {
                Jid from = xmppMessage.getFrom();
                Jid user = xmppConnection.getUser();
                // A sent carbon is accepted only when its from equals the bare JID of the
                // logged-in user; a carbon from any other address, or one arriving before the user
                // is known, is ignored.
                if (from == null || user == null || !user.asBareJid().equals(from)) {
                    return;
                }
                // From here on the forwarded inner message is filtered and delivered, not the
                // wrapper; received carbons are not unwrapped and pass on as they are.
                xmppMessage = carbonExtension.getForwarded().getForwardedStanza();
            }

            ChatStateExtension chatStateExtension = (ChatStateExtension)
                    xmppMessage.getExtension("http://jabber.org/protocol/chatstates");
            if (chatStateExtension != null) {
                // Typing and other chat-state notifications are not delivered as messages.
                return;
            }

            ChatMarkersExtension chatMarkersExtension = (ChatMarkersExtension)
                    xmppMessage.getExtension("urn:xmpp:chat-markers:0");
            if (chatMarkersExtension != null) {
                ChatMarkersExtension.ChatMarker chatMarker = chatMarkersExtension.getMarker();
                // Only displayed and received markers are dropped; a message with any other marker
                // value is still delivered.
                if (chatMarker == ChatMarkersExtension.ChatMarker.displayed ||
                        chatMarker == ChatMarkersExtension.ChatMarker.received) {
                    return;
                }
            }

            MessageEditExtension messageEditExtension = (MessageEditExtension) xmppMessage.getExtension("urn:xmpp:message-correct:0");
            // Corrections and deletions are dropped here, so listeners see only ordinary messages.
            if (messageEditExtension != null) {
                return;
            }

            MessageRemoveExtension messageRemoveExtension = (MessageRemoveExtension) xmppMessage.getExtension("urn:xmpp:message-delete:0");
            if (messageRemoveExtension != null) {
                return;
            }

            final LorvevioChatMessage chatMessage = new LorvevioChatMessage(xmppMessage);
            // The dialog id is computed on the stanza thread, before the post, and the runnable
            // captures it.
            final String dialogId = chatMessage.getDialogId();

            LorvevioChatService.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    for (ChatDialogMessageListener listener : getDialogMessageListeners()) {
                        listener.processMessage(dialogId, chatMessage, chatMessage.getSenderId());
                    }
                }
            });
        } else {
            // Error messages skip the carbon unwrapping and extension checks above.
            final LorvevioChatMessage chatMessage = new LorvevioChatMessage(xmppMessage);
            // Copied into a final local so the runnable can capture it.
            final Message errorMessage = xmppMessage;

            LorvevioChatService.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    for (ChatDialogMessageListener listener : getDialogMessageListeners()) {
                        listener.processError(chatMessage.getDialogId(),
                                new ChatException(errorMessage.getError()),
                                chatMessage,
                                chatMessage.getSenderId());
                    }
                }
            });
        }
    }

    public void addDialogMessageListener(ChatDialogMessageListener chatDialogMessageListener) {
        // A null listener is ignored rather than stored.
        if (chatDialogMessageListener == null) {
            return;
        }

        dialogMessageListeners.add(chatDialogMessageListener);
    }

    public Collection<ChatDialogMessageListener> getDialogMessageListeners() {
        // Read-only view of the live set; iterating it walks a snapshot of the current listeners.
        return Collections.unmodifiableCollection(dialogMessageListeners);
    }

    public void removeDialogMessageListrener(ChatDialogMessageListener chatDialogMessageListener) {
        // Removing a listener that was never added has no effect.
        dialogMessageListeners.remove(chatDialogMessageListener);
    }

    /**
     * Accepts error messages except those MessagesUtils classifies as system or call
     * notifications.
     */
    private static class ErrorMessageFilter implements StanzaFilter {
        @Override
        public boolean accept(Stanza stanza) {
            if (!(stanza instanceof Message)) {
                return false;
            }

            Message message = (Message) stanza;
            return message.getType().equals(Message.Type.error) &&
                    !MessagesUtils.isSystemNotification(message) &&
                    !MessagesUtils.isCallNotification(message);
        }
    }
}
