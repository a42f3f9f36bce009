/*
 * Lists suggested departments in a RecyclerView. For each one it draws a status dot coloured by
 * availability and shows the localized name, or the raw name if there is none. A tap on a row
 * hands the bound Department to the listener registered with setOnDepartmentClickListener. Row
 * views are reused through DepartmentViewHolder, while the dot bitmap, the text and the click
 * handler are renewed on each bind.
 */
package app.chat.adapters;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import models.Department;

import app.drawable.ColorRes2;
import app.drawable.LayoutRes;
import app.drawable.ViewIds;
import app.chat.state.UiUtils;
import app.articles2.ChatUtils;
import app.articles2.ThemeUtils;

public class DepartmentSuggestionAdapter extends RecyclerView.Adapter {
    private ArrayList items;
    private OnDepartmentClickListener listener;

    public DepartmentSuggestionAdapter(final ArrayList items) {
        this.items = items;
    }

    public void bindItem(final DepartmentViewHolder viewHolder, int position) {
        final Department department = (Department) items.get(position);
        // Status dot: filled circle coloured by the department's availability
        final Bitmap bm = Bitmap.createBitmap(UiUtils.dpToPx(24.0F), UiUtils.dpToPx(24.0F), Bitmap.Config.ARGB_8888);
        final Canvas canvas1 = new Canvas(bm);
        final Paint color = new Paint();
        // The stroke width has no visible effect with the FILL style, which paints only the
        // interior of the circle.
        color.setStrokeWidth(10);
        color.setStyle(Paint.Style.FILL);
        if (department.isAvailable()) {
            color.setColor(ThemeUtils.resolveColor(viewHolder.statusIcon.getContext(), ColorRes2.siq_chat_department_suggestion_available_statusviewcolor));
        } else {
            color.setColor(ThemeUtils.resolveColor(viewHolder.statusIcon.getContext(), ColorRes2.siq_chat_department_suggestion_unavailable_statusviewcolor));
        }
        // A centre at 12 dp and a radius of 10 dp keep the circle inside the 24 dp bitmap with a 2
        // dp margin.
        canvas1.drawCircle(UiUtils.dpToPx(12.0F), UiUtils.dpToPx(12.0F), UiUtils.dpToPx(10.0F), color);
        viewHolder.statusIcon.setImageBitmap(bm);
        String localizedDept = ChatUtils.getLocalizedName(department.getName());
        if (localizedDept != null) {
            viewHolder.nameText.setText(localizedDept);
        } else {
            viewHolder.nameText.setText(department.getName());
        }
        // A new click handler is set on every bind, so a recycled row reports its current
        // department and not one it showed earlier.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is looked up at tap time, so a listener set after the rows are
                // bound still receives clicks. With no listener set, taps are ignored.
                if (listener != null) {
                    listener.onDepartmentClick(department);
                }
            }
        });
    }

    @Override
    public DepartmentViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final DepartmentViewHolder departmentViewHolder = new DepartmentViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.siq_dialog_layout, parent, false));
        return departmentViewHolder;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((DepartmentViewHolder) holder, position);
    }


    class DepartmentViewHolder extends RecyclerView.ViewHolder {
        ImageView statusIcon;
        TextView nameText;

        DepartmentViewHolder(final View itemView) {
            super(itemView);
            statusIcon = (ImageView) itemView.findViewById(ViewIds.siq_dept_status);
            nameText = (TextView) itemView.findViewById(ViewIds.siq_dept_name);
            // The typeface is set once per holder, since holders are reused across positions.
            nameText.setTypeface(UiUtils.getRegularTypeface());
        }
    }

    public void setOnDepartmentClickListener(OnDepartmentClickListener listener) {
        this.listener = listener;
    }

    public interface OnDepartmentClickListener {
        void onDepartmentClick(Department department);
    }
}
