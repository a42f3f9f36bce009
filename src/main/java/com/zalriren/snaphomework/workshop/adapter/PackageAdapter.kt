/*
 * Binds package rows with an image, a month label, a price and a selection check, and hands row
 * taps to the OnRecyclerView with the row's current adapter position. The list is the caller's own
 * ArrayList, and selection comes from each model's isSelected.
 */
package com.zalriren.snaphomework.workshop.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.databinding.OnlineCoursePackageRowBinding
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView
import com.zalriren.snaphomework.workshop.model.PackageModel

class PackageAdapter internal constructor(
    packageList: ArrayList<PackageModel>,
    onRecylclerview: OnRecyclerView
) : RecyclerView.Adapter<PackageAdapter.CategoryHolder>() {

    val arrayList: ArrayList<PackageModel> = packageList
    var onRecylclerview: OnRecyclerView? = onRecylclerview

    override fun getItemCount(): Int {
        return arrayList.size
    }

    override fun onBindViewHolder(holder: CategoryHolder, position: Int) {
        val connectedTeacher = arrayList[position]
        val binding = holder.binding

        if (!TextUtils.isEmpty(connectedTeacher.image) && !connectedTeacher.image.equals("")) {
            Glide.with(binding.root.context).load(connectedTeacher.image).into(binding.image)
        }
        // The price joins three parts: the rs string coloured blue_cbe3fe, the model's price, then
        // "/-"; a price of 499 shows as the rs string followed by 499/-.
        try {

            val rupee = SpannableString(binding.root.context.getString(R.string.rs))
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour on the prefix alone, and TextUtils.concat
            // carries the span into the joined text, so the price and suffix keep the default
            // colour.
            rupee.setSpan(ForegroundColorSpan(ContextCompat.getColor(binding.root.context, R.color.blue_cbe3fe)), 0, rupee.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            binding.price.text = TextUtils.concat(rupee, connectedTeacher.price, "/-")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        binding.packageName.text = connectedTeacher.month

        // Written on every bind so a recycled row never keeps an earlier row's check state.
        if (connectedTeacher.isSelected) {
            binding.checkbox.setChecked(true, true)
        } else {
            binding.checkbox.setChecked(false, true)
        }
        binding.root.setOnClickListener { view -> onRecylclerview!!.onClick(holder.adapterPosition, view) }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryHolder {
        val binding = OnlineCoursePackageRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CategoryHolder(binding)
    }


    class CategoryHolder(val binding: OnlineCoursePackageRowBinding) : RecyclerView.ViewHolder(binding.root)

}
