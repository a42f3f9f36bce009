/*
 * Shows a horizontal strip of note cards for one parent row, each with sender, view and clap
 * counts, a one-line title and the first media item as thumbnail. The parent hands over a list and
 * its own position through addAll, which replaces the contents and redraws every card. A click
 * reports the log, the stored parent position and the card's position to the shared listener.
 * Count formatting and media loading go through SnapActivityAdapter's static helpers.
 */
package com.zalriren.snaphomework.adapters

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.customviews.SnapTextView
import com.zalriren.snaphomework.databinding.HorizontalWlItemRowBinding
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.utils.ImageUtils

class HorizontalSnapnotesAdapter(
    private val mContext: Context,
    private val onRecyclerView: SnapActivityAdapter.OnItemClickListener
) :
    RecyclerView.Adapter<HorizontalSnapnotesAdapter.NotesHolder>() {
    private var data: java.util.ArrayList<ActivityLog> = ArrayList()
    private val userInfo: UserInfo = UserInfo.getInstance(mContext)
    /**
     * Stays -1 until addAll runs, so a click before that reports -1 as the parent position.
     */
    private var parentPosition = -1
    /**
     * Clears before adding, so repeated calls replace rather than append; notifyDataSetChanged
     * rebinds every card because no diff is computed.
     */
    fun addAll(dataList: List<ActivityLog>, parentPosition: Int) {
        this.parentPosition = parentPosition
        data.clear()
        data.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Counts above 1 use the shared formatted count with "Claps"; 0 and 1 show the raw number with
     * "Clap", so 0 gives "0 Clap".
     */
    fun setClaps(tvClap: SnapTextView, count: Int) {
        if (count > 1) tvClap.setText(
            TextUtils.concat(
                SnapActivityAdapter.getCountFormat(
                    count
                ), " Claps"
            )
        ) else tvClap.setText(TextUtils.concat(count.toString(), " Clap"))
    }

    override fun onBindViewHolder(holder: NotesHolder, position: Int) {
        val log = data[position]
        holder.binding.hCV.setCardBackgroundColor(log.notes_bg_color)
        holder.binding.tvName.text = log.sent_by_teacher
        SnapActivityAdapter.setViewCount(holder.binding.tvViews, log.read_count)
        setClaps(holder.binding.tvClap, log.total_likes)
        // Line breaks become spaces to keep the title on one line; a null or empty title clears
        // the text so a recycled card drops its old title.
        if (log.title != null && log.title!!.isNotEmpty()) holder.binding.tvTitle.text =
            log.title.replace(
                "\n", " "
            ).replace("\r", " ") else holder.binding.tvTitle.text = ""
        holder.binding.ivNotesThumb.setBackgroundColor(log.notes_bg_color)
        // Only the first media entry is shown; without media the drawable is cleared so a recycled
        // view loses its previous image.
        if (log.logMedia != null && log.logMedia.size > 0) SnapActivityAdapter.setMedia(
            holder.binding.ivNotesThumb,
            holder.binding.indicate,
            log.logMedia[0]
        ) else holder.binding.ivNotesThumb.setImageDrawable(null)
        // The position is captured at bind time and passed to the listener as the card index.
        holder.itemView.setOnClickListener { v: View? ->
            onRecyclerView.onItemClicked(
                log,
                parentPosition,
                position
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotesHolder {
        return NotesHolder(
            HorizontalWlItemRowBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        )
    }

    inner class NotesHolder(val binding: HorizontalWlItemRowBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * The tinted circle does not depend on the bound log, so it is set once per holder.
         */
        init {
            binding.ivCir1.setImageDrawable(
                ImageUtils.getTintDrawable(
                    itemView.context,
                    R.drawable.normal_gray_light_circle,
                    R.color.lightGraycolor
                )
            )
        }
    }
}
