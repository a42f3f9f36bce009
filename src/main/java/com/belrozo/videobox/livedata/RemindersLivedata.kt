/*
 * Keeps a LiveData of reminder list state in step with the messenger. Messenger callbacks,
 * link-preview callbacks, a one-minute timer and public calls all lead into fetchLatestReminders,
 * which rebuilds the list from the reminder repository, posts it, and then dismisses the reminders
 * it judged failed. Listeners and the timer exist only while the LiveData has active observers:
 * onActive first removes the repository entries returned by ReminderSyncSource, then registers and
 * fetches, and onInactive undoes both. State shared between calls is the filter, the highlight
 * map, the sound-animation item and the map of pending download ids, which the download callbacks
 * consume to mark single messages as updated.
 */
package com.belrozo.videobox.livedata

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import com.belrozo.videobox.ptapp.CrawlerLinkPreviewUI
import com.belrozo.videobox.ptapp.IMProtos
import com.belrozo.videobox.ptapp.IZoomMessengerUIListener
import com.belrozo.videobox.ptapp.SimpleZoomMessengerUIListener
import com.belrozo.videobox.ptapp.ZoomMessengerUIListenerMgr
import com.belrozo.videobox.ptapp.mm.GroupAction
import com.belrozo.videobox.ptapp.mm.ZoomMessenger
import com.belrozo.videobox.view.mm.MMMessageItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import us.zoom.core.helper.ZMLog
import us.zoom.proguard.ReminderBodyFormatter
import us.zoom.proguard.ReminderListState
import us.zoom.proguard.ReminderItem
import us.zoom.proguard.ReminderMessageKey
import us.zoom.proguard.ReminderRepository
import us.zoom.proguard.ReminderRequestIds
import us.zoom.proguard.ReminderSyncSource
import us.zoom.proguard.EmptyChecks
import us.zoom.proguard.LocaleProvider
import us.zoom.proguard.ZoomMessengerProvider
import us.zoom.videomeetings.R

/**
 * The context supplies strings, plurals and auto-download checks. filterType starts as All unless
 * given, and setFilterType can change it later.
 */
