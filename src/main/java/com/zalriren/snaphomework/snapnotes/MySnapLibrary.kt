/*
 * Shows a paged list of activity logs fetched from the server for the signed-in user, for another
 * user passed as user_id, or for a school when is_school_profile is present. onCreate picks the
 * header from those intent extras, wires the RecyclerView, swipe-refresh and endless-scroll
 * listener, then calls getActivityLog(false) for the first page. getActivityLog builds a form body
 * from the same extras, and its callback fills mSnapNotes, the list handed to
 * MySnapLibraryAdapter; later pages are requested with the created value of the last item. The
 * public methods open detail, edit, publish, delete, share and comment flows, and onActivityResult
 * patches mSnapNotes when those screens return. isTookAction records that such a result came back,
 * so onBackPressed can reopen HomeScreen.
 */
package com.zalriren.snaphomework.snapnotes

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ProgressBar

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.HomeScreen
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.customviews.SnapTextView
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.models.LogMedia
import com.zalriren.snaphomework.models.NoteMedia
import com.zalriren.snaphomework.models.SnapNote
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.networkoperations.NetWorkCall
import com.zalriren.snaphomework.networkoperations.NetworkRequest
import com.zalriren.snaphomework.recyclerviewutils.EndlessRecyclerViewScrollListener
import com.zalriren.snaphomework.recyclerviewutils.VerticalSpacesItemDecoration
import com.zalriren.snaphomework.snapnotes.adapter.MySnapLibraryAdapter
import com.zalriren.snaphomework.user_activity.ActivityDetailsScreen
import com.zalriren.snaphomework.user_activity.ActivityLogParsing
import com.zalriren.snaphomework.user_activity.dialog.CommentDialog
import com.zalriren.snaphomework.utils.ContentSharing

import com.zalriren.snaphomework.databinding.ActivityMySnapLibraryBinding

import okhttp3.FormBody

import org.json.JSONObject

import java.util.Random

class MySnapLibrary : BaseActivity() {

    /**
     * Holds no_of_pages from the last successful response; it stays 0 until one arrives, and
     * load-more only runs when it is above 1.
     */
    private var totalPage: Int = 0
    private lateinit var mMySnapLibraryAdapter: MySnapLibraryAdapter
    /**
     * Every change to this list is followed by a notify call on the adapter, and positions sent to
     * and returned by other screens are indexes into it.
     */
    private val mSnapNotes = ArrayList<ActivityLog>()
    /**
     * Set when a request is sent and cleared in finishDialog, so the scroll listener does not ask
     * for another page while one is in flight.
     */
    private var isRefreshing: Boolean = false
    /**
     * Keeps the request in flight so getActivityLog can cancel it before sending a new one.
     */
    var netorkRequest: NetworkRequest? = null
    private lateinit var binding: ActivityMySnapLibraryBinding
    /**
     * These getters read through binding on each access, so they only work after onCreate has
     * assigned binding.
     */
    private val headertext get() = binding.header.headertext
    private val leftIcon get() = binding.header.leftIcon
    private val emptyheader get() = binding.emptyLay.emptyheader
    private val emptyScreen get() = binding.emptyLay.emptyScreen
    private val addNew get() = binding.emptyLay.addNew
    private val imageView get() = binding.emptyLay.imageView
    private val emptydetail get() = binding.emptyLay.emptydetail
    private val mRecyclerView get() = binding.mRecyclerView
    private val mSwipeLayout get() = binding.mSwipeLayout
    private val downLoader get() = binding.downLoader

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMySnapLibraryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Header rule: a school profile shows school_name; a user_id different from the signed-in
        // user shows the passed name; anything else shows the own-library title.
        if (!intent.hasExtra("is_school_profile")) {
            if (intent.hasExtra("user_id")) {
                if (intent.getIntExtra("user_id", 0) != userInfo.userID)
                    headertext.text = intent.getStringExtra("name")
                else
                    headertext.setText(R.string.my_snap_library)
            } else {
                headertext.setText(R.string.my_snap_library)
            }
        } else {
            headertext.text = (intent.getStringExtra("school_name"))
        }

