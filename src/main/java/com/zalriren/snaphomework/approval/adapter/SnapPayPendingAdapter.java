/*
 * Binds SnapPay activity logs to RecyclerView rows, all of one view type. Each row shows the grade
 * name, a readable created date, a decoded title or description, the sending teacher and a dollar
 * icon. Status buttons are then chosen from voidstatus, which setSnappay may first rewrite to 10.
 * The approve and reject buttons report to an OnRecyclerViewClickType with types 1 and 2, and a
 * tap on the row goes to an OnRecyclerView. The data list is held by reference, and binding
 * changes its entries.
 */
package com.zalriren.snaphomework.approval.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.font.Sizes;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerViewClickType;
import com.zalriren.snaphomework.utils.ImageUtils;
import com.zalriren.snaphomework.utils.TimeUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class SnapPayPendingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private OnRecyclerView onRecyclerView;
    private OnRecyclerViewClickType onRecyclerViewClickType;
    /**
     * Shared with the caller; setSnappay writes voidstatus back into these entries.
     */
    private ArrayList<ActivityLog> data;


    /**
     * Scaler passed in by the caller and used for the icon size and margins in each holder.
     */
    private Sizes size;


    public SnapPayPendingAdapter(@NonNull Context context,
                                 @NonNull Sizes size,
                                 @NonNull UserInfo userInfo,
                                 @NonNull OnRecyclerView onRecyclerView, @NonNull ArrayList<ActivityLog> data, OnRecyclerViewClickType onRecyclerViewClickType) {
        this.onRecyclerView = onRecyclerView;
        this.onRecyclerViewClickType = onRecyclerViewClickType;
        this.size = size;

        this.data = data;
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception during binding is printed and swallowed, so the row keeps whatever was set
        // before the throw.
        try {
            switch (holder.getItemViewType()) {
                case 1:
                    setActivity((MyViewHolder) holder, position);
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // getItemViewType returns 1 for every position, so case 1 is the branch that runs.
        MyViewHolder myViewHolder = null;
        switch (viewType) {
            case 1:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_teacher_approval, parent, false);
                myViewHolder = new MyViewHolder(itemView);
                break;
        }
        return myViewHolder;
    }


    public void setActivity(MyViewHolder mMyViewHolder, int position) {
        Context context = mMyViewHolder.name.getContext();
        // A second Sizes, built from the row's display metrics and used for padding in this bind.
        Sizes resources = new Sizes(context.getResources().getDisplayMetrics());
        final ActivityLog activityModel = data.get(position);
        mMyViewHolder.name.setText(activityModel.grade_name);
        // Visibility and padding are reset on every bind because holders are reused and the status
        // cases below hide the buttons or strip their padding.
        mMyViewHolder.approved.setVisibility(View.VISIBLE);
        mMyViewHolder.rejected.setVisibility(View.VISIBLE);
        mMyViewHolder.grade.setText(TimeUtils.getReadDate(activityModel.created));
        mMyViewHolder.approved.setPadding(resources.getSize(25), resources.getSize(25), resources.getSize(25), resources.getSize(25));
        mMyViewHolder.phoneno.setMaxLines(1);
        mMyViewHolder.phoneno.setVisibility(View.VISIBLE);
        // setDescription can hide phoneno; making it visible just above undoes that for a reused
        // holder.
        setDescription(mMyViewHolder.phoneno, activityModel);
        mMyViewHolder.teacher_name.setText(activityModel.sent_by_teacher);
        mMyViewHolder.teacher_name.setVisibility(View.VISIBLE);
        mMyViewHolder.icon.setImageDrawable(ImageUtils.getTintDrawable(context, R.drawable.ic_dolor, R.color.white));
        mMyViewHolder.icon.setBackgroundResource(R.drawable.drawable_activitylist_snappay);
        mMyViewHolder.icon.setPadding(resources.getSize(30), resources.getSize(30), resources.getSize(30), resources.getSize(30));
        // Must run before the switch, because it can turn the status into 10, which falls to the
        // default case and hides both buttons. For example, a status-4 row whose due date fails
        // TimeUtils.compareDate becomes 10 and shows no buttons. Since the entry itself is
        // changed, later binds of that row also see 10.
        setSnappay(activityModel);
        // 2 shows a white cross on a failed-payment circle, and 4 shows a gray tick and cross on
        // approval circles. Any other value, including 3 and 10, hides both buttons. A visible
        // approved button is always clickable, so in cases 1 and 2 a tap still reports type 1.
        switch (activityModel.voidstatus) {
            // Status 1 shows only a check mark with no padding and no background.
            case 1: {
                mMyViewHolder.approved.setPadding(0, 0, 0, 0);
                mMyViewHolder.approved.setImageResource(R.drawable.ic_check_icon);
                mMyViewHolder.approved.setBackground(null);
                mMyViewHolder.rejected.setVisibility(View.GONE);
                break;
            }
            case 2: {
                mMyViewHolder.rejected.setVisibility(View.GONE);
                mMyViewHolder.approved.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.cross_white));
                mMyViewHolder.approved.setBackgroundResource(R.drawable.circle_payment_failed);

                break;
            }
            case 4: {
                mMyViewHolder.approved.setVisibility(View.VISIBLE);
                mMyViewHolder.rejected.setVisibility(View.VISIBLE);
                mMyViewHolder.approved.setImageDrawable(ImageUtils.getTintDrawable(context, R.drawable.tick_white, R.color.darkgray));
                mMyViewHolder.rejected.setImageDrawable(ImageUtils.getTintDrawable(context, R.drawable.cross_white, R.color.darkgray));

                mMyViewHolder.approved.setBackgroundResource(R.drawable.circle_account_approval_cordinator);
                mMyViewHolder.rejected.setBackgroundResource(R.drawable.circle_account_approval_cordinator);

                break;
            }
            default: {
                mMyViewHolder.approved.setVisibility(View.GONE);
                mMyViewHolder.rejected.setVisibility(View.GONE);
                break;
            }

        }
    }


    /**
     * Rewrites voidstatus in place: 3 always becomes 10, and any other value becomes 10 when
     * TimeUtils.compareDate(due_date) returns false; otherwise the value is kept.
     */
    private void setSnappay(ActivityLog activityModel) {

        if (activityModel.voidstatus == 3) {
            activityModel.voidstatus = 10;
        } else {
            if (!TimeUtils.compareDate(activityModel.due_date)) {
                activityModel.voidstatus = 10;
            }


        }
    }


    private void setDescription(SnapTextView mSnapTextView, ActivityLog model) {
        // The switch has only a default branch, so every activity_type goes through the same
        // title/description logic.
        switch (model.activity_type) {


            default: {
                setDescriptionforSnapSignSnapPay(mSnapTextView, model);
            }
            break;

        }


    }

    private void setDescriptionforSnapSignSnapPay(SnapTextView mSnapTextView, ActivityLog model) {
        // The title takes priority over the description. Each is URL-decoded as UTF-16 and shown
        // raw if that charset is unsupported. Malformed escapes make URLDecoder throw
        // IllegalArgumentException, which is not caught here and ends the bind in
        // onBindViewHolder's catch.
        if (!TextUtils.isEmpty(model.title)) {
            try {
                mSnapTextView.setText(URLDecoder.decode(model.title, "UTF-16"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                mSnapTextView.setText(model.title);

            }
            return;

        }
        if (!TextUtils.isEmpty(model.description)) {
            try {
                mSnapTextView.setText(URLDecoder.decode(model.description, "UTF-16"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                mSnapTextView.setText(model.description);

            }
            return;

        }

        // Neither field has text, so the line is hidden; setActivity shows it again on the next
        // bind.
        mSnapTextView.setVisibility(View.GONE);


    }

    @Override
    public int getItemViewType(int position) {

        // One view type for every position.
        return 1;

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        SnapTextView name, grade, phoneno;
        public SnapTextView teacher_name;
        ImageView icon, approved, rejected;

        MyViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            grade = itemView.findViewById(R.id.grade);
            phoneno = itemView.findViewById(R.id.phoneno);
            teacher_name = itemView.findViewById(R.id.teacher_name);
            icon = itemView.findViewById(R.id.icon);
            approved = itemView.findViewById(R.id.approved);
            rejected = itemView.findViewById(R.id.rejected);
            // Sets the icon to 130 by 130 scaled units with side and top margins. The cast
            // requires the row layout to place the icon inside a RelativeLayout.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) icon.getLayoutParams();
            lp.height = getSizes(SnapPayPendingAdapter.this).getSize(130);
            lp.width = getSizes(SnapPayPendingAdapter.this).getSize(130);
            lp.setMargins(getSizes(SnapPayPendingAdapter.this).getSize(20), getSizes(SnapPayPendingAdapter.this).getSize(10), getSizes(SnapPayPendingAdapter.this).getSize(20), 0);

            // Each listener looks up its callback at click time and skips a null one. The reported
            // position can be RecyclerView.NO_POSITION if the holder no longer has an item.
            approved.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getOnRecyclerViewClickType(SnapPayPendingAdapter.this) != null) {
                        getOnRecyclerViewClickType(SnapPayPendingAdapter.this).onClick(getAbsoluteAdapterPosition(), view, 1);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getOnRecyclerView(SnapPayPendingAdapter.this) != null) {
                        getOnRecyclerView(SnapPayPendingAdapter.this).onClick(getAbsoluteAdapterPosition(), view);
                    }
                }
            });
            rejected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getOnRecyclerViewClickType(SnapPayPendingAdapter.this) != null) {
                        getOnRecyclerViewClickType(SnapPayPendingAdapter.this).onClick(getAbsoluteAdapterPosition(), view, 2);
                    }
                }
            });
        }
    }

    /**
     * Static accessors the inner holder uses to reach the adapter's listeners and size scaler.
     */
    static OnRecyclerView getOnRecyclerView(SnapPayPendingAdapter adapter) {
        return adapter.onRecyclerView;
    }

    static OnRecyclerViewClickType getOnRecyclerViewClickType(SnapPayPendingAdapter adapter) {
        return adapter.onRecyclerViewClickType;
    }


    static Sizes getSizes(SnapPayPendingAdapter adapter) {
        return adapter.size;
    }
}
