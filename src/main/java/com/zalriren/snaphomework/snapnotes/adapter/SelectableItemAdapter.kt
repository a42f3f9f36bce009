/*
 * Shows a list of Grade or Tags items as checkable rows and keeps the choice in each item's own
 * isSelected flag, so the caller reads the selection back from the list it passed in. Binding
 * copies the flag into the check mark; a tap writes the flipped flag first, then rebinds the row
 * and only then calls the listener.
 */
package com.zalriren.snaphomework.snapnotes.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import com.zalriren.snaphomework.create_activtiy.adapter.Tags
import com.zalriren.snaphomework.models.Grade

/**
 * A checkable list of grades (isGrade) or tags. A tap flips the item's isSelected flag, redraws the
 * row and then tells the click listener, if one is set.
 */
class SelectableItemAdapter(private val items: ArrayList<*>, private val isGrade: Boolean = false) :
    RecyclerView.Adapter<SelectableItemAdapter.ItemHolder>() {
    private var onItemClickListener: View.OnClickListener? = null

    fun setOnItemClickListener(listener: View.OnClickListener) {
        onItemClickListener = listener
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false)
        // The platform multiple-choice row layout has a CheckedTextView as its root, so this cast
        // holds.
        return ItemHolder(view as CheckedTextView)
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val item = items[position]
        // isGrade alone picks the cast for the text, so a flag that does not match the list's
        // element type throws ClassCastException here.
        holder.text.text = if (isGrade) (item as Grade).grade_name else (item as Tags).name
        holder.text.isChecked = isSelected(item)
        // The click listener is replaced on every bind and captures this row's item.
        holder.text.setOnClickListener { v ->
            setSelected(item, !isSelected(item))
            notifyItemChanged(holder.adapterPosition)
            onItemClickListener?.onClick(v)
        }
    }

    private fun isSelected(item: Any?) = if (item is Grade) item.isSelected else (item as Tags).isSelected

    private fun setSelected(item: Any?, selected: Boolean) {
        if (item is Grade) item.isSelected = selected else (item as Tags).isSelected = selected
    }

    class ItemHolder(val text: CheckedTextView) : RecyclerView.ViewHolder(text)
}
