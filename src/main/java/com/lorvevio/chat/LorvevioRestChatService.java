package com.lorvevio.chat;

import android.os.Bundle;

import com.lorvevio.auth.session.BaseService;
import com.lorvevio.auth.session.Query;
import com.lorvevio.chat.decorator.ChatDialogParamDecorator;
import com.lorvevio.chat.model.LorvevioChatDialog;
import com.lorvevio.chat.model.LorvevioChatMessage;
import com.lorvevio.chat.model.LorvevioDialogType;
import com.lorvevio.chat.model.SearchChatEntity;
import com.lorvevio.chat.query.QueryBaseCRUDAbsDialog;
import com.lorvevio.chat.query.QueryCreateDialog;
import com.lorvevio.chat.query.QueryCreateMessage;
import com.lorvevio.chat.query.QueryDeleteDialog;
import com.lorvevio.chat.query.QueryDeleteDialogs;
import com.lorvevio.chat.query.QueryDeleteMessage;
import com.lorvevio.chat.query.QueryDeleteMessages;
import com.lorvevio.chat.query.QueryDialogNotifications;
import com.lorvevio.chat.query.QueryGetCountDialogs;
import com.lorvevio.chat.query.QueryGetCountMessage;
import com.lorvevio.chat.query.QueryGetDialog;
import com.lorvevio.chat.query.QueryGetDialogOccupants;
import com.lorvevio.chat.query.QueryGetDialogs;
import com.lorvevio.chat.query.QueryGetMessages;
import com.lorvevio.chat.query.QueryGetUnreadMessages;
import com.lorvevio.chat.query.QuerySearchChatEntities;
import com.lorvevio.chat.query.QuerySubscribeDialog;
import com.lorvevio.chat.query.QueryUnsubscribeDialog;
import com.lorvevio.chat.query.QueryUpdateDialog;
import com.lorvevio.chat.query.QueryUpdateMessage;
import com.lorvevio.chat.query.QueryUpdateMessages;
import com.lorvevio.chat.request.MessageUpdateBuilder;
import com.lorvevio.chat.request.SearchRequestBuilder;
import com.lorvevio.core.helper.StringifyArrayList;
import com.lorvevio.core.query.IgnoredCountParameterQuery;
import com.lorvevio.core.query.LimitedQuery;
import com.lorvevio.core.request.RequestGetBuilder;
import com.lorvevio.core.request.RequestUpdateBuilder;
import com.lorvevio.core.server.Performer;
import com.lorvevio.users.model.LorvevioUser;

import java.util.ArrayList;
import java.util.Set;

/**
 * Static factory of Performer objects. Every method only builds and configures a query and returns
 * it without running it, so nothing reaches the server until the caller executes the returned
 * Performer. The private constructor keeps the class from being instantiated.
 */
public class LorvevioRestChatService extends BaseService {
    private LorvevioRestChatService() {
    }

    /**
     * The one-argument QueryDialogNotifications reads the notification setting. The two-argument
     * form in updateDialogNotificationSending builds the same query type to change it.
     */
    public static Performer<Boolean> checkIsDialogNotificationEnabled(String dialogId) {
        return new QueryDialogNotifications(dialogId);
    }

    public static Performer<LorvevioChatDialog> createChatDialog(LorvevioChatDialog dialog) {
        QueryBaseCRUDAbsDialog query = new QueryCreateDialog(dialog);
        // Create and update both attach a ChatDialogParamDecorator. If a new dialog-writing method
        // is added, it should attach one too so both build dialog parameters the same way.
        query.setAbsParamDecorator(new ChatDialogParamDecorator());
        return query;
    }

    /**
     * Creates a message via the REST API.
     *
     * @param message    the message to be created
     * @param sendToChat whether the message is also sent to the chat
     */
    public static Performer<LorvevioChatMessage> createMessage(LorvevioChatMessage message, boolean sendToChat) {
        return new QueryCreateMessage(message, sendToChat);
    }

    /**
     * Deletes a dialog.
     *
     * @param dialogId    identifier of the dialog to be deleted
     * @param forceDelete force dialog for all users
     */
    public static Performer<Void> deleteDialog(String dialogId, boolean forceDelete) {
        return new QueryDeleteDialog(dialogId, forceDelete);
    }

    /**
     * Deletes a group of dialogs.
     *
     * @param dialogsIds  identifiers of dialogs to be deleted
     * @param forceDelete force dialogs for all users
     * @return identifier of dialogs wasn't removed
     */
    public static Performer<ArrayList<String>> deleteDialogs(StringifyArrayList<String> dialogsIds, boolean forceDelete, Bundle bundle) {
        Query<ArrayList<String>> query = new QueryDeleteDialogs(dialogsIds, forceDelete);
        // The caller-supplied bundle is attached to the query unchanged. Null is passed on as
        // given.
        query.setBundle(bundle);

        return query;
    }

    /**
     * Deletes a message.
     *
     * @param messageId   identifier of message to be deleted
     * @param forceDelete force dialog for all users
     */
    public static Performer<Void> deleteMessage(String messageId, boolean forceDelete) {
        return new QueryDeleteMessage(messageId, forceDelete);
    }

