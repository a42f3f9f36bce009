/*
 * Binds package rows showing each model's month, image and selection check, and hands row taps to
 * the OnRecyclerView along with the row's current adapter position. Selection is read from
 * PackageModel.isSelected, so a caller toggles it on the model and then notifies the adapter to
 * redraw.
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
import com.zalriren.snaphomework.databinding.OnlineCourseTeacherListRowBinding
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView
import com.zalriren.snaphomework.workshop.model.PackageModel

class OnlineClassTeacherAdapter internal constructor(
    packageList: ArrayList<PackageModel>,
    onRecylclerview: OnRecyclerView
) : RecyclerView.Adapter<OnlineClassTeacherAdapter.CategoryHolder>() {

    val arrayList: ArrayList<PackageModel> = packageList
    var onRecylclerview: OnRecyclerView? = onRecylclerview

    override fun getItemCount(): Int {
        return arrayList.size
    }

    override fun onBindViewHolder(holder: CategoryHolder, position: Int) {
        val online = arrayList[position]
        // TextUtils.isEmpty is true for both null and empty strings, so Glide is only asked to
        // load a non-empty image value.
        if (!TextUtils.isEmpty(online.image) && !online.image.equals("")) {
            Glide.with(holder.itemView).load(online.image).into(holder.binding.image)
        }
        try {
            val rupee = SpannableString(holder.itemView.context.getString(R.string.rs))
            rupee.setSpan(ForegroundColorSpan(ContextCompat.getColor(holder.itemView.context, R.color.blue_cbe3fe)), 0, rupee.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        } catch (e: Exception) {
            e.printStackTrace()
        }


        holder.binding.name.text = online.month

        // The check state is written on every bind so a recycled row never keeps the state of the
        // row it showed before.
        if (online.isSelected) {
            holder.binding.checkbox.setChecked(true, true)
        } else {
            holder.binding.checkbox.setChecked(false, true)
        }
        // The listener is replaced on each bind; holder.adapterPosition can be
        // RecyclerView.NO_POSITION if the row is tapped while it is being removed.
        holder.binding.root.setOnClickListener { view -> onRecylclerview!!.onClick(holder.adapterPosition, view) }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryHolder {
        val binding = OnlineCourseTeacherListRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CategoryHolder(binding)
    }


    class CategoryHolder(val binding: OnlineCourseTeacherListRowBinding) : RecyclerView.ViewHolder(binding.root)

}
