package com.zalriren.snaphomework;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.zalriren.snaphomework.accountrecovery.AccountRecovery;
import com.zalriren.snaphomework.adapters.SnapActivityAdapter;
import com.zalriren.snaphomework.admissionno.AdmissionNoConfirmationDialogFragment;
import com.zalriren.snaphomework.approval.model.ApproveRejectModel;
import com.zalriren.snaphomework.challenge.ChallengesActivity;
import com.zalriren.snaphomework.clapnew.MyClapProfileActivity;
import com.zalriren.snaphomework.cordinator_principal.CreateNotice;
import com.zalriren.snaphomework.create_activtiy.CreateActivity;
import com.zalriren.snaphomework.database.SnapDatabaseHelper;
import com.zalriren.snaphomework.fab_menu.FloatingActionButton;
import com.zalriren.snaphomework.fab_menu.FloatingActionMenu;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.models.StudentGradeMap;
import com.zalriren.snaphomework.models.TeacherUnsentInfo;
import com.zalriren.snaphomework.models.TransactionStatusModel;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.NetworkRequest;
import com.zalriren.snaphomework.order.NewOrderActivity;
import com.zalriren.snaphomework.setting.SettingsActivity;
import com.zalriren.snaphomework.snapnotes.WLPlaylistDetails;
import com.zalriren.snaphomework.snappay.CreateSnappayWithSign;
import com.zalriren.snaphomework.snapsign.CreateSnapSignActivity;
import com.zalriren.snaphomework.timetable.TimeTableListActivity;
import com.zalriren.snaphomework.transactionhistory.TransactionHistory;
import com.zalriren.snaphomework.uploading.TimeTablePosting;
import com.zalriren.snaphomework.user_activity.ActivityDetailsScreen;
import com.zalriren.snaphomework.user_activity.SocialCampaignDetailScreen;
import com.zalriren.snaphomework.utils.SnapLog;
import com.zalriren.snaphomework.utils.StudentParentMapping;
import com.zalriren.snaphomework.workshop.WorkShopDetailScreen;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeScreen extends BaseActivity implements View.OnClickListener, FloatingActionMenu.OnMenuToggleListener,
		SwipeRefreshLayout.OnRefreshListener {

	ImageView rightIcon;
	public ArrayList<ActivityLog> data = new ArrayList<>();
	SnapActivityAdapter mActivityAdapter;
	int tag_id = 0;
	private boolean isbookmark = false;
	private boolean isfilter = false;
	private CardView cvJoinSchool;
	private ConstraintLayout pendingLay;
	private NetworkRequest classRoomRequest, notesRequest;
	private InstallStateUpdatedListener updatedListener;
	private AppUpdateManager appUpdateManager;
	private FrameLayout floatingButtons;
	private boolean isDownloading = false;
	private RecyclerView recyclerView;
	private boolean isApprovalStripVisible;
	private FloatingActionButton notes;

	FrameLayout flClap, flSnapPay;
	FloatingActionMenu createNotice;

	private void checkAppUpdate() {
		// The check runs once per calendar day. The stored date is only set to today once an
		// update reports DOWNLOADED. The null guard registers the listener only once per activity
		// instance.
		if (!userInfo.getAppUpdateDate().equals(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(System.currentTimeMillis())))
			if (null == appUpdateManager) {
				appUpdateManager = AppUpdateManagerFactory.create(this);
				updatedListener = new InstallStateUpdatedListener() {
					@Override
					public void onStateUpdate(InstallState state) {
						// DOWNLOADED stores today's date so later launches today skip the check.
						// It then falls through to show the installing message.
						if (state.installStatus() == InstallStatus.DOWNLOADED) {
							userInfo.setAppUpdateDate(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(System.currentTimeMillis()));
							appUpdateManager.completeUpdate();
						} else if (state.installStatus() == InstallStatus.PENDING) {
							updateSnackBar(R.string.downloading_is_pending);
							return;
						} else if (state.installStatus() == InstallStatus.DOWNLOADING) {
							// The second argument is true only on the first downloading report,
							// because the flag is set right after.
							updateSnackBar(R.string.application_is_downloading, !isDownloading);
							isDownloading = true;
							return;
						} else if (state.installStatus() != InstallStatus.INSTALLING) {
							return;
						} else {
							appUpdateManager.unregisterListener(updatedListener);
						}
						updateSnackBar(R.string.application_update_is_installing);
					}
				};
				appUpdateManager.registerListener(updatedListener);
				appUpdateManager.getAppUpdateInfo().addOnSuccessListener(result -> {
					try {
						if (result.installStatus() == InstallStatus.DOWNLOADED) {
							userInfo.setAppUpdateDate(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(System.currentTimeMillis()));
							appUpdateManager.completeUpdate();
							updateSnackBar(R.string.application_update_is_installing);
						} else if (result.installStatus() == InstallStatus.DOWNLOADING) {
							updateSnackBar(R.string.application_is_downloading, !isDownloading);
							isDownloading = true;
						} else if (result.installStatus() == InstallStatus.INSTALLING) {
							updateSnackBar(R.string.application_update_is_installing);
							appUpdateManager.unregisterListener(updatedListener);
						} else {
							//if update is available
							if (result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
								// Starts a flexible update only when nothing is already
								// downloaded, downloading or installing. The result comes back to
								// this activity under request code 9992.
								appUpdateManager.startUpdateFlowForResult(
										result,
										AppUpdateType.FLEXIBLE,
										this,
										9992);
							}
						}
					} catch (Exception e) {
						// Failures in the update check are only logged and never reach the user.
						e.printStackTrace();
					}
				});
			}
	}

	final void applySuccesAnim(SnapActivityAdapter.MyViewHolder holder, TeacherUnsentInfo unsentInfos) {

		// This is the first half of a flip: the check icon turns edge-on (0 to 90 degrees) over
		// 800 ms. Then readLay turns from 270 to 360, so the whole flip takes 1600 ms.
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(holder.checkIcon, "rotationY", 0f, 90f);
		objectAnimator.setDuration(800);
		objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		objectAnimator.start();
		objectAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				holder.checkIcon.clearAnimation();
				holder.checkIcon.setVisibility(View.GONE);
				holder.progress.setProgressDrawable(ContextCompat.getDrawable(mActivity, R.drawable.circle_progress_foreground));
				holder.progress.setVisibility(View.VISIBLE);
				holder.progress.setProgress(0);

				ObjectAnimator animator1 = ObjectAnimator.ofFloat(holder.readLay, "rotationY", 270f, 360f);
				animator1.setDuration(800);
				animator1.setInterpolator(new AccelerateDecelerateInterpolator());
				animator1.start();
				animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					boolean isCalled = true;

					@Override
					public void onAnimationUpdate(ValueAnimator valueAnimator) {
						// At the halfway point of the second half (400 of 800 ms), change
						// animations are turned back on, once only. The cast needs the list's item
						// animator to be a SimpleItemAnimator.
						if (isCalled && valueAnimator.getCurrentPlayTime() >= 400) {
							isCalled = false;
							((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
						}
					}
				});
				holder.readcount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				holder.readcount.setVisibility(View.VISIBLE);
				// Activity type 14 shows "pending" and hides the percentage. Every other type, or
				// a null unsentInfos, shows "posted".
				if (null != unsentInfos && unsentInfos.activityType == 14) {
					holder.readcount.setText(R.string.pending);
					holder.percentage.setTypeface(CustomTypeFace.SourceSansPro_Bold);
					holder.percentage.setVisibility(View.GONE);
				} else {
					holder.readcount.setText(R.string.posted);
					holder.percentage.setTypeface(CustomTypeFace.SourceSansPro_Bold);
				}
			}

			@Override
			public void onAnimationCancel(Animator animator) {

			}

			@Override
			public void onAnimationRepeat(Animator animator) {

			}
		});
	}

	private void askAdmissionNoPopup() {
		if (!userInfo.IsAskForAdmissionNoConfirmation())
			return;
		else {

			StudentGradeMap studentGradeMap = StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition());
			DialogFragment dFragment = AdmissionNoConfirmationDialogFragment.newInstance(studentGradeMap.admission_no, "", studentGradeMap.name, false);
			// Show DialogFragment
			dFragment.show(getSupportFragmentManager(), "fragment_admission_no");
		}
	}

	private void bouncePending() {
		// The stored count rises before each run, so a count starting at 0 allows four bounces in
		// total.
		if (userInfo.bounceAnimCount() > 3) return;
		userInfo.bounceAnimCount(userInfo.bounceAnimCount() + 1);
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(cvJoinSchool, "translationY", 0, 25, 0);
		// Five repeats in reverse mode give six 500 ms passes, about 3 seconds per bounce.
		objectAnimator.setRepeatCount(5);
		objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
		objectAnimator.setInterpolator(new BounceInterpolator());
		objectAnimator.setDuration(500);
		objectAnimator.start();
	}

	private void callActivitiesBaseOnIntentData() {
		Intent intent = getIntent();
		// The first matching extra wins, so the order of these checks decides which screen opens.
		if (intent.hasExtra("sharing")) {
			callCreateActivity(intent);
		} else if (intent.hasExtra("clapChallenge")) {
			Intent intent1 = new Intent(mActivity, ChallengesActivity.class)
					.putExtra("user_id", userInfo.getUserID());
			startActivity(intent1);
		} else if (intent.hasExtra(TransactionHistory.class.getName())) {
			// The extra is removed so that reading the same launch intent again does not reopen
			// the screen.
			intent.removeExtra(TransactionHistory.class.getName());
			Intent intent1 = new Intent(mActivity, TransactionHistory.class);
			startActivity(intent1);
		} else if (intent.hasExtra("activity_log")) {
			ActivityLog activityLog = intent.getParcelableExtra("activity_log");
			intent.removeExtra("activity_log");
			Class<?> cls = ActivityDetailsScreen.class;
			// Types 17, 18 and 19 have their own detail screens. Every other type opens
			// ActivityDetailsScreen.
			if (activityLog.activity_type == 17)
				cls = WLPlaylistDetails.class;
			else if (activityLog.activity_type == 18)
				cls = WorkShopDetailScreen.class;
			else if (activityLog.activity_type == 19)
				cls = SocialCampaignDetailScreen.class;
			ApiRequest.updateViewCount(this, activityLog);
			intent = new Intent(mActivity, cls);
			intent.putExtra("activity_log", activityLog);
			intent.putExtra("position", 0);
			intent.putExtra("collapse_item_position", 0);
			startActivityForResult(intent, 2);
		} else if (intent.hasExtra("profile_id")) {
			MyClapProfileActivity.clapProfileActivity(HomeScreen.this, null, intent.getIntExtra("profile_id", 0),
					userInfo.getRoleID() == 2 || userInfo.getRoleID() == 9, false);
			// Returns before the shared slide transition below.
			return;
		} else if (intent.hasExtra("timetable")) {
			intent = new Intent(mActivity, TimeTableListActivity.class).putExtra("student_id", getIntent().getIntExtra("student_id", 0))
					.putExtra("today_position", getIntent().getIntExtra("today_position", 0));
			startActivity(intent);
		} else {
			return;
		}
		overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	private void callAssignTimeTableService() {
		// Posting runs only for roles 3, 4 and 5, and only when length() of the stored timetable
		// is above 5.
		if ((userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5 ||
				userInfo.getRoleID() == 3) &&
				(userInfo.getTimeTableArray()).length() > 5)
			TimeTablePosting.enqueueWork(HomeScreen.this, new Intent(HomeScreen.this, TimeTablePosting.class));
	}

	private void callCreateActivity(Intent intent) {
		int type = (intent).getIntExtra("Type", 0);
		// A missing Type reads as 0 and opens nothing.
		if (type == 0) {
			return;
		}
		Intent intent1;
		// Type 1, 11 and 8 have their own screens. Any other non-zero type opens CreateNotice.
		if (type == 1)
			intent1 = new Intent(mActivity, CreateActivity.class);
		else if (type == 11)
			intent1 = new Intent(mActivity, CreateSnappayWithSign.class);
		else if (type == 8) {
			intent1 = new Intent(mActivity, CreateSnapSignActivity.class);
		} else
			intent1 = new Intent(mActivity, CreateNotice.class);

		// Every extra of the incoming intent is copied to the create screen.
		intent1.putExtras(intent);
		startActivityForResult(intent1, 102);
		overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}


	private void cancelRequests() {
		if (null != classRoomRequest)
			classRoomRequest.cancelRequest();

		if (null != notesRequest)
			notesRequest.cancelRequest();
	}

	private void changeAccountResetUI() {
		rightIcon.setVisibility(View.GONE);
		flClap.setVisibility(View.GONE);
		createNotice.setVisibility(View.GONE);
		floatingButtons.setVisibility(View.GONE);
		pendingLay.setVisibility(View.GONE);
		flSnapPay.setVisibility(View.GONE);
	}

	private void changeStatusInList(ArrayList<ApproveRejectModel> approveModelList) {
		// An explicit iterator is used so rejected items can be removed during the loop without a
		// ConcurrentModificationException.
		Iterator<ActivityLog> iterator = data.iterator();
		while (iterator.hasNext()) {
			ActivityLog activityLog = iterator.next();
			// Only types 11 and 15 are matched. An approved id gets voidstatus 1, and a rejected
			// id drops out of the list.
			if (activityLog.activity_type == 11 || activityLog.activity_type == 15) {
				for (ApproveRejectModel approveRejectModel : approveModelList) {
					if (approveRejectModel.id == activityLog.id) {
						if (approveRejectModel.isAprroved) {
							activityLog.voidstatus = 1;
						} else {
							iterator.remove();
						}
					}
				}
			}
		}
		mActivityAdapter.notifyDataSetChanged();
	}

	private void checkAccountRecovery() {
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH);
			// A stored value shorter than 5 characters counts as unset. It is set to now, so the
			// first run sees a gap of 0 days.
			if (userInfo.getLastUpdated().length() < 5) {
				userInfo.setLastUpdated(new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH).format(System.currentTimeMillis()));
			}
			Date lastDate = simpleDateFormat.parse(userInfo.getLastUpdated());
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis());
			// The absolute value makes a clock moved backwards count as elapsed time too.
			long diff = Math.abs(c.getTimeInMillis() - lastDate.getTime());
			// toDays truncates, so 6 days 23 hours gives 6 and does not trigger recovery.
			long diffDays = TimeUnit.MILLISECONDS.toDays(diff);
			// Recovery opens only after 7 or more days, and only for an updated profile.
			if (diffDays >= 7 && userInfo.isProfileUpdated()) {
				Intent iigate = new Intent(mActivity, AccountRecovery.class);
				startActivityForResult(iigate, 177);
				overridePendingTransition(R.anim.left_in, R.anim.left_out);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	private void checkApprovalStripBoolean() {
		if (isApprovalStripVisible) {
			if (userInfo.getRoleID() == 9 || userInfo.getRoleID() == 2) {
				// For roles 9 and 2, the strip stays visible only with no tag selected and a
				// bookmark or filter active. Other roles keep its current state.
				if (tag_id == 0 && (isbookmark || isfilter)) {
					SnapLog.print("========");
				} else {
					isApprovalStripVisible = false;
				}
			}
		}
	}

	private void checkForLastPayment() {
		SnapDatabaseHelper snapDatabaseHelper = SnapDatabaseHelper.getInstance(this);
		ArrayList<TransactionStatusModel> statusModelArrayList = snapDatabaseHelper.getAllTransactionStatus(userInfo.getUserID());
		ArrayList<TransactionStatusModel> list = new ArrayList<>();
		for (TransactionStatusModel transactionStatusModel : statusModelArrayList) {
			// order_id must contain an underscore. The text after the first one becomes
			// activity_id, and an id without one throws ArrayIndexOutOfBoundsException.
			transactionStatusModel.activity_id = transactionStatusModel.order_id.split("_")[1];
			// 7 * 24 * 60 * 60 * 1000 is 604,800,000 ms, one week, which fits in an int. A created
			// value of 0 never expires. Expired rows are deleted from the database, and the rest
			// are queried.
			if (transactionStatusModel.created != 0 && (transactionStatusModel.created + 7 * 24 * 60 * 60 * 1000) < System.currentTimeMillis()) {
				snapDatabaseHelper.deleteUserTransactionStatus(transactionStatusModel.table_id);
			} else {
				list.add(transactionStatusModel);
			}
		}
		if (list.size() > 0)
			getAllLastTransactionStatus(list);
	}

	private void checkNotificationBlockedOrNot() {
		NotificationManagerCompat manager = NotificationManagerCompat.from(mActivity);

		boolean areNotificationsEnabled = manager.areNotificationsEnabled();

		if (!areNotificationsEnabled) {
			showNotificationPermissionDialog();
		}
	}

	private void checkRole(final ActivityLog activityLog) {
		if (userInfo.getRoleID() == 4) {
			startActivity(new Intent(mActivity, NewOrderActivity.class).putExtra("ActivityLog", activityLog));
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
		} else {
			new AlertDialog.Builder(mActivity, R.style.MyAlertDialogStyle)
					.setTitle(R.string.convert_to_parent_snappay_alert_title)
					.setMessage(R.string.convert_to_parent_snappay_alert_msg)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startActivity(new Intent(mActivity, SettingsActivity.class));
							overridePendingTransition(R.anim.left_in, R.anim.left_out);
						}
					})
					.setNegativeButton(R.string.cancel_btn, null)
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {

						}
					})
					.create().show();
		}
	}

	private void checkServerError(int status) {
	}

	private void checkforCreateNotesButtonVisiblity() {
		notes.setVisibility(View.GONE);
		if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) {
			// The create button is hidden when hasActiveNotes is 0 or 2, and shown for any other
			// value.
			createNotice.setVisibility(checkforNotesEnableOrDisableInAllChild() ? View.GONE : View.VISIBLE);
		}

	}

	final boolean checkforNotesEnableOrDisableInAllChild() {
		return userInfo.hasActiveNotes() == 2 || userInfo.hasActiveNotes() == 0;
	}

	private void checkforRatingWorkShop(String response) {
		try {
			JSONArray jsonArray = new JSONArray(response);
			// The loop stops at the first workshop whose due date has ended. Breaking right after
			// the array is changed keeps the loop from reading shifted indexes. Parse errors are
			// only logged.
			for (int item = 0; item < jsonArray.length(); item++) {
				JSONObject jsonObject = jsonArray.getJSONObject(item);
				String dueDates = jsonObject.getString("due_date");
				if (getWorkshopEndOrNot(dueDates)) {
					setJsonWithRemoveIndex(item, jsonArray, jsonObject);
					break;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