internal class RemindersLivedata(
    private val context: Context,
    private val reminderRepository: ReminderRepository,
    private var filterType: ReminderFilterType = ReminderFilterType.All
) : LiveData<ReminderListState>() {

    companion object {
        private const val TAG = "RemindersLivedata"

        /**
         * Three callbacks use this delay to post their refetch 500 ms later instead of fetching
         * inside the callback.
         */
        private const val POST_DELAY_MS = 500L

        /**
         * 60000 ms is one minute between timer refreshes while the LiveData is observed.
         */
        private const val REFRESH_INTERVAL_MS = 60000L

        /**
         * All keeps every prepared reminder, Upcoming keeps timeout > 0, and Past keeps timeout <=
         * 0. A reminder whose timeout is exactly 0 therefore shows under Past.
         */
        enum class ReminderFilterType {
            All,
            Upcoming,
            Past
        }
    }

    /**
     * When set, only the reminder whose session and message id match this item gets
     * playSoundAnimation true. When null, every reminder has the flag cleared on the next fetch.
     */
    private var soundAnimationItem: MMMessageItem? = null

    /**
     * Maps a reminder's session and server time to the epoch milliseconds at which
     * findReminderPosition highlighted it. Entries leave only when findReminderPosition is called
     * with highlight false.
     */
    private val highlightTimes = HashMap<ReminderTimeIdentifier, Long>()

    /**
     * Maps download request ids, from ReminderRequestIds, to the reminder waiting on them. Fetches
     * fill it, and successful favicon or image callbacks remove the entry.
     */
    private val pendingRequests: HashMap<String, ReminderItem> = HashMap()

    /**
     * Where an override can tell which messages changed, it passes their keys so those reminders
     * come back with isUpdated set. The other overrides refetch without keys.
     */
    private val messengerUIListener: IZoomMessengerUIListener =
        object : SimpleZoomMessengerUIListener() {
            override fun Indicate_DownloadGIFFromGiphyResultIml(
                result: Int,
                url: String?,
                fileName: String?,
                extra: String?,
                sessionId: String?,
                giphyId: String?
            ) {
                // Only result 0 with non-blank session and GIF ids is handled. Every listed
                // reminder in that session showing that GIF is collected, so one download can mark
                // several reminders.
                if (result == 0 &&
                    !sessionId.isNullOrBlank() &&
                    !giphyId.isNullOrBlank()
                ) {
                    // This is the last state applied on the main thread. Before the first post it
                    // is null, and then nothing is collected or fetched.
                    val reminderState = value
                    val setOfMessage: HashSet<ReminderMessageKey> = hashSetOf()
                    reminderState?.items?.forEach { reminder ->
                        val messageItem = reminder.messageItem
                        if (messageItem != null &&
                            sessionId == messageItem.sessionId &&
                            giphyId == messageItem.giphyId &&
                            !messageItem.messageId.isNullOrBlank()
                        ) {
                            setOfMessage.add(
                                ReminderMessageKey(
                                    sessionId,
                                    messageItem.messageId
                                )
                            )
                        }
                    }
                    if (setOfMessage.isNotEmpty()) {
                        fetchLatestReminders(
                            "Indicate_DownloadGIFFromGiphyResultIml",
                            setOfMessage
                        )
                    }
                }
            }

            override fun Indicate_EditMessageResultIml(
                requestId: String?,
                sessionId: String?,
                msgGuid: String?,
                svrTime: Long,
                msgTime: Long,
                success: Boolean
            ) {
                // The edit callback carries a message GUID, so it is resolved through the session
                // to a messageID. A missing messenger, session, message or id ends the handler
                // without a fetch.
                if (success && !sessionId.isNullOrBlank()) {
                    val messenger = ZoomMessengerProvider.getZoomMessenger()
                    if (messenger != null) {
                        val session = messenger.getSessionById(sessionId)
                        if (session != null) {
                            val message = session.getMessageByXMPPGuid(
                                msgGuid
                            )
                            if (message != null) {
                                val msgId = message.messageID
                                if (msgId != null) {
                                    val setOfMessage: HashSet<ReminderMessageKey> =
                                        hashSetOf()
                                    setOfMessage.add(
                                        ReminderMessageKey(
                                            sessionId,
                                            msgId
                                        )
                                    )
                                    if (setOfMessage.isNotEmpty()) {
                                        fetchLatestReminders(
                                            "Indicate_EditMessageResultIml",
                                            setOfMessage
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }

            override fun Indicate_RevokeMessageResult(
                requestId: String?,
                sessionId: String?,
                msgGuid: String?,
                extra: String?,
                svrTime: Long,
                msgTime: Long,
                success: Boolean,
                list: MutableList<String?>?
            ) {
                // The revoked message is passed as a failure, keyed by session and this callback's
                // svrTime. Its reminder is then skipped during the fetch and dismissed after the
                // new state is posted.
                if (success && !sessionId.isNullOrBlank()) {
                    val setOfTi: MutableList<ReminderTimeIdentifier> = mutableListOf()
                    setOfTi.add(ReminderTimeIdentifier(sessionId, svrTime))
                    fetchLatestReminders("Indicate_RevokeMessageResult", setOfFail = setOfTi)
                }
            }

            // Closing or expiring a reminder changes the repository list, so the whole list is
            // refetched with no message keys.
            override fun Notify_CloseReminder(
                reminder: IMProtos.ReminderInfo,
                flag: Boolean
            ) {
                fetchLatestReminders("Notify_CloseReminder")
            }

            override fun Notify_ReminderExpire(reminder: IMProtos.ReminderInfo) {
                fetchLatestReminders("Notify_ReminderExpire")
            }

            // Negative counts are ignored. A positive count first increments the repository's
            // unread value. Any count of 0 or more refreshes unread and refetches.
            override fun Notify_ReminderUpdateUnread(count: Int) {
                if (count < 0) {
                    return
                }
                if (count > 0) {
                    reminderRepository.incrementUnread()
                }
                reminderRepository.refreshUnread()
                fetchLatestReminders("Notify_ReminderUpdateUnread")
            }

            override fun Notify_SetReminder(
                reminder: IMProtos.ReminderInfo,
                event: Int,
                flag: Boolean
            ) {
                // The event number is only turned into a log label, and every event leads to the
                // same full refetch.
                ZMLog.d(
                    TAG,
                    "Notify_SetReminder ${when (event) {
                        0 -> "ReminderEvent_None"
                        1 -> "ReminderEvent_Set"
                        2 -> "ReminderEvent_Edited"
                        3 -> "ReminderEvent_Rescheduled"
                        else -> "unknown"
                    }}"
                )
                fetchLatestReminders("Notify_SetReminder")
            }

            override fun Notify_SyncReminderMessages(sessionId: String?) {
                // The session id only gates the call. The refetch covers all reminders, not just
                // that session.
                if (!sessionId.isNullOrBlank()) {
                    fetchLatestReminders("Notify_SyncReminderMessages")
                }
            }

            override fun indicate_BuddyBlockedByIB(
                identities: MutableList<String?>?
            ) {
                fetchLatestReminders("indicate_BuddyBlockedByIB")
            }

            override fun notify_StarMessageDataUpdate() {
                fetchLatestReminders("notify_StarMessageDataUpdate")
            }

            override fun onConfirmFileDownloaded(
                sessionId: String?,
                msgId: String?,
                time: Long,
                result: Int
            ) {
                // A completed file download marks that one message as updated, but only for result
                // 0 with both ids present.
                if (result == 0 &&
                    !sessionId.isNullOrBlank() &&
                    !msgId.isNullOrBlank()
                ) {
                    val setOfMessage: HashSet<ReminderMessageKey> = hashSetOf()
                    setOfMessage.add(ReminderMessageKey(sessionId, msgId))
                    if (setOfMessage.isNotEmpty()) {
                        fetchLatestReminders("onConfirmFileDownloaded", setOfMessage)
                    }
                }
            }

            override fun onConfirmPreviewPicFileDownloaded(
                sessionId: String?,
                msgId: String?,
                time: Long,
                result: Int
            ) {
                if (result == 0 &&
                    !sessionId.isNullOrBlank() &&
                    !msgId.isNullOrBlank()
                ) {
                    val setOfMessage: HashSet<ReminderMessageKey> = hashSetOf()
                    setOfMessage.add(ReminderMessageKey(sessionId, msgId))
                    if (setOfMessage.isNotEmpty()) {
                        // Unlike onConfirmFileDownloaded, this refetch is posted POST_DELAY_MS
                        // later on the main-thread handler.
                        handler.postDelayed(
                            {
                                fetchLatestReminders(
                                    "onConfirmPreviewPicFileDownloaded",
                                    setOfMessage
                                )
                            },
                            POST_DELAY_MS
                        )
                    }
                }
            }

            override fun onGroupAction(
                groupAction: Int,
                groupHandler: GroupAction?,
                sessionId: String?
            ) {
                // Only groupAction 0, with actionType 4 and the current user among the buddies,
                // triggers a delayed refetch without message keys.
                if (groupAction == 0 &&
                    groupHandler != null &&
                    groupHandler.actionType == 4 &&
                    groupHandler.isMeInBuddies
                ) {
                    handler.postDelayed(
                        {
                            fetchLatestReminders("onGroupAction")
                        },
                        POST_DELAY_MS
                    )
                }
            }

            override fun onIndicateInfoUpdatedWithJID(jid: String?) {
                if (!jid.isNullOrBlank()) {
                    fetchLatestReminders("onIndicateInfoUpdatedWithJID")
                }
            }

            override fun onNotify_ChatSessionUpdate(sessionId: String?) {
                if (!sessionId.isNullOrBlank()) {
                    handler.postDelayed(
                        {
                            fetchLatestReminders("onNotify_ChatSessionUpdate")
                        },
                        POST_DELAY_MS
                    )
                }
            }
        }

    /**
     * The favicon and image callbacks find their reminder through pendingRequests, using the URL
     * or file id as the key. Requests not recorded there are ignored.
     */
    private val linkPreviewListener: CrawlerLinkPreviewUI.ICrawlerLinkPreviewUIListener =
        object : CrawlerLinkPreviewUI.SimpleCrawlerLinkPreviewUIListener() {
            override fun OnDownloadFavicon(result: Int, url: String?) {
                if (url.isNullOrBlank()) {
                    return
                }
                if (result == 0) {
                    // Removing the entry consumes it once. A non-zero result leaves the entry in
                    // place, so a later callback for the same id can still match.
                    val reminder = pendingRequests.remove(url)
                    val sessionId = reminder?.messageItem?.sessionId
                    val messageId = reminder?.messageItem?.messageId
                    if (sessionId != null && messageId != null) {
                        val setOfMessage: HashSet<ReminderMessageKey> = hashSetOf()
                        setOfMessage.add(
                            ReminderMessageKey(
                                sessionId,
                                messageId
                            )
                        )
                        if (setOfMessage.isNotEmpty()) {
                            fetchLatestReminders("OnDownloadFavicon", setOfMessage)
                        }
                    }
                }
            }

            override fun OnDownloadImage(result: Int, fileId: String?) {
                if (fileId.isNullOrBlank()) {
                    return
                }
                if (result == 0) {
                    val reminder = pendingRequests.remove(fileId)
                    val sessionId = reminder?.messageItem?.sessionId
                    val messageId = reminder?.messageItem?.messageId
                    if (sessionId != null && messageId != null) {
                        val setOfMessage: HashSet<ReminderMessageKey> = hashSetOf()
                        setOfMessage.add(
                            ReminderMessageKey(
                                sessionId,
                                messageId
                            )
                        )
                        if (setOfMessage.isNotEmpty()) {
                            fetchLatestReminders("OnDownloadImage", setOfMessage)
                        }
                    }
                }
            }

            // Like the edit callback, the crawl response's GUID is resolved through its session to
            // a messageID before one key is built.
            override fun OnLinkCrawlResult(response: IMProtos.CrawlLinkResponse?) {
                if (response != null) {
                    val messenger = ZoomMessengerProvider.getZoomMessenger()
                    if (messenger != null) {
                        val session = messenger.getSessionById(
                            response.sessionId
                        )
                        if (session != null) {
                            val message = session.getMessageByXMPPGuid(
                                response.msgGuid
                            )
                            if (message != null) {
                                val msgId = message.messageID
                                if (msgId != null) {
                                    val setOfMessage: HashSet<ReminderMessageKey> =
                                        hashSetOf()
                                    setOfMessage.add(
                                        ReminderMessageKey(
                                            response.sessionId,
                                            msgId
                                        )
                                    )
                                    if (setOfMessage.isNotEmpty()) {
                                        fetchLatestReminders(
                                            "OnLinkCrawlResult",
                                            setOfMessage
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

    /**
     * This field is declared after the listeners that use it. That works because they read it only
     * when invoked, which needs registration in onActive, after construction.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val refreshRunnable = object : Runnable {
        override fun run() {
            // The next run is queued before fetching, so the one-minute cadence continues until
            // onInactive removes the callback.
            handler.postDelayed(this, REFRESH_INTERVAL_MS)
            // The check skips the fetch if the runnable fires after observers are gone but before
            // removeCallbacks.
            if (hasActiveObservers()) {
                fetchLatestReminders("Runnable")
            }
        }
    }

    override fun onActive() {
        super.onActive()
        // Queued entries are removed from the repository before registerListeners does its first
        // fetch, so that fetch does not show them.
        applyPendingActions()
        registerListeners()
        handler.postDelayed(refreshRunnable, REFRESH_INTERVAL_MS)
    }

    override fun onInactive() {
        unregisterListeners()
        // Only the periodic runnable is removed here. Delayed fetches already posted by the
        // callbacks can still run.
        handler.removeCallbacks(refreshRunnable)
        super.onInactive()
    }

    private fun registerListeners() {
        // Any registration left from an earlier activation is removed before the listeners are
        // added again.
        unregisterListeners()
        ZoomMessengerUIListenerMgr.getInstance().addListener(messengerUIListener)
        CrawlerLinkPreviewUI.getInstance().addListener(linkPreviewListener)
        // The initial fetch runs only when unreadCount is 0 or more, the same test that fills
        // isSuccess in the posted state.
        if (reminderRepository.unreadCount >= 0) {
            reminderRepository.refreshUnread()
            fetchLatestReminders("startObserve")
        }
    }

    private fun unregisterListeners() {
        ZoomMessengerUIListenerMgr.getInstance().removeListener(messengerUIListener)
        CrawlerLinkPreviewUI.getInstance().removeListener(linkPreviewListener)
    }

    fun setFilterType(filterType: ReminderFilterType) {
        this.filterType = filterType
        // While no observer is active, the new filter is stored and applied by the next fetch.
        if (hasActiveObservers()) {
            fetchLatestReminders("setFilterType")
        }
    }

    private fun applyPendingActions() {
        // Each entry is removed from the repository by its session and server time.
        ReminderSyncSource.entries().forEach { action ->
            reminderRepository.removeReminder(
                action.sessionId,
                action.svrTime
            )
        }
    }

    /**
     * This debug dump runs at the start of every fetch and needs a messenger, but it does not
     * change any state.
     */
    private fun logReminders(reason: String) {
        val messenger = ZoomMessengerProvider.getZoomMessenger()
        if (messenger != null) {
            val reminderList = reminderRepository.getReminders()
            ZMLog.d(
                TAG,
                "$reason reminder list size is ${reminderList.size}"
            )

            reminderList.forEach { reminderInfo ->
                ZMLog.d(
                    TAG,
                    "display reminder session ${reminderInfo.session}, msg id: ${reminderInfo.msgId}"
                )
                // The pattern gives a 12-hour clock with an AM/PM marker and uses the default
                // locale.
                val dateFormat = SimpleDateFormat("yyyy-MM-dd hh:mm:ss aa")
                ZMLog.d(
                    TAG,
                    "display reminder srv time ${dateFormat.format(Date(
                        reminderInfo.svrTime
                    ))} ${reminderInfo.svrTime}"
                )
                ZMLog.d(
                    TAG,
                    "display reminder expiry ${dateFormat.format(Date(
                        reminderInfo.expiry
                    ))}"
                )
                ZMLog.d(
                    TAG,
                    "display reminder timeout ${reminderInfo.timeout}"
                )
                val session = messenger.getSessionById(
                    reminderInfo.session
                ) ?: return
                val message = session.getMessageByServerTime(reminderInfo.svrTime, true)
                    ?: return

                ZMLog.d(
                    TAG,
                    "alex reminderNotificationBody ${ReminderBodyFormatter.format(
                        reminderRepository.toMessageItem(message), reminderInfo.note, context)}"
                )
            }
        }
    }

    /**
     * A message with no messageId is ignored. Otherwise only that message's reminder comes back
     * with isUpdated set.
     */
    fun markMessageItemDirty(messageItem: MMMessageItem) {
        if (hasActiveObservers()) {
            val setOfMessage: HashSet<ReminderMessageKey> = hashSetOf()
            val msgId = messageItem.messageId
            if (msgId != null) {
                val sessionId = messageItem.sessionId
                setOfMessage.add(
                    ReminderMessageKey(
                        sessionId,
                        msgId
                    )
                )
                fetchLatestReminders("updateMessageItemMarkAsDirty", setOfMessage)
            }
        }
    }

    /**
     * Rebuilds and posts the list. setOfUpdate holds message keys whose reminders get isUpdated.
     * setOfFail holds identifiers that are skipped, counted in restoreCount and dismissed
     * afterwards.
     */
    private fun fetchLatestReminders(
        reason: String,
        setOfUpdate: HashSet<ReminderMessageKey>? = null,
        setOfFail: List<ReminderTimeIdentifier>? = null
    ) {
        ZMLog.d("alex reminder live data", "calling fetchLatestReminders reason: $reason")
        logReminders(reason)
        var atLeastOneSucceeded = false
        val currentItems = mutableListOf<ReminderItem>()
        // Without a messenger nothing is posted or dismissed, and the previous state stays.
        val messenger = ZoomMessengerProvider.getZoomMessenger() ?: run {
            return
        }
        // Every fetch wraps each repository entry in a new ReminderItem. Per-item flags like
        // isUpdated are therefore set fresh by prepareReminderItem on each pass.
        val incomingItems = mutableListOf<ReminderItem>(
            *(reminderRepository.getReminders().map {
                ReminderItem(it)
            }.toTypedArray())
        )
        val updatedItems = mutableListOf<ReminderItem>()
        val failed = mutableListOf<ReminderTimeIdentifier>()
        // Identifiers passed in are failed even if no current reminder matches them, so they are
        // still counted and dismissed.
        if (!setOfFail.isNullOrEmpty()) {
            failed.addAll(setOfFail)
        }
        incomingItems.forEach { reminder ->
            if (setOfFail == null || !setOfFail.contains(
                    ReminderTimeIdentifier(
                        reminder.reminderInfo.session,
                        reminder.reminderInfo.svrTime
                    )
                )
            ) {
                // A reminder whose sender is blocked by IB fails without its message status being
                // checked.
                if (isSenderBlocked(reminder)) {
                    failed.add(
                        ReminderTimeIdentifier(
                            reminder.reminderInfo.session,
                            reminder.reminderInfo.svrTime
                        )
                    )
                } else {
                    // Only status 1 reminders that pass the auto-download check reach
                    // prepareReminderItem and the list. Status 0 only sets atLeastOneSucceeded,
                    // and status 100 is neither listed nor failed.
                    when (reminder.reminderInfo.messageStatus) {
                        0 -> {
                            atLeastOneSucceeded = true
                        }
                        1 -> {
                            // When auto-download is not allowed for this reminder's message, the
                            // reminder fails instead of being shown.
                            if (!reminder.canAutoDownload(context)) {
                                failed.add(
                                    ReminderTimeIdentifier(
                                        reminder.reminderInfo.session,
                                        reminder.reminderInfo.svrTime
                                    )
                                )
                            } else {
                                // The GIF check runs only when the message item has a GIF id.
                                reminder.messageItem?.giphyId?.let { giphyId ->
                                    messenger.checkGiphyAutoDownload(
                                        context,
                                        reminder.reminderInfo.session,
                                        giphyId,
                                        false
                                    )
                                }
                                // With no session, the lambda returns for this reminder only, so
                                // it is neither listed nor failed.
                                val session = messenger.getSessionById(
                                    reminder.reminderInfo.session
                                ) ?: return@forEach
                                session.checkAutoDownloadForMessage(
                                    reminder.reminderInfo.msgId
                                )
                                // The preview attachment is downloaded only when a link preview
                                // has a non-empty detail image URL.
                                if (reminder.messageItem?.hasLinkPreview == true &&
                                    !EmptyChecks.isEmpty(reminder.messageItem!!.linkDetailImageUrl)
                                ) {
                                    session.downloadPreviewAttachmentForMessage(
                                        reminder.reminderInfo.msgId
                                    )
                                }
                                // remember pending downloads so their completion can refresh this reminder
                                val requestIds = ReminderRequestIds.idsFor(reminder.messageItem)
                                // Each id points at this pass's ReminderItem. A later fetch
                                // replaces it with that pass's new object.
                                requestIds?.forEach { id ->
                                    pendingRequests.set(id, reminder)
                                }
                                prepareReminderItem(reminder, currentItems, messenger, setOfUpdate)
                            }
                        }
                        // The log names status 10 as ReminderMessageStatus_Fail.
                        10 -> {
                            ZMLog.d(
                                TAG,
                                "a message has ReminderMessageStatus_Fail status"
                            )
                            failed.add(
                                ReminderTimeIdentifier(
                                    reminder.reminderInfo.session,
                                    reminder.reminderInfo.svrTime
                                )
                            )
                        }
                        100 -> {
                        }
                        else -> {
                            // Other statuses fail unless the item reports it is deliverable, in
                            // which case they only set atLeastOneSucceeded.
                            if (!reminder.isDeliverable()) {
                                failed.add(
                                    ReminderTimeIdentifier(
                                        reminder.reminderInfo.session,
                                        reminder.reminderInfo.svrTime
                                    )
                                )
                            } else {
                                atLeastOneSucceeded = true
                            }
                        }
                    }
                }
            }
        }
        updatedItems.clear()
        // The filter runs on prepared items only. For example, timeouts of 120, 0 and -30 give
        // [120] under Upcoming and [0, -30] under Past.
        updatedItems.addAll(currentItems.filter { reminder ->
            when (filterType) {
                ReminderFilterType.All -> true
                ReminderFilterType.Upcoming -> {
                    reminder.reminderInfo.timeout > 0
                }
                ReminderFilterType.Past -> {
                    reminder.reminderInfo.timeout <= 0
                }
            }
        })

        // postValue may be called from any thread; the value is applied on the main thread later.
        // If several posts land before that, observers get only the last one.
        postValue(
            ReminderListState(
                items = updatedItems,
                isSuccess = reminderRepository.unreadCount >= 0,
                restoreCount = failed.size
            )
        )
        // Unread is refreshed only when some reminder reached the success branch for status 0 or a
        // deliverable other status.
        if (atLeastOneSucceeded) {
            reminderRepository.refreshUnread()
        }
        // Dismissal happens after posting, so restoreCount tells observers how many reminders are
        // being removed.
        failed.forEach { id ->
            reminderRepository.dismissReminder(
                id.sessionId,
                id.svrTime
            )
        }
    }

    /**
     * Fills display fields on a reminder that is being listed and appends it to currentItems.
     */
    private fun prepareReminderItem(
        reminder: ReminderItem,
        currentItems: MutableList<ReminderItem>,
        messenger: ZoomMessenger,
        setOfUpdate: HashSet<ReminderMessageKey>?
    ) {
        // Reminders that findReminderPosition never highlighted get 0.
        reminder.highlightTime = getHighlightTime(
            ReminderTimeIdentifier(
                reminder.reminderInfo.session,
                reminder.reminderInfo.svrTime
            )
        )

        reminder.timeText = formatReminderTime(reminder.reminderInfo.timeout, reminder.reminderInfo.expiry)

        // isUpdated is set when the reminder's session and message id are among the keys passed to
        // the fetch.
        if (!setOfUpdate.isNullOrEmpty()) {
            if (setOfUpdate.contains(
                    ReminderMessageKey(
                        reminder.reminderInfo.session,
                        reminder.reminderInfo.msgId
                    )
                )
            ) {
                reminder.isUpdated = true
            }
        }
        // isUpdated is set only when the animation flag actually flips. A reminder already in the
        // right state is not marked for this reason.
        if (soundAnimationItem == null) {
            if (reminder.messageItem?.playSoundAnimation == true) {
                reminder.messageItem?.playSoundAnimation = false
                reminder.isUpdated = true
            }
        } else {
            val matches = soundAnimationItem?.sessionId ==
                    reminder.messageItem?.sessionId &&
                    soundAnimationItem?.messageId ==
                    reminder.messageItem?.messageId
            if (matches) {
                if (!(reminder.messageItem?.playSoundAnimation == true)) {
                    reminder.messageItem?.playSoundAnimation = true
                    reminder.isUpdated = true
                }
            } else if (reminder.messageItem?.playSoundAnimation == true) {
                reminder.messageItem?.playSoundAnimation = false
                reminder.isUpdated = true
            }
        }

        // Every listed item is flagged as a reminder message with link preview info shown.
        reminder.messageItem?.reminderMessage = true

        reminder.messageItem?.showLinkPreviewInfo = true

        // Star state is read from the messenger by session and server time on every fetch.
        reminder.messageItem?.isStarredMessage = messenger.isStarMessage(
            reminder.reminderInfo.session,
            reminder.reminderInfo.svrTime
        )
        currentItems.add(reminder)
    }

    /**
     * The divisions treat timeout as seconds; positive means still ahead and negative means past.
     * Date reads expiry as epoch milliseconds, and only the two outer ranges show that date.
     */
    private fun formatReminderTime(timeout: Int, expiry: Long): String {

        val date = Date(expiry)
        val dateFormat = SimpleDateFormat("MMMM dd, yyyy", LocaleProvider.current())
        val timeFormat = SimpleDateFormat("h:mm aa", LocaleProvider.current())

        return when {
            // 86400 seconds or more, one day or longer ahead, shows the absolute date and time.
            timeout >= 24 * 3600 -> {
                context.getString(
                    R.string.zm_mm_reminders_will_receive_time_285622,
                    dateFormat.format(date),
                    timeFormat.format(date)
                )
            }
            // The range 3541 to 86399 rounds up to hours. 3541 gives 1 hour, 7200 gives 2, and
            // 7201 gives 3.
            timeout >= 59 * 60 + 1 -> {
                val hours = ceil(timeout / 3600f).toInt()
                context.resources.getQuantityString(
                    R.plurals.zm_mm_reminders_will_receive_hours_285622,
                    hours,
                    hours
                )
            }
            // The range 1 to 3540 rounds up to minutes. 90 gives 2 and 3540 gives 59.
            timeout > 0 -> {
                val minutes = ceil(timeout / 60f).toInt()
                context.resources.getQuantityString(
                    R.plurals.zm_mm_reminders_will_receive_minutes_285622,
                    minutes,
                    minutes
                )
            }
            timeout == 0 -> {
                context.getString(R.string.zm_mm_reminders_reminded_now_285622)
            }
            timeout >= -60 * 60 -> {
                // The range -1 to -3600 rounds down. -59 gives 0, which falls back to the "now"
                // text, -61 gives 1 minute and -3600 gives 60.
                val expiredMinutes = floor(abs(timeout) / 60f).toInt()
                if (expiredMinutes >= 1) {
                    context.resources.getQuantityString(
                        R.plurals.zm_mm_reminders_reminded_minutes_285622,
                        expiredMinutes,
                        expiredMinutes
                    )
                } else {
                    context.getString(R.string.zm_mm_reminders_reminded_now_285622)
                }
            }
            timeout >= -24 * 3600 -> {
                // The range -3601 to -86400 rounds up. -3601 gives 2 hours and -7200 gives 2.
                val hours = ceil(abs(timeout) / 3600f).toInt()
                context.resources.getQuantityString(
                    R.plurals.zm_mm_reminders_reminded_hours_285622,
                    hours,
                    hours
                )
            }
            else -> {
                context.getString(
                    R.string.zm_mm_reminders_reminded_on_time_285622,
                    dateFormat.format(date),
                    timeFormat.format(date)
                )
            }
        }
    }

    /**
     * Returns false when there is no messenger or no buddy. Otherwise it reports the buddy's
     * isIMBlockedByIB.
     */
    private fun isSenderBlocked(reminder: ReminderItem): Boolean {
        val messenger = ZoomMessengerProvider.getZoomMessenger()
        if (messenger == null) {
            return false
        }
        val messageItem = reminder.messageItem
        // The sender JID is used when a message item exists, and otherwise the reminder's session
        // id is looked up as the JID.
        val id = if (messageItem != null) messageItem.senderJid else reminder.reminderInfo.session
        val buddy = messenger.getBuddyWithJID(id)
        if (buddy == null) {
            return false
        }
        return buddy.isIMBlockedByIB
    }
    
    /**
     * Calling with no argument clears the item, and the refetch then turns the flag off on every
     * listed reminder.
     */
    fun setSoundAnimationItem(item: MMMessageItem? = null) {
        soundAnimationItem = item
        if (hasActiveObservers()) {
            fetchLatestReminders("playSoundAnimation")
        }
    }
    
    /**
     * Scans the last posted list, which reflects the current filter. A null state or no match
     * returns null and leaves the highlight map unchanged.
     */
    fun findReminderPosition(sessionId: String, svrTime: Long, highlight: Boolean): Int? {
        val id = ReminderTimeIdentifier(sessionId, svrTime)
        val state = value
        if (state != null) {
            val size = state.items.size
            for (i in 0 until size) {
                if (state.items[i].reminderInfo.session == sessionId &&
                    state.items[i].reminderInfo.svrTime == svrTime
                ) {
                    if (highlight) {
                        // The stored time is wall-clock epoch milliseconds. It reaches the item as
                        // highlightTime on the next fetch.
                        highlightTimes[id] =
                            System.currentTimeMillis()
                    } else {
                        highlightTimes.remove(id)
                    }
                    if (hasActiveObservers()) {
                        // The refetch carries the new highlight into a freshly posted state.
                        fetchLatestReminders("getPositionAndHighLight")
                    }
                    // This index comes from the list as posted before that refetch.
                    return i
                }
            }
        }
        return null
    }

    private fun getHighlightTime(id: ReminderTimeIdentifier): Long {
        return highlightTimes.get(id) ?: 0L
    }

    /**
     * As a data class it compares by session id and server time. That lets equal pairs match as
     * HashMap keys in highlightTimes and in the contains checks on setOfFail.
     */
    private data class ReminderTimeIdentifier(
        val sessionId: String,
        val svrTime: Long,
    )
}
