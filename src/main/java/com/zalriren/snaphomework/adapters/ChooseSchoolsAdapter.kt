/*
 * Lists schools so the user can pick one. The row marked isSelected gets a pale blue card, and
 * tapping any other row passes its SchoolData to the callback. The adapter never changes
 * isSelected itself, so the caller must update the data and refresh the list for the highlight to
 * move. Each row's address is assembled from the school's address, city and country, and the logo
 * is loaded with a gray school icon as the fallback.
 */
package com.zalriren.snaphomework.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView


import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.databinding.SchoolItemRowBinding
import com.zalriren.snaphomework.home.vm.SchoolData
import com.zalriren.snaphomework.utils.ImageUtils
import com.zalriren.snaphomework.utils.UIUtil

class ChooseSchoolsAdapter(
    private val list: List<SchoolData>,
    val callback: (SchoolData) -> Unit
) : RecyclerView.Adapter<ChooseSchoolsAdapter.SchoolHolder>() {

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: SchoolHolder, position: Int) {
        val data = list[position]
        holder._binding.name.text = data.school_name
        // The background is set on every bind, so a recycled card never keeps the previous row's
        // highlight.
        holder._binding.cardView.setCardBackgroundColor(
            Color.parseColor(
                if (data.isSelected) "#e8f2fc" else "#ffffff"
            )
        )

        // The address is school_address, then the city and ", " when the city is non-empty, then
        // the country.
        var address = data.school_address
        if (data.city.isNotEmpty()) {
            address += data.city + ", "
        }
        address += data.country

        holder._binding.address.text = address
        ImageUtils.loadAvatar(
            holder._binding.ivIcon, R.drawable.ic_school_gray,
            "" + data.school_logo
        )
        // Taps on the row that is already selected do nothing, so the callback fires only for a
        // different choice.
        holder._binding.root.setOnClickListener {
            if (!data.isSelected) {
                UIUtil.clickAlpha(it)
                callback.invoke(data)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SchoolHolder {
        val binding =
            SchoolItemRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SchoolHolder(binding)
    }

    class SchoolHolder(val _binding: SchoolItemRowBinding) : RecyclerView.ViewHolder(_binding.root)
}
