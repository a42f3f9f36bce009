/*
 * Lists recorded videos as numbered days, one row per string in the caller's list, with the string
 * as the row's name, and passes row taps to the OnRecyclerView.
 */
package com.zalriren.snaphomework.workshop.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.databinding.OnlineRecordedVideoRowBinding
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView

class RecordedVideoAdapter internal constructor(
    videos: ArrayList<String>,
    onRecylclerview: OnRecyclerView
) : RecyclerView.Adapter<RecordedVideoAdapter.VideoHolder>() {

    val arrayList: ArrayList<String> = videos
    var onRecylclerview: OnRecyclerView? = onRecylclerview

    override fun getItemCount(): Int {
        return arrayList.size
    }

    override fun onBindViewHolder(holder: VideoHolder, position: Int) {
        val video = arrayList[position]

        // Day numbers count from one: position 0 shows the day string, a space, then 1.
        holder.binding.day.text = holder.itemView.context.getString(R.string.day) + " " + (position + 1)
        holder.binding.name.text = video
        // The lambda keeps the position this row was bound at, so taps report that index until the
        // row is bound again.
        holder.binding.root.setOnClickListener { view -> onRecylclerview!!.onClick(position, view) }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoHolder {
        val binding = OnlineRecordedVideoRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VideoHolder(binding)
    }


    class VideoHolder(val binding: OnlineRecordedVideoRowBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            // The icon tint is the same for every row, so it is set once when the holder is
            // created rather than on each bind.
            binding.fileType.setColorFilter(ContextCompat.getColor(itemView.context, R.color.blue))
        }
    }

}
