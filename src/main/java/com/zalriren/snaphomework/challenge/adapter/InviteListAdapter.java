/*
 * Shows a ranked list of ClapModel users, each with rank, name, avatar and either an invite button
 * or an invited mark; entries whose viewType is 2 become spacer rows. The constructor and
 * updateReceiptsList copy the given models into the adapter's own list, which binding reads by
 * position. Invite taps forward the row position to the OnRecyclerView callback.
 */
package com.zalriren.snaphomework.challenge.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.clapnew.model.ClapModel;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.font.Sizes;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;
import com.zalriren.snaphomework.utils.ImageUtils;

import java.util.ArrayList;

public class InviteListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter's own copy is refilled with addAll, so later changes to a caller's list are not
     * seen until updateReceiptsList runs again.
     */
    private ArrayList<ClapModel> topClapperModelArrayList = new ArrayList<>();

    private Context mContext;
    private boolean searchEnable;
    private int userId;
    private Sizes sizes;
    private final OnRecyclerView onRecyclerView;

    public InviteListAdapter(Context context, int userId, ArrayList<ClapModel> topClapperModelArrayList, OnRecyclerView onRecyclerView) {
        mContext = context;
        // The rank font sizes come from this context's display metrics.
        sizes = new Sizes(mContext.getResources().getDisplayMetrics());
        this.topClapperModelArrayList.clear();
        this.topClapperModelArrayList.addAll(topClapperModelArrayList);
        this.onRecyclerView = onRecyclerView;
        this.userId = userId;
    }

    private class ClapHolder extends RecyclerView.ViewHolder {
        private SnapTextView position, name, invite;
        private ImageView imageIcon, invitedImage;
        private View rowView;

        private ClapHolder(View rowView) {
            super(rowView);
            invite = rowView.findViewById(R.id.invite);
            name = rowView.findViewById(R.id.name);
            position = rowView.findViewById(R.id.position);
            imageIcon = rowView.findViewById(R.id.imageIcon);
            invitedImage = rowView.findViewById(R.id.invitedImage);
            this.rowView = rowView;
            // Only the invite button is clickable in a user row; the position passed on can be
            // NO_POSITION while the row is being removed.
            invite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRecyclerView != null) {
                        onRecyclerView.onClick(getAbsoluteAdapterPosition(), v);
                    }
                }
            });

        }
    }

    private class SpaceHolder extends RecyclerView.ViewHolder {

        private SpaceHolder(View rowView) {
            super(rowView);
            // Consumes clicks on the spacer row
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    private void setOrder(ClapHolder holder, int position) {

        ClapModel model = topClapperModelArrayList.get(position);
        // Ranks longer than two characters get the smaller size: "100" uses 30 and "99" uses 45.
        if (model.rank.length() > 2) {
            holder.position.setTextSize(sizes.getFontSize(30));
        } else {
            holder.position.setTextSize(sizes.getFontSize(45));
        }

        // rank must parse as an integer, or parseInt throws NumberFormatException. Rank 1 and the
        // first row show the number with the rank label below at 0.7 size; other rows show the
        // bare number.
        if (Integer.parseInt(model.rank) == 1 || position == 0) {
            SpannableString spannableString = new SpannableString(model.rank);
            SpannableString spannableRank = new SpannableString(mContext.getString(R.string.rank));
            spannableRank.setSpan(new RelativeSizeSpan(0.7f), 0, spannableRank.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.position.setText(TextUtils.concat(spannableString, "\n", spannableRank));

        } else {
            holder.position.setText(model.rank);

        }
        // Rows whose teacher_id equals the adapter's userId get the highlight color; the me label
        // appears only when that id is also the signed-in user from UserInfo. Both branches set
        // the background so a recycled row never keeps the highlight.
        if (model.teacher_id == userId) {
            if (userId == UserInfo.getInstance(mContext).getUserID()) {
                holder.name.setText(mContext.getString(R.string.me) + "(" + model.user_name + ")");
            } else {
                holder.name.setText(model.user_name);
            }
            holder.rowView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_blue_E7F3E4));
        } else {
            holder.rowView.setBackgroundColor(Color.WHITE);
            holder.name.setText(model.user_name);
        }
        // is_selected swaps the invite button for the invited mark; both views are set on every
        // bind for the same recycling reason.
        if (model.is_selected) {
            holder.invitedImage.setVisibility(View.VISIBLE);
            holder.invite.setVisibility(View.GONE);
        } else {
            holder.invitedImage.setVisibility(View.GONE);
            holder.invite.setVisibility(View.VISIBLE);
            holder.invite.setBackgroundResource(R.drawable.drawable_invite);
        }

        ImageUtils.loadAvatar(holder.imageIcon, model.imagename);


    }

    @Override
    public int getItemCount() {
        return topClapperModelArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // The model's viewType 2 maps to adapter type 1, the spacer; every other value maps to
        // type 0, a user row.
        if (topClapperModelArrayList.get(position).viewType == 2) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // holder.getItemViewType() is the type onCreateViewHolder built this holder for, so each
        // cast matches; spacer rows need no binding.
        switch (holder.getItemViewType()) {
            case 0:
                setOrder((ClapHolder) holder, position);
                break;
            case 1:
                SpaceHolder spaceHolder = (SpaceHolder) holder;

                break;

        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == 1) {
            View spaceView = LayoutInflater.from(parent.getContext()).inflate(R.layout.clap_space_row, parent, false);
            return new SpaceHolder(spaceView);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.clap_user_invite_row, parent, false);
            return new ClapHolder(v);
        }
    }

    public void setSearchEnable(boolean searchEnable) {

        this.searchEnable = searchEnable;
    }

    /**
     * Replaces the contents rather than the list object, then rebinds all rows.
     */
    public void updateReceiptsList(ArrayList<ClapModel> topClapperModelArrayList) {
        this.topClapperModelArrayList.clear();
        this.topClapperModelArrayList.addAll(topClapperModelArrayList);
        notifyDataSetChanged();
    }

}
