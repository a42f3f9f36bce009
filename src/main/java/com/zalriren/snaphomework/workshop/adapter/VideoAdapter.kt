/*
 * Shows video thumbnails in fixed cells a third of the screen wide, labelled by day number, and
 * passes taps to the OnRecyclerView. Cell sizes are set once per holder in its init block, and
 * each bind only sets the label, the thumbnail and the click listener.
 */
package com.zalriren.snaphomework.workshop.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.databinding.OnlineClassVideoRowBinding
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView

class VideoAdapter internal constructor(
    videos: ArrayList<String>,
    onRecylclerview: OnRecyclerView
) : RecyclerView.Adapter<VideoAdapter.CategoryHolder>() {

    val arrayList: ArrayList<String> = videos
    var onRecylclerview: OnRecyclerView? = onRecylclerview

    override fun getItemCount(): Int {
        return arrayList.size
    }

    override fun onBindViewHolder(holder: CategoryHolder, position: Int) {
        val video = arrayList[position]

        val binding = holder.binding

        binding.indicate.visibility = View.VISIBLE

        binding.dayValue.text = binding.dayValue.context.getString(R.string.day) + " " + (position + 1)

        // An empty string clears the image so a recycled cell does not keep an earlier thumbnail;
        // otherwise Glide loads the string through the application context, so the load is not
        // tied to the activity.
        if (video.isEmpty()) {
            binding.ivNotesThumb.setImageDrawable(null)

        } else {

            Glide.with(binding.ivNotesThumb.context.applicationContext).load(video).into(binding.ivNotesThumb)
        }

        binding.root.setOnClickListener { view -> onRecylclerview!!.onClick(position, view) }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryHolder {
        val binding = OnlineClassVideoRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CategoryHolder(binding)
    }


    class CategoryHolder(val binding: OnlineClassVideoRowBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            // On a screen 1080 pixels wide each cell is 360 pixels, and the card is a square of
            // 360 minus size_20 pixels; the row's layout params exist here because it was inflated
            // with its parent.
            val width = binding.root.resources.displayMetrics.widthPixels / 3

            binding.root.layoutParams.width = width

            val cardSize = width - binding.root.resources.getDimensionPixelSize(R.dimen.size_20)
            binding.roundLay.layoutParams.width = cardSize
            binding.roundLay.layoutParams.height = cardSize
            binding.roundLay.cardElevation = 3f

        }
    }

}