        // The shared empty layout is trimmed to its image and message, with a transparent
        // background, for when the list is empty.
        emptyheader.visibility = View.GONE
        emptyScreen.setBackgroundColor(Color.TRANSPARENT)
        addNew.visibility = View.GONE
        imageView.setImageResource(R.drawable.snapnotes_empty)

        val spacing = size.smallPadding
        emptydetail.setPadding(spacing, spacing, spacing, 0)
        emptydetail.setText(R.string.you_dont_have_any_snapnotes)
        emptydetail.typeface = (CustomTypeFace.SourceSansPro_Bold)

        mMySnapLibraryAdapter = MySnapLibraryAdapter(mActivity, mSnapNotes, size,
                this@MySnapLibrary)
        val linearLayoutManager = LinearLayoutManager(applicationContext)
        linearLayoutManager.orientation = (LinearLayoutManager.VERTICAL)

        val logSpacing = size.getSize(10)
        mRecyclerView.layoutManager = linearLayoutManager
        mRecyclerView.itemAnimator = DefaultItemAnimator()
        mRecyclerView.addItemDecoration(VerticalSpacesItemDecoration(logSpacing))
        mRecyclerView.adapter = mMySnapLibraryAdapter
        // The spinner is turned on here because getActivityLog(false) at the end of onCreate
        // starts the first load; finishDialog turns it off.
        mSwipeLayout.isRefreshing = true

