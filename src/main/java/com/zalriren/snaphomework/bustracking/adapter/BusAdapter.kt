/*
 * Shows a list of Bus records as RecyclerView rows, each with the bus name and a fixed grey bus
 * icon, and passes a tapped bus to the callback it was given. onCreateViewHolder inflates the row,
 * and BusHolder styles it once in its init block. onBindViewHolder then sets only the name text
 * and a click listener for each position.
 */
package com.zalriren.snaphomework.bustracking.adapter

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.bustracking.model.Bus
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.utils.UIUtil

class BusAdapter(private val dataList: ArrayList<Bus>, private val itemClick: (Bus) -> Unit) :
    RecyclerView.Adapter<BusAdapter.BusHolder>() {

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: BusHolder, position: Int) {
        val bus = dataList[position]
        holder.bindView(bus)
        // A new listener is set on every bind because a recycled holder shows a different bus, and
        // this closure captures the bus at the current position.
        holder.itemView.setOnClickListener {
            UIUtil.clickAlpha(it)
            itemClick.invoke(bus)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BusHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_row, parent, false)
        return BusHolder(view)
    }

    class BusHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val textView: TextView = view.findViewById(R.id.name)

        /**
         * Styling runs once per inflated view rather than on each bind, so recycled rows keep it.
         */
        init {
            textView.typeface = CustomTypeFace.SourceSansPro_Bold
            // Pixel units are used because getDimension already returns the resource in pixels.
            textView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                textView.resources.getDimension(R.dimen.size_14_5)
            )

            // The same value serves as both vertical padding and horizontal margin.
            val padding = textView.resources.getDimensionPixelSize(R.dimen.size_13)

            textView.setPadding(0, padding, 0, padding)
            // The cast requires the name view's parent in list_item_row to be a RelativeLayout.
            val params = textView.layoutParams as RelativeLayout.LayoutParams

            params.setMargins(padding, 0, padding, 0)

            view.findViewById<ImageView>(R.id.select).setImageResource(R.drawable.ic_bus_side_grey)
        }

        fun bindView(bus: Bus) {
            textView.text = bus.name
        }
    }
}
