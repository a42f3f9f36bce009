/*
 * Shows one row per RatingModel with a star label, the progress as percentage text and a progress
 * bar. The bar's drawable is picked from the model's id: ids 1 to 4 each have their own drawable
 * and 5 uses the divider-colour drawable. setProgressColor truncates the value to an int for the
 * bar, while the text shows the value unchanged.
 */
package com.zalriren.snaphomework.workshop.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.workshop.model.RatingModel;

import java.util.ArrayList;

public class RatingProgressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<RatingModel> grades;


    public RatingProgressAdapter(Activity mActivity,
                                 ArrayList<RatingModel> grades) {
        this.mContext = mActivity;
        this.grades = grades;

    }


    /**
     * The bar gets the truncated value, so 42.9 becomes 42 on the bar while the text still reads
     * 42.9%.
     */
    private void setProgressColor(int id, double progress, ProgressBar progressBar) {
        progressBar.setProgress((int) progress);
        // Ids outside 1 to 5 match no case, so the bar keeps whatever drawable it already had.
        switch (id) {
            case 1:
                progressBar.setProgressDrawable(ContextCompat.getDrawable(progressBar.getContext(), R.drawable.progressbar_drawable_one_star));
                break;
            case 2:
                progressBar.setProgressDrawable(ContextCompat.getDrawable(progressBar.getContext(), R.drawable.progressbar_drawable_two_star));
                break;
            case 3:
                progressBar.setProgressDrawable(ContextCompat.getDrawable(progressBar.getContext(), R.drawable.progressbar_drawable_three_star));
                break;
            case 4:
                progressBar.setProgressDrawable(ContextCompat.getDrawable(progressBar.getContext(), R.drawable.progressbar_drawable_four_star));
                break;
            case 5:
                progressBar.setProgressDrawable(ContextCompat.getDrawable(progressBar.getContext(), R.drawable.progressbar_drawable_dividercolor));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return grades.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;

        RatingModel model = grades.get(position);
        MyViewHolder.getStar(viewHolder).setText(model.star);
        // The raw value is concatenated, so its Java string form appears before the percent sign.
        MyViewHolder.getPercentage(viewHolder).setText(model.progress+"%");
        setProgressColor(model.id, model.progress, MyViewHolder.getProgress(viewHolder));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        return new MyViewHolder(layoutInflater.inflate(R.layout.workshop_rating_row, viewGroup, false));
    }

    /**
     * Returning the position gives each row its own view type, so holders are never shared between
     * positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Holds the star label, percentage text and bar that onBindViewHolder fills.
     */
    protected class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView star,percentage;
        private ProgressBar progress;

        public MyViewHolder(View v) {
            super(v);
            star = v.findViewById(R.id.star);
            percentage = v.findViewById(R.id.percentage);
            progress = v.findViewById(R.id.progress);
        }

        static TextView getPercentage(MyViewHolder holder) {
            return holder.percentage;
        }

        static TextView getStar(MyViewHolder holder) {
            return holder.star;
        }

        static ProgressBar getProgress(MyViewHolder holder) {
            return holder.progress;
        }
    }

}
