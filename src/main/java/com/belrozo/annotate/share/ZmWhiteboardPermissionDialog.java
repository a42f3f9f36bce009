/*
 * Lets the user pick a new role for one whiteboard collaborator, or remove that collaborator.
 * show() stores the current role and the user, serialized as protobuf bytes, in the arguments, and
 * getUser() parses those bytes again on each use. A tap on a role row or on the remove row sends
 * an asynchronous request through the annotation controller and shows the loading overlay. The
 * answer comes back through the LiveData observers set up in initViewModel. On result 0 the dialog
 * posts a fragment result under "REQUEST_KEY_SHARE_WB" and dismisses itself; on result 1 it shows
 * a toast and stays open.
 */
package com.belrozo.annotate.share;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.belrozo.annotate.AnnoUtil;
import com.belrozo.annotate.ZmAnnotationInstance;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.protos.AnnotationProtos;
import com.belrozo.annotate.protos.AnnotationProtos.CloudWBUser;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataMgr;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataType;
import com.belrozo.annotate.viewmodel.ZmAnnoViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.google.protobuf.InvalidProtocolBufferException;
import us.zoom.proguard.FragmentUtil;
import us.zoom.proguard.ToastUtil;
import us.zoom.proguard.LogUtil;
import us.zoom.videomeetings.R;

public class ZmWhiteboardPermissionDialog extends ZmBaseWhiteboardShareDialog implements View.OnClickListener {
	/**
	 * Fragment tag used both when showing the dialog and in the FragmentUtil.shouldShow check.
	 */
	public static final String TAG_NAME = ZmWhiteboardPermissionDialog.class.getName();

	private static final String INTENT_USER_ROLE = "INTENT_USER_ROLE";
	private static final String INTENT_USER      = "INTENT_USER";

	public static final String RESULT_USER_ID     = "RESULT_USER_ID";
	public static final String RESULT_USER_ROLE   = "RESULT_USER_ROLE";
	public static final String RESULT_IS_REMOVE   = "RESULT_IS_REMOVE";

	@Nullable
	private ZmAnnoViewModel mViewModel;
	/**
	 * Holds the observers registered in initViewModel; it is created per dialog instance and
	 * released in onDestroyView.
	 */
	@NonNull
	private final ZmAnnoLiveDataMgr mLiveDataImpl;

	/**
	 * Check marks for the four roles; showUserLevel leaves at most one of them visible.
	 */
	@Nullable
	private View             ivOwnerCheck;
	@Nullable
	private View             ivEditorCheck;
	@Nullable
	private View             ivCommentorCheck;
	@Nullable
	private View             ivViewerCheck;
	/**
	 * Overlay shown while a request is pending; both response handlers hide it again.
	 */
	@Nullable
	private FrameLayout      mLayoutLoading;
	@Nullable
	private LinearLayout     mLayoutOwner;
	@Nullable
	private LinearLayout     mLayoutEditor;
	@Nullable
	private LinearLayout mLayoutRemove;

	public ZmWhiteboardPermissionDialog() {
		super();
		mLiveDataImpl = new ZmAnnoLiveDataMgr();
	}

	/**
	 * Returns null and shows nothing when FragmentUtil.shouldShow declines. The user must not be
	 * null because its bytes are read here. showNow runs the transaction at once, so the returned
	 * instance is already added.
	 */
	@Nullable
	public static ZmWhiteboardPermissionDialog show(@Nullable FragmentManager fm, CloudWBUser user, int role) {
		if (FragmentUtil.shouldShow(fm, TAG_NAME, null)) {
			Bundle args = new Bundle();
			ZmWhiteboardPermissionDialog dialog = new ZmWhiteboardPermissionDialog();
			args.putInt(INTENT_USER_ROLE, role);
			args.putByteArray(INTENT_USER, user.toByteArray());
			dialog.setArguments(args);
			dialog.showNow(fm, TAG_NAME);
			return dialog;
		}
		return null;
	}

	/**
	 * Reports a successful role change to the fragment manager of type 1, with RESULT_IS_REMOVE
	 * false, the new role and the user id. It does nothing if that manager, the arguments or the
	 * parsed user is missing.
	 */
	private void setResultLevelData(int role) {
		FragmentManager fragmentManager = getFragmentManagerByType(1);
		if (null == fragmentManager) {
			return;
		}
		Bundle args = getArguments();
		if (null == args) {
			return;
		}
		CloudWBUser user = getUser();
		if (user == null) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putInt("REQUEST_CODE_FOR_RESULT", 1002);
		bundle.putInt(RESULT_USER_ROLE, role);
		bundle.putBoolean(RESULT_IS_REMOVE, false);
		bundle.putString(RESULT_USER_ID, user.getId());
		fragmentManager.setFragmentResult("REQUEST_KEY_SHARE_WB", bundle);
	}

