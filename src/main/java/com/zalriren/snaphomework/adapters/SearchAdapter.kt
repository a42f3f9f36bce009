/*
 * Shows search results as a RecyclerView list that mixes five row layouts, reading everything from
 * searchView.searchData instead of holding its own list. getItemViewType turns each SearchLog's
 * numeric type into a row constant. onCreateViewHolder inflates the matching binding into a
 * holder, and onBindViewHolder casts the holder back and calls the set* method that fills that row
 * from the log at the position. Taps on user rows open MyClapProfileActivity, and taps on every
 * other row go to searchView.activityDetails with that row's loading view. Because the data is
 * read on every call, searchData must not change without the adapter being notified.
 */
package com.zalriren.snaphomework.adapters

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.clapnew.MyClapProfileActivity
import com.zalriren.snaphomework.customviews.SnapTextView
import com.zalriren.snaphomework.databinding.ActivityItemRowBinding
import com.zalriren.snaphomework.databinding.SnappayItemRowBinding
import com.zalriren.snaphomework.databinding.UserSearchRowBinding
import com.zalriren.snaphomework.databinding.WlSearchRowBinding
import com.zalriren.snaphomework.databinding.WorkshopSearchRowBinding
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.models.SearchLog
import com.zalriren.snaphomework.user_activity.impli.SearchView
import com.zalriren.snaphomework.utils.CustomTypefaceSpan
import com.zalriren.snaphomework.utils.ImageUtils
import com.zalriren.snaphomework.utils.TimeUtils
import java.util.Locale

/**
 * searchView supplies the result list, the hosting activity (strings, colors, the current user's
 * ID) and the handler that opens a result's details.
 */
