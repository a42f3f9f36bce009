package com.zalriren.snaphomework.educator.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalriren.snaphomework.databinding.MqaRowBinding
import com.zalriren.snaphomework.educator.model.QA
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView

class QAListAdapter(val recyclerViewClick: OnRecyclerView) :
    RecyclerView.Adapter<QAListAdapter.QAHolder>() {
    val mQAList = ArrayList<QA>()

    override fun getItemCount(): Int {
        return mQAList.size
    }

    override fun onBindViewHolder(holder: QAHolder, position: Int) {
        val mqa = mQAList[position]
        holder.binding.tvTitle.text = mqa.title
        holder.binding.tvDescription.text = mqa.description
        holder.binding.tvUnread.text = mqa.unreadCount.toString()
        holder.binding.tvUnread.visibility = if (mqa.unreadCount > 0) View.VISIBLE else View.GONE
        holder.binding.root.setOnClickListener {
            recyclerViewClick.onClick(
                holder.adapterPosition,
                holder.itemView
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QAHolder {
        val parentBinding = MqaRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return QAHolder(parentBinding)
    }

    class QAHolder(val binding: MqaRowBinding) : RecyclerView.ViewHolder(binding.root)
}
