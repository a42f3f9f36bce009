/*
 * Shows a list of strings as text cells, each sized to a third of the screen width, and reports
 * taps back to a callback. The constructor stores the caller's list, activity and callback, then
 * measures the display to get the column width in imageSize. The inner view holder reads that
 * width when each row view is built. Binding only sets the cell text from the list at that
 * position. A click forwards the holder's current position and the clicked view to the callback
 * when one is set.
 */
package com.zalriren.snaphomework.user_activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;

import java.util.ArrayList;

public class OpenSnapPayAdapter extends RecyclerView.Adapter<OpenSnapPayAdapter.MyViewHolder> {
    private final Activity mActivity;
    /**
     * The constructor replaces this with the caller's own list reference, so items added or
     * removed there change getItemCount; RecyclerView still has to be notified of such changes.
     */
    private ArrayList<String> stringArrayList = new ArrayList();
    private OnRecyclerView onRecyclerView;
    /**
     * Width in pixels of one column, computed once in the constructor and read by every holder
     * created later.
     */
    private int imageSize = 0;

    public OpenSnapPayAdapter(OnRecyclerView onRecyclerView1, Activity activity, ArrayList<String> arrayList) {
        onRecyclerView = onRecyclerView1;
        stringArrayList = arrayList;
        mActivity = activity;
        // This must run before any holder is created, because MyViewHolder derives its cell width
        // from imageSize.
        setColumnNumber(activity, 3);
    }

    private void setColumnNumber(Context context, int i) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        // Integer division drops the remainder: a 1080-pixel-wide display with 3 columns gives
        // 360, and a 1000-pixel one gives 333.
        imageSize = displayMetrics.widthPixels / i;
    }

    /**
     * The view type is ignored, so every row inflates the same layout.
     */
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.transaction_month, viewGroup, false);
        return new MyViewHolder(view);
    }

    public void onBindViewHolder(final MyViewHolder viewHolder, int i) {
        viewHolder.month.setText(stringArrayList.get(i));
    }

    public int getItemCount() {
        return stringArrayList.size();
    }

    /**
     * This is a non-static inner class so it can read imageSize and mActivity from the adapter
     * instance.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout32;
        SnapTextView month;

        MyViewHolder(View view) {
            super(view);
            month = view.findViewById(R.id.month);

            layout32 = view.findViewById(R.id.layout32);
            layout32.setBackgroundColor(Color.WHITE);
            // The cell width is the column width minus a scaled margin from BaseActivity.size,
            // written straight into the existing layout params.
            layout32.getLayoutParams().width = imageSize - BaseActivity.size.getSize(30);
            month.setTextColor(ContextCompat.getColor(mActivity, R.color.teacherheader));
            month.setTextSize(BaseActivity.size.getFontSize(40f));
            month.setGravity(Gravity.CENTER);
            month.setBackgroundResource(R.drawable.blue_button_corner);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onRecyclerView != null) {
                        // The position is read at click time rather than captured at bind, so it
                        // stays current after items move. It can be RecyclerView.NO_POSITION if
                        // the holder is no longer tied to adapter data.
                        onRecyclerView.onClick(getAbsoluteAdapterPosition(), view);
                    }
                }
            });
        }
    }
}
