/*
 * Keeps the file list for one chat session in step with search results and live messenger events,
 * and turns it into grouped rows for a list adapter. Paged searches run through searchWithFilter,
 * and their results go into the repository. The repository's folder and file lists feed a
 * MediatorLiveData chain: folder and file lists become itemsLiveData, and itemsLiveData plus the
 * loading-more flag become results. Messenger and storage callbacks refresh, add or remove single
 * entries through the same repository, so the list updates in place. Paging state (searchAfter,
 * hasMoreFresh, hasMoreOlder, requestIds) is reset on every fresh reload, and replies to requests
 * sent before the reset are dropped.
 */
package com.belrozo.videobox.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.belrozo.videobox.model.ZmFolder
import com.belrozo.videobox.ptapp.EmbeddedFileIntegrationUICallback
import com.belrozo.videobox.ptapp.IMProtos
import com.belrozo.videobox.ptapp.IZoomMessengerUIListener
import com.belrozo.videobox.ptapp.PTAppProtos
import com.belrozo.videobox.ptapp.SearchContentResultSortType
import com.belrozo.videobox.ptapp.SimpleZoomMessengerUIListener
import com.belrozo.videobox.ptapp.ZoomMessengerUIListenerMgr
import com.belrozo.videobox.repository.FilesContentRepository
import com.belrozo.videobox.repository.MMFileSearchRepository
import com.belrozo.videobox.view.mm.MMSearchFilterParams
import com.belrozo.videobox.view.mm.MMZoomFile
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import us.zoom.core.helper.ZMLog
import us.zoom.proguard.ChatSettingsUtil
import us.zoom.proguard.EmbeddedFileIntegrationMgrHolder
import us.zoom.proguard.FileStorageAdapter
import us.zoom.proguard.FileStorageItem
import us.zoom.proguard.LoadResult
import us.zoom.proguard.LocaleHelper
import us.zoom.proguard.MessengerSessionUtils
import us.zoom.proguard.StringUtils2
import us.zoom.proguard.exhaustive

/**
 * All LiveData in this class is written with setValue from main-thread paths and with postValue
 * from coroutine or callback paths.
 */
class MMSessionFilesViewModel : MMFileStorageViewModel() {

    companion object {
        private const val TAG = "MMSessionFilesViewModel"
    }

    /**
     * Times of searches still in flight. resetListState clears it, so a reply whose id is missing
     * belongs to a request made before the latest fresh reload.
     */
    private val requestIds = HashSet<Long>()
    private val filesRepository : FilesContentRepository = FilesContentRepository()

    val results: LiveData<LoadResult<List<FileStorageAdapter.ListData.Item>>>
        get() = resultsLiveData
    /**
     * Final adapter rows. Only combineItems writes success values and only searchWithFilter writes
     * errors.
     */
    private val resultsLiveData = MediatorLiveData<LoadResult<List<FileStorageAdapter.ListData.Item>>>()
    /**
     * Folders first, then files, rebuilt by buildItems whenever either source list changes.
     */
    private val itemsLiveData = MediatorLiveData<List<FileStorageItem>>()
    private val refreshingLiveData = MutableLiveData<Boolean>()
    /**
     * True while either refreshingLiveData or the inherited loadingLiveData is true.
     */
    private val combinedStateLiveData = MediatorLiveData<Boolean>()
    /**
     * Read by combineItems every time rows are rebuilt, so a new sort changes the grouping on the
     * next emission.
     */
    private val sortTypeFlow: MutableStateFlow<SearchContentResultSortType> = MutableStateFlow(SearchContentResultSortType.MOST_RELEVANT)
    val sortTypeState: StateFlow<SearchContentResultSortType> = sortTypeFlow

    /**
     * Starts at -1 and is passed to the repository in init. NotifyOutdatedHistoryRemoved sets it
     * only to non-negative timestamps. Because it is a StateFlow, setting the same timestamp twice
     * emits once.
     */
    private val reloadFlow: MutableStateFlow<Long> = MutableStateFlow(-1L)

    /**
     * Paging cursor from the last accepted response. It is empty after a reset and is passed back
     * as the after argument of the next search.
     */
    private var searchAfter = ""

    /**
     * Whether the fresh branch of the search still has pages. It starts false whenever filtersType
     * is non-zero.
     */
    private var hasMoreFresh = true

    /**
     * Whether the older branch still has pages. Together with hasMoreFresh it decides if
     * loadListData fetches another page.
     */
    private var hasMoreOlder = true

    val filterParamsObservable: LiveData<MMSearchFilterParams>
        get() = filterParamsLiveData

