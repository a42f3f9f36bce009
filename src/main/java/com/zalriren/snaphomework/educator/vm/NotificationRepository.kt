/*
 * Loads a user's stored notifications from a per-user Paper book, drops duplicates and publishes
 * the result through LiveData, all from one shared instance. qaList reads every key in descending
 * order, removes entries that fail to read, then passes the list to checkDuplicate. checkDuplicate
 * deletes repeated entries from the book as it filters. markRead and deleteDuplicate write or
 * delete single keys in that same book.
 */
package com.zalriren.snaphomework.educator.vm

import androidx.lifecycle.MutableLiveData
import com.zalriren.snaphomework.notification.NotificationModel
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.utils.PaperUtils
import com.zalriren.snaphomework.utils.TimeUtils
import io.paperdb.Paper
import io.paperdb.PaperDbException
import java.util.Collections

class NotificationRepository
/**
 * Don't let anyone else instantiate this class
 */
private constructor() {

    // Throws if an instance already exists, so a second instance cannot be built once the instance
    // getter has created one.
    init {
        if (notificationRepository != null) {
            throw RuntimeException("Use getInstance() method to get the single instance of this class.")
        }
    }

    // Keeps the first item of each group that shares the same TimeUtils.getDateFromTimeStamp
    // value, sub_title and type, and deletes each later one from storage. With the descending
    // order from qaList, the kept item is the one with the greatest key. Items lacking sub_title
    // or type are never treated as duplicates.
    private fun checkDuplicate(incomingLiveData: ArrayList<NotificationModel>, activeUser: UserInfo): ArrayList<NotificationModel> {
        val list: ArrayList<NotificationModel> = ArrayList<NotificationModel>()
        for (item1 in incomingLiveData) {
            var isDeleted = false
            for (item2 in list) {
                if (TimeUtils.getDateFromTimeStamp(item1.timeStamp).equals(
                                TimeUtils.getDateFromTimeStamp(item2.timeStamp))) {
                    if (item2.jsonObject.containsKey("sub_title") &&
                            item1.jsonObject.containsKey("sub_title") &&
                            item2.jsonObject.get("sub_title").equals(item1.jsonObject.get("sub_title"))) {
                        if (item2.jsonObject.containsKey("type") && item1.jsonObject.containsKey("type") &&
                                item2.jsonObject["type"]!!.toInt() == item1.jsonObject["type"]!!.toInt()) {
                            isDeleted = true
                            deleteDuplicate(key = item1.key, userInfo = activeUser)
                        }
                    }
                }
            }
            if (!isDeleted)
                list.add(item1)
        }
        return list
    }

    private fun removeDuplicate(keysList: List<String>, activeUser: UserInfo): ArrayList<String> {
        val setItems = HashSet<String>()
        val arrKeys = ArrayList<String>()
        for (question in keysList) {
            if (!setItems.contains(question)) {
                arrKeys.add(question)
                setItems.add(question)
            } else {
                deleteDuplicate(question, activeUser)
            }
        }
        return arrKeys
    }

    fun deleteDuplicate(key: String, userInfo: UserInfo) {
        Paper.book(PaperUtils.notification(userInfo.userID)).delete(key)
    }

    // Overwrites the stored entry under the item's key with the item as passed in.
    suspend fun markRead(item: NotificationModel, user: UserInfo) {
        Paper.book(PaperUtils.notification(user.userID)).write(item.key, item)
    }

    fun qaList(activeUser: UserInfo, mResult: MutableLiveData<ArrayList<NotificationModel>>) {
        try {

            val keysList = Paper.book(PaperUtils.notification(activeUser.userID)).allKeys

            // Keys sort as strings in descending order, so "9" comes before "10".
            Collections.sort(keysList, Collections.reverseOrder())

            val arrChapterResponse: ArrayList<NotificationModel> = ArrayList<NotificationModel>()

            for (i in keysList) {
                try {
                    val p: NotificationModel = Paper.book(PaperUtils.notification(activeUser.userID)).read<NotificationModel>(i)
                    p.key = i
                    arrChapterResponse.add(p)
                } catch (e: PaperDbException) {
                    // An entry that cannot be read is removed from the book and left out of the
                    // result.
                    Paper.book(PaperUtils.notification(activeUser.userID)).delete(i)
                }
            }

            // postValue lets this run off the main thread; on any other exception the LiveData
            // keeps its previous value.
            mResult.postValue(checkDuplicate(arrChapterResponse, activeUser))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {

        @Volatile
        private var notificationRepository: NotificationRepository? = null

        /**
         * Uses double-checked locking: the volatile field makes an instance created inside the
         * lock visible to threads that skip the lock.
         */
        @JvmStatic
        val instance: NotificationRepository?
            get() {
                if (notificationRepository == null) {
                    synchronized(NotificationRepository::class.java) {
                        if (notificationRepository == null) {
                            notificationRepository = NotificationRepository()
                        }
                    }
                }
                return notificationRepository
            }
    }
}
