/*
 * Binds a list of Campaign objects to RecyclerView rows showing the description, the due date, an
 * amount and a fixed SnapPay icon. The caller sets one shared click listener after construction,
 * and it reaches the clicked campaign through the row's tag. The list is held by reference and not
 * copied, so changes to it appear only after the caller notifies the adapter.
 */
package com.zalriren.snaphomework.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.models.Campaign;
import com.zalriren.snaphomework.snappay.SnapCash;

import java.util.ArrayList;

/**
 * The SnapPay campaigns of ChooseCampaign, one mcampaign_item_row each. A row's tag is its
 * position, read back by the click listener. When paying, a row shows the SnapCash still
 * available; otherwise the amount collected so far.
 */
public class CampaignAdapter extends RecyclerView.Adapter<CampaignAdapter.CampaignViewHolder> {
    private final ArrayList<Campaign> campaigns;
    /**
     * Chooses which Campaign amount field every row shows, for the whole life of the adapter.
     */
    private final boolean pay;
    private View.OnClickListener onItemClickListener;

    public CampaignAdapter(ArrayList<Campaign> campaigns, boolean pay) {
        this.campaigns = campaigns;
        this.pay = pay;
    }

    /**
     * Takes effect for rows bound afterwards; rows already bound keep the earlier listener until
     * they are rebound.
     */
    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public CampaignViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CampaignViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mcampaign_item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(CampaignViewHolder holder, int position) {
        Campaign campaign = campaigns.get(position);
        Context context = holder.itemView.getContext();
        holder.title.setText(campaign.description);
        holder.date.setText(campaign.due_date);
        // The amount is formatted by SnapCash.amountTextFormat and prefixed with the rs string and
        // a space.
        holder.price.setText(context.getString(R.string.rs) + " " + SnapCash.amountTextFormat(pay ? campaign.SnapCash : campaign.snap_pay_collected_amount));
        // The layout's student name is hidden in every row of this adapter.
        holder.studentName.setVisibility(View.GONE);
        holder.icon.setImageResource(R.drawable.ic_snappay_icon);
        // The tag is the position at bind time, so after rows move without being rebound it can
        // point to the wrong campaign.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onItemClickListener);
    }

    @Override
    public int getItemCount() {
        return campaigns.size();
    }

    public static class CampaignViewHolder extends RecyclerView.ViewHolder {
        SnapTextView date, title, price, studentName;
        ImageView icon;

        /**
         * Views are looked up once per holder and reused on every bind.
         */
        CampaignViewHolder(View view) {
            super(view);
            date = view.findViewById(R.id.date);
            title = view.findViewById(R.id.title);
            price = view.findViewById(R.id.price);
            studentName = view.findViewById(R.id.student_name);
            icon = view.findViewById(R.id.icon);
        }
    }
}