    /**
     * Handed to the repository in init. Anything it posts here rebuilds itemsLiveData.
     */
    private val folderList = MutableLiveData<List<ZmFolder>>()

    private val fileList = MutableLiveData<List<MMZoomFile>>()

    /**
     * Feeds both the footer row's isLoading flag and a results recombination. It is set true
     * before a page load and false at the end of searchWithFilter.
     */
    private val loadingMoreLiveData = MutableLiveData<Boolean>()

    /**
     * Null when the messenger or its own-user record is unavailable.
     */
    val myJid: String?
        get() {
            val zoomMessenger = EmbeddedFileIntegrationMgrHolder.getZoomMessenger() ?: return null
            val myself = zoomMessenger.getMyself() ?: return null
            return myself.getJid()
        }

    /**
     * Read by setSessionId, resetListState and searchWithFilter, so set it before those run to
     * affect the default sort and paging.
     */
    private var filtersType = 0

    /**
     * Given a value in init, which the two non-null assertions on it depend on.
     */
    private val filterParamsLiveData = MutableLiveData<MMSearchFilterParams>()

    val filterParams = MMSearchFilterParams()

    val combinedState: LiveData<Boolean>
        get() = combinedStateLiveData

    /**
     * Unregisters the listeners added in init. Without this the process-wide managers would keep
     * this ViewModel reachable after it is cleared.
     */
    override fun onCleared() {
        ZoomMessengerUIListenerMgr.getInstance().removeListener(messengerListener)
        EmbeddedFileIntegrationUICallback.getInstance().removeListener(permissionNotifyListener)
        super.onCleared()
    }

    /**
     * Returns the parent's isThirdPartyStorage verdict for the current session. setSessionId uses
     * it to pick the default sort.
     */
    fun hasMoreForSession(): Boolean {
        return isThirdPartyStorage(sessionIdFlow.value)
    }

    /**
     * Limits letter headers to A–Z. Names that start with any other character, accented letters
     * included, get no header, and the uppercase form is always a key of letterMap.
     */
    private fun Char.isAsciiLetter(): Boolean {
        return this in 'a'..'z' || this in 'A'..'Z'
    }

    /**
     * Called only at the start of a fresh reload. Posting empty lists also empties the rows until
     * the new page arrives.
     */
    private fun resetListState() {
        requestIds.clear()
        searchAfter = ""
        // With a non-zero filtersType the fresh branch is skipped and paging starts on the older
        // branch.
        hasMoreFresh = filtersType == 0
        hasMoreOlder = true
        folderList.postValue(emptyList())
        fileList.postValue(emptyList())
    }

    /**
     * Triggers a fresh reload, so the list is rebuilt under the new grouping.
     */
    fun setSortType(sortType: SearchContentResultSortType) {
        sortTypeFlow.value = sortType
        loadListData("sort type changed", true)
    }

    /**
     * Picks the default sort from the stored setting, whose ints match sortTypeToInt. For example,
     * in a third-party-storage session with no filters type, stored 6 gives MOST_RECENTLY_ADDED
     * and anything else, 2 included, gives NAME_A_TO_Z. Outside such sessions, or whenever
     * filtersType is non-zero, stored 2 gives MOST_RELEVANT and anything else gives
     * MOST_RECENTLY_ADDED.
     */
    override fun setSessionId(sessionId: String) {
        super.setSessionId(sessionId)
        val hasMoreForSession = hasMoreForSession()
        val sortType = ChatSettingsUtil.getFileSortType()
        if (filtersType != 0) {
            if (sortType == 2) {
                sortTypeFlow.value = SearchContentResultSortType.MOST_RELEVANT
            } else {
                sortTypeFlow.value = SearchContentResultSortType.MOST_RECENTLY_ADDED
            }
        } else if (hasMoreForSession) {
            if (sortType == 6) {
                sortTypeFlow.value = SearchContentResultSortType.MOST_RECENTLY_ADDED
            } else {
                sortTypeFlow.value = SearchContentResultSortType.NAME_A_TO_Z
            }
        } else {
            if (sortType == 2) {
                sortTypeFlow.value = SearchContentResultSortType.MOST_RELEVANT
            } else {
                sortTypeFlow.value = SearchContentResultSortType.MOST_RECENTLY_ADDED
            }
        }
    }

