/*
 * Shows a workshop's tags as a simple list of text chips. addAll replaces the whole set, and each
 * row binds one string in a regular typeface.
 */
package com.zalriren.snaphomework.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalriren.snaphomework.databinding.ItemOnlineClassTagBinding
import com.zalriren.snaphomework.font.CustomTypeFace

class OnlineClassesTagsAdapter : RecyclerView.Adapter<OnlineClassesTagsAdapter.TagHolder>() {
    private val mData: ArrayList<String> = ArrayList()


    /**
     * Clears the old tags and redraws every row, so each call replaces the list.
     */
    fun addAll(tags: ArrayList<String>) {
        mData.clear()
        mData.addAll(tags)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: TagHolder, i: Int) {
        holder.binding.mTag.text = mData[holder.absoluteAdapterPosition]
    }


    override fun onCreateViewHolder(parent: ViewGroup, i: Int): TagHolder {
        return TagHolder(
            ItemOnlineClassTagBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    inner class TagHolder(val binding: ItemOnlineClassTagBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * The typeface is set once per holder when it is created, not on each bind.
         */
        init {
            binding.mTag.typeface = CustomTypeFace.SourceSansPro_Regular
        }

    }
}
