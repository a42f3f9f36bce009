// Stand-in for the messaging SDK's chat message (com.lorvevio.chat.model.LorvevioChatMessage):
// outside code the app calls. It turns into an XMPP message and back: body and id as such, the
// dialog id, date sent and custom properties in a ChatMessageExtension.
package com.lorvevio.chat.model;

import com.lorvevio.chat.JIDHelper;
import com.lorvevio.chat.extensions.MessageEditExtension;
import com.lorvevio.chat.extensions.MessageRemoveExtension;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.StanzaBuilder;
import org.jivesoftware.smackx.omemo.OmemoMessage;
import org.jxmpp.jid.Jid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Converts between its fields and Smack stanzas: reading sorts the extension's dialog_id,
 * date_sent and save_to_history into fields and keeps other keys as custom properties; writing
 * adds those keys after the custom properties, overriding same-named ones, but leaves out a null
 * dialog id and a zero date. save_to_history is always written as 1 or 0 and read back as true
 * only for 1. getSmackMessage gives the stanza a fresh id when none is set and keeps it here. The
 * remove and edit builders use the passed message's id and properties, not this one's.
 */
public class LorvevioChatMessage implements Serializable {
    private static final String DIALOG_ID = "dialog_id";
    private static final String DATE_SENT = "date_sent";
    private static final String SAVE_TO_HISTORY = "save_to_history";

    private String id;
    private String body;
    private String dialogId;
    private Integer senderId;
    private Integer recipientId;
    private long dateSent;
    private boolean saveToHistory;
    private final HashMap<String, String> properties = new HashMap<>();
    private Collection<LorvevioAttachment> attachments = new ArrayList<>();
    private final Collection<Integer> readIds = new ArrayList<>();

    public LorvevioChatMessage() {
    }

    public LorvevioChatMessage(Message message) {
        id = message.getStanzaId();
        body = message.getBody();
        if (message.getFrom() != null) senderId = JIDHelper.INSTANCE.parseUserId(message.getFrom());
        ChatMessageExtension extension = message.getExtension(ChatMessageExtension.ELEMENT, ChatMessageExtension.NAMESPACE);
        if (extension != null) {
            for (Map.Entry<String, String> property : extension.getProperties().entrySet()) {
                if (DIALOG_ID.equals(property.getKey())) dialogId = property.getValue();
                else if (DATE_SENT.equals(property.getKey())) dateSent = Long.parseLong(property.getValue());
                else if (SAVE_TO_HISTORY.equals(property.getKey())) saveToHistory = "1".equals(property.getValue());
                else properties.put(property.getKey(), property.getValue());
            }
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getDialogId() {
        return dialogId;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public Integer getSenderId() {
        return senderId;
    }

    public void setSenderId(Integer senderId) {
        this.senderId = senderId;
    }

    public Integer getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(Integer recipientId) {
        this.recipientId = recipientId;
    }

    /** In seconds. */
    public long getDateSent() {
        return dateSent;
    }

    public void setDateSent(long dateSent) {
        this.dateSent = dateSent;
    }

    public void setSaveToHistory(boolean saveToHistory) {
        this.saveToHistory = saveToHistory;
    }

    public String getProperty(String name) {
        return properties.get(name);
    }

    public void setProperty(String name, String value) {
        properties.put(name, value);
    }

    public Collection<LorvevioAttachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(Collection<LorvevioAttachment> attachments) {
        this.attachments = attachments;
    }

    public Collection<Integer> getReadIds() {
        return readIds;
    }

    public Message getSmackMessage() {
        Message message = new Message();
        if (id != null) message.setStanzaId(id);
        else id = message.setStanzaId();
        message.setBody(body);
        message.addExtension(new ChatMessageExtension(extraParams()));
        return message;
    }

    public Message getSmackEncryptedMessage(OmemoMessage.Sent omemoMessage, Jid recipient) {
        Message message = omemoMessage.buildMessage(StanzaBuilder.buildMessage(id), recipient);
        message.addExtension(new ChatMessageExtension(extraParams()));
        return message;
    }

    public Message buildMessageForRemove(LorvevioChatMessage message, String toJid, Message.Type type) {
        Message remove = addressed(toJid, type);
        remove.addExtension(new MessageRemoveExtension(message.getId()));
        remove.addExtension(new ChatMessageExtension(message.extraParams()));
        return remove;
    }

    public Message buildMessageForUpdate(LorvevioChatMessage message, boolean isDeleted, String toJid, Message.Type type) {
        Message update = addressed(toJid, type);
        update.setBody(isDeleted ? null : message.getBody());
        update.addExtension(new MessageEditExtension(message.getId()));
        update.addExtension(new ChatMessageExtension(message.extraParams()));
        return update;
    }

    private Message addressed(String toJid, Message.Type type) {
        Message message = new Message();
        try {
            message.setTo(JidCreate.from(toJid));
        } catch (XmppStringprepException e) {
            throw new IllegalArgumentException(e);
        }
        message.setType(type);
        return message;
    }

    private Map<String, String> extraParams() {
        Map<String, String> params = new LinkedHashMap<>(properties);
        if (dialogId != null) params.put(DIALOG_ID, dialogId);
        if (dateSent != 0) params.put(DATE_SENT, String.valueOf(dateSent));
        params.put(SAVE_TO_HISTORY, saveToHistory ? "1" : "0");
        return params;
    }
}
