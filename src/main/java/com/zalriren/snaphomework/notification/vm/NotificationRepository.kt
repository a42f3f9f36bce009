/*
 * Stores each user's notifications in a Paper book named from the user ID and loads them for
 * display. qaList reads every key and sorts the keys in descending string order. It reads each
 * entry and deletes any entry that fails to deserialize. checkDuplicate then drops repeats,
 * deleting them from storage, and the result is posted to the caller's LiveData. markRead
 * overwrites one stored entry. Callers reach the single shared instance through the companion's
 * instance property.
 */
package com.zalriren.snaphomework.notification.vm

import androidx.lifecycle.MutableLiveData
import com.zalriren.snaphomework.notification.NotificationModel
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.utils.PaperUtils
import com.zalriren.snaphomework.utils.TimeUtils
import io.paperdb.Paper
import io.paperdb.PaperDbException
import java.util.Collections

class NotificationRepository private constructor() {

    init {
        // Once the single instance exists, any further construction, for example by reflection,
        // fails here. The first construction passes because the field is still null at that point.
        if (notificationRepository != null) {
            throw RuntimeException("Use getInstance() method to get the single instance of this class.")
        }
    }

    suspend fun markRead(qa: NotificationModel, userInfo: UserInfo) {
            // Overwrites the entry stored under the model's key, so a changed isRead flag is kept
            // for the next load.
            Paper.book(PaperUtils.notification(userInfo.userID)).write(qa.key, qa)
        }

    fun qaList(userInfo: UserInfo, mResult:  MutableLiveData<ArrayList<NotificationModel>>) {
        try {
            var list = Paper.book(PaperUtils.notification(userInfo.userID)).allKeys
            // Keys are strings, so the order is descending lexicographic: key "9" comes before key
            // "10".
            Collections.sort(list, Collections.reverseOrder())
            var arrayList = ArrayList<NotificationModel>()
            for (item in list) {
                try {
                    val qa =
                        Paper.book(PaperUtils.notification(userInfo.userID))
                            .read<NotificationModel>(item)
                    // Stores the storage key on the model so that later writes and deletes hit the
                    // same entry.
                    qa?.key = item
                    if (qa != null)
                        arrayList.add(qa)
                } catch (ex: PaperDbException) {
                    // Removing an unreadable entry keeps it from failing again on every later
                    // load.
                    Paper.book(PaperUtils.notification(userInfo.userID)).delete(item)
                }
            }
            // postValue lets this run off the main thread and still deliver the list to observers.
            mResult.postValue(arrayList?.let { checkDuplicate(it, userInfo) })
        } catch (e: Exception) {
            // On any failure the LiveData keeps its previous value.
            e.printStackTrace()
        }
    }


    /**
     * Keeps the first notification of each day, sub title and type; later repeats are deleted from storage
     */
    private fun checkDuplicate(qa: ArrayList<NotificationModel>,userInfo:
    UserInfo): ArrayList<NotificationModel> {

        var isAdded = false
        var l = ArrayList<NotificationModel>()
        for (item in qa) {
            isAdded = false
            for (i in l) {
                // Example: a kept item with sub_title "Math homework due" and a later item
                // "homework" on the same date, both with type "2", makes the later item a
                // duplicate. The check is one-way: the kept item's sub_title must contain the
                // later one's.
                if (TimeUtils.getDateFromTimeStamp(item.timeStamp).equals(
                        TimeUtils.getDateFromTimeStamp(
                            i.timeStamp
                        )
                    ) && i.jsonObject.containsKey("sub_title") && item.jsonObject.containsKey("sub_title")&&
                    (i.jsonObject["sub_title"]!!.contains(item.jsonObject["sub_title"]!!))&&
                    i.jsonObject.containsKey("type") && item.jsonObject.containsKey("type")) {
                        val key =
                            i.jsonObject["type"]!!.toIntOrNull()
                        val key2 =
                            item.jsonObject["type"]!!.toIntOrNull()
                            // Both types must parse as integers and be equal, so a non-numeric
                            // type never marks an item as a duplicate.
                            if (key != null && key == key2) {
                        deleteDuplicate(item.key,userInfo)
                        isAdded = true

                    }
                }
            }
            if (!isAdded) {
                l.add(item)
            }
        }
     return l
    }

    private fun removeDuplicate(k: List<String>, userInfo:
              UserInfo): ArrayList<String> {

        var set = HashSet<String>()
        var list = ArrayList<String>()
        for (item in k) {
            if (!set.contains(item)) {
                list.add(item)
                set.add(item)
            } else{
                deleteDuplicate(item,userInfo)
            }
        }
     return list
    }


    private fun deleteDuplicate(key: String, userInfo: UserInfo) {
        Paper.book(PaperUtils.notification(userInfo.userID)).delete(key )
    }


    companion object {
        @Volatile
        private var notificationRepository: NotificationRepository? = null

        @JvmStatic
        val instance: NotificationRepository?
            get() {
                // Double-checked locking: the @Volatile field lets the first check skip the lock
                // once the instance is set, and the second check stops two threads from both
                // creating one.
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
