package com.zalriren.snaphomework.user_activity

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.RelativeSizeSpan
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.adapters.CommentAdapter
import com.zalriren.snaphomework.adapters.SnapActivityAdapter
import com.zalriren.snaphomework.databinding.ActivityDetailsScreenBinding
import com.zalriren.snaphomework.databinding.CommentListBinding
import com.zalriren.snaphomework.databinding.CommentViewstubBinding
import com.zalriren.snaphomework.databinding.DetailTagViewBinding
import com.zalriren.snaphomework.databinding.PaidStatusBinding
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.models.CommentModel
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView
import com.zalriren.snaphomework.user_activity.impli.DetailsScreenPresenter
import com.zalriren.snaphomework.user_activity.impli.DetailsScreenView
import com.zalriren.snaphomework.utils.EventLogging
import com.zalriren.snaphomework.utils.ImageUtils
import java.util.ArrayList

class ActivityDetailsScreen : BaseActivity(), DetailsScreenView {

    private val mCommentsList = ArrayList<CommentModel>()
    private lateinit var activityLog: ActivityLog

    private lateinit var mCommentAdapter: CommentAdapter
    private val mDetailsPresenter = DetailsScreenPresenter(this)
    private lateinit var binding: ActivityDetailsScreenBinding
    private lateinit var bindingCommentList: CommentListBinding
    private lateinit var bindingComment: CommentViewstubBinding
    private lateinit var tagStubBinding: DetailTagViewBinding
    var studentPreferenceChanged = false
    private lateinit var bindingIvPaidStub: PaidStatusBinding
    var takeDataChangeAction = false

    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    override fun setSnapnotes() {
        try {

            // Both inflate listeners are registered before the inflate() calls below. A listener
            // set after inflation never fires, so setCommentHList and setTextCount would not run.
            binding.commentListStub.setOnInflateListener { _, _ ->

                setCommentHList()
            }
            binding.commentStub.setOnInflateListener { stub, inflated ->

                setTextCount()
            }

            // This stops child views, the comment box included, from taking focus on their own
            // while the screen is built. Focus is given to the comment box only by an explicit
            // request in the click handlers.
            binding.scrollConatiner.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS;
            binding.commentStub.inflate()
            binding.commentListStub.inflate()
            bindingComment.ivGallery.setOnClickListener {
                getImageVideo()
            }
            setCommentCount()
            setCommentStatus()
            setMediaAdapter()

            // The swipe count starts on the main thread about 2000 ms after setup, through the
            // view's message queue.
            binding.topShare.postDelayed({
                mDetailsPresenter.initiateSwipeCount(activityLog)
            }, 2000)


            // The trash icon is hidden whenever a user_id extra is present, even for the owner.
            if (intent.hasExtra("user_id")) {
                binding.ivTrash.visibility = View.GONE
            }

            addFirebaseEvent("UserWorldLibraryDetail")
            binding.tvHeader.text = activityLog.title
            // The literal string "null" counts as no student, the same as null or blank.
            if (activityLog.posted_by_student != null && activityLog.posted_by_student.isNotBlank() && activityLog.posted_by_student != "null") {
                binding.ivChild.visibility = View.VISIBLE
                binding.tvChild.visibility = View.VISIBLE
                (binding.divider1.layoutParams as ConstraintLayout.LayoutParams).topToBottom =
                    binding.ivChild.id

                ImageUtils.loadAvatar(binding.ivChild, activityLog.posted_by_student_avatar)
                binding.tvChild.text = activityLog.posted_by_student
            }

            // A school name of "null", in any letter case, counts as no school name.
            if (activityLog.school_name != null && activityLog.school_name.isNotEmpty() && !activityLog.school_name.equals(
                    "null",
                    ignoreCase = true
                )
            ) {

                // The school name goes on its own line at 90% size below the existing grade text,
                // with a trailing newline. For example, "Grade 5" becomes "Grade 5\n<school>\n".
                val customfont = SpannableString(activityLog.school_name)
                customfont.setSpan(
                    RelativeSizeSpan(0.9f),
                    0,
                    customfont.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )

                val builder = SpannableStringBuilder(binding.tvGrade.text.toString())
                builder.append("\n")
                builder.append(customfont)
                builder.append("\n")
                binding.tvGrade.text = builder

            }
            // The owner of the log cannot save it but gets comment settings. Everyone else loses
            // the trash icon.
            if (userInfo.getUserID() == activityLog.user_id) {
                binding.ivSave.visibility = View.GONE
                bindingCommentList.divider6.visibility = View.VISIBLE
                bindingCommentList.ivCommentToggle.visibility = View.VISIBLE
                bindingCommentList.tvBottombelow.visibility = View.VISIBLE
                bindingCommentList.tvBottomComment.text = getString(R.string.comment_settings)
                bindingCommentList.ivCommentToggle.setOnClickListener {

                    mDetailsPresenter.showCommentSettings(
                        activityLog.anonymous_inbox,
                        activityLog.school_kid_id,
                        ""
                    )
                }

            } else {
                binding.ivTrash.visibility = View.GONE
            }

            // Only status 1 gets the read count, the comment list and the comment input. Any other
            // status shows the pending icon and dims the actions instead.
            if (activityLog.status == 1) {
                binding.tvReadCount.visibility = View.VISIBLE
                SnapActivityAdapter.setViewCount(binding.tvReadCount, activityLog.read_count)
                binding.bottomShadow.visibility = View.GONE
                bindingComment.footerShadow.visibility = View.VISIBLE
                bindingCommentList.llCommentList.visibility = View.VISIBLE

                val layoutManager = LinearLayoutManager(mActivity)
                bindingCommentList.mCommentListView.layoutManager = layoutManager
                mCommentAdapter = CommentAdapter(OnRecyclerView { _, _ ->
                }, this@ActivityDetailsScreen, mCommentsList)
                bindingCommentList.mCommentListView.adapter = mCommentAdapter

                bindingCommentList.mCommentListView.addItemDecoration(
                    DividerItemDecoration(
                        mActivity,
                        DividerItemDecoration.VERTICAL
                    )
                )

                mDetailsPresenter.setScrollListener(layoutManager, binding.mScrollView)

                getUnsentComment()

                if (userInfo.isUserCommentBlock()) {
                    bindingComment.footerShadow.visibility = View.GONE
                    binding.blockTextView.visibility = View.VISIBLE
                    binding.blockTextView.text = userInfo.getBlockMessages()
                }

                bindingComment.commentedittext.addTextChangedListener(object : TextWatcher {

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }


                    override fun onTextChanged(
                        s: CharSequence?, start: Int, before: Int,
                        count: Int
                    ) {
                        // The post button is fully opaque and clickable for any non-empty text,
                        // and dimmed to 0.3 and not clickable when the box is empty.
                        if (s!!.isNotEmpty()) setCommentPostClickable(
                            true,
                            1.0f
                        ) else setCommentPostClickable(false, .3f)
                    }

                    override fun afterTextChanged(s: Editable?) {
                    }
                })

                bindingComment.ivPost.setOnClickListener {

                    // Text made up only of spaces or control characters is never posted, even
                    // though the watcher above enables the button for it. The text is sent
                    // untrimmed.
                    if (bindingComment.commentedittext.text.toString().trim { it <= ' ' }
                            .isNotEmpty()) {
                        try {
                            mDetailsPresenter.showProgressBar()
                            bindingComment.commentedittext.clearFocus()
                            bindingComment.commentedittext.isCursorVisible = false
                            getCommentView()

                            mDetailsPresenter.addComment(
                                userInfo.getUserID(),
                                activityLog.user_id,
                                bindingComment.commentedittext.text.toString(),
                                activityLog,
                                "",
                                "",
                                "",
                                "",
                                ""
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                binding.ivComment.setOnClickListener {
                    // With an empty box, a comment-blocked user gets the block message instead of
                    // focus. Otherwise the box takes focus.
                    if (bindingComment.commentedittext.text.isEmpty()) {
                        if (userInfo.isUserCommentBlock()) {
                            showConfirmDialog1(
                                "",
                                userInfo.getBlockMessages()!!,
                                "Okay",
                                "",
                                DialogInterface.OnDismissListener { })
                        } else {
                            bindingComment.commentedittext.isCursorVisible = true
                            bindingComment.commentedittext.requestFocus()
                            EventLogging.firebaseEvent(
                                this@ActivityDetailsScreen,
                                EventLogging.TILE_COMMENT_TEXT
                            )

                        }
                    } else {

                        // A non-empty box that has lost focus is made focusable again and
                        // refocused. A focused box just moves its cursor to the end of the text.
                        if (!bindingComment.commentedittext.isFocused) {
                            bindingComment.commentedittext.isEnabled = true
                            bindingComment.commentedittext.isCursorVisible = true
                            bindingComment.commentedittext.isFocusableInTouchMode = true
                            bindingComment.commentedittext.isFocusable = true
                            bindingComment.commentedittext.requestFocus()
                            bindingComment.commentedittext.requestFocusFromTouch()

                        } else {
                            bindingComment.commentedittext.setSelection(bindingComment.commentedittext.text.toString().length)
                        }
                    }
                }


                bindingCommentList.tvNoComment.setOnClickListener {
                    // Tapping the empty-list label only focuses the input when nothing is typed
                    // yet.
                    if (bindingComment.commentedittext.text.isEmpty()) {
                        clickCommentText()
                    }
                }

            } else {
                bindingCommentList.mCommentLoader.visibility = View.GONE

                // The stub is inflated before its binding is used just below.
                binding.ivPaidStub.inflate()

                bindingIvPaidStub.ivPaidStatus.setImageResource(R.drawable.ic_pending)
                alignStatus()
                binding.ivClap.isClickable = false
                binding.ivSave.isClickable = false
                binding.topShare.isClickable = false
                binding.ivClap.alpha = 0.4f
                binding.ivComment.alpha = 0.4f
                binding.ivSave.alpha = 0.4f
                binding.topShare.alpha = 0.4f

                bindingIvPaidStub.ivPaidStatus.setOnClickListener {
                }
            } }

        catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setTags()
    {
        if (activityLog.tags.isNotEmpty())
        {
            binding.tagStub.inflate()
            binding.tagDiv.visibility = View.VISIBLE
            // Tags are joined with ", ". For example, ["math", "art"] becomes "math, art". No text
            // is set when the list is empty.
            for (i in 0 until activityLog.tags.size) {
                if (i == 0) {
                    tagStubBinding.tvTags.text = activityLog.tags[i]
                } else
                    tagStubBinding.tvTags.text = tagStubBinding.tvTags.text.toString()+", "+activityLog.tags[i]
            }
        }
        else {
            binding.tagStub.visibility = View.GONE
            binding.tagDiv.visibility = View.GONE
            // divider3 is hidden only when the due date is not visible either. Otherwise it still
            // separates the due date.
            if(binding.tvDueDate.visibility !=View.VISIBLE)
                binding.divider3.visibility = View.GONE
        }
    }

}
