/*
 * Shows grade names as cards, using each Grade's isSelected flag to choose the look. Selected
 * cards are blue with white text and the rest are white with black text. Taps and long presses on
 * a card go to one OnRecyclerViewLongClick listener with the card's adapter position.
 */
package com.zalriren.snaphomework.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.font.Sizes;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerViewLongClick;

import java.util.ArrayList;

public class GradeAdapter extends RecyclerView.Adapter<GradeAdapter.MyViewHolder> {
    private ArrayList<Grade> gradeList;

    private OnRecyclerViewLongClick onRecyclerView;
    /**
     * Used only when a holder is created, to read display metrics for font scaling.
     */
    private Context mContext;

    public GradeAdapter(Context mContext, OnRecyclerViewLongClick onRecyclerView, ArrayList<Grade> gradeList) {
        this.onRecyclerView = onRecyclerView;
        this.gradeList = gradeList;
        this.mContext =mContext;


    }

    @Override
    public int getItemCount() {
        return gradeList.size();
    }

    @Override
    public void onBindViewHolder( @NonNull final MyViewHolder holder , final int position) {
        final Grade data = gradeList.get(position);

            holder.gradename.setText(data.grade_name);
            // Colors are reset to the unselected look before the check because holders are reused.
            // Without the reset, a recycled card would stay blue.
            holder.card.setCardBackgroundColor(ContextCompat.getColor(holder.card.getContext(), R.color.white));
            holder.gradename.setTextColor(ContextCompat.getColor(holder.gradename.getContext(),R.color.black));

            // Selection is read from the model, so changing it needs isSelected updated and the
            // item rebound.
            if (data.isSelected) {
                holder.gradename.setTextColor(ContextCompat.getColor(holder.gradename.getContext(),R.color.white));
                holder.card.setCardBackgroundColor(ContextCompat.getColor(holder.card.getContext(), R.color.blue));
            }


    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder( @NonNull ViewGroup parent , int viewType) {
         View itemView = LayoutInflater.from(parent.getContext())
                 .inflate(R.layout.activity_grade_subject_row_new, parent, false);
         return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public SnapTextView gradename;
        CardView card;


        public MyViewHolder(View view) {
            super(view);
            card = itemView.findViewById(R.id.card);
            gradename = view.findViewById(R.id.gradename);
            // Text size comes from Sizes.getFontSize(40) for the current display and is applied
            // once per holder.
            Sizes sizes = new Sizes(mContext.getResources().getDisplayMetrics());
            gradename.setTextSize(sizes.getFontSize(40));
            gradename.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View v) {
                    // The listener is called without a null check, so the adapter must be built
                    // with a non-null one.
                    onRecyclerView.onClick(getAbsoluteAdapterPosition(), v);
                }
            });

            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick( View v) {
                    onRecyclerView.onLongClick(getAbsoluteAdapterPosition(), v);
                    // Returning true consumes the long press so it does not also count as a tap.
                    return true;
                }
            });
        }
    }
}
