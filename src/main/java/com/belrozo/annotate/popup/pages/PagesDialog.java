/*
 * Shows the page list with a current-page indicator as a dialog fragment kept under TAG_NAME,
 * which dismissDialog uses to find and close it. onCreateView inflates the layout and wires the
 * close button and the page list, whose item clicks also dismiss the dialog. onViewCreated then
 * subscribes to page info changes, or dismisses at once when no annotation instance exists, and
 * onDestroyView drops the subscriptions. refreshCurrentPage is static so PagesPopup can reuse the
 * same indicator formatting.
 */
package com.belrozo.annotate.popup.pages;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.belrozo.annotate.ZmAnnotationInstance;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataMgr;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataType;
import com.belrozo.annotate.viewmodel.ZmAnnoViewModel;

import java.util.HashMap;
import java.util.Map;

import us.zoom.proguard.DisplayUtil;
import us.zoom.proguard.ZmBaseDialog;
import us.zoom.videomeetings.R;

public class PagesDialog extends ZmBaseDialog implements IBasePages {
    /**
     * Used as the fragment tag by both show and dismissDialog, so both refer to the same instance.
     */
    @NonNull
    public static final String TAG_NAME = PagesDialog.class.getName();
    @Nullable
    private PagesView mPagesView;
    @Nullable
    private TextView tvPageIndicator;
    @Nullable
    protected ZmAnnoViewModel mViewModel;
    @NonNull
    private final ZmAnnoLiveDataMgr mLiveDataImpl = new ZmAnnoLiveDataMgr();

    /**
     * Does nothing when no fragment has the tag or the tagged fragment is not a PagesDialog.
     */
    public static void dismissDialog(@NonNull FragmentActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(TAG_NAME);
        if (fragment instanceof PagesDialog) {
            ((PagesDialog) fragment).dismiss();
        }
    }

    private void initView(@NonNull View view) {
        View btnClose = view.findViewById(R.id.btnClose);
        if (btnClose != null) {
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        mPagesView = view.findViewById(R.id.mPagesView);
        if (mPagesView != null) {
            mPagesView.setListener(new PagesView.PagesListener() {
                // Picking a page closes the dialog; data changes need no handling here.
                @Override
                public void afterDataChange() {
                }

                @Override
                public void afterClickItem() {
                    dismiss();
                }
            });
        }
        tvPageIndicator = view.findViewById(R.id.tvPageIndicator);
    }

    /**
     * Reads the latest value from the annotation instance's view model instead of taking the pair
     * as an argument, so any caller can refresh the text. For a pair (3, 5), first and second fill
     * the two format arguments in that order. Any null along the way leaves the text unchanged.
     */
    public static void refreshCurrentPage(@Nullable TextView tv) {
        if (tv != null) {
            Context context = tv.getContext();
            if (context == null) {
                return;
            }
            ZmAnnotationInstance annotationInstance = ZmAnnotationMgr.getInstance();
            if (annotationInstance == null) {
                return;
            }
            ZmAnnoViewModel viewModel = annotationInstance.getViewModel();
            if (viewModel != null) {
                LiveData<Pair<Integer, Integer>> liveData = viewModel.getAnnoNewRefreshPageInfo();
                if (liveData != null) {
                    Pair<Integer, Integer> value = liveData.getValue();
                    if (value != null) {
                        tv.setText(String.format(context.getString(R.string.zm_whiteboard_accessibility_tips_current_page_289013), value.first, value.second));
                    }
                }
            }
        }
    }

    /**
     * Needs the content view to resolve its activity; if either is missing, no observer is added
     * and the indicator is never refreshed.
     */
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
        observers.put(ZmAnnoLiveDataType.AnnoNewRefreshPageInfo, new Observer<Pair<Integer, Integer>>() {
            @Override
            public void onChanged(@Nullable Pair<Integer, Integer> pair) {
                if (pair == null) {
                    return;
                }
                // The pair only signals a change; the text is rebuilt from the view model's
                // current value.
                refreshCurrentPage(tvPageIndicator);
            }
        });
        mLiveDataImpl.addObservers(activity, activity, mViewModel, true, observers);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only when called before the dialog is created, which is why it
        // runs in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ZMDialog_NoTitle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_whiteboard_pages_dialog, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the observers added in reigisterViewModel so they stop updating this view's
        // indicator.
        mLiveDataImpl.unInitLiveDatas();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
        // Without an annotation instance there is nothing to list, so the dialog closes instead of
        // subscribing.
        if (instance != null) {
            reigisterViewModel();
        } else {
            dismiss();
        }
    }

    public void show(@Nullable FragmentManager fragmentManager) {
        // showNow runs the transaction immediately under TAG_NAME, so the view exists when it
        // returns and dismissDialog can find it.
        showNow(fragmentManager, TAG_NAME);
    }
}
