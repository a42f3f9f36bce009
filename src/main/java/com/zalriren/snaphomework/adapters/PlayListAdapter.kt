/*
 * Renders the play list held by a WLPlayListView as rows of title plus thumbnail, and highlights
 * the row at the view's selected index. Every bind reads the list and the selected index directly
 * from that view, so the view owns the data and this adapter only draws it. Tapping a different
 * row passes its log and position back through setActivityLog. Thumbnails load through Glide after
 * a short post, so the image view already has a size.
 */
package com.zalriren.snaphomework.adapters

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.databinding.MplaylistItemRowBinding
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.models.LogMedia
import com.zalriren.snaphomework.snapnotes.WLPlayListView

class PlayListAdapter(private val mWLPlayListView: WLPlayListView) : RecyclerView.Adapter<PlayListAdapter.PlayListHolder>() {

    /**
     * Inset placed around the selected row's thumbnail; unselected rows get zero.
     */
    private val padding = mWLPlayListView.context.resources.getDimensionPixelSize(R.dimen.size_2)

    override fun getItemCount(): Int {
        return mWLPlayListView.getPlayList().size
    }

    /**
     * Chooses a thumbnail URL by media type and loads it into ivThumb.
     */
    fun loadMedia(ivThumb: ImageView, logMedia: LogMedia) {
        if (logMedia.media_type == 3) {
            // Media type 3 only shows a remote thumbnail, otherwise the image is cleared
            if (!TextUtils.isEmpty(logMedia.thumb) && logMedia.thumb.startsWith("http")) {
                val url = logMedia.thumb
                // Posting 10 ms later lets ivThumb be laid out first, so its measured width and
                // height become the size passed to override.
                ivThumb.postDelayed({
                    var requestOptions: RequestOptions? = RequestOptions()
                    // dontTransform comes after centerCrop, so this branch's request ends with no
                    // transformation, unlike the branch below.
                    requestOptions = requestOptions?.override(ivThumb.width, ivThumb.height)?.centerCrop()?.dontAnimate()?.dontTransform()
                    Glide.with(ivThumb.context.applicationContext).load(url).apply(requestOptions!!.diskCacheStrategy(DiskCacheStrategy.ALL)).into(ivThumb)
                }, 10)
            } else {
                ivThumb.setImageDrawable(null)
            }
        } else {
            var url: String? = null
            // Other media types use the thumb when it is an http URL; otherwise media_name is
            // passed to Glide as it is.
            if (!TextUtils.isEmpty(logMedia.thumb) && logMedia.thumb.startsWith("http")) {
                url = logMedia.thumb
            } else {
                url = logMedia.media_name
            }
            ivThumb.postDelayed({
                var requestOptions: RequestOptions? = RequestOptions()
                requestOptions = requestOptions?.override(ivThumb.width, ivThumb.height)?.centerCrop()?.dontAnimate()
                Glide.with(ivThumb.context.applicationContext).load(url).apply(requestOptions!!.diskCacheStrategy(DiskCacheStrategy.ALL)).into(ivThumb)
            }, 10)
        }
    }

    override fun onBindViewHolder(holder: PlayListHolder, position: Int) {
        val log = mWLPlayListView.getPlayList().get(position)
        holder.binding.tvTitle.setText(log.title)
        // The selected row gets padding and the color_3e3e3e background. Every other row is reset
        // explicitly, because recycled holders keep their previous state.
        if (mWLPlayListView.getSelectedIndex() == position) {
            holder.binding.ivThumb.setPadding(padding, padding, padding, padding)
            holder.binding.root.setBackgroundColor(ContextCompat.getColor(mWLPlayListView.context, R.color.color_3e3e3e))
        } else {
            holder.binding.ivThumb.setPadding(0, 0, 0, 0)
            holder.binding.root.setBackgroundColor(ContextCompat.getColor(mWLPlayListView.context, R.color.color_1a1a1a))
        }
        // Only the first media entry supplies the thumbnail; with no media the image is cleared.
        if (log.logMedia != null && log.logMedia.size > 0) {
            loadMedia(holder.binding.ivThumb, log.logMedia.get(0))
        } else {
            holder.binding.ivThumb.setImageDrawable(null)
        }
        val adapter = this
        holder.binding.root.setOnClickListener { v ->
            v.isClickable = false
            v.postDelayed({ v.isClickable = true }, 150)
            // position is captured at bind time. Tapping the row that is already selected does
            // nothing.
            if (position != adapter.mWLPlayListView.getSelectedIndex()) {
                adapter.mWLPlayListView.setActivityLog(log, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayListHolder {
        return PlayListHolder(MplaylistItemRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    class PlayListHolder(val binding: MplaylistItemRowBinding) : RecyclerView.ViewHolder(binding.root)


}
