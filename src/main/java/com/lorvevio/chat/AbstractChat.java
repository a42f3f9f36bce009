/*
 * Provides the shared plumbing for chat implementations: it fans incoming stanzas and chat states
 * out to registered listeners, and wraps the blocking send, typing, status, update and delete
 * operations in tasks that report through an EntityCallback. Each task stores its arguments and
 * calls execute() with the given ThreadPoolExecutor from its own constructor. Its performInAsync
 * then calls the matching blocking method of the enclosing chat and posts either success or error
 * to LorvevioChatService.HANDLER. Subclasses supply the listener collections and the blocking
 * operations.
 */
package com.lorvevio.chat;

import android.os.Bundle;

import com.lorvevio.chat.exception.ChatException;
import com.lorvevio.chat.listeners.MessageListener;
import com.lorvevio.chat.listeners.MessageSentListener;
import com.lorvevio.chat.listeners.TypingListener;
import com.lorvevio.chat.model.LorvevioChatMessage;
import com.lorvevio.chat.utils.ThreadTaskEx;
import com.lorvevio.core.EntityCallback;
import com.lorvevio.core.exception.ResponseException;
import com.lorvevio.core.helper.CommonUtils;

import java.util.Collection;
import java.util.concurrent.ThreadPoolExecutor;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.omemo.OmemoMessage;

/**
 * C is the concrete chat type, handed back to listeners as the chat argument so they receive the
 * subclass rather than a bare ChatApi.
 */
public abstract class AbstractChat<C extends ChatApi> implements ChatApi<C> {

    /**
     * Adds a listener that will be notified when a message of the chat has been sent or has failed.
     *
     * @param listener a message sent listener.
     */
    public abstract void addMessageSentListener(MessageSentListener<C> listener);

    public abstract Collection<MessageSentListener<C>> getSentListeners();

    public abstract Collection<TypingListener<C>> getTypingListeners();

    /**
     * Blocking form called by UpdateMessageTask, which passes its isDeleted flag as
     * isMarkAsDeleted and turns either thrown exception into a callback error.
     */
    public abstract void updateMessage(LorvevioChatMessage chatMessage, boolean isMarkAsDeleted) throws SmackException.NotConnectedException, InterruptedException;

    public abstract void updateMessage(LorvevioChatMessage chatMessage, boolean isMarkAsDeleted, EntityCallback<Void> callback);

    /**
     * Blocking form called by DeleteMessageTask; a NotConnectedException or InterruptedException
     * thrown here becomes a callback error there.
     */
    public abstract void removeMessage(LorvevioChatMessage chatMessage) throws SmackException.NotConnectedException, InterruptedException;

    public abstract void removeMessage(LorvevioChatMessage chatMessage, EntityCallback<Void> callback);


    /**
     * Listeners run on the calling thread, not on HANDLER. Each listener gets its own new
     * LorvevioChatMessage built from the same stanza. On error, the stanza's error is wrapped
     * in a ChatException.
     */
    protected void notifyMessage(final C chat, Message message, boolean isError) {
        // Only the isError flag picks the path; the stanza's own type is not inspected here.
        if (isError) {
            for (MessageListener<C> listener : getMessageListeners()) {
                listener.processError(chat, new ChatException(message.getError()), new LorvevioChatMessage(message));
            }

        } else {
            for (MessageListener<C> listener : getMessageListeners()) {
                listener.processMessage(chat, new LorvevioChatMessage(message));
            }
        }
    }

    /**
     * Only paused and composing produce callbacks: paused goes to processUserStopTyping and
     * composing to processUserIsTyping. Any other state, or a null state, notifies no listener,
     * and senderId is passed through unchanged, null included.
     */
    protected void notifyTyping(final C chat, ChatState state, Integer senderId) {
        if (state == ChatState.paused) {
            for (TypingListener<C> listener : getTypingListeners()) {
                listener.processUserStopTyping(chat, senderId);
            }
        } else if (state == ChatState.composing) {
            for (TypingListener<C> listener : getTypingListeners()) {
                listener.processUserIsTyping(chat, senderId);
            }
        }
    }

