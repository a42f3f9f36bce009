/*
 * Holds a chat dialog record that Gson maps from server JSON, and acts as the entry point for
 * sending and receiving messages in that dialog. initForChat checks the dialog type and recipient,
 * derives the room JID from the dialog id, and gets or creates either a one-to-one chat or a group
 * room from the chat service. It then registers inner adapter listeners on that chat, which relay
 * chat events to the dialog's own listener sets, tagged with this dialog's id. Almost every
 * operation first runs checkInit, which can initialize the chat lazily when the service's
 * auto-init setting is on. Throwing variants raise IllegalStateException or
 * IllegalArgumentException; callback variants report the failure through the callback and return
 * early. Transient fields hold runtime state that Gson does not serialize.
 */
package com.lorvevio.chat.model;

import android.text.TextUtils;
import android.util.Log;

import com.lorvevio.chat.AbstractChat;
import com.lorvevio.chat.ChatApi;
import com.lorvevio.chat.LorvevioChatService;
import com.lorvevio.chat.GroupChat;
import com.lorvevio.chat.JIDHelper;
import com.lorvevio.chat.exception.ChatException;
import com.lorvevio.chat.listeners.ChatDialogMessageListener;
import com.lorvevio.chat.listeners.ChatDialogMessageSentListener;
import com.lorvevio.chat.listeners.ChatDialogOmemoMessageListener;
import com.lorvevio.chat.listeners.ChatDialogParticipantListener;
import com.lorvevio.chat.listeners.ChatDialogTypingListener;
import com.lorvevio.chat.listeners.MessageListener;
import com.lorvevio.core.EntityCallback;
import com.lorvevio.core.exception.ResponseException;
import com.lorvevio.core.helper.CollectionsUtil;
import com.lorvevio.core.helper.CommonUtils;
import com.lorvevio.core.model.LorvevioEntity;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;

import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.MultiUserChatException;
import org.jivesoftware.smackx.omemo.OmemoMessage;
import org.jivesoftware.smackx.omemo.exceptions.CryptoFailedException;
import org.jivesoftware.smackx.omemo.exceptions.NoOmemoSupportException;
import org.jivesoftware.smackx.omemo.exceptions.UndecidedOmemoIdentityException;

public class LorvevioChatDialog extends LorvevioEntity {

    private static final String TAG = LorvevioChatDialog.class.getSimpleName();

    /**
     * Sole identity for equals and hashCode. The no-arg constructor starts it as an empty string,
     * and initForChat rejects empty ids before it writes this field.
     */
    @SerializedName("_id")
    private String dialogId;
    @SerializedName("user_id")
    private Integer userId;
    @SerializedName("occupants_ids")
    private List<Integer> occupantsIds;
    @SerializedName("occupants_count")
    private Integer occupantsCount;
    @SerializedName("admins_ids")
    private List<Integer> adminsIds;
    @SerializedName("pinned_messages_ids")
    private List<String> pinnedMessagesIds;
    @SerializedName("description")
    private String description;
    @SerializedName("last_message")
    private String lastMessage;
    /**
     * Primitive, so it stays 0 when the JSON has no last_message_date_sent.
     */
    @SerializedName("last_message_date_sent")
    private long lastMessageDateSent;
    /**
     * Kept as the integer code of a LorvevioDialogType. getType parses it on each call, and
     * setType and initForChat store pType.getCode(). With no SerializedName, Gson uses the JSON
     * key "type".
     */
    private Integer type;
    private String name;
    /**
     * Recomputed from dialogId in initForChat. Group dialogs use it as the key to look up or
     * create their room.
     */
    @SerializedName("xmpp_room_jid")
    private String roomJid;
    @SerializedName("last_message_user_id")
    private Integer lastMessageUserId;
    @SerializedName("photo")
    private String photo;
    @SerializedName("unread_messages_count")
    private Integer unreadMessageCount;
    /**
     * Package-private, so classes in this package can read or set it directly without the
     * accessors.
     */
    @SerializedName("data")
    LorvevioDialogCustomData customData;

    /**
     * Stays null until initChat obtains a chat from a manager. checkInit and checkInitAfterTryInit
     * treat null as "not initialized".
     */
    private transient AbstractChat currentChat;
    /**
     * Set by initForChat or initChatFromRest. getRecipientId, encrypt and the OMEMO registration
     * dereference it, so one of those must have run first.
     */
    private transient LorvevioChatService chatService;
    /**
     * The sets are CopyOnWriteArraySet, so the adapters can iterate a snapshot while listeners are
     * added or removed on other threads. Adding a listener that is already present has no effect.
     */
    private transient Set<ChatDialogMessageListener> dialogMessageListeners =
            new CopyOnWriteArraySet<>();
    private transient Set<ChatDialogOmemoMessageListener> dialogOmemoMessageListeners =
            new CopyOnWriteArraySet<>();
    private transient Set<ChatDialogTypingListener> dialogTypingListeners =
            new CopyOnWriteArraySet<>();
    private transient Set<ChatDialogMessageSentListener> dialogMessageSentListeners =
            new CopyOnWriteArraySet<>();
    @Deprecated
    private transient Set<ChatDialogParticipantListener> dialogParticipantListeners =
            new CopyOnWriteArraySet<>();
    /**
     * Null means this dialog has not yet registered with the OMEMO manager. It stays null until an
     * OMEMO listener is first added, unlike the adapters below, which are created eagerly.
     */
    private transient DialogOmemoMessageListener dialogOmemoMessageListener;

