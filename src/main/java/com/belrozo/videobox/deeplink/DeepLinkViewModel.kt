/*
 * Resolves chat deep links into navigation actions, error reports and message previews, and
 * publishes each result once through LiveEvent-wrapped LiveData. A chat-protocol listener receives
 * launch events. Successful session activations then pass through a readiness wait, an access
 * check, and a session-details or message lookup, and each stage finishes by posting an Action or
 * an ErrorType. Join and bypass steps are held in companion-object fields, so they are shared by
 * every instance of this ViewModel. consumePendingAction later hands a stored action back and
 * verifies its message (and the thread root, for replies) before posting a DeepLinkMessageInfo.
 */
package com.belrozo.videobox.deeplink

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belrozo.videobox.listener.CallbackResult
import com.belrozo.videobox.ptapp.ChatProtEventType
import com.belrozo.videobox.ptapp.PTUI
import com.belrozo.videobox.ptapp.UrlLaunchErrorCode
import com.belrozo.videobox.ptapp.mm.ZoomBuddy
import java.util.Date
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import us.zoom.proguard.ChatInfoRepository
import us.zoom.proguard.DeepLinkMessageInfo
import us.zoom.proguard.DeepLinkModel
import us.zoom.proguard.DeepLinkPreviewConfig
import us.zoom.proguard.DeepLinkSessionInfo
import us.zoom.proguard.DeepLinkStorageRepository
import us.zoom.proguard.LiveEvent

/**
 * Takes its three repositories through the constructor. All listener registration goes through
 * deepLinkRepository, and all session, message and buddy lookups go through chatInfoRepository.
 */