    /**
     * Persists the current sort as an int, then starts one search page from nodeId with the
     * current cursor and filters. The coroutine runs on viewModelScope's main dispatcher.
     */
    fun continueToSearchCall(nodeId: String?) {
        ZMLog.d(TAG, "continueToSearchCall nodeId is ${nodeId}")
        if (sessionIdFlow.value.isBlank()) {
            return
        }

        val currentSortType = sortTypeState.value

        val intSortType = currentSortType.sortTypeToInt()
        // Stored here so the next setSessionId can restore this sort.
        ChatSettingsUtil.setFileSortType(intSortType)

        // Without a node, or with any filter active, the search goes to the older branch instead
        // of the fresh one.
        if (nodeId.isNullOrBlank() || filterParamsLiveData.value!!.filtersCount > 0) {
            hasMoreFresh = false
        }


        viewModelScope.launch {
            searchWithFilter(
                sessionIdFlow.value,
                filterParamsLiveData.value!!,
                hasMoreFresh,
                searchAfter,
                intSortType,
                nodeId
            )
        }
    }

    /**
     * Checks run in order and stop at the first failure: blank id, no messenger, a bad connection
     * that posts NO_NETWORK, then no content manager.
     */
    fun deleteFileWithSDK(fileId: String){
        viewModelScope.launch {
            if(fileId.isBlank()){
                return@launch
            }
            val it = EmbeddedFileIntegrationMgrHolder.getZoomMessenger()?:return@launch
            if (!it .isConnectionGood) {
                mutableErrorType.postValue(MMFileStorageViewModel.Companion.CommonErrorType.NO_NETWORK)
                return@launch
            }

            val downloadMgr = EmbeddedFileIntegrationMgrHolder.getFileContentMgr()  ?: return@launch
            val reqId =
                downloadMgr.deleteFile(
                    filesRepository.getFile(fileId),
                    sessionIdFlow.value
                )
            // A null or blank request id from deleteFile means the delete was not issued.
            // Otherwise the entry is removed locally at once, without waiting for
            // Indicate_FileDeleted.
            if (reqId.isNullOrBlank()) {
                mutableErrorType.postValue(MMFileStorageViewModel.Companion.CommonErrorType.DELETE_ERROR)
            } else {
                filesRepository.removeFile(fileId)
            }
        }
    }
    /**
     * Removes only the local entry and sends no request.
     */
    fun removeWebFile(webFileID: String){
        filesRepository.removeFile(webFileID)
    }

    /**
     * Uses setValue, so it must be called on the main thread. It then reloads from the first page.
     */
    fun setFilterParamsAndReload(filterParams: MMSearchFilterParams) {
        ZMLog.d(TAG, filterParams.toString())
        this.filterParamsLiveData.value = filterParams
        loadListData("setFilterParamsAndReload", true)
    }

    fun setFiltersType(filtersType: Int) {
        this.filtersType = filtersType
    }

    /**
     * Once selectFolder sets it, nothing in this class clears it. Fresh reloads then always search
     * the chosen folder, and onGetRootNodeInfo no longer replaces the folder.
     */
    private var folderSelected = false

    fun selectFolder(folder: ZmFolder) {
        folderSelected = true
        mutableFolder.value = folder
    }


    /**
     * Does nothing for a blank session. A fresh reload resets paging and searches from the
     * selected folder or the inherited node check. Otherwise it fetches the next page while either
     * branch has more.
     */
    fun loadListData(reason: String, isFreshReload: Boolean) {
        ZMLog.d(TAG, "loadListData with reason $reason $isFreshReload")
        if (sessionIdFlow.value.isBlank()) {
            return
        }

        viewModelScope.launch(Dispatchers.b()) {
            if (isFreshReload) {
                resetListState()
                refreshingLiveData.postValue(true)

                // If the folder or its id is null here, no search starts and refreshing stays
                // true.
                if (folderSelected) {
                    folderLiveData.value?.id?.let {
                        continueToSearchCall(it)

                    }
                } else {
                    checkIsSharePointChannelThenUpdateNode()
                }


            } else {
                // As in the fresh case, a null folder id means no search starts, and the
                // loading-more flag stays true.
                if (hasMoreFresh || hasMoreOlder) {
                    loadingMoreLiveData.postValue(true)
                    folderLiveData.value?.id?.let {
                        continueToSearchCall(it)

                    }
                } else {
                    ZMLog.d(TAG, "Reach the end of the list")
                }
            }
        }
    }