    /**
     * Posted to HANDLER rather than called directly, so the callback runs on that handler's
     * thread, not on the worker that finished the operation; the result is always a null Void with
     * Bundle.EMPTY.
     */
    protected void notifySuccess(final EntityCallback callback) {
        LorvevioChatService.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                CommonUtils.notifyEntityCallbackOnSuccess((Void) null, Bundle.EMPTY, callback);
            }
        });
    }

    /**
     * Also posted to HANDLER; the text is wrapped in a ResponseException, which is what the
     * callback's error path receives.
     */
    protected void notifyError(final EntityCallback callback, final String errorMessage) {
        LorvevioChatService.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                CommonUtils.notifyEntityCallbackOnError(new ResponseException(errorMessage), callback);
            }
        });
    }

    /**
     * Constructing the task is enough to start it. execute() comes last in the constructor so both
     * fields are set before performInAsync reads them, and success is posted only if sendMessage
     * returned without throwing.
     */
    protected class SendMessageTask extends ThreadTaskEx {
        private final LorvevioChatMessage message;
        private final EntityCallback callback;

        SendMessageTask(LorvevioChatMessage message, EntityCallback callback, ThreadPoolExecutor executorService) {
            super(null, executorService);
            this.message = message;
            this.callback = callback;
            execute();
        }

        @Override
        public void performInAsync() {
            try {
                sendMessage(message);
                notifySuccess(callback);
            } catch (SmackException.NotConnectedException | InterruptedException e) {
                // Worked case: an InterruptedException with no detail message yields the fixed
                // text shown here, while any other exception passes on its own message; the other
                // tasks do the same with their own fixed text.
                String outMsg = e.getMessage() != null ? e.getMessage() : "Error occurred while sending message";
                notifyError(callback, outMsg);
            }
        }
    }

    /**
     * Same pattern as SendMessageTask, but it hands the OmemoMessage.Sent to sendOmemoMessage
     * unchanged along with the message.
     */
    protected class SendOmemoMessageTask extends ThreadTaskEx {
        private final LorvevioChatMessage message;
        private final OmemoMessage.Sent omemoSent;
        private final EntityCallback callback;

        SendOmemoMessageTask(LorvevioChatMessage message, OmemoMessage.Sent omemoSent, EntityCallback callback, ThreadPoolExecutor executorService) {
            super(null, executorService);
            this.message = message;
            this.omemoSent = omemoSent;
            this.callback = callback;
            execute();
        }

        @Override
        public void performInAsync() {
            try {
                sendOmemoMessage(message, omemoSent);
                notifySuccess(callback);
            } catch (SmackException.NotConnectedException | InterruptedException e) {
                String outMsg = e.getMessage() != null ? e.getMessage() : "Error occurred while sending message";
                notifyError(callback, outMsg);
            }
        }
    }

    /**
     * One class covers both directions: typing true calls sendIsTyping, false calls
     * sendStopTyping. It also catches XMPPException, matching those methods' throws clauses.
     */
    protected class SendTypingTask extends ThreadTaskEx {

        private final boolean typing;
        private final EntityCallback callback;

        SendTypingTask(boolean typing, EntityCallback callback, ThreadPoolExecutor executorService) {
            super(null, executorService);
            this.typing = typing;
            this.callback = callback;
            execute();
        }

        @Override
        public void performInAsync() {
            try {
                if (typing) {
                    sendIsTyping();
                } else {
                    sendStopTyping();
                }

                notifySuccess(callback);
            } catch (XMPPException | SmackException.NotConnectedException | InterruptedException e) {
                String outMsg = e.getMessage() != null ? e.getMessage() : "Error occurred while sending typing notification";
                notifyError(callback, outMsg);
            }
        }
    }

    /**
     * If delivered is true, it sends a delivered status for the message; if false, a read status.
     * Both outcomes report through the same callback.
     */
    protected class SendStatusTask extends ThreadTaskEx {

        private final boolean delivered;
        private final LorvevioChatMessage message;
        private final EntityCallback callback;

        SendStatusTask(boolean delivered, LorvevioChatMessage message, EntityCallback callback, ThreadPoolExecutor executorService) {
            super(null, executorService);
            this.delivered = delivered;
            this.message = message;
            this.callback = callback;
            execute();
        }

        @Override
        public void performInAsync() {
            try {
                if (delivered) {
                    sendDeliveredStatus(message);
                } else {
                    sendReadStatus(message);
                }

                notifySuccess(callback);
            } catch (XMPPException | SmackException.NotConnectedException | InterruptedException e) {
                String outMsg = e.getMessage() != null ? e.getMessage() : "Error occurred while sending status message";
                notifyError(callback, outMsg);
            }
        }
    }

    /**
     * Package-private, unlike the send tasks; it calls the blocking removeMessage, so the callback
     * form of removeMessage can hand its work to this task.
     */
    class DeleteMessageTask extends ThreadTaskEx {
        private final LorvevioChatMessage message;
        private final EntityCallback callback;

        DeleteMessageTask(LorvevioChatMessage message, EntityCallback callback, ThreadPoolExecutor executorService) {
            super(null, executorService);
            this.message = message;
            this.callback = callback;
            execute();
        }

        @Override
        public void performInAsync() {
            try {
                removeMessage(message);
                notifySuccess(callback);
            } catch (SmackException.NotConnectedException | InterruptedException e) {
                String outMsg = e.getMessage() != null ? e.getMessage() : "Error occurred while deleting message";
                notifyError(callback, outMsg);
            }
        }
    }

    /**
     * Calls the blocking updateMessage with the stored isDeleted flag; true asks the update to
     * mark the message as deleted.
     */
    class UpdateMessageTask extends ThreadTaskEx {
        private final LorvevioChatMessage message;
        private final boolean isDeleted;
        private final EntityCallback callback;

        UpdateMessageTask(LorvevioChatMessage message, boolean isDeleted, EntityCallback callback, ThreadPoolExecutor executorService) {
            super(null, executorService);
            this.message = message;
            this.isDeleted = isDeleted;
            this.callback = callback;
            execute();
        }

        @Override
        public void performInAsync() {
            try {
                updateMessage(message, isDeleted);
                notifySuccess(callback);
            } catch (SmackException.NotConnectedException | InterruptedException e) {
                String outMsg = e.getMessage() != null ? e.getMessage() : "Error occurred while updating message";
                notifyError(callback, outMsg);
            }
        }
    }
}
