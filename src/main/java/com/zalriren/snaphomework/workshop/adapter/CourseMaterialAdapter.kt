/*
 * Binds course material rows, choosing the icon and text style by isDigital, and reports row taps
 * to the OnRecyclerView given at construction. The list is the caller's own ArrayList rather than
 * a copy, so changes to it need a notify call before they show.
 */
package com.zalriren.snaphomework.workshop.adapter

import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.databinding.OnlineCourseMaterialRowBinding
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView
import com.zalriren.snaphomework.utils.FileUtils
import com.zalriren.snaphomework.workshop.model.CourseMaterial

class CourseMaterialAdapter internal constructor(
    materials: ArrayList<CourseMaterial>,
    val isDigital: Boolean,
    onRecylclerview: OnRecyclerView
) : RecyclerView.Adapter<CourseMaterialAdapter.CategoryHolder>() {

    val arrayList: ArrayList<CourseMaterial> = materials
    var onRecylclerview: OnRecyclerView? = onRecylclerview

    override fun getItemCount(): Int {
        return arrayList.size
    }

    override fun onBindViewHolder(holder: CategoryHolder, position: Int) {
        val material = arrayList[position]

        val binding = holder.binding

        // isDigital is fixed per adapter, so every row takes the same branch and the bold style
        // set here never has to be undone on a recycled row.
        if (isDigital) {
            binding.fileType.setImageResource(R.drawable.ic_certificate)
            binding.name.typeface = CustomTypeFace.SourceSansPro_Bold
            binding.name.setTextColor(Color.BLACK)
            // getDimension already returns pixels, so the size is applied as PX to avoid scaling
            // it a second time.
            binding.name.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                binding.root.resources.getDimension(R.dimen.size_13_dot_33)
            )

        } else {
            FileUtils.setFileIcon(FileUtils.getExtension(material.course_url), binding.fileType)
        }
        binding.name.text = material.name

        // adapterPosition gives the row's place at tap time rather than the place it was bound at.
        binding.root.setOnClickListener { view -> onRecylclerview!!.onClick(holder.adapterPosition, view) }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryHolder {
        val binding =
            OnlineCourseMaterialRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CategoryHolder(binding)
    }


    class CategoryHolder(val binding: OnlineCourseMaterialRowBinding) :
        RecyclerView.ViewHolder(binding.root)

}
