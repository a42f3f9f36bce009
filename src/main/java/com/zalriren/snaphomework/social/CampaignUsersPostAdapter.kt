/*
 * Shows a list of campaign user posts as RecyclerView rows, each with location, a "#no" counter,
 * name, a card background color, an avatar and a media image loaded with Glide. Even positions use
 * the holder's base image height and odd positions add size_20, which gives the grid a staggered
 * look. Tapping the image opens a ShowImageVideo viewer over the whole list at that position and
 * stores the returned dialog on the hosting SocialCampaignDetailScreen. Tapping the avatar or the
 * name opens the poster's profile.
 */
package com.zalriren.snaphomework.social

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.clapnew.MyClapProfileActivity
import com.zalriren.snaphomework.databinding.McampaignUsersPostBinding
import com.zalriren.snaphomework.dialog.ShowImageVideo
import com.zalriren.snaphomework.models.CampaignUserPost
import com.zalriren.snaphomework.user_activity.SocialCampaignDetailScreen
import com.zalriren.snaphomework.utils.ImageUtils
import java.util.Random

/**
 * The adapter holds the caller's list by reference, so changes to that list show up only after the
 * caller notifies the adapter.
 */
class CampaignUsersPostAdapter(private val usersPosts: ArrayList<CampaignUserPost>, val mContext: SocialCampaignDetailScreen) : RecyclerView.Adapter<CampaignUsersPostAdapter.UserPostHolder>() {

    val random: Random = Random()

    override fun getItemCount(): Int = usersPosts.size

    override fun onBindViewHolder(holder: UserPostHolder, position: Int) {
        val post: CampaignUserPost = usersPosts[position]
        val binding: McampaignUsersPostBinding = holder.binding
        binding.tvLocation.text = post.geo_location
        binding.tvCount.text = "#${post.no}"
        binding.tvName.text = post.name
        binding.cvImage.setCardBackgroundColor(post.notes_bg_color)
        val cardParams = binding.cvImage.layoutParams
        // Holders are recycled between positions, so the height is set again on every bind. For
        // example, position 4 gets holder.height and position 5 gets holder.height plus size_20.
        cardParams.height = if (position % 2 == 0) holder.height else holder.height + holder.itemView.resources.getDimensionPixelSize(R.dimen.size_20)
        // Assigning layoutParams back is what applies the changed height to the view.
        binding.cvImage.layoutParams = cardParams
        ImageUtils.loadAvatar(binding.ivUser, post.avtar)

        if (!TextUtils.isEmpty(post.media_name)) {

            var thumbUrl: String? = null

            // The thumbnail is used only if it starts with "http". Otherwise thumbUrl falls back
            // to media_name, and the thumbnail request then loads the same source as the main
            // request.
            if (!TextUtils.isEmpty(post.thumbnail)) {
                val thumb: String? = post.thumbnail
                if (thumb?.startsWith("http") == true) {
                    thumbUrl = post.thumbnail
                }
            }

            if (thumbUrl == null) {
                thumbUrl = post.media_name
            }

            // The image is decoded as a square of holder.height on each side and center-cropped.
            // Glide is given the application context, so the request is not tied to the screen's
            // lifecycle.
            Glide.with(mContext.applicationContext)
                    .load(post.media_name)
                    .apply(RequestOptions()
                            .override(holder.height, holder.height)
                            .centerCrop()
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .thumbnail(Glide.with(mContext.applicationContext).load(thumbUrl))
                    .into(binding.ivImage)

        } else {
            // Clearing cancels any pending load for this recycled view, so an image from a
            // previous row cannot appear or arrive late.
            Glide.with(mContext.applicationContext).clear(binding.ivImage)
            binding.ivImage.setImageDrawable(null)
        }

        binding.ivImage.setOnClickListener { v: View ->
            v.isClickable = false
            v.postDelayed({ v.isClickable = true }, 200)
            val mediaName: ArrayList<String> = arrayListOf()
            mediaName.add(post.media_name)
            val showImages = ShowImageVideo(v.context).showImages(usersPosts, position)
            // The dialog is kept on the screen so that the screen can reach the open viewer.
            mContext.imageVideoDialog = showImages
        }
        binding.ivUser.setOnClickListener { MyClapProfileActivity.clapProfileActivity(mContext, it, post.user_id, false, false) }
        binding.tvName.setOnClickListener { MyClapProfileActivity.clapProfileActivity(mContext, it, post.user_id, false, false) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserPostHolder {
        val mUserPostBinding: McampaignUsersPostBinding = McampaignUsersPostBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return UserPostHolder(mUserPostBinding)
    }

    class UserPostHolder(val binding: McampaignUsersPostBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * This is the size_200 dimension in pixels. It serves as both the base card height and the
         * Glide decode size.
         */
        val height: Int

        /**
         * onBindViewHolder sets the card height again for the actual position, so the height
         * chosen here is only the initial one.
         */
        init {
            val opImageSize = itemView.resources.getDimensionPixelSize(R.dimen.size_200)
            height = opImageSize
            val size20: Int = itemView.resources.getDimensionPixelSize(R.dimen.size_20)
            if (bindingAdapterPosition % 2 == 0) {
                binding.cvImage.layoutParams.height = height
            } else {
                binding.cvImage.layoutParams.height = height + size20
            }
        }
    }

}
