/*
 * ArrayAdapter over School records that shows each school's name and a two-line address in a
 * result list. getView inflates enter_school_list_row only for a new row and sets fonts, text
 * sizes and the hidden add-school label at that point. Later binds change only the name and
 * address text. A separate pos value is stored through setPostion, which also redraws the list,
 * and is read back through getPosition.
 */
package com.zalriren.snaphomework.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapLoader;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.font.Sizes;
import com.zalriren.snaphomework.models.School;

import java.util.ArrayList;

public class FoundedSchoolAdapter extends ArrayAdapter<School> {

    Context context;
    ArrayList<School> schoolinfo;
    /**
     * Size helper supplying the login text sizes that are applied when a row is first created.
     */
    Sizes size;
    int pos = 0;

    public FoundedSchoolAdapter(Context context, int resource,
                                ArrayList<School> schoolinfo, Sizes size) {
        super(context, resource, schoolinfo);
        this.context = context;
        this.schoolinfo = schoolinfo;
        this.size = size;
    }

    private class Holder {
        RelativeLayout couldntFindLay;
        LinearLayout layout;
        SnapTextView name, address, addSchool;
        SnapLoader snapLoader;
    }

    public int getPosition() {
        return pos;
    }

    @Override
    public View getView(final int position, View cv, ViewGroup parent) {

        Holder holder;
        if (cv == null) {
            holder = new Holder();
            cv = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.enter_school_list_row, parent, false);

            holder.couldntFindLay = cv
                    .findViewById(R.id.couldntFindLay);
            holder.layout = cv.findViewById(R.id.layout);
            holder.name = cv.findViewById(R.id.name);
            holder.address = cv.findViewById(R.id.address);
            holder.addSchool = cv.findViewById(R.id.addSchool);

            holder.name.setTypeface(CustomTypeFace.SourceSansPro_Bold);
            holder.address.setTypeface(CustomTypeFace.SourceSansPro_Regular);
            holder.addSchool.setTypeface(CustomTypeFace.SourceSansPro_Bold);

            holder.name.setTextSize(size.getLoginMediumTextSize());
            holder.address.setTextSize(size.getLoginSmallTextSize());
            holder.addSchool.setTextSize(size.getLoginMiddleTextSize());
            // Each new row starts with the add-school label hidden and a loader wrapped around its
            // progress frame; getView does not change either one afterwards.
            holder.addSchool.setVisibility(View.GONE);
            holder.snapLoader = new SnapLoader((FrameLayout) cv.findViewById(R.id.progress));

            cv.setTag(holder);
        } else {
            holder = (Holder) cv.getTag();
        }

        holder.name.setText(this.schoolinfo.get(position).school_name);
        // address2 counts as absent when it is empty or holds the literal text "null", and then
        // the first line is address1 alone. Example: address1 "12 Oak St", address2 "Unit 4", city
        // "Springfield", state "IL", country "US" gives "12 Oak St, Unit 4" above "Springfield,
        // IL, US".
        if (this.schoolinfo.get(position).address2.equalsIgnoreCase("null")
                || this.schoolinfo.get(position).address2.length() <= 0) {
            holder.address
                    .setText(this.schoolinfo.get(position).address1
                                    + "\n" + this.schoolinfo.get(position).city + ", "
                                    + this.schoolinfo.get(position).state + ", "
                                    + this.schoolinfo.get(position).country);
        } else {
            holder.address
                    .setText(this.schoolinfo.get(position).address1 + ", "
                            + this.schoolinfo.get(position).address2
                            + "\n" + this.schoolinfo.get(position).city + ", "
                            + this.schoolinfo.get(position).state + ", "
                            + this.schoolinfo.get(position).country);
        }


        return cv;
    }

    /**
     * Stores pos for getPosition and calls notifyDataSetChanged, so the list rebinds its visible
     * rows.
     */
    public void setPostion(int pos) {
        this.pos = pos;
        notifyDataSetChanged();
    }
}
