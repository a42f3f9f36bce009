/*
 * Shows the comments of one ActivityLog inside a WLPlaylistDetails host. It loads them page by
 * page into a list shared with a RecyclerView, posts new comments with optional media, and lets
 * the user flag a comment. onAttach stores the host, and onViewCreated reads the "activity_log"
 * argument, builds the adapter and starts the first fetch. Later pages load when the host's
 * NestedScrollView reaches its bottom. Posting with attachments first uploads each file in turn,
 * then calls postCommentServer again with isCheckValidate true. Every change to mCommentsList is
 * followed by an adapter notify, because the adapter holds the same list.
 */
package com.zalriren.snaphomework.snapnotes

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.adapters.CommentAdapter
import com.zalriren.snaphomework.adapters.SnapActivityAdapter
import com.zalriren.snaphomework.admissionno.MarkAsSpamDialogFragment
import com.zalriren.snaphomework.customviews.SnapTextView
import com.zalriren.snaphomework.databinding.FragmentCommentsBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.models.CommentModel
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.user_activity.CommentMedia
import com.zalriren.snaphomework.user_activity.dialog.CommentDialog
import com.zalriren.snaphomework.utils.ImageUtils
import com.zalriren.snaphomework.utils.SuspendKeyPad
import java.text.SimpleDateFormat
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class FragmentComment : Fragment() {
    private lateinit var binding: FragmentCommentsBinding
    private lateinit var userInfo: UserInfo
    /**
     * Host activity, set in onAttach and dereferenced with !! for the scroll view, attachments and
     * the posting state.
     */
    private var actvityContext: WLPlaylistDetails? = null
    private lateinit var activityLog: ActivityLog
    /**
     * Set true in onDestroy and onDestroyView and false in onViewCreated. The load and flag
     * callbacks check it so they don't touch views that are gone.
     */
    private var isDestroy = false
    /**
     * The same list instance is given to CommentAdapter. A freshly posted comment is put at index
     * 0, and fetched pages are handed to the CommentDialog parsers to fill it.
     */
    private val mCommentsList: ArrayList<CommentModel> = ArrayList()
    private val mAttachments: ArrayList<CommentMedia> = ArrayList()
    private lateinit var mCommentAdapter: CommentAdapter
    /**
     * Paging runs only while this is above 1. For type 14 it is the row count of the last
     * response; otherwise it is the pages left on the server.
     */
    private var totalPage = 0
    /**
     * True from the moment getCommentData sends a request until parseFeedResponse starts. While it
     * is true, the scroll listener sends no further request.
     */
    private var isLoadMore = true
    /**
     * Counts the parsed responses for non-type-14 logs, so no_of_pages can be turned into pages
     * remaining.
     */
    private var loadedPages = 0

    /**
     * Called with (true, "") after a flagged comment is removed, so the host can react to the
     * lower count.
     */
    private var apiResponseListener: ApiRequest.ApiResponseListener? = null


    fun commentPostListner(apiResponseListener:ApiRequest.ApiResponseListener){
        this.apiResponseListener=apiResponseListener
    }

    /**
     * Fires the first, non-paging fetch, then listens on the host's scroll view for later pages.
     */
    private fun addScrollListener() {
        getCommentData(false)
        actvityContext!!.findViewById<NestedScrollView>(R.id.mScrollView).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (v.getChildAt(v.childCount - 1) != null) {
                // Bottom check: with a child 2400 px tall in an 800 px view, this holds for
                // scrollY >= 1600. The second condition limits it to downward scrolls.
                if (scrollY >= v.getChildAt(v.childCount - 1).measuredHeight - v.measuredHeight &&
                    scrollY > oldScrollY
                ) {
                    val visibleItemCount = binding.mCommentListView.layoutManager!!.childCount
                    val totalItemCount = binding.mCommentListView.layoutManager!!.itemCount
                    val pastVisiblesItems =
                        (binding.mCommentListView.layoutManager as LinearLayoutManager?)!!.findFirstVisibleItemPosition()
                    // The list is treated as fully seen when the visible rows plus the first
                    // visible position reach the item count, e.g. 5 + 15 >= 20.
                    if (!isLoadMore && totalPage > 1) {
                        if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                            // Do pagination.. i.e. fetch new data
                            getCommentData(true)
                        }
                    }
                }
            }
        }) // Scroll Listener end
    }

    /**
     * Hides the list and shows the disabled text only when the log has no comments. Existing
     * comments stay visible.
     */
    fun disableComment() {
        if (this::activityLog.isInitialized) {
            if (activityLog.comment_count < 1) {
                binding.mCommentListView.visibility = View.GONE
                binding.tvNoComment.setText(R.string.comments_are_disabled)
            }
        }
    }

    /**
     * The text is always reset, but it is only made visible when there are no comments to show
     * instead.
     */
    fun enableComment() {
        binding.tvNoComment.setText(R.string.be_the_first_to_comment)
        if (this::activityLog.isInitialized) {
            if (activityLog.comment_count < 1) {
                binding.tvNoComment.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The parameter shadows the field of the same name. It is passed to parseFeedResponse to
     * choose between a first-load refresh and an append refresh.
     */
    private fun getCommentData(
        isLoadMore: Boolean,
    ) {
        val isConnected = Connectivity.isNetworkAvailable(context)
        if (!isConnected) {
            ShowDialog(context).disPlayDialog(R.string.internet, false, false)
            // Offline with nothing shown but comments expected: the retry text appears, and
            // tapping it reloads.
            if (mCommentsList.size < 1) {
                if (activityLog.comment_count != 0) {
                    noComments(true)
                }
            }
            return
        }
        binding.mCommentLoader.visibility = View.VISIBLE
        // The offset sent is the number of comments already held, e.g. 20 after two pages of 10.
        val refRcCommentId = mCommentsList.size
        val context = context ?: return
        this.isLoadMore = true
        ApiRequest(context) { success, response ->
            if (!isDestroy) {
                binding.mCommentLoader.visibility = View.GONE
                parseFeedResponse(response!!, isLoadMore)
            }
        }.getCommentData(refRcCommentId, userInfo, activity, activityLog, false, getSyncDate())
    }

    /**
     * Walks from the end of the list and returns the sync_date of the last comment that did not
     * fail. The fixed fallback is used when the list is empty or every entry failed.
     */
    fun getSyncDate(): String {
        for (i in mCommentsList.indices.reversed()) {
            val commentModel = mCommentsList[i]
            if (!commentModel.isFailed) {
                return commentModel.sync_date
            }
        }
        return "0000-00-00 00:00:00"
    }


    /**
     * Replaces any open flag dialog with a new one. Its click is sent to the overload below: the
     * clicked view becomes the proceed button and the string becomes days.
     */
    fun markAsFlag(commentModel: CommentModel, position: Int) {
        markAsSpamDialogFragment?.dismissAllowingStateLoss()
        markAsSpamDialogFragment = MarkAsSpamDialogFragment.newInstance("",false)
        activity?.supportFragmentManager?.let {
            markAsSpamDialogFragment!!.show(it, "fragment_mark_as_spam")
        }

        markAsSpamDialogFragment!!.setOnClickListener{ view: View, string: String ->
            markAsSpamDialogFragment?.let {
                markAsFlag(
                    it,
                    position,
                    commentModel,
                    view as SnapTextView,
                    string
                )
            }
        }
    }

    var markAsSpamDialogFragment: MarkAsSpamDialogFragment?=null

    /**
     * Greys out and locks the proceed button while flagging. On error_code 200 it closes the
     * dialog and shows the server message, and the comment is removed once that message is
     * dismissed. Other codes put the message into the dialog, and a parse failure shows the
     * internet string there.
     */
    fun markAsFlag(
        editNameDialogFragment: MarkAsSpamDialogFragment,
        position: Int,
        commentModel: CommentModel,
        proceed: SnapTextView,
        days:String
    ) {
        if (!Connectivity.isNetworkAvailable(context)) {
            ShowDialog(context).disPlayDialog(R.string.internet, false, false)
            return
        }
        proceed.isClickable = false
        proceed.text = getString(R.string.submitting)
        ImageUtils.setBGCompactTintDrawable(
            proceed, R.drawable.button_green_rounded, ContextCompat.getColor(
                requireActivity(), R.color.gray_9e9e9e
            )
        )
        val context = context ?: return
        ApiRequest(context) { success, response ->
            if (!isDestroy) {
                // The button becomes clickable again whatever the outcome, so the user can retry
                // after an error.
                proceed.isClickable = true
                try {
                    val jsonObject = JSONObject(response)
                    val errorCode = jsonObject.getInt("error_code")
                    if (errorCode == 200) {
                        editNameDialogFragment.dismiss()
                        ShowDialog(this@FragmentComment.context).disPlayDialog(
                            jsonObject.getString("message"),
                            true,
                            false
                        ).setOnDismissListener { markAsFlagRemove(this@FragmentComment, commentModel, position) }
                    } else {
                        editNameDialogFragment.setError(jsonObject.getString("message"), true)

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    editNameDialogFragment.setError(getString(R.string.internet), true)

                }
            }
        }.markAsFlagCommen(commentModel.server_id,activityLog,days, userInfo, activity)
    }



    /**
     * Removes the comment by identity but notifies the adapter with the position captured when the
     * dialog opened. The list and the count are both reduced by one, and the empty state appears
     * when nothing is left.
     */
    private fun markAsFlagRemove(
        context: FragmentComment,
        commentModel: CommentModel,
        position: Int
    ) {
        context.mCommentsList.remove(commentModel)
        context.mCommentAdapter.notifyItemRemoved(position)
        context.activityLog.comment_count = context.activityLog.comment_count - 1
        context.apiResponseListener?.onResponse(true,"")
        if(mCommentsList.size<1)
            context.noComments(false)
    }



    /**
     * With retry true it shows the retry text, which the click listener in onViewCreated compares
     * against to reload. Otherwise the text depends on whether comment_status equals 1.
     */
    private fun noComments(retry: Boolean) {
        binding.mCommentListView.visibility = View.GONE
        binding.tvNoComment.visibility = View.VISIBLE
        if (retry) {
            binding.tvNoComment.setText(R.string.retry)

        } else {
            if (activityLog.comment_status != 1) {
                binding.tvNoComment.setText(R.string.comments_are_disabled)
            } else
                binding.tvNoComment.setText(R.string.be_the_first_to_comment)
        }
    }

    private fun parseFeedResponse(
        response: String,
        isLoadMore: Boolean
    ) {
        try {
            // Reset before parsing, so a bad response still lets the scroll listener request
            // again.
            this.isLoadMore = false
            val jsonObject = JSONObject(response)
            val errorCode = jsonObject.getInt("error_code")
            if (errorCode == 200) {
                val jsonArray: JSONArray
                if (activityLog.activity_type == 14) {
                    jsonArray = jsonObject.getJSONArray("result")
                    // The page count here is the batch size. For example, 7 rows give 0 and stop
                    // paging, while 10 rows keep it going.
                    totalPage = jsonArray.length()
                    if (totalPage < 10) {
                        totalPage = 0
                    }
                    CommentDialog.parseRcCommentJson(jsonArray, mCommentsList)
                } else {
                    val result = jsonObject.getJSONObject("result")
                    jsonArray = result.getJSONArray("Comments")
                    // optInt yields 0 when "no_of_pages" is absent, which also disables paging.
                    // Pages already loaded are subtracted so paging stops after the last page.
                    totalPage = result.optInt("no_of_pages") - loadedPages
                    // With no_of_pages 3, the responses give totalPage 3, 2 and then 1. The third
                    // response stops paging, because the listener needs a value above 1.
                    loadedPages++
                    CommentDialog.parseCommentJson(jsonArray, mCommentsList)
                }
                // On a first load, either show the filled list or fall back to the empty text.
                if (!isLoadMore) {
                    if (mCommentsList.size > 0) {
                        binding.mCommentListView.visibility = View.VISIBLE
                        mCommentAdapter.notifyDataSetChanged()
                    } else
                        noComments(false)
                }
                // On a paged load, the adapter is refreshed only when the page brought rows.
                if (isLoadMore && jsonArray.length() > 0) {
                    mCommentAdapter.notifyDataSetChanged()
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            // A parse failure on an empty list offers a retry when comments are expected;
            // otherwise nothing changes.
            if (mCommentsList.size < 1) {
                if (activityLog.comment_count != 0) {
                    noComments(true)
                }
            }
        }
    }

    /**
     * Saves the block flag and message in UserInfo, then swaps the input and posting label for the
     * block message.
     */
    private fun setUserCommentBlock(
        commentedittext: EditText,
        string: String,
        tvPosting: SnapTextView,
        blockTextView: SnapTextView
    ) {
        userInfo.isUserCommentBlock = true
        userInfo.setBlockMessages(string)

        commentedittext.visibility = View.GONE
        blockTextView.visibility = View.VISIBLE
        tvPosting.visibility = View.GONE
        blockTextView.text = string
    }

    /**
     * Uploads the attachments one at a time. Each success calls this method again for i + 1, and
     * the last one calls postCommentServer. Status 0 reports progress, 1 means done, and any other
     * value ends the chain with an error.
     */
    private fun uploadMedia(
        i: Int,
        commentedittext: EditText,
        tvPosting: SnapTextView, blockTextView: SnapTextView
    ) {
        actvityContext!!.disablePosting(true)
        val attachment = mAttachments[i]
        ApiRequest.uploadThumb(requireActivity(), attachment) { status, aLong, thumbName ->
            if (status == 0) {
                val progress = aLong.toInt()
                // A zero reading on any file after the first is ignored, so the label does not
                // fall back to 0% between files.
                if (i > 0 && progress == 0) return@uploadThumb
                // Integer arithmetic: with 4 attachments, i = 1 and progress 50, the label shows
                // (2 * 50) / 4 = 25%.
                if (mAttachments.size > 0) tvPosting.text =
                    "Posting....." + (i + 1) * progress / mAttachments.size + "%"
            } else if (status == 1) {
                // The upload result is stored on the attachment itself, which is the same object
                // the post later sends.
                attachment.thumb = aLong
                attachment.path = thumbName
                if (i == mAttachments.size - 1) postCommentServer(
                    commentedittext,
                    tvPosting,
                    blockTextView,
                    true
                ) else uploadMedia(i + 1, commentedittext, tvPosting, blockTextView)
            } else {
                actvityContext!!.enabledPosting()
                ShowDialog(activity).disPlayDialog(R.string.uploading_failed, false, false)
            }
        }
    }

    /**
     * Copies the host's attachments into mAttachments. If they have not been uploaded yet
     * (isCheckValidate false), it uploads them first and returns; uploadMedia calls back here with
     * true.
     */
    fun postCommentServer(
        commentedittext: EditText,
        tvPosting: SnapTextView,
        blockTextView: SnapTextView,
        isCheckValidate: Boolean
    ) {
        mAttachments.clear()
        actvityContext!!.getAttachments()!!.apply {
            mAttachments.addAll(this)
        }

        if (!isCheckValidate && mAttachments.size > 0) {
            uploadMedia(0, commentedittext, tvPosting, blockTextView)
            return
        }
        // Shows the list right away, so the new comment appears even if the list was empty before.
        if (binding.mCommentListView.visibility == View.GONE) {
            binding.mCommentListView.visibility = View.VISIBLE
            binding.tvNoComment.visibility = View.GONE
        }
        SuspendKeyPad.suspendKeyPad(activity)
        // Locale.ENGLISH keeps the digits and format in the same shape as the sync_date values
        // compared in getSyncDate.
        val sync_date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(
            System.currentTimeMillis()
        )
        actvityContext!!.disablePosting(false)
        // Posting is re-enabled as soon as any response comes back, whether it succeeded or not.
        ApiRequest(requireActivity()) { success, response ->
            actvityContext!!.enabledPosting()
            try {
                if (success) {
                    val json = JSONObject(response)
                    val error_code = json.getInt("error_code")
                    if (error_code == 200) {
                        binding.mCommentListView.scrollToPosition(0)
                        activityLog.comment_count++
                        val comment_Model = CommentModel()
                        comment_Model.isFailed = false
                        comment_Model.description =
                            commentedittext.text.toString().trim { it <= ' ' }
                        comment_Model.status_msg = json.getString("message")
                        comment_Model.profile_pic = userInfo.profilePicThumb
                        // A copy is taken because mAttachments is cleared and refilled on the next
                        // post.
                        comment_Model.medias = ArrayList(mAttachments)
                        comment_Model.user_name = userInfo.userName
                        comment_Model.Status = 0
                        // The new comment's id has a different shape by type: an integer result
                        // for type 14, otherwise the first element of a result array.
                        if (activityLog.activity_type == 14) {
                            comment_Model.server_id = json.getInt("result").toString()
                        } else {
                            val array = json.getJSONArray("result")
                            comment_Model.server_id = array.getString(0)
                        }
                        mCommentsList.add(0, comment_Model)
                        mCommentAdapter.notifyDataSetChanged()
                        actvityContext!!.clearAttachment()
                    } else if (error_code == 132) {
                        val s = json.getString("message")
                        setUserCommentBlock(commentedittext, s, tvPosting, blockTextView)
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }.uploadCommentData(
            userInfo.userID == activityLog.user_id,
            actvityContext!!.getAttachments(),
            activityLog.notification_status,
            commentedittext.text.toString().trim { it <= ' ' },
            userInfo,
            activity,
            activityLog,
            sync_date
        )
    }

    fun setComment(comment: CharSequence) {
        binding.tvBottomComment.text = comment
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast fails unless the host is a WLPlaylistDetails, so this fragment can only be
        // attached there.
        actvityContext = context as WLPlaylistDetails
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentCommentsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        isDestroy = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isDestroy = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isDestroy = false
        // The argument, userInfo and adapter must all be set before addScrollListener, because its
        // first fetch uses all of them.
        activityLog = arguments?.getParcelable<ActivityLog>("activity_log")!!
        userInfo = UserInfo.getInstance(context)
        binding.mCommentListView.layoutManager = LinearLayoutManager(context)
        mCommentAdapter = CommentAdapter(null, activity, mCommentsList)
        // Flag and repost clicks from a row open the flag dialog for that comment and its
        // position.
        mCommentAdapter.setMarkFlagAndRepostClickLiterner { v, position, m1 -> markAsFlag(m1!!, position) }
        binding.tvNoComment.setOnClickListener { v ->
            if (binding.tvNoComment.text.toString() == getString(R.string.retry)) {
                binding.tvNoComment.visibility = View.GONE
                getCommentData(false)
            }
        }
        binding.mCommentListView.adapter = mCommentAdapter
        binding.mCommentListView.addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
        )
        // The heading shows the count formatted by SnapActivityAdapter, and just "Comments" when
        // the count is zero.
        if (activityLog.comment_count != 0) {
            val StrActivityName = TextUtils.concat(
                "Comments(",
                SnapActivityAdapter.getCountFormat(activityLog.comment_count), ")"
            )
            setComment(StrActivityName)
        } else {
            setComment("Comments")
        }
        addScrollListener()

    }
}
