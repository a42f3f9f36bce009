/*
 * Shows a list of top contributors as rows with a round avatar and a name, and passes row taps to
 * the given OnRecyclerView callback along with the row's position. onCreateViewHolder inflates a
 * row binding and wraps it in ClapLevelHolder. onBindViewHolder reads the model at that position
 * and fills in the image and the name. The adapter keeps the list it was given rather than a copy,
 * so edits to that list appear only after the owner notifies the adapter.
 */
package com.zalriren.snaphomework.clapnew.adapter

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.clapnew.model.TopContributorUserModel
import com.zalriren.snaphomework.databinding.TopContributonUserRowBinding
import com.zalriren.snaphomework.font.Sizes
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView
import java.util.ArrayList

class TopContributorSchoolAdapter(
    private var topContributorUserModels: ArrayList<TopContributorUserModel>,
    private var onRecyclerViewClick: OnRecyclerView,
    sizes: Sizes,
    var mMySnapLibrary: Activity
) : RecyclerView.Adapter<TopContributorSchoolAdapter.ClapLevelHolder>() {

    private var size = sizes
    private var userInfo = UserInfo.getInstance(mMySnapLibrary)


    override fun getItemCount(): Int {
        return topContributorUserModels.size
    }

    override fun onBindViewHolder(holder: ClapLevelHolder, position: Int) {
        val topContributorUserModel = topContributorUserModels[position]


        // A null or empty avatar goes to the else branch. Only a non-blank value is handed to the
        // Glide loader.
        if (!topContributorUserModel.avatar.equals("", true) && !TextUtils.isEmpty(topContributorUserModel.avatar)) {

            BaseActivity.loadImageWithGlideCircular(
                topContributorUserModel.avatar,
                holder.binding.schoolImage, ContextCompat.getDrawable(holder.itemView.context, R.drawable.avatar8)
            )

        } else {
            // The drawable is set explicitly because holders are recycled. Without this line, a
            // row with no avatar could keep the image of the row it showed before.
            holder.binding.schoolImage.setImageDrawable(ContextCompat.getDrawable(holder.itemView.context, R.drawable.avatar8))
        }

        // A new listener replaces the old one on every bind, so a tap reports the position the row
        // was last bound at.
        holder.itemView.setOnClickListener { view -> onRecyclerViewClick.onClick(position, view) }
        holder.binding.userName.text = topContributorUserModel.name

    }

    /**
     * Keeps the row binding so onBindViewHolder can reach the views without looking them up.
     */
    class ClapLevelHolder(val binding: TopContributonUserRowBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClapLevelHolder {
        val binding = TopContributonUserRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ClapLevelHolder(binding)
    }
}
