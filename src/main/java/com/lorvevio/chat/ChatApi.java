package com.lorvevio.chat;

import com.lorvevio.chat.listeners.MessageListener;
import com.lorvevio.chat.listeners.TypingListener;
import com.lorvevio.chat.model.LorvevioChatMessage;
import com.lorvevio.core.EntityCallback;

import java.util.Collection;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.omemo.OmemoMessage;

/**
 * C is the concrete chat type. Listeners registered here receive that type rather than the bare
 * interface. Each blocking method here has a callback form. The blocking form throws when not
 * connected or interrupted, while the callback form reports the outcome through the callback.
 */
public interface ChatApi<C extends ChatApi> {

    /**
     * Adds a message listener that will be notified of any new messages in the chat.
     *
     * @param listener a message listener.
     */
    void addMessageListener(MessageListener<C> listener);

    /**
     * Adds a typing listener that will be notified of changes in typing status of the participant.
     *
     * @param listener a typing listener.
     */
    void addTypingListener(TypingListener<C> listener);

    /**
     * Sends the specified omemo message to the other chat participant.
     *
     * @param message the message to send.
     * @param omemoSent message to send.
     */
    void sendOmemoMessage(LorvevioChatMessage message, OmemoMessage.Sent omemoSent)
            throws SmackException.NotConnectedException, InterruptedException;

    /**
     * This method is the same as the {@link #sendOmemoMessage(LorvevioChatMessage, OmemoMessage.Sent)} method.
     * However here we also have the ability to keep track of the success and failure of the send operation.
     * I.e. you get notified when the message has successfully been sent, and when there was an error sending it.
     *
     *
     * @param message the message to send.
     * @param omemoSent message to send.
     * @param callback a callback.
     */
    void sendOmemoMessage(LorvevioChatMessage message, OmemoMessage.Sent omemoSent, EntityCallback<Void> callback);

    /**
     * Sends the specified message to the other chat participants.
     *
     * @param message the message to send.
     */
    void sendMessage(LorvevioChatMessage message) throws SmackException.NotConnectedException, InterruptedException;

    /**
     * This method is the same as the {@link #sendMessage(LorvevioChatMessage)}  method.
     * However here we also have the ability to keep track of the success and failure of the send operation.
     * I.e. you get notified when the message has successfully been sent, and when there was an error sending it.
     *
     *
     * @param message the message to send.
     * @param callback a callback.
     */
    void sendMessage(LorvevioChatMessage message, EntityCallback<Void> callback);

    /**
     * Get a collection of all the message listeners for this chat.
     *
     * @return a collection of all the message listeners for this chat.
     */
    Collection<MessageListener<C>> getMessageListeners();

    /**
     * The same functionality that {@link #sendDeliveredStatus(LorvevioChatMessage)} method plus provide
     * a result to the callback.
     *
     *
     * @param message the message for which delivered status will be sent.
     * @param callback a callback.
     */
    void sendDeliveredStatus(LorvevioChatMessage message, EntityCallback<Void> callback);

    /**
     * The same functionality that {@link #sendStopTyping()} method plus provide a result to the callback.
     *
     * @param callback a callback.
     */
    void sendStopTyping(EntityCallback<Void> callback);

    /**
     * Tells the participant that the current user is typing. It throws when the connection is down
     * or the thread is interrupted. Use sendIsTyping(EntityCallback) to get the result without
     * blocking the caller.
     */
    void sendIsTyping() throws XMPPException, SmackException.NotConnectedException, InterruptedException;

    /**
     * The same functionality that {@link #sendIsTyping()} method plus provide a result to the callback.
     *
     * @param callback a callback.
     */
    void sendIsTyping(EntityCallback<Void> callback);

    /**
     * Send read status for chat message.
     *
     * @param message  whose status should be marked as read.
     * @throws SmackException.NotConnectedException exception with a description.
     */
    void sendReadStatus(LorvevioChatMessage message)
            throws XMPPException, SmackException.NotConnectedException, InterruptedException;

    /**
     * The same functionality that {@link #sendReadStatus(LorvevioChatMessage)} method plus provide
     * a result to the callback.
     *
     *
     * @param message  whose status should be marked as read.
     * @param callback a callback.
     */
    void sendReadStatus(LorvevioChatMessage message, EntityCallback<Void> callback);

    /**
     * Tells the participant that the current user has stopped typing. It throws under the same
     * conditions as sendIsTyping(). sendStopTyping(EntityCallback) reports the outcome through its
     * callback instead.
     */
    void sendStopTyping() throws XMPPException, SmackException.NotConnectedException, InterruptedException;


    /**
     * Send delivered status for chat message.
     *
     * @param message  whose status should be marked as delivered.
     * @throws SmackException.NotConnectedException exception with a description.
     */
    void sendDeliveredStatus(LorvevioChatMessage message)
            throws XMPPException, SmackException.NotConnectedException, InterruptedException;
}