    /**
     * Deletes a group of messages.
     *
     * @param messagesIds identifiers of messages to be deleted
     * @param forceDelete force messages for all dialog's users
     * @return identifier of messages wasn't removed
     */
    public static Performer<ArrayList<String>> deleteMessages(Set<String> messagesIds, boolean forceDelete) {
        // Overload without a bundle. No setBundle call is made on this query.
        return new QueryDeleteMessages(messagesIds, forceDelete);
    }

    /**
     * Same query as the two-argument overload, plus the caller's bundle.
     */
    public static Performer<ArrayList<String>> deleteMessages(Set<String> messagesIds, boolean forceDelete, Bundle bundle) {
        Query<ArrayList<String>> query = new QueryDeleteMessages(messagesIds, forceDelete);
        query.setBundle(bundle);

        return query;
    }

    public static Performer<LorvevioChatDialog> getChatDialogById(String dialogId) {
        return new QueryGetDialog(dialogId);
    }

    public static Performer<ArrayList<LorvevioChatDialog>> getChatDialogs(LorvevioDialogType type, RequestGetBuilder requestBuilder) {
        // The request builder is set after construction, so the dialog type is fixed when the
        // query is created and the builder adds to it.
        IgnoredCountParameterQuery<ArrayList<LorvevioChatDialog>> query = new QueryGetDialogs(type);
        query.setRequestBuilder(requestBuilder);
        return query;
    }

    public static Performer<Integer> getChatDialogsCount(RequestGetBuilder requestBuilder, Bundle bundle) {
        QueryGetCountDialogs query = new QueryGetCountDialogs();
        query.setRequestBuilder(requestBuilder);
        query.setBundle(bundle);
        return query;
    }

    public static Performer<ArrayList<LorvevioUser>> getPublicDialogOccupants(String dialogId, RequestGetBuilder requestBuilder) {
        IgnoredCountParameterQuery<ArrayList<LorvevioUser>> query = new QueryGetDialogOccupants(dialogId);
        query.setRequestBuilder(requestBuilder);
        return query;
    }

    /**
     * Takes the whole LorvevioChatDialog object, not an id string.
     */
    public static Performer<ArrayList<LorvevioChatMessage>> getDialogMessages(LorvevioChatDialog dialog, RequestGetBuilder requestBuilder) {
        IgnoredCountParameterQuery<ArrayList<LorvevioChatMessage>> query = new QueryGetMessages(dialog);
        query.setRequestBuilder(requestBuilder);
        return query;
    }

    /**
     * Typed as LimitedQuery because setRequestBuilder is called on it. The overload below skips
     * the builder, so a plain Query is enough.
     */
    public static Performer<Integer> getDialogMessagesCount(String dialogId, RequestGetBuilder requestBuilder) {
        LimitedQuery<Integer> query = new QueryGetCountMessage(dialogId);
        query.setRequestBuilder(requestBuilder);
        return query;
    }

    /**
     * Counts messages with no request builder set on the query.
     */
    public static Performer<Integer> getDialogMessagesCount(String dialogId) {
        Query<Integer> query = new QueryGetCountMessage(dialogId);
        return query;
    }

    public static Performer<Integer> getTotalUnreadMessagesCount(Set<String> dialogIds, Bundle bundle) {
        Query<Integer> query = new QueryGetUnreadMessages(dialogIds);
        // The set of dialog ids goes to the query as given. The bundle is attached afterwards.
        query.setBundle(bundle);

        return query;
    }

    public static Performer<LorvevioChatDialog> subscribePublicDialog(String dialogId) {
        // Subscribing returns the resulting dialog rather than Void. unsubscribePublicDialog does
        // the same.
        return new QuerySubscribeDialog(dialogId);
    }

    public static Performer<LorvevioChatDialog> unsubscribePublicDialog(String dialogId) {
        return new QueryUnsubscribeDialog(dialogId);
    }

    /**
     * Updates a dialog.
     *
     * @param dialog         the dialog to be updated
     * @param requestBuilder the update parameters
     * @return dialog updated
     */
    public static Performer<LorvevioChatDialog> updateChatDialog(LorvevioChatDialog dialog, RequestUpdateBuilder requestBuilder) {
        QueryBaseCRUDAbsDialog query = new QueryUpdateDialog(dialog, requestBuilder);
        // Same decorator as createChatDialog, so a dialog is encoded the same way on update as on
        // create.
        query.setAbsParamDecorator(new ChatDialogParamDecorator());
        return query;
    }

    public static Performer<Boolean> updateDialogNotificationSending(String dialogId, boolean enabled) {
        return new QueryDialogNotifications(dialogId, enabled);
    }

    public static Performer<Void> updateMessage(String messageId, String dialogId, MessageUpdateBuilder updateBuilder) {
        return new QueryUpdateMessage(messageId, dialogId, updateBuilder);
    }

    /**
     * Marking as read reuses QueryUpdateMessages with only a dialog id and the message ids. No
     * update builder is involved.
     */
    public static Performer<Void> markMessagesAsRead(String dialogId, StringifyArrayList<String> messagesIds) {
        return new QueryUpdateMessages(dialogId, messagesIds);
    }

    /**
     * Searches dialogs and users by text.
     *
     * @param searchText     the text to search for
     * @param requestBuilder the search parameters
     */
    public static Performer<SearchChatEntity> searchByText(String searchText, SearchRequestBuilder requestBuilder) {
        return new QuerySearchChatEntities(searchText, requestBuilder);
    }
}
