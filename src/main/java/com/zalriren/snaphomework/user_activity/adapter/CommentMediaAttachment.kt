/*
 * Renders comment media attachments as thumbnails and reports taps through OnItemClickListener,
 * telling the listener whether the delete icon or the row itself was tapped. The visual is chosen
 * by media type: types 1 and 3 load an image through Glide, using thumb when it is set and path
 * otherwise; type 2 shows a file-type icon; any other type shows a headphone icon. With
 * isCommentAdapter set, holders are shrunk to a fixed square and the delete icon is hidden.
 * setEnabled switches tap reporting on or off.
 */
package com.zalriren.snaphomework.user_activity.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.databinding.McommentMediaItemRowBinding
import com.zalriren.snaphomework.user_activity.CommentMedia
import com.zalriren.snaphomework.utils.FileUtils

/**
 * Shows the list of [CommentMedia] attachments.
 */
class CommentMediaAttachment(
    private val mAttachments: ArrayList<CommentMedia>,
    private val onItemClickListener: OnItemClickListener,
    protected val isCommentAdapter: Boolean = false
) : RecyclerView.Adapter<CommentMediaAttachment.AttachmentHolder>() {


    /**
     * This is checked when a row is tapped, not when it is bound, so setEnabled affects rows that
     * are already bound without rebinding them.
     */
    private var isEnabled: Boolean = true

    fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    override fun getItemCount(): Int {
        return mAttachments.size
    }

    override fun onBindViewHolder(holder: AttachmentHolder, position: Int) {

        val media = mAttachments[position]
        val binding = holder.binding
        // This resets the play icon because holders are recycled; only type 3 turns it back on.
        binding.ivPlayIcon.visibility = View.GONE

        when (media.type) {

            // Type 3 gets a play overlay and otherwise loads the same way as type 1.
            3 -> {

                binding.ivPlayIcon.visibility = View.VISIBLE
                binding.ivThumb.setBackgroundColor(
                    ContextCompat.getColor(
                        binding.ivThumb.context,
                        R.color.normallightgray
                    )
                )
                // A thumb of four characters or fewer counts as absent, and the full path is
                // loaded instead.
                if (media.thumb != null && media.thumb!!.length > 4) {
                    Glide.with(binding.ivThumb.context.applicationContext)
                        .load(
                            media.thumb
                        )
                        .centerCrop()
                        .override(binding.ivThumb.width, binding.ivThumb.height)
                        .into(binding.ivThumb)
                } else {

                    Glide.with(binding.ivThumb.context.applicationContext)
                        .load(
                            media.path
                        )
                        .centerCrop()
                        .override(binding.ivThumb.width, binding.ivThumb.height)
                        .into(binding.ivThumb)
                }
            }

            1 -> {

                binding.ivThumb.setBackgroundColor(
                    ContextCompat.getColor(
                        binding.ivThumb.context,
                        R.color.normallightgray
                    )
                )

                if (media.thumb != null && media.thumb!!.length > 4) {
                    Glide.with(binding.ivThumb.context.applicationContext)
                        .load(
                            media.thumb
                        )
                        .centerCrop()
                        .override(binding.ivThumb.width, binding.ivThumb.height)
                        .into(binding.ivThumb)
                } else {
                    Glide.with(binding.ivThumb.context.applicationContext)
                        .load(
                            media.path
                        )
                        .centerCrop()
                        .override(binding.ivThumb.width, binding.ivThumb.height)
                        .into(binding.ivThumb)
                }
            }

            2 -> {
                // Stretches the icon that FileUtils picks from the path's extension so it fills
                // the thumbnail.
                binding.ivThumb.scaleType = ImageView.ScaleType.FIT_XY
                FileUtils.setFileIcon(FileUtils.getExtension(media.path), binding.ivThumb)
            }

            else -> {
                binding.ivThumb.setBackgroundColor(
                    ContextCompat.getColor(
                        binding.ivThumb.context,
                        R.color.coordinatorheader
                    )
                )
                // CENTER keeps the headphone drawable at its own size instead of scaling it.
                binding.ivThumb.scaleType = ImageView.ScaleType.CENTER

                binding.ivThumb.setImageResource(R.drawable.ic_headphone)
            }
        }

        // The flag is fixed for the whole adapter, so a delete icon hidden here never has to be
        // shown again on a recycled row.
        if (isCommentAdapter) {
            binding.ivDelete.visibility = View.GONE
        }
        // The position is read at click time so the current index is reported even after earlier
        // items are removed. NO_POSITION means the row is leaving the list, and the tap is
        // dropped.
        binding.ivDelete.setOnClickListener() {
            val pos = holder.adapterPosition
            if (isEnabled && pos != RecyclerView.NO_POSITION) {
                // Blocks repeat taps for 150 ms so a quick double tap reports only once.
                it.isClickable = false
                it.postDelayed({ it.isClickable = true }, 150)
                onItemClickListener.onClick(pos, true)
            }
        }

        // This uses the same guard as the delete icon but reports isDelete as false.
        binding.root.setOnClickListener() {
            val pos = holder.adapterPosition
            if (isEnabled && pos != RecyclerView.NO_POSITION) {
                it.isClickable = false
                it.postDelayed({ it.isClickable = true }, 150)
                onItemClickListener.onClick(pos, false)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentHolder {
        val binding =
            McommentMediaItemRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AttachmentHolder(binding, isCommentAdapter)
    }

    class AttachmentHolder(
        val binding: McommentMediaItemRowBinding,
        isCommentAdapter: Boolean
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            if (isCommentAdapter) {
                // Forces the row into a square of the size_35 dimension and clears the thumbnail's
                // margins so the image fills it.
                val size =
                    itemView.resources.getDimensionPixelSize(R.dimen.size_35)
                binding.root.layoutParams.height = size
                binding.root.layoutParams.width = size
                val params = binding.ivThumb.layoutParams as FrameLayout.LayoutParams
                params.setMargins(0, 0, 0, 0)
            }
        }
    }


    /**
     * Receives the adapter position and true when the delete icon was tapped, or false when the
     * row was tapped.
     */
    fun interface OnItemClickListener {
        fun onClick(position: Int, isDelete: Boolean)
    }

}
