/*
 * Lists text sizes in a single-column list and reports the chosen one. Each SizePopupModel pairs a
 * value passed back to the listener with a show number that is both the row label and the
 * selection key; show 0 (SIZE_AUTO) displays the localized auto label instead of a number. A tap
 * records the item's show as the adapter's current value, which rebinds every row so only the
 * matching row is selected, and then calls the listener with value and show.
 */
package com.belrozo.annotate.popup.menupopup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.annotate.popup.BaseToolbarPopup;

import java.util.ArrayList;
import java.util.List;

import us.zoom.libtools.ZmBaseApplication;
import us.zoom.proguard.k00;
import us.zoom.proguard.v2_2;
import us.zoom.proguard.y2;
import us.zoom.videomeetings.R;

public class MenuTextSizePopup extends BaseToolbarPopup {
    /**
     * Label sizes in sp, the TextView default unit: 10 for the auto label, 12 for numeric labels.
     */
    public static final int TEXT_SIZE_AUTO = 10;
    public static final int TEXT_SIZE_NUMBER = 12;
    public static final int SIZE_AUTO = 0;
    @Nullable
    private final FuncAdapter mAdapter;
    public static final int SIZE_MIX_DRAWABLE = R.drawable.zm_ic_whiteboard_text_size_mix;
    @Nullable
    private OnPopupFuncSelectedListener mListener;

    public MenuTextSizePopup(Context context) {
        super(context);
        RecyclerView recy = getContentView().findViewById(R.id.rvList);
        this.mAdapter = new FuncAdapter(context);
        this.mAdapter.setOnItemClickListener(new k00() {
            public void onItemClick(@NonNull v2_2<?, ?> adapter, @NonNull View view, int position) {
                // The item is looked up by position in mAdapter's data; a null entry is ignored.
                SizePopupModel data = mAdapter.getData().get(position);
                if (data != null) {
                    // Selection keys on show, not value, so setSelectedValue must also be given a
                    // show number.
                    mAdapter.setCurrentValue(data.getShow());
                    if (MenuTextSizePopup.this.mListener != null) {
                        MenuTextSizePopup.this.mListener.onPopupFuncSelect(data.getValue(), data.getShow());
                    }
                }

            }
        });
        if (recy != null) {
            recy.setAdapter(this.mAdapter);
            // A single column stacks the sizes vertically.
            recy.setLayoutManager(new GridLayoutManager(context, 1));
        }

    }

    protected int getLayoutId() {
        return R.layout.zm_whiteboard_menu_popup_common;
    }

    public void setData(List<SizePopupModel> data) {
        if (this.mAdapter != null) {
            this.mAdapter.setList(data);
        }
    }

    public void setListener(@Nullable OnPopupFuncSelectedListener listener) {
        this.mListener = listener;
    }

    /**
     * Compared against each item's show in convert; 24 selects the row labelled 24.
     */
    public void setSelectedValue(int value) {
        if (this.mAdapter != null) {
            this.mAdapter.setCurrentValue(value);
        }
    }

    /**
     * currentShow starts at 0, so before any selection the SIZE_AUTO row, if present, appears
     * selected.
     */
    private static class FuncAdapter extends v2_2<SizePopupModel, y2> {
        private int currentShow;

        public void setCurrentValue(int value) {
            this.currentShow = value;
            // Rebinding all rows lets the previously selected row lose its selected state as well.
            this.notifyDataSetChanged();
        }

        protected void convert(@NonNull y2 holder, @Nullable SizePopupModel item) {
            if (item != null) {
                holder.itemView.setSelected(item.getShow() == this.currentShow);
                TextView textView = holder.itemView.findViewById(R.id.tvItem);
                if (textView != null) {
                    int show = item.getShow();
                    if (show == SIZE_AUTO) {
                        // The auto label and its size are set only when ZmBaseApplication.a() is
                        // non-null; otherwise the row's text is not changed here.
                        if (ZmBaseApplication.a() != null) {
                            textView.setText(ZmBaseApplication.a().getString(R.string.zm_whiteboard_text_menu_auto));
                            textView.setTextSize(TEXT_SIZE_AUTO);
                        }
                    } else {
                        // For show 16 the row reads "16" at 12 sp.
                        textView.setText(String.valueOf(show));
                        textView.setTextSize(TEXT_SIZE_NUMBER);
                    }
                }
            }

        }

        /**
         * Starts with an empty list; setData supplies the rows.
         */
        public FuncAdapter(Context context) {
            super(R.layout.zm_whiteboard_menu_popup_textsize_item, new ArrayList());
        }
    }

    public interface OnPopupFuncSelectedListener {
        void onPopupFuncSelect(int value, int show);
    }

    public static class SizePopupModel {
        private final int show;
        private final int value;

        /**
         * Arguments come as (value, show); new SizePopupModel(3, 24) reports value 3 to the
         * listener and displays "24".
         */
        public SizePopupModel(int value, int show) {
            this.show = show;
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        public int getShow() {
            return this.show;
        }
    }
}
