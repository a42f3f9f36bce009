/*
 * Shows a toolbar popup with PDF and PNG export entries and reports a chosen entry to an optional
 * OnExportListener. The constructor makes this popup the click handler for whichever of the two
 * entries the content view holds, and onClick tells them apart by view id. The PNG entry starts
 * the export itself through the current annotation instance before it notifies and dismisses. The
 * PDF entry only notifies the listener and dismisses.
 */
package com.belrozo.annotate.popup.topbar;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.belrozo.annotate.ZmAnnotationInstance;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.popup.BaseToolbarPopup;

import us.zoom.videomeetings.R;

public class ZmWhiteboardExportPopup extends BaseToolbarPopup implements View.OnClickListener {

    /**
     * Optional callback; when it is null the entries still act but nobody is notified.
     */
    private OnExportListener mListener;

    public ZmWhiteboardExportPopup(Context activity) {
        super(activity);
        View contentView = getContentView();
        if (contentView != null) {
            View tvExportPDF = contentView.findViewById(R.id.tvExportPDF);
            if (tvExportPDF != null) {
                tvExportPDF.setOnClickListener(this);
            }
            View tvExportPNG = contentView.findViewById(R.id.tvExportPNG);
            if (tvExportPNG != null) {
                tvExportPNG.setOnClickListener(this);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zm_whiteboard_popup_export;
    }

    @Override
    public void onClick(@Nullable View v) {
        if (v == null) {
            return;
        }
        if (v.getId() == R.id.tvExportPDF) {
            if (mListener != null) {
                mListener.onExportClick();
            }
            dismiss();
        } else if (v.getId() == R.id.tvExportPNG) {
            // With no current annotation instance a PNG click does nothing: there is no export and
            // no callback, and the popup stays open.
            ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
            if (instance != null) {
                // 1 selects PNG export
                instance.getAnnoUIControllerMgr().export(1);
                if (mListener != null) {
                    mListener.onExportClick();
                }
                dismiss();
            }
        }
    }

    public void setListener(OnExportListener listener) {
        this.mListener = listener;
    }

    public interface OnExportListener {

        void onExportClick();
    }
}