    /**
     * Fetches one page of 40 items. It accepts the reply only if its request id is still in
     * requestIds, stores the new cursor and more-flags, and hands the results to the repository.
     * The fresh and older branches use different repository updates.
     */
    private suspend fun searchWithFilter(
        sessionId: String,
        params: MMSearchFilterParams,
        fresh: Boolean,
        after: String?,
        sortType: Int,
        nodeId: String?
    ) {
        if (sessionId.isBlank()) {
            return
        }

        try {
            // The current time serves as the request id. resetListState's clear of requestIds is
            // what marks older ids as stale.
            val requestId = System.currentTimeMillis()
            requestIds.add(requestId)
            val searchRepository = MMFileSearchRepository()

            // A blank path is treated as the root folder.
            val isRootFolder = pathLiveData.value.isNullOrBlank()
            val (response, rqId) = searchRepository.webSearchFile(
                sortType,
                false,
                params,
                fresh,
                40,
                after,
                sessionId,
                nodeId,
                filtersType,
                folderSelected,
                isRootFolder,
                requestId
            )
            ZMLog.d(
                TAG,
                "web search file response totalSize ${response.totalSize} searchAfter ${response.searchAfter}"
            )
            // The stale-reply return happens before the finally-style line at the end, so
            // loadingMoreLiveData keeps its current value.
            if (!requestIds.contains(rqId)) {
                ZMLog.e(TAG, "web search request was made before a refresh, ignore response")
                return
            }
            requestIds.remove(rqId)

            refreshingLiveData.postValue(false)
            // Set before the reload below so that the next page continues from this cursor.
            this@MMSessionFilesViewModel.searchAfter = response.searchAfter
            // When a fresh page reports no further cursor, the list goes straight on to the older
            // branch. For example, a fresh reply with a blank searchAfter sets hasMoreFresh false
            // and calls loadListData with isFreshReload false, and hasMoreOlder is still true from
            // the reset.
            val shouldReloadImmediately = response.searchAfter.isNullOrBlank() && fresh
            if (fresh) {
                hasMoreFresh = response.searchAfter.isNotBlank()
                filesRepository.updateWebSearchResults(response.searchResultList)
            } else {
                hasMoreOlder = response.searchAfter.isNotBlank()
                // The last argument is true only when the filter's fileType is 2.
                filesRepository.updateSearchResults(response,sessionId,params.fileType == 2)
            }


            if (shouldReloadImmediately) {
                loadListData("auto loading files", isFreshReload = false)
            }
        } catch (e: Exception) {
            ZMLog.e(TAG, "MMSessionFilesViewModel $e")
            refreshingLiveData.postValue(false)
            resultsLiveData.postValue(
                LoadResult.error(
                    resultsLiveData.value?.message ?: "load failed",
                    resultsLiveData.value?.data
                )
            )
        }

        // Reached after both success and caught failure, which ends the footer spinner.
        loadingMoreLiveData.postValue(false)
    }
    /**
     * Int codes stored in settings and sent to the search. setSessionId reads the same codes back.
     */
    private fun SearchContentResultSortType.sortTypeToInt(): Int {
        return when (this) {
            SearchContentResultSortType.NAME_A_TO_Z -> 3
            SearchContentResultSortType.MOST_RELEVANT -> 2
            SearchContentResultSortType.MOST_RECENTLY_ADDED -> 6

        }.exhaustive
    }
    // -----------------------Merge Data

    private fun onFolderListChanged(folderList: List<ZmFolder>?) {

        // Uses the other list's current value, so either source changing rebuilds the full
        // folders-then-files list.
        val list = buildItems(folderList, fileList.value)
        itemsLiveData.postValue(list)
    }

    private fun onFileListChanged(fileList: List<MMZoomFile>?) {

        val list = buildItems(folderList.value, fileList)
        itemsLiveData.postValue(list)
    }

    /**
     * Runs when itemsLiveData changes, using the current loading-more flag.
     */
    private fun onItemsChangedForFilter(items: List<FileStorageItem>?) {
        combineItems(items, loadingMoreLiveData.value)
    }

    /**
     * Wired to loadingMoreLiveData in init, so its argument is the loading-more flag and it
     * rebuilds rows with the current items.
     */
    private fun onRefreshingChanged(refreshing: Boolean?) {
        combineItems(itemsLiveData.value, refreshing)
    }

    /**
     * Wired to refreshingLiveData in init. Its argument is the refreshing flag, which is combined
     * with the inherited loadingLiveData.
     */
    private fun onLoadingMoreChanged(refreshing: Boolean?) {
        updateCombinedState(refreshing, loadingLiveData.value)
    }

    /**
     * Wired to loadingLiveData in init, combined with the current refreshing flag.
     */
    private fun onFilterChanged(loading: Boolean?) {
        updateCombinedState(refreshingLiveData.value, loading)
    }

