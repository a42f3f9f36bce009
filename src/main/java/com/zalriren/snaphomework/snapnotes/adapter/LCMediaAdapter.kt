/*
 * Shows a list of LogMedia items as image previews in a RecyclerView, with each holder owning one
 * inflated row binding. Each bind uses the item's media_type to choose the image source and hands
 * it to Glide. Every row's click goes to the single listener given at construction, which receives
 * the row's root view rather than a position.
 */
package com.zalriren.snaphomework.snapnotes.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.zalriren.snaphomework.databinding.LcMediaItemRowBinding
import com.zalriren.snaphomework.models.LogMedia

import java.util.ArrayList

class LCMediaAdapter(private val logMedias: ArrayList<LogMedia>,
                     private val onclickListener: View.OnClickListener) : RecyclerView.Adapter<LCMediaAdapter.RCHolder>() {

    override fun getItemCount(): Int {
        return logMedias.size
    }

    override fun onBindViewHolder(holder: RCHolder, position: Int) {
        val item = logMedias[position]
        try {
            with(holder.binding) {
                // Holders are reused, so every bind resets visibility: the indicator is hidden and
                // the preview is shown.
                indicate.visibility = View.GONE
                ivPreview.visibility = View.VISIBLE
                // A media_type of 1 loads media_name directly, and any other value loads thumb
                // instead.
                if (item.media_type == 1) {
                    Glide.with(holder.binding.ivPreview.context.applicationContext)
                        .load(item.media_name)
                        .into(holder.binding.ivPreview)
                } else {
                    Glide.with(holder.binding.ivPreview.context.applicationContext)
                        .load(item.thumb)
                        .into(holder.binding.ivPreview)
                }
            }
        } catch (e: Exception) {
            // A failure while binding is only logged, and the click listener below is still
            // attached.
            e.printStackTrace()
        }
        holder.binding.root.setOnClickListener {
            onclickListener.onClick(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RCHolder {
        val binding = LcMediaItemRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RCHolder(binding)
    }

    class RCHolder(val binding: LcMediaItemRowBinding) : RecyclerView.ViewHolder(binding.root)

}
