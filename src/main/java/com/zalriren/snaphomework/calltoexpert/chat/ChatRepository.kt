/*
 * Wraps a chat and push-notification SDK so that each method starts one asynchronous operation and
 * returns a new LiveData, which the SDK callback fills later through postValue. getInstance
 * returns one shared instance. setChatService must be called before getIncomingMessages, because
 * that method reads the lateinit chat service. Results come back in different shapes: dialog
 * creation and subscription wrap either the dialog or the ResponseException in a
 * ChatDialogInstance, history loading and sent-message listening post null on failure, and join
 * and send post a Boolean.
 */
package com.zalriren.snaphomework.calltoexpert.chat

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorvevio.chat.LorvevioChatService
import com.lorvevio.chat.LorvevioRestChatService
import com.lorvevio.chat.IncomingMessagesManager
import com.lorvevio.chat.exception.ChatException
import com.lorvevio.chat.listeners.ChatDialogMessageListener
import com.lorvevio.chat.listeners.ChatDialogMessageSentListener
import com.lorvevio.chat.model.LorvevioChatDialog
import com.lorvevio.chat.model.LorvevioChatMessage
import com.lorvevio.chat.model.LorvevioDialogType
import com.lorvevio.chat.request.MessageGetBuilder
import com.lorvevio.core.EntityCallback
import com.lorvevio.core.exception.ResponseException
import com.lorvevio.pushnotifications.LorvevioPushNotifications
import com.lorvevio.pushnotifications.model.LorvevioEnvironment
import com.lorvevio.pushnotifications.model.LorvevioEvent
import com.lorvevio.pushnotifications.model.LorvevioNotificationType
import com.zalriren.snaphomework.calltoexpert.chat.model.ChatDialogInstance
import com.zalriren.snaphomework.calltoexpert.chat.model.IncomingMessageModel
import com.zalriren.snaphomework.calltoexpert.chat.request.ChatHistoryRequest
import com.zalriren.snaphomework.calltoexpert.chat.request.ChatJoinRequest
import com.zalriren.snaphomework.calltoexpert.chat.request.CreateChatRequest
import com.zalriren.snaphomework.calltoexpert.chat.request.SendMessageModel
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.utils.SnapLog
import org.jivesoftware.smack.SmackException
import org.json.JSONObject

class ChatRepository {
    /**
     * Set only by setChatService; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var chatService: LorvevioChatService

    companion object {
        @Volatile
        private var instance: ChatRepository? = null

        fun getInstance() =
            instance ?: synchronized(this) {
                // The second null check inside synchronized stops two threads that both saw null
                // from each creating an instance.
                instance ?: ChatRepository().also { instance = it }
            }
    }

    /**
     * Returns at once, before the request finishes. Each call creates its own LiveData, so callers
     * must observe the object returned by that call.
     */
    fun createChatDialog(crateChat: CreateChatRequest): LiveData<ChatDialogInstance> {
        val createChatResponse = MutableLiveData<ChatDialogInstance>()
        // The dialog is always PUBLIC and takes its name from the request.
        val created = LorvevioChatDialog().let {
            it.type = LorvevioDialogType.PUBLIC
            it.name = crateChat.name
            it
        }
        LorvevioRestChatService.createChatDialog(created)
            .performAsync(object : EntityCallback<LorvevioChatDialog> {
                override fun onError(exception: ResponseException) {
                    // Only one of responseException or createdDialog is set per result; the other
                    // keeps its ChatDialogInstance default, and observers tell success from
                    // failure that way.
                    val erroResponse = ChatDialogInstance().also {
                        it.responseException = exception
                    }
                    // postValue can be called from any thread and delivers on the main thread, so
                    // the callback's thread does not matter.
                    createChatResponse.postValue(erroResponse)
                }

                override fun onSuccess(createdDialog: LorvevioChatDialog?, params: Bundle) {
                    val successResponse = ChatDialogInstance().also {
                        it.createdDialog = createdDialog
                    }
                    createChatResponse.postValue(successResponse)
                }
            })
        return createChatResponse
    }