    /**
     * Adapters registered on currentChat. They re-dispatch raw chat events to the matching public
     * listener set, adding this dialog's id.
     */
    private transient DialogMessageListener dialogMessageListener = new DialogMessageListener();
    private transient TypingListener typingListener = new TypingListener();
    private transient MessageSentListener messageSentListener = new MessageSentListener();
    @Deprecated
    private transient ParticipantListener participantListener = new ParticipantListener();

    /**
     * An empty id keeps dialogId non-null for equals, while still marking the dialog as not ready
     * for initForChat.
     */
    public LorvevioChatDialog() {
        this("");
    }

    public LorvevioChatDialog(String dialogId) {
        this.dialogId = dialogId;
    }

    /**
     * If no chat exists yet, tries auto-init first, then throws IllegalStateException if
     * currentChat is still null. initForChat, reached through tryInitForChat, can also throw
     * IllegalArgumentException from here.
     */
    private void checkInit() {
        if (currentChat == null) {
            tryInitForChat();
        }

        checkInitAfterTryInit();
    }


    /**
     * Turns the two init exceptions into a ResponseException carrying the same message and reports
     * it to the callback. Returns false so the caller stops; other exception types still
     * propagate.
     */
    private boolean checkInit(EntityCallback<Void> callback) {
        try {
            checkInit();
        } catch (IllegalStateException | IllegalArgumentException ex) {
            CommonUtils.notifyEntityCallbackOnError(new ResponseException(ex.getMessage()), callback);
            return false;
        }

        return true;
    }

    /**
     * Unlike sendMessage, this does not stamp the dialog id onto the message; it is sent exactly
     * as given.
     */
    public void deliverMessage(LorvevioChatMessage message) throws SmackException.NotConnectedException, InterruptedException {
        checkInit();

        currentChat.sendMessage(message);
    }

    public void deliverMessage(LorvevioChatMessage message, EntityCallback callback) {
        if (!checkInit(callback)) {
            return;
        }

        currentChat.sendMessage(message, callback);
    }

    /**
     * Builds a minimal message with only the id, the new body and the dialog id, and marks it not
     * to be saved to history. updateMessage receives it together with the notifyAboutDelete flag.
     */
    public void editMessageWithId(String itemId, String newMessageText, boolean notifyAboutDelete) throws SmackException.NotConnectedException, InterruptedException {
        checkInit();

        LorvevioChatMessage updateMessage = new LorvevioChatMessage();
        updateMessage.setId(itemId);
        updateMessage.setBody(newMessageText);
        updateMessage.setDialogId(getDialogId());
        updateMessage.setSaveToHistory(false);

        currentChat.updateMessage(updateMessage, notifyAboutDelete);
    }

    /**
     * Same as the throwing variant, except init failures and the update result go through the
     * callback.
     */
    public void editMessageWithId(String itemId, String newMessageText, boolean notifyAboutDelete,
            EntityCallback<Void> callback) {

        if (!checkInit(callback)) {
            return;
        }

        LorvevioChatMessage updateMessage = new LorvevioChatMessage();
        updateMessage.setId(itemId);
        updateMessage.setBody(newMessageText);
        updateMessage.setDialogId(getDialogId());
        updateMessage.setSaveToHistory(false);
        currentChat.updateMessage(updateMessage, notifyAboutDelete, callback);
    }

    /**
     * Reuses the stored id and type code. Both must already be set, for example by deserialization
     * or setType, before this is called.
     */
    public void initForChat(LorvevioChatService lorvevioChatService) {
        initForChat(getDialogId(), getType(), lorvevioChatService);
    }

    /**
     * chatService and type are assigned before the recipient check because getRecipientId reads
     * both fields. If a check below fails, those two fields keep their new values.
     */
    public void initForChat(String dialogId, LorvevioDialogType pType,
            LorvevioChatService lorvevioChatService) {
        this.chatService = lorvevioChatService;
        if (pType == null) {
            throw new IllegalArgumentException("Dialog type can't be null");
        }

        type = pType.getCode();

        // getRecipientId returns -1 when the current user is unknown, so the login check separates
        // "not logged in" from a real missing recipient. Example: occupants [5, 7] with user 5
        // gives 7 and passes; occupants [5] with user 5 gives -1 and throws.
        if (LorvevioDialogType.PRIVATE.equals(pType)
                && getRecipientId().intValue() == -1) {

            if (!lorvevioChatService.isLoggedIn()) {
                throw new IllegalStateException("You have not logged in");
            }
            throw new IllegalArgumentException("Recipient ID can't be null or empty");
        }

        if (TextUtils.isEmpty(dialogId)) {
            throw new IllegalArgumentException("Dialog ID can't be null or empty");
        }

        this.dialogId = dialogId;
        // Derived for private dialogs too, even though only group dialogs look up their room by
        // it.
        roomJid = JIDHelper.INSTANCE.getRoomJidByDialogId(dialogId);

        // Gets or creates the chat and attaches the adapter listeners.
        initChat();
    }

