/*
 * Runs a dialog where the user builds a list of whiteboard share recipients as contact spans
 * inside a text field, then sends one share request for them. Text typed after the last span
 * starts an asynchronous user query. The answer comes back through a live-data observer, is
 * matched against the stored search range, filtered, and shown in a list. Tapping a row replaces
 * the typed text with a span. Deleting into a span removes the whole span later on a posted
 * runnable. checkEmailAndSendBtn rebuilds the selection from the spans and gates the send button,
 * and the sharing response either dismisses the dialog or shows a toast.
 */
package com.belrozo.annotate.share.selectcontact;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.annotate.ZmAnnotationInstance;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.protos.AnnotationProtos;
import com.belrozo.annotate.share.ZmBaseWhiteboardShareDialog;
import com.belrozo.annotate.share.ZmWBSharePermissionPopView;
import com.belrozo.annotate.share.ZmWhiteboardShareHelper;
import com.belrozo.annotate.share.selectcontact.spans.InviteContactItem;
import com.belrozo.annotate.share.selectcontact.spans.InviteContactSpan;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataMgr;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataType;
import com.belrozo.annotate.viewmodel.ZmAnnoViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.BaseRecyclerAdapter;
import us.zoom.proguard.CollectionUtils;
import us.zoom.proguard.DisplayUtil;
import us.zoom.proguard.FragmentUtils;
import us.zoom.proguard.ItemClickListener;
import us.zoom.proguard.KeyboardUtils;
import us.zoom.proguard.ListUtils;
import us.zoom.proguard.ReportUtil;
import us.zoom.proguard.StringFormatUtils;
import us.zoom.proguard.StringUtils2;
import us.zoom.proguard.ToastUtil;
import us.zoom.videomeetings.R;

/**
 * 用户选择对话框
 */
