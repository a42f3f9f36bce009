/*
 * Feeds a RecyclerView with one row per Tags entry, showing its name. Entries whose inReview is 1
 * also show a grey italic review-pending note in the pin field. Unless the device is the school
 * terminal, an add-new-subject row sits at adapter position 0. Unlike the grade list, this row
 * needs no role check, and getItemCount, getItemViewType and onBindViewHolder each repeat the
 * terminal test so the one-row shift stays consistent. Row layouts and holder styling match the
 * grade adapter's, and taps on either kind of row go to the shared OnRecyclerView listener with
 * the raw adapter position.
 */
package com.zalriren.snaphomework.gradeselection.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.constants.SnapFunctions;
import com.zalriren.snaphomework.create_activtiy.adapter.Tags;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.font.Sizes;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;

import java.util.ArrayList;

public class SubjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes: 0 for the add row and 1 for subject rows, used by both onCreateViewHolder
     * and onBindViewHolder.
     */
    private final int ADDGRADE = 0;
    private final int GradeVIEW = 1;

    private OnRecyclerView onRecyclerView;
    /**
     * Subject entries kept by reference from the caller; changes appear only after the adapter is
     * notified.
     */
    private ArrayList<Tags> grades;
    private Context mContext;

    public SubjectAdapter(Activity context, OnRecyclerView onRecyclerView,
                          ArrayList<Tags> grades) {
        this.onRecyclerView = onRecyclerView;
        this.mContext = context;
        this.grades = grades;
    }

    @Override
    public int getItemCount() {
        if (SnapFunctions.isSchoolTerminal())
            return grades.size();
        // For example, 3 entries give 4 rows off the school terminal and 3 rows on it.
        return grades.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the add row, and only when getItemCount counted it in.
        if (position == 0 && !SnapFunctions.isSchoolTerminal())
            return ADDGRADE;
        else
            return GradeVIEW;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int eposition) {

        switch (holder1.getItemViewType()) {
            case GradeVIEW:
                MyViewHolder holder = (MyViewHolder) holder1;
                int position = eposition;
                // Off the terminal, adapter position 1 maps to grades.get(0); on it, positions map
                // directly.
                if (!SnapFunctions.isSchoolTerminal()) {
                    position = position - 1;
                }
                Tags grade = grades.get(position);
                holder.gradename.setText(grade.name);
                // Hidden first on every bind so a recycled holder does not keep the review note of
                // the entry it showed before.
                holder.pin.setVisibility(View.GONE);

                // Only inReview equal to 1 shows the note; any other value leaves the pin hidden.
                if (grade.inReview == 1) {
                    holder.pin.setVisibility(View.VISIBLE);
                    holder.pin.setTypeface(CustomTypeFace.SourceSansPro_Regular);
                    // Adds italic on top of the regular face set just before, so these two calls
                    // must stay in this order because getTypeface reads the face back.
                    holder.pin.setTypeface(holder.pin.getTypeface(), Typeface.ITALIC);
                    holder.pin.setText(mContext.getString(R.string.review_pending));
                    holder.pin.setTextColor(ContextCompat.getColor(mContext, R.color.gray_999));
                    // Uses the shared size helper on BaseActivity, whereas the holders each build
                    // their own Sizes.
                    holder.pin.setTextSize(BaseActivity.size.getFontSize(40));
                }

                // Stripes follow the adapter position, so the add row takes part in the
                // alternation.
                if (eposition % 2 == 0) {
                    holder.cardlayout.setBackgroundResource(R.drawable.drawabe_grade_first);
                } else {
                    holder.cardlayout.setBackgroundResource(R.drawable.drawabe_grade_second);
                }
                holder.gradename.setTextColor(mContext.getResources().getColor(R.color.black));
                break;
            // The add row needs no binding, because its holder sets its text and style at
            // creation.
            case ADDGRADE:

                break;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v1;
        switch (viewType) {
            case GradeVIEW:
                v1 = inflater.inflate(R.layout.activity_graderow_row_new, parent, false);
                viewHolder = new MyViewHolder(v1);
                break;
            case ADDGRADE:
                v1 = inflater.inflate(R.layout.add_new_grade_row, parent, false);
                viewHolder = new ViewHolder2(v1);
                break;
        }

        return viewHolder;
    }

    /**
     * Holder for the add row. It reuses the grade add-row layout and then relabels it.
     */
    class ViewHolder2 extends RecyclerView.ViewHolder {
        public TextView addNewGrade;

        ViewHolder2(View v) {
            super(v);

            addNewGrade = v.findViewById(R.id.addNewGrade);
            Sizes size = new Sizes(mContext.getResources().getDisplayMetrics());
            addNewGrade.setTextSize(size.getFontSize(40));
            addNewGrade.setPadding(size.getSize(8), size.getSize(8), size.getSize(8), size.getSize(8));
            addNewGrade.setTypeface(CustomTypeFace.SourceSansPro_Bold);

            // Replaces the layout's label with the add-subject text.
            addNewGrade.setText(mContext.getString(R.string.plus_add_new_subject));

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports adapter position 0 for this row to the shared listener.
                    onRecyclerView.onClick(getAbsoluteAdapterPosition(), view);
                }
            });

        }
    }

    /**
     * Holder for a subject row; it is styled once at creation, and onBindViewHolder fills in text,
     * background and the optional review note.
     */
    protected class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView gradename, pin;
        LinearLayout cardlayout;
        private ImageView expanded_menu;

        public MyViewHolder(View itemView) {
            super(itemView);
            cardlayout = itemView.findViewById(R.id.cardlayout);
            gradename = itemView.findViewById(R.id.gradename);
            pin = itemView.findViewById(R.id.pin);
            expanded_menu = itemView.findViewById(R.id.expanded_menu);
            // The menu icon is hidden for every subject row, whatever the user's role.
            expanded_menu.setVisibility(View.GONE);

            Sizes size = new Sizes(mContext.getResources().getDisplayMetrics());
            gradename.setTextSize(size.getFontSize(40));
            gradename.setPadding(size.getSize(25), size.getSize(8), size.getSize(8), size.getSize(8));
            gradename.setTypeface(CustomTypeFace.SourceSansPro_Bold);

            // This bold pin style is replaced by a regular italic face for review rows in
            // onBindViewHolder.
            pin.setTextSize(size.getFontSize(40));
            pin.setPadding(size.getSize(8), size.getSize(8), size.getSize(8), size.getSize(8));
            pin.setTypeface(CustomTypeFace.SourceSansPro_Bold);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is sent unshifted, so the listener must subtract one off the
                    // terminal to index the entry list.
                    onRecyclerView.onClick(getAbsoluteAdapterPosition(), view);
                }
            });

        }
    }

}
