/*
 * Sets a snappay row's margins once, when the holder is created. Both sides get the size_13
 * margin. With withTag, the bottom margin is half of that, the description gets size_10 bottom
 * padding, and the tag is moved to sit on the description's bottom edge.
 */
package com.zalriren.snaphomework.adapters

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.databinding.SnappayItemRowBinding

class SnappayHolder(val binding: SnappayItemRowBinding, withTag: Boolean) : RecyclerView.ViewHolder(binding.root) {

    init {
        val params = (binding.root.layoutParams as RecyclerView.LayoutParams)
        val marginHorizontal = itemView.resources.getDimensionPixelSize(R.dimen.size_13)
        params.leftMargin = marginHorizontal
        params.rightMargin = marginHorizontal
        if (withTag) {
            params.bottomMargin = marginHorizontal / 2
            val padding = itemView.resources.getDimensionPixelSize(R.dimen.size_10)
            val paramsTag = (binding.tvTag.layoutParams as ConstraintLayout.LayoutParams)
            binding.tvDescription.setPadding(0, 0, 0, padding)
            paramsTag.bottomToBottom = binding.tvDescription.id
            // -1 is ConstraintLayout's unset value, so it clears the tag's top constraint and only
            // the bottom one remains.
            paramsTag.topToTop = -1
            paramsTag.bottomMargin = padding
        }
    }
}
