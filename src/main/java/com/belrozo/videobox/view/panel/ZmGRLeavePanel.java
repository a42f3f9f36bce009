/*
 * Leave panel with two buttons from R.layout.zm_fragment_gr_leave_meeting. One button calls
 * GRMgr.joinGR, the other leaves the meeting through ZmAssignHostMgr, and any click then hides the
 * leave UI through ZMConfComponentMgr. The join button is shown only while
 * GRMgr.canIJoinViaEntrance is true.
 */
package com.belrozo.videobox.view.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.ZmAssignHostMgr;
import com.belrozo.videobox.confapp.component.ZMConfComponentMgr;
import com.belrozo.videobox.confapp.gr.GRMgr;

import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

/**
 * panel for leaving meeting calling
 */
public class ZmGRLeavePanel extends ZmLeaveBasePanel implements View.OnClickListener {
    private Button leaveMeetingButton;
    private Button backStageButton;

    public ZmGRLeavePanel(Context context) {
        this(context, null);
    }

    public ZmGRLeavePanel(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ZmGRLeavePanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(Context context) {
        // Inflating with this as root attaches the layout to the panel and returns the panel
        // itself, so lookups through contentView or through this search the same tree.
        View contentView = LayoutInflater.from(context).inflate(R.layout.zm_fragment_gr_leave_meeting, this);

        leaveMeetingButton = (Button) findViewById(R.id.btnGRLeaveMeeting);
        backStageButton = (Button) contentView.findViewById(R.id.btnBackStage);
        backStageButton.setOnClickListener(this);
        leaveMeetingButton.setOnClickListener(this);

        updateJoinButtonVisibility();
    }


    @Override
    public void onClick(View v) {
        if (v == backStageButton) {
            GRMgr.getInstance().joinGR();
        } else if (v == leaveMeetingButton) {
            Context context = getContext();
            if (context instanceof ZMActivity) {
                ZmAssignHostMgr.getInstance().leaveMeetingWithBtnAction((ZMActivity) context, LeaveBtnAction.NORMAL_LEAVE_MEETING_BTN);
            }
        }
        // Runs for every click, so the leave UI closes even when the context is not a ZMActivity
        // and no leave took place.
        ZMConfComponentMgr.getInstance().hideLeaveMeetingUI();
    }

    /**
     * Reads the current GRMgr state on each call. backStageButton must already be set, as
     * initViews does before calling this.
     */
    @Override
    public void updateJoinButtonVisibility() {
        if (GRMgr.getInstance().canIJoinViaEntrance()) {
            backStageButton.setVisibility(VISIBLE);
        } else {
            backStageButton.setVisibility(GONE);
        }
    }

}
