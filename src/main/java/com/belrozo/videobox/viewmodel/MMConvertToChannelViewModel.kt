/*
 * Drives the screen that turns a group chat into a channel. The screen calls setGroupId first;
 * this resolves and posts the display name, and posts the chat topic when the group has one.
 * convertToChannelWithName then posts a loading state, checks that the new name is free and sends
 * the property change. The final success or error code comes back later through the registered
 * messenger listener, which posts to the same result LiveData. The listener is added in init and
 * removed in onCleared, so it lives exactly as long as the ViewModel.
 */
package com.belrozo.videobox.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belrozo.videobox.ptapp.IZoomMessengerUIListener
import com.belrozo.videobox.ptapp.SimpleZoomMessengerUIListener
import com.belrozo.videobox.ptapp.ZoomMessengerUIListenerMgr
import com.belrozo.videobox.ptapp.mm.GroupAction
import kotlinx.coroutines.launch
import us.zoom.proguard.EmbeddedFileIntegrationMgrHolder
import us.zoom.proguard.Event
import us.zoom.proguard.LiveDataPoster
import us.zoom.proguard.ResultData
import us.zoom.proguard.StringUtils2
import us.zoom.videomeetings.R

/*
   ViewModel exposing operations of modifying group properties to fragments.
* */
class MMConvertToChannelViewModel: ViewModel() {
    /**
     * Single result stream for a conversion: loading, early failures from
     * convertToChannelWithName, and the final outcome from onGroupAction all go here, each wrapped
     * in an Event.
     */
    private val resultLiveData = MutableLiveData<Event<ResultData<String>>>()

    /**
     * Filled only by setGroupId, with the chat topic or a name built from the member list.
     */
    private val groupNameLiveData = MutableLiveData<String>()

    /**
     * Posted only when the group has a chat topic, so observers may never receive a value.
     */
    private val chatTopicLiveData = MutableLiveData<String>()

    // id of the group handled by this ViewModel, set through setGroupId
    private var groupId = ""

    /* IZoomMessengerUIListener object, removed in onCleared
       * */
    private val mZoomMessengerUIListener: IZoomMessengerUIListener =
        object : SimpleZoomMessengerUIListener() {
            // Runs for every group action the messenger reports, so it filters to this ViewModel's
            // group and to actions done by the current user; anything else returns early.
            override fun onGroupAction(errorCode: Int, groupAction: GroupAction, reason: String?) {
                if (!StringUtils2.isEqual(
                        groupAction.groupId, groupId
                    )
                ) {
                    return
                }
                // Without a messenger the current user can't be identified, so the event is
                // dropped.
                val zoomMessenger = EmbeddedFileIntegrationMgrHolder.getZoomMessenger() ?: return
                val me = zoomMessenger.myself
                if (me == null || !StringUtils2.isEqual(
                        me.jid, groupAction.actionOwnerId
                    )
                ) {
                    return
                }
                if (errorCode == 0) {
                    LiveDataPoster.post(resultLiveData)
                } else {
                    // use error code as msg when failed
                    LiveDataPoster.post(resultLiveData, errorCode.toString())
                }
            }
        }

    /**
     * The listener object captures this ViewModel, which is why onCleared must remove it again.
     */
    init {
        ZoomMessengerUIListenerMgr.getInstance().addListener(mZoomMessengerUIListener)
    }

    fun getChatTopicLiveData(): LiveData<String> {
        return chatTopicLiveData
    }

    fun getGroupNameLiveData(): LiveData<String> {
        return groupNameLiveData
    }

    fun getResultLiveData(): LiveData<Event<ResultData<String>>> {
        return resultLiveData
    }

    /**
     * Must run before convertToChannelWithName, which reads the stored id; until then the id stays
     * blank and the conversion fails its blank check.
     */
    fun setGroupId(groupId: String) {
        this.groupId = groupId
        groupNameLiveData.postValue(resolveGroupName())
    }

    /**
     * Returns "" when the messenger or group is missing. A group with a chat topic yields its
     * display name and also posts it to chatTopicLiveData; otherwise the name comes from
     * getChatTopicDisplayNameListHelper(true, 3).
     */
    private fun resolveGroupName(): String {
        val groupCache = EmbeddedFileIntegrationMgrHolder.getZoomMessenger() ?: return ""
        val group = groupCache.getGroupById(groupId) ?: return ""
        return if (group.hasChatTopic()) {
            val chatTopic = group.getGroupDisplayName(null) ?: ""
            chatTopicLiveData.postValue(chatTopic)
            chatTopic
        } else {
            group.getChatTopicDisplayNameListHelper(true, 3) ?: ""
        }
    }

    /**
     * Order matters: loading is posted first, then the name is checked for duplicates before any
     * change is sent. When convertGroupToChannel returns true nothing is posted here, because the
     * outcome arrives through onGroupAction.
     */
    fun convertToChannelWithName(name: String) {
        viewModelScope.launch {
            LiveDataPoster.postLoading(resultLiveData)
            // check if group name exists
            val zoomMessenger = EmbeddedFileIntegrationMgrHolder.getZoomMessenger() ?: kotlin.run {
                LiveDataPoster.post(resultLiveData)
                return@launch
            }
            if (zoomMessenger.checkChannelNameExists(name)) {
                LiveDataPoster.post(
                    resultLiveData, R.string.zm_mm_create_same_group_name_error_59554.toString()
                )
                return@launch
            }

            if (!convertGroupToChannel(groupId, name)) {
                LiveDataPoster.post(resultLiveData, "10")
            }
        }
    }

    /*
        Convert a multiple choice group to channel, return true when success
    *  */
    private fun convertGroupToChannel(groupId: String, groupName: String): Boolean {
        // Blank id or name returns false before the messenger is touched; the caller then posts
        // its failure string.
        if (groupId.isBlank()) {
            return false
        }
        if (groupName.isBlank()) {
            return false
        }
        val zoomMessenger = EmbeddedFileIntegrationMgrHolder.getZoomMessenger()
            ?: return false

        // Looks up the stored field; the only caller passes that same field as groupId.
        val zoomGroup = zoomMessenger.getGroupById(this.groupId)
            ?: return false

        // Only when current group is multiple choice can enter this function
        val property = zoomGroup.groupProperty
            ?: return false

        // Copies the existing property, replaces name, description and classification, and clears
        // isMuc. A group whose property already has isMuc false is left alone and reported as
        // false.
        val channelProperty = if (property.isMuc) {
            property.toBuilder().setName(groupName)
                .setDesc(zoomGroup.groupDesc)
                .setClassificationID(zoomGroup.groupClassificationID)
                .setIsMuc(false).build()
        } else {
            return false
        }

        return zoomMessenger.modifyGroupProperty(this.groupId, channelProperty)
    }

    override fun onCleared() {
        ZoomMessengerUIListenerMgr.getInstance().removeListener(mZoomMessengerUIListener)
        super.onCleared()
    }
}
