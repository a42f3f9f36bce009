/*
 * Shows department categories in a RecyclerView using the article department layout. Each element
 * is cast to CategoryMapper and bound by the holder, which also receives the DepartmentListener
 * passed at construction. The list can be swapped later with updateData, which rebinds every row.
 */
package app.chat.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import cards.DepartmentItemViewHolder;
import app.drawable.LayoutRes;
import models.CategoryMapper;
import listeners.DepartmentListener;

public class DepartmentAdapter extends RecyclerView.Adapter {
    private ArrayList items;
    private DepartmentListener listener;

    @Override
    public DepartmentItemViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final DepartmentItemViewHolder departmentItemViewHolder = new DepartmentItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.siq_item_article_dept, parent, false), listener);
        return departmentItemViewHolder;
    }

    public DepartmentAdapter(final ArrayList items, final DepartmentListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public void bindItem(final DepartmentItemViewHolder viewHolder, int position) {
        // Any element that is not a CategoryMapper makes this cast throw ClassCastException during
        // binding.
        CategoryMapper categoryMapper = (CategoryMapper) items.get(position);
        viewHolder.bind(categoryMapper);
    }

    @Override
    public int getItemCount() {
        // A null list is allowed and counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((DepartmentItemViewHolder) holder, position);
    }

    public void updateData(ArrayList items) {
        this.items = items;
        this.notifyDataSetChanged();
    }
}
