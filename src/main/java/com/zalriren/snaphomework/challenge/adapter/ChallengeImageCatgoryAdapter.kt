/*
 * Each URL string in the list becomes a row whose image is loaded as a bitmap through Glide.
 * Tapping the image shows a selection mark and then, after 500 ms, passes the row's bound position
 * and image view to the OnRecyclerView callback. Rows are inflated from
 * ImageCategoryChallengeRowBinding and kept in CategoryHolder.
 */
package com.zalriren.snaphomework.challenge.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.zalriren.snaphomework.databinding.ImageCategoryChallengeRowBinding
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView

import java.util.ArrayList

class ChallengeImageCatgoryAdapter(
    private val activity: Context,
    urlArrayList: ArrayList<String>,
    private val onRecyclerView: OnRecyclerView
) : RecyclerView.Adapter<ChallengeImageCatgoryAdapter.CategoryHolder>() {

    /**
     * Keeps the reference passed to the constructor, so both getItemCount and onBindViewHolder
     * read the caller's list.
     */
    private var urlList: ArrayList<String>? = urlArrayList

    override fun getItemCount(): Int {
        return urlList!!.size
    }

    override fun onBindViewHolder(holder: CategoryHolder, position: Int) {
        val binding=holder.binding

        // Glide.with(activity) ties the load to that context, and asBitmap decodes the URL into a
        // Bitmap before it is set on itemImage.
        val builder: RequestBuilder<Bitmap> = Glide.with(activity)
            .asBitmap()
        builder
            .load(urlList?.get(position))
            .into(binding.itemImage)

        // Holders are recycled, so the mark is hidden on every bind; otherwise a mark shown by an
        // earlier tap would appear on another URL's row.
        binding.ivSelect.visibility= View.GONE
        binding.itemImage.setOnClickListener {
            // Show the selection mark briefly before reporting the click
            binding.ivSelect.visibility= View.VISIBLE
            // The position passed on is the one captured at bind time. A tap at time t on row 3
            // reports position 3 at about t+500 ms.
            binding.itemImage.postDelayed(
                { onRecyclerView.onClick(
                    position,
                    binding.itemImage
                ) },500
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryHolder {
        val binding: ImageCategoryChallengeRowBinding = ImageCategoryChallengeRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CategoryHolder(binding)
    }

   class  CategoryHolder : RecyclerView.ViewHolder {
        val binding: ImageCategoryChallengeRowBinding

        constructor(binding: ImageCategoryChallengeRowBinding) : super(binding.root) {
            this.binding = binding
        }

    }
}
