/*
 * Feeds a RecyclerView with one row per Grade, showing its name and pin. For users whose role ID
 * is 3 on a device that is not the school terminal, it also puts an extra add row at adapter
 * position 0, ahead of the grades. getItemCount, getItemViewType and onBindViewHolder each repeat
 * the same role-and-terminal test, so they agree on whether the grade list is shifted by one.
 * onCreateViewHolder picks the holder class from the view type. Both holder classes report taps to
 * the shared OnRecyclerView listener with the raw adapter position, so mapping a tap back to a
 * grade index is left to the listener.
 */
package com.zalriren.snaphomework.gradeselection.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.constants.SnapFunctions;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.font.Sizes;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;
import com.zalriren.snaphomework.utils.SnapLog;

import java.util.ArrayList;

public class GradeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder, so the two values must stay distinct.
     */
    private final int ADDGRADE = 0;
    private final int GradeVIEW = 1;

    private OnRecyclerView onRecyclerView;
    /**
     * Backing list kept by reference from the caller; changes to it reach the screen only after
     * the adapter is notified.
     */
    private ArrayList<Grade> grades;
    private Context mContext;
    /**
     * Source of the role ID that is read again on every count, view-type and bind call.
     */
    private UserInfo userInfo;


    public GradeAdapter(Activity context, OnRecyclerView onRecyclerView,
                        ArrayList<Grade> grades) {
        this.onRecyclerView = onRecyclerView;
        this.mContext = context;
        this.grades = grades;
        userInfo = UserInfo.getInstance(context);

        // Reading size here makes a null list fail at construction rather than at first layout.
        SnapLog.print(grades.size() + "");


    }

    @Override
    public int getItemCount() {
        // Role 3 outside the school terminal gets an extra "add grade" row
        if (userInfo.getRoleID() == 3 && !SnapFunctions.isSchoolTerminal()) {
            // With 4 grades this reports 5 rows: position 0 is the add row and positions 1 to 4
            // hold grades 0 to 3.
            return grades.size() + 1;
        } else {
            return grades.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 becomes the add row, and only under the same condition getItemCount used
        // to add it; otherwise every position is a grade row.
        if (position == 0 && userInfo.getRoleID() == 3 && !SnapFunctions.isSchoolTerminal())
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
                // Steps back over the add row, so adapter position 1 binds grades.get(0).
                if (userInfo.getRoleID() == 3 && !SnapFunctions.isSchoolTerminal()) {
                    position = position - 1;
                }
                Grade grade = grades.get(position);
                holder.gradename.setText(grade.grade_name);
                holder.pin.setText(grade.pin);
                // Stripes alternate on the adapter position, not the grade index, so when the add
                // row is present the first grade (position 1) gets the second drawable.
                if (eposition % 2 == 0) {
                    holder.cardlayout.setBackgroundResource(R.drawable.drawabe_grade_first);
                } else {
                    holder.cardlayout.setBackgroundResource(R.drawable.drawabe_grade_second);
                }
                if (userInfo.getRoleID() != 3) {
                    holder.getExpandedMenu().setVisibility(ImageView.GONE);
                }
                holder.gradename.setTextColor(mContext.getResources().getColor(R.color.black));
                break;
            // The add row needs no per-position data; its holder styles it once when it is
            // created.
            case ADDGRADE:

                break;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two codes above.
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
     * Holder for the add row; it styles the label once and forwards taps.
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

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends adapter position 0 for this row, which lets the listener tell it apart
                    // from grade rows.
                    onRecyclerView.onClick(getAbsoluteAdapterPosition(), view);
                }
            });

        }
    }

    /**
     * Holder for a grade row; size, padding and typeface are applied once here, so binding only
     * sets text, background and colour.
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

            Sizes size = new Sizes(mContext.getResources().getDisplayMetrics());
            gradename.setTextSize(size.getFontSize(40));
            // The name gets a left padding of 25, while its other sides and all sides of the pin
            // use 8.
            gradename.setPadding(size.getSize(25), size.getSize(8), size.getSize(8), size.getSize(8));
            gradename.setTypeface(CustomTypeFace.SourceSansPro_Bold);

            pin.setTextSize(size.getFontSize(40));
            pin.setPadding(size.getSize(8), size.getSize(8), size.getSize(8), size.getSize(8));
            pin.setTypeface(CustomTypeFace.SourceSansPro_Bold);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is sent unshifted, so when the add row is present the listener
                    // must subtract one to index grades.
                    onRecyclerView.onClick(getAbsoluteAdapterPosition(), view);
                }
            });

        }

        private ImageView getExpandedMenu() {
            return expanded_menu;
        }


    }

}