	/**
	 * Same result shape as setResultLevelData, but with RESULT_IS_REMOVE true and no
	 * RESULT_USER_ROLE entry, so a listener must check the remove flag before it reads the role.
	 */
	private void setResultRemoveData() {
		FragmentManager fragmentManager = getFragmentManagerByType(1);
		if (null == fragmentManager) {
			return;
		}
		Bundle args = getArguments();
		if (null == args) {
			return;
		}
		CloudWBUser user = getUser();
		if (user == null) {
			return;
		}

		Bundle bundle = new Bundle();
		bundle.putInt("REQUEST_CODE_FOR_RESULT", 1002);
		bundle.putBoolean(RESULT_IS_REMOVE, true);
		bundle.putString(RESULT_USER_ID, user.getId());
		fragmentManager.setFragmentResult("REQUEST_KEY_SHARE_WB", bundle);
	}

	/**
	 * Parses the user again on every call. A parse failure is logged and, like missing arguments,
	 * yields null, which makes every caller return early.
	 */
	@Nullable
	private CloudWBUser getUser() {
		try {
			Bundle arguments = getArguments();
			if (arguments != null) {
				return CloudWBUser.parseFrom(arguments.getByteArray(INTENT_USER));
			}
		} catch (InvalidProtocolBufferException e) {
			LogUtil.e("getUser");
		}
		return null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removes the LiveData observers together with the view, so a late response does not reach
		// a dialog that has no views.
		mLiveDataImpl.unInitLiveDatas();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.zm_whiteboard_share_permission_dialog;
	}

	@Override
	protected void initView(@NonNull View view) {
		int[] btnIds = new int[]{
				R.id.llOwner,
				R.id.llEditor,
				R.id.llCommentor,
				R.id.llViewer,
				R.id.btnClose,
				R.id.llRemove,
		};

		// Views missing from the layout are skipped rather than failing.
		for (int btnId : btnIds) {
			View button = view.findViewById(btnId);
			if (button != null) {
				button.setOnClickListener(this);
			}
		}
		ivOwnerCheck = view.findViewById(R.id.ivOwnerCheck);
		ivEditorCheck = view.findViewById(R.id.ivEditorCheck);
		ivCommentorCheck = view.findViewById(R.id.ivCommentorCheck);
		ivViewerCheck = view.findViewById(R.id.ivViewerCheck);
		mLayoutOwner = view.findViewById(R.id.llOwner);
		mLayoutEditor = view.findViewById(R.id.llEditor);
		mLayoutRemove = view.findViewById(R.id.llRemove);
		mLayoutLoading = view.findViewById(R.id.flLoading);
	}

