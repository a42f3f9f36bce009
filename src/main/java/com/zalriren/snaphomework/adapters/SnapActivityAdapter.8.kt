/*
 * A RecyclerView adapter whose nested listeners route item clicks to the OnItemClickListener
 * passed to the constructor. Each listener reads the holder's binding position when the click
 * happens. It then picks an action code from the click type and the adapter's selection state, and
 * calls onItemClicked with the item from the clicked HomeActivityTemplate. Any exception thrown
 * along the way, including those from the non-null assertions, is caught and printed, so a failed
 * click ends without a callback.
 */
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
 * The listeners call onRecyclerView and read selectedCount and actionMode through the adapter
 * reference each one holds.
 */
class SnapActivityAdapter(val mContext: Context, val onRecyclerView: OnItemClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Sets up the item list, a Sizes object at scale 0.33 and the UserInfo instance when the
     * adapter is constructed.
     */
    init {
        data = ArrayList()
        size = Sizes().setScale(0.33f)
        userInfo = UserInfo.getInstance()
    }

    /**
     * Handles clicks from horizontal rows, with separate branches for teacher image, share, school
     * and scroll-item clicks.
     */
    class HorizontalItemListener internal constructor(
        private val adapter: SnapActivityAdapter,
        private val holder: HorizontalViewHolder
    ) :
        OnRecyclerItemClickListener<HomeActivityTemplate?> {
        @SuppressLint("SwitchIntDef")
        override fun onClick(model: HomeActivityTemplate?, type: Int, variable: Int) {
            try {
                // getBindingAdapterPosition returns RecyclerView.NO_POSITION (-1) if the holder is
                // not bound, and that value is passed on unchanged.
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
                        // The template's unsent info is copied only when it is non-null, so an
                        // existing value on the item is never replaced with null.
                        if (model.teacherUnsentInfo != null) datum!!.teacherUnsentInfo =
                            model.getTeacherUnsentInfo()
                        adapter.onRecyclerView.onItemClicked(
                            datum!!,
                            pos,
                            Util.VIEW_SCHOOL_PROFILE
                        )
                    }

                    // mContext must be a BaseActivity here. Any other Context throws
                    // ClassCastException, which the catch below prints, and nothing is shared.
                    SHARE_ITEM_CLICK -> ContentSharing.shareActivity(
                        adapter.mContext as BaseActivity,
                        model!!.getItem(),
                        adapter.userInfo, Util.SHARE_TYPE, ""
                    )

                    // Passes -1 as the position, so the receiver cannot rely on a row index for
                    // school-profile clicks.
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

    /**
     * Handles clicks from online-class rows using a reduced set of branches: selection or template
     * click, scroll item, and the default.
     */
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
                    // In this path the reported position is the binding position plus one; for
                    // example, binding position 2 is sent as 3. The scroll and default branches
                    // below send the position unshifted.
                    adapter.onRecyclerView.onItemClicked(
                        datum,
                        (if (position == 0) position + 1 else position + 1),
                        -1
                    )
                    return
                }
                // Every type other than TEMPLATE_SCROLL_ITEM falls through to the default callback
                // with action -1.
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
}
