/*
 * A dialog that lists the users currently following this user's shared viewport. initView builds
 * the RecyclerView and adapter and fills it once through showList, which reads the controller's
 * followers list. While the content view is attached, observers on the activity-scoped view model
 * keep it current: follower join and leave events rebuild the list, and a follow status other than
 * 2 or the end-whiteboard-menu event closes the dialog. Observers are added on attach and removed
 * on detach through mLiveDataImpl. show and dismissDialog find the dialog by a tag built from the
 * class name.
 */
package com.belrozo.annotate.follow;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.annotate.AnnoUIControllerMgr;
import com.belrozo.annotate.AnnoUtil;
import com.belrozo.annotate.protos.AnnotationProtos.AnnoUserInfo;
import com.belrozo.annotate.protos.AnnotationProtos.FollowStatusUpdatedInfo;
import com.belrozo.annotate.share.ZmBaseWhiteboardShareDialog;
import com.belrozo.annotate.share.ZmWhiteboardShareUserItem;
import com.belrozo.annotate.share.dcs.ZmWhiteboardShareDCSAdapter;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataMgr;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataType;
import com.belrozo.annotate.viewmodel.ZmAnnoViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import us.zoom.proguard.DialogShowChecker;
import us.zoom.proguard.DisplayUtil;
import us.zoom.videomeetings.R;

public class FollowAllUserListFragment extends ZmBaseWhiteboardShareDialog {
    /**
     * Fragment tag shared by show and dismissDialog; dismissDialog finds the dialog only because
     * show registers it under this same tag.
     */
    private static final String TAG_NAME = FollowAllUserListFragment.class.getCanonicalName();

    @Nullable
    protected ZmAnnoViewModel mViewModel;

    @Nullable
    private ZmWhiteboardShareDCSAdapter mAdapter;

    @NonNull
    private final ZmAnnoLiveDataMgr mLiveDataImpl = new ZmAnnoLiveDataMgr();

    public FollowAllUserListFragment(boolean z) {
        super(z);
    }

    /**
     * The instanceof check also covers a missing fragment (null) and a different fragment type
     * under the tag; in both cases nothing happens.
     */
    public static void dismissDialog(@NonNull FragmentActivity fragmentActivity) {
        Fragment findFragmentByTag = fragmentActivity.getSupportFragmentManager().findFragmentByTag(TAG_NAME);
        if (findFragmentByTag instanceof FollowAllUserListFragment) {
            ((FollowAllUserListFragment) findFragmentByTag).dismiss();
        }
    }

    /**
     * Runs on every attach of the content view and needs that view to reach the activity; if the
     * view or the activity is missing, no observers are added.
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

        HashMap<ZmAnnoLiveDataType, Observer> hashMap = new HashMap<>();

        hashMap.put(ZmAnnoLiveDataType.AnnoNewOnFollowStatusUpdated, new Observer<FollowStatusUpdatedInfo>() {
            @Override
            public void onChanged(@Nullable FollowStatusUpdatedInfo followStatusUpdatedInfo) {
                if (followStatusUpdatedInfo == null) {
                    return;
                }

                // Status 2 means this user is sharing their own viewport with followers; any other
                // value, such as stopping the share or switching to following, closes the dialog.
                if (followStatusUpdatedInfo.getFollowStatus() != 2) {
                    FollowAllUserListFragment.this.dismiss();
                }
            }
        });

        // Join and leave events carry no payload, so the whole list is rebuilt from the
        // controller's current followers list each time.
        hashMap.put(ZmAnnoLiveDataType.AnnoNewOnFollowerJoined, new Observer<Void>() {
            @Override
            public void onChanged(Void v) {
                FollowAllUserListFragment.this.showList();
            }
        });

        hashMap.put(ZmAnnoLiveDataType.AnnoNewOnFollowerLeft, new Observer<Void>() {
            @Override
            public void onChanged(Void v) {
                FollowAllUserListFragment.this.showList();
            }
        });

        hashMap.put(ZmAnnoLiveDataType.AnnoNewEndWBMenu, new Observer<Void>() {

            @Override
            public void onChanged(@Nullable Void v) {
                FollowAllUserListFragment.this.dismiss();
            }
        });

        // Registering through mLiveDataImpl lets the detach listener undo every observer in this
        // map with a single unInitLiveDatas call.
        mLiveDataImpl.addObservers(activity, activity, mViewModel, true, hashMap);
    }

    public static void show(@Nullable FragmentManager fragmentManager, boolean z) {
        Bundle bundle = new Bundle();
        // The empty Bundle is handed to DialogShowChecker before it becomes the fragment's
        // arguments. showNow commits synchronously, so dismissDialog can find the dialog by
        // TAG_NAME right afterwards.
        if (DialogShowChecker.shouldShow(fragmentManager, TAG_NAME, bundle)) {
            FollowAllUserListFragment followAllUserListFragment = new FollowAllUserListFragment(z);
            followAllUserListFragment.setArguments(bundle);
            followAllUserListFragment.showNow(fragmentManager, TAG_NAME);
        }
    }

    private void showList() {
        AnnoUIControllerMgr annoUIControllerMgr;

        // The manager is fetched only when the adapter exists; if either is missing, the list
        // stays as it was.
        if (mAdapter == null || (annoUIControllerMgr = AnnoUtil.getAnnoUIControllerMgr()) == null) {
            return;
        }

        List<AnnoUserInfo> followersList = annoUIControllerMgr.getFollowersList();

        // Each follower maps to one item, so three followers give a three-item list. A null list
        // clears the adapter rather than leaving stale rows.
        if (followersList != null) {
            ArrayList<ZmWhiteboardShareUserItem> initialList = new ArrayList<>();
            for (AnnoUserInfo item : followersList) {
                initialList.add(new ZmWhiteboardShareUserItem(item));
            }
            mAdapter.setList(initialList);
        } else {
            this.mAdapter.setList(new ArrayList<>());
        }
    }

    @Override
    protected int getLayoutResId() {
        // Tablet and phone use separate layouts. initView looks up mFollowUserList and btnClose
        // with null checks, so either layout may lack them.
        return isTabletUI ? R.layout.zm_whiteboard_follow_all_user_dialog_tablet :
                R.layout.zm_whiteboard_follow_all_user_dialog_phone;
    }

    @Override
    protected void initView(@NonNull View view) {
        if (view.getContext() == null) {
            return;
        }

        RecyclerView recyclerView = view.findViewById(R.id.mFollowUserList);

        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
            mAdapter = new ZmWhiteboardShareDCSAdapter(new ArrayList<>(), false);
            recyclerView.setAdapter(mAdapter);
        }

        // Tying observation to window attachment adds the observers each time the view attaches
        // and removes them on detach, so they don't keep acting on a view that is gone.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                reigisterViewModel();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                mLiveDataImpl.unInitLiveDatas();
            }
        });

        View btnClose = view.findViewById(R.id.btnClose);

        if (btnClose != null) {
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FollowAllUserListFragment.this.dismiss();
                }
            });
        }

        // Fills the list right away, before any join or leave event arrives.
        showList();
    }
}
