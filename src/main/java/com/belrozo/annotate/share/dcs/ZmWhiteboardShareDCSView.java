/*
 * Self-contained list of whiteboard share users that takes its rows from the activity's annotation
 * view model and acts on taps. The layout is inflated at construction. On each attach, observers
 * are registered and the list is loaded, and on detach the observers are released. A tap on a
 * row's follow button runs the action for the item's capability through the controller manager,
 * then tells the optional item listener, which lets the host dialog or popup decide whether to
 * close. List-change and loading events reload the rows, while avatar events only rebind them.
 */
package com.belrozo.annotate.share.dcs;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.annotate.AnnoUIControllerMgr;
import com.belrozo.annotate.AnnoUtil;
import com.belrozo.annotate.data.ZmAnnoUserData;
import com.belrozo.annotate.share.ZmWhiteboardShareUserItem;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataMgr;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataType;
import com.belrozo.annotate.viewmodel.ZmAnnoViewModel;

import java.util.ArrayList;
import java.util.HashMap;

import us.zoom.proguard.DisplayUtil;
import us.zoom.proguard.OnItemChildClickListener;
import us.zoom.proguard.BaseItemAdapter;
import us.zoom.proguard.ToastUtil;
import us.zoom.videomeetings.R;

public class ZmWhiteboardShareDCSView extends FrameLayout {

    /**
     * Set in reigisterViewModel and null until an attach finds a fragment activity; showList does
     * nothing while it is null.
     */
    @Nullable
    protected ZmAnnoViewModel mViewModel;

    /**
     * Keeps the observer registrations so that onDetachedFromWindow can release them.
     */
    @NonNull
    private final ZmAnnoLiveDataMgr mLiveDataImpl = new ZmAnnoLiveDataMgr();

    @Nullable
    private RecyclerView sharedList;

    @Nullable
    private ZmWhiteboardShareDCSAdapter mShareAdapter;

    public interface OnItemClickListener {
        void onClickItem(int capablity);
    }

    @Nullable
    private OnItemClickListener mOnItemClickListener;

    public ZmWhiteboardShareDCSView(Context context) {
        super(context);
        init(context);
    }

    public ZmWhiteboardShareDCSView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZmWhiteboardShareDCSView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ZmWhiteboardShareDCSView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    protected void init(@NonNull Context context) {
        // Inflates with this view as root, so the layout's children become children of this
        // FrameLayout.
        View containerView = LayoutInflater.from(context).inflate(R.layout.zm_whiteboard_share_dcs_view, this);
        sharedList = containerView.findViewById(R.id.sharedList);
        if (sharedList == null) {
            return;
        }
        // The adapter starts empty, and its true flag hides the follow and role text in each row;
        // rows arrive through showList.
        mShareAdapter = new ZmWhiteboardShareDCSAdapter(new ArrayList<>(), true);
        mShareAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(
                @NonNull BaseItemAdapter<?, ?> adapter, @NonNull View view,
                int position) {
                // Reads the item from mShareAdapter rather than from the adapter parameter, and
                // ignores the tap if no item is found at that position.
                ZmWhiteboardShareUserItem item = mShareAdapter.getItem(position);
                if (item == null) {
                    return;
                }
                onClickUserItem(item);
            }
        });
        sharedList.setAdapter(mShareAdapter);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        sharedList.setLayoutManager(layoutManager);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Observers are registered before the first load, so later list changes also reload the
        // rows.
        reigisterViewModel();
        showList();
    }

    private void onClickUserItem(@NonNull ZmWhiteboardShareUserItem item) {
        // Without a controller manager the tap does nothing, and the item listener is not called
        // either.
        AnnoUIControllerMgr annoUIControllerMgr = AnnoUtil.getAnnoUIControllerMgr();
        if (annoUIControllerMgr == null) {
            return;
        }
        // Capability 1 follows that user, 2 summons that user, 4 summons all users and shows a
        // success toast, and 0 shows a cannot-follow tip; other values trigger no action here.
        switch (item.getCapablity()) {
            case 1:
                annoUIControllerMgr.followUser(item.getUserIndex());
                break;
            case 2:
                annoUIControllerMgr.summonUser(item.getUserIndex());
                break;
            case 4:
                annoUIControllerMgr.summonAllUsers(true);
                showInviteAllToast();
                break;
            case 0:
                showCannotFollowTip();
            break;
            default:
                break;
        }
        // The listener receives the capability after the action, including for values the switch
        // ignores; the field is copied to a local before the null check.
        OnItemClickListener t = mOnItemClickListener;
        if (t != null) {
            t.onClickItem(item.getCapablity());
        }
    }

    private void refresh() {
        if (mShareAdapter != null) {
            // Rebinds every row without new data; this is used when only the avatars change.
            mShareAdapter.notifyDataSetChanged();
        }
    }

    private void reigisterViewModel() {
        FragmentActivity activity = DisplayUtil.getFragmentActivity(ZmWhiteboardShareDCSView.this);
        if (activity == null) {
            return;
        }
        mViewModel = ZmAnnoLiveDataMgr.getAnnoViewModel(activity);
        // Maps each live data type to its observer; the null check in each observer skips empty
        // values.
        HashMap<ZmAnnoLiveDataType, Observer> observers = new HashMap<>();
        observers.put(ZmAnnoLiveDataType.AnnoNewDCSUserDataListChanged, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean b) {
                if (b == null) {
                    return;
                }
                showList();
            }
        });
        observers.put(ZmAnnoLiveDataType.AnnoNewDoLoading, new Observer<Pair<Boolean, Integer>>() {
            @Override
            public void onChanged(@Nullable Pair<Boolean, Integer> doLoadingPair) {
                if (doLoadingPair == null) {
                    return;
                }
                showList();
            }
        });
        observers.put(ZmAnnoLiveDataType.AnnoNewDcsAvatarChanged, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean b) {
                if (b == null) {
                    return;
                }
                refresh();
            }
        });
        observers.put(ZmAnnoLiveDataType.AnnoNewSetProfileAvatarVisible, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean b) {
                if (b == null) {
                    return;
                }
                refresh();
            }
        });
        mLiveDataImpl.addObservers(activity, activity, mViewModel, true, observers);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the observers added on attach; the next attach registers them again.
        mLiveDataImpl.unInitLiveDatas();
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    private void showList() {
        if (mShareAdapter == null) {
            return;
        }
        if (mViewModel == null) {
            return;
        }
        ZmAnnoUserData userData = mViewModel.getAnnoUserData();
        // Replaces the adapter's rows with the view model's current DCS user list, for example
        // after an AnnoNewDCSUserDataListChanged event.
        mShareAdapter.setList(userData.getShowDCSUserList());
    }

    private void showCannotFollowTip() {
        if (getContext() == null) {
            return;
        }
        // The tip is shown only while the view still has a context.
        ToastUtil.show(R.string.zm_wb_follow_mode_can_not_follow_tip_383781, Toast.LENGTH_SHORT);
    }

    private void showInviteAllToast() {
        if (getContext() == null) {
            return;
        }
        ToastUtil.show(R.string.zm_wb_follow_mode_summon_success_tip_383781, Toast.LENGTH_SHORT);
    }
}