    /**
     * Same result shape as createChatDialog, but the dialog comes from subscribing to an existing
     * public dialog by its id.
     */
    fun subscribeDialog(id: String): LiveData<ChatDialogInstance> {
        val createChatResponse = MutableLiveData<ChatDialogInstance>()
        LorvevioRestChatService.subscribePublicDialog(
            id
        ).performAsync(object : EntityCallback<LorvevioChatDialog> {
                override fun onError(responseException: ResponseException) {
                    val erroResponse = ChatDialogInstance().also {
                        it.responseException = responseException
                    }
                    createChatResponse.postValue(erroResponse)
                }

                override fun onSuccess(createdDialog: LorvevioChatDialog?, params: Bundle) {
                    val successResponse = ChatDialogInstance().also {
                        it.createdDialog = createdDialog
                    }
                    createChatResponse.postValue(successResponse)
                }
            })
        return createChatResponse
    }

    fun getChatHistory(chatRequest: ChatHistoryRequest): LiveData<ArrayList<LorvevioChatMessage>> {
        val messageHistory = MutableLiveData<ArrayList<LorvevioChatMessage>>()
        val dialog = LorvevioChatDialog(chatRequest.chatId)
        val messageGetBuilder = MessageGetBuilder().also {
            it.limit = chatRequest.limit
            val dateSent = chatRequest.dateSent
            // Asks only for messages with date_sent strictly below a cutoff in epoch seconds. A
            // dateSent of zero or less means now, e.g. 1_700_000_000_123 ms becomes 1_700_000_000.
            // Passing the oldest loaded message's dateSent returns the page before it.
            it.lt( "date_sent", if (dateSent  <= 0) System.currentTimeMillis() / 1000 else dateSent)
            // Newest first, so limit keeps the most recent messages below the cutoff.
            it.sortDesc("date_sent")
            it.count()
        }
        LorvevioRestChatService.getDialogMessages(dialog, messageGetBuilder)
            .performAsync(object : EntityCallback<ArrayList<LorvevioChatMessage>> {
                override fun onError(error: ResponseException) {
                    // Failure posts null and drops the exception, so observers must treat a null
                    // list as an error.
                    messageHistory.postValue(null)
                }

                override fun onSuccess(
                    messages: ArrayList<LorvevioChatMessage>,
                    bundle: Bundle?
                ) {
                    messageHistory.postValue(messages)
                }

            })
        return messageHistory
    }

    fun getIncomingMessages(): LiveData<IncomingMessageModel> {
        val incoming = MutableLiveData<IncomingMessageModel>()
        // Requires setChatService to have run. Each call adds another listener to the same
        // manager, and each listener feeds only its own LiveData.
        val incomingMessagesManager: IncomingMessagesManager =
            chatService.incomingMessagesManager
        incomingMessagesManager.addDialogMessageListener(object : ChatDialogMessageListener {
            override fun processError(
                dialogId: String,
                exception: ChatException,
                message: LorvevioChatMessage,
                senderId: Int
            ) {
                // The error variant also carries chatException; processMessage leaves that field
                // at its default.
                val incomingMessageWithException = IncomingMessageModel().also {
                    it.dialogId = dialogId
                    it.cubeChatMessage = message
                    it.chatException = exception
                    it.senderId = senderId
                }
                incoming.postValue(incomingMessageWithException)
            }

            override fun processMessage(
                dialogId: String,
                message: LorvevioChatMessage,
                senderId: Int
            ) {
                val incomingMessageModel = IncomingMessageModel().also {
                    it.dialogId = dialogId
                    it.cubeChatMessage = message
                    it.senderId = senderId
                }
                incoming.postValue(incomingMessageModel)
            }
        })
        return incoming
    }

    fun joinGroupChat(groupChatDialog: ChatJoinRequest): LiveData<Boolean> {
        val group = MutableLiveData<Boolean>()
        // join is called on the request's chatId. The result posts true on success, or false after
        // printing the stack trace.
        groupChatDialog.chatId.join(object : EntityCallback<Void?> {
            override fun onError(e: ResponseException) {
                e.printStackTrace()
                group.postValue(false)
            }

            override fun onSuccess(aVoid: Void?, bundle: Bundle) {
                group.postValue(true)
            }
        })
        return group
    }

