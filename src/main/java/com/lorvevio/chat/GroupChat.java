/*
 * Ties one dialog's Smack MultiUserChat room to this SDK. The constructor resolves the room and
 * forwards each occupant presence to the participant listeners, join enters the room, and
 * processMessage splits incoming stanzas between the typing and message listeners. Each blocking
 * send, status, typing, update or remove call goes to the GroupChatManager with the room's address
 * and the groupchat type. Each callback form builds a task that is given the callback and the chat
 * service's thread pool. Listeners are kept in copy-on-write sets: nulls are ignored, a duplicate
 * is stored once, and adding one during a dispatch is allowed.
 */
package com.lorvevio.chat;

import com.lorvevio.chat.listeners.MessageListener;
import com.lorvevio.chat.listeners.MessageSentListener;
import com.lorvevio.chat.listeners.ParticipantListener;
import com.lorvevio.chat.listeners.TypingListener;
import com.lorvevio.chat.model.ChatMarkersExtension;
import com.lorvevio.chat.model.ChatMessageExtension;
import com.lorvevio.chat.model.LorvevioChatMessage;
import com.lorvevio.chat.model.LorvevioPresence;
import com.lorvevio.chat.utils.MessagesUtils;
import com.lorvevio.chat.utils.ThreadTaskEx;
import com.lorvevio.core.EntityCallback;
import com.lorvevio.core.helper.Lo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ThreadPoolExecutor;

import org.jivesoftware.smack.PresenceListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.StanzaBuilder;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.chatstates.packet.ChatStateExtension;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatException;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.omemo.OmemoMessage;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.EntityFullJid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;

/**
 * The group chat of a dialog's room ("dialogId@muc.endpoint"). The current user takes part under
 * the nickname of their user id, so an occupant's nickname is their user id. Messages go out
 * through the GroupChatManager as "groupchat" messages to the room.
 */
public class GroupChat extends AbstractChat<GroupChat> {
    /**
     * Owns the connection and does the actual sending for this room.
     */
    private final GroupChatManager manager;
    private final EntityBareJid roomJid;
    private final MultiUserChat multiUserChat;
    /**
     * Set semantics, so a listener added twice is notified once.
     */
    private final Set<MessageListener<GroupChat>> messageListeners = new CopyOnWriteArraySet<>();
    private final Set<MessageSentListener<GroupChat>> sentListeners = new CopyOnWriteArraySet<>();
    private final Set<TypingListener<GroupChat>> typingListeners = new CopyOnWriteArraySet<>();
    private final Set<ParticipantListener> participantListeners = new CopyOnWriteArraySet<>();

    GroupChat(GroupChatManager manager, String roomJid) {
        this.manager = manager;
        this.roomJid = JidCreate.entityBareFromOrThrowUnchecked(roomJid);
        this.multiUserChat = MultiUserChatManager.getInstanceFor(manager.getConnection()).getMultiUserChat(this.roomJid);
        // This listener is registered only once, here, so it lasts as long as this object. A new
        // LorvevioPresence is created for each participant listener.
        multiUserChat.addParticipantListener(new PresenceListener() {
            @Override
            public void processPresence(Presence presence) {
                for (ParticipantListener listener : participantListeners) {
                    listener.processPresence(GroupChat.this, new LorvevioPresence(presence));
                }
            }
        });
    }

    /**
     * A message with a "notification_type" property is a notice about the dialog, not a chat
     * message.
     */
    public static boolean isSystemMessage(Message message) {
        return MessagesUtils.isSystemNotification(message);
    }

    public EntityBareJid getRoomJid() {
        return roomJid;
    }

    public MultiUserChat getMultiUserChat() {
        return multiUserChat;
    }

    private ThreadPoolExecutor executor() {
        return LorvevioChatService.getInstance().getThreadPoolExecutor();
    }

    /**
     * Read from the chat service's current user on each call. User 42, for example, uses the
     * nickname "42", which getOnlineUsers and JIDHelper.parseUserId turn back into 42.
     */
    private Resourcepart nickname() {
        return Resourcepart.fromOrThrowUnchecked(String.valueOf(LorvevioChatService.getInstance().getUser().getId()));
    }

