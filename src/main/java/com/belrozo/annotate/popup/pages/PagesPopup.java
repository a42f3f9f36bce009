/*
 * Shows the page list as a toolbar popup with a create tip and a current-page indicator. The
 * constructor looks up the views, caps the list height and fills in the tip text. LiveData
 * subscriptions follow the content view's window attachment. Every showAtLocation or update call
 * also asks the pages view to scroll via scrooToCompantPos.
 */
package com.belrozo.annotate.popup.pages;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.belrozo.annotate.AnnoUtil;
import com.belrozo.annotate.popup.BaseToolbarPopup;
import com.belrozo.annotate.popup.toolbarpopup.IToolbarPopup;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataMgr;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataType;
import com.belrozo.annotate.viewmodel.ZmAnnoViewModel;

import java.util.HashMap;
import java.util.Map;

import us.zoom.proguard.DisplayUtil;
import us.zoom.videomeetings.R;

public class PagesPopup extends BaseToolbarPopup implements IBasePages, IToolbarPopup {
    @Nullable
    private PagesView mPagesView;
    @Nullable
    private TextView tvPageIndicator;
    @Nullable
    private TextView tvCreateTip;

    @Nullable
    protected ZmAnnoViewModel mViewModel;
    @NonNull
    private final ZmAnnoLiveDataMgr mLiveDataImpl = new ZmAnnoLiveDataMgr();

    public PagesPopup(@NonNull Context context) {
        super(context, false);

        View contentView = getContentView();
        if (contentView == null) {
            return;
        }
        mPagesView = contentView.findViewById(R.id.mPagesView);
        if (mPagesView != null) {
            float f = 0.6f;
            // Caps the list at 60% of screen height; for example, a 2000 px screen gives 1200 px.
            mPagesView.setMaxHeight((int) (DisplayUtil.getScreenHeight(context) * f));
        }
        tvCreateTip = contentView.findViewById(R.id.tvCreateTip);
        if (tvCreateTip != null) {
            // The fixed value 12 is formatted into the tip text once, here.
            int size = 12;
            tvCreateTip.setText(String.format(context.getString(R.string.zm_whiteboard_accessibility_tips_max_289013), size));
        }
        tvPageIndicator = contentView.findViewById(R.id.tvPageIndicator);
        // On each attach, privilege is refreshed and observers are registered again; on each
        // detach, unInitLiveDatas removes them, so they run only while the popup is in a window.
        contentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener(){

            @Override
            public void onViewAttachedToWindow(View v) {
                refreshPrivilege();
                reigisterViewModel();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                mLiveDataImpl.unInitLiveDatas();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zm_whiteboard_pages_popup;
    }

    /**
     * The create tip is visible only while AnnoUtil.canAddPage returns true and is GONE otherwise;
     * nothing happens without a content view.
     */
    private void refreshPrivilege() {
        View contentView = getContentView();
        if (contentView == null) {
            return;
        }
        Context context = contentView.getContext();
        if (context == null) {
            return;
        }
        boolean canAddPage = AnnoUtil.canAddPage();
        if (tvCreateTip != null) {
            tvCreateTip.setVisibility(canAddPage ? View.VISIBLE : View.GONE);
        }
    }

    private void reigisterViewModel() {
        View contentView = getContentView();
        if (contentView == null) {
            return;
        }
        FragmentActivity activity = DisplayUtil.getActivity(contentView);
        if (activity == null) {
            return;
        }
        mViewModel = ZmAnnoLiveDataMgr.getAnnoViewModel(activity);
        Map<ZmAnnoLiveDataType, Observer> observers = new HashMap<>();
        // On a current-user update, the tip visibility is recomputed from AnnoUtil.canAddPage.
        observers.put(ZmAnnoLiveDataType.AnnoNewOnCurrentUserUpdate, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void unused) {
                refreshPrivilege();
            }
        });
        observers.put(ZmAnnoLiveDataType.AnnoNewRefreshPageInfo, new Observer<Pair<Integer, Integer>>() {
            @Override
            public void onChanged(@Nullable Pair<Integer, Integer> pair) {
                if (pair == null) {
                    return;
                }
                // Shares the dialog's formatting, which reads the current value from the
                // annotation view model rather than from this pair.
                PagesDialog.refreshCurrentPage(tvPageIndicator);
            }
        });
        mLiveDataImpl.addObservers(activity, activity, mViewModel, true, observers);
    }

    private void scroolToCompantPos() {
        if (mPagesView != null) {
            mPagesView.scrooToCompantPos();
        }
    }

    @Override
    public void update(int x, int y, int width, int height, boolean force) {
        // Scrolling runs after the base class repositions the popup, on every update call.
        super.update(x, y, width, height, force);
        scroolToCompantPos();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Likewise, scrolling runs after the popup is first shown.
        super.showAtLocation(parent, gravity, x, y);
        scroolToCompantPos();
    }

    /**
     * Replaces the pages view's listener; ignored when that view was not found in the layout.
     */
    public void setListener(@Nullable PagesView.PagesListener listener) {
        if (mPagesView != null) {
            mPagesView.setListener(listener);
        }
    }
}
