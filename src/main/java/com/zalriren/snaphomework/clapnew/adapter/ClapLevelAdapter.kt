/*
 * Binds a list of ClapLevel entries into RecyclerView rows, one per level, each showing a rank
 * badge chosen by position, the level name, its score range and a status badge set relative to the
 * level whose id was passed in. onCreateViewHolder inflates a MyClapLevelItemRowBinding row, and
 * onBindViewHolder fills it from clapLevels at that position. Taps are forwarded to the
 * OnRecyclerView callback with the row position.
 */
package com.zalriren.snaphomework.clapnew.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.clapnew.ClapLevelActivity
import com.zalriren.snaphomework.databinding.MyClapLevelItemRowBinding
import com.zalriren.snaphomework.models.ClapLevel
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView
import java.util.Locale

class ClapLevelAdapter(
    private val clapLevels: ArrayList<ClapLevel>,
    private val onRecyclerViewClick: OnRecyclerView, levelId: String,
    var mMySnapLibrary: ClapLevelActivity
) :
    RecyclerView.Adapter<ClapLevelAdapter.ClapLevelHolder>() {
    private val userInfo: UserInfo
    private val level_id: String
    /**
     * Set on each bind to whether the row matching level_id comes before this row in the list.
     * When true, the row shows the lock badge.
     */
    private var isLevelClear = false

    override fun onBindViewHolder(holder: ClapLevelHolder, position: Int) {
        val item = clapLevels[position]
        val binding = holder.binding
        binding.levelName.visibility = View.VISIBLE
        // The rank badge is looked up by name from the position, so row 0 uses drawable level1 and
        // row 4 uses level5; getIdentifier returns 0 when no such drawable exists.
        val id = mMySnapLibrary.resources
            .getIdentifier("level" + (position + 1), "drawable", mMySnapLibrary.packageName)
        binding.levelRank.setImageResource(id)

        binding.levelName.text = item.name
        var low = "" + item.range_low
        var high = "" + item.range_high
        // Range values are strings, and any longer than four characters are shown in thousands
        // using integer division, so low "5000" and high "25500" display as "5000-25k ". The
        // conversion expects digits only.
        if (item.range_low.length > 4) {
            low = String.format(
                Locale.US,
                "%d",
                item.range_low.toInt() / 1000
            ) + "k "
        }
        if (item.range_high.length > 4) {
            high = String.format(
                Locale.US,
                "%d",
                item.range_high.toInt() / 1000
            ) + "k "
        }
        binding.levelValue.text = "$low-$high"
        // Levels before the user's current level are cleared, the current one is marked, later ones are locked
        binding.imageLevel.setBackgroundResource(R.drawable.level_user_clear)
        // indexOfFirst gives -1 when no level matches level_id, and -1 is never in 0 until
        // position, so in that case no row is locked.
        isLevelClear = clapLevels.indexOfFirst {
            level_id.equals(it.id.toString(), ignoreCase = true)
        } in 0 until position
        if (isLevelClear) {
            binding.imageLevel.setBackgroundResource(R.drawable.level_lock)
        } else if (level_id.equals(item.id.toString(), ignoreCase = true)) {
            isLevelClear = true
            binding.imageLevel.setBackgroundResource(R.drawable.level_user)
        }
        // The callback gets the position captured at this bind and the row's root view.
        binding.root.setOnClickListener { v: View? ->
            onRecyclerViewClick.onClick(
                position,
                v!!
            )
        }
    }

    override fun getItemCount(): Int {
        return clapLevels.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClapLevelHolder {
        val itemBinding = MyClapLevelItemRowBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ClapLevelHolder(itemBinding)
    }

    class ClapLevelHolder(val binding: MyClapLevelItemRowBinding) :
        RecyclerView.ViewHolder(
            binding.root
        )

    init {
        userInfo = UserInfo.getInstance(mMySnapLibrary)
        /**
         * The current level id comes from the levelId parameter.
         */
        level_id = levelId
    }
}
