/*
 * Shows a grid of CommonPopupModel items in a RecyclerView inside a toolbar popup and reports taps
 * to an OnPopupFuncSelectedListener. Both constructors settle the adapter first and then call
 * initRecy, which hooks the item-click handler and attaches the adapter with a GridLayoutManager
 * of the requested column count. A tap stores the tapped item's value as the adapter's current
 * value before the listener is told, so the highlight and getSelectedValue already match the new
 * choice inside the callback.
 */
package com.belrozo.annotate.popup.menupopup;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.annotate.popup.BaseToolbarPopup;

import java.util.ArrayList;
import java.util.List;

import us.zoom.videomeetings.R;

public class MenuListPopup extends BaseToolbarPopup {

    @Nullable
    protected final MenuListAdapter mAdapter;
    @Nullable
    private OnPopupFuncSelectedListener mListener;

    public MenuListPopup(Context context, int columns) {
        super(context);
        RecyclerView recy = (RecyclerView)getContentView().findViewById(R.id.rvList);
        // isColorItem is called from the constructor, so an override runs before the subclass's
        // own fields are set and must not depend on them.
        this.mAdapter = new MenuListAdapter(new ArrayList<CommonPopupModel>(), isColorItem());
        initRecy(context, columns, recy);
    }

    /**
     * The adapter may be null; then no click handler is hooked, the list gets a null adapter, and
     * the setters below do nothing.
     */
    public MenuListPopup(Context context, int columns, @Nullable MenuListAdapter adapter) {
        super(context);
        View contentView = this.getContentView();
        RecyclerView recy = null;
        if (contentView != null) {
            recy = contentView.findViewById(R.id.rvList);
        }

        this.mAdapter = adapter;
        initRecy(context, columns, recy);
    }

    private void initRecy(Context context, int columns, RecyclerView recy) {
        MenuListAdapter adapter = this.mAdapter;
        if (adapter != null) {
            adapter.setOnItemClickListener((clickedAdapter, view, position) -> {
                CommonPopupModel data;
                // The item is looked up by position in mAdapter's data; a null entry is ignored,
                // so it neither changes the selection nor reaches the listener.
                if (clickedAdapter != null && clickedAdapter.getData() != null && (data = this.mAdapter.getData().get(position)) != null) {
                    this.mAdapter.setCurrentValue(data.getValue());
                    if (this.mListener != null) {
                        this.mListener.onPopupFuncSelect(data.getValue(), data.getSrcResId());
                    }
                }
            });
        }

        if (recy != null) {
            recy.setAdapter(this.mAdapter);
            // With columns 4 and ten items, the rows hold 4, 4 and 2 items.
            recy.setLayoutManager(new GridLayoutManager(context, columns));
        }
    }

    protected boolean isColorItem() {
        return false;
    }

    protected int getLayoutId() {
        return R.layout.zm_whiteboard_menu_popup_common;
    }

    public int getSelectedValue() {
        // Returns -1 when the popup has no adapter.
        return this.mAdapter != null ? this.mAdapter.getCurrentValue() : -1;
    }

    public void setData(List<CommonPopupModel> data) {
        if (this.mAdapter != null) {
            this.mAdapter.setList(data);
        }
    }

    public void setListener(@Nullable OnPopupFuncSelectedListener listener) {
        this.mListener = listener;
    }

    public void setSelectedValue(int value) {
        if (this.mAdapter != null) {
            this.mAdapter.setCurrentValue(value);
        }
    }

    public interface OnPopupFuncSelectedListener {
        void onPopupFuncSelect(int value, int srcResId);
    }
}
