/*
 * Renders a list of strings as tappable rows, forwarding each tap with its adapter position to an
 * OnRecyclerView callback. The list is held by reference, so changes made by the owner appear
 * after it calls notifyDataSetChanged. A string containing a line break is drawn as two lines, the
 * second gray, smaller and in the regular typeface.
 */
package com.zalriren.snaphomework.ifsccode.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;
import com.zalriren.snaphomework.utils.CustomTypefaceSpan;

import java.util.ArrayList;

public class BankListAdapter extends RecyclerView.Adapter<BankListAdapter.MyViewHolder> {

    private OnRecyclerView onRecyclerView;

    /**
     * Same list object the caller passed in, not a copy.
     */
    private ArrayList<String> stringArrayList;


    public BankListAdapter(OnRecyclerView onRecyclerView, ArrayList<String> stringArrayList) {
        this.onRecyclerView = onRecyclerView;
        this.stringArrayList = stringArrayList;
    }


    /**
     * Text size, padding, height and colour are applied once when the holder is created, scaled
     * through BaseActivity.size, and are reused across binds.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private ImageView checkBox;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.textView1);
            name.setTextColor(Color.BLACK);
            name.setTextSize(BaseActivity.size.getFontSize(40));
            name.setPadding(0, BaseActivity.size.getSize(20), 0, BaseActivity.size.getSize(20));
            name.getLayoutParams().height = BaseActivity.size.getSize(150);
            name.setMaxLines(5);

            name.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            checkBox = view.findViewById(R.id.checkBox1);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than bind time, so it reflects the
                    // current data; it is passed on unchecked, including RecyclerView.NO_POSITION
                    // (-1).
                    onRecyclerView.onClick(getAbsoluteAdapterPosition(), v);

                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return stringArrayList.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The row layout's check mark is never used here, so it is hidden on every bind.
        holder.checkBox.setVisibility(View.GONE);

        if (stringArrayList.get(position).contains("\n")) {
            // Only the first two pieces are shown; "Main\nCity\nZone" displays "Main" and "City".
            String[] sAddress = stringArrayList.get(position).split("\n");
            SpannableString mess1 = new SpannableString(sAddress[0]);
            SpannableString mess2 = new SpannableString(sAddress[1]);
            mess2.setSpan(new
                    ForegroundColorSpan(Color.GRAY), 0, mess2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            CustomTypefaceSpan typeSpan = new CustomTypefaceSpan("Regular", CustomTypeFace.SourceSansPro_Regular);

            mess2.setSpan(typeSpan, 0, mess2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The second line is drawn at 85% of the row's text size.
            mess2.setSpan(new RelativeSizeSpan(0.85f), 0, mess2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.name.setText(TextUtils.concat(mess1, "\n", mess2));
        } else {
            holder.name.setText(stringArrayList.get(position));

        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_country_list, parent, false);

        return new MyViewHolder(itemView);
    }


}