    /**
     * Builds adapter rows. Kind 1 carries an item. Kind 0 carries a text label inserted the first
     * time a letter or month is met. Kind 2 is a loading footer, and kind 3 carries the session
     * id. Labels follow input order, so the input is expected to be already sorted.
     */
    private fun combineItems(items: List<FileStorageItem>?, loadingMore: Boolean?) {
        val list = items ?: emptyList()
        ZMLog.d(TAG, "combine ${list.size} ${Thread.currentThread().name}")

        val newList = ArrayList<FileStorageAdapter.ListData.Item>()
        when (sortTypeFlow.value) {
            SearchContentResultSortType.MOST_RELEVANT -> {
                for (item in list) {
                    newList += FileStorageAdapter.ListData.Item(1, fileItem = item)
                }
            }

            SearchContentResultSortType.NAME_A_TO_Z -> {
                // Keys A–Z, built from codes 65–90, each marked false until its header has been
                // emitted once.
                val letterMap: MutableMap<Char, Boolean> = (65..90).associate { it.toChar() to false }.toMutableMap()
                for (item in list) {
                    // Folders, blank names and names not starting with an ASCII letter are added
                    // without a header. For example, with the input folder, apple, Avocado, beta
                    // and 1report, the rows are the folder, A, apple, Avocado, B, beta, 1report.
                    if (item.isFolder || item.name
                            .isBlank() || !item.name[0].isAsciiLetter()
                    ) {
                        newList += FileStorageAdapter.ListData.Item(1, fileItem = item)
                        continue
                    }
                    val c = Character.toUpperCase(item.name[0])
                    if (letterMap.containsKey(c)) {
                        val value = letterMap[c]
                        if (value == false) {
                            letterMap[c] = true
                            newList += FileStorageAdapter.ListData.Item(0, c.toString())
                        }
                    }
                    newList += FileStorageAdapter.ListData.Item(1, fileItem = item)
                }
            }

            SearchContentResultSortType.MOST_RECENTLY_ADDED -> {
                val dateSet = HashSet<String>()
                for (item in list) {
                    if (item.isFolder) {
                        newList += FileStorageAdapter.ListData.Item(1, fileItem = item)
                        continue
                    }
                    // The non-null assertion holds for items from buildItems, which always sets
                    // file for non-folder items. Grouping is by year and month of the last share
                    // time in this session.
                    val date = formatMonth(item.file!!.getLastedShareTime(sessionIdFlow.value))
                    if (!dateSet.contains(date)) {
                        dateSet.add(date)
                        newList += FileStorageAdapter.ListData.Item(0, date)
                    }
                    newList += FileStorageAdapter.ListData.Item(1, fileItem = item)
                }
            }
        }.exhaustive


        // An empty result gets no footer rows and becomes a plain empty success.
        if (newList.size > 0) {
            newList.add(FileStorageAdapter.ListData.Item(2, isLoading = loadingMore ?: false))
            val zoomMessenger = EmbeddedFileIntegrationMgrHolder.getZoomMessenger()
            val storageTimeInterval = zoomMessenger?.getStorageTimeInterval(MessengerSessionUtils.resolveSessionId(sessionIdFlow.value))
            // The kind 3 row is added only when the messenger returns a storage interval for the
            // resolved session id.
            if (zoomMessenger != null && storageTimeInterval != null) {
                newList.add(FileStorageAdapter.ListData.Item(3, sessionIdFlow.value))
            }

        }

        // Uses setValue, so this must run on the main thread, which holds for MediatorLiveData
        // source callbacks.
        resultsLiveData.value = LoadResult.success(newList)
    }

    /**
     * Month is not zero-padded: a time in the third month of a year gives the year, a hyphen and
     * 3. The format follows LocaleHelper's locale.
     */
    private fun formatMonth(time: Long): String {
        return SimpleDateFormat("yyyy-M", LocaleHelper.getLocale()).format(Date(time))
    }

    private fun updateCombinedState(refreshing: Boolean?, loading: Boolean?) {
        combinedStateLiveData.postValue((refreshing ?: false) || (loading ?: false))
    }

    /**
     * Folder items use the folder id as key. File items use the web id and record the current
     * session as owner. A null list adds nothing.
     */
    private fun buildItems(folderList: List<ZmFolder>?, fileList: List<MMZoomFile>?): List<FileStorageItem> {
        val list = ArrayList<FileStorageItem>()

        folderList?.let {
            list += it.map { folder ->
                FileStorageItem(folder.id, true, folder = folder)
            }
        }

        fileList?.let {
            list += it.map { fileModel ->
                FileStorageItem(fileModel.webID, false, file = fileModel, ownerID = sessionIdFlow.value)
            }
        }

        return list
    }

