/*
 * Builds file-search filter protos from UI filter settings and submits them to the search manager
 * obtained from EmbeddedFileIntegrationMgrHolder. webSearchFileOld fills the filter, starts the
 * request and returns only the request id, so the caller must match the later response itself.
 * webSearchFile builds a similar filter, then suspends until a SearchFileResponseListener
 * registered on IMCallbackUI gets the response for that id, or until the coroutine is cancelled,
 * which unregisters the listener. Both copy the tracker's event ids into the request and give up
 * when the search manager is absent.
 */
package com.belrozo.videobox.repository

import android.text.TextUtils
import com.belrozo.videobox.ptapp.IMCallbackUI
import com.belrozo.videobox.ptapp.IMProtos
import com.belrozo.videobox.ptapp.ZmPTApp
import com.belrozo.videobox.sip.server.SipMessageManager
import com.belrozo.videobox.view.mm.MMSearchFilterParams
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import us.zoom.core.helper.ZMLog
import us.zoom.proguard.EmbeddedFileIntegrationMgrHolder
import us.zoom.proguard.SearchEventTracker
import us.zoom.proguard.StringUtils2
import us.zoom.proguard.UserProfileHelper

/**
 * Keeps no state of its own; each call fetches the managers anew from
 * EmbeddedFileIntegrationMgrHolder, so calls need no particular order.
 */
class MMFileSearchRepository {

    companion object {
        private const val TAG = "MMFileSearchRepository"
        const val RESOURCE_TYPE_FILE = 0
        const val RESOURCE_TYPE_FOLDER = 1
        /**
         * Compared with the fileType argument of webSearchFile, where it selects channel type 1
         * ahead of every other channel choice.
         */
        const val FILE_TYPE_OTHER = 2
        const val DEFAULT_PAGE_SIZE = 40
    }

