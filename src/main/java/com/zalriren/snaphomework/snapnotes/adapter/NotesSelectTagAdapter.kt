/*
 * Displays a selectable list of either Tags or Grade items, chosen by isTag, where each row shows
 * a pre-rendered gradient tile and a name. At construction it renders 14 gradient bitmaps of the
 * given size and clips each one to the ic_block_shape vector, so binding only picks a cached
 * bitmap. Clicking a row toggles the item's isSelected flag, adds or removes the item in mSelected
 * under its id, and rebinds that row to show or hide the selection overlay. selectedItems exposes
 * that map, and addSelectedGrade preselects a Grade from outside in the same way.
 */
package com.zalriren.snaphomework.snapnotes.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.create_activtiy.adapter.Tags
import com.zalriren.snaphomework.databinding.NotesSelectItemRowBinding
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.models.Grade
import com.zalriren.snaphomework.utils.CustomTypefaceSpan
import com.zalriren.snaphomework.utils.ImageUtils

import java.util.ArrayList

class NotesSelectTagAdapter(
    mTags: ArrayList<*>,
    isTag: Boolean,
    size: Int,
    context: Context
) : RecyclerView.Adapter<NotesSelectTagAdapter.TagHolder>() {

    /**
     * Holds the currently selected items, keyed by Tags.id or Grade.grade_id. Deselecting removes
     * the key, so only selected items remain.
     */
    private val mSelected = SparseArray<Any>()
    /**
     * Caches the tile bitmaps built once in init, which onBindViewHolder reads by position modulo
     * 13.
     */
    private val mDrawables = ArrayList<Bitmap>()

    private val colors1 = intArrayOf(
        Color.parseColor("#F568D0"),
        Color.parseColor("#42C1EF"),
        Color.parseColor("#2FB88D"),
        Color.parseColor("#FBC369"),
        Color.parseColor("#00C2FA"),
        Color.parseColor("#FFAE96"),
        Color.parseColor("#FF0447"),
        Color.parseColor("#6376ED"),
        Color.parseColor("#FFE029"),
        Color.parseColor("#F28DF5"),
        Color.parseColor("#00EFFF"),
        Color.parseColor("#1EF7D1"),
        Color.parseColor("#FFA552"),
        Color.parseColor("#02F498")
    )
    private val colors2 = intArrayOf(
        Color.parseColor("#9109CF"),
        Color.parseColor("#4266C2"),
        Color.parseColor("#028D52"),
        Color.parseColor("#FF5D52"),
        Color.parseColor("#005BEC"),
        Color.parseColor("#FF0447"),
        Color.parseColor("#3353F8"),
        Color.parseColor("#7749A5"),
        Color.parseColor("#FD7495"),
        Color.parseColor("#F7576D"),
        Color.parseColor("#0F96FE"),
        Color.parseColor("#03B848"),
        Color.parseColor("#FA2882"),
        Color.parseColor("#0384CA")
    )
    /**
     * Decides how every element of mValues is cast: Tags when true and Grade when false. A list
     * holding the other type fails the cast.
     */
    private var isTag: Boolean
    private var mValues: ArrayList<*>

    init {
        this.mValues = mTags
        this.isTag = isTag
        // The vector is rendered once and reused as the clipping mask for all tiles.
        val bitmapFromVectorDrawable = getBitmapFromVectorDrawable(context, R.drawable.ic_block_shape)
        // Builds 14 tiles. Index 13 gives 13 % 13 = 0 in createGradientDrawable, so that tile uses
        // the same colour pair as the first one.
        for (i in 0..13) {
            mDrawables.add(getCroppedBitmap(createGradientDrawable(size, i), bitmapFromVectorDrawable))
        }
    }

    private fun createGradientDrawable(size: Int, index: Int): Bitmap {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.colors = intArrayOf(colors1[index % 13], colors2[index % 13])
        gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        gradientDrawable.shape = GradientDrawable.RECTANGLE
        gradientDrawable.setStroke(3, Color.BLUE)
        gradientDrawable.setSize(size, size)
        // Draws the drawable into a square ARGB_8888 bitmap of size by size pixels, so size must
        // be positive or createBitmap throws.
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        gradientDrawable.setBounds(0, 0, size, size)
        gradientDrawable.draw(canvas)
        return bitmap
    }

    /**
     * This only works while mValues holds Grade objects, because any other element makes the cast
     * throw. It marks the first item whose grade_id matches and records it in mSelected; if
     * nothing matches, nothing changes.
     */
    fun addSelectedGrade(grade: Grade) {
        for (item in mValues) {
            val value = item as Grade
            if (value.grade_id == grade.grade_id) {
                value.isSelected = true
                mSelected.put(grade.grade_id, value)
                break
            }
        }
    }

    fun getBitmapFromVectorDrawable(context: Context, drawableId: Int): Bitmap {
        // The drawable must exist, since a missing resource makes the non-null assertion throw.
        // Its intrinsic width and height set the bitmap size.
        val drawable = ContextCompat.getDrawable(context, drawableId)!!
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Returns a bitmap the size of mask in which original survives only where mask has alpha.
     */
    fun getCroppedBitmap(original: Bitmap, mask: Bitmap): Bitmap {
        // Create a new bitmap with the mask's width and height
        val output = Bitmap.createBitmap(mask.width, mask.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // DST_IN keeps the already drawn pixels scaled by the mask's alpha, so the gradient takes
        // the mask's outline. Any part of original beyond the mask's bounds is cut off.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        canvas.drawBitmap(original, 0f, 0f, null)
        canvas.drawBitmap(mask, 0f, 0f, paint)
        paint.xfermode = null
        return output
    }

    override fun getItemCount(): Int {
        return mValues.size
    }

    val selectedItems: SparseArray<Any>
        get() = mSelected

    override fun onBindViewHolder(holder: TagHolder, position: Int) {
        // The tile index wraps every 13 positions, so position 14 reuses mDrawables[1].
        holder.binding.ivImage.setImageBitmap(mDrawables[position % 13])
        if (isTag) {
            val tag = mValues[position] as Tags
            holder.binding.tvName.text = tag.name
            holder.binding.flSelect.visibility = if (tag.isSelected) View.VISIBLE else View.GONE
            // The listener captures this bind's item and position. It flips the flag, updates the
            // selection map, and then rebinds the row so that flSelect shows the new state.
            holder.binding.root.setOnClickListener { v ->
                tag.isSelected = !tag.isSelected
                if (tag.isSelected) {
                    mSelected.put(tag.id, tag)
                } else {
                    mSelected.delete(tag.id)
                }
                notifyItemChanged(position)
            }
        } else {
            val grade = mValues[position] as Grade
            // If a name has more than one space-separated word and the last one is all digits, the
            // row shows the first word plus that number, enlarged 1.45 times and bold. For
            // example, "Grade 7" becomes "Grade" followed by a large bold 7.
            val dump = grade.grade_name.split(" ")
            if (dump.size > 1 && TextUtils.isDigitsOnly(dump[dump.size - 1])) {
                val boldSpan = SpannableString(dump[dump.size - 1])
                boldSpan.setSpan(CustomTypefaceSpan("bold", CustomTypeFace.SourceSansPro_Bold), 0,
                    boldSpan.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                boldSpan.setSpan(RelativeSizeSpan(1.45f), 0, boldSpan.length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                boldSpan.setSpan(StyleSpan(android.graphics.Typeface.BOLD), 0, boldSpan.length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                holder.binding.tvName.text = TextUtils.concat(dump[0], " ", boldSpan)
            } else {
                // Single-word names, and names whose last word is not all digits, are shown
                // unchanged.
                holder.binding.tvName.text = grade.grade_name
            }
            holder.binding.flSelect.visibility = if (grade.isSelected) View.VISIBLE else View.GONE
            holder.binding.root.setOnClickListener { v ->
                grade.isSelected = !grade.isSelected
                if (grade.isSelected) {
                    mSelected.put(grade.grade_id, grade)
                } else {
                    mSelected.delete(grade.grade_id)
                }
                notifyItemChanged(position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagHolder {
        val binding = NotesSelectItemRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TagHolder(binding)
    }

    inner class TagHolder(val binding: NotesSelectItemRowBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Each holder sets the block shape as the background of its selection overlay once, at
         * creation, rather than on every bind.
         */
        init {
            ImageUtils.setBgDrawable(binding.flSelect, ContextCompat.getDrawable(binding.flSelect.context,
                R.drawable.ic_block_shape))
        }
    }
}