class DeepLinkViewModel(
    private val deepLinkRepository: DeepLinkPreviewConfig,
    private val chatInfoRepository: ChatInfoRepository,
    private val deepLinkStorageRepository: DeepLinkStorageRepository
) : ViewModel() {
    /**
     * Actions a deep link can resolve to.
     */
    enum class ActionType {
        OpenAddContact,
        OpenJoinPublicChannel,
        /**
         * Built only by prepareBypassAction, and posted the next time registerChatProtListener
         * runs.
         */
        BypassJoinPublicChannel,
        OpenGroupChat,
        OpenChat,
        OpenGroupMessage,
        OpenMessage,
        /**
         * Posted when session details fail to load, request-to-join is supported and the session
         * is private.
         */
        NotJoinedPrivateChannel,
        /**
         * RequestedJoining and FailedRequestedJoining come only from the request-to-join path, and
         * they carry no session.
         */
        RequestedJoining,
        FailedRequestedJoining
    }

    /**
     * Deep link action with the session and message it targets.
     */
    data class Action(
        val actionType: ActionType,
        val sessionId: String? = null,
        val messageId: String? = null,
        val targetEmail: String? = null,
        val serverTime: Long = 0,
        val groupName: String? = null,
        val zoomBuddy: ZoomBuddy? = null,
        val noMessage: Boolean = false
    )

    /**
     * Errors reported while handling a deep link.
     */
    enum class ErrorType {
        InvalidLink,
        InvalidLinkOtherOrg,
        OtherAccount,
        NoChannel,
        NoChat,
        NoChannelOtherOrg,
        NoChatOtherOrg,
        InvalidParameter,
        BrokenLink,
        Unknown
    }

    companion object {
        /**
         * These fields belong to the companion, not to an instance. Every DeepLinkViewModel reads
         * and writes the same pendingAction, currentAction, nextAction and sessionId, and the
         * values outlive any single instance.
         */
        private var pendingAction: Action? = null
        /**
         * Holds the join-public-channel action while the user decides. It is read by
         * resolveSession's callback and by prepareBypassAction.
         */
        private var currentAction: Action? = null
        /**
         * Parked by prepareBypassAction until the next registerChatProtListener call.
         */
        private var nextAction: Action? = null
        private var fallbackAction: Action? = null
        /**
         * One-shot guard for consumePendingAction. Whichever verification callback first finds it
         * non-null clears it and may post the info, so at most one preview is posted per consumed
         * action.
         */
        private var sessionId: String? = null
        private const val FIRST_SHOW_KEY = "DEEPLINK_NEW_FIRST_SHOW"
        private const val FIRST_ESTABLISH_KEY = "DEEPLINK_NEW_FIRST_ESTABLISH"
        /**
         * Seven days and one day in milliseconds (604800000 and 86400000), the same values written
         * inline in the window checks.
         */
        private const val NEW_USER_WINDOW_MS = 7 * 24 * 60 * 60 * 1000L
        private const val ESTABLISH_WINDOW_MS = 24 * 60 * 60 * 1000L
        /**
         * Throttle intervals in whole seconds. They are compared with a strict greater-than
         * against epoch-second differences.
         */
        private var minRequestIntervalSec = 1L
        private var minEventIntervalSec = 2L
    }

    /**
     * Each value is wrapped in LiveEvent, and values are set with postValue, so callbacks may
     * publish from any thread.
     */
    val actionData: LiveData<LiveEvent<Action>>
        get() = _actionData

    private val _actionData = MutableLiveData<LiveEvent<Action>>()

    val errorData: LiveData<LiveEvent<ErrorType>>
        get() = _errorData

    private val _errorData = MutableLiveData<LiveEvent<ErrorType>>()

    /**
     * Kept so the same listener instance can later be removed from deepLinkRepository.
     */
    private var chatProtListener: PTUI.SinkChatProtListener? = null

    val infoData: LiveData<LiveEvent<DeepLinkMessageInfo>>
        get() = _infoData

    private val _infoData = MutableLiveData<LiveEvent<DeepLinkMessageInfo>>()

    /**
     * Both timestamps are epoch seconds and start at 0, so the first request and the first event
     * always pass their throttle.
     */
    private var lastRequestTime = 0L
    private var lastEventTime = 0L

    /**
     * Once set, blocks message previews from being posted to infoData. The shown code never resets
     * it.
     */
    private var suppressed = false

    /**
     * The first call stores the current time as the first-show date and returns true. Later calls
     * return true only while fewer than seven days have passed since first show and, if a
     * first-establish date exists, fewer than 24 hours since that date.
     */
    fun isWithinNewUserWindow(): Boolean {
        val firstShow = deepLinkStorageRepository.getDate("DEEPLINK_NEW_FIRST_SHOW")
        val firstEstablish =
            deepLinkStorageRepository.getDate("DEEPLINK_NEW_FIRST_ESTABLISH")
        val now = Date()
        if (firstShow == null) {
            deepLinkStorageRepository.setDate("DEEPLINK_NEW_FIRST_SHOW", now)
            return true
        }
        // Example: first show 3 days ago and establish 30 hours ago gives true && false, so the
        // result is false. With no establish date recorded, only the seven-day check applies.
        return now.time - firstShow.time < 604800000 && (firstEstablish == null || now.time - firstEstablish.time < 86400000)
    }

    fun suppress() {
        suppressed = true
    }

    /**
     * Takes the stored pending action and clears it. If the action has a message id, it also
     * starts asynchronous verification of that message and returns the action straight away, while
     * the preview arrives later on infoData.
     */
    fun consumePendingAction(): Action? {
        val deepLinkAction = pendingAction
        if (deepLinkAction == null) {
            return null
        }
        pendingAction = null
        sessionId = null
        // An action without a message id is discarded, and null is returned even though one was
        // pending.
        if (deepLinkAction.messageId == null) {
            return null
        }
        // Arms the one-shot guard that onSessionResult and onVerifiedSession check before they
        // post.
        sessionId = deepLinkAction.sessionId

        chatInfoRepository.checkVerifiedSession(
            deepLinkAction.sessionId,
            deepLinkAction.messageId,
            deepLinkAction.serverTime
        ) { messageInfo, callbackResult ->
            onSessionResult(deepLinkAction, messageInfo, callbackResult)
        }
        return deepLinkAction
    }

    /**
     * Safe to call repeatedly. After the first call, chatProtListener is null and nothing more is
     * removed.
     */
    fun removeChatProtListener() {
        chatProtListener?.let { listener ->
            deepLinkRepository.removeListener(listener)
        }
        chatProtListener = null
    }

    /**
     * Must run before any chat-protocol events can reach onChatProtEvent. Each call adds a new
     * listener and overwrites the stored reference, so calling it twice without
     * removeChatProtListener leaves the earlier listener registered and no longer removable
     * through this class.
     */
    fun registerChatProtListener() {
        val listener =
            PTUI.SinkChatProtListener { chatProtEventType, model, urlLaunchErrorCode ->
                onChatProtEvent(chatProtEventType, model, urlLaunchErrorCode)
            }
        chatProtListener = listener
        deepLinkRepository.addListener(listener)
        // A bypass action parked by prepareBypassAction is delivered here: it becomes pending and
        // is posted, and then the slot is emptied.
        val action = nextAction
        if (action != null) {
            pendingAction = action
            _actionData.postValue(LiveEvent(action))
        }
        nextAction = null
    }

    /**
     * Unregisters the listener so the repository no longer calls back into a cleared ViewModel.
     */
    override fun onCleared() {
        super.onCleared()
        removeChatProtListener()
    }

    /**
     * Looks up the session. If the lookup succeeds, onJoinResult turns the stored join-channel
     * action into a pending open-group-message action.
     */
    fun resolveSession(str: String?) {
        if (str == null) {
            return
        }
        chatInfoRepository.lookupSession(str, ::onJoinResult)
    }

    /**
     * The readiness check comes before the null check, so an unready repository reports
     * FailedRequestedJoining even for a null id.
     */
    fun requestJoiningChannel(str: String?) {
        if (!deepLinkRepository.isReady()) {
            _actionData.postValue(LiveEvent(Action(actionType = ActionType.FailedRequestedJoining)))
            return
        }
        if (str == null) {
            return
        }
        deepLinkRepository.requestJoinChannel(str) { resultCode, callbackResult ->
            onRequestJoinResult(resultCode, callbackResult)
        }
    }

    /**
     * Sends a deep-link request only when more than minRequestIntervalSec whole seconds have
     * passed since the last one sent. For example, with the last request at second 100, a call at
     * 101 is dropped (1 > 1 is false) and a call at 102 is sent.
     */
    fun requestWithThrottle(str: String?) {
        if (str == null) {
            return
        }
        val systemTimeInSec = System.currentTimeMillis() / 1000L
        if (systemTimeInSec - lastRequestTime > minRequestIntervalSec) {
            lastRequestTime = systemTimeInSec
            deepLinkRepository.requestDeepLink(str)
        }
    }

    /**
     * Records the first-establish date only once. It is skipped when first show is more than seven
     * days old, and it is still recorded when no first-show date exists.
     */
    fun markFirstEstablish() {
        val firstShowDate = Date()
        val firstShow = deepLinkStorageRepository.getDate(FIRST_SHOW_KEY)
        if (firstShow != null && firstShowDate.time - firstShow.time > 604800000) {
            return
        }
        if (deepLinkStorageRepository.getDate(FIRST_ESTABLISH_KEY) == null) {
            deepLinkStorageRepository.setDate(FIRST_ESTABLISH_KEY, firstShowDate)
        }
    }

    /**
     * Copies the current join-channel action into a BypassJoinPublicChannel action, keeping its
     * session, message, server time and noMessage flag. The str argument is only null-checked.
     */
    fun prepareBypassAction(str: String?) {
        val deepLinkAction = currentAction
        if (str == null || deepLinkAction == null) {
            return
        }
        nextAction = Action(
            ActionType.BypassJoinPublicChannel,
            deepLinkAction.sessionId,
            deepLinkAction.messageId,
            null,
            deepLinkAction.serverTime,
            null,
            null,
            deepLinkAction.noMessage
        )
    }

    /**
     * Entry point for every chat-protocol event. Launch errors are reported through
     * checkLaunchError, and only a successful ACTIVATESESSION event continues to
     * processForActiveSession.
     */
    private fun onChatProtEvent(
        chatProtEventType: ChatProtEventType?,
        model: DeepLinkModel?,
        urlLaunchErrorCode: UrlLaunchErrorCode?
    ) {
        // Any incoming event discards the pending and current actions, so a join flow still in
        // progress is dropped.
        pendingAction = null
        currentAction = null
        if (urlLaunchErrorCode == null) {
            _errorData.postValue(LiveEvent(ErrorType.InvalidLink))
            return
        }
        if (checkLaunchError(model, urlLaunchErrorCode) == UrlLaunchErrorCode.UrlLaunchError_OK) {
            val previousEventTime = lastEventTime
            // The timestamp is updated before the comparison. Events that are dropped still
            // restart the interval, so a stream of events spaced 2 seconds apart (2 > 2 is false)
            // is dropped after the first.
            lastEventTime = System.currentTimeMillis() / 1000L
            // Events that follow the previous one too closely are ignored
            if (lastEventTime - previousEventTime > minEventIntervalSec) {
                when (chatProtEventType) {
                    ChatProtEventType.PT_CHATPROTOCOL_ACTIVATESESSION -> {
                        processForActiveSession(session = model)
                        return
                    }
                    // Login and account-switch events are accepted and deliberately produce no
                    // output.
                    ChatProtEventType.PT_CHATPROTOCOL_SHOWLOGINUI,
                    ChatProtEventType.PT_CHATPROTOCOL_SWITCHACCOUNTDLG -> {}
                    ChatProtEventType.PT_CHATPROTOCOL_URLLAUNCHFAILED -> {
                        _errorData.postValue(LiveEvent(ErrorType.BrokenLink))
                    }
                    else -> {
                        _errorData.postValue(LiveEvent(ErrorType.Unknown))
                    }
                }
            }
        }
    }

    /**
     * A result of 0 posts RequestedJoining. A result of 9 posts nothing. Null or any other code
     * posts FailedRequestedJoining.
     */
    private fun onRequestJoinResult(num: Int?, callbackResult: CallbackResult) {
        if (num != null && num == 0) {
            _actionData.postValue(LiveEvent(Action(actionType = ActionType.RequestedJoining)))
        } else if (num == null || num != 9) {
                _actionData.postValue(LiveEvent(Action(actionType = ActionType.FailedRequestedJoining)))
            }
    }

    /**
     * Ignored on error or when no join-channel action is stored. Otherwise it reports the joined
     * channel and stores an OpenGroupMessage action as pending, without posting it, for
     * consumePendingAction to pick up.
     */
    private fun onJoinResult(str: String?, callbackResult: CallbackResult) {
        if (callbackResult == CallbackResult.ERROR) {
            return
        }
        val deepLinkAction = currentAction
        if (deepLinkAction == null) {
            return
        }
        if (str != null) {
            chatInfoRepository.onChannelJoined(str)
        }
        pendingAction = Action(
            ActionType.OpenGroupMessage,
            deepLinkAction.sessionId,
            deepLinkAction.messageId,
            null,
            deepLinkAction.serverTime,
            null,
            null,
            deepLinkAction.noMessage
        )
        currentAction = null
    }

    /**
     * A message whose id differs from its thread id is a reply, so the thread root is verified
     * next through onVerifiedSession. A message whose ids match is posted directly.
     */
    private fun onSessionResult(
        deepLinkAction: Action,
        messageInfo: DeepLinkMessageInfo?,
        callbackResult: CallbackResult
    ) {
        if (callbackResult == CallbackResult.ERROR || messageInfo == null) {
            _errorData.postValue(LiveEvent(ErrorType.InvalidLink))
            return
        }
        if (messageInfo.messageId != messageInfo.threadId) {
            chatInfoRepository.checkVerifiedSession(
                deepLinkAction.sessionId, messageInfo.threadId, deepLinkAction.serverTime
            ) { verifiedInfo, verifiedResult ->
                onVerifiedSession(messageInfo, verifiedInfo, verifiedResult)
            }
        } else {
            // Only the first callback after consumePendingAction may post. Any later callback
            // finds the guard cleared and returns.
            if (sessionId == null) {
                return
            }
            sessionId = null
            if (!suppressed) {
                _infoData.postValue(LiveEvent(messageInfo))
            }
        }
    }

    /**
     * Posts the original reply's info, not the verified thread root's info, and only when
     * verification succeeded, the guard is still armed and previews are not suppressed.
     */
    private fun onVerifiedSession(
        messageInfo: DeepLinkMessageInfo,
        verifiedInfo: DeepLinkMessageInfo?,
        callbackResult: CallbackResult
    ) {
        if (callbackResult == CallbackResult.ERROR || verifiedInfo == null) {
            _errorData.postValue(LiveEvent(ErrorType.InvalidLink))
            return
        }
        if (sessionId == null) {
            return
        }
        sessionId = null
        if (!suppressed) {
            _infoData.postValue(LiveEvent(messageInfo))
        }
    }

    /**
     * Returns the code unchanged and posts a matching error for every non-OK value. Protocol,
     * nonce, web-request and URL-parse failures map to BrokenLink, SessionNotFound maps to NoChat,
     * MessageNotFound maps to InvalidLink, and any other code maps to Unknown.
     */
    private fun checkLaunchError(
        model: DeepLinkModel?,
        urlLaunchErrorCode: UrlLaunchErrorCode
    ): UrlLaunchErrorCode {
        val okCode = UrlLaunchErrorCode.UrlLaunchError_OK

        if (urlLaunchErrorCode == okCode) {
            return okCode
        }
        if (urlLaunchErrorCode == UrlLaunchErrorCode.UrlLaunchError_InValidProtocol) {
            _errorData.postValue(LiveEvent(ErrorType.BrokenLink))
            return urlLaunchErrorCode
        } else if (urlLaunchErrorCode == UrlLaunchErrorCode.UrlLaunchError_InValidNonce) {
                _errorData.postValue(LiveEvent(ErrorType.BrokenLink))
                return urlLaunchErrorCode
            } else if (urlLaunchErrorCode == UrlLaunchErrorCode.UrlLaunchError_WebRequestFailed) {
                    _errorData.postValue(LiveEvent(ErrorType.BrokenLink))
                    return urlLaunchErrorCode
                } else if (urlLaunchErrorCode == UrlLaunchErrorCode.UrlLaunchError_UrlParse) {
                        _errorData.postValue(LiveEvent(ErrorType.BrokenLink))
                        return urlLaunchErrorCode
                    } else if (urlLaunchErrorCode == UrlLaunchErrorCode.UrlLaunchError_SessionNotFound) {
                            _errorData.postValue(LiveEvent(ErrorType.NoChat))
                            return urlLaunchErrorCode
                        } else if (urlLaunchErrorCode == UrlLaunchErrorCode.UrlLaunchError_MessageNotFound) {
                                _errorData.postValue(LiveEvent(ErrorType.InvalidLink))
                                return urlLaunchErrorCode
                            } else {
                                _errorData.postValue(LiveEvent(ErrorType.Unknown))
                                return urlLaunchErrorCode
                            }
    }

    // Waits until the chat info repository is ready, then checks access to the linked session
    private fun processForActiveSession(session: DeepLinkModel?): Job = viewModelScope.launch {
        // The counter is incremented before it is compared, so the loop waits up to 10 times at
        // 500 ms, about 5 seconds, and reports Unknown on the eleventh failed readiness check.
        var count = 0
        val maxAttempts = 10
        val delayMs = 500L
        while (!chatInfoRepository.isReady()) {
            count++
            if (count <= maxAttempts) {
                delay(delayMs)
            } else {
                _errorData.postValue(LiveEvent(ErrorType.Unknown))
                return@launch
            }
        }
        if (session == null) {
            _errorData.postValue(LiveEvent(ErrorType.InvalidLink))
            return@launch
        }
        val sessionId = session.sessionId
        val hasSessionId = sessionId != null && sessionId.length > 0
        val targetEmail = session.targetEmail
        val hasTargetEmail = targetEmail != null && targetEmail.length > 0
        val messageId = session.messageId
        val hasMessageId = messageId != null && messageId.length > 0
        // Both of the first two branches require a missing session id, so a link carrying only a
        // target email is reported as InvalidLink in the same way as an empty link.
        if (!hasSessionId && !hasTargetEmail) {
            _errorData.postValue(LiveEvent(ErrorType.InvalidLink))
            return@launch
        } else if (!hasSessionId && hasTargetEmail) {
            _errorData.postValue(LiveEvent(ErrorType.InvalidLink))
            return@launch
        } else if (chatInfoRepository.isVerifiedUser(session.sessionId)) {
            _errorData.postValue(LiveEvent(ErrorType.InvalidLink))
            return@launch
        } else {
            chatInfoRepository.checkSessionAccess(session.sessionId) { deepLinkSessionAccessStatus, callbackResult ->
                onSessionAccessStatus(hasMessageId, session, deepLinkSessionAccessStatus, callbackResult)
            }
        }
    }

    /**
     * Routes on the access status. CheckError becomes InvalidLink or NoChannel depending on
     * whether a message id is present. NotInSession loads session details. Any other status opens
     * the chat directly, or loads the target message first.
     */
    private fun onSessionAccessStatus(
        hasMessageId: Boolean,
        model: DeepLinkModel,
        deepLinkSessionAccessStatus: DeepLinkSessionAccessStatus,
        callbackResult: CallbackResult
    ) {
        if (deepLinkSessionAccessStatus == DeepLinkSessionAccessStatus.CheckError) {
            if (hasMessageId) {
                _errorData.postValue(LiveEvent(ErrorType.InvalidLink))
                return
            } else {
                _errorData.postValue(LiveEvent(ErrorType.NoChannel))
                return
            }
        } else if (deepLinkSessionAccessStatus == DeepLinkSessionAccessStatus.NotInSession) {
            // The user is not in this session, so its details decide between offering to join and
            // reporting an error.
            chatInfoRepository.loadSessionDetails(model.sessionId) { sessionInfo, sessionResult ->
                onSessionInfoResult(model, hasMessageId, sessionInfo, sessionResult)
            }
        } else {
            val isGroupSession = chatInfoRepository.isGroupSession(model.sessionId)
            val buddy = chatInfoRepository.getBuddyForSession(model.sessionId)
            // A message is loaded only when both an id and a non-zero server time are present.
            // Otherwise the chat is opened without a message.
            if (hasMessageId && model.serverTime != 0L) {
                chatInfoRepository.loadMessage(model.sessionId, model.messageId, model.serverTime) { messageFound, messageResult ->
                    onGroupCheckResult(isGroupSession, model, buddy, messageFound, messageResult)
                }
            } else {
                // The direct-open action is posted but not stored as pending, so
                // consumePendingAction will not verify or preview it.
                pendingAction = null
                val actionType = if (isGroupSession) {
                    ActionType.OpenGroupChat
                } else {
                    ActionType.OpenChat
                }
                _actionData.postValue(
                    LiveEvent(
                        Action(
                            actionType,
                            model.sessionId,
                            null,
                            null,
                            0L,
                            null,
                            buddy
                        )
                    )
                )
            }
        }
    }

    /**
     * When the details load, this offers to join the public channel and stores that offer as
     * currentAction for resolveSession and prepareBypassAction. When they fail, the error is
     * chosen from the partial details, and null details always resolve to an OtherOrg variant.
     */
    private fun onSessionInfoResult(
        model: DeepLinkModel,
        hasMessageId: Boolean,
        sessionInfo: DeepLinkSessionInfo?,
        callbackResult: CallbackResult
    ) {
        if (callbackResult != CallbackResult.ERROR) {
            // The group name falls back to an empty string when no details are returned.
            val action = Action(
                ActionType.OpenJoinPublicChannel,
                model.sessionId,
                model.messageId,
                null,
                model.serverTime,
                sessionInfo?.groupName ?: ""
            )
            currentAction = action
            _actionData.postValue(LiveEvent(action))
        } else {
            // The private-channel prompt appears only when the repository supports
            // request-to-join. Otherwise a private channel falls through to the channel error
            // branches.
            val isSupportDeepLinkRequestJoining =
                deepLinkRepository.isSupportDeepLinkRequestJoining()
            if (isSupportDeepLinkRequestJoining && sessionInfo != null && sessionInfo.isPrivate == true) {
                _actionData.postValue(
                    LiveEvent(
                        Action(
                            ActionType.NotJoinedPrivateChannel,
                            model.sessionId
                        )
                    )
                )
            } else if (sessionInfo != null && sessionInfo.isChannel == false) {
                // A non-channel session gives message-level errors when a message id is present
                // and chat-level errors when it is not, and each is split by whether the session
                // is in the same organisation.
                if (hasMessageId) {
                    val errorType = if (sessionInfo.isSameOrg == true) ErrorType.InvalidLink
                    else ErrorType.InvalidLinkOtherOrg
                    _errorData.postValue(LiveEvent(errorType))
                    return
                }
                val errorType = if (sessionInfo.isSameOrg == true) ErrorType.NoChat else ErrorType.NoChatOtherOrg
                _errorData.postValue(LiveEvent(errorType))
            } else {
                // Either the session is a channel or its type is unknown. With a message id this
                // reports InvalidLink or InvalidLinkOtherOrg, and without one it reports NoChannel
                // or NoChannelOtherOrg.
                if (hasMessageId) {
                    val errorType = if (sessionInfo != null && sessionInfo.isSameOrg == true) ErrorType.InvalidLink
                    else ErrorType.InvalidLinkOtherOrg
                    _errorData.postValue(LiveEvent(errorType))
                    return
                }
                val errorType = if (sessionInfo != null && sessionInfo.isSameOrg == true) ErrorType.NoChannel
                else ErrorType.NoChannelOtherOrg
                _errorData.postValue(LiveEvent(errorType))
            }
        }
    }

    /**
     * Builds the open-message action after the message lookup, and stores it as pending so
     * consumePendingAction can verify and preview it.
     */
    private fun onGroupCheckResult(
        sessionIsGroup: Boolean,
        model: DeepLinkModel,
        zoomBuddy: ZoomBuddy?,
        messageFound: Boolean?,
        callbackResult: CallbackResult
    ) {
        // Only an explicit false is rejected. A null result still opens the message, with
        // noMessage set to !(null ?: false), which is true.
        if (messageFound == false) {
            _errorData.postValue(LiveEvent(ErrorType.InvalidLink))
            return
        } else {
            val actionType = if (sessionIsGroup) {
                ActionType.OpenGroupMessage
            } else {
                ActionType.OpenMessage
            }
            val action = Action(
                actionType,
                model.sessionId,
                model.messageId,
                serverTime = model.serverTime,
                zoomBuddy = zoomBuddy,
                noMessage = !(messageFound ?: false)
            )
            pendingAction = action
            _actionData.postValue(LiveEvent(action))
            return
        }
    }
}
