/*
 * Tracks outgoing chat messages until an acknowledgement arrives or a timeout expires, then tells
 * the chat's sent listeners which happened. trackMessage records a message in two maps keyed by
 * stanza ID and schedules a SentFailNotifier, while any incoming message accepted by
 * getStanzaFilter is routed to handleAcknowledgement. Both paths remove the same entries, and
 * ConcurrentHashMap.remove gives an entry to at most one caller, so each tracked message gets one
 * outcome. Subclasses supply delivery and the lookup from a stanza to its chat.
 */
package com.lorvevio.chat;

import com.lorvevio.chat.listeners.MessageSentListener;
import com.lorvevio.chat.model.LorvevioChatMessage;

import java.util.concurrent.ConcurrentHashMap;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.Manager;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.FlexibleStanzaTypeFilter;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smackx.omemo.OmemoMessage;

@Deprecated
public abstract class PendingMessageManager<CH extends AbstractChat> extends Manager implements MessageSentFailListener, StanzaListener {

    /**
     * All three maps share one key, the outgoing stanza ID; an acknowledgement matches when its
     * own stanza ID is equal.
     */
    private final Map<String, Message> stanzaMessages = new ConcurrentHashMap<String, Message>();
    private final Map<String, LorvevioChatMessage> chatMessages = new ConcurrentHashMap<String, LorvevioChatMessage>();
    private final Map<String, Future> timeoutFutures = new ConcurrentHashMap<String, Future>();

    /**
     * One thread runs every timeout; after shutdownNow it rejects new schedules, so trackMessage
     * must not be called once shutdown has run.
     */
    private final ScheduledThreadPoolExecutor timeoutExecutor = new ScheduledThreadPoolExecutor(1);

    private FlexibleStanzaTypeFilter<Message> acknowledgeFilter = new MessageAcknowledgeFilter();

    /**
     * By default any incoming message of type chat counts as an acknowledgement candidate;
     * overriding this changes what processStanza passes on.
     */
    protected StanzaFilter getStanzaFilter() {
        return MessageTypeFilter.CHAT;
    }

    /**
     * shutdownNow drops timeouts that have not yet fired, so no failure is reported for messages
     * still pending.
     */
    public void shutdown() {
        timeoutFutures.clear();
        timeoutExecutor.shutdownNow();
    }

