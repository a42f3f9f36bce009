package com.zalriren.snaphomework.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.ServerConfig
import com.zalriren.snaphomework.customviews.SnapTextView
import com.zalriren.snaphomework.database.SnapDatabaseHelper
import com.zalriren.snaphomework.databinding.ActivityListItemRowBinding
import com.zalriren.snaphomework.databinding.FeatureCardViewpagerBinding
import com.zalriren.snaphomework.databinding.RecommendationItemRowBinding
import com.zalriren.snaphomework.databinding.SnapnotesHorizontalRowBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.font.Sizes
import com.zalriren.snaphomework.home.HomeScreen
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.user_activity.dialog.CommentDialog
import com.zalriren.snaphomework.utils.CarouselTransformer
import com.zalriren.snaphomework.utils.ContentSharing
import com.zalriren.snaphomework.utils.ImageUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Feed adapter for activity rows, recommendation cards, feature carousels and horizontal lists.
 * Clicks go to onRecyclerView with a redirect code, where -1 means a plain open.
 */
class SnapActivityAdapter(val mContext: Context, val onRecyclerView: OnItemClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val size: Sizes
    private val userInfo: UserInfo
    var isCollapseActonMode = false
    private var data: ArrayList<ActivityLog>
    private var mAlertDialog: AlertDialog? = null

    /**
     * Margins, sizes and fonts are applied once per holder in init, not on every bind.
     */
    inner class MyViewHolder(val binding: ActivityListItemRowBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            val params = itemView.layoutParams as RecyclerView.LayoutParams
            params.leftMargin = itemView.resources.getDimensionPixelSize(R.dimen.size_13)
            params.rightMargin = params.leftMargin
            binding.roundLay.setCornerEnabled(false, false, false, false)
            binding.gradename.setTextSize(size.getFontSize(45f))
            binding.tagCircle.layoutParams.height = size.getSize(140)
            binding.tagCircle.layoutParams.width = size.getSize(140)
            binding.tagCircle.setTextSize(size.getFontSize(40f))
            binding.tagCircle.setTypeface(CustomTypeFace.SourceSansPro_SemiBold)
            binding.readcount.setTextSize(size.getFontSize(33f))
            binding.percentage.setTextSize(size.getFontSize(33f))
            binding.sentBy.setTextSize(size.getFontSize(38f))
            binding.description.setTextSize(size.getFontSize(38f))
            binding.readcount.setTextSize(size.getFontSize(34f))
            binding.percentage.setTextSize(size.getFontSize(34f))
            binding.agoTime.setTextSize(size.getFontSize(34f))
            binding.leftDaysHint.setTextSize(size.getFontSize(30f))

            binding.readLay.setOnClickListener {
                try {
                    // In action mode this taps the row so it toggles selection. The repost checks
                    // below still run afterwards.
                    if (actionMode != null)
                        binding.row.performClick()
                    if (!Connectivity.isNetworkAvailable(mContext)) {
                        ShowDialog(mContext).disPlayDialog(R.string.internet, false, false)
                        return@setOnClickListener
                    }
                    val log = data[absoluteAdapterPosition]
                    // Only failed posts whose unsent status is -1 can be reposted. Other rows do
                    // nothing here beyond the action-mode toggle above.
                    if (log.isfailed && log.unsentInfos.status == -1) {
                        try {
                            val date = SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss",
                                Locale.ENGLISH
                            ).parse(log.unsentInfos.local_created)
                            // This difference is in milliseconds despite the name used below.
                            // Math.abs means a local_created more than a day in the future also
                            // counts as old. The limit 24 * 60 * 60 * 1000 is 86,400,000 ms.
                            val diff: Long = System.currentTimeMillis() - date.time
                            val seconds = java.lang.Double.valueOf(
                                Math.abs(
                                    diff.toDouble()
                                )
                            )
                            // Unsent posts older than a day ask for confirmation before reposting
                            if (seconds > 24 * 60 * 60 * 1000) {
                                // Any confirmation already showing is dismissed before the
                                // reference is replaced, so at most one is held in mAlertDialog.
                                if (mAlertDialog != null && mAlertDialog!!.isShowing)
                                    mAlertDialog!!.dismiss()
                                mAlertDialog = AlertDialog.Builder(mContext)
                                    .setTitle(R.string.confirm)
                                    .setMessage(R.string.this_post_is_older_than_24)
                                    .setNegativeButton(
                                        R.string.cancel_btn
                                    ) { dialog, which ->
                                        AlertDialog.Builder(mContext)
                                            .setTitle(R.string.delete_post)
                                            .setMessage(
                                                R.string.deletion_this_post_will_remove_from_draft
                                            )
                                            .setNegativeButton(
                                                R.string.cancel_btn,
                                                null
                                            )
                                            .setPositiveButton(
                                                R.string.delete
                                            ) { dialog, which ->
                                                val unsentInfos = log.unsentInfos
                                                // Activity type 14 keeps its files in mSnapNotes.
                                                // Every other type keeps them in images.
                                                if (unsentInfos.activityType == 14)
                                                    ImageUtils.deleteImage(unsentInfos.mSnapNotes)
                                                else
                                                    ImageUtils.deleteCompressedImage(unsentInfos.images)
                                                // The position is read again when Delete is pressed
                                                // rather than captured earlier, because rows may
                                                // have shifted while the dialogs were open.
                                                val position = absoluteAdapterPosition
                                                // Order matters: drop the row from the list, delete
                                                // its database record, then notify. The range change
                                                // makes later rows rebind with their new positions.
                                                data.removeAt(position)
                                                SnapDatabaseHelper.getInstance(mContext)
                                                    .deleteActivity(
                                                        log.unsentInfos.id
                                                    )
                                                notifyItemRemoved(position)
                                                notifyItemRangeChanged(position, data.size)
                                                val showHint = mContext is HomeScreen
                                            }.create().show()
                                    }.setPositiveButton(
                                        R.string.repost
                                    ) { dialog, which -> post(this, log) }.create()
                                if (mAlertDialog != null) mAlertDialog!!.show()
                                return@setOnClickListener
                            }
                            // Drafts less than a day old repost straight away without asking.
                            post(this, log)
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()

                }

            }


            binding.row.setOnClickListener {
                try {

                    // pos is used for selection only. The click callback reads
                    // absoluteAdapterPosition again.
                    val pos = absoluteAdapterPosition
                    if (actionMode == null) {
                        onRecyclerView.onItemClicked(
                            data[absoluteAdapterPosition],
                            absoluteAdapterPosition,
                            -1
                        )
                        return@setOnClickListener
                    }
                    // While isCollapseActonMode is set, taps in action mode neither select nor
                    // deselect rows.
                    if (isCollapseActonMode) return@setOnClickListener
                    // Deselecting the last selected row ends action mode. setSelectedCount still
                    // runs afterwards.
                    if (mSelectedItems[pos]) {
                        selectView(pos, false)
                        if (selectedCount == 0) closeActionMode()
                    } else {
                        selectView(pos, true)
                    }
                    setSelectedCount()
                } catch (e: Exception) {
                    e.printStackTrace()

                }
            }
            // The long-press result is whatever setActionMode returns, which decides whether the
            // press is consumed.
            binding.row.setOnLongClickListener(View.OnLongClickListener { return@OnLongClickListener setActionMode( absoluteAdapterPosition) })
        }


    }

    /**
     * The carousel adapter starts empty. Its pages are supplied after the holder is created.
     */
    inner class FeatureHolder(val binding: FeatureCardViewpagerBinding) :
        RecyclerView.ViewHolder(binding.root) {
        var cardAdapter: FeatureCardAdapter

        init {
            cardAdapter = FeatureCardAdapter(ArrayList(), size)
            binding.mViewPager.adapter = cardAdapter
            binding.dotsIndicator.setViewPager2(binding.mViewPager)
            binding.mViewPager.setPageTransformer(
                CarouselTransformer(
                    mContext,
                    binding.mViewPager
                )
            )
        }
    }


    interface OnItemClickListener {
        fun onItemClicked(item: ActivityLog, position: Int, redirectTo: Int)
    }

    init {
        data = ArrayList()
        // All holder sizes and font sizes come from this Sizes instance scaled by 0.33.
        size = Sizes().setScale(0.33f)
        userInfo = UserInfo.getInstance()
    }

    interface OnViewMoreListener {
        fun viewMore(mTextView: SnapTextView, position: Int)
    }

    /**
     * This is not an inner class, so it reaches the adapter's state only through the adapter
     * reference passed in.
     */
    class HorizontalItemListener internal constructor(
        private val adapter: SnapActivityAdapter,
        private val holder: HorizontalViewHolder
    ) :
        OnRecyclerItemClickListener<HomeActivityTemplate?> {
        /**
         * Positions come from the outer horizontal holder, not from the tapped item inside the
         * child list.
         */
        @SuppressLint("SwitchIntDef")
        override fun onClick(model: HomeActivityTemplate?, type: Int, variable: Int) {
            try {
                val pos: Int = holder.getBindingAdapterPosition()
                val datum: ActivityLog?
                if ((adapter.selectedCount > 0 && adapter.actionMode != null || type == TEMPLATE_CLICK)) {
                    datum = model!!.getItem()
                    adapter.onRecyclerView.onItemClicked(datum!!, (if (pos == 0) pos else pos), -1)
                    return
                }
                when (type) {
                    TEACHER_IMAGE_CLICK -> {
                        datum = model!!.getItem()
                        // A template's teacherUnsentInfo, when present, is copied onto the item
                        // before it is forwarded.
                        if (model.teacherUnsentInfo != null) datum!!.teacherUnsentInfo =
                            model.getTeacherUnsentInfo()
                        adapter.onRecyclerView.onItemClicked(
                            datum!!,
                            pos,
                            Util.VIEW_SCHOOL_PROFILE
                        )
                    }

                    SHARE_ITEM_CLICK -> ContentSharing.shareActivity(
                        adapter.mContext as BaseActivity,
                        model!!.getItem(),
                        adapter.userInfo, Util.SHARE_TYPE, ""
                    )

                    // School-profile clicks from a template carry -1 as the position, not the row
                    // position.
                    TEMPLATE_SCHOOL_CLICK -> adapter.onRecyclerView.onItemClicked(
                        model!!.getItem()!!,
                        -1,
                        Util.VIEW_SCHOOL_PROFILE
                    )

                    TEMPLATE_SCROLL_ITEM -> adapter.onRecyclerView.onItemClicked(
                        model!!.getItem()!!,
                        pos,
                        Util.HORIZONTAL_SCROLL_ITEM
                    )

                    else -> adapter.onRecyclerView.onItemClicked(model!!.getItem()!!, pos, -1)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    class OnlineClassesListener internal constructor(
        private val adapter: SnapActivityAdapter,
        private val holder: OnlineClassesHolder
    ) :
        OnRecyclerItemClickListener<HomeActivityTemplate?> {
        @SuppressLint("SwitchIntDef")
        override fun onClick(template: HomeActivityTemplate?, type: Int, variable: Int) {
            try {
                val datum: ActivityLog?
                val position = holder.bindingAdapterPosition
                if ((adapter.selectedCount > 0 && adapter.actionMode != null || type == SnapActivityAdapter.TEMPLATE_CLICK)) {
                    datum = template!!.item
                    adapter.onRecyclerView.onItemClicked(
                        datum,
                        (if (position == 0) position + 1 else position + 1),
                        -1
                    )
                    return
                }
                when (type) {
                    SnapActivityAdapter.TEMPLATE_SCROLL_ITEM -> adapter.onRecyclerView.onItemClicked(
                        template!!.item,
                        position,
                        Util.HORIZONTAL_SCROLL_ITEM
                    )

                    else -> adapter.onRecyclerView.onItemClicked(template!!.item, position, -1)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    inner class RCHolder(val binding: RecommendationItemRowBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.ivShare.setOnClickListener { v: View? ->

                if (actionMode == null) {
                    try {
                        val datum = data[absoluteAdapterPosition]
                        if (Connectivity.isNetworkAvailable(mContext)) {
                            v!!.alpha = 0.2f
                            binding.shareLoader.visibility = View.VISIBLE
                            val sb = StringBuilder()
                            // The share link is WL_SHARING_URL, then the id, a slash, and the
                            // title with spaces turned into hyphens. For example, id 42 with title
                            // "Math quiz" gives ".../42/Math-quiz".
                            sb.append(ServerConfig.WL_SHARING_URL)
                                .append(datum.id)
                                .append("/")
                                .append(datum.title.replace(" ", "-"))
                            // The card and thumbnail stay unclickable until the short-URL callback
                            // runs. After that, resetCardState restores them 3000 ms later.
                            binding.ivNotesThumb.isClickable = false
                            binding.root.isClickable = false
                            ApiRequest.createShortUrl(
                                mContext as Activity,
                                sb.toString(),
                                v,
                                binding.shareLoader
                            ) { status, shortUrl ->
                                binding.shareLoader.visibility = View.GONE
                                v.alpha = 1f
                                v.postDelayed({
                                    resetCardState(binding)
                                }, 3000)
                                ContentSharing.shareActivity(
                                    mContext as BaseActivity, datum, userInfo, shortUrl, "", true
                                )
                            }
                        } else ShowDialog(
                            mContext).disPlayDialog(R.string.internet, false, false)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            binding.llComment.setOnClickListener { v: View? ->

                if (actionMode == null) {
                    try {
                        val datum = data[absoluteAdapterPosition]
                        // The button is dimmed and disabled for 100 ms to absorb repeated taps,
                        // while it fades back to full opacity over 200 ms.
                        v!!.alpha = 0.4f
                        v.isClickable = false
                        v.postDelayed({ enableClickable(v) }, 100)
                        v.animate().setDuration(200).alpha(1f).start()
                        if (!Connectivity.isNetworkAvailable(mContext)) {
                            ShowDialog(
                                mContext).disPlayDialog(R.string.internet, false, false)
                            return@setOnClickListener
                        }
                        // Only activity type 14 opens the comment dialog. Other types just get the
                        // tap feedback.
                        if (datum.activity_type == 14) CommentDialog.showCommentDialog(
                            (mContext as BaseActivity).supportFragmentManager,
                            datum
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }


            binding.ivSave.setOnClickListener { v: View? ->

                try {
                    if (actionMode == null) {
                        val datum = data[absoluteAdapterPosition]
                        v!!.alpha = 0.4f
                        v.animate().setDuration(200).alpha(1f)
                        if (Connectivity.isNetworkAvailable(mContext)) {
                            // The tooltip appears only when the tap saves an item that is not yet
                            // bookmarked, and only while saveToastCount is below 3. Because the
                            // count is bumped each time, it shows at most three times in total.
                            if (datum.bookmark != 1 && userInfo.saveToastCount < 3) {
                                userInfo.setSaveToastCount()
                                ShowDialog.showToolTip(
                                    binding.ivSave,
                                    R.string.saved_to_bookmarks,
                                    true,
                                    Gravity.TOP
                                )
                            }
                            ApiRequest.updateLikeBookmark(
                                mContext as Activity, binding.ivSave,
                                datum, userInfo, true, true,
                                HomeScreen.getParentStudentId(userInfo),
                                HomeScreen.getStudentName(userInfo)
                            )
                        } else
                            ShowDialog(
                                mContext).disPlayDialog(R.string.internet, false, false)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            binding.ivClap.setOnClickListener { v: View? ->
                if (actionMode == null) {
                    // The icon defers to llClap and respects its clickable state, so disabling
                    // llClap also disables clapping through the icon.
                    if (binding.llClap.isClickable)
                        binding.llClap.performClick()
                }
            }

            binding.llClap.setOnClickListener { v: View? ->
                try {
                    if (actionMode == null) {
                        val datum = data[absoluteAdapterPosition]
                        v!!.alpha = 0.4f
                        v.animate().setDuration(200).alpha(1f)
                        if (Connectivity.isNetworkAvailable(mContext)) {
                            // Same rule as the bookmark tooltip: shown only when the item is not
                            // already liked, and at most three times through likeToastCount.
                            if (datum.isLike != 1 && userInfo.likeToastCount < 3) {
                                userInfo.setLikeToastCount()
                                ShowDialog.showToolTip(binding.ivClap, R.string.you_gave_a_clap, true, Gravity.TOP)
                            }
                            ApiRequest.updateLike(
                                mContext as Activity,
                                binding.tvClap,
                                binding.ivClap,
                                datum,
                                userInfo,
                                HomeScreen.getParentStudentId(userInfo),
                                HomeScreen.getStudentName(userInfo)
                            )
                        } else ShowDialog(
                            mContext).disPlayDialog(R.string.internet, false, false)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Whole-card taps are ignored in action mode, and any failure while forwarding them is
            // dropped silently.
            binding.root.setOnClickListener { v: View? ->
                if (actionMode == null) {
                    try {
                        onRecyclerView.onItemClicked(
                            data[absoluteAdapterPosition],
                            absoluteAdapterPosition,
                            -1
                        )
                    } catch (e: Exception) {
                    }

                }
            }
        }

        /**
         * Undoes the click disabling done when sharing starts.
         */
        fun resetCardState(binding: RecommendationItemRowBinding) {
            binding.root.isClickable = true
            binding.ivNotesThumb.isClickable = true
        }

        fun enableClickable(v: View) {
            v.isClickable = true
        }


    }

    inner class HorizontalViewHolder(val binding: SnapnotesHorizontalRowBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Each horizontal row owns one child adapter, created once. Its clicks are routed back
         * through HorizontalItemListener.
         */
        var adapter: HorizontalSnapnotesAdapter

        init {
            binding.tv.setText(R.string.notes_from_classmates_and_friends)
            binding.mRecyclerView.setLayoutManager(
                LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            )
            adapter = HorizontalSnapnotesAdapter(mContext, HorizontalItemListener(
                this@SnapActivityAdapter,
                this
            ))
            binding.mRecyclerView.setAdapter(adapter)
        }
    }

    inner class OnlineClassesHolder(val binding: SnapnotesHorizontalRowBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Each workshop row owns one child adapter, created once. Its clicks are routed back
         * through OnlineClassesListener.
         */
        var adapter: OnlineClassesAdapter

        init {
            binding.tv.setText(R.string.workshop)
            binding.mRecyclerView.setLayoutManager(
                LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            )
            adapter = OnlineClassesAdapter(
                mContext,
                OnlineClassesListener(
                    this@SnapActivityAdapter,
                    this
                )
            )
            binding.mRecyclerView.setAdapter(adapter)
        }
    }
}
