/*
 * Turns chat requests into LiveData streams backed by ChatRepository, which is given the chat
 * service once in the init block. Each trigger method stores its request in a MutableLiveData
 * field and, for dialog creation, subscription, history and joining, replaces the matching
 * response field with a switchMap over that request. Because the response fields are reassigned,
 * an observe method returns whichever LiveData the last trigger call stored, so it must be called
 * after its trigger. createChatRequest and subscribeChatDialog both write chatDialogInstance, so
 * the later call decides what observeInitiateChat returns. The factory builds the model from a
 * chat service and the application, and a one-shot flag tracks pending scrolls.
 */
package com.zalriren.snaphomework.calltoexpert.chat

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.switchMap

import com.lorvevio.chat.LorvevioChatService
import com.lorvevio.chat.model.LorvevioChatDialog
import com.lorvevio.chat.model.LorvevioChatMessage
import com.zalriren.snaphomework.calltoexpert.chat.db.ChatMessageDao
import com.zalriren.snaphomework.calltoexpert.chat.model.ChatDialogInstance
import com.zalriren.snaphomework.calltoexpert.chat.model.IncomingMessageModel
import com.zalriren.snaphomework.calltoexpert.chat.request.ChatHistoryRequest
import com.zalriren.snaphomework.calltoexpert.chat.request.ChatJoinRequest
import com.zalriren.snaphomework.calltoexpert.chat.request.CreateChatRequest
import com.zalriren.snaphomework.calltoexpert.chat.request.SendMessageModel
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.timetable.database.DatabaseClient
import com.zalriren.snaphomework.utils.SnapLog

import java.util.concurrent.atomic.AtomicBoolean