public class ZmWhiteboardSelecteContactsDialog extends ZmBaseWhiteboardShareDialog
	implements View.OnClickListener {

	private static final String TAG = "ZmWhiteboardSelecteContacts";

	/**
	 * Fragment tag that show passes to FragmentUtils.shouldShow and showNow.
	 */
	public static final String TAG_NAME = ZmWhiteboardSelecteContactsDialog.class.getName();

	@Nullable
	private ZmWhiteboardContactAdapter mAdapter;
	@Nullable
	private SelectEndEditText mInput;
	/**
	 * Start and end offsets of the text last sent to the user query. afterTextChanged writes them,
	 * the query observer reads them to drop stale answers, and onSelectedItemInList reads them to
	 * know which text to replace.
	 */
	@NonNull
	private final int[] requestSearchCursorIndex = new int[2];

	@Nullable
	private TextView mRole;
	@Nullable
	private Button mSend;
	@Nullable
	private ImageView mImgDropdown;
	/**
	 * Pending whole-span removal posted from beforeTextChanged; kept so that a newer deletion or
	 * onDestroy can cancel it.
	 */
	@Nullable
	private Runnable mRemoveItemRunnable;
	@Nullable
	private ZmWBSharePermissionPopView mPermissionPopView;
	@Nullable
	private FrameLayout mLayoutLoading;
	@Nullable
	private FrameLayout mLayoutListLoading;

	@Nullable
	private ZmAnnoViewModel mViewModel;

	@NonNull
	private final ZmAnnoLiveDataMgr mLiveDataImpl = new ZmAnnoLiveDataMgr();

	/**
	 * Rebuilt from the current spans on each checkEmailAndSendBtn call; onClickSend sends exactly
	 * these items and the query observer hides results already in it.
	 */
	@NonNull
	List<InviteContactItem> mSelectedItems = new ArrayList<>();

	/**
	 * Reused buffer handed to the adapter; it is cleared and refilled on every query answer.
	 */
	@NonNull
	private final List<ZmWhiteboardContactUser> wantAdd = new ArrayList<>();
	/**
	 * Role used when converting items for sending; initView shows the label for the same value,
	 * and the permission popup overwrites it.
	 */
	private int mSelectRole = 4;

	/**
	 * Recomputes mSelectedItems from the spans now in the field and recolours each one. User spans
	 * always count; text spans count only if the trimmed text is a valid email, otherwise they
	 * turn red. A span with neither user nor text is skipped. Example: spans for a user and for
	 * "bob@" leave one selected item with one invalid entry, so send stays disabled.
	 */
	private void checkEmailAndSendBtn() {
		if (this.mInput == null || mSend == null) {
			return;
		}
		final Context context = this.mInput.getContext();
		if (context == null) {
			return;
		}

		Editable input = mInput.getText();
		if (input == null) {
			return;
		}

		InviteContactSpan[] spans = input.getSpans(0, input.length(), InviteContactSpan.class);
		mSelectedItems.clear();
		boolean hasInvalidEmail = false;
		for (int i = 0; i < spans.length; i++) {
			InviteContactSpan span = spans[i];
			InviteContactItem item = span.getItem();
			String text = item.getText();
			if (item.getUser() != null) {
				mSelectedItems.add(item);
				span.setTextColor(context.getResources().getColor(R.color.zm_v2_txt_primary));
			} else if (text != null) {
				if (StringUtils2.isValidEmail(text.trim())) {
					span.setTextColor(context.getResources().getColor(R.color.zm_v2_txt_primary));
					mSelectedItems.add(item);
				} else {
					span.setTextColor(context.getResources().getColor(R.color.zm_v2_txt_desctructive));
					hasInvalidEmail = true;
				}
			}
		}

		// Redraw so the colour changes set on the spans become visible.
		mInput.invalidate();

		// Send is enabled only with at least one valid item and no invalid email.
		if (mSelectedItems.size() > 0) {
			mSend.setEnabled(!hasInvalidEmail);
		} else {
			mSend.setEnabled(false);
		}
	}

	@NonNull
	private List<Pair<Integer, Integer>> getNoSpanIndex(Editable input) {
		List<Pair<Integer, Integer>> ret = new ArrayList<>();
		if (input == null) {
			return ret;
		}

		InviteContactSpan[] spans = input.getSpans(0, input.length(), InviteContactSpan.class);

		if (spans != null) {
			if (spans.length == 0) {
				ret.add(new Pair<>(0, input.length()));
				return ret;
			}

			Arrays.sort(spans, new Comparator<InviteContactSpan>() {
				@Override
				public int compare(InviteContactSpan span1, InviteContactSpan span2) {
					return input.getSpanStart(span1) - input.getSpanEnd(span2);
				}
			});

			int start = 0;

			for (InviteContactSpan span : spans) {
				int spanStart = input.getSpanStart(span);
				int end = input.getSpanEnd(span);
				if (start != spanStart) {
					ret.add(new Pair<>(start, spanStart));
				}
				start = end;
			}

			// Trailing text after the last span is added separately because the loop only emits
			// gaps in front of spans.
			int spanEnd = input.getSpanEnd(spans[spans.length - 1]);
			int length = input.length();
			if (spanEnd < length) {
				ret.add(new Pair<>(spanEnd, length));
			}
		}

		return ret;
	}

	/**
	 * Registers observers for query answers, sharing answers, and avatar visibility on the
	 * activity's view model; onDestroyView undoes this through unInitLiveDatas.
	 */
	private void initViewModel() {
		FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		mViewModel = ZmAnnoLiveDataMgr.getAnnoViewModel(activity);
		HashMap<ZmAnnoLiveDataType, Observer> liveDatas = new HashMap<>();
		// 用户查询异步返回
		liveDatas.put(ZmAnnoLiveDataType.AnnoNewOnAsyncResoonseQueryUsers, new Observer<Pair<String, List<ZmWhiteboardContactUser>>>() {
			@Override
			public void onChanged(Pair<String, List<ZmWhiteboardContactUser>> pair) {
				if (pair == null) {
					ReportUtil.report("AnnoNewContactListChanged");
					return;
				}
				
				ZMLog.d(TAG, "onChanged: AnnoNewContactListChanged size " + pair.second.size());
				
				showListLoading(false);
				String key = pair.first;
				if (mInput == null) {
					return;
				}
				Editable text = mInput.getText();
				if (text == null) {
					return;
				}

				int start = requestSearchCursorIndex[0];
				int end = requestSearchCursorIndex[1];
				// Drop the answer if the stored range no longer fits the current text, for example
				// after the user deleted characters.
				if (start < 0 || !(start <= end) || !(end <= text.length())) {
					return;
				}

				CharSequence oldKey = text.subSequence(start, end);
				String curText = oldKey.toString().trim();

				ZMLog.d(TAG, "onChanged: AnnoNewContactListChanged old=%s", curText);

				InviteContactSpan[] spans = text.getSpans(start, end, InviteContactSpan.class);
				// Stale answers are ignored. If the user typed "alic" and then "alice", the answer
				// for "alic" no longer equals the text in the range. An answer is also ignored
				// once a span already covers the range.
				if (!StringUtils2.isEqual(curText, key)
					|| (spans != null && spans.length > 0)
					|| mAdapter == null) {
					return;
				}

				List<ZmWhiteboardContactUser> list = pair.second;
				wantAdd.clear();
				List<String> allDASUserIds = null;
				if (mViewModel != null) {
					allDASUserIds = mViewModel.getDASUserIds();
				}
				if (!CollectionUtils.isEmpty(list)) {
					wantAdd.addAll(list);
				} else if (StringUtils2.isValidEmail(curText)) {
					wantAdd.add(new ZmWhiteboardContactUser(curText));
				}

				// 过滤已共享的用户
				ListIterator<ZmWhiteboardContactUser> iterator = wantAdd.listIterator();
				while (iterator.hasNext()) {
					ZmWhiteboardContactUser contactUser = iterator.next();
					// Drop users whose id is in the view model's getDASUserIds list.
					if (!CollectionUtils.isEmpty(allDASUserIds)) {
						if (allDASUserIds.contains(contactUser.getId())) {
							iterator.remove();
							continue;
						}
					}

					// 过滤已添加项目
					if (!CollectionUtils.isEmpty(mSelectedItems)) {
						for (InviteContactItem item : mSelectedItems) {
							// A result also matches a selected item when the item's plain text
							// equals the result's email, so a typed address hides the same
							// contact.
							if ((item.getUser() != null && StringUtils2.isEqual(item.getUser().getId(), contactUser.getId()))
								|| (item.getText() != null && StringUtils2.isEqual(item.getText(), contactUser.getEmail()))
							) {
								iterator.remove();
								break;
							}
						}
					}
				}
				ZMLog.d(TAG, "onChanged: AnnoNewContactListChanged filted show size " + wantAdd.size());
				mAdapter.setList(wantAdd);
			}
		});
		liveDatas.put(ZmAnnoLiveDataType.AnnoNewOnAsyncResponseSharing, new Observer<Integer>() {
			@Override
			public void onChanged(@Nullable Integer rspCode) {
				if (rspCode == null) {
					return;
				}
				onRespondSharing(rspCode);
			}
		});


		liveDatas.put(ZmAnnoLiveDataType.AnnoNewSetProfileAvatarVisible, new Observer<Boolean>() {
			@Override
			public void onChanged(@Nullable Boolean isVisible) {
				if (isVisible == null) {
					ReportUtil.report("AnnoNewSetProfileAvatarVisible");
					return;
				}

				refreshAvatar();
			}
		});
		mLiveDataImpl.addObservers(activity, activity, mViewModel, true, liveDatas);
	}

	/**
	 * Creates the permission popup once and reuses it. Picking a role stores it for sending and
	 * updates the label. The popup is anchored under the role label, shifted 10dp left and 20dp
	 * down.
	 */
	private void onClickDropdown() {
		Context ctx = getContext();
		if (mImgDropdown == null || ctx == null) {
			return;
		}
		if (mPermissionPopView == null) {
			mPermissionPopView = new ZmWBSharePermissionPopView(ctx);
			mPermissionPopView.setOnClickListener(new ZmWBSharePermissionPopView.OnClickListener() {
				@Override
				public void onClick(int role) {
					mSelectRole = role;
					updateRole(role);
				}
			});
		}

		if (mRole != null) {
			mPermissionPopView.showAsDropDown(mRole,
				-DisplayUtil.dp2px(ctx, 10.0F),
				DisplayUtil.dp2px(ctx, 20.0F));
		}
	}

	/**
	 * Converts every selected item with the current role and sends them in one request. The
	 * full-screen loading stays visible until onRespondSharing hides it.
	 */
	private void onClickSend() {
		if (mViewModel == null) {
			return;
		}

		if (mSelectedItems.isEmpty()) {
			// 没有选项时执行
			return;
		}

		ArrayList<AnnotationProtos.CloudWBUser> users = new ArrayList<>();
		for (InviteContactItem item : mSelectedItems) {
			users.add(item.convertToCloudWBUser(mSelectRole));
		}
		mViewModel.requestShare(users);
		showLoading(true);
	}

	/**
	 * Ignores answers once the activity is finishing or destroyed. Code 0 dismisses the dialog,
	 * code 1 shows an error toast, and any other code only hides the loading view.
	 */
	private void onRespondSharing(int rspCode) {
		ZMLog.d(TAG, StringFormatUtils.format("onRespondSharing() called with: rspCode = [", rspCode, "]"));
		Activity activity = getActivity();
		if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
			return;
		}

		showLoading(false);

		if (rspCode == 0) {
			dismiss();
		} else if (rspCode == 1) {
			ToastUtil.show(R.string.zm_wb_share_error_msg_289013, Toast.LENGTH_LONG);
		}
	}

	/**
	 * Turns the chosen item into a span over its name or text padded with a space on each side,
	 * and puts it in place of the searched text.
	 */
	private void onSelectedItemInList(@Nullable InviteContactItem item) {
		if (item == null || mInput == null) {
			return;
		}

		Editable text = mInput.getText();
		if (text == null) {
			return;
		}

		String email = "";
		if (item.getUser() != null) {
			email = " " + item.getUser().getDisplayName() + " ";
		} else if (item.getText() != null) {
			email = " " + item.getText() + " ";
		}
		SpannableStringBuilder span = new SpannableStringBuilder(email);
		InviteContactSpan contactSpan = new InviteContactSpan(getContext(), item);
		span.setSpan(contactSpan, 0, email.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Needs a non-empty range here, unlike the observer's check. Afterwards both offsets move
		// to the new end of the text so the next search starts after this span.
		if (requestSearchCursorIndex[0] >= 0
			&& requestSearchCursorIndex[0] < requestSearchCursorIndex[1]
			&& requestSearchCursorIndex[1] <= text.length()
		) {
			text.replace(requestSearchCursorIndex[0], requestSearchCursorIndex[1], span);
			mInput.setText(text);
			mInput.setSelection(mInput.getText().length());
			final int afterTextLength = mInput.getText().length();
			requestSearchCursorIndex[0] = afterTextLength;
			requestSearchCursorIndex[1] = afterTextLength;
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		KeyboardUtils.hide(getActivity());
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.zm_whiteboard_share_select_contact;
	}

	/**
	 * Sets up the result list, role label, send button, and input field. The input's TextWatcher
	 * drives searching and span deletion.
	 */
	@Override
	protected void initView(@NonNull View view) {

		FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}

		RecyclerView rvList = view.findViewById(R.id.contactList);
		if (rvList != null) {
			mAdapter = new ZmWhiteboardContactAdapter(new ArrayList<>());
			ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
			if (instance != null) {
				mAdapter.setShowAvatar(instance.getAnnoUIControllerMgr().isProfileAvatarVisible());
			}
			rvList.setAdapter(mAdapter);
			rvList.setLayoutManager(new LinearLayoutManager(activity));
			mAdapter.setOnItemClickListener(new ItemClickListener() {
				@Override
				public void onItemClick(@NonNull BaseRecyclerAdapter<?, ?> adapter, @NonNull View v, int position) {
					ZmWhiteboardContactUser onItem = mAdapter.getItem(position);
					if (onItem == null) {
						return;
					}

					ZMLog.d(TAG, "OnItemClick: item  " + onItem + "position:" + position);
					// Single-text rows, such as the typed-email entry, become text-only items;
					// other rows carry the full user.
					if (onItem.isSingleText()) {
						onSelectedItemInList(new InviteContactItem(onItem.getEmail()));
					} else {
						onSelectedItemInList(new InviteContactItem(onItem));
					}

					checkEmailAndSendBtn();
					// 清空list
					mAdapter.setList(new ArrayList<>());
				}
			});
		}

		mRole = view.findViewById(R.id.tvShareRole);
		mRole.setOnClickListener(this);
		// Starts with the label for role 4, matching the initial mSelectRole.
		updateRole(4);

		mSend = view.findViewById(R.id.btn_send);
		mSend.setOnClickListener(this);
		// Disabled until checkEmailAndSendBtn finds a valid selection.
		mSend.setEnabled(false);

		mImgDropdown = view.findViewById(R.id.imgDropDown);
		mImgDropdown.setOnClickListener(this);

		mInput = view.findViewById(R.id.inputEdit);
		if (mInput != null) {
			mInput.setMaxLines(Integer.MAX_VALUE);
			mInput.setHorizontallyScrolling(false);
			mInput.setImeOptions(EditorInfo.IME_ACTION_DONE);

			mInput.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					// When characters are removed (after < count), the removed range is start +
					// after to start + count. Any span touching it is queued for full removal, so
					// no partial name is left behind.
					if (after < count) {
						// 删除字符
						final Editable editable = mInput.getText();
						if (editable != null) {
							final int spanStart = start + after;
							final int spanEnd = start + count;
							final InviteContactSpan[] spans = editable.getSpans(spanStart, spanEnd, InviteContactSpan.class);
							if (spans.length > 0) {
								Arrays.sort(spans, new Comparator<InviteContactSpan>() {
									@Override
									public int compare(InviteContactSpan span1, InviteContactSpan span2) {
										return editable.getSpanStart(span1) - editable.getSpanEnd(span2);
									}
								});
								// Only the newest deletion's removal stays pending.
								if (mRemoveItemRunnable != null) {
									mInput.removeCallbacks(mRemoveItemRunnable);
								}
								mRemoveItemRunnable = new Runnable() {
									@Override
									public void run() {
										// Skips the removal if the dialog is no longer resumed
										// when the posted runnable runs.
										if (!isResumed()) {
											return;
										}
										// Spans are removed from last to first, and then the
										// selection and send button are recomputed.
										for (int i = spans.length - 1; i >= 0; i--) {
											performRemoveSpan(spans[i]);
										}
										checkEmailAndSendBtn();
									}
								};
								// Posted rather than run inline, so the span text is deleted after
								// the current edit has finished changing the Editable.
								mInput.post(mRemoveItemRunnable);
							}
						}
					}
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					if (s == null) {
						return;
					}
					ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
					if (instance == null) {
						return;
					}

					List<Pair<Integer, Integer>> listIndex = getNoSpanIndex(s);
					if (!listIndex.isEmpty()) {
						// Only the last gap, where new text follows the tokens, is searched, and
						// only when it is more than 2 characters long before trimming. The range is
						// stored so that the async response can be matched back to this text.
						Pair<Integer, Integer> pair = ListUtils.getOrNull(listIndex, listIndex.size() - 1);
						if (pair != null
							&& pair.first >= 0
							&& pair.first <= pair.second
							&& pair.second <= s.length()) {
							if (pair.second - pair.first > 2) {
								String key = s.subSequence(pair.first, pair.second).toString().trim();
								requestSearchCursorIndex[0] = pair.first;
								requestSearchCursorIndex[1] = pair.second;

								instance.getAnnoUIControllerMgr().asyncQueryUsers(key);
								showListLoading(true);
							}
						}
					} else {
						final int len = s.length();
						requestSearchCursorIndex[0] = len;
						requestSearchCursorIndex[1] = len;
						instance.getAnnoUIControllerMgr().asyncQueryUsers("");
					}

					// Each edit clears the shown results; the list refills only when a matching
					// answer arrives.
					if (mAdapter != null) {
						mAdapter.setList(new ArrayList<>());
					}
				}

			});
		}

		View btnBack = view.findViewById(R.id.btnBack);
		if (btnBack != null) {
			btnBack.setOnClickListener(this);
		}
		mLayoutLoading = view.findViewById(R.id.flLoading);
		mLayoutListLoading = view.findViewById(R.id.flListLoading);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnBack) {
			dismiss();
		} else if (id == R.id.tvShareRole) {
			onClickDropdown();
		} else if (id == R.id.btn_send) {
			onClickSend();
		}
	}

	/**
	 * Cancels a pending span removal so it cannot run on a dialog being destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mRemoveItemRunnable != null && mInput != null) {
			mInput.removeCallbacks(mRemoveItemRunnable);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mLiveDataImpl.unInitLiveDatas();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mInput != null) {
			mInput.requestFocus();
		}
	}

	/**
	 * Negative or inverted positions mean the span is no longer attached to this text, so nothing
	 * is deleted. Otherwise its characters are deleted and the span is detached.
	 */
	private void performRemoveSpan(@Nullable InviteContactSpan span) {
		if (mInput == null) {
			return;
		}

		Editable editable = mInput.getText();
		if (editable == null) {
			return;
		}

		int start = editable.getSpanStart(span);
		int end = editable.getSpanEnd(span);
		if (start < 0
			|| end < 0
			|| start > end) {
			return;
		}

		editable.delete(start, end);
		editable.removeSpan(span);
	}

	/**
	 * Reads visibility again from the annotation instance instead of using the observed value, and
	 * falls back to hidden when there is no instance. It then rebinds every row.
	 */
	private void refreshAvatar() {
		if (mAdapter == null) {
			return;
		}
		ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
		boolean showAvatar = false;
		if (instance != null) {
			showAvatar = instance.getAnnoUIControllerMgr().isProfileAvatarVisible();
		}
		mAdapter.setShowAvatar(showAvatar);
		mAdapter.notifyDataSetChanged();
	}

	@Nullable
	public static ZmWhiteboardSelecteContactsDialog show(@Nullable FragmentManager fragmentManager) {
		final String tag = TAG_NAME;
		if (FragmentUtils.shouldShow(fragmentManager, tag, null)) {
			Bundle args = new Bundle();
			ZmWhiteboardSelecteContactsDialog dialog = new ZmWhiteboardSelecteContactsDialog();
			dialog.setArguments(args);
			dialog.showNow(fragmentManager, tag);
			return dialog;
		}
		return null;
	}

	/**
	 * Small loading view over the result list; a query answer hides it.
	 */
	private void showListLoading(boolean isLoading) {
		if (mLayoutListLoading != null) {
			mLayoutListLoading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
		}

	}

	/**
	 * Loading view for the share request, shown on send and hidden in onRespondSharing.
	 */
	private void showLoading(boolean isLoading) {
		if (mLayoutLoading != null) {
			mLayoutLoading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Observers are registered after the base class has created the view.
		initViewModel();
	}

	private void updateRole(int role) {
		if (mRole != null) {
			mRole.setText(ZmWhiteboardShareHelper.getUserRoleString(mRole.getContext(), role));
		}
	}
}
