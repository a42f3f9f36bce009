/*
 * A chat keeps three copy-on-write listener sets and the PrivateChatManager it was created by.
 * Each synchronous send, status, typing, update or remove call hands the work to that manager and,
 * where an address is needed, passes the opponent's JID with type chat. Each callback variant
 * instead creates a task with the callback and the service's thread pool executor, and returns at
 * once. Incoming stanzas arrive through processMessage, which sorts them into typing notices, bare
 * markers that are dropped, and messages or errors for the message listeners. Only a non-error
 * message is answered with a delivered marker.
 */
package com.lorvevio.chat;

import com.lorvevio.chat.listeners.MessageListener;
import com.lorvevio.chat.listeners.MessageSentListener;
import com.lorvevio.chat.listeners.TypingListener;
import com.lorvevio.chat.model.ChatMarkersExtension;
import com.lorvevio.chat.model.LorvevioChatMessage;
import com.lorvevio.core.EntityCallback;
import com.lorvevio.core.helper.Lo;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ThreadPoolExecutor;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.chatstates.packet.ChatStateExtension;
import org.jivesoftware.smackx.omemo.OmemoMessage;

/**
 * A one-to-one chat with the user opponentId. Everything it sends goes through its
 * PrivateChatManager, as "chat" messages to the opponent's JID.
 */
public class PrivateChat extends AbstractChat<PrivateChat> {
    /**
     * The manager that every send of this chat goes through; it is set once, at construction.
     */
    private final PrivateChatManager manager;
    /**
     * Fixed for the life of the chat; the JID is derived from it anew on each call.
     */
    private final int opponentId;
    /**
     * Copy-on-write sets let listeners be added from any thread while a notification iterates over
     * a snapshot, and adding the same listener twice keeps one entry.
     */
    private final Set<MessageListener<PrivateChat>> messageListeners = new CopyOnWriteArraySet<>();
    private final Set<MessageSentListener<PrivateChat>> sentListeners = new CopyOnWriteArraySet<>();
    private final Set<TypingListener<PrivateChat>> typingListeners = new CopyOnWriteArraySet<>();

    /**
     * Package-private, so chats come from the manager and not from callers.
     */
    PrivateChat(PrivateChatManager manager, int opponentId) {
        this.manager = manager;
        this.opponentId = opponentId;
    }

    public int getOpponentId() {
        return opponentId;
    }

    private String opponentJid() {
        return JIDHelper.INSTANCE.getJid(opponentId).toString();
    }

    /**
     * The service's shared executor, looked up on each call rather than kept.
     */
    private ThreadPoolExecutor executor() {
        return LorvevioChatService.getInstance().getThreadPoolExecutor();
    }

    /**
     * A typing state goes to the typing listeners; a delivered or read marker is not a message;
     * any other message (or error) goes to the message listeners and, when the service marks
     * messages delivered, is answered with a delivered marker.
     */
    void processMessage(Message message) {
        // A chat state is checked first, so a typing notice is never taken for a message.
        ChatStateExtension chatState = (ChatStateExtension) message.getExtension(ChatStateExtension.NAMESPACE);
        if (chatState != null) {
            notifyTyping(this, chatState.getChatState(), opponentId);
            // A state with a body goes on as a message too: composing plus the body "hi" notifies
            // the typing listeners and then the message listeners.
            if (message.getBody() == null) {
                return;
            }
        }
        // A received or displayed marker with no body stops here; one with a body is treated as a
        // message.
        if (message.getExtension(ChatMarkersExtension.NAMESPACE) != null && message.getBody() == null) {
            return;
        }
        // Errors still reach the message listeners, flagged as errors, but are never answered with
        // a delivered marker.
        boolean isError = message.getType() == Message.Type.error;
        notifyMessage(this, message, isError);
        if (!isError && LorvevioChatService.getInstance().isAutoMarkMessagesDelivered()) {
            try {
                // Failure is only logged and not rethrown, because the listeners have already been
                // told of the message.
                manager.sendDeliveredStatusForMessage(message);
            } catch (SmackException.NotConnectedException | InterruptedException e) {
                Lo.g("PrivateChat, delivered status not sent: " + e);
            }
        }
    }

    @Override
    public void addMessageListener(MessageListener<PrivateChat> listener) {
        // Null listeners are ignored rather than stored.
        if (listener != null) messageListeners.add(listener);
    }