	@Override
	public void onClick(@Nullable View v) {
		if (v == null) {
			return;
		}
		int id = v.getId();
		// roles: 1 owner, 2 editor, 3 commentor, 4 viewer
		if (id == R.id.btnClose) {
			dismiss();
		} else if (id == R.id.llRemove) {
			requestRemoveUser();
		} else if (id == R.id.llOwner) {
			requestChangeUserRole(1);
		} else if (id == R.id.llEditor) {
			requestChangeUserRole(2);
		} else if (id == R.id.llCommentor) {
			requestChangeUserRole(3);
		} else if (id == R.id.llViewer) {
			requestChangeUserRole(4);
		}
	}


	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Marks the role passed to show(). Without arguments showUserLevel is not called, and the
		// checks keep their layout state.
		Bundle args = getArguments();
		if (args != null) {
			showUserLevel(args.getInt(INTENT_USER_ROLE));
		}
		// The owner and remove rows appear only when AnnoUtil allows those actions. The editor row
		// appears when getCDCUserRole() returns 2 or less, for example 1 or 2, and is gone for 3.
		if (mLayoutOwner != null) {
			mLayoutOwner.setVisibility(AnnoUtil.canMakeAnotherUserOwner() ? View.VISIBLE : View.GONE);
		}
		if (mLayoutRemove != null) {
			mLayoutRemove.setVisibility(AnnoUtil.canDeleteCollaborators() ? View.VISIBLE : View.GONE);
		}
		if (mLayoutEditor != null) {
			mLayoutEditor.setVisibility(AnnoUtil.getCDCUserRole() <= 2 ? View.VISIBLE : View.GONE);
		}
		initViewModel();
	}

	private void initViewModel() {
		FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		mViewModel = ZmAnnoLiveDataMgr.getAnnoViewModel(activity);

		HashMap<ZmAnnoLiveDataType, Observer> map = new HashMap<>();

		// Result code of a remove request; a null value is ignored.
		map.put(ZmAnnoLiveDataType.AnnoNewOnAsyncResponseUserRemove, new Observer<Integer>() {
			@Override
			public void onChanged(@Nullable Integer integer) {
				if (integer == null) {
					return;
				}
				onResponseRemoveUser(integer);
			}
		});

		// A change response carries one result code and the updated users. The handler runs once
		// per user with that user's role, so for a one-user list it marks that role, posts the
		// result and dismisses. The users are not matched against the user stored in this dialog.
		map.put(ZmAnnoLiveDataType.AnnoNewOnAsyncResponseChangeDASUserRole, new Observer<Pair<Integer, List<CloudWBUser>>>() {
			@Override
			public void onChanged(@Nullable Pair<Integer, List<CloudWBUser>> integerListPair) {
				if (integerListPair == null) {
					return;
				}
				Integer result = integerListPair.first;
				List<CloudWBUser> annoUserInfos = integerListPair.second;
				if (annoUserInfos != null) {
					for (CloudWBUser item : annoUserInfos) {
						onResponseChangeUserRole(result, item.getRole());
					}
				}
			}
		});

		mLiveDataImpl.addObservers(activity, activity, mViewModel, true, map);

	}
	/**
	 * Does nothing once the activity is gone or finishing, because it would touch views and
	 * dismiss. Result 0 updates the check, reports the role and closes the dialog; result 1 shows
	 * the error toast; any other code only hides the loading overlay.
	 */
	private void onResponseChangeUserRole(int result, int role) {
		Activity activity = getActivity();
		if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
			return;
		}
		showLoading(false);
		if (result == 0) {
			showUserLevel(role);
			setResultLevelData(role);
			dismiss();
		} else if (result == 1) {
			ToastUtil.show(R.string.zm_wb_share_error_msg_289013, 1);
		}
	}

	/**
	 * Handles a remove response the same way as onResponseChangeUserRole, except that success
	 * posts the remove result and updates no check.
	 */
	private void onResponseRemoveUser(int result) {
		Activity activity = getActivity();
		if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
			return;
		}
		showLoading(false);
		if (result == 0) {
			setResultRemoveData();
			dismiss();
		} else if (result == 1) {
			ToastUtil.show(R.string.zm_wb_share_error_msg_289013, 1);
		}
	}

	private void requestChangeUserRole(int role) {
		Bundle args = getArguments();
		if (args == null) {
			return;
		}
		CloudWBUser user = getUser();
		if (user == null) {
			return;
		}

		ZmAnnotationInstance annotationMgr = ZmAnnotationMgr.getInstance();
		if (annotationMgr == null) {
			return;
		}
		ArrayList<CloudWBUser> niList = new ArrayList<>();
		// A copy carrying the new role is sent. The user bytes in the arguments keep the old role,
		// so every tap starts from the same source data.
		CloudWBUser newUser = user.toBuilder().setRole(role).build();
		niList.add(newUser);
		annotationMgr.getAnnoUIControllerMgr().asyncRequestChangingDASUserRole(niList);
		// The overlay stays visible until one of the response handlers hides it.
		showLoading(true);
	}

	private void requestRemoveUser() {
		Bundle args = getArguments();
		if (args == null) {
			return;
		}
		AnnotationProtos.CloudWBUser user = getUser();
		if (user == null) {
			return;
		}
		ZmAnnotationInstance annotationMgr = ZmAnnotationMgr.getInstance();
		if (annotationMgr == null) {
			return;
		}

		ArrayList<CloudWBUser> niList = new ArrayList<>();
		niList.add(user);
		// Sends the user unmodified, as a one-element list.
		annotationMgr.getAnnoUIControllerMgr().asyncRequestDASUserRemove(niList);
		showLoading(true);
	}

	private void showLoading(boolean visible){
		if (mLayoutLoading != null) {
			mLayoutLoading.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Hides all four checks first so that switching roles never leaves two visible. A role outside
	 * 1 to 4 leaves them all hidden.
	 */
	private void showUserLevel(int role) {

		View[] views = {ivOwnerCheck, ivEditorCheck, ivCommentorCheck, ivViewerCheck};
		for (View item : views) {
			if (item != null) {
				item.setVisibility(View.GONE);
			}
		}

		switch (role) {
			case 1:
				if (ivOwnerCheck != null) {
					ivOwnerCheck.setVisibility(View.VISIBLE);
				}
				break;
			case 2:
				if (ivEditorCheck != null) {
					ivEditorCheck.setVisibility(View.VISIBLE);
				}
				break;
			case 3:
				if (ivCommentorCheck != null) {
					ivCommentorCheck.setVisibility(View.VISIBLE);
				}
				break;
			case 4:
				if (ivViewerCheck != null) {
					ivViewerCheck.setVisibility(View.VISIBLE);
				}
				break;
		}
	}

}
