/*
 * Stateless: the connection comes in on every call and nothing is kept between calls. Both
 * delivered overloads and the read method funnel into sendMarker, which checks the message,
 * addresses the marker to the sender's JID and adds the dialog id when there is one. sendChatState
 * works apart from them: it addresses the chat id's JID and takes its message type from the
 * caller.
 */
package com.lorvevio.chat;

import com.lorvevio.chat.model.ChatMarkersExtension;
import com.lorvevio.chat.model.ChatMessageExtension;
import com.lorvevio.chat.model.LorvevioChatMessage;

import java.util.Collections;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.StanzaBuilder;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.chatstates.packet.ChatStateExtension;

/**
 * Sends the statuses of messages and chats: a delivered (received) or read (displayed) chat marker
 * to the sender of a message, with the message's dialog id, and typing states to a chat.
 */
class MessageStatusesSender {

    void sendDeliveredStatus(XMPPConnection connection, Message message)
            throws SmackException.NotConnectedException, InterruptedException {
        // Wraps the raw Smack message so that its id, sender id and dialog id are read through the
        // same LorvevioChatMessage getters as for messages the app builds.
        sendDeliveredStatus(connection, new LorvevioChatMessage(message));
    }

    void sendDeliveredStatus(XMPPConnection connection, LorvevioChatMessage message)
            throws SmackException.NotConnectedException, InterruptedException {
        sendMarker(connection, message, ChatMarkersExtension.ChatMarker.received);
    }

    void sendReadStatus(XMPPConnection connection, LorvevioChatMessage message)
            throws SmackException.NotConnectedException, InterruptedException {
        sendMarker(connection, message, ChatMarkersExtension.ChatMarker.displayed);
    }

    void sendChatState(XMPPConnection connection, String chatId, Message.Type chatType, ChatState chatState)
            throws SmackException.NotConnectedException, InterruptedException {
        // The stanza carries only the chat state and no body; the caller's type lets one method
        // serve any kind of chat.
        connection.sendStanza(StanzaBuilder.buildMessage()
                .to(JIDHelper.INSTANCE.getJidFrom(chatId))
                .ofType(chatType)
                .addExtension(new ChatStateExtension(chatState))
                .build());
    }

    /**
     * A message without id or known sender has no one to tell, and nothing is sent.
     */
    private void sendMarker(XMPPConnection connection, LorvevioChatMessage message, ChatMarkersExtension.ChatMarker marker)
            throws SmackException.NotConnectedException, InterruptedException {
        Integer senderId = message.getSenderId();
        // A sender id of 0 counts as no sender, the same as null, so no marker is sent to a JID
        // built from 0.
        if (message.getId() == null || senderId == null || senderId == 0) {
            return;
        }
        // The marker always goes as type chat, whatever the type of the marked message, and
        // carries the marked message's id.
        StanzaBuilder<?> status = StanzaBuilder.buildMessage()
                .to(JIDHelper.INSTANCE.getJid(senderId))
                .ofType(Message.Type.chat)
                .addExtension(new ChatMarkersExtension(marker, message.getId()));
        // The dialog id is added only when it is known; for dialog "d1" the stanza also gets
        // extraParams with a single dialog_id child holding "d1".
        if (message.getDialogId() != null) {
            status.addExtension(new ChatMessageExtension(Collections.singletonMap("dialog_id", message.getDialogId())));
        }
        connection.sendStanza(status.build());
    }
}