    /**
     * Does nothing for private dialogs. Otherwise currentChat is a GroupChat, because initChat
     * creates a room for every non-private type.
     */
    @Deprecated
    public void join() throws SmackException.NoResponseException, XMPPException.XMPPErrorException,
            SmackException.NotConnectedException, InterruptedException, MultiUserChatException.NotAMucServiceException {
        checkInit();

        if (isPrivate()) {
            return;
        }

        GroupChat muc = (GroupChat) currentChat;
        muc.join();
    }

    /**
     * For a private dialog it returns without calling the callback at all. Init failures still
     * reach the callback through checkInit.
     */
    @Deprecated
    public void join(EntityCallback callback) {
        Log.i(TAG, "join to " + this);
        if (!checkInit(callback)) {
            return;
        }

        if (isPrivate()) {
            return;
        }

        GroupChat muc = (GroupChat) currentChat;
        muc.join(callback);
    }

    /**
     * Passes the message to the chat to send a read status for it. Throws if the dialog cannot be
     * initialized.
     */
    public void readMessage(LorvevioChatMessage message) throws XMPPException, SmackException.NotConnectedException, InterruptedException {
        checkInit();
        currentChat.sendReadStatus(message);
    }

    public void readMessage(LorvevioChatMessage message, EntityCallback callback) {
        if (!checkInit(callback)) {
            return;
        }

        currentChat.sendReadStatus(message, callback);
    }

    /**
     * Like the edit path, sends a minimal message with only the id and dialog id, marked not to be
     * saved to history.
     */
    public void removeMessageWithId(String messageId) throws SmackException.NotConnectedException, InterruptedException {
        checkInit();

        LorvevioChatMessage removeMessage = new LorvevioChatMessage();
        removeMessage.setId(messageId);
        removeMessage.setDialogId(getDialogId());
        removeMessage.setSaveToHistory(false);

        currentChat.removeMessage(removeMessage);
    }

    public void removeMessageWithId(String messageId, EntityCallback<Void> callback) {
        if (!checkInit(callback)) {
            return;
        }

        LorvevioChatMessage removeMessage = new LorvevioChatMessage();
        removeMessage.setId(messageId);
        removeMessage.setDialogId(getDialogId());
        removeMessage.setSaveToHistory(false);

        currentChat.removeMessage(removeMessage, callback);
    }

    /**
     * Wraps the text in a new message; the overload below adds the dialog id, recipient and date.
     */
    public void sendEncryptedMessage(String text) throws SmackException.NotLoggedInException,
            CryptoFailedException, NoOmemoSupportException,
            UndecidedOmemoIdentityException, SmackException.NotConnectedException, SmackException.NoResponseException,
            XMPPException.XMPPErrorException, InterruptedException, IOException {
        LorvevioChatMessage message = new LorvevioChatMessage();
        message.setBody(text);
        sendEncryptedMessage(message);
    }

    /**
     * Order matters here. prepareEncryptedMessage fills the dialog id, recipient and date before
     * encrypt reads the message. The chat then gets both the plain message and its OMEMO
     * ciphertext.
     */
    public void sendEncryptedMessage(LorvevioChatMessage chatMessage) throws SmackException.NotLoggedInException,
            CryptoFailedException, NoOmemoSupportException,
            UndecidedOmemoIdentityException, SmackException.NotConnectedException, SmackException.NoResponseException,
            XMPPException.XMPPErrorException, InterruptedException, IOException {
        checkInit();

        prepareEncryptedMessage(chatMessage);

        final OmemoMessage.Sent encryptedMessage = encrypt(chatMessage);
        currentChat.sendOmemoMessage(chatMessage, encryptedMessage);
    }

    /**
     * Any exception thrown by encryption is reported through the callback as a ResponseException
     * built from exc.toString(), so the text includes the exception class. Nothing is sent in that
     * case.
     */
    public void sendEncryptedMessage(LorvevioChatMessage chatMessage, final EntityCallback<Void> callback) {
        if (!checkInit(callback)) {
            return;
        }
        prepareEncryptedMessage(chatMessage);

        final OmemoMessage.Sent encryptedMessage;
        try {
            encryptedMessage = encrypt(chatMessage);
        } catch (Exception exc) {
            CommonUtils.notifyEntityCallbackOnError(new ResponseException(exc.toString()), callback);
            return;
        }

        currentChat.sendOmemoMessage(chatMessage, encryptedMessage, callback);
    }

