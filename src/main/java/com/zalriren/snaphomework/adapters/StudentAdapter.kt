/*
 * Lists the user's children plus a final "You" entry for the user, showing each name with a
 * circular avatar, and marks one row as selected. The child list is read again from
 * StudentParentMapping on every count and bind, so the count is always one more than the number of
 * children. A tap stores the position in selectedPosition and rebinds every row, which moves the
 * check mark.
 */
package com.zalriren.snaphomework.adapters

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.databinding.McategoryRowBinding
import com.zalriren.snaphomework.models.StudentGradeMap
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.utils.StudentParentMapping

class StudentAdapter(val userInfo: UserInfo) : RecyclerView.Adapter<StudentAdapter.StudentHolder>() {
    /**
     * -1 matches no row, so nothing is marked until the first tap; null is treated the same way.
     */
    var selectedPosition: Int? = -1

    override fun getItemCount(): Int {
        return StudentParentMapping.getInstance(userInfo).getChildren().size + 1
    }

    override fun onBindViewHolder(holder: StudentHolder, position: Int) {
        // The last position is built from userInfo. With two children, positions 0 and 1 are
        // children and position 2 is You.
        val studentGradeMap = if (position == itemCount - 1) {
            val data = StudentGradeMap()
            data.name = "You"
            data.avatar = userInfo.profilePicThumb
            data
        } else {
            StudentParentMapping.getInstance(userInfo).getChildren().get(position)
        }
        holder.binding.tvCategory.text = studentGradeMap.name
        // Only an empty avatar string shows avatar8 directly. Any other value goes to Glide, which
        // falls back to avatar8 if the load fails.
        if (TextUtils.isEmpty(studentGradeMap.avatar) && studentGradeMap.avatar.equals("", ignoreCase = true)) {
            holder.binding.ivIcon.setImageResource(R.drawable.avatar8)
        } else {
            Glide.with(holder.binding.ivIcon).load(studentGradeMap.avatar)
                    .apply(RequestOptions().circleCrop()
                            .error(ContextCompat.getDrawable(holder.binding.ivIcon.context, R.drawable.avatar8)))
                    .into(holder.binding.ivIcon)
        }
        if (selectedPosition == null || selectedPosition != position) {
            holder.binding.ivSelect.setVisibility(View.GONE)
        } else {
            holder.binding.ivSelect.setVisibility(View.VISIBLE)
        }
        holder.itemView.setOnClickListener { view ->
            selectedPosition = position
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StudentHolder {
        return StudentHolder(McategoryRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    class StudentHolder(val binding: McategoryRowBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // Each row is the screen width divided by 3.6. On a 1080 px screen that gives 300 px,
            // and the square icon is 300 minus size_20.
            val width = (binding.root.resources.displayMetrics.widthPixels / 3.6).toInt()
            itemView.layoutParams.width = width
            val ivHeight = width - itemView.resources.getDimensionPixelSize(R.dimen.size_20)
            binding.ivIcon.layoutParams.width = ivHeight
            binding.ivIcon.layoutParams.height = ivHeight
        }
    }


}