    /**
     * Each callback either ignores the event or changes a single entry through the repository. The
     * list then updates through the mediator chain.
     */
    private val messengerListener: IZoomMessengerUIListener = object : SimpleZoomMessengerUIListener() {

        override fun NotifyOutdatedHistoryRemoved(sessionIds: List<String>?, timeStamp: Long) {
            ZMLog.d(TAG, "call back NotifyOutdatedHistoryRemoved")
            // Reacts only when the current session is among those listed and the timestamp is
            // non-negative.
            if (!sessionIds.isNullOrEmpty() && sessionIds.contains(sessionIdFlow.value) && timeStamp >= 0) {
                reloadFlow.value = timeStamp
                filesRepository.deleteOutdatedData(sessionIdFlow.value)
            }
        }

        override fun Indicate_RenameFileResponse(
            errorCode: Int, reqId: String,
            fileId: String?,
            newName: String
        ) {
            ZMLog.d(TAG, "call back Indicate_RenameFileResponse")
            // Only successful renames with a known file id are refreshed.
            if (errorCode != 0) {
                return
            }
            if (fileId == null) return
            filesRepository.refreshFile(fileId, sessionIdFlow.value, "Indicate_RenameFileResponse")
        }

        // Only events for the current session are handled. Node type decides whether the file or
        // the folder methods of the repository are used.
        override fun Indicate_ThirdPartyFileStorageEvent(resp: IMProtos.FileEventInfoRsp) {
            ZMLog.d(TAG,"dana call back Indicate_ThirdPartyFileStorageEvent ${resp.action}")
            if (resp.sessionId.isNullOrBlank()) {
                return
            }

            if (resp.sessionId != sessionIdFlow.value) {
                return
            }

            // node type 1 is a file, 2 is a folder
            when (resp.action) {
                // move file
                15 -> {
                    // Acts only when a current folder with a non-blank id exists. Because run is
                    // inline, the plain return leaves the whole callback.
                    mutableFolder.value?.run {
                        if (id.isNullOrBlank()) {
                            return@run
                        }
                        // The moved item entered the folder being shown, so it is refreshed. Under
                        // A–Z sort the refresh is forced.
                        if (id == resp.parentId) {
                            filesRepository.refreshFile(
                                resp.fileId,
                                sessionIdFlow.value,
                                "ZoomMSGNotifyAction_MoveFile",
                                isForceUpdate = sortTypeFlow.value == SearchContentResultSortType.NAME_A_TO_Z
                            )
                            return
                        }

                        // The item left the folder being shown. Both file and folder removal are
                        // called because node type is not checked here.
                        if (id == resp.originalParentId) {
                            filesRepository.removeFile(resp.fileId)
                            filesRepository.removeFolder(resp.fileId)
                            return
                        }
                    }



                }

                // add file
                3 -> {


                    when (resp.nodetype) {
                        1 -> {
                            filesRepository.refreshFile(
                                resp.fileId,
                                sessionIdFlow.value,
                                "ZoomMsgNotifyAction_AddFile",
                                isForceUpdate = sortTypeFlow.value == SearchContentResultSortType.NAME_A_TO_Z
                            )
                        }

                        2 -> {
                            filesRepository.addFolder(
                                resp.name,
                                resp.fileId
                            )
                        }

                        else -> {}
                    }
                }

                // edit file
                7 -> {


                    when (resp.nodetype) {
                        1 -> {
                            filesRepository.refreshFile(
                                resp.fileId,
                                sessionIdFlow.value,
                                "ZoomMsgNotifyAction_EditFile",
                                isForceUpdate = sortTypeFlow.value == SearchContentResultSortType.NAME_A_TO_Z
                            )

                        }

                        else -> {}
                    }
                }

                // delete file
                1 -> {


                    when (resp.nodetype) {
                        1 -> {
                            filesRepository.removeFile(resp.fileId)
                        }

                        2 -> {
                            filesRepository.removeFolder(resp.fileId)
                        }

                        else -> {}
                    }
                }

                // rename file
                0 -> {

                    when (resp.nodetype) {
                        1 -> {
                            filesRepository.refreshFile(
                                resp.fileId,
                                sessionIdFlow.value,
                                "ZoomMSGNotifyAction_RenameFile",
                                isForceUpdate = sortTypeFlow.value == SearchContentResultSortType.NAME_A_TO_Z
                            )

                        }

                        2 -> {
                            filesRepository.renameFolder(
                                resp.name,
                                resp.fileId
                            )
                        }

                        else -> {}
                    }
                }
            }
        }

        // Refreshes the file shown in this session after a successful share, whatever sharee or
        // new session was used.
        override fun Indicate_FileShared(
            reqID: String,
            fileId: String?,
            sharee: String,
            newSession: String,
            newMsgXmppID: String,
            errorCode: Int
        ) {
            ZMLog.d(TAG,"call back Indicate_FileShared")
            if (errorCode != 0) {
                return
            }

            if (fileId == null) {
                return
            }
            filesRepository.refreshFile(fileId, sessionIdFlow.value, "Indicate_FileShared")
        }


        override fun Indicate_FileUnshared(
            reqId: String,
            fileId: String?,
            errorCode: Int
        ) {
            ZMLog.d(TAG, "call back Indicate_FileUnshared")
            if (errorCode != 0) {
                return
            }

            if (fileId == null) {
                return
            }
            filesRepository.refreshFile(fileId, sessionIdFlow.value, "Indicate_FileUnshared")
        }

        // Only events whose channel matches the current session and that carry a file id are
        // handled.
        override fun Indicate_FileActionStatus(
            actionType: Int,
            fileId: String?,
            jid: String?,
            action: String?,
            channelJID: String?,
            ownerJID: String?
        ) {
            ZMLog.d(TAG, "call back Indicate_FileActionStatus")
            if (channelJID != sessionIdFlow.value) {
                return
            }
            if (fileId == null) {
                return
            }
            onFileActionStatus(actionType, fileId)
        }

        override fun Indicate_NewFileSharedByOthers(fileId: String?) {
            ZMLog.d(TAG, "call back Indicate_NewFileSharedByOthers")
            fileId ?: return
            filesRepository.refreshFile(fileId, sessionIdFlow.value, "Indicate_NewFileSharedByOthers")
        }

        // Only logs. The reply does not change the list.
        override fun Indicate_QuerySessionFilesResponse(
            reqId: String,
            session: String,
            result: Int,
            fileIds: MutableList<String>?,
            beginTimeStamp: Long,
            endTimeStamp: Long
        ) {
            ZMLog.d(TAG, "call back Indicate_QuerySessionFilesResponse $reqId")

        }

        // Refreshes on every progress report. The download id is used as the file id.
        override fun FT_DownloadByFileID_OnProgress(
            reqId: String,
            downloadID: String?,
            currentOffset: Int,
            max: Int,
            status: Int
        ) {
            ZMLog.d(TAG, "call back FT_DownloadByFileID_OnProgress")
            downloadID ?: return
            filesRepository.refreshFile(
                downloadID,
                sessionIdFlow.value,
                "FT_DownloadByFileID_OnProgress"
            )
        }

        override fun Indicate_FileDownloaded(
            reqID: String,
            fileId: String?,
            errorCode: Int
        ) {
            ZMLog.d(TAG, "call back Indicate_FileDownloaded")
            if (errorCode != 0) {
                return
            }
            fileId ?: return
            filesRepository.refreshFile(fileId, sessionIdFlow.value, "Indicate_FileDownloaded")
        }

        override fun Indicate_PreviewDownloaded(
            reqId: String,
            fileId: String?,
            errorCode: Int
        ) {
            ZMLog.d(TAG, "call back Indicate_PreviewDownloaded $fileId $reqId $errorCode")
            if (errorCode != 0) {
                return
            }
            fileId ?: return
            filesRepository.refreshFile(fileId, sessionIdFlow.value, "Indicate_PreviewDownloaded")
        }

        override fun Indicate_FileAttachInfoUpdate(
            reqID: String,
            fileId: String?,
            errorCode: Int
        ) {
            ZMLog.d(TAG, "call back Indicate_FileAttachInfoUpdate")
            if (errorCode != 0) {
                return
            }

            if (fileId == null) {
                return
            }
            filesRepository.refreshFile(fileId, sessionIdFlow.value, "Indicate_FileAttachInfoUpdate")
        }

        // Both removals are called because the id may name either a file or a folder.
        override fun Indicate_FileDeleted(
            reqID: String,
            fileId: String?,
            errorCode: Int
        ) {
            ZMLog.d(TAG, "call back Indicate_FileDeleted")
            if (errorCode != 0) {
                return
            }
            fileId ?: return
            filesRepository.removeFile(fileId)
            filesRepository.removeFolder(fileId)
        }

        // Refreshes every file the repository links to this jid.
        override fun onIndicateInfoUpdatedWithJID(jid: String) {
            ZMLog.d(TAG, "call back onIndicateInfoUpdatedWithJID")
            if (jid.isEmpty()) {
                return
            }

            val file = filesRepository.getFileIdsByJid(jid)
            filesRepository.refreshFiles(file, sessionIdFlow.value)
        }
    }

