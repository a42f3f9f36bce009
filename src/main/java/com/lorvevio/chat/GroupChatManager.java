/*
 * Routes group-chat traffic for one XMPP connection. Each per-connection instance registers stanza
 * listeners when it is built. It maps each incoming message to a GroupChat by the sender's room
 * address, creates the room entry on first sight, and sends system and ordinary messages to
 * different handlers. Outgoing plain and OMEMO messages are addressed to the room, sent through
 * the room's MultiUserChat and then passed to the inherited pending-message tracking. The rooms
 * map is shared by incoming handling, outgoing lookup and clear(), and error messages reach it
 * from an async listener while group messages arrive on a sync one.
 */
package com.lorvevio.chat;

import com.lorvevio.chat.listeners.GroupChatManagerListener;
import com.lorvevio.chat.model.LorvevioChatMessage;

import java.util.Collections;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smackx.omemo.OmemoMessage;

/**
 * Manager provide methods for create group chat {@link GroupChat}.
 */
@Deprecated
public class GroupChatManager extends PendingMessageManager {

    /**
     * One manager per connection, with the connections held as weak keys. The constructor, not
     * getInstance, stores each new manager here.
     */
    private static final Map<XMPPConnection, GroupChatManager> instances = new WeakHashMap<>();

    /**
     * Keyed by the string form of a room JID. Incoming handling uses the sender with any resource
     * after '/' removed, while findChat uses the recipient string as is, so both must produce the
     * same text for a room to be found.
     */
    private Map<String, GroupChat> rooms = Collections.synchronizedMap(
            new HashMap<>());
    /**
     * Copy-on-write set: adding a listener twice has no effect, and the posted notification
     * iterates a snapshot, so changes made to the set during notification do not disturb it.
     */
    private Set<GroupChatManagerListener> listeners = new CopyOnWriteArraySet<>();

    /**
     * Assigned at the end of the constructor; every delivered, read and chat-state send goes
     * through it with this manager's connection.
     */
    protected MessageStatusesSender statusesSender;

    @Override
    protected AbstractChat getChat(Message message) {
        // Resolves the chat from the message's recipient rather than its sender, which fits
        // messages this side addressed to a room.
        return findChat(message);
    }

    /**
     * Get group chat by room name
     *
     * @param name room name
     * @return group chat {@link GroupChat}
     */
    public GroupChat getRoom(String name) {
        return rooms.get(name);
    }

    protected GroupChat findChat(final Message message) {
        // rooms are keyed by the string form of the room JID
        if (message.getTo() == null) {
            // A message with no recipient cannot name a room, so null is returned before
            // toString() is reached.
            return null;
        }
        return rooms.get(message.getTo().toString());
    }

    /**
     * Create a group chat.
     *
     * @param roomJidStr room JId string representation.
     * @return chat room {@link GroupChat}.
     */
    public GroupChat createRoom(String roomJidStr) {
        // An empty name is rejected before any GroupChat is built, so this path never stores an
        // empty key.
        if (roomJidStr.isEmpty()) {
            throw new IllegalArgumentException("Room name and jid can't be null or empty");
        }

        GroupChat room = new GroupChat(this, roomJidStr);

        // Registering replaces any room already stored under the same string, so creating one room
        // twice leaves only the newer GroupChat reachable.
        putRoom(room, roomJidStr);

        return room;
    }

    void sendDeliveredStatus(LorvevioChatMessage message) throws SmackException.NotConnectedException, InterruptedException {
        statusesSender.sendDeliveredStatus(connection(), message);
    }

    public Collection<GroupChatManagerListener> getListeners() {
        // Read-only view over the live set: callers cannot add or remove through it, but they see
        // later changes.
        return Collections.unmodifiableCollection(listeners);
    }

    /**
     * The class-level lock makes lookup plus construction one step, so concurrent calls for one
     * connection get one manager. The entry exists afterwards because the constructor puts itself
     * into instances.
     */
    synchronized static GroupChatManager getInstance(XMPPConnection connection) {
        GroupChatManager instance = instances.get(connection);

        if (instance == null) {
            instance = new GroupChatManager(connection);
        }

        return instance;
    }

    @Override
    protected StanzaFilter getStanzaFilter() {
        // Only groupchat-type messages count as this manager's own, which is the type both send
        // paths set.
        return MessageTypeFilter.GROUPCHAT;
    }

    /**
     * Forgets the rooms and stops tracking the messages in flight, when the user leaves the chat.
     */
    void clear() {
        rooms.clear();
        shutdown();
    }

    XMPPConnection getConnection() {
        return connection();
    }

    void putRoom(GroupChat room, String jid) {
        rooms.put(jid, room);
    }

    protected void sendReadStatus(LorvevioChatMessage message) throws SmackException.NotConnectedException, InterruptedException {
        statusesSender.sendReadStatus(connection(), message);
    }

