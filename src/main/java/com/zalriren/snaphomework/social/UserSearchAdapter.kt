/*
 * Binds each entry of the view's searchData list to an invite row showing name, role, a P/O line
 * for role_id 4, the avatar, and an Invite or Invited button whose GradientDrawable background is
 * recolored to match. The adapter keeps no data of its own: the presenter changes searchData and
 * calls the notify methods, while button taps go back to the view's inviteUser and row taps open
 * the profile screen.
 */
package com.zalriren.snaphomework.social

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.clapnew.MyClapProfileActivity
import com.zalriren.snaphomework.databinding.ClapUserInviteRowBinding
import com.zalriren.snaphomework.utils.ImageUtils

class UserSearchAdapter(private val searchView: UserSearchView) : RecyclerView.Adapter<UserSearchAdapter.SearchHolder>() {

    class SearchHolder(val binding: ClapUserInviteRowBinding) : RecyclerView.ViewHolder(binding.getRoot())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchHolder {
        val binding = ClapUserInviteRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SearchHolder(binding)
    }

    override fun getItemCount(): Int {
        // Reads the shared list directly, so the count follows the presenter's additions once they
        // are notified.
        return searchView.searchData.size

    }

    override fun onBindViewHolder(holder: SearchHolder, position: Int) {
        val userInfo = searchView.searchData[position]
        with(holder.binding) {
            name.text = userInfo.user_name
            role.text = userInfo!!.role

            // Only role_id 4 rows show parent_student_name with a P/O prefix; other rows hide the
            // line so a recycled view does not keep it.
            if (userInfo.role_id == 4) {
                tvPO.visibility = View.VISIBLE
                tvPO.text = "P/O " + userInfo.parent_student_name
            } else {
                tvPO.visibility = View.GONE
            }

            ImageUtils.loadAvatar(imageIcon, userInfo.avtar)
            val bg = invite.background
            // Hidden on every bind so a recycled row does not carry over a progress overlay from
            // an earlier invite.
            flProgress.visibility = View.GONE

            // isInvited equal to 1 gives a blue filled button; any other value gives white with a
            // divider border. Both branches set every color, so recycled rows are fully reset.
            if (userInfo.isInvited == 1) {
                invite.text = "Invited"
                invite.setTextColor(Color.WHITE)
                if (bg is GradientDrawable) {
                    bg.setColor(ContextCompat.getColor(invite.context, R.color.blue)) // Change the inside color or customize it for selected
                    bg.setStroke(1, ContextCompat.getColor(invite.context, R.color.blue)) // Change the border color
                }
            } else {
                invite.text = "Invite"
                invite.setTextColor(Color.BLACK)
                if (bg is GradientDrawable) {
                    bg.setColor(ContextCompat.getColor(invite.context, R.color.white)) // Change the inside color or customize it for selected
                    bg.setStroke(1, ContextCompat.getColor(invite.context, R.color.dividerColor)) // Change the border color
                }
            }
            // The row's progress view and the position captured at bind time are passed on, and
            // the item is read from searchData again when the click happens.
            invite.setOnClickListener { view ->
                searchView.inviteUser(view, flProgress, searchView.searchData[position], position)

            }

            // Row taps are disabled for 150 ms to swallow a quick double tap before the profile
            // for this user id opens.
            getRoot().setOnClickListener { v ->
                v.isClickable = false
                v.postDelayed({
                    v.isClickable = true
                }, 150)
                MyClapProfileActivity.clapProfileActivity(searchView.activity, v, userInfo.id, false, false)
            }

        }
    }

}
