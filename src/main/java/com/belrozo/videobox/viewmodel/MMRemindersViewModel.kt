/*
 * Turns the reminders source into LoadState values for the UI through a MediatorLiveData, and
 * passes user actions (starring, filtering, marking done, highlighting) to either the repository
 * or that source. Each time the source emits, the mediator publishes Success with the items, or
 * Loading when there is no data. It also pushes the current unread count into a channel-backed
 * flow. A highlight request runs in viewModelScope and waits until the repository reports a loaded
 * unread count. It then sends the found position through another channel-backed flow and makes a
 * second lookup after a longer pause.
 */
package com.belrozo.videobox.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope

import com.belrozo.videobox.livedata.RemindersLivedata
import com.belrozo.videobox.ptapp.IMProtos
import com.belrozo.videobox.ptapp.ZoomLogEventTracking
import com.belrozo.videobox.view.mm.MMMessageItem

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

import us.zoom.proguard.EmbeddedFileIntegrationMgrHolder
import us.zoom.proguard.LoadState
import us.zoom.proguard.ReminderItem
import us.zoom.proguard.ReminderRepository

class MMRemindersViewModel(
    private val reminderRepository: ReminderRepository, application: Application, 
) : AndroidViewModel(application) {
    /**
     * Observed by remindersResult, and also the target of the dirty-marking, filter and
     * sound-animation calls below.
     */
    private val reminders = RemindersLivedata(application.applicationContext, reminderRepository);

    val remindersResult: MediatorLiveData<LoadState<List<ReminderItem>>> = MediatorLiveData<LoadState<List<ReminderItem>>>()

    /**
     * These channels are created without a buffer, so each send suspends until a collector
     * receives the value, and receiveAsFlow hands every value to only one collector.
     */
    private val highlightPositionChannel = Channel<Int>()
    val highlightPositionFlow: Flow<Int> = highlightPositionChannel.receiveAsFlow()

    private val pendingChannel = Channel<Int>()
    val pendingFlow: Flow<Int> = pendingChannel.receiveAsFlow()

    private val unreadCountChannel = Channel<Int>()
    val unreadCountFlow: Flow<Int> = unreadCountChannel.receiveAsFlow()

    /**
     * Set to true at construction and again on every filter change; nothing in this class sets it
     * back to false.
     */
    var needsRefresh = true

    init {
        // Starts as Loading so observers have a value before the source emits for the first time.
        remindersResult.value = LoadState.Loading

        // Both outcomes go through postValue, so observers see them on a later main-thread pass,
        // and quick successive emissions may collapse into the last one.
        remindersResult.addSource(reminders) { reminders ->
            if (reminders.hasData()) {
                remindersResult.postValue(LoadState.Success(reminders.getItems()))
            } else {
                remindersResult.postValue(LoadState.Loading)
            }

            // Runs in its own coroutine because send suspends until the unread count flow is
            // collected, which would otherwise stall this observer.
            viewModelScope.launch {
                unreadCountChannel.send(reminders.getUnreadCount())
            }
        }
    }

    fun canShowReminders(): Boolean {
        return reminderRepository.canShowReminders()
    }

    fun getReminderCount(): Int {
        return reminderRepository.getReminderCount()
    }

    /**
     * Sets the flag on the item itself and then hands the item to markMessageItemDirty, so the
     * reminders source can pick up the change.
     */
    fun highlightMessage(item: MMMessageItem) {
        item.needHighlight = true
        reminders.markMessageItemDirty(item)
    }

    /**
     * Returns quietly when no messenger or session is available. The current star state is checked
     * first, so asking for the state the message already has neither calls the session nor marks
     * the item dirty.
     */
    fun setMessageStarred(message: MMMessageItem, isStarred: Boolean) {
        val zoomMessenger = EmbeddedFileIntegrationMgrHolder.getZoomMessenger() ?: return
        val chatSession = zoomMessenger.getSessionById(message.sessionId) ?: return
        if (isStarred) {
            if (!zoomMessenger.isStarMessage(message.sessionId, message.messageId)) {
                chatSession.starMessage(message.messageId)
                reminders.markMessageItemDirty(message)
            }
        } else {
            if (zoomMessenger.isStarMessage(message.sessionId, message.messageId)) {
                chatSession.discardStarMessageForStarred(message.messageId)
                reminders.markMessageItemDirty(message)
            }
        }

    }

    fun setReminderFilter(filterType: RemindersLivedata.Companion.ReminderFilterType) {
        needsRefresh = true
        reminders.setFilterType(filterType)
    }

    /**
     * Logs the event before acting. Returns true only when marking succeeds and removeReminder
     * returns 0, and because && short-circuits, removal is skipped when marking fails.
     */
    fun markReminderDone(reminderInfo: IMProtos.ReminderInfo) : Boolean {
        ZoomLogEventTracking.eventTrackReminderDone(reminderInfo.timeout)
        return (reminderRepository.markReminderDone(reminderInfo.session, reminderInfo.svrTime) 
            && reminderRepository.removeReminder(reminderInfo.session, reminderInfo.svrTime) == 0)
    }

    fun dismissReminder(messageItem: MMMessageItem? = null) {
        reminders.setSoundAnimationItem(messageItem)
    }

    fun getReminderPosition(reminderInfo: IMProtos.ReminderInfo) : Int? {
        return reminderRepository.getReminderPosition(reminderInfo.session, reminderInfo.svrTime)   
    }

    /**
     * Blank session ids and server times of zero or less are rejected before any coroutine starts.
     */
    fun requestReminderHighlighted(sessionId: String, serverTime: Long) {
        if (sessionId.isBlank() || serverTime <= 0) {
            return
        }

        viewModelScope.launch {
            // poll until the unread count has been loaded
            while (reminderRepository.getUnreadCount() < 0) {
                // A negative count means not yet loaded. The loop has no upper bound and ends only
                // when the count becomes non-negative or viewModelScope is cancelled.
                delay(POLL_INTERVAL_MS)
            }

            delay(POLL_INTERVAL_MS)
            // If no position is found, the coroutine ends without sending anything.
            val reminderPosition = reminders.findReminderPosition(sessionId, serverTime, true) ?: return@launch

            // highlight the reminder
            highlightPositionChannel.send(reminderPosition)

            // After two intervals (2000 ms), the same reminder is looked up again with false as
            // the third argument, and that result is discarded.
            delay(POLL_INTERVAL_MS * 2)

            reminders.findReminderPosition(sessionId, serverTime, false)
        }
    }

    companion object {
        /**
         * 1000 ms between polls and before the first lookup, doubled to 2000 ms before the second.
         */
        private const val POLL_INTERVAL_MS = 1000L
    }
}