    /**
     * Joins the room without its history: a dialog's messages come from the REST service.
     */
    public void join() throws SmackException.NoResponseException, XMPPException.XMPPErrorException,
            SmackException.NotConnectedException, InterruptedException, MultiUserChatException.NotAMucServiceException {
        // The isJoined check makes a repeated call do nothing, so the room is never entered twice.
        if (!multiUserChat.isJoined()) {
            multiUserChat.join(multiUserChat.getEnterConfigurationBuilder(nickname()).requestNoHistory().build());
        }
    }

    /**
     * Runs the blocking join on the chat service's thread pool. Any exception, interruption
     * included, goes to notifyError with its message, or with the fixed text when the message is
     * null.
     */
    public void join(final EntityCallback callback) {
        new ThreadTaskEx(null, executor()) {
            @Override
            public void performInAsync() {
                try {
                    join();
                    notifySuccess(callback);
                } catch (Exception e) {
                    notifyError(callback, e.getMessage() != null ? e.getMessage() : "Error occurred while joining the room");
                }
            }
        }.execute();
    }

    public boolean isJoined() {
        return multiUserChat.isJoined();
    }

    public void leave() throws XMPPException, SmackException, InterruptedException {
        multiUserChat.leave();
    }

    /**
     * The user ids of the room's occupants, from their nicknames.
     */
    public Collection<Integer> getOnlineUsers() {
        Collection<Integer> users = new ArrayList<>();
        for (EntityFullJid occupant : multiUserChat.getOccupants()) {
            users.add(JIDHelper.INSTANCE.parseUserId(occupant));
        }
        return users;
    }

    /**
     * Sends the user's presence in the room, with the given properties as extra parameters.
     */
    public void sendPresence(Map<String, String> additionalProperties) throws SmackException.NotConnectedException, InterruptedException {
        // Goes straight to the connection, addressed to room/nickname with type available, and
        // carries the properties in a ChatMessageExtension. The MultiUserChat state is left alone,
        // so this does not count as joining.
        manager.getConnection().sendStanza(StanzaBuilder.buildPresence()
                .to(JidCreate.entityFullFrom(roomJid, nickname()))
                .ofType(Presence.Type.available)
                .addExtension(new ChatMessageExtension(additionalProperties))
                .build());
    }

    public void addParticipantListener(ParticipantListener listener) {
        if (listener != null) participantListeners.add(listener);
    }

    /**
     * The room sends a message to every occupant, so it needs no joining to be sent.
     */
    public void sendMessageWithoutJoin(LorvevioChatMessage message) throws SmackException.NotConnectedException, InterruptedException {
        // Does not check isJoined; this behaves exactly like sendMessage.
        sendMessage(message);
    }

    public void sendMessageWithoutJoin(LorvevioChatMessage message, EntityCallback<Void> callback) {
        sendMessage(message, callback);
    }

    /**
     * Notices about the dialog are not chat messages: they are logged, not given to the listeners.
     */
    void processSystemMessage(Message message) {
        // Only the room and the stanza id are logged; the message's content goes nowhere else.
        Lo.g("GroupChat " + roomJid + ", system message " + message.getStanzaId());
    }

    /**
     * As in a private chat: typing states to the typing listeners, markers dropped, the rest to
     * the message listeners and, when the service marks messages delivered, marked delivered.
     */
    void processMessage(Message message) {
        // The chat state is handled first. A composing stanza with no body reaches only the typing
        // listeners. One with a body also goes on to the message listeners.
        ChatStateExtension chatState = (ChatStateExtension) message.getExtension(ChatStateExtension.NAMESPACE);
        if (chatState != null) {
            notifyTyping(this, chatState.getChatState(), JIDHelper.INSTANCE.parseUserId(message.getFrom()));
            if (message.getBody() == null) {
                return;
            }
        }
        // A marker without a body is dropped, but a marker that has a body is passed on as a
        // message.
        if (message.getExtension(ChatMarkersExtension.NAMESPACE) != null && message.getBody() == null) {
            return;
        }
        // Error messages still reach the message listeners, flagged as errors, but are never
        // marked delivered.
        boolean isError = message.getType() == Message.Type.error;
        notifyMessage(this, message, isError);
        if (!isError && LorvevioChatService.getInstance().isAutoMarkMessagesDelivered()) {
            // A failed delivered status is logged and swallowed, so one bad send cannot stop the
            // handling of incoming messages.
            try {
                manager.sendDeliveredStatusForMessage(message);
            } catch (SmackException.NotConnectedException | InterruptedException e) {
                Lo.g("GroupChat, delivered status not sent: " + e);
            }
        }
    }

