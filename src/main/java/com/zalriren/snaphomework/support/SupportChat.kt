/*
 * Fills in the visitor and department details for the support chat, maps a user's role ID to a
 * label, and registers or unregisters the chat visitor. Every chat call goes through the static
 * members of AppContextHolder, so the companion functions must run before the chat window opens to
 * affect what it shows. Register and unregister are skipped when AppContextHolder.isInitialized()
 * is false.
 */
package com.zalriren.snaphomework.support

import android.content.Context
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.utils.StudentParentMapping
import com.zoho.livechat.android.exception.InvalidVisitorIDException
import com.zoho.livechat.android.listeners.SalesIQListener
import app.drawable.AppContextHolder
import salesiq.ChatTrigger

class SupportChat {

    /**
     * Every callback is an empty override, so subclasses override only the events they care about.
     */
    open class MySalesIQListener : SalesIQListener {
        override fun handleTrigger(triggerName: String?, trigger: ChatTrigger?) {

        }
        override fun handleOperatorsOnline() {

        }

        override fun handleOperatorsOffline() {

        }

        override fun handleSupportOpen() {

        }

        override fun handleSupportClose() {

        }

        override fun handleIPBlock() {

        }

    }


    /**
     * Returns the role label by checking roleID in a fixed order. For example, roleID 2 with
     * schoolID 17 gives "- Principal - 17", and an unlisted ID such as 7 gives "-Open User".
     */
    fun getRoleByType(userInfo: UserInfo): String {
        var role: String = ""
        if (userInfo.roleID == 4) {
            role = "Parent"
        } else if (userInfo.roleID == 9) {
            role = "- Coordinator - " + userInfo.schoolID
        } else if (userInfo.roleID == 2) {
            role = "- Principal - " + userInfo.schoolID
        } else if (userInfo.roleID == 5) {
            // The student label uses the school_id of the first mapped child, or "N/A" when the
            // mapping has no children.
            role = "Student - " + if (StudentParentMapping.getInstance(
                    userInfo
                ).children.size > 0
            ) StudentParentMapping.getInstance(userInfo).children[0].school_id else "N/A"
        } else if (userInfo.roleID == 3) {
            role = "- Teacher - " + userInfo.schoolID
        } else if (userInfo.roleID == 3) {
            role = "- Educator"
        } else {
            role = "-Open User"
        }
        return role

    }

    companion object {
        @JvmStatic
        fun salesIqChatDetails(activity: BaseActivity) {
            AppContextHolder.VisitorInfo.setName(activity.userInfo.userName)
            // An email of three characters or fewer is replaced by the phone number plus a fixed
            // domain suffix, so a blank email still gives a non-empty value.
            AppContextHolder.VisitorInfo.setEmail(
                    if (activity.userInfo.email.length > 3) activity.userInfo.email else activity.userInfo.phoneNumber + "@mail.example"
            );
            AppContextHolder.VisitorInfo.setMessage("Hi")
            AppContextHolder.DepartmentSelection.setTitle(
                    activity.getString(
                        R.string.snap_support
                    )
            )

        }

        @JvmStatic
        fun openSalesIqChat(activity: BaseActivity) {

            AppContextHolder.VisitorInfo.setName(activity.userInfo.userName)
            AppContextHolder.VisitorInfo.setEmail(
                    if (activity.userInfo.email.length > 3) activity.userInfo.email else activity.userInfo.phoneNumber + "@mail.example"
            );
            AppContextHolder.VisitorInfo.setMessage("Hi")
            AppContextHolder.DepartmentSelection.setTitle(
                    activity.getString(
                        R.string.snap_support
                    )
            )
            AppContextHolder.DepartmentSelection.open(activity)
        }

        @JvmStatic
        fun unregisterVisitor(context: Context?) {
            // A null context or an uninitialized holder makes this a no-op.
            if (context != null && AppContextHolder.isInitialized()) {
                AppContextHolder.unregisterVisitor(
                        context
                )
            }

        }

        @JvmStatic
        @Throws(InvalidVisitorIDException::class)
        fun registerVisitor(visitorId: String) {
            if (AppContextHolder.isInitialized()) {
                AppContextHolder.registerVisitor(visitorId)
            }

        }
    }
}