    /**
     * A file unknown to the repository, or action type 1, is removed at once. Action type 2 keeps
     * and refreshes the file only if one of its share actions names this session as sharee, and
     * removes it otherwise. Every other type refreshes.
     */
    private fun onFileActionStatus(actionType: Int, fileId: String) {
        ZMLog.d(TAG, "onIndicateFileActionStatus actionType $actionType fileId $fileId")
        val file = filesRepository.getFile(fileId)
        // action type 1 is a delete
        if (file == null || actionType == 1) {
            ZMLog.d(
                TAG,
                "file is null or action is delete, we want to delete right away, actionType $actionType fileId $fileId"
            )
            filesRepository.removeFile(fileId)
            return
        }
        // keep the file only while it is still shared to this session
        if (actionType == 2) {
            ZMLog.d(TAG, "333onIndicateFileActionStatus actionType $actionType fileId $fileId")
            val shareAction = file.getShareAction()
            for (action in shareAction) {
                if (StringUtils2.isSameString(action.getSharee(), sessionIdFlow.value)) {
                    filesRepository.refreshFile(
                        fileId,
                        sessionIdFlow.value,
                        "onIndicateFileActionStatus 1"
                    )
                    ZMLog.d(
                        TAG,
                        "444onIndicateFileActionStatus actionType $actionType fileId $fileId"
                    )
                    return
                }
            }
            filesRepository.removeFile(fileId)
            ZMLog.d(TAG, "555onIndicateFileActionStatus actionType $actionType fileId $fileId")
        } else {
            filesRepository.refreshFile(
                fileId,
                sessionIdFlow.value,
                "onIndicateFileActionStatus 2"
            )
            ZMLog.d(TAG, "666onIndicateFileActionStatus actionType $actionType fileId $fileId")
        }
    }

