/*
 * Shows a ranked list of clap entries in a RecyclerView, with spacer rows mixed in. Entries whose
 * model viewType is 2 become spacer rows from clap_space_row. All others become ClapHolder rows
 * from clap_top_row and are filled by setOrder. The adapter keeps its own list, filled by the
 * constructor and replaced by updateReceiptsList. Row taps are passed to OnRecyclerView with the
 * row position. setFragmentPostion and setSearchEnable are only read during binding, so they
 * affect rows bound after they are called.
 */
package com.zalriren.snaphomework.clapnew.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.zalriren.snaphomework.utils.SnapLog;

import java.util.ArrayList;

public class ClapAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final OnRecyclerView onRecyclerView;
    private Context mContext;
    /**
     * The adapter's own list: it copies the caller's elements, so adding to or removing from the
     * caller's list has no effect until updateReceiptsList is called.
     */
    private ArrayList<ClapModel> topClapperModelArrayList = new ArrayList<>();
    private Sizes sizes;
    private int userId;
    /**
     * When true, the signed-in user's row shows the rank from UserInfo even if fragmentPostion is
     * not 0.
     */
    private  boolean searchEnable;

    private class SpaceHolder extends RecyclerView.ViewHolder {
        private SpaceHolder(View itemView) {
            super(itemView);
            // Spacer rows get a listener that does nothing, so taps on them never reach
            // onRecyclerView.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    private class ClapHolder extends RecyclerView.ViewHolder {
        private SnapTextView clapcount;
        private SnapTextView name;
        private SnapTextView position;
        private ImageView imageIcon;
        private View rowView;

        private ClapHolder(View v) {
            super(v);
            clapcount = v.findViewById(R.id.clapcount);
            name = v.findViewById(R.id.name);
            position = v.findViewById(R.id.position);
            imageIcon = v.findViewById(R.id.imageIcon);
            this.rowView = v;

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is optional. The position is read at tap time, so it matches
                    // the row's current place in the adapter.
                    if (onRecyclerView != null) {
                        onRecyclerView.onClick(getAbsoluteAdapterPosition(), view);
                    }
                }
            });
        }
    }

    public ClapAdapter(Context mContext, int userId, ArrayList<ClapModel> topClapperModelArrayList, OnRecyclerView onRecyclerView) {
        this.mContext = mContext;
        // Font sizes are scaled from the display metrics once here and reused for every bound row.
        this.sizes = new Sizes(mContext.getResources().getDisplayMetrics());
        this.topClapperModelArrayList.clear();
        this.topClapperModelArrayList.addAll(topClapperModelArrayList);
        this.onRecyclerView = onRecyclerView;
        this.userId = userId;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // View type 1 is what getItemViewType returns for spacer entries.
        if (viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.clap_space_row, parent, false);
            return new SpaceHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.clap_top_row, parent, false);
            return new ClapHolder(itemView);
        }
    }

    @SuppressLint("SetTextI18n")
    private void setOrder(ClapHolder clapHolder, int position) {
        ClapModel model = topClapperModelArrayList.get(position);
        // A rank longer than two characters gets the smaller font. For example, "100" gets size 30
        // and "99" gets size 45.
        if (model.rank.length() > 2) {
            clapHolder.position.setTextSize(sizes.getFontSize(30));
        } else {
            clapHolder.position.setTextSize(sizes.getFontSize(45));
        }

        // parseInt needs model.rank to be numeric. For rank "1", or for the first row, the rank is
        // shown with the rank label under it at 70% size. For example, rank "5" at position 3
        // shows just "5".
        if (Integer.parseInt(model.rank) != 1 && position != 0) {
            clapHolder.position.setText(model.rank);
        } else {
            SpannableString spannable1 = new SpannableString(model.rank);

            SpannableString spannable2 = new SpannableString(mContext.getString(R.string.rank));
            // The label is drawn at 70% size.
            spannable2.setSpan(new RelativeSizeSpan(0.7f), 0, spannable2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            clapHolder.position.setText(TextUtils.concat(spannable1, "\n", spannable2));
        }


        // Rows whose teacher_id matches userId get a tinted background. The else branch resets the
        // background to white and sets the name, so recycled holders don't keep an earlier
        // highlight.
        if (model.teacher_id == this.userId) {
            UserInfo userInfo = UserInfo.getInstance(mContext);
            SnapLog.print(userInfo.getRank() + "");
            if (this.userId == userInfo.getUserID()) {
                // On fragment 0 or during search, this replaces the rank text set above with the
                // stored rank. The font size was still chosen from the length of model.rank.
                if (getFragmentPostion() == 0 || searchEnable)
                    clapHolder.position.setText(userInfo.getRank() + "");
                clapHolder.name.setText(mContext.getString(R.string.me) + "(" + model.user_name + ")");
            } else
                clapHolder.name.setText(model.user_name);
            clapHolder.rowView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_blue_E7F3E4));
        } else {
            clapHolder.rowView.setBackgroundColor(Color.WHITE);
            clapHolder.name.setText(model.user_name);
        }
        // Only the first row adds a smaller gray "claps" label under the count. Other rows show
        // the bare total_likes.
        if (position == 0) {
            SpannableString spannable1 = new SpannableString(model.total_likes);

            SpannableString spannable2 = new SpannableString(mContext.getString(R.string.claps));
            spannable2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.gray_757575)), 0, spannable2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable2.setSpan(new RelativeSizeSpan(0.7f), 0, spannable2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            clapHolder.clapcount.setText(TextUtils.concat(spannable1, "\n", spannable2));
        } else {
            clapHolder.clapcount.setText(model.total_likes);
        }
        // Runs on every bind because holders are reused for different entries.
        ImageUtils.loadAvatar(clapHolder.imageIcon, model.imagename);
    }

    @Override
    public int getItemCount() {
        return topClapperModelArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Maps model viewType 2 to adapter type 1 (spacer). Every other value maps to 0 (clap
        // row).
        if ((topClapperModelArrayList.get(position).viewType == 2)) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Spacer rows need no data, so only type 0 is bound.
        final int viewType = holder.getItemViewType();
        switch (viewType) {
            case 1:
                SpaceHolder spaceholder = (SpaceHolder) holder;
                break;
            case 0:
                setOrder((ClapHolder) holder, position);
                break;
        }


    }

    private int getFragmentPostion() {
        return this.fragmentPostion;
    }

    /**
     * Defaults to 0. Until setFragmentPostion is called, the signed-in user's row always takes its
     * rank from UserInfo.
     */
    private int fragmentPostion;

    /**
     * Neither this setter nor setSearchEnable refreshes the list. Rows already on screen keep
     * their text until they are bound again.
     */
    public void setFragmentPostion(int fragmentPostion) {
        this.fragmentPostion = fragmentPostion;
    }

    public void setSearchEnable(boolean searchEnable) {
        this.searchEnable=searchEnable;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateReceiptsList(ArrayList<ClapModel> newList) {
        this.topClapperModelArrayList.clear();
        this.topClapperModelArrayList.addAll(newList);
        notifyDataSetChanged();
    }
}