        mRecyclerView.addOnScrollListener(object : EndlessRecyclerViewScrollListener(linearLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                // page and totalItemsCount are ignored, because the next page is keyed by the last
                // item's date; with totalPage 0 or 1 no further page is requested.
                if (totalPage > 1 && !isRefreshing)
                    getActivityLog(true)
            }
        })
        mSwipeLayout.setInternalRecyclerView(mRecyclerView)
        // Pull-to-refresh reloads from the start, and the success callback then clears the list
        // before adding.
        mSwipeLayout.setOnRefreshListener { getActivityLog(false) }

        /**
         * Set On click listener to the back button
         */
        leftIcon.setOnClickListener {
            onBackPressed()
        }

        // Tapping the title scrolls back to the top; clicks are blocked for 150 ms so rapid repeat
        // taps are dropped.
        headertext.setOnClickListener { view ->
            view.isClickable = false
            view.postDelayed(object : Runnable {
                override fun run() {
                    view.isClickable = true
                }
            }, 150)
            if (mSnapNotes.size > 0) mRecyclerView.smoothScrollToPosition(0)
        }
        getActivityLog(false)
    }

    private fun getActivityLog(isLoadMore: Boolean) {

        // When offline, no request is sent, so finishDialog will not run; the spinner is stopped
        // here instead and isRefreshing is left unchanged.
        if (!Connectivity.isNetworkAvailable(mActivity)) {
            mSwipeLayout.isRefreshing = (false)
            val showAlert = ShowDialog(mActivity)
            showAlert.disPlayDialog(R.string.internet, false, false)
            return
        }
        netorkRequest?.cancelRequest()


        isRefreshing = true
        val builder = FormBody.Builder()
        // The same flag picks the school body below and is passed to ApiRequest.mySnapLibrary.
        val apiType = intent.hasExtra("is_school_profile")

        // Three body shapes: school, another user's library, or the signed-in user's own library.
        // A missing role_id extra is sent as 0.
        if (apiType) {
            builder.add("data[school_id]", intent.getStringExtra("school_id"))
            builder.add("data[type]", "14")
            builder.add("data[login_user_id]", "" + userInfo.userID)
        } else if (intent.hasExtra("user_id")) {
            builder.add("data[user_id]", intent.getIntExtra("user_id", 0).toString())
            builder.add("data[role_id]", intent.getIntExtra("role_id", 0).toString())
            builder.add("data[status]", "1")
            builder.add("data[user_activity]", "2")
            builder.add("data[subscriber_data]", "1")
            builder.add("data[login_user_id]", "" + userInfo.userID)
        } else {
            builder.add("data[user_id]", "" + userInfo.userID)
            builder.add("data[role_id]", userInfo.roleID.toString())
        }

        // Load-more needs at least one loaded item, since its created value is the paging cursor;
        // the footer loader replaces the swipe spinner.
        if (isLoadMore) {
            mSwipeLayout.isRefreshing = (false)
            downLoader.visibility = View.VISIBLE
            builder.add("data[last_sync_date]", mSnapNotes[mSnapNotes.size - 1].created)
        } else {
            downLoader.visibility = View.GONE
        }

        // Common parameters are added after the screen-specific fields, just before the body is
        // built.
        NetworkRequest.addCommonParams(mActivity, builder, userInfo)

        netorkRequest = ApiRequest.mySnapLibrary(apiType, this, builder.build(), object : NetWorkCall {
            // Nothing is done on failure here; the spinner and loader are reset in finishDialog.
            override fun onFailure() {

            }

            override fun onSucess(response: String) {
                try {
                    val jsonObject = JSONObject(response)

                    // The list changes only when error_code is 200 and result contains
                    // ActivityLog; any other response leaves it as it was.
                    if (jsonObject.getInt("error_code") == 200) {
                        val result = jsonObject.getJSONObject("result")
                        if (result.has("ActivityLog")) {

                            totalPage = result.getInt("no_of_pages")
                            // A refresh replaces the list, while load-more appends to it.
                            if (!isLoadMore) mSnapNotes.clear()
                            val r = Random()
                            val array = result.getJSONArray("ActivityLog")

                            for (i in 0 until array.length()) {
                                val mData = array.getJSONObject(i)
                                val data = ActivityLogParsing.parseJSON(mData)
                                // Each row gets a random colour on every fetch: red 20–249, green
                                // 20–239, blue 20–219, because nextInt(230) yields 0–229 and 20 is
                                // added.
                                data.notes_bg_color = Color.rgb(r.nextInt(230) + 20, r.nextInt(220) + 20,
                                        r.nextInt(200) + 20)

                                // A second random colour goes in this field: red 50–199, green
                                // 20–239, blue 20–219.
                                data.fee_paid_status = Color.rgb(50 + r.nextInt(150), 20 + r.nextInt(220),
                                        20 + r.nextInt(200))
                                mSnapNotes.add(data)
                            }
                            mMySnapLibraryAdapter.notifyDataSetChanged()
                            // After a refresh, the view jumps back to the first row.
                            if (!isLoadMore && mSnapNotes.size > 0) mRecyclerView.scrollToPosition(0)
                        }
                    }
                } catch (e: Exception) {
                    // If parsing fails partway, items added before the failure stay in the list,
                    // but notifyDataSetChanged is skipped.
                    e.printStackTrace()
                }

                // Runs after every success callback, parsed or not, so the empty view tracks the
                // current list size.
                showEmpty()

            }

            override fun finishDialog() {
                isRefreshing = false
                mSwipeLayout.isRefreshing = (false)
                downLoader.visibility = View.GONE
            }
        })
    }

    private fun showEmpty() {
        emptyScreen.visibility = if (mSnapNotes.size == 0)
            View.VISIBLE
        else
            View.GONE
    }

    /**
     * activity_type 17 opens WLPlaylistDetails and every other type opens ActivityDetailsScreen.
     * Request code 1 ties into onActivityResult: RESULT_OK removes the row at position, and
     * RESULT_CANCELED with an activity_log extra replaces it.
     */
    fun launchSnapNotesDetail(position: Int, activityLog: ActivityLog) {
        var targetClss: Class<*> = ActivityDetailsScreen::class.java
        if (activityLog.activity_type == 17) targetClss = WLPlaylistDetails::class.java

        ApiRequest.updateViewCount(this, activityLog)

        // The row is redrawn after the view-count request is started, before the next screen
        // opens.
        mMySnapLibraryAdapter.notifyItemChanged(position)
        val snapNotesdetail = Intent(mActivity, targetClss)
        snapNotesdetail.putExtra("position", position)
        snapNotesdetail.putExtra("activity_log", activityLog)
        // user_id is passed on only when browsing someone else's library.
        if (intent.hasExtra("user_id")) {
            if (intent.getIntExtra("user_id", 0) != userInfo.userID) {
                snapNotesdetail.putExtra("user_id", intent.getIntExtra("user_id", 0))
            }
        }
        // parent_student_name is added for every role except 3, 2 and 9.
        if (userInfo.roleID != 3 && userInfo.roleID != 2 &&
                userInfo.roleID != 9) {
            snapNotesdetail.putExtra("parent_student_name", userInfo.userName)
        }
        startActivityForResult(snapNotesdetail, 1)
        overridePendingTransition(R.anim.left_in, R.anim.left_out)
    }

    fun deleteNotes(activityLog: ActivityLog, position: Int, tvDelete: SnapTextView) {

        // deleteRecords runs only from the positive button; Cancel just closes the dialog.
        AlertDialog.Builder(mActivity, R.style.MyAlertDialogStyle).setTitle("Delete?").setMessage(R.string.delete_activity_alert_msg).setPositiveButton("Delete") { _, _ -> deleteRecords(activityLog, position, tvDelete) }.setNegativeButton("Cancel", null).create().show()
    }

    /**
     * Uses request code 108; onActivityResult rebuilds this item's logMedia from the SNAP_NOTES
     * list that comes back.
     */
    fun editNotes(activityLog: ActivityLog, position: Int) {

        val intent = Intent(this, AddArrangeNotesPage::class.java)
        intent.putExtra("position", position)
        intent.putExtra("SNAP_NOTES", getSnapNotes(activityLog))
        intent.putExtra("title", activityLog.title)
        intent.putExtra("topics", activityLog.draft_topics)
        intent.putExtra("tags", activityLog.draft_tags)
        intent.putExtra("grades", activityLog.draft_grades)
        intent.putExtra("id", activityLog.id)
        startActivityForResult(intent, 108)
        overridePendingTransition(R.anim.left_in, R.anim.left_out)
    }

    /**
     * Converts each LogMedia into a SnapNote and attaches its notesMedia entries as linked audio
     * or video. If several entries share a kind, the last one wins. With no logMedia the result is
     * empty, which publishNotes checks.
     */
    private fun getSnapNotes(log: ActivityLog): ArrayList<SnapNote> {
        val snapNotes = ArrayList<SnapNote>()
        for (media: LogMedia in log.logMedia) {
            val note = SnapNote().apply {
                id = media.id
                sourceType = media.source_type
                path = media.media_name
                name = media.file_name
                media_type = media.media_type
                extension = media.extension
                thumbnail = media.thumb
                tags = media.tag
            }

            val notesMedia = media.notesMedia
            if (notesMedia != null) {
                for (noteMedia: NoteMedia in notesMedia) {
                    val linkedNote = SnapNote().apply {
                        id = noteMedia.id
                        name = noteMedia.name
                        sourceType = noteMedia.sourceType
                        path = noteMedia.path
                        media_type = noteMedia.media_type
                        extension = noteMedia.extension
                    }

                    // media type 4 is audio, anything else is linked as video
                    if (noteMedia.media_type == 4) {
                        note.linkedAudio = linkedNote
                    } else {
                        note.linkedVideo = linkedNote
                    }
                }
            }
            snapNotes.add(note)
        }
        return snapNotes
    }

    fun launchCommentScreen(activityLog: ActivityLog) {
        CommentDialog.showCommentDialog(supportFragmentManager, activityLog)
    }

    /**
     * On success, the row leaves the list only when the message dialog is dismissed. It is removed
     * by object and announced by the caller's position. On failure, the label goes back to Delete.
     */
    private fun deleteRecords(activityLog: ActivityLog, position: Int, tvDelete: SnapTextView) {
        tvDelete.setText(R.string.deleting)
        ApiRequest.deleteNotesActivity(this, activityLog.id, object : ApiRequest.ApiResponseListener {
            override fun onResponse(isSuccess: Boolean, message: String) {
                if (isSuccess) {
                    ShowDialog(mActivity).disPlayDialog(message, true, false).setOnDismissListener {
                        mSnapNotes.remove(activityLog)
                        mMySnapLibraryAdapter.notifyItemRemoved(position)
                    }
                } else {
                    tvDelete.setText(R.string.delete)
                    ShowDialog(mActivity).disPlayDialog(message, false, false)
                }
            }
        })
    }

    /**
     * With no media, this falls back to editNotes without the EDIT_NOTE and publish extras.
     * Otherwise it opens the same page with both set, and a returned publish extra sends the
     * result to publishNotesDataUpdate.
     */
    fun publishNotes(activityLog: ActivityLog, position: Int) {

        val notes = getSnapNotes(activityLog)
        if (notes.size == 0) {
            editNotes(activityLog, position)
        } else {
            val intent = Intent(this, AddArrangeNotesPage::class.java)
            intent.putExtra("position", position)
            intent.putExtra("SNAP_NOTES", notes)
            intent.putExtra("EDIT_NOTE", true)
            intent.putExtra("publish", true)
            intent.putExtra("title", activityLog.title)
            intent.putExtra("topics", activityLog.draft_topics)
            intent.putExtra("tags", activityLog.draft_tags)
            intent.putExtra("grades", activityLog.draft_grades)
            intent.putExtra("id", activityLog.id)
            startActivityForResult(intent, 108)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
        }
    }

    fun shareNotes(activityLog: ActivityLog, v: View, shareLoader: ProgressBar) {
        // Sharing needs a connection. Every type except 17 also needs at least one attachment, or
        // a dialog is shown and nothing is sent.
        if (!Connectivity.isNetworkAvailable(mActivity)) {
            ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false)
            return
        }
        if (activityLog.activity_type != 17)
            if (activityLog.logMedia == null || activityLog.logMedia.size <= 0) {
                ShowDialog(mActivity).disPlayDialog(R.string.no_attachment, false, false)
                return
            }
        // Events stay disabled, the view dimmed and the loader shown until finishDialog restores
        // them.
        disableEvents()
        v.alpha = 0.2f
        shareLoader.visibility = View.VISIBLE
        ApiRequest.createTinyUrl(this, activityLog.id, activityLog.title, object : NetWorkCall {
            override fun finishDialog() {
                v.alpha = 1.0f
                shareLoader.visibility = View.GONE
                enableEvents()
            }

            override fun onFailure() {
            }

            override fun onSucess(response: String) {

                // The response from createTinyUrl is passed on to ContentSharing.shareActivity.
                ContentSharing.shareActivity(mActivity as BaseActivity, activityLog,
                        userInfo, response, "", true)
            }
        })
    }

    /**
     * Set by actionTaken and by request-code-1 results; onBackPressed reads it.
     */
    private var isTookAction: Boolean = false
    fun actionTaken() {
        isTookAction = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A 107 result updates a row only when both position and id are present and the id matches
        // the item at that position. The row is redrawn either way.
        if (requestCode == 107 && resultCode == Activity.RESULT_OK) {
            try {
                val position = data!!.getIntExtra("position", -1)
                val id = data.getIntExtra("id", 0)
                if (position == -1 || id == 0) return

                val activityLog = mSnapNotes[position]
                if (id == activityLog.id) {
                    activityLog.status = 6
                    activityLog.title = (data.getStringExtra("title"))

                    activityLog.grade_name = (data.getStringExtra("grades"))
                    activityLog.draft_grades = ("[]")
                }
                mMySnapLibraryAdapter.notifyItemChanged(position)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (requestCode == 108 && resultCode == Activity.RESULT_OK) {
            if (data == null) throw NullPointerException()
            // Results that carry a publish extra skip the media rebuild and take the metadata-only
            // path.
            if (data.hasExtra("publish")) {
                publishNotesDataUpdate(data)
                return
            }
            try {
                val position = data.getIntExtra("position", -1)
                val id = data.getIntExtra("id", 0)
                if (position == -1 || id == 0) return

                val activityLog = mSnapNotes[position]
                if (id == activityLog.id) {
                    // The item's media is rebuilt from the returned notes with log_type 14. Linked
                    // audio and video both go back into notesMedia, reversing the split in
                    // getSnapNotes.
                    activityLog.logMedia.clear()

                    val snapNotes = data.getParcelableArrayListExtra<SnapNote>("SNAP_NOTES")
                    for (note: SnapNote? in snapNotes!!) {

                        val logMedia = LogMedia().apply {
                            source_type = note!!.sourceType
                            this.id = note.id
                            this.media_type = note.media_type
                            this.media_name = note.path
                            this.log_type = 14
                            this.tag = note.tags
                            this.extension = note.extension
                            this.file_name = note.name
                        }

                        if (note!!.linkedAudio != null) {
                            logMedia.notesMedia.add(note.linkedAudio!!)
                        }

                        if (note.linkedVideo != null) {
                            logMedia.notesMedia.add(note.linkedVideo!!)
                        }
                        activityLog.logMedia.add(logMedia)
                    }
                    // If isEditOnly is present, only the media changes; otherwise status, title
                    // and grades are updated as on the publish path.
                    if (!data.hasExtra("isEditOnly")) {
                        activityLog.status = 6
                        activityLog.title = (data.getStringExtra("title"))
                        activityLog.grade_name = (data.getStringExtra("grades"))
                        activityLog.draft_grades = ("[]")
                    }
                }
                mMySnapLibraryAdapter.notifyItemChanged(position)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            try {
                isTookAction = true
                // position comes from extras; an out-of-range value throws in removeAt and is
                // caught below.
                val position = data.extras!!.getInt("position")
                mSnapNotes.removeAt(position)
                mMySnapLibraryAdapter.notifyItemRemoved(position)
                // The empty view is rechecked only once the last row is gone.
                if (mSnapNotes.size < 1) {
                    showEmpty()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (requestCode == 1 && resultCode == Activity.RESULT_CANCELED && data != null && data.hasExtra("activity_log")) {
            try {
                isTookAction = true
                // Only IndexOutOfBoundsException is caught in this branch.
                val position = data.extras!!.getInt("position")
                val activityLog1 = data.getParcelableExtra<Parcelable>("activity_log") as ActivityLog
                mSnapNotes[position] = activityLog1
                mMySnapLibraryAdapter.notifyItemChanged(position)
            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
            }

        } else if (requestCode == Notes_Preview && getIntent() != null) {
            if (resultCode == Activity.RESULT_OK)
                try {
                    val activityLog1 = data!!.getParcelableExtra<ActivityLog>("activity_log")!!
                    // This result is matched by id instead of a passed position; an id that is not
                    // in the list leaves it untouched, and any exception is ignored.
                    val position = getActivityPosition(activityLog1.id)
                    if (position <= -1) return
                    mSnapNotes[position] = activityLog1
                    mMySnapLibraryAdapter.notifyItemChanged(position)
                } catch (e: Exception) {

                }
        }
    }

    /**
     * Linear search returning the first index with a matching id, or -1. For example, ids [5, 8,
     * 8] searched for 8 give 1.
     */
    private fun getActivityPosition(activityId: Int): Int {
        val size = mSnapNotes.size
        for (i in 0 until size) {
            if (mSnapNotes[i] !is ActivityLog) continue
            if (activityId == mSnapNotes[i].id)
                return i
        }
        return -1
    }

    /**
     * Applies the same metadata update as the 107 branch: both position and id must be present and
     * match before status, title and grades change.
     */
    private fun publishNotesDataUpdate(data: Intent) {
        try {
            val position = data.getIntExtra("position", -1)
            val id = data.getIntExtra("id", 0)
            if (position == -1 || id == 0) return

            val activityLog = mSnapNotes[position]
            if (id == activityLog.id) {
                activityLog.status = 6
                activityLog.title = (data.getStringExtra("title"))

                activityLog.grade_name = (data.getStringExtra("grades"))
                activityLog.draft_grades = ("[]")
            }
            mMySnapLibraryAdapter.notifyItemChanged(position)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onBackPressed() {
        // The activity is finished first; HomeScreen is started only for the user's own or a
        // school library, and only after isTookAction was set. It is flagged with an extra keyed
        // by this class name.
        super.onBackPressed()
        if (!intent.hasExtra("user_id")) {
            if (isTookAction)
                startActivity(Intent(this, HomeScreen::class.java)
                        .putExtra(MySnapLibrary::class.java.name, true))
        }
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
}
