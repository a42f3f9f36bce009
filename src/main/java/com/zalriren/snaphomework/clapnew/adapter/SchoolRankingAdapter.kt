/*
 * Lists school rankings in a RecyclerView, mixing ranking rows with blank spacer rows.
 * getItemViewType maps a model whose viewType is 2 to view type 1, which onCreateViewHolder
 * inflates as a ClapSpaceRowBinding sized by setEmptySpace; every other model becomes type 0, a
 * MySchoolRankingItemRowBinding filled by setData. Ranking rows show rank, name with city, score
 * and logo, highlight the row whose school_id matches the one passed in, and forward taps to the
 * OnRecyclerView callback.
 */
package com.zalriren.snaphomework.clapnew.adapter

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.clapnew.model.SchoolClapModel
import com.zalriren.snaphomework.databinding.ClapSpaceRowBinding
import com.zalriren.snaphomework.databinding.MySchoolRankingItemRowBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView

class SchoolRankingAdapter(
    private val schoolClapModels: ArrayList<SchoolClapModel>,
    var mMySnapLibrary: Context,
    private val onRecyclerView: OnRecyclerView,
    private val school_id: String
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val userInfo: UserInfo
    private fun setEmptySpace(holder: SpaceHolder, position: Int) {
        val binding = holder.binding
        binding.view4.visibility = View.VISIBLE
        // The spacer height is BaseActivity.size.getSize(250); position is not used.
        binding.root.layoutParams.height = BaseActivity.size.getSize(250)
    }

    override fun getItemCount(): Int {
        return schoolClapModels.size
    }

    override fun getItemViewType(position: Int): Int {
        // Only viewType 2 becomes a spacer, and the numbers returned here must match the checks in
        // onCreateViewHolder and onBindViewHolder, or the holder casts there fail.
        return if (schoolClapModels[position].viewType == 2) 1 else {
            0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            0 -> setData(holder as ClapLevelHolder, position)
            1 -> setEmptySpace(
                holder as SpaceHolder,
                position
            )
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            val itemBinding = ClapSpaceRowBinding.inflate(
                LayoutInflater.from(parent.context), parent,
                false
            )
            SpaceHolder(itemBinding)
        } else {
            val itemBinding = MySchoolRankingItemRowBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            )
            ClapLevelHolder(itemBinding)
        }
    }

    fun setData(holder: ClapLevelHolder, position: Int) {
        val model = schoolClapModels[position]
        val binding = holder.binding
        // Info and divider are reset first because holders are recycled; only position 0 then
        // swaps the divider for the info label, which carries the score caption and opens a
        // tooltip when tapped.
        binding.info.visibility = View.GONE
        binding.view.visibility = View.VISIBLE
        binding.schoolRank.text = model.rank
        binding.schoolName.text = model.school_name + "\n" + model.school_city
        binding.snapScore.text = model.school_score

        if (position == 0) {
            binding.view.visibility = View.GONE
            binding.info.visibility = View.VISIBLE
            binding.info.text = binding.root.context.getString(R.string.snapScore)
        }
        // Rank must parse as an Int. "12" gets the smaller size_20 text, while "7" gets size_25.
        if (model.rank.toInt() > 9) binding.schoolRank.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            mMySnapLibrary.resources.getDimension(R.dimen.size_20)
        ) else binding.schoolRank.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            mMySnapLibrary.resources.getDimension(R.dimen.size_25)
        )
        // The placeholder logo is set before loading so a recycled row does not show the previous
        // school's logo while the new image loads; when school_logo is empty, the placeholder is
        // set again.
        binding.schoolImage.setImageDrawable(
            ContextCompat.getDrawable(
                binding.root.context,
                R.drawable.school_logo
            )
        )
        if (!model.school_logo.equals("", ignoreCase = true)) {
            BaseActivity.loadImageWithGlideCircular(
                model.school_logo, binding.schoolImage,
                ContextCompat.getDrawable(
                    binding.root.context,
                    R.drawable.school_logo
                )
            )
        } else {
            binding.schoolImage.setImageDrawable(
                ContextCompat.getDrawable(
                    binding.root.context,
                    R.drawable.school_logo
                )
            )
        }
        // The school_id match ignores case. The matching row gets the color_blue_E7F3E4
        // background, and all other rows are reset to white so recycled rows lose the highlight.
        if (model.school_id.equals(school_id, ignoreCase = true)) binding.root.setBackgroundColor(
            ContextCompat.getColor(
                mMySnapLibrary,
                R.color.color_blue_E7F3E4
            )
        ) else {
            binding.root.setBackgroundColor(Color.WHITE)
        }
        binding.info.setOnClickListener { v: View ->
            ShowDialog.showToolTip(
                v,
                R.string.snapScore_info,
                false,
                Gravity.BOTTOM
            )
        }
        // The callback receives the position captured at bind time and the row's root view.
        binding.root.setOnClickListener { view: View? -> onRecyclerView.onClick(position, view!!) }
    }

    class ClapLevelHolder(val binding: MySchoolRankingItemRowBinding) :
        RecyclerView.ViewHolder(
            binding.root
        )

    class SpaceHolder(val binding: ClapSpaceRowBinding) :
        RecyclerView.ViewHolder(
            binding.root
        )

    init {
        userInfo = UserInfo.getInstance(mMySnapLibrary)
    }
}
