/*
 * Toolbar popup that shows the same share user view from its own layout, and closes after the view
 * reports a tap on an item with a nonzero capability.
 */
package com.belrozo.annotate.share.dcs;

import android.content.Context;
import android.view.View;

import com.belrozo.annotate.popup.BaseToolbarPopup;

import us.zoom.videomeetings.R;

public class ZmWhiteboardShareDCSPopup extends BaseToolbarPopup {

    public ZmWhiteboardShareDCSPopup(Context context) {
        super(context, false);
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zm_whiteboard_share_dcs_popup;
    }

    protected void init() {
        View content = getContentView();
        if (content == null) {
            return;
        }
        ZmWhiteboardShareDCSView view = content.findViewById(R.id.mZmWhiteboardShareDCSView);
        if (view != null) {
            view.setOnItemClickListener(new ZmWhiteboardShareDCSView.OnItemClickListener() {
                @Override
                public void onClickItem(int capablity) {
                    // As in the dialog, only capability 0, which just shows a tip, keeps the popup
                    // open.
                    if (capablity != 0) {
                        dismiss();
                    }
                }
            });
        }
    }

}
