/*
 * A bottom toolbar for the cloud whiteboard's zoom controls. It has zoom-out, zoom-in and
 * percentage views. Each click first posts a finish-text-note-edit signal, then forwards zoom out,
 * zoom in or reset-scale to the annotation instance's UI controller manager. While attached, it
 * observes the host activity's annotation view model. Window show/hide events of type 3 toggle its
 * visibility, and scale-factor updates rewrite the percentage label. Detaching releases those
 * observers.
 */
package com.belrozo.annotate.whiteboard;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.belrozo.annotate.AnnoUtil;
import com.belrozo.annotate.ZmAnnotationInstance;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataMgr;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataType;
import com.belrozo.annotate.viewmodel.ZmAnnoViewModel;

import java.util.HashMap;

import us.zoom.proguard.DisplayUtil;
import us.zoom.proguard.FinishTextNoteEditLiveData;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

/**
 * 云白板底部缩放工具栏
 */
public class ZmCloudWhiteBoardBottombar extends ConstraintLayout implements View.OnClickListener {

    /**
     * Tracks the observers registered in onAttachedToWindow so that onDetachedFromWindow can
     * release them.
     */
    @NonNull
    private final ZmAnnoLiveDataMgr mLiveDataImpl = new ZmAnnoLiveDataMgr();
    /**
     * Set only when the host activity is a ZMActivity. While null, reigisterViewModel returns
     * early, so the bar never reacts to show/hide or scale events.
     */
    @Nullable
    protected ZmAnnoViewModel mViewModel;

    @Nullable
    private TextView tvPercentage;

    public ZmCloudWhiteBoardBottombar(@NonNull Context context) {
        this(context, null);
    }

    public ZmCloudWhiteBoardBottombar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZmCloudWhiteBoardBottombar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every constructor ends here, so initView runs exactly once per construction.
     */
    public ZmCloudWhiteBoardBottombar(@NonNull Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(@Nullable Context context) {
        if (context == null) {
            return;
        }
        // Inflating with this as the root adds the layout's children to this view, which the
        // findViewById lookups below rely on.
        inflate(context, R.layout.zm_whiteboard_bottombar, this);
        setBackground(ContextCompat.getDrawable(context, R.drawable.zm_whiteboard_common_toolbar_bg));
        // The view model is resolved during construction, but observers are attached only later,
        // in onAttachedToWindow.
        initViewModel();
        View zoomOut = findViewById(R.id.zoomout);
        if (zoomOut != null) {
            zoomOut.setOnClickListener(this);
        }
        View zoomIn = findViewById(R.id.zoomin);
        if (zoomIn != null) {
            zoomIn.setOnClickListener(this);
        }
        tvPercentage = findViewById(R.id.percentage);
        if (tvPercentage != null) {
            tvPercentage.setOnClickListener(this);
        }
        // Seeds the label so it reads "100%" before the first scale update arrives.
        updateScale(100);
    }

    private void initViewModel() {
        FragmentActivity activity = DisplayUtil.getActivity(this);
        if (activity instanceof ZMActivity) {
            mViewModel = ZmAnnoLiveDataMgr.getAnnoViewModel(activity);
        }
    }


    /**
     * GONE rather than INVISIBLE, so the hidden bar takes no layout space.
     */
    private void onShowHideScaleMenu(boolean show) {
        if (getContext() != null) {
            setVisibility(show ? VISIBLE : GONE);
        }
    }

    private void onUpdateScaleFactor(int scale) {
        updateScale(scale);
    }

    private void reigisterViewModel() {
        FragmentActivity activity = DisplayUtil.getActivity(this);
        if (activity == null || mViewModel == null) {
            return;
        }

        HashMap<ZmAnnoLiveDataType, Observer> observers = new HashMap<>();
        observers.put(ZmAnnoLiveDataType.AnnoNewShowWnd, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer wndType) {
                // Only window type 3 shows this bar; any other type, or null, is ignored. The hide
                // observer below uses the same check.
                if (wndType != null && wndType.equals(3)) {
                    onShowHideScaleMenu(true);
                }
            }
        });

        observers.put(ZmAnnoLiveDataType.AnnoNewHideWnd, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer wndType) {
                if (wndType != null && wndType.equals(3)) {
                    onShowHideScaleMenu(false);
                }
            }
        });

        // 监听缩放比例改变
        observers.put(ZmAnnoLiveDataType.AnnoNewUpdateScaleFactor, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer scale) {
                // A null scale is skipped, because unboxing it for onUpdateScaleFactor would throw
                // a NullPointerException.
                if (scale == null) {
                    return;
                }
                onUpdateScaleFactor(scale);
            }
        });

        // Registers all three observers in one call, using the activity both as the context and as
        // the lifecycle owner.
        mLiveDataImpl.addObservers(activity, activity, mViewModel, true,
                observers);
    }

    /**
     * Posts the pair (true, true) to the finish-text-note-edit live data. It reads the view model
     * through AnnoUtil rather than mViewModel, and does nothing if either the view model or the
     * live data is null.
     */
    private void toFinishEdit() {
        ZmAnnoViewModel viewModel = AnnoUtil.getViewModel();
        if (viewModel != null) {
            FinishTextNoteEditLiveData data = viewModel.getAnnoNewFinishTextNoteEdit();
            if (data != null) {
                data.setValue(new Pair<>(true, true));
            }
        }
    }

    private void updateScale(int scale) {
        if (tvPercentage != null) {
            // "%s%%" prints the number followed by a literal percent sign, so a scale of 125 shows
            // as "125%".
            tvPercentage.setText(String.format("%s%%", scale));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration repeats on every attach. Since detach uninitializes the live data manager,
        // a re-attached view subscribes afresh.
        reigisterViewModel();
    }

    @Override
    public void onClick(@Nullable View view) {
        if (view == null) {
            return;
        }
        ZmAnnotationInstance annotationInstance = ZmAnnotationMgr.getInstance();
        int id = view.getId();
        // All three branches call toFinishEdit even when no annotation instance exists. The zoom
        // action itself is skipped when the instance is null. Tapping the percentage label resets
        // the scale.
        if (id == R.id.zoomout) {
            toFinishEdit();
            if (annotationInstance != null) {
                annotationInstance.getAnnoUIControllerMgr().zoomOut();
            }
        } else if (id == R.id.zoomin) {
            toFinishEdit();
            if (annotationInstance != null) {
                annotationInstance.getAnnoUIControllerMgr().zoomIn();
            }
        } else if (id == R.id.percentage) {
            toFinishEdit();
            if (annotationInstance != null) {
                annotationInstance.getAnnoUIControllerMgr().resetScale();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the observers registered on attach so that later view model events no longer reach
        // this detached view.
        mLiveDataImpl.unInitLiveDatas();
    }

}
