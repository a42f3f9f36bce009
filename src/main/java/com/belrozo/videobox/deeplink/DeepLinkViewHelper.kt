/*
 * Gathers deep-link helpers for chat: checks that decide whether a message or channel can be
 * linked, builders for tip items with an optional new-feature badge, and link creation that copies
 * the result to the clipboard. All state lives in the companion object. initialize stores one
 * DeepLinkEventSource and starts four collectors, each on its own main-thread scope. They turn
 * private-channel request, approve, decline and member-added events into chat notifications, and
 * post a GroupNotifyEvent when one is added. release clears the stored source so that a later
 * initialize can run again. makeDeepLink registers a one-shot listener before asking the manager
 * for a link, and that listener reports the outcome by toast.
 */
package com.belrozo.videobox.deeplink

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.annotation.StringRes
import com.belrozo.videobox.ptapp.DeepLinkV2ManagerUI
import com.belrozo.videobox.ptapp.IMProtos
import com.belrozo.videobox.view.mm.MMChatsListView
import com.belrozo.videobox.view.mm.MMMessageItem
import com.belrozo.videobox.view.mm.MMZoomGroup
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import org.greenrobot.eventbus.EventBus
import us.zoom.proguard.ChatInfoRepository
import us.zoom.proguard.ChatSessionInfo
import us.zoom.proguard.ChatSettingsUtil
import us.zoom.proguard.ChatTipItem
import us.zoom.proguard.DeepLinkEventSource
import us.zoom.proguard.DeepLinkPreviewConfig
import us.zoom.proguard.DisplayUtil
import us.zoom.proguard.EmbeddedFileIntegrationMgrHolder
import us.zoom.proguard.FeatureBadge
import us.zoom.proguard.GroupNotifyEvent
import us.zoom.proguard.StringUtils2
import us.zoom.proguard.ToastUtil
import us.zoom.videomeetings.R

/**
 * Common used function of Deep Link
 */
class DeepLinkViewHelper {

