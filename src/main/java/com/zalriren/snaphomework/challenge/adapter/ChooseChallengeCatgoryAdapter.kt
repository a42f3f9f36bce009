/*
 * Each row shows a category name above a horizontal list of that category's image URLs, and row
 * backgrounds alternate between gray and white. On every bind, a new ChallengeImageCatgoryAdapter
 * is built for the row's urlList. Its clicks go straight to this adapter's own OnRecyclerView, so
 * the listener gets the image's index within that row and never the category position.
 */
package com.zalriren.snaphomework.challenge.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.challenge.model.CategoryChallengeModel
import com.zalriren.snaphomework.databinding.ChooseChallengeCategoryRowBinding
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView

import java.util.ArrayList

class ChooseChallengeCatgoryAdapter(
    private val activity: Context,
    categoryArrayList: ArrayList<CategoryChallengeModel>,
    private val onRecyclerView: OnRecyclerView
) : RecyclerView.Adapter<ChooseChallengeCatgoryAdapter.CategoryHolder>() {

    private var categoryList: ArrayList<CategoryChallengeModel>? = categoryArrayList

    override fun getItemCount(): Int {
        return categoryList!!.size
    }

    override fun onBindViewHolder(holder: CategoryHolder, position: Int) {
        val model: CategoryChallengeModel? =
            if (categoryList != null) categoryList!![position] else null
        val binding=holder.binding
        // Alternate row backgrounds
        if(position%2==0)
        {
            binding.layout.setBackgroundColor(ContextCompat.getColor(activity, R.color.gray_ededed))
        }else{
            binding.layout.setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
        }
            binding.itemTitle.text = model?.catgory_name
            // The reported index is relative to model.urlList, so the first image of category 0
            // and the first image of category 5 both report 0, along with their image view.
            val adapter = ChallengeImageCatgoryAdapter(activity, model!!.urlList,
                OnRecyclerView {
                        adapterPosition, view -> onRecyclerView.onClick(adapterPosition, view) })
            // This marks the nested list's size as not depending on its adapter's contents, so
            // RecyclerView can skip re-measuring it when items change.
            binding.recyclerViewList.setHasFixedSize(true)
            // Lays the images out left to right, not reversed, inside the row.
            binding.recyclerViewList.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            binding.recyclerViewList.adapter = adapter

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryHolder {
        val binding: ChooseChallengeCategoryRowBinding = ChooseChallengeCategoryRowBinding.inflate(LayoutInflater.from(parent.context),parent, false)

        return CategoryHolder(binding)
    }

   class  CategoryHolder(b: ChooseChallengeCategoryRowBinding) : RecyclerView.ViewHolder(b.root) {
        val binding: ChooseChallengeCategoryRowBinding

        init {
            binding = b
        }

    }
}
