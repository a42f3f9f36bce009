/*
 * Shows the categories returned by SWLCategoryDialog.getCategory() as fixed-width tiles and keeps
 * the selected positions in mSelection, which callers can read after the user has tapped. The
 * constructor seeds the selection with every row whose id equals selectedId. Each tap toggles that
 * row's entry and its check mark in place, without a rebind. Each holder sizes its tile from the
 * screen width, so about three and a half tiles fit across.
 */
package com.zalriren.snaphomework.adapters

import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.databinding.McategoryRowBinding
import com.zalriren.snaphomework.dialog.SWLCategoryDialog
import com.zalriren.snaphomework.models.Category

import java.util.ArrayList

class CategoryAdapter(selectedId: Int) : RecyclerView.Adapter<CategoryAdapter.CategoryHolder>() {
    val mCategories: ArrayList<Category> = SWLCategoryDialog.getCategory()
    val mSelection = SparseBooleanArray()

    /**
     * For ids [3, 7, 9] and selectedId 7, only index 1 is marked. If several rows share the id,
     * each is marked. An empty list skips the loop because max is -1.
     */
    init {
        val max = mCategories.size - 1
        if (max >= 0) {
            for (i in 0..max) {
                if (mCategories[i].id == selectedId) {
                    mSelection.put(i, true)
                }
                if (i == max) break
            }
        }
    }

    override fun getItemCount(): Int {
        return mCategories.size
    }

    override fun onBindViewHolder(holder: CategoryHolder, position: Int) {
        val category = mCategories[position]
        val binding = holder.binding
        binding.tvCategory.text = category.name

        // A null or empty icon clears the image, so a recycled holder does not keep the previous
        // row's picture.
        if (category.icon?.isNotEmpty() == true) {
            Glide.with(binding.ivIcon.context.applicationContext)
                .load(category.icon).into(binding.ivIcon)
        } else {
            binding.ivIcon.setImageDrawable(null)
        }

        val padding =
            holder.itemView.context.resources.getDimensionPixelSize(R.dimen.size_12)
        binding.ivIcon.setPadding(padding, padding, padding, padding)
        // Holders are reused, so visibility is set for both states rather than only when selected.
        if (mSelection.get(position)) {
            binding.ivSelect.visibility = View.VISIBLE
        } else binding.ivSelect.visibility = View.GONE
        // The toggle changes mSelection and the check mark directly, so the tile updates without
        // notifying the adapter.
        binding.root.setOnClickListener {
            if (mSelection.get(position)) {
                mSelection.delete(position)
                binding.ivSelect.visibility = View.GONE
            } else {
                binding.ivSelect.visibility = View.VISIBLE
                mSelection.put(position, true)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryHolder {
        val binding = McategoryRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CategoryHolder(binding)
    }

    class CategoryHolder(val binding: McategoryRowBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            val displayMetrics = itemView.resources.displayMetrics
            // On a 1080-pixel-wide screen each tile is 300 px wide, and the icon is a square of
            // 300 px minus the size_20 dimension.
            val width = (displayMetrics.widthPixels / 3.6).toInt()
            binding.root.layoutParams.width = width
            val padding = itemView.resources.getDimensionPixelSize(R.dimen.size_20)
            binding.ivIcon.layoutParams.width = width - padding
            binding.ivIcon.layoutParams.height = width - padding
        }
    }

}