class SearchAdapter(private val searchView: SearchView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Row view-type constants. They are only compared with each other and do not match the log
     * type numbers: log type 1 maps to ITEM_CU (4), not to USER_TYPE (1).
     */
    private val USER_TYPE = 1
    private val OTHER_TYPE = 2
    private val WORKSHOP_TYPE = 3
    private val ITEM_CU = 4
    private val ITEM_SNAPPAY = 5


    // Maps the search log type to the row layout used to show it
    override fun getItemViewType(position: Int): Int {
        // Types 11, 13, 15 and 16 all use the pay row, and unknown types fall back to the generic
        // search row.
        return when (searchView.searchData[position].type) {
            // Log type 0 is a person, shown with the user row.
            0 -> USER_TYPE
            // These three types share the activity row, and setClassroomUpdates picks the tag from
            // the type: 4 gives "SN", 8 gives "SS" and 1 gives "CU".
            1, 4, 8 -> ITEM_CU
            11, 13 -> ITEM_SNAPPAY
            // Type 18 is a workshop, shown with a thumbnail, the sponsor and a date range.
            18 -> WORKSHOP_TYPE
            15, 16 -> ITEM_SNAPPAY
            else -> OTHER_TYPE
        }
    }

    /**
     * The casts rely on holder.itemViewType matching the holder class that onCreateViewHolder
     * built for that type. A new constant needs a branch in both methods, or the final else casts
     * it to SearchHolder and throws ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == USER_TYPE)
            setUserRow(holder as UserHolder, position)
        else if (holder.itemViewType == WORKSHOP_TYPE)
            setWorkShopRow(holder as WorkshopHolder, position)
        else if (holder.itemViewType == ITEM_SNAPPAY)
            setSnappay(holder as SnappayHolder, position)
        else if (holder.itemViewType == ITEM_CU)
            setClassroomUpdates(holder as ClassroomUpdatesHolder, position)
        else
            setSearch(holder as SearchHolder, position)
    }

    /**
     * One row per entry in searchData, so an empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return searchView.searchData.size
    }

    /**
     * Each branch must build the holder class that onBindViewHolder casts to for the same
     * viewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == USER_TYPE) {
            val binding = UserSearchRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            UserHolder(binding)
        } else if (viewType == WORKSHOP_TYPE) {
            val binding = WorkshopSearchRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            WorkshopHolder(binding)
        } else if (viewType == ITEM_SNAPPAY) {
            val binding = SnappayItemRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            SnappayHolder(binding, true)
        } else if (viewType == ITEM_CU) {
            val binding = ActivityItemRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ClassroomUpdatesHolder(binding)
        } else {
            val binding = WlSearchRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            SearchHolder(binding)
        }
    }

    /**
     * Fills the shared activity row for school notices, SnapSign posts and class updates. It hides
     * the parts of that layout this list never uses, restyles tvTag as a white-text badge, then
     * sets the tag, the title and the date line.
     */
    private fun setClassroomUpdates(holder: ClassroomUpdatesHolder, position: Int) {
        val binding = holder.binding
        val log = searchView.searchData[position]
        // These views are hidden on every bind, because a recycled holder may carry state from
        // elsewhere.
        binding.flCheck.visibility = View.GONE
        binding.mLoading.visibility = View.GONE
        binding.tvLeftDays.visibility = View.GONE
        binding.tvPaidCount.visibility = View.GONE
        binding.tvReadCount.visibility = View.GONE
        binding.ivBookmark.visibility = View.GONE
        binding.ivClap.visibility = View.GONE

        binding.tvTag.setTextColor(Color.WHITE)
        binding.tvTag.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                binding.tvTag.resources.getDimension(R.dimen.size_13_dot_33)
        )
        // The holder's init already gave tvTag a square size_40 layout, and this sets its height
        // again on every bind.
        binding.tvTag.layoutParams.height = binding.tvTag.context.resources.getDimensionPixelSize(R.dimen.size_40)

        binding.tvAgo.text = log.agoTime
        binding.tvDescription.text = log.description
        setAttachmentIcon(binding.tvDateTime, log)
        // Each branch sets the tag text and background as a side effect and returns the activity
        // name used in the title. For example, type 8 sets tag "SS" with the snapsign tint and
        // yields the snapsign string, so the title reads "<name> posted <snapsign>".
        val mActTitle = when (log.type) {
            4 -> {
                binding.tvTag.text = "SN"
                ImageUtils.setBgDrawable(binding.tvTag, ImageUtils.getTintDrawable(searchView.activity, R.drawable.drawable_activitylist_homework, R.color.school_notic))
                searchView.activity.getString(R.string.school_notice)
            }
            8 -> {
                binding.tvTag.text = "SS"
                ImageUtils.setBgDrawable(binding.tvTag, ImageUtils.getTintDrawable(searchView.activity, R.drawable.drawable_activitylist_homework, R.color.snapsign))
                searchView.activity.getString(R.string.snapsign)
            }
            else -> {
                binding.tvTag.text = "CU"
                binding.tvTag.setBackgroundResource(R.drawable.drawable_activity_fiter_bookmark)
                searchView.activity.getString(R.string.class_updates)
            }
        }
        try {
            val builder = SpannableStringBuilder()
            // When the poster is the signed-in user, the name becomes "You ". The bold span then
            // covers the whole name string.
            val mTitle = SpannableString(if (log.user_id == searchView.activity.userInfo.userID) "You " else log.post_user_name)
            mTitle.setSpan(CustomTypefaceSpan("bold", CustomTypeFace.SourceSansPro_Bold), 0, mTitle.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            builder.append(mTitle)
            builder.append(" posted ")
            builder.append(mActTitle)
            binding.tvTitle.text = builder
            // Block repeated taps for a short moment while the details open
            binding.root.setOnClickListener { v ->
                v.isClickable = false
                // Clicks are disabled for 150 ms after a tap.
                v.postDelayed({ v.isClickable = true }, 150)
                // position and log are captured at bind time. The loading view is passed so the
                // details call can show progress in this row.
                searchView.activityDetails(binding.mLoading, position, log)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the date line. It shows "Due on " plus the converted due date when due_date is longer
     * than one character, and the created string otherwise. When media_count is positive, an
     * attachment icon and the count follow, e.g. a media_count of 3 gives "<date>  [icon] 3".
     */
    private fun setAttachmentIcon(tvDateTime: SnapTextView, log: SearchLog) {
        try {
            val builder = SpannableStringBuilder()
            if (log.due_date != null && log.due_date.length > 1)
                builder.append(TextUtils.concat("Due on ", TimeUtils.convertToDuedate(log.due_date)))
            else
                builder.append(log.created)

            if (log.media_count > 0) {
                // Attachment icon placed inside the blank padding, followed by the attachment count
                val start = "    "
                val mImageString = SpannableString(start)
                val drawable = ContextCompat.getDrawable(tvDateTime.context, R.drawable.ic_attachment) as Drawable
                // The drawable needs bounds set before ImageSpan can draw it, and here it is drawn
                // at its intrinsic size.
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                // With the four-space string, the span runs from index 2 to 3, so the icon
                // replaces the third space. That leaves two spaces before the icon and one before
                // the count.
                mImageString.setSpan(ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), start.length - 2, mImageString.length - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                builder.append(mImageString)
                builder.append(log.media_count.toString())
            }
            tvDateTime.setText(builder)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fills the generic result row with a thumbnail, the title, grade, poster, age and view count.
     */
    private fun setSearch(holder: SearchHolder, position: Int) {
        val binding = holder.binding
        val log = searchView.searchData[position]
        // Only a thumbnail starting with lowercase "http" (ignoreCase is false) is loaded. Any
        // other value clears the view, so a recycled row does not keep an older picture.
        if (!TextUtils.isEmpty(log.thumbnail) && log.thumbnail.startsWith("http", false)) {
            // The load is posted 10 ms later, and ivThumb's width and height at that moment become
            // the requested image size.
            binding.ivThumb.postDelayed({
                Glide.with(binding.ivThumb.context.applicationContext)
                    .load(log.thumbnail)
                    .apply(RequestOptions().override(binding.ivThumb.width, binding.ivThumb.height)
                        .centerCrop().dontTransform().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(binding.ivThumb)
            }, 10)
        } else {
            Glide.with(binding.ivThumb.context.applicationContext).clear(binding.ivThumb)
            binding.ivThumb.setImageDrawable(null)
        }

        // Line breaks become spaces, and the first character is uppercased once the title has at
        // least two characters. For example, "math\nquiz" becomes "Math quiz", while "a" stays
        // "a".
        val title = log.title.replace("\n", " ").replace("\r", " ")
        binding.tvTitle.text = if (title.length < 2) title else title.substring(0, 1).uppercase(Locale.ROOT) + title.substring(1)
        binding.tvGrade.text = log.grade_name
        binding.tvUser.text = log.post_user_name
        binding.tvAgoTime.text = log.agoTime
        // View-count formatting is shared with SnapActivityAdapter.
        SnapActivityAdapter.setViewCount(binding.tvViews, log.view_count)

        binding.root.setOnClickListener {
            it.isClickable = false
            it.postDelayed({ it.isClickable = true }, 150)
            searchView.activityDetails(binding.flLoading, position, log)
        }
    }

    /**
     * Fills the pay row for types 11, 13, 15 and 16. Visibility, maxLines and texts are reset
     * first, because the same holder may have shown another of these types before.
     */
    private fun setSnappay(holder: SnappayHolder, position: Int) {
        val binding = holder.binding
        val log = searchView.searchData[position]
        binding.tvDescription.maxLines = 2
        // A tap on the pay button runs the row's own click listener.
        binding.tvPay.setOnClickListener { binding.root.performClick() }

        binding.tvDescription.text = log.description.replace("\n", " ").replace("\r", " ")
        binding.tvLeftDays.visibility = View.GONE
        binding.flLoading.visibility = View.GONE
        binding.tvPay.visibility = View.GONE
        // The due date shows only when due_date is longer than three characters.
        if (log.due_date != null && log.due_date.length > 3) {
            binding.tvDueDate.visibility = View.VISIBLE
            binding.tvDueDate.text = "Due Date: " + TimeUtils.convertToDuedate(log.due_date)
        } else
            binding.tvDueDate.visibility = View.GONE

        binding.tvTag.setTextColor(Color.WHITE)
        binding.tvTag.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                binding.tvTag.resources.getDimension(R.dimen.size_13_dot_33)
        )
        binding.tvTag.layoutParams.height = binding.tvTag.context.resources.getDimensionPixelSize(R.dimen.size_40)
        binding.tvTag.text = ""
        binding.tvPay.setText(R.string.pay_now)

        val mColor: Int
        // Type 13 is school fees and type 16 is a store item chosen by category. Types 11 and 15
        // fall to the last branch.
        if (log.type == 13) {
            mColor = ContextCompat.getColor(searchView.activity, R.color.fee)
            binding.tvTitle.setText(R.string.school_fees)
            binding.tvTag.setBackgroundResource(R.drawable.ic_fee)
        } else if (log.type == 16) {
            // Store items get three description lines, no due date, and "buy now" unless the
            // canteen branch below changes it.
            binding.tvDescription.maxLines = 3
            binding.tvDueDate.visibility = View.GONE
            binding.tvPay.setText(R.string.buy_now)
            // Category 3 is the canteen and category 2 is stationery. Any other category,
            // including none, shows the uniform store. Each branch returns the tag icon and must
            // assign mColor.
            val mIconId = when (log.category_id) {
                3 -> {
                    binding.tvPay.setText(R.string.order_now)
                    mColor = ContextCompat.getColor(searchView.activity, R.color.canteen)
                    // mColor is assigned before this try, so it stays set even if building the
                    // styled title fails.
                    try {
                        val builder = SpannableStringBuilder(searchView.activity.getString(R.string.snap_canteen))
                        val mTitle = SpannableString(" is Open")
                        mTitle.setSpan(CustomTypefaceSpan("normal", CustomTypeFace.SourceSansPro_Regular), 0, mTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        // " is Open" is drawn in the regular font at 85% of the canteen name's
                        // size.
                        mTitle.setSpan(RelativeSizeSpan(.85f), 0, mTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        builder.append(mTitle)
                        binding.tvTitle.text = builder
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    binding.tvDescription.setText(R.string.stationary_canteen)
                    R.drawable.ic_canteen
                }
                2 -> {
                    mColor = ContextCompat.getColor(searchView.activity, R.color.stationary)
                    binding.tvDescription.setText(R.string.stationary_description)
                    binding.tvTitle.setText(R.string.snap_stationary)
                    R.drawable.ic_stationary
                }
                else -> {
                    mColor = ContextCompat.getColor(searchView.activity, R.color.uniform)
                    binding.tvTitle.text = searchView.activity.getString(R.string.snap_uniform)
                    binding.tvDescription.text = searchView.activity.getString(R.string.stationary_uniform)
                    R.drawable.ic_uniform
                }
            }
            binding.tvTag.setBackgroundResource(mIconId)
        } else {
            mColor = ContextCompat.getColor(searchView.activity, R.color.pay)
            // An empty log title falls back to the snappay string.
            binding.tvTitle.text = if (TextUtils.isEmpty(log.title)) searchView.activity.getString(R.string.snappay) else log.title
            binding.tvTag.setBackgroundResource(R.drawable.snappay)
        }

        // The chosen color tints both the left divider and the pay button text.
        ImageUtils.setBGCompactTintDrawable(binding.vDiv, R.drawable.vertical_left_round_rectangle, mColor)
        binding.tvPay.setTextColor(mColor)

        binding.root.setOnClickListener {
            it.isClickable = false
            it.postDelayed({ it.isClickable = true }, 150)
            searchView.activityDetails(binding.flLoading, position, log)
        }
    }

    /**
     * Fills a person row. Counts above 1 go through getCountFormat with a plural label, and 0 or 1
     * print as-is with the singular, e.g. "0 Clap" and "1 Clap".
     */
    private fun setUserRow(holder: UserHolder, position: Int) {
        val binding = holder.binding
        val log = searchView.searchData[position]
        binding.tvClap.text = (if (log.clap_count > 1) SnapActivityAdapter.getCountFormat(log.clap_count) + " Claps" else log.clap_count.toString() + " Clap")
        binding.tvName.text = log.user_name
        binding.role.text = log.role
        binding.tvWlContributions.text = (if (log.wl_count > 1) SnapActivityAdapter.getCountFormat(log.wl_count) + " WL Contributions" else log.wl_count.toString() + " WL Contribution")

        // Non-http avatars, and failed loads through error(), show avatar8.
        if (!TextUtils.isEmpty(log.avtar) && log.avtar.startsWith("http", false)) {
            binding.ivAvatar.postDelayed({
                Glide.with(binding.ivAvatar.context.applicationContext)
                    .load(log.avtar)
                    .apply(RequestOptions().override(binding.ivAvatar.width, binding.ivAvatar.height)
                        .dontTransform().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .error(R.drawable.avatar8)
                    .into(binding.ivAvatar)
            }, 10)
        } else {
            Glide.with(binding.ivAvatar.context.applicationContext).clear(binding.ivAvatar)
            binding.ivAvatar.setImageResource(R.drawable.avatar8)
        }
        binding.root.setOnClickListener { v ->
            v.isClickable = false
            v.postDelayed({ v.isClickable = true }, 150)
            // The profile is opened by log.id, with both flags false.
            MyClapProfileActivity.clapProfileActivity(searchView.activity, v, log.id, false, false)
        }
    }

    /**
     * Fills a workshop row: the thumbnail is loaded the same way as in setSearch, followed by the
     * sponsor, title, poster and a date range.
     */
    private fun setWorkShopRow(holder: WorkshopHolder, position: Int) {
        val binding = holder.binding
        val log = searchView.searchData[position]
        if (!TextUtils.isEmpty(log.thumbnail) && log.thumbnail.startsWith("http", false)) {
            binding.ivThumb.postDelayed({
                Glide.with(binding.ivThumb.context.applicationContext)
                    .load(log.thumbnail)
                    .apply(RequestOptions().override(binding.ivThumb.width, binding.ivThumb.height)
                        .centerCrop().dontTransform().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(binding.ivThumb)
            }, 10)
        } else {
            Glide.with(binding.ivThumb.context.applicationContext).clear(binding.ivThumb)
            binding.ivThumb.setImageDrawable(null)
        }
        ImageUtils.loadAvatar(binding.ivProfilePic, log.sponsor_logo)
        binding.tvName.text = log.sponsor_name
        val title = log.title.replace("\n", " ").replace("\r", " ")
        // Same title cleanup as setSearch: line breaks become spaces and the first letter is
        // uppercased.
        binding.tvTitle.text = if (title.length < 2) title else title.substring(0, 1).uppercase(Locale.ROOT) + title.substring(1)
        binding.tvUserName.text = log.post_user_name
        binding.root.setOnClickListener { v ->
            v.isClickable = false
            v.postDelayed({ v.isClickable = true }, 150)
            searchView.activityDetails(binding.flLoading, position, log)
        }

        val month_start = TimeUtils.getReadableMonthFirstFormatDashedDate(log.start_date)
        val month_end = TimeUtils.getReadableMonthFirstFormatDashedDate(log.end_date)
        // Shown as "<start> - <end>", using the same formatter for both dates.
        binding.tvDateTime.text = "$month_start - $month_end"
    }

    /**
     * These holders only keep the binding for the set* methods, and any layout changes are made in
     * the bind methods.
     */
    class SearchHolder(val binding: WlSearchRowBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * The init runs once per holder, not on every bind. The cast needs the root's params to be
     * RecyclerView.LayoutParams, which holds because onCreateViewHolder inflates with the parent.
     */
    class ClassroomUpdatesHolder(val binding: ActivityItemRowBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            val layoutParams = binding.root.layoutParams
            (layoutParams as RecyclerView.LayoutParams).apply {
                val margin = itemView.resources.getDimensionPixelSize(R.dimen.size_13)
                leftMargin = margin
                rightMargin = margin
                // The bottom margin uses integer division, so a size_13 of 13 px gives a bottom
                // margin of 6 px.
                bottomMargin = margin / 2
            }
            val mSize = itemView.resources.getDimensionPixelSize(R.dimen.size_40)
            // A new params object replaces tvTag's layout, so only these two constraints apply: a
            // size_40 square aligned to tvAgo's bottom and the parent's end.
            val params = ConstraintLayout.LayoutParams(mSize, mSize)
            params.bottomToBottom = binding.tvAgo.id
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            binding.tvTag.layoutParams = params
        }
    }

    class UserHolder(val binding: UserSearchRowBinding) : RecyclerView.ViewHolder(binding.root)

    class WorkshopHolder(val binding: WorkshopSearchRowBinding) : RecyclerView.ViewHolder(binding.root)

}
