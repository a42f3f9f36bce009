/*
 * Supplies department rows to a ListView-style widget through BaseAdapter. Each row shows a
 * localized name and a round status dot whose colour reflects availability. Every getView call
 * inflates a new row and draws a fresh bitmap for the dot, and the recycled view argument is not
 * used.
 */
package app.chat.adapters;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import models.Department;

import app.drawable.ColorRes2;
import app.drawable.LayoutRes;
import app.drawable.ViewIds;
import app.chat.state.UiUtils;
import app.articles2.ChatUtils;
import app.articles2.ThemeUtils;

public class DepartmentListAdapter extends BaseAdapter {
    private ArrayList items;
    private Activity activity;

    public DepartmentListAdapter(Activity activity, final ArrayList items) {
        this.items = items;
        this.activity = activity;
    }

    /**
     * Converts dp to whole pixels using the system display density, truncating toward zero. At
     * density 2.75, 24 dp gives 66 px and 10 dp gives 27 px (27.5 truncated).
     */
    private static int toPixels(int dipValue) {
        int value = (int) (dipValue * Resources.getSystem().getDisplayMetrics().density);
        return value;
    }


    @Override
    public int getCount() {
        // The list must be non-null, since its size is read directly.
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions double as item ids, so ids do not stay stable across list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(LayoutRes.siq_dialog_layout,
                null);
        ImageView statusIcon = (ImageView) itemView.findViewById(ViewIds.siq_dept_status);
        TextView nameText = itemView.findViewById(ViewIds.siq_dept_name);
        nameText.setTypeface(UiUtils.getRegularTypeface());
        final Department department = (Department) items.get(i);
        final Bitmap bm = Bitmap.createBitmap(toPixels(24), toPixels(24), Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(bm);
        Paint color = new Paint();
        color.setStrokeWidth(10);
        color.setStyle(Paint.Style.FILL);
        if (department.isAvailable()) {
            color.setColor(ThemeUtils.resolveColor(statusIcon.getContext(), ColorRes2.siq_chat_department_suggestion_available_statusviewcolor));
        } else {
            color.setColor(ThemeUtils.resolveColor(statusIcon.getContext(), ColorRes2.siq_chat_department_suggestion_unavailable_statusviewcolor));
        }
        // A 10 dp radius centred at 12 dp inside the 24 dp bitmap leaves a 2 dp transparent margin
        // around the dot.
        canvas1.drawCircle(toPixels(12), toPixels(12), toPixels(10), color);
        statusIcon.setImageBitmap(bm);
        // Falls back to the raw department name when no localized name is returned.
        String localizedDept = ChatUtils.getLocalizedName(department.getName());
        if (localizedDept != null) {
            nameText.setText(localizedDept);
        } else {
            nameText.setText(department.getName());
        }
        return itemView;
    }

}
