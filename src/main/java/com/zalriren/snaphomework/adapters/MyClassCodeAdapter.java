/*
 * RecyclerView adapter listing grades with their name and class code, a divider between rows and
 * an info icon. Row taps and info-icon taps both go to one OnRecyclerViewLongClick listener,
 * through onClick and onLongClick respectively. Each call carries the adapter position and the
 * tapped view.
 */
package com.zalriren.snaphomework.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerViewLongClick;
import com.zalriren.snaphomework.utils.ImageUtils;

import java.util.ArrayList;

public class MyClassCodeAdapter extends RecyclerView.Adapter<MyClassCodeAdapter.ViewHolder> {
    private ArrayList<Grade> grades;
    private OnRecyclerViewLongClick onClickListener;

    public MyClassCodeAdapter(ArrayList<Grade> grades, OnRecyclerViewLongClick onClickListener) {
        this.grades = grades;
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.class_codes_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Grade model = grades.get(position);
        holder.name.setText(model.grade_name);
        holder.class_code.setText(model.pin);
        // The divider is hidden only on the last row and shown again on any other, because a
        // recycled holder may come from the last position.
        if (position == (grades.size() - 1)) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // A blocked grade tints the info icon with the red color and any other grade with the
        // divider color; both branches set it, so recycled rows are reset.
        if (model.is_block) {
            holder.info.setImageDrawable(ImageUtils.getTintDrawable(holder.name.getContext(), R.drawable.ic_info_icon, R.color.red_circle_bg));
        } else {
            holder.info.setImageDrawable(ImageUtils.getTintDrawable(holder.name.getContext(), R.drawable.ic_info_icon, R.color.dividerColor));
        }
    }

    @Override
    public int getItemCount() {
        return grades.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView class_code, name;
        private ImageView info;
        private LinearLayout divider;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            info = itemView.findViewById(R.id.info);
            class_code = itemView.findViewById(R.id.class_code);
            divider = itemView.findViewById(R.id.divider);
            // Listeners are attached once per holder and read the position at tap time, so they
            // follow rows that have moved; getAbsoluteAdapterPosition can return NO_POSITION for a
            // holder that is being removed.
            itemView.setOnClickListener(v -> {
                if (onClickListener != null) {
                    onClickListener.onClick(getAbsoluteAdapterPosition(), v);
                }
            });
            // A plain tap on the info icon is reported as onLongClick, which lets the listener
            // tell it apart from a row tap.
            info.setOnClickListener(v -> {
                if (onClickListener != null) {
                    onClickListener.onLongClick(getAbsoluteAdapterPosition(), v);
                }
            });
        }
    }
}
