/*
 * Runs one-to-one chats for one XMPP connection, keeping one PrivateChat per integer opponent id
 * parsed from JIDs. Each per-connection instance registers its stanza listeners when built. Every
 * incoming chat message, and every error message from a non-room sender, is mapped by sender id to
 * a chat, which is created if missing, and then passed to processMessage. Chats start locally
 * through createChat or remotely through createIncomingChat, and both paths go through newChat,
 * which stores the chat and notifies listeners on the service handler. Outgoing plain and OMEMO
 * messages are addressed to the opponent, sent directly on the connection and then handed to the
 * inherited tracking.
 */
package com.lorvevio.chat;

import com.lorvevio.chat.listeners.MessageListener;
import com.lorvevio.chat.listeners.PrivateChatManagerListener;
import com.lorvevio.chat.model.LorvevioChatMessage;
import com.lorvevio.core.helper.Lo;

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
import org.jxmpp.jid.Jid;

/**
 * Manager provide methods for create a chat {@link PrivateChat}.
 */
@Deprecated
public class PrivateChatManager extends PendingMessageManager
        implements StanzaListener {
    /**
     * One manager per connection, with the connections held as weak keys. The constructor stores
     * each new manager here.
     */
    private static final Map<XMPPConnection, PrivateChatManager> instances = new WeakHashMap<>();
    /**
     * Keyed by opponent id; a synchronized map because the sync chat listener and the async error
     * listener can both reach it at once.
     */
    private Map<Integer, PrivateChat> chats = Collections.synchronizedMap(new HashMap<>());
    /**
     * Copy-on-write set: adding a listener twice has no effect, and notification iterates a
     * snapshot.
     */
    private Set<PrivateChatManagerListener> listeners = new CopyOnWriteArraySet<>();

    protected MessageStatusesSender statusesSender;

    @Override
    protected AbstractChat getChat(Message message) {
        // Looks the chat up by the message's recipient, unlike handleStanza, which uses the
        // sender.
        return findChat(message);
    }

    /**
     * Get a private chat listeners.
     *
     * @return private chat listeners.
     */
    public Collection<PrivateChatManagerListener> getListeners() {
        // Read-only view of the live set; changes made through the add and remove methods show
        // through it.
        return Collections.unmodifiableCollection(listeners);
    }

    public void addPrivateChatManagerListener(PrivateChatManagerListener listener) {
        listeners.add(listener);
    }

    public void removePrivateChatManagerListener(PrivateChatManagerListener listener) {
        listeners.remove(listener);
    }

    /**
     * Get chat by id
     *
     * @param userId opponent ID for chat.
     * @return private chat {@link PrivateChat}.
     */
    public PrivateChat getChat(int userId) {
        // Overload by id; returns null when no chat for that opponent exists yet. handleStanza
        // relies on that null to decide whether to create one.
        return chats.get(userId);
    }

    void sendDeliveredStatusForMessage(final Message message) throws SmackException.NotConnectedException, InterruptedException {
        statusesSender.sendDeliveredStatus(connection(), message);
    }

    /**
     * Create a chat {@link PrivateChat}.
     *
     * @param opponentId      opponent ID for chat.
     * @param chatMsgListener message listener.
     * @return chat for communication.
     */
    public PrivateChat createChat(final int opponentId, final MessageListener chatMsgListener) {
        // Always builds a new chat and replaces any chat stored for this opponent, so calling this
        // twice for one id leaves the earlier chat out of the map.
        PrivateChat chat = newChat(opponentId, true);
        chat.addMessageListener(chatMsgListener);

        return chat;
    }

    private PrivateChat newChat(int opponentId, final boolean createdLocally) {
        final PrivateChat chat = new PrivateChat(this, opponentId);
        // put replaces any existing entry under the same opponent id.
        chats.put(opponentId, chat);

        // chatCreated runs later on the service handler's thread. createdLocally is true when
        // called from createChat and false when called from createIncomingChat.
        LorvevioChatService.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                for (PrivateChatManagerListener listener : getListeners()) {
                    listener.chatCreated(chat, createdLocally);
                }
            }
        });

        return chat;
    }

    /**
     * The class-level lock makes lookup plus construction one step, so concurrent calls for one
     * connection get one manager. The constructor adds the map entry.
     */
    synchronized static PrivateChatManager getInstance(XMPPConnection connection) {
        PrivateChatManager instance = instances.get(connection);

        if (instance == null) {
            instance = new PrivateChatManager(connection);
        }

        return instance;
    }

    protected void sendReadStatus(LorvevioChatMessage message) throws SmackException.NotConnectedException, InterruptedException {
        statusesSender.sendReadStatus(connection(), message);
    }

    @Override
    protected void deliverMessage(LorvevioChatMessage message, AbstractChat chat) throws SmackException.NotConnectedException, InterruptedException {
        // Expects a PrivateChat; any other AbstractChat fails the cast with ClassCastException.
        sendMessage(message, (PrivateChat) chat);
    }

    protected void sendMessage(LorvevioChatMessage message, PrivateChat chat) throws SmackException.NotConnectedException, InterruptedException {
        Message xmppMessage = message.getSmackMessage();
        // The recipient and type are set on the stanza from the chat's opponent id, so the model
        // message's own addressing does not decide where it goes.
        xmppMessage.setTo(JIDHelper.INSTANCE.getJid(chat.getOpponentId()));
        xmppMessage.setType(Message.Type.chat);

        Lo.g("PrivateChatManager, sending a message with id " + message.getId());
        // Sent straight on the connection. A NotConnectedException thrown here skips trackMessage,
        // so only stanzas handed to the connection are tracked.
        connection().sendStanza(xmppMessage);

        trackMessage(xmppMessage, message);
    }

    @Override
    protected void deliverOmemoMessage(LorvevioChatMessage message, OmemoMessage.Sent omemoMessage, AbstractChat chat) throws SmackException.NotConnectedException, InterruptedException {
        sendEncryptedMessage(message, omemoMessage, (PrivateChat) chat);
    }

    protected void sendEncryptedMessage(LorvevioChatMessage message, OmemoMessage.Sent omemoMessage, PrivateChat chat) throws SmackException.NotConnectedException, InterruptedException {
        // The builder supplies the recipient. The type is then set to chat, the type the incoming
        // listener filters on.
        Message xmppMessage = message.getSmackEncryptedMessage(omemoMessage, JIDHelper.INSTANCE.getJidXmpp(chat.getOpponentId()));
        xmppMessage.setType(Message.Type.chat);

        connection().sendStanza(xmppMessage);

        trackMessage(xmppMessage, message);
    }

    void sendChatState(String chatId, Message.Type chatType, org.jivesoftware.smackx.chatstates.ChatState chatState) throws SmackException.NotConnectedException, InterruptedException {
        statusesSender.sendChatState(connection(), chatId, chatType, chatState);
    }

    protected void handleStanza(final Stanza stanza) {
        Message message = (Message) stanza;

        // The sender decides the chat. When none exists, createIncomingChat opens one and notifies
        // listeners; it returns null only for a message with no sender, and that message is
        // dropped below.
        int opponentId = JIDHelper.INSTANCE.parseUserId(message.getFrom());
        PrivateChat chat = getChat(opponentId);
        if (chat == null) {
            chat = createIncomingChat(message);
        }
        if (chat == null) {
            return;
        }

        chat.processMessage(message);
    }

    private PrivateChatManager(final XMPPConnection con) {
        super(con);

        StanzaFilter filter = MessageTypeFilter.CHAT;
        // Chat-type messages use a sync listener, which Smack calls one stanza at a time in
        // arrival order.
        con.addSyncStanzaListener(new StanzaListener() {
            @Override
            public void processStanza(Stanza packet) {
                handleStanza(packet);
            }
        }, filter);

        StanzaFilter errorFilter = MessageTypeFilter.ERROR;
        // Error messages from senders that are not room JIDs come here. An error reply from a user
        // with no open chat therefore also creates an incoming chat.
        con.addAsyncStanzaListener(new StanzaListener() {
            @Override
            public void processStanza(Stanza packet) {
                if (!JIDHelper.INSTANCE.isRoomJid(packet.getFrom())) {
                    handleStanza(packet);
                }
            }
        }, errorFilter);

        // Storing the manager here is what lets getInstance return it on later calls for this
        // connection.
        instances.put(con, this);

        statusesSender = new MessageStatusesSender();
    }

    /**
     * Forgets the chats and stops tracking the messages in flight, when the user leaves the chat.
     */
    void clear() {
        chats.clear();
        shutdown();
    }

    void sendDeliveredStatus(LorvevioChatMessage message) throws SmackException.NotConnectedException, InterruptedException {
        statusesSender.sendDeliveredStatus(connection(), message);
    }

    /**
     * Entry point for chats the other side started; it returns null only when the message has no
     * sender.
     */
    PrivateChat createIncomingChat(Message message) {
        Jid from = message.getFrom();
        if (from == null) {
            return null;
        }

        int opponentId = JIDHelper.INSTANCE.parseUserId(from);

        return newChat(opponentId, false);
    }

    protected PrivateChat findChat(Message message) {
        // Resolved from the recipient, which matches stanzas whose recipient sendMessage set from
        // the chat's opponent id.
        int opponentId = JIDHelper.INSTANCE.parseUserId(message.getTo());

        return chats.get(opponentId);
    }
}
