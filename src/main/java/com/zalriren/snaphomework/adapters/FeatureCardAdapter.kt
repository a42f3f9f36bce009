/*
 * Pages images from a LogMedia list, one per ViewPager2 page, on cards tinted with a shared
 * background colour. addUrls sets the list contents, the colour and the pager in one call and
 * redraws every item. Until it is called, the colour is 0 and no pager height is adjusted. When an
 * image finishes loading while the pager still has zero height, the pager takes that image's
 * intrinsic height, so the first loaded image sizes it. Taps on any image go to the single
 * listener set through setOnClickListener.
 */
package com.zalriren.snaphomework.adapters

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.databinding.FeatureItemRowBinding
import com.zalriren.snaphomework.font.Sizes
import com.zalriren.snaphomework.models.LogMedia

import java.util.ArrayList

class FeatureCardAdapter(val urls: ArrayList<LogMedia>, val size: Sizes) :
    RecyclerView.Adapter<FeatureCardAdapter.FeatureHolder>() {
    private var notes_bg_color = 0
    private var mViewPager: ViewPager2? = null
    private var onclickListener: View.OnClickListener? = null
    /**
     * Clears and refills the list passed to the constructor rather than replacing it, so the
     * adapter and any other holder of that list see the same contents.
     */
    fun addUrls(urls: ArrayList<LogMedia>, notes_bg_color: Int, mViewPager: ViewPager2) {
        this.notes_bg_color = notes_bg_color
        this.urls.clear()
        this.urls.addAll(urls)
        this.mViewPager = mViewPager
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return urls.size
    }

    fun setOnClickListener(onclickListener: View.OnClickListener) {
        this.onclickListener = onclickListener
    }

    override fun onBindViewHolder(holder: FeatureHolder, position: Int) {
        val url = urls[position].media_name
        holder.binding.mCardView.setCardBackgroundColor(notes_bg_color)
        // An empty or null media_name skips the load entirely.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(holder.itemView.context.applicationContext)
                .load(url)
                .dontAnimate()
                .dontTransform()
                .override(size.getSize(800), size.getHeight(977))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .addListener(object :
                    RequestListener<Drawable> {
                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // The height is changed only while it is still 0, so later images, or
                        // images of other sizes, never resize the pager.
                        if (mViewPager?.layoutParams?.height == 0) {
                            mViewPager?.layoutParams?.height = resource.intrinsicHeight
                        }
                        // Returning false lets Glide go on to set the drawable into ivImage.
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable?>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false leaves the failure to Glide's usual handling.
                        return false
                    }
                })
                .into(holder.binding.ivImage)
        }

        // The listener is looked up on each tap, so one set after binding still receives clicks.
        holder.binding.ivImage.setOnClickListener {
            onclickListener?.onClick(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeatureHolder {
        val binding =
            FeatureItemRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FeatureHolder(binding)
    }

    class FeatureHolder(val binding: FeatureItemRowBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // The cast holds because onCreateViewHolder inflates the row with the RecyclerView as
            // its parent, which gives it RecyclerView layout params.
            val layoutParams =
                itemView.layoutParams as RecyclerView.LayoutParams
            // Equal left and right margins of size_13 inset each card from the edges of its page.
            val size = itemView.resources.getDimensionPixelSize(R.dimen.size_13)
            layoutParams.leftMargin = size
            layoutParams.rightMargin = size
        }
    }
}