    fun sendMessage(sendMessageModel: SendMessageModel): LiveData<Boolean> {
        val sendingResponse = MutableLiveData<Boolean>()
        try {
            // Runs synchronously on the caller's thread. True only means no NotConnectedException
            // was thrown; confirmation from the server arrives through setMessageListener. Other
            // exceptions reach the caller.
            sendMessageModel.cubeChatDialog.sendMessage(sendMessageModel.cubeChatMessage)
            sendingResponse.postValue(true)
        } catch (e: SmackException.NotConnectedException) {
            e.printStackTrace()
            sendingResponse.postValue(false)
        }
        return sendingResponse
    }

    /**
     * Fire-and-forget: returns nothing, and the outcome is only logged.
     */
    fun sendNotification(
        oponentID: ArrayList<Int>,
        userInfo: UserInfo,
        chatMessage: LorvevioChatMessage,
        id: Int,
        title: String?,
        ccId: Int
    ) {

        // build event
        val pushEvent = LorvevioEvent().also { pushEvent ->
            pushEvent.userIds.addAll(oponentID)
            // Always targets the production environment with a push-type notification for every id
            // in oponentID.
            pushEvent.environment = LorvevioEnvironment.PRODUCTION
            pushEvent.notificationType = LorvevioNotificationType.PUSH
            val jsonObject = JSONObject()
            try {
                // A message with a non-empty attachment list gets a fixed text in place of its
                // body; otherwise the body is used as is and may be null.
                var body: String?
                body = if (chatMessage.attachments != null && !chatMessage.attachments.isEmpty())
                    "Posted a document for you" else chatMessage.body
                // With Android's org.json, putting a null value removes the key, so a null body or
                // title leaves "message" or "title" out of the payload.
                jsonObject.put("message", body )
                jsonObject.put("type", 1001)
                jsonObject.put("name", userInfo.userName)
                jsonObject.put("id",  id)
                jsonObject.put("title", title)
                jsonObject.put("avatar",userInfo.profilePicThumb)
                jsonObject.put("user_id", userInfo.userID)
                jsonObject.put("cc_id", ccId)
                jsonObject.put("chat_dialog_id", chatMessage.dialogId)
            } catch (e: Exception){
                e.printStackTrace()
            }

            // The event message is the serialized JSON object.
            pushEvent.message = jsonObject.toString()
        }
        LorvevioPushNotifications.createEvent(pushEvent)
            .performAsync(object : EntityCallback<LorvevioEvent> {
                override fun onSuccess(event: LorvevioEvent?, bundle: Bundle?) {
                    SnapLog.print("Message notification sent")

                }

                override fun onError(errors: ResponseException) {
                    // Failures reach only the log; the caller is never told.
                    SnapLog.print("Message notification failed" + errors.message )
                }
            })

    }

    /**
     * Must run before getIncomingMessages, which otherwise fails on the uninitialized field.
     */
    fun setChatService(chatService: LorvevioChatService) {
        this.chatService = chatService
    }

    fun setMessageListener(cubeChatDialog: LorvevioChatDialog): LiveData<LorvevioChatMessage> {
        val messageSent = MutableLiveData<LorvevioChatMessage>()
        cubeChatDialog.addMessageSentListener(object : ChatDialogMessageSentListener {
            override fun processMessageFailed(dialogId: String?, cubeChatMessage: LorvevioChatMessage?) {
                // A failed send posts null, so observers must handle null.
                messageSent.postValue(null)
            }

            override fun processMessageSent(dialogId: String?, cubeChatMessage: LorvevioChatMessage) {
                // Replaces dateSent with local device time in seconds, e.g. 1_700_000_000_123 ms
                // gives 1_700_000_000, matching the seconds unit used by the history query.
                cubeChatMessage.dateSent =  System.currentTimeMillis() / 1000
                SnapLog.print("====" + cubeChatMessage.dateSent)
                messageSent.postValue(cubeChatMessage)
            }
        })
        return messageSent
    }
}