    @Override
    public void addTypingListener(TypingListener<PrivateChat> listener) {
        if (listener != null) typingListeners.add(listener);
    }

    @Override
    public void addMessageSentListener(MessageSentListener<PrivateChat> listener) {
        if (listener != null) sentListeners.add(listener);
    }

    @Override
    public Collection<MessageListener<PrivateChat>> getMessageListeners() {
        // A read-only view over the live set, so listeners added later show in it.
        return Collections.unmodifiableCollection(messageListeners);
    }

    @Override
    public Collection<MessageSentListener<PrivateChat>> getSentListeners() {
        return Collections.unmodifiableCollection(sentListeners);
    }

    @Override
    public Collection<TypingListener<PrivateChat>> getTypingListeners() {
        return Collections.unmodifiableCollection(typingListeners);
    }

    @Override
    public void sendMessage(LorvevioChatMessage message) throws SmackException.NotConnectedException, InterruptedException {
        // Passes this chat so that the manager can tell its sent listeners which chat sent the
        // message.
        manager.sendMessage(message, this);
    }

    @Override
    public void sendMessage(LorvevioChatMessage message, EntityCallback<Void> callback) {
        // The task is created and not kept; success or failure reaches the caller only through the
        // callback.
        new SendMessageTask(message, callback, executor());
    }

    @Override
    public void sendOmemoMessage(LorvevioChatMessage message, OmemoMessage.Sent omemoSent)
            throws SmackException.NotConnectedException, InterruptedException {
        manager.sendEncryptedMessage(message, omemoSent, this);
    }

    @Override
    public void sendOmemoMessage(LorvevioChatMessage message, OmemoMessage.Sent omemoSent, EntityCallback<Void> callback) {
        new SendOmemoMessageTask(message, omemoSent, callback, executor());
    }

    @Override
    public void sendDeliveredStatus(LorvevioChatMessage message) throws SmackException.NotConnectedException, InterruptedException {
        manager.sendDeliveredStatus(message);
    }

    @Override
    public void sendDeliveredStatus(LorvevioChatMessage message, EntityCallback<Void> callback) {
        // true selects the delivered marker; the read variant below passes false.
        new SendStatusTask(true, message, callback, executor());
    }

    @Override
    public void sendReadStatus(LorvevioChatMessage message) throws SmackException.NotConnectedException, InterruptedException {
        manager.sendReadStatus(message);
    }

    @Override
    public void sendReadStatus(LorvevioChatMessage message, EntityCallback<Void> callback) {
        new SendStatusTask(false, message, callback, executor());
    }

    @Override
    public void sendIsTyping() throws SmackException.NotConnectedException, InterruptedException {
        // composing starts typing; sendStopTyping sends paused to the same JID.
        manager.sendChatState(opponentJid(), Message.Type.chat, ChatState.composing);
    }

    @Override
    public void sendIsTyping(EntityCallback<Void> callback) {
        new SendTypingTask(true, callback, executor());
    }

    @Override
    public void sendStopTyping() throws SmackException.NotConnectedException, InterruptedException {
        manager.sendChatState(opponentJid(), Message.Type.chat, ChatState.paused);
    }

    @Override
    public void sendStopTyping(EntityCallback<Void> callback) {
        new SendTypingTask(false, callback, executor());
    }

    @Override
    public void updateMessage(LorvevioChatMessage chatMessage, boolean isMarkAsDeleted)
            throws SmackException.NotConnectedException, InterruptedException {
        // isMarkAsDeleted is passed on unchanged, with the opponent's JID and type chat.
        manager.sendUpdateMessage(chatMessage, isMarkAsDeleted, opponentJid(), Message.Type.chat);
    }

    @Override
    public void updateMessage(LorvevioChatMessage chatMessage, boolean isMarkAsDeleted, EntityCallback<Void> callback) {
        new UpdateMessageTask(chatMessage, isMarkAsDeleted, callback, executor());
    }

    @Override
    public void removeMessage(LorvevioChatMessage chatMessage) throws SmackException.NotConnectedException, InterruptedException {
        manager.sendRemoveMessage(chatMessage, opponentJid(), Message.Type.chat);
    }

    @Override
    public void removeMessage(LorvevioChatMessage chatMessage, EntityCallback<Void> callback) {
        // The task receives only the message, the callback and the executor; the opponent's JID is
        // not handed to it here.
        new DeleteMessageTask(chatMessage, callback, executor());
    }
}