    /**
     * The listener collection is read on the calling thread but iterated later on HANDLER.
     */
    protected void notifyMessageSent(final CH chat, final LorvevioChatMessage chatMessage) {
        final Collection<MessageSentListener> listeners = chat.getSentListeners();

        LorvevioChatService.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                for (MessageSentListener l : listeners) {
                    l.processMessageSent(chat, chatMessage);
                }
            }
        });
    }

    protected void notifyMessageFailed(final CH chat, final LorvevioChatMessage chatMessage) {
        Collection<MessageSentListener> listeners = chat.getSentListeners();

        LorvevioChatService.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                for (MessageSentListener l : listeners) {
                    l.processMessageFailed(chat, chatMessage);
                }
            }
        });
    }

    /**
     * Sent straight to the connection without trackMessage, so removals and updates get no
     * acknowledgement or timeout handling.
     */
    void sendRemoveMessage(LorvevioChatMessage message, final String toJid, final Message.Type type)
            throws SmackException.NotConnectedException, InterruptedException {
        Message remMsg = message.buildMessageForRemove(message, toJid, type);
        connection().sendStanza(remMsg);
    }

    /**
     * Only forwards to deliverMessage; the message is tracked only if the subclass calls
     * trackMessage.
     */
    protected void sendMessage(LorvevioChatMessage message, CH chat) throws SmackException.NotConnectedException, InterruptedException {
        deliverMessage(message, chat);
    }

    void sendUpdateMessage(LorvevioChatMessage message, boolean isDeleted, final String toJid, final Message.Type type)
            throws SmackException.NotConnectedException, InterruptedException {
        Message updateMsg = message.buildMessageForUpdate(message, isDeleted, toJid, type);
        connection().sendStanza(updateMsg);
    }

    protected void sendOmemoMessage(LorvevioChatMessage message, OmemoMessage.Sent omemoSent, CH chat) throws SmackException.NotConnectedException, InterruptedException {
        deliverOmemoMessage(message, omemoSent, chat);
    }


    /**
     * The future is always removed from the map but cancelled only when interrupt is true. The
     * timeout path passes false because that future is the very task running the code, while the
     * acknowledgement path passes true to stop a pending timeout.
     */
    protected void cancelTimeout(String stanzaId, boolean interrupt) {
        Future future = timeoutFutures.remove(stanzaId);
        if (interrupt && future != null && !future.isCancelled()) {
            future.cancel(true);
        }
    }

    protected void handleAcknowledgement(Message ack) {

        // The acknowledgement arrived, so there is no need to wait for it any longer.
        String messageId = ack.getStanzaId();

        // Cancelling before the map lookups keeps a timeout that has not started from firing for
        // an acknowledged message.
        cancelTimeout(messageId, true);

        // A null result means the timeout already claimed this ID or it was never tracked, so
        // nothing is reported.
        Message stanzaMessage = stanzaMessages.remove(messageId);
        if (stanzaMessage != null) {
            LorvevioChatMessage chatMessage = chatMessages.remove(messageId);

            if (chatMessage != null) {
                CH chat = getChat(stanzaMessage);
                if (chat != null) {
                    notifyMessageSent(chat, chatMessage);
                }
            }
        }
    }


    protected void trackMessage(Message message, LorvevioChatMessage chatMessage) {
        // A message is tracked only when stream management is on and MessageAcknowledgeFilter
        // accepts it. For example, with stream management off, no entry or timeout is created, and
        // no sent or failed notice comes from here.
        if (LorvevioChatService.getInstance().isStreamManagementEnabled() && acknowledgeFilter.accept(message)) {
            stanzaMessages.put(message.getStanzaId(), message);
            chatMessages.put(message.getStanzaId(), chatMessage);
            // Maps are filled before scheduling, so a timeout that fires early still finds the
            // entries.
            scheduleTimeout(message);
        }
    }

    public PendingMessageManager(XMPPConnection connection) {
        super(connection);
    }

    private void scheduleTimeout(Message message) {
        // The delay is read as milliseconds; a value of 30000 would give a 30-second window for
        // the acknowledgement.
        ScheduledFuture future = timeoutExecutor.schedule(new SentFailNotifier(message, this),
                LorvevioChatService.getDefaultConnectionTimeout(), TimeUnit.MILLISECONDS);
        timeoutFutures.put(message.getStanzaId(), future);
    }

    protected abstract void deliverOmemoMessage(LorvevioChatMessage message, OmemoMessage.Sent omemoSent, CH chat) throws SmackException.NotConnectedException, InterruptedException;

    protected abstract CH getChat(Message message);

    protected abstract void deliverMessage(LorvevioChatMessage message, CH chat) throws SmackException.NotConnectedException, InterruptedException;

    @Override
    public synchronized void processMessageSentFailed(Message message) {

        cancelTimeout(message.getStanzaId(), false);

        Message stanzaMessage = stanzaMessages.remove(message.getStanzaId());
        if (stanzaMessage == null) {
            return; // already handled
        }

        LorvevioChatMessage chatMessage = chatMessages.remove(message.getStanzaId());
        if (chatMessage == null) {
            return; // already handled
        }

        CH chat = getChat(stanzaMessage);
        if (chat != null) {
            notifyMessageFailed(chat, chatMessage);
        }
    }

    @Override
    public void processStanza(Stanza packet) {
        if ((packet instanceof Message)) {

            Message message = (Message) packet;

            // Only messages passing the filter count as acknowledgements; other stanza types are
            // ignored.
            if (getStanzaFilter().accept(message)) {
                handleAcknowledgement(message);
            }
        }
    }


    /**
     * Reports a tracked message as failed when its timeout expires.
     */
    private static class SentFailNotifier implements Runnable {
        private Message message;
        /**
         * Held weakly so a queued timeout does not keep the manager reachable; if the manager has
         * been collected, run does nothing.
         */
        WeakReference<MessageSentFailListener> listenerRef;

        public SentFailNotifier(Message message, MessageSentFailListener parent) {
            this.message = message;
            this.listenerRef = new WeakReference<MessageSentFailListener>(parent);
        }

        @Override
        public void run() {
            MessageSentFailListener listener = listenerRef.get();
            if (listener != null) {
                listener.processMessageSentFailed(message);
            }
        }
    }
}
