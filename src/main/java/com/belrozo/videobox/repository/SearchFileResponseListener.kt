/*
 * Waits on IMCallbackUI for the search-file response with one request id and completes a suspended
 * search with it. When result is 0 and results are present, it resumes the continuation with them
 * and the stored timestamp; any nonzero result resumes it with an exception. In both cases the
 * listener unregisters itself first.
 */
package com.belrozo.videobox.repository

import com.belrozo.videobox.ptapp.IMCallbackUI
import com.belrozo.videobox.ptapp.IMProtos
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import us.zoom.core.helper.ZMLog

/**
 * The timestamp goes back unchanged beside the results; webSearchFile passes its seqNo here.
 */
class SearchFileResponseListener(
    private val requestId: String?,
    private val continuation: CancellableContinuation<Pair<IMProtos.FileFilterSearchResults, Long>>,
    private val timestamp: Long,
) : IMCallbackUI.SimpleIMCallbackUIListener() {

    override fun Indicate_SearchFileResponse(
        requestId: String?,
        result: Int,
        entriesResults: IMProtos.FileFilterSearchResults?,
    ) {
        ZMLog.d(
            "MMFileSearchRepository",
            "Indicate_SearchFileResponse return $requestId $result"
        )
        // Responses for other request ids, or with null results and a result of 0, are ignored
        // and the listener stays registered.
        if (requestId == this.requestId && (entriesResults != null || result != 0)) {
            IMCallbackUI.getInstance().removeListener(this)
            ZMLog.d("MMFileSearchRepository", "result is $result")
            if (result == 0 && entriesResults != null) {
                continuation.resume(Pair(entriesResults, timestamp))
            } else {
                continuation.resumeWithException(Exception("result is $result, expecting 0"))
            }
        }
    }

}
