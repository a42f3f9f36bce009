/*
 * Persists incoming notification payloads to a per-user Paper book in the background. doWork reads
 * the string map queued by NotificationReceiver, saves chat messages that have not ended, and then
 * saves other typed notifications once a user and role are set. Failures are printed and the work
 * still reports success.
 */
package com.zalriren.snaphomework.notification

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.zalriren.snaphomework.SnapApplication
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.utils.PaperUtils
import io.paperdb.Paper
import java.util.HashMap

class SaveNotificationWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    override fun doWork(): Result {
        try {
            val json = HashMap<String, String>()
            for (s in inputData.keyValueMap.keys) {
                json[s] = inputData.keyValueMap[s] as String
            }
            val userInfo = UserInfo.getInstance(SnapApplication.getContext())

            // Payloads whose "data" contains "zd.chat.msg" but not "zd.chat.end" are written
            // before the user/role check.
            if (json["data"] != null) {
                if (json["data"]!!.contains("zd.chat.msg") || json["data"]!!.contains("zd.chat.end")) {
                    if (!json["data"]!!.contains("zd.chat.end"))
                        writeIntoPaperDb(userInfo, json)
                }
            }

            if (userInfo.userID == 0 || userInfo.roleID == 0) return Result.success()
            val type = json["type"] ?: return Result.success()

            // Types 12 and 66 are not stored, and a non-numeric type throws and ends in the catch.
            if (type.toInt() != 12 &&
                json["type"]!!.toInt() != 66
            ) writeIntoPaperDb(userInfo, json)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Returning success in every path means WorkManager never retries this work.
        return Result.success()
    }

    private fun writeIntoPaperDb(
        userInfo: UserInfo,
        json: HashMap<String, String>
    ) {
        if (userInfo.userID == 0) return
        val modal = NotificationModel()
        modal.jsonObject = json
        modal.timeStamp = "${System.currentTimeMillis()}"
        // The key and timeStamp come from separate clock reads, and two writes in the same
        // millisecond replace each other.
        Paper.book(PaperUtils.notification(userInfo.userID))
            .write("${System.currentTimeMillis()}", modal)
    }
}