    companion object {

        /**
         * TAG_MESSAGE and TAG_CHANNEL become the ClipData label in MakeLinkListener, chosen by
         * whether a message id came back with the link.
         */
        const val TAG_MESSAGE = "DeepLink_Message"
        const val TAG_CHANNEL = "DeepLink_Channel"
        const val TAG_CHAT = "DeepLink_Chat"

        /**
         * Appended to tip text inside the new-user window; the FeatureBadge built in buildTip and
         * buildListTip carries this same string as its tag, tying the icon to the marker in the
         * text.
         */
        private const val NEW_FEATURE_TAG = ",[new-feature]"

        /**
         * One scope per event flow, all on the main dispatcher; the SupervisorJob keeps a failing
         * child from cancelling its scope.
         */
        private val approveScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
        private val requestScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
        private val declineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
        private val addedScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

        /**
         * Non-null once initialize has run, and serves as the guard that makes repeated initialize
         * calls return early until release sets it back to null.
         */
        private var repository: DeepLinkEventSource? = null

        /**
         * check user deep link setting
         */
        fun canShowDeepLink(message: MMMessageItem?, buddyId: String?, userId: String?,
                            removed: Boolean?, isPrivateChannelDeepLinkOn: Boolean?): Boolean {
            // Checks run in order and the first failing one returns false: null message, removed
            // exactly true, global setting off, message excluded, no messenger, user blocked,
            // private-channel flag not exactly true (null counts as off), no deep-link manager.
            // Only when all pass does the manager decide from the message's session id, message id
            // and server time.
            if (message == null) {
                return false
            }
            if (removed == true) {
                return false
            }
            if (!ChatSettingsUtil.isDeepLinkEnabled()) {
                return false
            }
            if (message.isDeepLinkExcluded()) {
                return false
            }
            val impl = EmbeddedFileIntegrationMgrHolder.getZoomMessenger() ?: return false
            if (impl.blockUserIsBlocked(userId)) {
                return false
            }
            if (isPrivateChannelDeepLinkOn != true) {
                return false
            }
            val deepLinkImpl = impl.deepLinkManager ?: return false
            return deepLinkImpl.isLinkingEnable(message.sessionId, message.messageId, message.serverSideTime)
        }

        /**
         * Returns null if the string id, context or model is missing. Outside the new-user window
         * the plain string is used; inside it the text gains NEW_FEATURE_TAG, so "Copy link"
         * becomes "Copy link ,[new-feature]", and a badge is attached.
         */
        fun buildTip(@StringRes strReId: Int?, context: Activity?, model: DeepLinkViewModel?): ChatTipItem? {
            if (strReId == null) {
                return null
            }
            val str = context?.getString(strReId) ?: return null
            if (model == null) {
                return null
            }
            return if (!model.isWithinNewUserWindow()) {
                ChatTipItem(str, 3)
            } else {
                val featureBadgeList = mutableListOf<FeatureBadge>()
                val resID = R.drawable.zm_ic_new_feature
                // Badge width and height come from dimension resources passed through
                // DisplayUtil.convertSize with the activity as context.
                val w = DisplayUtil.convertSize(context, context.resources.getDimension(R.dimen.zm_new_feature_icon_witdh))
                val h = DisplayUtil.convertSize(context, context.resources.getDimension(R.dimen.zm_new_feature_icon_height))
                featureBadgeList.add(FeatureBadge(NEW_FEATURE_TAG, resID, w, h))
                val formatted = String.format("%s %s", str, NEW_FEATURE_TAG)
                ChatTipItem(formatted, 3, featureBadgeList)
            }
        }

        fun isChannelDeepLinkable(sessionInfo: ChatSessionInfo?): Boolean {
            // Only an explicit false from isLinkingEnable rejects here; a missing deep-link
            // manager lets the check continue. An empty message id and zero time are passed, so
            // only the session id is given.
            sessionInfo ?: return false
            // check the linking setting, then whether the group is E2E
            val impl = EmbeddedFileIntegrationMgrHolder.getZoomMessenger() ?: return false
            if (impl.deepLinkManager?.isLinkingEnable(sessionInfo.getSessionId(), "", 0L) == false) {
                return false
            }
            // Non-group sessions, groups the messenger cannot find, and E2E groups all end in
            // false; only a found, non-E2E group returns true.
            if (sessionInfo.isGroup()) {
                // is groupchat
                val zoomGroup = impl.getGroupById(sessionInfo.getSessionId())?.let { MMZoomGroup.initWithZoomGroup(it) }
                if (zoomGroup != null && !zoomGroup.isE2E) {
                    return true
                }
            }
            return false
        }

        fun isDeepLinkPreviewSupported(repository: DeepLinkPreviewConfig): Boolean {
            return repository.isSupportDeepLinkPreview
        }

        /**
         * Null input, a missing messenger or a missing manager all yield false; otherwise the
         * manager's own link check decides.
         */
        fun isZoomDeepLink(deepLink: String?): Boolean {
            if (deepLink == null) {
                return false
            }
            return EmbeddedFileIntegrationMgrHolder.getZoomMessenger()?.deepLinkManager?.isZoomLink(deepLink) ?: false
        }

        /**
         * Builds a group session from the group's id, in the form isChannelDeepLinkable accepts; a
         * null group gives null.
         */
        fun createSessionInfo(group: MMZoomGroup?): ChatSessionInfo? {
            group ?: return null
            return ChatSessionInfo().apply {
                setSessionId(group.getGroupId())
                setGroup(true)
            }
        }

        /**
         * Same rules and badge handling as buildTip, but produces an MMChatsListView.TipItem for
         * the chats list, with its own type code, instead of a ChatTipItem.
         */
        fun buildListTip(@StringRes strReId: Int?, context: Activity?, model: DeepLinkViewModel?): MMChatsListView.TipItem? {
            if (strReId == null) {
                return null
            }
            val str = context?.getString(strReId) ?: return null
            if (model == null) {
                return null
            }
            return if (!model.isWithinNewUserWindow()) {
                MMChatsListView.TipItem(str, 8)
            } else {
                val featureBadgeList = mutableListOf<FeatureBadge>()
                val resID = R.drawable.zm_ic_new_feature
                val w = DisplayUtil.convertSize(context, context.resources.getDimension(R.dimen.zm_new_feature_icon_witdh))
                val h = DisplayUtil.convertSize(context, context.resources.getDimension(R.dimen.zm_new_feature_icon_height))
                featureBadgeList.add(FeatureBadge(NEW_FEATURE_TAG, resID, w, h))
                val formatted = String.format("%s %s", str, NEW_FEATURE_TAG)
                MMChatsListView.TipItem(formatted, 8, featureBadgeList)
            }
        }

        /**
         * Returns quietly if context, type or the manager is missing. The listener is added before
         * makeLink so that it is already registered when the callback comes. It holds the context
         * weakly, so a pending request does not keep the context alive.
         */
        fun makeDeepLink(context: Context?, type: String?, groupId: String?, messageId: Long) {
            if (context == null || type == null) {
                return
            }
            val deepLinkImpl = EmbeddedFileIntegrationMgrHolder.getZoomMessenger()?.deepLinkManager ?: return
            DeepLinkV2ManagerUI.getInstance().addListener(MakeLinkListener(WeakReference(context)))
            //makeLink
            deepLinkImpl.makeLink(type, groupId, messageId)
        }

        /**
         * Only the first call takes effect while a source is stored. The parameter shadows the
         * companion field, hence the Companion prefix. init runs before the four flows are
         * collected. The chat-info repository and context are held weakly. If the repository is
         * gone when an event arrives, no notification is added and no event is posted; if the
         * context is gone, the text falls back to a default.
         */
        fun initialize(context: Context?, repository: DeepLinkEventSource, chatInfoRepository: ChatInfoRepository) {
            if (Companion.repository != null) {
                return
            }
            Companion.repository = repository
            val chatInfoRepositoryRef = WeakReference(chatInfoRepository)
            val contextRef = WeakReference<Context>(context)
            Companion.repository?.init()
            requestScope.launch {
                repository.requestFlow().collect(PrivateChannelRequestCollector(chatInfoRepositoryRef, contextRef))
            }
            approveScope.launch {
                repository.approveFlow().collect(ApproveRequestCollector(chatInfoRepositoryRef, contextRef))
            }
            declineScope.launch {
                repository.declineFlow().collect(DeclineRequestCollector(chatInfoRepositoryRef, contextRef))
            }
            addedScope.launch {
                repository.memberAddedFlow().collect(MemberAddedCollector(chatInfoRepositoryRef, contextRef))
            }
        }

        /**
         * Releases and forgets the source, which lets initialize run again.
         */
        fun release() {
            repository?.release()
            repository = null
        }

        /**
         * Each emitted value is cast to GroupCallBackInfo and turned into a notification credited
         * to the action owner's jid. tm is multiplied by 1000 before storing, so tm 5 becomes
         * 5000, while tmServerside and prevMsgtime pass through unchanged. GroupNotifyEvent is
         * posted only when the repository returns true; a cleared repository or a false result
         * posts nothing.
         */
        private class PrivateChannelRequestCollector(private val chatInfoRepositoryRef: WeakReference<ChatInfoRepository>,
                                                     private val contextRef: WeakReference<Context>) : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                val info = value as IMProtos.GroupCallBackInfo
                val done = chatInfoRepositoryRef.get()?.addNotification(
                    29,
                    info.groupID,
                    info.msgID,
                    info.actionOwner.jid,
                    info.tm * 1000L,
                    info.tmServerside,
                    info.prevMsgtime,
                    contextRef.get()?.getString(R.string.zm_deeplink_private_channel_request_message_380105) ?: "You received a request from this user to join this channel")
                if (done == true) {
                    EventBus.getDefault().post(GroupNotifyEvent(info.groupID, info.msgID))
                }
            }
        }

        /**
         * Works like PrivateChannelRequestCollector, but calls addReplyNotification with its own
         * type code and the approval text.
         */
        private class ApproveRequestCollector(private val chatInfoRepositoryRef: WeakReference<ChatInfoRepository>,
                                              private val contextRef: WeakReference<Context>) : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                val info = value as IMProtos.GroupCallBackInfo
                val done = chatInfoRepositoryRef.get()?.addReplyNotification(
                    30,
                    info.groupID,
                    info.msgID,
                    info.actionOwner.jid,
                    info.tm * 1000L,
                    info.tmServerside,
                    info.prevMsgtime,
                    contextRef.get()?.getString(R.string.zm_deeplink_private_channel_approve_message_380105) ?: "You approved this user\\'s request to join channel")
                if (done == true) {
                    EventBus.getDefault().post(GroupNotifyEvent(info.groupID, info.msgID))
                }
            }
        }

        /**
         * Works like ApproveRequestCollector, with its own type code and the decline text.
         */
        private class DeclineRequestCollector(private val chatInfoRepositoryRef: WeakReference<ChatInfoRepository>,
                                              private val contextRef: WeakReference<Context>) : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                val info = value as IMProtos.GroupCallBackInfo
                val done = chatInfoRepositoryRef.get()?.addReplyNotification(
                    31,
                    info.groupID,
                    info.msgID,
                    info.actionOwner.jid,
                    info.tm * 1000L,
                    info.tmServerside,
                    info.prevMsgtime,
                    contextRef.get()?.getString(R.string.zm_deeplink_private_channel_decline_message_380105) ?: "You declined this user\\'s request to join channel")
                if (done == true) {
                    EventBus.getDefault().post(GroupNotifyEvent(info.groupID, info.msgID))
                }
            }
        }

        /**
         * Credits the notification to the first entry in buddiesList rather than the action owner.
         * An empty list gives an empty jid, and the fallback text when the context is gone is
         * empty as well.
         */
        private class MemberAddedCollector(private val chatInfoRepositoryRef: WeakReference<ChatInfoRepository>,
                                           private val contextRef: WeakReference<Context>) : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                val info = value as IMProtos.GroupCallBackInfo
                val jid = info.buddiesList.firstOrNull()?.jid ?: ""
                val done = chatInfoRepositoryRef.get()?.addNotification(
                    32,
                    info.groupID,
                    info.msgID,
                    jid,
                    info.tm * 1000L,
                    info.tmServerside,
                    info.prevMsgtime,
                    contextRef.get()?.getString(R.string.zm_deeplink_private_channel_added_message_380105) ?: ""
                )
                if (done == true) {
                    EventBus.getDefault().post(GroupNotifyEvent(info.groupID, info.msgID))
                }
            }
        }

        /**
         * Removes itself on the first callback it receives, whatever the session, so each
         * registration handles exactly one result.
         */
        private class MakeLinkListener(private val contextRef: WeakReference<Context>) :
            DeepLinkV2ManagerUI.DeepLinkV2ManagerUIListener() {
            override fun onMakeLinkCallback(sessionId: String?, messageId: String?,
                                            link: String?, error: Int) {
                DeepLinkV2ManagerUI.getInstance().removeListener(this)
                val context = contextRef.get() ?: return
                // Any non-zero error shows a retry toast and copies nothing.
                if (error != 0) {
                    ToastUtil.show(context.getString(R.string.zm_msg_please_try_again_314715), Toast.LENGTH_LONG)
                    return
                }
                // Exceptions raised while reaching the clipboard or building the clip are
                // swallowed, so the copied toast appears only after setPrimaryClip returns.
                try {
                    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // A null or empty messageId marks a channel link and labels the clip
                    // TAG_CHANNEL; any other value gives TAG_MESSAGE.
                    val clip = ClipData.newRawUri(when {
                        StringUtils2.isEmptyOrNull(messageId) -> TAG_CHANNEL
                        else -> TAG_MESSAGE
                    }, Uri.parse(link))
                    clipboard.setPrimaryClip(clip)
                    ToastUtil.show(context.getString(R.string.zm_msg_link_copied_314715), Toast.LENGTH_LONG)
                } catch (ce: Exception) {
                    // do nothing
                }
            }
        }
    }
}