class ChatViewModel(
    chatService: LorvevioChatService,
    val applicationContext: Application
) : AndroidViewModel(applicationContext) {


    /**
     * Replaced by the repository's LiveData each time incomingMessages runs; until then it is an
     * empty placeholder.
     */
    var incomingMessageModelResponse = MutableLiveData<IncomingMessageModel>()

    val chatRepository = ChatRepository()

    private val chatDiao: ChatMessageDao

    /**
     * The repository needs its service before any request method runs, and the message DAO comes
     * from the shared database client.
     */
    init {
        chatRepository.setChatService(chatService)

        val database = DatabaseClient.getInstance(applicationContext).appDatabase
        chatDiao =  database.chatMessageDao()

    }

    var joinResponse = MutableLiveData<Boolean>()
    var sendMessageModelResponse = MutableLiveData<Boolean>()
    var sendMessageModelResponseListener = MutableLiveData<LorvevioChatMessage>()
    var chatDialogInstance = MutableLiveData<ChatDialogInstance>()

    // chatHistory
    private var chatHistoryRespose: LiveData<ArrayList<LorvevioChatMessage>>? = MutableLiveData<ArrayList<LorvevioChatMessage>>()
    val createChatRequest = MutableLiveData<CreateChatRequest>()
    val subscribeChatRequest = MutableLiveData<String>()
    val chatHistoryRequest = MutableLiveData<ChatHistoryRequest>()
    val chatJoinRequest = MutableLiveData<ChatJoinRequest>()
    val sendMessageRequest = MutableLiveData<SendMessageModel>()

    // Init createChatRequest
    fun createChatRequest(chatHistory: CreateChatRequest) {
        createChatRequest.value = chatHistory
        // switchMap returns a MediatorLiveData, which is a MutableLiveData subclass, so the cast
        // succeeds; the repository call runs only while the result has an active observer.
        chatDialogInstance =
            createChatRequest.switchMap { request ->
                createChatDialogFor(
                    request
                )
            } as MutableLiveData<ChatDialogInstance>

    }

    // incoming message

    fun incomingMessages() {
        incomingMessageModelResponse = chatRepository.getIncomingMessages() as MutableLiveData<IncomingMessageModel>
    }

    // Init chatHistory
    fun init(chatHistory: ChatHistoryRequest) {
        // postValue applies the request later on the main thread, and the switchMap built next
        // still receives it once observed.
        chatHistoryRequest.postValue(chatHistory)

        chatHistoryRespose =
            chatHistoryRequest.switchMap { request -> chatHistoryFor(request) } as MutableLiveData<ArrayList<LorvevioChatMessage>>

    }

    // join group chat
    fun joinGroupChat(chatDialog: ChatJoinRequest) {
        chatJoinRequest.postValue(chatDialog)

        joinResponse =
            chatJoinRequest.switchMap { request ->
                joinGroupChatFor(
                    request
                )
            } as MutableLiveData<Boolean>
    }

    /**
     * Returns the stream set by the latest joinGroupChat call, or an empty placeholder if none was
     * made.
     */
    fun joinObserveGroupChat(): MutableLiveData<Boolean> {
        return joinResponse
    }

    /**
     * Reuses the switchMap built by init: a new request swaps the history source to a fresh
     * repository call, so init must come first for this to have any effect.
     */
    fun loadMoreRequest(chatHistory: ChatHistoryRequest) {
        chatHistoryRequest.postValue(chatHistory)
    }

    // This will fetch History response
    fun observeChatHistory(): LiveData<ArrayList<LorvevioChatMessage>> {
        // The field starts as a non-null MutableLiveData, so this never throws; before init it
        // just never emits.
        return chatHistoryRespose!!
    }


    fun observeIncomingMessage(): LiveData<IncomingMessageModel> {
        return incomingMessageModelResponse
    }

    fun observeInitiateChat(): LiveData<ChatDialogInstance> {
        return chatDialogInstance
    }

    fun observeSendMessage(): LiveData<Boolean> {
        return sendMessageModelResponse
    }

    fun observeSendMessageListener(): LiveData<LorvevioChatMessage> {
        return sendMessageModelResponseListener
    }

    fun sendMessage(chatHistory: SendMessageModel) {
        sendMessageRequest.value = chatHistory
        // The value was assigned on the previous line, so the non-null assertion holds; unlike the
        // switchMap methods, this calls the repository directly and at once.
        sendMessageModelResponse = chatRepository.sendMessage(sendMessageRequest.value!!) as MutableLiveData<Boolean>

        SnapLog.print("request sendMessage===")
    }

    fun sendMessageListener(chatDialog: LorvevioChatDialog) {
        // Each call replaces the listener stream, so earlier observers stay on the previous
        // LiveData.
        sendMessageModelResponseListener = chatRepository.setMessageListener(chatDialog) as MutableLiveData<LorvevioChatMessage>

        SnapLog.print("request sendMessage===")
    }

    fun subscribeChatDialog(id: String) {
        subscribeChatRequest.value = id
        // Overwrites whatever createChatRequest stored in chatDialogInstance.
        chatDialogInstance =
            subscribeChatRequest.switchMap { subscribeDialogFor(it!!) } as MutableLiveData<ChatDialogInstance>

    }

    fun sendNotification(oponentID: ArrayList<Int>, dislayName: String?, dialogID: Int, userInfo: UserInfo, chatMessage: LorvevioChatMessage, notificationType : Int) {
        // The repository takes the user info and message before the dialog id and display name, so
        // the arguments are reordered here.
        chatRepository.sendNotification(oponentID, userInfo, chatMessage,dialogID, dislayName, notificationType)
    }



    private fun createChatDialogFor(request: CreateChatRequest): LiveData<ChatDialogInstance> {
        SnapLog.print("request chatHistory===")
        return chatRepository.createChatDialog(request)

    }

    private fun chatHistoryFor(request: ChatHistoryRequest): LiveData<ArrayList<LorvevioChatMessage>> {
        return chatRepository.getChatHistory(request)
    }

    private fun joinGroupChatFor(request: ChatJoinRequest): LiveData<Boolean> {
        SnapLog.print("request chatHistory===")
        return chatRepository.joinGroupChat(request)

    }

    private fun subscribeDialogFor(id: String): LiveData<ChatDialogInstance> {
        return chatRepository.subscribeDialog(id)
    }

    /**
     * Ignores modelClass and always builds a ChatViewModel, so it is only meant for requests of
     * that class.
     */
    class ChatViewModelFactory(
        val chatService: LorvevioChatService,
        val applicationContext: Application
    ) :
        ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ChatViewModel(chatService, applicationContext) as T
        }
    }

    private val scrollAtomic = AtomicBoolean()

    /**
     * Returns the flag and clears it in one atomic step, so a single setScroll(true) is reported
     * as true at most once, e.g. set, get gives true, then get gives false.
     */
    fun getScroll() = scrollAtomic.getAndSet(false)
    fun setScroll(scroll: Boolean) {
        scrollAtomic.set(scroll)
    }
}
