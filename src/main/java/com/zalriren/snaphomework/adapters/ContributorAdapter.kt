/*
 * Shows top contributors in a RecyclerView, one row each with avatar, name and formatted clap and
 * WL note counts. addAll replaces the list and redraws every row. A row tap opens that
 * contributor's clap profile and logs an analytics event, but only while the owning
 * SnapActivityAdapter has no action mode. The tap casts mContext to BaseActivity, so the adapter
 * must be built with one.
 */
package com.zalriren.snaphomework.adapters

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.analytics.FirebaseAnalytics
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.clapnew.MyClapProfileActivity
import com.zalriren.snaphomework.models.Contributor
import com.zalriren.snaphomework.utils.ImageUtils
import com.zalriren.snaphomework.utils.UserAnalyticData
import com.zalriren.snaphomework.databinding.TopContributorRowBinding

import java.util.ArrayList

class ContributorAdapter(var mContext: Context,val snapActivityAdapter: SnapActivityAdapter) :RecyclerView.Adapter<ContributorAdapter.ContributorHolder>(){
    val mContributors = ArrayList<Contributor>()
    /**
     * Holds -1 until the first addAll call.
     */
    private var parentPosition = -1
    /**
     * Clears before adding, so repeated calls replace the rows rather than stacking duplicates.
     */
    fun addAll(mContributors:ArrayList<Contributor>,parentPosition:Int){
        this.parentPosition = parentPosition
        this.mContributors.clear()
        this.mContributors.addAll(mContributors)
        notifyDataSetChanged()
    }
    override fun getItemCount(): Int {
        return this.mContributors.size
    }

    override fun onBindViewHolder(holder: ContributorHolder, position: Int) {
       val contributor = this.mContributors[position]
        TopContributorRowBinding.bind(holder.itemView).run {
            ImageUtils.loadAvatar(userImage,contributor.avatar)
            tvName.text = contributor.name
            // Only counts above 1 take the plural suffix, so a count of 0 or 1 gets "Clap" and 2
            // gets "Claps"; the WL line below follows the same rule.
            tvClap.text = "${SnapActivityAdapter.getCountFormat(contributor.clap_count).toString()}${if(contributor.clap_count>1)" Claps" else " Clap"}"
             wlContributions.text ="${SnapActivityAdapter.getCountFormat(contributor.wl_count).toString()}${if(contributor.wl_count>1)" WL Notes" else " WL Note"}"
        }
        holder.itemView.setOnClickListener {
            // While the parent adapter is in action mode, taps are ignored instead of navigating.
            if(snapActivityAdapter.actionMode==null) {
                MyClapProfileActivity.clapProfileActivity(
                    mContext as BaseActivity, it, contributor.user_id, false, false
                )
                // Analytics errors are swallowed, so they cannot break a click whose navigation
                // already started.
                try{
                    val bundle: Bundle = UserAnalyticData.getInstance(mContext).getEventParams()
                    bundle.putInt("contributor_user_id", contributor.user_id)
                    FirebaseAnalytics.getInstance(mContext).logEvent("TopContributorClicked", bundle)
                }catch (e:Exception)
                {

                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContributorHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.top_contributor_row,parent,false)
        return ContributorHolder(view)
    }

    inner class ContributorHolder(itemView: View) :RecyclerView.ViewHolder(itemView){

    }
}