    @Override
    public void addMessageListener(MessageListener<GroupChat> listener) {
        if (listener != null) messageListeners.add(listener);
    }

    @Override
    public void addTypingListener(TypingListener<GroupChat> listener) {
        if (listener != null) typingListeners.add(listener);
    }

    @Override
    public void addMessageSentListener(MessageSentListener<GroupChat> listener) {
        if (listener != null) sentListeners.add(listener);
    }

    @Override
    public Collection<MessageListener<GroupChat>> getMessageListeners() {
        // An unmodifiable view of the live set: later additions show up in it, but callers cannot
        // change it.
        return Collections.unmodifiableCollection(messageListeners);
    }

    @Override
    public Collection<MessageSentListener<GroupChat>> getSentListeners() {
        return Collections.unmodifiableCollection(sentListeners);
    }

    @Override
    public Collection<TypingListener<GroupChat>> getTypingListeners() {
        return Collections.unmodifiableCollection(typingListeners);
    }

    @Override
    public void sendMessage(LorvevioChatMessage message) throws SmackException.NotConnectedException, InterruptedException {
        // Blocking; throws when the connection is not available.
        manager.sendMessage(message, this);
    }

    @Override
    public void sendMessage(LorvevioChatMessage message, EntityCallback<Void> callback) {
        // The callback form gives the message, the callback and the chat service's thread pool to
        // a SendMessageTask rather than sending on this thread.
        new SendMessageTask(message, callback, executor());
    }

    @Override
    public void sendOmemoMessage(LorvevioChatMessage message, OmemoMessage.Sent omemoSent)
            throws SmackException.NotConnectedException, InterruptedException {
        // omemoSent holds the content already encrypted by OMEMO; the manager sends it to this
        // room.
        manager.sendEncryptedMessage(message, omemoSent, this);
    }

    @Override
    public void sendOmemoMessage(LorvevioChatMessage message, OmemoMessage.Sent omemoSent, EntityCallback<Void> callback) {
        new SendOmemoMessageTask(message, omemoSent, callback, executor());
    }

    @Override
    public void sendDeliveredStatus(LorvevioChatMessage message) throws SmackException.NotConnectedException, InterruptedException {
        // No room address is passed here; the manager works from the message alone.
        manager.sendDeliveredStatus(message);
    }

    @Override
    public void sendDeliveredStatus(LorvevioChatMessage message, EntityCallback<Void> callback) {
        // Passing true pairs this task with the delivered status; sendReadStatus passes false.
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
        // Sent to the room's bare address as groupchat with the composing state; sendStopTyping
        // sends paused the same way.
        manager.sendChatState(roomJid.toString(), Message.Type.groupchat, ChatState.composing);
    }

    @Override
    public void sendIsTyping(EntityCallback<Void> callback) {
        // Passing true pairs this task with composing; sendStopTyping passes false.
        new SendTypingTask(true, callback, executor());
    }

    @Override
    public void sendStopTyping() throws SmackException.NotConnectedException, InterruptedException {
        manager.sendChatState(roomJid.toString(), Message.Type.groupchat, ChatState.paused);
    }

    @Override
    public void sendStopTyping(EntityCallback<Void> callback) {
        new SendTypingTask(false, callback, executor());
    }

    @Override
    public void updateMessage(LorvevioChatMessage chatMessage, boolean isMarkAsDeleted)
            throws SmackException.NotConnectedException, InterruptedException {
        // The isMarkAsDeleted flag is passed along to the manager together with the room address
        // and the groupchat type.
        manager.sendUpdateMessage(chatMessage, isMarkAsDeleted, roomJid.toString(), Message.Type.groupchat);
    }

    @Override
    public void updateMessage(LorvevioChatMessage chatMessage, boolean isMarkAsDeleted, EntityCallback<Void> callback) {
        new UpdateMessageTask(chatMessage, isMarkAsDeleted, callback, executor());
    }

    @Override
    public void removeMessage(LorvevioChatMessage chatMessage) throws SmackException.NotConnectedException, InterruptedException {
        // Removal uses the same room address and type as update, so both go to every occupant.
        manager.sendRemoveMessage(chatMessage, roomJid.toString(), Message.Type.groupchat);
    }

    @Override
    public void removeMessage(LorvevioChatMessage chatMessage, EntityCallback<Void> callback) {
        new DeleteMessageTask(chatMessage, callback, executor());
    }
}
