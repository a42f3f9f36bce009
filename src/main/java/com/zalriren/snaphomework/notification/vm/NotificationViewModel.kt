/*
 * Gives the UI notification loading and read-marking. Storage work runs on the IO dispatcher in
 * viewModelScope, so it is cancelled when the view model is cleared. Loaded lists arrive through
 * mLogs, which the repository fills with postValue.
 */
package com.zalriren.snaphomework.notification.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalriren.snaphomework.notification.NotificationModel
import com.zalriren.snaphomework.preferences.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NotificationViewModel : ViewModel() {

    private var repository = NotificationRepository
    val mLogs = MutableLiveData<ArrayList<NotificationModel>>()

    internal fun callNotificationList(userInfo: UserInfo) {
        // The list is not returned; it arrives later through mLogs.
        NotificationRepository.instance!!.qaList(userInfo,mLogs)
    }

    internal suspend fun markAsRead(qa: NotificationModel,userInfo: UserInfo) {
        NotificationRepository.instance!!.markRead(qa,userInfo)
    }

    fun marksAllAsRead(qa: ArrayList<NotificationModel>,userInfo: UserInfo) {
        viewModelScope.launch(Dispatchers.IO) {

            for (item in qa){
                // The flag is set on the caller's own objects before each write, so in-memory
                // items match storage.
                item.isRead =true
                markAsRead(item,userInfo)
            }
            // The reload runs only after every item is written, so the posted list shows the new
            // read flags.
            this@NotificationViewModel.callNotificationList(userInfo)
        }
    }

    fun marksAsread(qa: NotificationModel, userInfo: UserInfo) {
        viewModelScope.launch(Dispatchers.IO) {
            markAsRead(qa,userInfo)
        }
    }

    fun notificationList(userInfo: UserInfo) {
        viewModelScope.launch(Dispatchers.IO) {
            this@NotificationViewModel.callNotificationList(userInfo)
        }
    }
}