    /**
     * Returns the request id, or null when the search manager is missing, when a non-PBX search
     * has no messenger or own user, or when the id comes back blank. The results arrive later
     * through IMCallbackUI, keyed by this id.
     */
    @Suppress("LongMethod", "CyclomaticComplexMethod")
    fun webSearchFileOld(
        filter: String,
        sortType: Int,
        isOwnerMode: Boolean,
        searchFilterParams: MMSearchFilterParams,
        pageSize: Int,
        searchAfter: String = "",
        parentId: String? = null,
        channelTypes: List<Int>? = null,
    ): String? {
        ZMLog.d(
            TAG,
            "alex websearchold file " +
                    "request searchAfter ${searchAfter} " +
                    "parentId ${parentId} " +
                    "sort type is $sortType " +
                    "mIsOwnerMode $isOwnerMode " +
                    "searchFilterParams $searchFilterParams, " +
                    "page size $pageSize " +
                    "session id is ${searchFilterParams.searchInSelectedSessionId} " +
                    "${searchFilterParams.isIgnoreSelectedSession}"
        )

        // Starts from the params flag but is switched on below when either selected id carries a
        // PBX prefix, and the prefix is stripped so only the bare id goes into the filter. For
        // example, a session id "pbx_session#abc" becomes sessionId "abc" with isPbxOnly true.
        var isPbxOnly = searchFilterParams.isPbxOnly
        var sessionId =
            when {
                searchFilterParams.searchInSelectedSessionId == null -> null

                searchFilterParams.searchInSelectedSessionId!!.startsWith("pbx_session#") -> {
                    isPbxOnly = true
                    searchFilterParams.searchInSelectedSessionId!!.removePrefix("pbx_session#")
                }

                else -> searchFilterParams.searchInSelectedSessionId
            }

        var sentById: String? =
            when {
                searchFilterParams.sentBySelectedJid == null -> null

                searchFilterParams.sentBySelectedJid!!.startsWith("pbx_contact#") -> {
                    isPbxOnly = true
                    searchFilterParams.sentBySelectedJid!!.removePrefix("pbx_contact#")
                }

                else -> searchFilterParams.sentBySelectedJid
            }

        val searchMgr = EmbeddedFileIntegrationMgrHolder.getSearchMgr() ?: return null
        val zoomMessenger = EmbeddedFileIntegrationMgrHolder.getZoomMessenger()
        val myself = zoomMessenger?.myself

        // PBX-only searches may go on without a messenger because their session and sender ids
        // need no messenger lookup; every other search stops here.
        if (!isPbxOnly && (zoomMessenger == null || myself == null)) return null

        val builder = IMProtos.FileSearchFilter.newBuilder()
        builder.keyWord = filter
        builder.searchAfter = searchAfter
        builder.pageSize = pageSize
        // Resource type 0 is the value of RESOURCE_TYPE_FILE.
        builder.type = 1
        builder.resourceType = 0
        builder.sortType = sortType
        builder.fileType = searchFilterParams.fileType
        builder.startTime = searchFilterParams.startTime
        builder.endTime = searchFilterParams.endTime

        // The all-sessions and starred placeholder ids count as no selection, so they never narrow
        // by session; starred becomes the isStarred flag further down.
        val isSessionSelected =
            sessionId != null &&
                    sessionId!!.isNotBlank() &&
                    sessionId != "filter_selected_type_all_session_id" &&
                    sessionId != "filter_selected_type_starred_session_id"
        // The anyone placeholder likewise means no sender filter.
        val isSentBySelected = sentById != null && sentById!!.isNotBlank() &&
                sentById != "search_member_selected_type_anyone_jid"

        // Explicit channel types replace the computed set entirely; otherwise channel 0 is added
        // for non-PBX searches and channel 6 when SMS search is on and the conditions below hold.
        // If neither applies, the filter goes out with no channel type.
        if (channelTypes.isNullOrEmpty()) {
            if (!searchFilterParams.isPbxOnly && !isPbxOnly) {
                builder.addChannelType(0)
            }

            // sms search
            if (ZmPTApp.getInstance().commonApp.isSMSSearchEnabled) {
                // no session selected, sent by anyone or by myself
                val firstSmsFilterCond =
                    (!isSessionSelected && !isSentBySelected) || (!isSessionSelected && sentById == myself?.jid)

                // or a PBX-only search
                val secondSmsFilterCond = isPbxOnly

                // For example, with no session selected and sentById equal to the own jid, the
                // first condition holds and channel 6 is added; with a selected non-PBX session
                // both conditions fail and it is skipped.
                if (firstSmsFilterCond || secondSmsFilterCond) {
                    builder.addChannelType(6)
                }
            }
        } else {
            builder.addAllChannelType(channelTypes)
        }
        if (!parentId.isNullOrBlank()) {
            builder.parentId = parentId
        }

        // A group session narrows by sessionId, while a one-to-one session sets onlyP2P and uses
        // its id as the sender jid. An id the messenger cannot resolve adds no session constraint,
        // and PBX sessions skip the lookup and always use sessionId.
        if (isSessionSelected) {
            // get files from this session whatever the file's sender
            if (isPbxOnly) {
                builder.onlyP2P = false
                builder.sessionId = sessionId
            } else {
                val sessionById = zoomMessenger?.getSessionById(sessionId)
                if (sessionById != null) {
                    if (sessionById.isGroup) {
                        builder.onlyP2P = false
                        builder.sessionId = sessionId
                    } else {
                        builder.onlyP2P = true
                        builder.senderJid = sessionId
                    }
                }
            }
        }

        // Owner mode takes precedence over any selected sender.
        if (isOwnerMode) {
            // get files uploaded by myself
            builder.sendbyId = myself?.jid
        } else if (isSentBySelected) {
            // get files uploaded by {jid}
            if (zoomMessenger == null) {
                // without a messenger, a matching PBX jid is searched by the user profile's jid
                val sipMsgApi = SipMessageManager.getInstance().getMessageDataAPI()
                if (sipMsgApi != null && sipMsgApi.isSelfJid(sentById)) {
                    sentById = UserProfileHelper.getCurrentUserProfile()?.jid
                }
            }

            builder.sendbyId = sentById
        }

        // Uses the raw sessionId, so the starred placeholder sets isStarred even though
        // isSessionSelected excludes it.
        builder.isStarred =
            StringUtils2.isSameString(sessionId, "filter_selected_type_starred_session_id")

        builder.eventId = SearchEventTracker.getInstance().eventId
        builder.eventSessionId = SearchEventTracker.getInstance().eventSessionId
        // The search runs asynchronously, and a blank id means the request was not accepted.
        val requestId = searchMgr.searchFilesContent(builder.build())
        if (requestId.isNullOrBlank()) return null

        return requestId
    }