    /**
     * Sets the starting folder from the storage root when the root info arrives.
     */
    private val permissionNotifyListener: EmbeddedFileIntegrationUICallback.IEmbeddedFileIntegrationUICallbackListener =
        object : EmbeddedFileIntegrationUICallback.SimpleEmbeddedFileIntegrationUICallbackListener() {
            override fun onGetRootNodeInfo(data: PTAppProtos.FileStorageGetRootNodeInfoResult?) {
                if (data == null) {
                    return
                }

                val sessionId = data.sessionId
                val rootNodeInfo = data.rootNodeInfo
                val rootId = rootNodeInfo?.rootNodeId

                // Applies only if the user has not picked a folder, the reply is for this session
                // with a non-empty root id, and no folder id is set yet, so a later reply never
                // overrides an earlier choice.
                if (!folderSelected && sessionIdFlow.value == sessionId && !rootId.isNullOrEmpty() && mutableFolder.value?.id.isNullOrBlank()) {

                    // postValue is allowed from any thread.
                    mutableFolder.postValue(ZmFolder(rootId))

                }
            }
        }

    /**
     * This block runs after the property initializers above it in textual order, so both listeners
     * already exist when they are registered. If it were moved above their declarations,
     * addListener would receive null.
     */
    init {
        filterParams.filtersType = 0
        filterParams.fileType = 1
        filterParams.ignoreSelectedSession = true
        // Must precede any search, because continueToSearchCall asserts this value is non-null.
        filterParamsLiveData.value = filterParams
        ZoomMessengerUIListenerMgr.getInstance().addListener(messengerListener)
        EmbeddedFileIntegrationUICallback.getInstance().addListener(permissionNotifyListener)
        // Passes the two lists and reloadFlow to the repository. Whatever it posts into folderList
        // or fileList flows through the sources added below.
        filesRepository.setup(folderList, fileList, reloadFlow)
        viewModelScope.launch {
            itemsLiveData.addSource(folderList) {
                onFolderListChanged(it)
            }

            itemsLiveData.addSource(fileList) {
                onFileListChanged(it)
            }
            // Chain: folder and file lists go to itemsLiveData through buildItems, then to results
            // through combineItems. The loading-more flag also recombines results.
            resultsLiveData.addSource(itemsLiveData) {
                onItemsChangedForFilter(it)
            }
            resultsLiveData.addSource(loadingMoreLiveData) {
                onRefreshingChanged(it)
            }

            // combinedState is true while the refreshing flag or the inherited loading flag is
            // true.
            combinedStateLiveData.addSource(refreshingLiveData) {
                onLoadingMoreChanged(it)
            }
            combinedStateLiveData.addSource(loadingLiveData) {
                onFilterChanged(it)
            }
        }

    }

}
