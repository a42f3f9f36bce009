package com.zalriren.snaphomework.adapters

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.adapters.impl.DeleteActivityBarCallback
import com.zalriren.snaphomework.customviews.SnapTextView
import com.zalriren.snaphomework.databinding.ActivityItemRowBinding
import com.zalriren.snaphomework.databinding.ActivityListItemRowBinding
import com.zalriren.snaphomework.databinding.AddwordItemRowBinding
import com.zalriren.snaphomework.databinding.CollapseActivityItemsBinding
import com.zalriren.snaphomework.databinding.FeatureCardViewpagerBinding
import com.zalriren.snaphomework.databinding.ItemWorkshopActivityRowBinding
import com.zalriren.snaphomework.databinding.RateAlertScreenNewBinding
import com.zalriren.snaphomework.databinding.RecommendationItemRowBinding
import com.zalriren.snaphomework.databinding.SnapnotesHorizontalRowBinding
import com.zalriren.snaphomework.databinding.SnapnotesItemRowBinding
import com.zalriren.snaphomework.databinding.SnappayItemRowBinding
import com.zalriren.snaphomework.databinding.SocialCampaignItemRowBinding
import com.zalriren.snaphomework.databinding.TimetableClassRowBinding
import com.zalriren.snaphomework.databinding.UpgradeToPemiumCardBinding
import com.zalriren.snaphomework.databinding.WlPlaylistActivityRowBinding
import com.zalriren.snaphomework.font.Sizes
import com.zalriren.snaphomework.home.HomeScreen
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.models.LogMedia
import com.zalriren.snaphomework.player.VideoManager
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.user_activity.dialog.DeleteReasonDialog
import com.zalriren.snaphomework.utils.ActivityDiffUtilsCallBack

class SnapActivityAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnViewMoreListener {
        fun viewMore(txtDesc: SnapTextView, position: Int)
    }

    private lateinit var mContext: Context
    private lateinit var data: ArrayList<ActivityLog>
    private lateinit var size: Sizes

    private var actionMode: ActionMode? = null
    private lateinit var mSelectedItems: SparseBooleanArray
    private lateinit var deletedActivities: HashMap<String, ActivityLog>
    private lateinit var userInfo: UserInfo

    private var isCollapseActonMode: Boolean = false
    private var mDeleteReasonDialog: DeleteReasonDialog? = null

    private var onViewMoreListener: OnViewMoreListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Unknown view types fall back to the social campaign row; 116, 123 and 126 all inflate
        // the same horizontal row layout.
        return when (viewType) {
            110 -> MyViewHolder(ActivityListItemRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            111 -> CollapseViewHolder(CollapseActivityItemsBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            113 -> RateViewHolder(RateAlertScreenNewBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            114 -> ClassroomUpdatesHolder(ActivityItemRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            115 -> SnapNotesHolder(SnapnotesItemRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            116 -> HorizontalViewHolder(SnapnotesHorizontalRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            118 -> WLPlaylistHolder(WlPlaylistActivityRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            120 -> WorkShopHolder(ItemWorkshopActivityRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            121 -> SocialCampaignHolder(SocialCampaignItemRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            123 -> RecommendedHolder(SnapnotesHorizontalRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            124 -> SnappayHolder(SnappayItemRowBinding.inflate(LayoutInflater.from(parent.context), parent, false), false)
            125 -> FeatureHolder(FeatureCardViewpagerBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            126 -> OnlineClassesHolder(SnapnotesHorizontalRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            127 -> AdWordsHolder(AddwordItemRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            128 -> TimeTableViewHolder(TimetableClassRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            129 -> RCHolder(RecommendationItemRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            130 -> UpgradeHolder(UpgradeToPemiumCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            else -> SocialCampaignHolder(SocialCampaignItemRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    inner class UpgradeHolder(val binding: UpgradeToPemiumCardBinding) : RecyclerView.ViewHolder(binding.root)

    fun setActionMode(actionMode: ActionMode?) {
        this.actionMode = actionMode
    }

    fun setCollapseActonMode(collapseActonMode: Boolean) {
        isCollapseActonMode = collapseActonMode
    }

    fun setData(list: ArrayList<ActivityLog>?) {
        // The diff is computed against the current contents before they are replaced, so the list
        // must be changed in place only after this call; a null list throws at the !! below.
        val result = DiffUtil.calculateDiff(ActivityDiffUtilsCallBack(data, list))
        data.clear()
        // The adapter keeps its own list object and copies the new items into it, so callers can
        // reuse or change their list without touching the adapter's rows.
        data.addAll(list!!)
        result.dispatchUpdatesTo(this)
    }

    fun setDeletedActivities(deletedActivities: HashMap<String, ActivityLog>) {
        this.deletedActivities = deletedActivities
    }

    fun setMSelectedItems(mSelectedItems: SparseBooleanArray) {
        this.mSelectedItems = mSelectedItems
    }

    fun setOnViewMoreListener(onViewMoreListener: OnViewMoreListener?) {
        this.onViewMoreListener = onViewMoreListener
    }

    fun setSelectedCount() {
        // Does nothing when no action mode is active.
        actionMode?.title = getSelectedCount().toString()
    }

    /**
     * Starts selection only when no action mode is already running; the caller gets false so it
     * can treat the long press as unhandled.
     */
    private fun setActionMode(position: Int): Boolean {
        if (actionMode != null) {
            return false
        }
        // Swipe refresh is turned off while rows are selected and turned back on in
        // onDestroyActionMode.
        if (mContext is HomeScreen) {
            (mContext as HomeScreen).disableSwipeRefresh()
        }
        mSelectedItems.clear()
        // A one-element array shared by the dialog listener and onDestroyActionMode, so teardown
        // can tell whether the mode ended by deleting or by cancelling.
        val isDeleted = booleanArrayOf(false)
        // The context must be an AppCompatActivity; this cast is outside the try below, so any
        // other context throws here.
        actionMode = (mContext as AppCompatActivity).startSupportActionMode(object : DeleteActivityBarCallback() {
            override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                try {
                    // Snapshot of the selection, keyed by adapter position as a string, taken
                    // before the dialog clears mSelectedItems.
                    deletedActivities.clear()

                    for (i in 0 until mSelectedItems.size()) {
                        deletedActivities[mSelectedItems.keyAt(i).toString() + ""] = data[mSelectedItems.keyAt(i)]
                    }

                    if (item.itemId == R.id.delete) {
                        // Only one reason dialog is kept; an earlier one is dismissed even after
                        // state is saved so a second one is never stacked.
                        if (mDeleteReasonDialog != null) {
                            mDeleteReasonDialog?.dismissAllowingStateLoss()
                        }
                        mDeleteReasonDialog = DeleteReasonDialog.newInstance(mContext.getString(R.string.choose_for_delete_reason), false)
                        mDeleteReasonDialog?.show((mContext as AppCompatActivity).supportFragmentManager, "fragment_reason")
                        mDeleteReasonDialog?.setOnClickListener { v, reason ->
                            isDeleted[0] = true
                            mSelectedItems.clear()
                            deleteActivities(reason)
                        }

                        // Closing the dialog, by choosing a reason or by cancelling, always ends
                        // the action mode.
                        mDeleteReasonDialog?.setOnDismissListener { mode.finish() }
                        return true
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Other menu items, and any exception above, leave the action mode running.
                return false
            }

            override fun onDestroyActionMode(mode: ActionMode) {
                super.onDestroyActionMode(mode)
                if (mContext is HomeScreen) {
                    (mContext as HomeScreen).enableSwipeRefresh()
                }
                // Gets true only when a reason was chosen in the dialog.
                removeSelection(isDeleted[0])
            }
        })
        // The long-pressed row becomes the first selected item, so the title starts at 1.
        selectView(position, true)
        setSelectedCount()
        return true
    }

    private fun setAdWords(holder: AdWordsHolder, log: ActivityLog) {

    }

    inner class AdWordsHolder(val binding: AddwordItemRowBinding) : RecyclerView.ViewHolder(binding.root) {
        var cardView: CardView

        init {
            // Inflating with the parent but not attaching it gives the root
            // RecyclerView.LayoutParams, so this cast holds for rows made in onCreateViewHolder.
            val layoutParams = binding.root.layoutParams as RecyclerView.LayoutParams
            layoutParams.rightMargin = itemView.resources.getDimensionPixelSize(R.dimen.size_13)
            layoutParams.leftMargin = itemView.resources.getDimensionPixelSize(R.dimen.size_13)
            cardView = binding.root
        }
    }

    private inner class ClassroomUpdatesHolder(val binding: ActivityItemRowBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            val layoutParams = binding.root.layoutParams as RecyclerView.LayoutParams
            layoutParams.rightMargin = itemView.resources.getDimensionPixelSize(R.dimen.size_13)
            layoutParams.leftMargin = itemView.resources.getDimensionPixelSize(R.dimen.size_13)
            binding.chBox.setChecked(true, true)
        }
    }

    inner class CollapseViewHolder(val binding: CollapseActivityItemsBinding) : RecyclerView.ViewHolder(binding.root) {
        var adapter: CollapseActivityAdapter
        init {
            val layoutParams = binding.root.layoutParams as RecyclerView.LayoutParams


            layoutParams.rightMargin = itemView.resources.getDimensionPixelSize(R.dimen.size_13)
            layoutParams.leftMargin = itemView.resources.getDimensionPixelSize(R.dimen.size_13)

            // Only role 3 gets a different empty text; every other role keeps the layout's
            // default.
            if (userInfo.roleID == 3) {
                binding.tvNoActivity.setText(binding.tvNoActivity.context.getString(R.string.no_activity_posted_you))
            }

            binding.mRecyclerView.layoutManager = LinearLayoutManager(mContext)
            // Keeps up to 20 off-screen nested rows bound, so scrolling back does not rebind them.
            binding.mRecyclerView.setItemViewCacheSize(20)

            // Each collapsed row gets its own nested adapter, created once per holder and reused
            // across rebinds.
            adapter = CollapseActivityAdapter(this@SnapActivityAdapter, mContext, size, CollapseItemCallback(this@SnapActivityAdapter, this))
            binding.mRecyclerView.adapter = adapter
        }
    }

    companion object {

        // Video and Vimeo media show the play icon over their thumbnail; other media load the full image.
        private fun bindMedia(media: LogMedia?, imgPlay: ImageView, profile: ImageView) {
            // A null media throws here; callers must pass a media item.
            if (media!!.media_type == 3 || VideoManager.isVimeo(media.media_name)) {
                imgPlay.visibility = View.VISIBLE
                if (!TextUtils.isEmpty(media.thumb) && media.thumb.startsWith("http")) {
                    // Loading through the application context keeps the request independent of the
                    // activity's lifecycle.
                    Glide.with(profile.context.applicationContext)
                            .load(media.thumb)
                            .centerCrop()
                            .dontAnimate()
                            .dontTransform()
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(profile)
                } else {
                    // Clears the image so a recycled row does not keep showing the previous item's
                    // picture.
                    profile.setImageDrawable(null)
                }
            } else {
                imgPlay.visibility = View.GONE
                // Uses the http thumb when there is one; otherwise the thumbnail request loads
                // media_name, the same source as the full image.
                val url: String?
                if (!TextUtils.isEmpty(media.thumb) && media.thumb.startsWith("http")) {
                    url = media.thumb
                } else {
                    url = media.media_name
                }
                val thumbnailRequest: RequestBuilder<Drawable> = Glide.with(profile.context.applicationContext).load(url)
                // The full image is capped at 500×500 px, and the thumbnail request is shown until
                // it finishes.
                Glide.with(profile.context.applicationContext)
                        .load(media.media_name)
                        .apply(RequestOptions().override(500, 500)
                                .centerCrop().dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)).thumbnail(thumbnailRequest).into(profile)
            }
        }
    }
}