    /**
     * Suspends until the response for this request arrives and returns its results paired with
     * seqNo, which is passed through unchanged. Fails with an exception when a manager is missing,
     * when owner mode has no own user, when the request id is blank, or when the response reports
     * a nonzero result.
     */
    suspend fun webSearchFile(
        sortType: Int,
        isOwnerMode: Boolean,
        searchFilterParams: MMSearchFilterParams,
        isFolder: Boolean,  // false for files, true for folders
        pageSize: Int,
        searchAfter: String = "",
        sessionId: String?,
        parentId: String? = null,   // folder id is used get sub files and folders
        fileType: Int,
        isChannelSearch: Boolean = false,
        isDirectSearch: Boolean = false,
        seqNo: Long = 0L,
    ): Pair<IMProtos.FileFilterSearchResults, Long> = suspendCancellableCoroutine { continuation ->

        ZMLog.d(
            TAG,
            "alex websearch file " +
                    "request isFolder ${isFolder} " +
                    "searchAfter ${searchAfter} " +
                    "parentId ${parentId} " +
                    "sort type is $sortType " +
                    "mIsOwnerMode $isOwnerMode " +
                    "searchFilterParams $searchFilterParams, " +
                    "page size $pageSize " +
                    "session id is ${searchFilterParams.searchInSelectedSessionId} " +
                    "${searchFilterParams.isIgnoreSelectedSession}"
        )

        // Each early exit resumes with an exception and returns before any listener is added, so
        // nothing is left to unregister.
        val searchMgr = EmbeddedFileIntegrationMgrHolder.getSearchMgr()
        if (searchMgr == null) {
            continuation.resumeWithException(Exception("searchMgr is null"))
            return@suspendCancellableCoroutine
        }

        val zoomMessenger = EmbeddedFileIntegrationMgrHolder.getZoomMessenger()
        if (zoomMessenger == null) {
            continuation.resumeWithException(Exception("zoomMessenger is null"))
            return@suspendCancellableCoroutine
        }

        val builder = IMProtos.FileSearchFilter.newBuilder()
        if (isFolder) {
            builder.resourceType = 1
        } else {
            builder.resourceType = 0
        }

        if (!parentId.isNullOrBlank()) {
            builder.parentId = parentId
        }

        // Exactly one channel set is chosen, in this order: FILE_TYPE_OTHER, then channel search,
        // then direct search, then the default pair. For example, fileType 2 with isChannelSearch
        // true still yields only channel 1.
        if (fileType == FILE_TYPE_OTHER) {
            builder.addChannelType(1)
        } else if (isChannelSearch) {
            builder.addChannelType(3)
            builder.addChannelType(5)
        } else if (isDirectSearch) {
            builder.addChannelType(0)
        } else {
            builder.addChannelType(4)
            builder.addChannelType(2)
        }

        builder.searchAfter = searchAfter
        builder.pageSize = pageSize
        builder.type = 1
        builder.sortType = sortType
        // Maps the fileType argument onto the filter's file type: 1 becomes 2 and 2 becomes 7, and
        // any other value falls back to the filter params.
        builder.fileType = when (fileType) {
            1 -> 2
            2 -> 7
            else -> searchFilterParams.fileType
        }
        builder.startTime = searchFilterParams.startTime
        builder.endTime = searchFilterParams.endTime

        // The session comes from the sessionId argument, not the filter params, and no PBX prefix
        // is handled here.
        if (!TextUtils.isEmpty(sessionId) && !StringUtils2.isSameString(sessionId, "filter_selected_type_all_session_id") && !StringUtils2.isSameString(sessionId, "filter_selected_type_starred_session_id")) {
            val sessionById = zoomMessenger.getSessionById(sessionId)
            if (sessionById != null) {
                if (sessionById.isGroup) {
                    builder.onlyP2P = false
                    builder.sessionId = sessionId
                } else {
                    builder.onlyP2P = true
                    builder.senderJid = sessionId
                }
            }
        }

        // Owner mode needs the own user; without it the call fails rather than searching with no
        // sender.
        if (isOwnerMode) {
            val myself = zoomMessenger.myself
            if (myself == null) {
                continuation.resumeWithException(Exception("myself is null"))
                return@suspendCancellableCoroutine
            }
            builder.sendbyId = myself.jid
        } else if (!StringUtils2.isEmptyOrNull(searchFilterParams.sentBySelectedJid) && !StringUtils2.isSameString(
                searchFilterParams.sentBySelectedJid, "search_member_selected_type_anyone_jid"
            )
        ) {
            // get files uploaded by {jid}
            builder.sendbyId = searchFilterParams.sentBySelectedJid
        }

        builder.isStarred = StringUtils2.isSameString(sessionId, "filter_selected_type_starred_session_id")
        builder.eventId = SearchEventTracker.getInstance().eventId
        builder.eventSessionId = SearchEventTracker.getInstance().eventSessionId
        val requestId = searchMgr.searchFilesContent(builder.build())
        if (requestId.isNullOrBlank()) {
            continuation.resumeWithException(Exception("request failed"))
            return@suspendCancellableCoroutine
        }
        ZMLog.d(TAG, "running searchFilesContent and $requestId")
        // From here the listener owns the continuation: it removes itself and resumes once the
        // matching response comes in.
        val listener = SearchFileResponseListener(
            requestId,
            continuation,
            seqNo
        )

        IMCallbackUI.getInstance().addListener(listener)

        // Unregistering on cancellation keeps a late response from trying to resume a cancelled
        // continuation.
        continuation.invokeOnCancellation {
            ZMLog.e(TAG, "web search removing listener")
            IMCallbackUI.getInstance().removeListener(listener)
        }
    }

}
