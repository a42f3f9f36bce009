package com.zalriren.snaphomework.adapters

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.ServerConfig
import com.zalriren.snaphomework.databinding.ItemWorkshopActivityRowBinding
import com.zalriren.snaphomework.databinding.WlPlaylistActivityRowBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.home.HomeScreen
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.utils.ContentSharing
import com.zalriren.snaphomework.utils.ImageUtils
import com.zalriren.snaphomework.utils.UserAnalyticData
import java.util.ArrayList

/**
 * All four lateinit properties must be set before any holder is created or clicked. Otherwise the
 * first access throws.
 */
class SnapActivityAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var mContext: Context
    lateinit var onRecyclerView: OnItemClickListener
    // an array that contains all elements
    private lateinit var data: ArrayList<ActivityLog>
    private lateinit var userInfo: UserInfo

    inner class WLPlaylistHolder(val binding: WlPlaylistActivityRowBinding) : ViewHolder(binding.root) {

        init {
            (itemView.layoutParams as RecyclerView.LayoutParams).apply {
                // The left and right insets are equal, so the card sits centred with size_10 on
                // each side.
                leftMargin = itemView.resources.getDimensionPixelSize(R.dimen.size_10)
                rightMargin = leftMargin
            }
            binding.roundLay.setCornerEnabled(false, false, false, false)
            binding.ivShare.setOnClickListener {
                // Taps are ignored while actionMode is set.
                if (actionMode == null) {
                    try {
                        // If the holder has no valid position, indexing data throws here and the
                        // catch below swallows it.
                        val model = data[absoluteAdapterPosition]

                        if (Connectivity.isNetworkAvailable(mContext)) {

                            // The dimmed icon and the loader mark the pending link request. The
                            // callback restores alpha 1 and hides the loader.
                            it.alpha = 0.2f
                            binding.shareLoader.visibility = View.VISIBLE
                            // the row stays unclickable while the short link is created
                            binding.ivNotesThumb.isClickable = false
                            binding.root.isClickable = false
                            // The share link is the sharing base URL, then the id, then the title
                            // with spaces turned into hyphens. For example, id 42 with title "Math
                            // Quiz" gives "…42/Math-Quiz".
                            ApiRequest.createShortUrl(mContext as Activity, "${ServerConfig.WL_SHARING_URL}${model.id}/${model.title.replace(" ", "-")}", it, binding.shareLoader) { _, shortUrl ->
                                binding.shareLoader.visibility = View.GONE
                                it.alpha = 1f
                                // The row and thumbnail become clickable again only 3000 ms after
                                // the short link returns, not as soon as sharing starts.
                                it.postDelayed({
                                    binding.root.isClickable = true
                                    binding.ivNotesThumb.isClickable = true
                                }, 3000)
                                ContentSharing.shareActivity(mContext as BaseActivity, model, userInfo, shortUrl, "", true)
                            }

                        } else ShowDialog(mContext).disPlayDialog(R.string.internet, false, false)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            binding.ivSave.setOnClickListener {
                try {
                    if (actionMode == null) {
                        val model = data[absoluteAdapterPosition]
                        // Saving does nothing for failed items or for items posted by the current
                        // user.
                        if (!(model.isfailed || userInfo.userID == model.user_id)) {
                            it.alpha = 0.4f
                            it.animate().setDuration(200).alpha(1f)
                            if (Connectivity.isNetworkAvailable(mContext)) {
                                // The tooltip shows only for an item not yet bookmarked, and only
                                // while saveToastCount is below 3. setSaveToastCount is called
                                // each time it shows.
                                if (model.bookmark != 1 && userInfo.saveToastCount < 3) {
                                    userInfo.setSaveToastCount()
                                    ShowDialog.showToolTip(binding.ivSave, R.string.saved_to_bookmarks, true, Gravity.TOP)
                                }
                                ApiRequest.updateLikeBookmark(mContext as Activity, binding.ivSave, model, userInfo, true, true, HomeScreen.getParentStudentId(userInfo), HomeScreen.getStudentName(userInfo))
                            } else ShowDialog(mContext).disPlayDialog(R.string.internet, false, false)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            binding.root.setOnClickListener {
                if (actionMode == null) {
                    val log = data[absoluteAdapterPosition]
                    onRecyclerView.onItemClicked(log, absoluteAdapterPosition, -1)
                    val activity = mContext as BaseActivity
                    val bundle = activity.mUserAnalyticData.eventParams
                    bundle.putInt("activity_id", log.id)
                    activity.mFirebaseAnalytics.logEvent("WLPlayListClicked", bundle)
                }
            }
        }
    }

    private inner class WorkShopHolder(val binding: ItemWorkshopActivityRowBinding) : ViewHolder(binding.root) {
        var classesTagsAdapter: OnlineClassesTagsAdapter

        init {
            // The card height is size_150 plus size_15.
            binding.hCV.layoutParams.height = mContext.resources.getDimensionPixelOffset(R.dimen.size_150) + mContext.resources.getDimensionPixelOffset(R.dimen.size_15)
            binding.watchSession.typeface = CustomTypeFace.SourceSansPro_Bold
            classesTagsAdapter = OnlineClassesTagsAdapter()
            val manager = LinearLayoutManager(mContext)
            // The tags scroll in a single horizontal row.
            manager.orientation = LinearLayoutManager.HORIZONTAL
            binding.mTagsView.layoutManager = manager
            binding.mTagsView.adapter = classesTagsAdapter
            ImageUtils.setBGCompactTintDrawable(binding.tvStartDate, R.drawable.gray_round_rectangle, ContextCompat.getColor(mContext, R.color.lightGraycolor))
            binding.root.setOnClickListener { view ->
                try {
                    // The analytics event is logged before the click is passed on. Any failure in
                    // either is caught below.
                    if (actionMode == null) {
                        val log = data[absoluteAdapterPosition]
                        val bundle = UserAnalyticData.getInstance(mContext).eventParams
                        bundle.putInt("activity_id", log.id)
                        val firebaseAnalytics = FirebaseAnalytics.getInstance(mContext)
                        firebaseAnalytics.logEvent("WorkshopClicked", bundle)
                        onRecyclerView.onItemClicked(log, absoluteAdapterPosition, -1)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

    }

}
