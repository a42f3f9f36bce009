package com.zalriren.snaphomework.user_activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.adapters.LogMediaAdapter
import com.zalriren.snaphomework.adapters.SnapActivityAdapter
import com.zalriren.snaphomework.databinding.ActivityDetailsScreenBinding
import com.zalriren.snaphomework.databinding.NotesStaggerRawBinding
import com.zalriren.snaphomework.databinding.SignMediaViewBinding
import com.zalriren.snaphomework.databinding.TopMediaViewBinding
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.models.LogMedia
import com.zalriren.snaphomework.recyclerviewutils.SpacesItemDecoration
import com.zalriren.snaphomework.user_activity.impli.DetailsScreenView
import com.zalriren.snaphomework.utils.TimeUtils

class ActivityDetailsScreen : BaseActivity(), DetailsScreenView {

    private lateinit var activityLog: ActivityLog

    private lateinit var binding: ActivityDetailsScreenBinding
    private lateinit var bindingTopMedia: TopMediaViewBinding
    private lateinit var bindingSignMedia: SignMediaViewBinding

    @SuppressLint("SetTextI18n")
    override fun setDetails() {
        // Any exception here stops the rest of the setup and is only printed.
        try {
            binding.tvGrade.typeface = CustomTypeFace.SourceSansPro_SemiBold

            // The read count and its click handler are set up only for the user who wrote the log.
            if (userInfo!!.userID == activityLog.user_id) {
                SnapActivityAdapter.setReadCount(binding.tvReadCount, activityLog!!)
                binding.tvReadCount.setOnClickListener { view -> onReadCountClick(view) }
            }

            // ------------------------- activity type -----------------------
            if (activityLog.activity_type != 13) {
                binding.tvDateTime.text = TextUtils.concat(activityLog.sent_by_date.trim().toString(),
                        " ", activityLog.sent_by_time.trim().toString())
            }

            // ---------------------------  grade -----------------------------
            binding.tvGrade.text = activityLog.grade_name


            // A null title becomes "", so the colour span covers zero characters and no leading
            // newline is added before the description.
            var messageContent = activityLog.title ?: ""

            val spanProduct = SpannableString(messageContent)
            spanProduct.setSpan(ForegroundColorSpan(ContextCompat.getColor(mActivity!!, R.color.bookmark_inactive_clr)), 0, spanProduct.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            val strBuilder = SpannableStringBuilder(spanProduct)

            if (!TextUtils.isEmpty(activityLog!!.description)) {
                // The newline separates title from description only when both are present.
                if (messageContent!!.length > 0) strBuilder!!.append("\n")
                strBuilder!!.append(activityLog!!.description)
            }

            binding.tvDescription.text = strBuilder

            // This inner catch lets the media setup below still run if due date formatting throws.
            try {
                if (activityLog!!.due_date != null) {
                    // The due date is shown only when it is non-null and longer than one
                    // character, and the type is neither 13 nor 4. is_registered == 1 picks the
                    // assignment format and anything else picks the sign format. In every other
                    // case the view is hidden.
                    if (activityLog!!.activity_type != 13) {
                        if (activityLog!!.activity_type != 4) {
                            if (activityLog!!.due_date!!.length > 1) {
                                binding.tvDueDate.text = "Due " + if (activityLog!!.is_registered == 1) TimeUtils.getAssignmentDuedate(activityLog!!.due_date) else TimeUtils.getSignDueDate(activityLog!!.due_date)
                            } else {
                                binding.tvDueDate.visibility = View.GONE
                            }

                        } else {
                            binding.tvDueDate.visibility = View.GONE
                        }
                    } else {
                        binding.tvDueDate.visibility = View.GONE
                    }
                } else {
                    binding.tvDueDate.visibility = View.GONE
                }

                //if tvActivityDesc is only containing message attachment
                binding.tvDescription.post(object : Runnable {
                    override fun run() {
                        if (binding.tvDescription.lineCount == 0) {
                            (binding.topMediaLay.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.BELOW, binding.rlHeader!!.id)
                        } else {
                            (binding.topMediaLay.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.BELOW, binding.leftIcon.id)
                        }
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }


            // With no media, the method hides the top media and returns before any stub is
            // inflated. A ViewStub can only be inflated once.
            if (activityLog!!.logMedia == null || activityLog!!.logMedia.size <= 0) {
                hideTopMediaView()
                return
            }

            binding.llMediaStub.inflate()

            // --------------------- attachment section -------------------------
            if (activityLog!!.activity_type == 11 || activityLog!!.activity_type == 8) {

                // Types 11 and 8 never use the top stagger. Their media is split on log_type 11
                // into a separate grid, and the method returns before the top media section.
                hideTopMediaView()

                val logMediaLst = ArrayList<LogMedia>()
                val snapPayMediaList = ArrayList<LogMedia>()
                for (logMedia in activityLog!!.logMedia) {
                    if (logMedia.log_type == 11)
                        snapPayMediaList.add(logMedia)
                    else
                        logMediaLst.add(logMedia)
                }


                bindingSignMedia.mediaContainer!!.layoutManager = GridLayoutManager(this@ActivityDetailsScreen, 2)
                bindingSignMedia.mediaContainer.addItemDecoration(SpacesItemDecoration(resources.getDimensionPixelSize(R.dimen.size_5)))
                val adapter = LogMediaAdapter(logMediaLst, this)
                bindingSignMedia.mediaContainer.adapter = adapter


                // The document header, background and bottom padding appear only when there is at
                // least one item that is not log_type 11.
                if (logMediaLst.size > 0) {
                    bindingSignMedia!!.documentsLay.setBackgroundColor(Color.parseColor("#F5F5F7"))
                    bindingSignMedia!!.documentToSigned.visibility = View.VISIBLE
                    bindingSignMedia!!.documentsLay.setPadding(0, 0, 0, resources.getDimensionPixelSize(R.dimen.size_10))

                    if (userInfo!!.getRoleID() != 4 || userInfo!!.getRoleID() != 5) {
                        bindingSignMedia!!.documentToSigned.setText(R.string.document_to_signed)
                    }
                }

                //------------------------- snap pay media-----------------------------------
                if (snapPayMediaList.size > 0) {

                    bindingSignMedia!!.snapPayMediaContainer!!.visibility = View.VISIBLE
                    bindingSignMedia!!.snapPayMediaContainer!!.layoutManager = GridLayoutManager(this@ActivityDetailsScreen, 2)
                    bindingSignMedia!!.snapPayMediaContainer.addItemDecoration(SpacesItemDecoration(resources.getDimensionPixelSize(R.dimen.size_5)))
                    val snapPayMediaAdapter = LogMediaAdapter(snapPayMediaList, this)
                    bindingSignMedia!!.snapPayMediaContainer.adapter = snapPayMediaAdapter
                }

                return
            }

            //---------------------------------top media section-------------
            val logMediaLst = ArrayList<LogMedia>()
            val listMedia = ArrayList<LogMedia>()
            for (logMedia in activityLog!!.logMedia) {

                // && binds tighter than ||, so media_type 1 always goes to the top stagger,
                // media_type 3 does so only when activity_type is 14, and everything else fills
                // the grid below.
                if (logMedia.media_type == 1 || activityLog!!.activity_type == 14 && logMedia.media_type == 3)
                    logMediaLst.add(logMedia)
                else
                    listMedia.add(logMedia)
            }


            bindingSignMedia.mediaContainer.layoutManager = GridLayoutManager(this@ActivityDetailsScreen, 2)
            bindingSignMedia.mediaContainer.addItemDecoration(SpacesItemDecoration(resources.getDimensionPixelSize(R.dimen.size_5)))
            val adapter = LogMediaAdapter(listMedia, this)
            bindingSignMedia.mediaContainer.adapter = adapter


            binding.topMediaStub.inflate()

            val stagger: NotesStaggerRawBinding = bindingTopMedia.stagger

            if (logMediaLst.size > 0) {

                // The edit icon shows only when the viewer wrote the log, activity_type is 1, and
                // at least one top item exists.
                if (userInfo!!.userID == activityLog!!.user_id && activityLog!!.activity_type == 1)
                    binding.ivEdit.visibility = View.VISIBLE

                // The item count decides the layout. 1 hides llThumb, 2 hides thumbs 3 and 4, 3
                // hides thumb 4, and 4 or more fills all four slots.
                if (logMediaLst.size == 1) {
                    stagger.llThumb.visibility = View.GONE
                    loadMedia(stagger.ivThumb1, stagger.indicate, logMediaLst.get(0), 500)
                } else {

                    // With two or more items the header shadow is hidden and the top media is
                    // re-anchored below leftIcon.
                    bindingTopMedia.headerShadow.visibility = View.GONE
                    updateHeader()
                    (bindingTopMedia.topMediaLay.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.BELOW, binding.leftIcon.id)

                    if (logMediaLst.size == 2) {
                        stagger.flThumb3.visibility = View.GONE
                        stagger.flThumb4.visibility = View.GONE
                        loadMedia(stagger.ivThumb1, stagger.indicate, logMediaLst.get(0), 500)
                        loadMedia(stagger.ivThumb2, stagger.indicate, logMediaLst.get(1), 300)
                    } else if (logMediaLst.size == 3) {
                        stagger.flThumb4.visibility = View.GONE
                        loadMedia(stagger.ivThumb1, stagger.indicate, logMediaLst.get(0), 500)
                        loadMedia(stagger.ivThumb2, stagger.indicate, logMediaLst.get(1), 200)
                        loadMedia(stagger.ivThumb3, stagger.indicate, logMediaLst.get(2), 200)
                    } else {
                        loadMedia(stagger.ivThumb1, stagger.indicate, logMediaLst.get(0), 500)
                        loadMedia(stagger.ivThumb2, stagger.indicate, logMediaLst.get(1), 200)
                        loadMedia(stagger.ivThumb3, stagger.indicate, logMediaLst.get(2), 200)
                        loadMedia(stagger.ivThumb4, stagger.indicate, logMediaLst.get(3), 200)

                        if (logMediaLst.size > 4) {
                            stagger.tvImgCount.visibility = View.VISIBLE
                            // The badge counts only the items beyond the four thumbnails: with 7
                            // top items it reads "3+". Exactly 4 items shows no badge.
                            stagger.tvImgCount.text = (logMediaLst.size - 4).toString() + "+"
                        }
                    }

                }

                // All four thumbnails share one handler, including slots hidden for smaller
                // counts.
                stagger.ivThumb1.setOnClickListener { onMediaThumbClick(stagger, logMediaLst, it) }
                stagger.ivThumb2.setOnClickListener { onMediaThumbClick(stagger, logMediaLst, it) }
                stagger.ivThumb3.setOnClickListener { onMediaThumbClick(stagger, logMediaLst, it) }
                stagger.ivThumb4.setOnClickListener { onMediaThumbClick(stagger, logMediaLst, it) }

            } else
                hideTopMediaView()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