    @Override
    protected void deliverMessage(LorvevioChatMessage message, AbstractChat chat) throws SmackException.NotConnectedException, InterruptedException {
        // The chat must be a GroupChat; any other AbstractChat fails the cast with
        // ClassCastException.
        sendMessage(message, (GroupChat) chat);
    }

    protected void sendMessage(LorvevioChatMessage message, GroupChat chat) throws SmackException.NotConnectedException, InterruptedException {
        Message xmppMessage = message.getSmackMessage();
        // The recipient and type are set on the stanza here, so every plain send goes to the room
        // as a groupchat message, whatever the model message carried.
        xmppMessage.setTo(chat.getRoomJid());
        xmppMessage.setType(Message.Type.groupchat);

        // Tracking happens only after this send returns, so a NotConnectedException thrown here
        // leaves the message untracked.
        chat.getMultiUserChat().sendMessage(xmppMessage);

        trackMessage(xmppMessage, message);
    }

    @Override
    protected void deliverOmemoMessage(LorvevioChatMessage message, OmemoMessage.Sent omemoMessage, AbstractChat chat) throws SmackException.NotConnectedException, InterruptedException {
        sendEncryptedMessage(message, omemoMessage, (GroupChat) chat);
    }

    protected void sendEncryptedMessage(LorvevioChatMessage message, OmemoMessage.Sent omemoMessage, GroupChat chat) throws SmackException.NotConnectedException, InterruptedException {
        // Unlike the plain path, the recipient is passed into the builder, as a JID derived from
        // the room's string form, instead of being set afterwards.
        Message xmppEncryptedMessage = message.getSmackEncryptedMessage(omemoMessage, JIDHelper.INSTANCE.getJidFrom(chat.getRoomJid()));
        xmppEncryptedMessage.setType(Message.Type.groupchat);

        chat.getMultiUserChat().sendMessage(xmppEncryptedMessage);

        trackMessage(xmppEncryptedMessage, message);
    }

    void sendChatState(String chatId, Message.Type chatType, org.jivesoftware.smackx.chatstates.ChatState chatState) throws SmackException.NotConnectedException, InterruptedException {
        statusesSender.sendChatState(connection(), chatId, chatType, chatState);
    }

    private void handleStanza(Stanza stanza) {
        // Both listeners deliver only message stanzas of groupchat or error type, so this cast
        // holds.
        Message message = (Message) stanza;

        String roomName;

        // The room name is the sender text before the first slash, which drops the occupant
        // resource; for example, room@service/nick yields room@service. A sender without a slash
        // is used whole.
        if (message.getFrom().toString().contains("/")) {
            roomName = message.getFrom().toString().split("/")[0];
        } else {
            roomName = message.getFrom().toString();
        }

        GroupChat chat = getRoom(roomName);

        // On first sight of a room, the entry is created and registered. A system message then
        // goes only to processSystemMessage, with no chatCreated notification and no
        // processMessage call.
        if (chat == null) {
            chat = createRoom(roomName);

            putRoom(chat, roomName);

            if (GroupChat.isSystemMessage(message)) {
                chat.processSystemMessage(message);
                return;
            } else {
                final GroupChat createdRoom = chat;
                // Notification is posted to the service handler, so chatCreated runs on that
                // handler's thread rather than on the stanza thread that goes on to
                // processMessage.
                LorvevioChatService.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        for (GroupChatManagerListener listener : getListeners()) {
                            listener.chatCreated(createdRoom);
                        }
                    }
                });
            }
        } else if (GroupChat.isSystemMessage(message)) {
            // For a known room, system messages are diverted here, and ordinary ones fall through
            // to processMessage below.
            chat.processSystemMessage(message);

            return;
        }

        chat.processMessage(message);
    }

    private GroupChatManager(XMPPConnection con) {
        super(con);

        StanzaFilter groupChatFilter = MessageTypeFilter.GROUPCHAT;
        // Group messages use a sync listener, which Smack calls one stanza at a time in arrival
        // order.
        con.addSyncStanzaListener(new StanzaListener() {
            @Override
            public void processStanza(Stanza packet) {
                handleStanza(packet);
            }
        }, groupChatFilter);

        StanzaFilter errorFilter = MessageTypeFilter.ERROR;
        // Error messages arrive on an async listener and are kept only when the sender is a room
        // JID. The private manager applies the opposite test, so the two managers split error
        // messages between them.
        con.addAsyncStanzaListener(new StanzaListener() {
            @Override
            public void processStanza(Stanza packet) {
                if (JIDHelper.INSTANCE.isRoomJid(packet.getFrom())) {
                    handleStanza(packet);
                }
            }
        }, errorFilter);

        // Storing the manager here is what lets getInstance return it on later calls for this
        // connection.
        instances.put(con, this);

        statusesSender = new MessageStatusesSender();
    }

    void sendDeliveredStatusForMessage(Message message) throws SmackException.NotConnectedException, InterruptedException {
        // Same delivered-status send as sendDeliveredStatus, but it takes a raw Smack Message
        // instead of a model message.
        statusesSender.sendDeliveredStatus(connection(), message);
    }
}