    /**
     * Sends a typing notification through the chat. Throws if the dialog cannot be initialized.
     */
    public void sendIsTypingNotification() throws XMPPException, SmackException.NotConnectedException, InterruptedException {
        checkInit();
        currentChat.sendIsTyping();
    }

    public void sendIsTypingNotification(EntityCallback<Void> callback) {
        if (!checkInit(callback)) {
            return;
        }

        currentChat.sendIsTyping(callback);
    }

    /**
     * Wraps plain text in a new message and sends it through the overload below.
     */
    public void sendMessage(String messageTxt) throws SmackException.NotConnectedException, InterruptedException {
        LorvevioChatMessage chatMessage = new LorvevioChatMessage();
        chatMessage.setBody(messageTxt);

        sendMessage(chatMessage);
    }

    /**
     * Overwrites any dialog id already on the message with this dialog's id before sending.
     */
    public void sendMessage(LorvevioChatMessage message) throws SmackException.NotConnectedException, InterruptedException {
        checkInit();
        message.setDialogId(getDialogId());
        currentChat.sendMessage(message);
    }

    public void sendMessage(LorvevioChatMessage message, EntityCallback<Void> callback) {
        if (!checkInit(callback)) {
            return;
        }

        message.setDialogId(getDialogId());
        currentChat.sendMessage(message, callback);
    }

    /**
     * Does nothing for private dialogs. For groups it sends through the room without a join step
     * first.
     */
    @Deprecated
    public void sendMessageWithoutJoin(LorvevioChatMessage message) throws SmackException.NotConnectedException, InterruptedException {
        checkInit();

        if (isPrivate()) {
            return;
        }

        GroupChat muc = (GroupChat) currentChat;
        muc.sendMessageWithoutJoin(message);
    }

    @Deprecated
    public void sendMessageWithoutJoin(LorvevioChatMessage message, EntityCallback<Void> callback) {
        // The condition short-circuits: an init failure is reported to the callback, while a
        // private dialog returns without calling it.
        if (!checkInit(callback) || isPrivate()) {
            return;
        }

        GroupChat muc = (GroupChat) currentChat;
        muc.sendMessageWithoutJoin(message, callback);
    }

    /**
     * Sends a stop-typing notification through the chat. Throws if the dialog cannot be
     * initialized.
     */
    public void sendStopTypingNotification() throws XMPPException, SmackException.NotConnectedException, InterruptedException {
        checkInit();
        currentChat.sendStopTyping();
    }

    public void sendStopTypingNotification(EntityCallback<Void> callback) {
        if (!checkInit(callback)) {
            return;
        }
        currentChat.sendStopTyping(callback);
    }

    /**
     * A null listener is ignored. checkAndTryInit does not fail when the chat is still missing, so
     * the listener is stored either way. It starts receiving events once a later initForChat
     * attaches the adapters.
     */
    public void addIsTypingListener(ChatDialogTypingListener chatDialogTypingListener) {
        if (chatDialogTypingListener == null) {
            return;
        }
        checkAndTryInit();
        dialogTypingListeners.add(chatDialogTypingListener);
    }

    public void addMessageListener(ChatDialogMessageListener chatDialogMessageListener) {
        if (chatDialogMessageListener == null) {
            return;
        }

        checkAndTryInit();
        this.dialogMessageListeners.add(chatDialogMessageListener);
    }

    /**
     * OMEMO events come from the service's OMEMO manager, not from currentChat. The dialog
     * registers its filtering adapter there once, before storing the caller's listener.
     */
    public void addOmemoMessageListener(ChatDialogOmemoMessageListener chatDialogOmemoMessageListener) {
        if (chatDialogOmemoMessageListener == null) {
            return;
        }

        checkAndTryInit();

        initDialogOmemoMessageListenerIfNeeded();
        this.dialogOmemoMessageListeners.add(chatDialogOmemoMessageListener);
    }

    public void addMessageSentListener(ChatDialogMessageSentListener chatDialogMessageSentListener) {
        if (chatDialogMessageSentListener == null) {
            return;
        }
        checkAndTryInit();
        dialogMessageSentListeners.add(chatDialogMessageSentListener);
    }

    /**
     * Private dialogs reject participant listeners. The check uses the stored type code, so
     * setType or initForChat must have set it for this to work.
     */
    @Deprecated
    public void addParticipantListener(ChatDialogParticipantListener chatDialogParticipantListener) {
        if (isPrivate() || chatDialogParticipantListener == null) {
            return;
        }

        checkAndTryInit();
        dialogParticipantListeners.add(chatDialogParticipantListener);
    }

