/*
 * Binds stored notifications to RecyclerView rows, turning each NotificationModel's key/value map
 * into a time stamp, read-state background, icon and title/description text. onBindViewHolder
 * reads mQAList by position, picks the icon through setNotificationLogo, and then takes one of two
 * layouts: rows of type 1001 show name and message, and all other rows go through setRow. A click
 * reports the holder's current adapter position to the OnRecyclerView callback. Any missing key or
 * non-numeric value throws inside the try block, so the rest of that row's binding is skipped.
 */
package com.zalriren.snaphomework.notification

import android.graphics.Color
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.customviews.SnapTextView
import com.zalriren.snaphomework.databinding.NotificationRowBinding
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView
import com.zalriren.snaphomework.utils.TimeUtils
import java.util.Objects

class NotificationListAdapter(val recyclerViewClick: OnRecyclerView) :
    RecyclerView.Adapter<NotificationListAdapter.QAHolder>() {

    /**
     * The list is filled from outside the adapter, which never notifies itself, so whoever changes
     * it must call the notify methods.
     */
    val mQAList = ArrayList<NotificationModel>()

    override fun onBindViewHolder(holderQA: QAHolder, position: Int) {
        try {
            val data = mQAList[position]
            val binding = holderQA.binding
            val jsonObject = data.jsonObject

            binding.tvTime.text = TimeUtils.getDateFromTimeStamp(data.timeStamp)
            // Unread rows get a light grey background and read rows white, and both cases are set
            // on every bind so recycled rows don't keep the old colour.
            binding.layout.setBackgroundColor(if (data.isRead) Color.WHITE else Color.parseColor("#EDEBEB"))
            if (jsonObject.containsKey("data")) {
                // the result is not used; chat rows are still shown
                jsonObject["data"]!!
                    .contains("zd.chat.msg") || jsonObject["data"]!!.contains(
                    "zd.chat.end"
                )
            }
            // "type" is required and must parse as an Int, for example "1001", or binding stops
            // here.
            val type = jsonObject["type"]!!.toInt()
            setNotificationLogo(
                data.isRead,
                type,
                binding.image,
                binding.textView
            )
            // Type 1001 also writes notificationType and activityId back onto the model, so a
            // click handler reading the model sees the values set by the latest bind.
            if (type == 1001) {
                val description = jsonObject["message"]!!
                val name = jsonObject["name"]!!
                val title = jsonObject["title"]!!
                data.notificationType = type
                // A non-numeric "id" throws NumberFormatException, which the catch below absorbs.
                data.activityId = Objects.requireNonNull(jsonObject["id"])!!.toInt()
                binding.tvTitle.text = title
                binding.tvDescription.text = TextUtils.concat(name, "\n", description)
            } else {
                // Rows of other types show only "title" and "sub_title", and setRow gets an empty
                // first title.
                val subTitle = jsonObject["sub_title"]!!
                val title = jsonObject["title"]!!
                setRow(
                    binding.tvTitle, binding.tvDescription,
                    "", title, subTitle
                )
            }

            binding.root.setOnClickListener {
                // adapterPosition is read when the click happens, not captured at bind, so later
                // inserts or moves are taken into account; it can be RecyclerView.NO_POSITION (-1)
                // for a row that is being removed.
                recyclerViewClick.onClick(holderQA.adapterPosition, holderQA.itemView)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setRow(
        titleView: SnapTextView, descView: SnapTextView,
        title: String?,
        description: String?, title2: String?
    ) {
        // Kotlin templates turn a null argument into the text "null" inside the markup.
        val html1 = "<html><strong> $title </strong></html>"
        val html2 = "<html><strong> $description </strong></html>"
        /**
         * show spanned text
         * for title
         */
        titleView.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The only caller passes "", so this branch is skipped and titleView shows just the
            // bolded description argument, which holds the row's "title" value.
            if (title!!.isNotEmpty()) {
                TextUtils.concat(
                    Html.fromHtml(html2, Html.FROM_HTML_MODE_COMPACT),
                    "\n",
                    Html.fromHtml(html1, Html.FROM_HTML_MODE_COMPACT)
                )
            } else {
                Html.fromHtml(html2, Html.FROM_HTML_MODE_COMPACT)
            }
        } else {
            if (title!!.isNotEmpty()) {
                TextUtils.concat(
                    Html.fromHtml(html2),
                    "\n",
                    Html.fromHtml(html1)
                )
            } else {
                Html.fromHtml(html2)
            }
        }
        // The third argument, the row's "sub_title", goes into the description view unformatted.
        descView.text = title2
    }

    /**
     * Resets padding, background tint and visibility before the type switch, because recycled
     * views otherwise keep the previous row's icon state.
     */
    private fun setNotificationLogo(
        isRead: Boolean,
        type: Int,
        imageView: AppCompatImageView,
        textView: SnapTextView
    ) {
        imageView.setPadding(
            imageView.context.resources.getDimensionPixelSize(R.dimen.size_7),
            imageView.context.resources.getDimensionPixelSize(R.dimen.size_7),
            imageView.context.resources.getDimensionPixelSize(R.dimen.size_7),
            imageView.context.resources.getDimensionPixelSize(R.dimen.size_7)
        )
        // The tint resource follows read state, so one background drawable serves both states.
        val color = if (isRead) R.color.gray_EDEBEB else R.color.color_d9d9d9
        imageView.setBackgroundResource(R.drawable.drawable_activitylist_homework)
        imageView.backgroundTintList = ContextCompat.getColorStateList(imageView.context, color)
        textView.visibility = GONE
        imageView.visibility = VISIBLE
        when (type) {
            // Type 1 hides the image and shows the text view instead, giving it the same tint.
            1 -> {
                imageView.visibility = GONE
                textView.visibility = VISIBLE
                textView.backgroundTintList =
                    ContextCompat.getColorStateList(imageView.context, color)
            }
            4 -> {
                imageView.setImageResource(R.drawable.ic_icon_notification)
            }
            8 -> {
                // Types 8 and 11 override the default size_7 padding with size_5.
                imageView.setPadding(
                    imageView.context.resources.getDimensionPixelSize(R.dimen.size_5),
                    imageView.context.resources.getDimensionPixelSize(R.dimen.size_5),
                    imageView.context.resources.getDimensionPixelSize(R.dimen.size_5),
                    imageView.context.resources.getDimensionPixelSize(R.dimen.size_5)
                )
                imageView.setImageResource(R.drawable.icon_snapsign)
            }
            11 -> {
                imageView.setPadding(
                    imageView.context.resources.getDimensionPixelSize(R.dimen.size_5),
                    imageView.context.resources.getDimensionPixelSize(R.dimen.size_5),
                    imageView.context.resources.getDimensionPixelSize(R.dimen.size_5),
                    imageView.context.resources.getDimensionPixelSize(R.dimen.size_5)
                )
                imageView.setImageResource(R.drawable.ic_snappay_icon)
            }
            14 -> {
                imageView.setImageResource(R.drawable.ic_earth_with_a_book)
            }
            33 -> {
                imageView.setImageResource(R.drawable.ic_clap_white)
            }
            36 -> {
                imageView.setImageResource(R.drawable.zm_ic_buddy_blocked)
            }
            1001 -> {
                imageView.setImageResource(R.drawable.ic_message_bubble)
            }
            // The four types 61 to 64 share one icon, and any unlisted type gets the generic
            // notification icon.
            61, 62, 63, 64 -> {
                imageView.setImageResource(R.drawable.ic_my_classes)
            }
            else -> {
                imageView.setImageResource(R.drawable.ic_icon_notification)
            }
        }
    }

    override fun getItemCount(): Int {
        return mQAList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QAHolder {
        val binding = NotificationRowBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return QAHolder(binding)
    }

    class QAHolder(val binding: NotificationRowBinding) : RecyclerView.ViewHolder(binding.root)
}