    /**
     * Dialogs compare by dialog id alone, matching hashCode. Two instances with the same id but
     * different names or occupants are equal.
     */
    @Override
    public boolean equals(Object other) {
        return other == this || (other instanceof LorvevioChatDialog
                && ((LorvevioChatDialog) other).dialogId.equals(this.dialogId));
    }

    public List<Integer> getAdminsIds() {
        return adminsIds;
    }

    public LorvevioDialogCustomData getCustomData() {
        return customData;
    }

    public String getDescription() {
        return description;
    }

    public String getDialogId() {
        return dialogId;
    }

    /**
     * Returns a read-only live view, so later adds and removes show up in it. The adapters iterate
     * these views when they dispatch events.
     */
    public Collection<ChatDialogTypingListener> getIsTypingListeners() {
        return Collections.unmodifiableCollection(dialogTypingListeners);
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public long getLastMessageDateSent() {
        return lastMessageDateSent;
    }

    public Integer getLastMessageUserId() {
        return lastMessageUserId;
    }

    public Collection<ChatDialogMessageListener> getMessageListeners() {
        return Collections.unmodifiableCollection(dialogMessageListeners);
    }

    public Collection<ChatDialogMessageSentListener> getMessageSentListeners() {
        return Collections.unmodifiableCollection(dialogMessageSentListeners);
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the internal list itself, not a copy, so changes to it affect getRecipientId.
     */
    public List<Integer> getOccupants() {
        return occupantsIds;
    }

    public Integer getOccupantsCount() {
        return occupantsCount;
    }

    public Collection<ChatDialogOmemoMessageListener> getOmemoMessageListeners() {
        return Collections.unmodifiableCollection(dialogOmemoMessageListeners);
    }

    /**
     * Returns null, not an empty collection, for private dialogs.
     */
    @Deprecated
    public Collection<ChatDialogParticipantListener> getParticipantListeners() {
        if (isPrivate()) {
            return null;
        }

        return Collections.unmodifiableCollection(dialogParticipantListeners);
    }

    public String getPhoto() {
        return photo;
    }

    public List<String> getPinnedMessagesIds() {
        return pinnedMessagesIds;
    }

    // Returns -1 when no other occupant than the current user is found
    public Integer getRecipientId() {
        // Scans occupants in order and takes the first id that differs from the current user's id.
        // Example: occupants [12, 34] and user 12 gives 34; occupants [12, 34] and user 99 gives
        // 12. Non-private dialogs, an empty list, or an unknown user all give -1.
        Integer result = -1;
        if (getType() == LorvevioDialogType.PRIVATE) {
            if (!CollectionsUtil.isEmpty(occupantsIds)) {
                for (Integer participantId : occupantsIds) {
                    if (chatService.getUser() != null) {
                        if (!participantId.equals(chatService.getUser().getId())) {
                            result = participantId;
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    public String getRoomJid() {
        return roomJid;
    }

    /**
     * Parsed from the stored integer code on every call rather than cached.
     */
    public LorvevioDialogType getType() {
        return LorvevioDialogType.parseByCode(type);
    }

    public Integer getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public Integer getUserId() {
        return userId;
    }

    @Override
    public int hashCode() {
        // Gives 0 when the id is null, and otherwise the id's hash, so it stays consistent with
        // equals.
        int result = 0;
        if (this.dialogId != null) {
            result = this.dialogId.hashCode();
        }
        return result;
    }

    /**
     * Uses the singleton service instead of a passed-in one. It auto-joins group dialogs only when
     * the user is logged in and autojoin is enabled, passing a null callback to join.
     */
    @Deprecated
    void initChatFromRest() {
        chatService = LorvevioChatService.getInstance();
        if (this.chatService.isLoggedIn() && !isPrivate() && chatService.isAutojoinEnabled()) {
            join(null);
        }
    }

    @Deprecated
    public boolean isJoined() {
        // Reads currentChat once into a local, so the null check and the cast use the same value.
        AbstractChat chat = currentChat;
        return !isPrivate() && chat != null && ((GroupChat) chat).isJoined();
    }

    public boolean isPrivate() {
        return LorvevioDialogType.PRIVATE.equals(getType());
    }

    /**
     * Does nothing for private dialogs; otherwise leaves the group room.
     */
    @Deprecated
    public void leave() throws XMPPException, SmackException, InterruptedException {
        checkInit();

        if (isPrivate()) {
            return;
        }

        GroupChat muc = (GroupChat) currentChat;
        muc.leave();
    }

    /**
     * Removing a listener that was never added has no effect.
     */
    public void removeIsTypingListener(ChatDialogTypingListener typingListener) {
        dialogTypingListeners.remove(typingListener);
    }

    public void removeMessageListrener(ChatDialogMessageListener chatDialogMessageListener) {
        this.dialogMessageListeners.remove(chatDialogMessageListener);
    }

    public void removeOmemoMessageListener(ChatDialogOmemoMessageListener chatDialogOmemoMessageListener) {
        this.dialogOmemoMessageListeners.remove(chatDialogOmemoMessageListener);
    }

    public void removeMessageSentListener(ChatDialogMessageSentListener messageSentListener) {
        dialogMessageSentListeners.remove(messageSentListener);
    }

    /**
     * For private dialogs this returns without touching the set.
     */
    @Deprecated
    public void removeParticipantListener(ChatDialogParticipantListener participantListener) {
        if (isPrivate()) {
            return;
        }

        dialogParticipantListeners.remove(participantListener);
    }


    /**
     * Throws IllegalStateException if the dialog cannot be initialized, and returns null for
     * private dialogs. The group case delegates to the room.
     */
    public Collection<Integer> requestOnlineUsers() {
        checkInit();
        if (isPrivate()) {
            return null;
        }

        GroupChat chat = (GroupChat) currentChat;
        return chat.getOnlineUsers();
    }


    /**
     * Sends presence with the extra properties only in group rooms; private dialogs return
     * silently.
     */
    public void sendPresence(Map<String, String> additionalProperties) throws SmackException.NotConnectedException, InterruptedException {
        checkInit();
        if (isPrivate()) {
            return;
        }

        GroupChat chat = (GroupChat) currentChat;
        chat.sendPresence(additionalProperties);
    }


    public void setAdminsIds(List<Integer> adminsIds) {
        this.adminsIds = adminsIds;
    }

    public void setCustomData(LorvevioDialogCustomData customData) {
        this.customData = customData;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Changes equality and hash code, but does not update roomJid or currentChat. Call initForChat
     * again to rebind the chat.
     */
    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public void setLastMessageDateSent(long lastMessageDateSent) {
        this.lastMessageDateSent = lastMessageDateSent;
    }

    public void setLastMessageUserId(Integer lastMessageUserId) {
        this.lastMessageUserId = lastMessageUserId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOccupantsCount(Integer occupantsCount) {
        this.occupantsCount = occupantsCount;
    }

    public void setOccupantsIds(List<Integer> occupantsIds) {
        this.occupantsIds = occupantsIds;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPinnedMessagesIds(List<String> pinnedMessagesIds) {
        this.pinnedMessagesIds = pinnedMessagesIds;
    }

    public void setRoomJid(String roomJid) {
        this.roomJid = roomJid;
    }

    /**
     * Stores the code in the same form initForChat uses. An existing currentChat is not rebuilt
     * when the type changes.
     */
    public void setType(LorvevioDialogType pType) {
        this.type = pType.getCode();
    }

    public void setUnreadMessageCount(Integer unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Used by the log line in join. created_at and updated_at come from the LorvevioEntity
        // base class.
        return new StringBuilder(LorvevioChatDialog.class.getSimpleName())
                .append("{")
                .append("id")
                .append("=")
                .append(getDialogId())
                .append(", created_at")
                .append("=")
                .append(getFCreatedAt())
                .append(", updated_at")
                .append("=")
                .append(getFUpdatedAt())
                .append(", last_msg_user_id")
                .append("=")
                .append(getLastMessageUserId())
                .append(", occupants_ids")
                .append("=")
                .append(getOccupants())
                .append(", occupants_count")
                .append("=")
                .append(getOccupantsCount())
                .append(", admins_ids")
                .append("=")
                .append(getAdminsIds())
                .append(", pinned_messages_ids")
                .append("=")
                .append(getPinnedMessagesIds())
                .append(", last_message")
                .append("=")
                .append(getLastMessage())
                .append(", last_message_date_sent")
                .append("=")
                .append(getLastMessageDateSent())
                .append(", type")
                .append("=")
                .append(getType())
                .append(", name")
                .append("=")
                .append(getName())
                .append(", room_jid")
                .append("=")
                .append(getRoomJid())
                .append(", user_id")
                .append("=")
                .append(getUserId())
                .append(", photo")
                .append("=")
                .append(getPhoto())
                .append(", unread_message_count")
                .append("=")
                .append(getUnreadMessageCount())
                .append(", customData")
                .append("=")
                .append(getCustomData())
                .append(", description")
                .append("=")
                .append(getDescription())
                .append("}").toString();
    }

    /**
     * Lenient form of checkInit used when adding listeners. It attempts auto-init but never throws
     * because the chat is still missing.
     */
    private void checkAndTryInit() {
        if (currentChat == null) {
            tryInitForChat();
        }
    }

    /**
     * The message depends on the singleton service's login state, not on the chatService field.
     * That way it works even when this dialog never stored a service.
     */
    private void checkInitAfterTryInit() {
        if (currentChat == null) {
            if (!LorvevioChatService.getInstance().isLoggedIn()) {
                throw new IllegalStateException("You have not logged in");
            } else {
                throw new IllegalStateException("Dialog is not initialized for chat, call initForChat() first");
            }
        }
    }

    /**
     * Private dialogs encrypt one-to-one. Group dialogs encrypt for the MultiUserChat behind the
     * GroupChat, so currentChat must be initialized before this runs.
     */
    private OmemoMessage.Sent encrypt(LorvevioChatMessage chatMessage) throws SmackException.NotLoggedInException,
            CryptoFailedException, NoOmemoSupportException, UndecidedOmemoIdentityException, SmackException.NotConnectedException,
            SmackException.NoResponseException, XMPPException.XMPPErrorException, InterruptedException, IOException {
        if (isPrivate()) {
            return chatService.getLorvevioOmemoManager().encrypt(chatMessage);
        } else {
            return chatService.getLorvevioOmemoManager().encryptMuc(chatMessage,
                    ((GroupChat) currentChat).getMultiUserChat());
        }
    }

    /**
     * Lazy getters that recreate an adapter if its field is null. The field initializers normally
     * build the adapters already, so these act as null guards.
     */
    private MessageListener getDialogMessageListener() {
        if (dialogMessageListener == null) {
            dialogMessageListener = new DialogMessageListener();
        }
        return dialogMessageListener;
    }

    /**
     * Assigning the field here is what marks the OMEMO adapter as registered for
     * initDialogOmemoMessageListenerIfNeeded.
     */
    private ChatDialogOmemoMessageListener getDialogOmemoMessageListener() {
        if (dialogOmemoMessageListener == null) {
            dialogOmemoMessageListener = new DialogOmemoMessageListener();
        }
        return dialogOmemoMessageListener;
    }

    private MessageSentListener getMessageSentListener() {
        if (messageSentListener == null) {
            messageSentListener = new MessageSentListener();
        }
        return messageSentListener;
    }

    @Deprecated
    private com.lorvevio.chat.listeners.ParticipantListener getParticipantListener() {
        if (participantListener == null) {
            participantListener = new ParticipantListener();
        }
        return participantListener;
    }

    private TypingListener getTypingListener() {
        if (typingListener == null) {
            typingListener = new TypingListener();
        }
        return typingListener;
    }

    /**
     * Private dialogs look up the chat by recipient id and create it if missing; group dialogs do
     * the same with the room JID. If the relevant manager is null, currentChat keeps its previous
     * value, possibly null, and the adapters are not attached.
     */
    private void initChat() {
        if (isPrivate()) {
            if (chatService.getPrivateChatManager() != null) {
                currentChat = chatService.getPrivateChatManager().getChat(getRecipientId().intValue());

                if (currentChat == null) {
                    currentChat = chatService.getPrivateChatManager().createChat(getRecipientId().intValue(), null);
                }
            }
        } else {
            if (chatService.getGroupChatManager() != null) {
                currentChat = chatService.getGroupChatManager().getRoom(getRoomJid());
                if (currentChat == null) {
                    currentChat = chatService.getGroupChatManager().createRoom(getRoomJid());
                }

                // Participant events exist only for rooms, so this is the only adapter attached
                // inside the group branch.
                initParticipantListeners();
            }
        }

        if (currentChat != null) {
            // Adapters are attached only when a chat was obtained, so a later initForChat can
            // still attach them.
            initCollectionListeners();

            initMessageListeners();
            initMessageSentListeners();
            initTypingListeners();
        }
    }

    private void initCollectionListeners() {
        // Only dialogMessageListeners is checked, but all five sets are replaced together. Any
        // listeners still held in the other four sets are discarded in that case.
        if (dialogMessageListeners == null) {
            dialogMessageListeners = new CopyOnWriteArraySet<>();
            dialogOmemoMessageListeners = new CopyOnWriteArraySet<>();
            dialogTypingListeners = new CopyOnWriteArraySet<>();
            dialogMessageSentListeners = new CopyOnWriteArraySet<>();
            dialogParticipantListeners = new CopyOnWriteArraySet<>();
        }
    }

    // Registers the dialog's OMEMO listener with the manager only on first use
    private void initDialogOmemoMessageListenerIfNeeded() {
        // The null check reads the field directly, before the getter assigns it, so the manager
        // registration happens only on the first call.
        if (dialogOmemoMessageListener == null) {
            chatService.getLorvevioOmemoManager().addDialogMessageListener(getDialogOmemoMessageListener());
        }
    }

    /**
     * Attaches the message adapter to currentChat, so callers must make sure currentChat is not
     * null first.
     */
    private void initMessageListeners() {
        currentChat.addMessageListener(getDialogMessageListener());
    }

    /**
     * Attaches the sent/failed adapter to currentChat; currentChat must not be null.
     */
    private void initMessageSentListeners() {
        currentChat.addMessageSentListener(getMessageSentListener());
    }

    /**
     * Called only from the group branch of initChat, which makes the GroupChat cast hold.
     */
    @Deprecated
    private void initParticipantListeners() {
        ((GroupChat) currentChat).addParticipantListener(getParticipantListener());
    }

    /**
     * Attaches the typing adapter to currentChat; currentChat must not be null.
     */
    private void initTypingListeners() {
        currentChat.addTypingListener(getTypingListener());
    }

    /**
     * Always overwrites the dialog id and recipient; for group dialogs the recipient is -1. The
     * current time is stamped only when dateSent is 0, so a date the caller set is kept.
     */
    private void prepareEncryptedMessage(LorvevioChatMessage chatMessage) {
        chatMessage.setDialogId(getDialogId());
        chatMessage.setRecipientId(getRecipientId());
        if (chatMessage.getDateSent() == 0) {
            chatMessage.setDateSent(System.currentTimeMillis());
        }
    }

    /**
     * Runs only when the singleton service has auto-init enabled; otherwise currentChat stays as
     * it is. initForChat can still throw from here.
     */
    private void tryInitForChat() {
        LorvevioChatService lorvevioChatService = LorvevioChatService.getInstance();
        if (lorvevioChatService.isAutoInitChat()) {
            initForChat(lorvevioChatService);
        }
    }

    /**
     * Relays room presence to participant listeners with this dialog's id. It is attached only to
     * group rooms, so getParticipantListeners never returns null here.
     */
    @Deprecated
    private class ParticipantListener implements com.lorvevio.chat.listeners.ParticipantListener {
        @Override
        public void processPresence(GroupChat groupChat, LorvevioPresence presence) {
            for (ChatDialogParticipantListener participantListener : getParticipantListeners()) {
                participantListener.processPresence(getDialogId(), presence);
            }
        }
    }

    /**
     * Relays each sent or failed delivery from the chat to every registered sent listener, with
     * this dialog's id.
     */
    private class MessageSentListener implements com.lorvevio.chat.listeners.MessageSentListener<ChatApi> {
        @Override
        public void processMessageFailed(ChatApi chat, LorvevioChatMessage chatMessage) {
            for (ChatDialogMessageSentListener messageSentListener : getMessageSentListeners()) {
                messageSentListener.processMessageFailed(getDialogId(), chatMessage);
            }
        }

        @Override
        public void processMessageSent(ChatApi chat, LorvevioChatMessage chatMessage) {
            for (ChatDialogMessageSentListener messageSentListener : getMessageSentListeners()) {
                messageSentListener.processMessageSent(getDialogId(), chatMessage);
            }
        }
    }

    /**
     * Relays typing start and stop events, with the typing user's id, to every typing listener,
     * adding this dialog's id.
     */
    private class TypingListener implements com.lorvevio.chat.listeners.TypingListener<ChatApi> {
        @Override
        public void processUserIsTyping(ChatApi chat, Integer user) {
            for (ChatDialogTypingListener typingListener : getIsTypingListeners()) {
                typingListener.processUserIsTyping(getDialogId(), user);
            }
        }

        @Override
        public void processUserStopTyping(ChatApi chat, Integer user) {
            for (ChatDialogTypingListener typingListener : getIsTypingListeners()) {
                typingListener.processUserStopTyping(getDialogId(), user);
            }
        }
    }

    /**
     * Forwards incoming messages and errors, with the sender id taken from the message itself.
     */
    private class DialogMessageListener implements MessageListener<ChatApi> {
        @Override
        public void processError(ChatApi chat, ChatException error,
                LorvevioChatMessage chatMessage) {
            for (ChatDialogMessageListener messageListener : getMessageListeners()) {
                messageListener.processError(getDialogId(), error, chatMessage, chatMessage.getSenderId());
            }
        }

        @Override
        public void processMessage(ChatApi chat, LorvevioChatMessage chatMessage) {
            for (ChatDialogMessageListener messageListener : getMessageListeners()) {
                messageListener.processMessage(getDialogId(), chatMessage, chatMessage.getSenderId());
            }
        }
    }

    /**
     * Registered with the shared OMEMO manager. It forwards an event only when its dialog id
     * equals this dialog's; TextUtils.equals treats two nulls as equal. The incoming senderId
     * parameter is ignored in favour of chatMessage.getSenderId().
     */
    private class DialogOmemoMessageListener implements ChatDialogOmemoMessageListener {

        @Override
        public void processError(String dialogId, ChatException error,
                LorvevioChatMessage chatMessage, Integer senderId) {
            if (TextUtils.equals(LorvevioChatDialog.this.dialogId, dialogId)) {
                for (ChatDialogOmemoMessageListener messageListener : getOmemoMessageListeners()) {
                    messageListener.processError(getDialogId(), error, chatMessage, chatMessage.getSenderId());
                }
            }
        }

        @Override
        public void processMessage(String dialogId, LorvevioChatMessage chatMessage, Integer senderId) {
            if (TextUtils.equals(LorvevioChatDialog.this.dialogId, dialogId)) {
                for (ChatDialogOmemoMessageListener messageListener : getOmemoMessageListeners()) {
                    messageListener.processMessage(getDialogId(), chatMessage, chatMessage.getSenderId());
                }
            }
        }
    }
}
