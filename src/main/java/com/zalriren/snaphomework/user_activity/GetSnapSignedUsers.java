/*
 * Shows who has and has not signed one SnapSign request, and lets the user remind or ignore a
 * parent who has not signed. The log id, title, totals and due date come from the launching
 * Intent. onCreate builds the views, then fills the shared signedParents list either from lists
 * passed in the Intent or from a server fetch. SignedUsersAdapter draws each entry from that list,
 * and its row handlers call sendSignAction. An ignore that succeeds triggers a fresh fetch, which
 * clears and rebuilds the list. The SnapLoader must exist before any request runs, because every
 * request starts it and its finishDialog callback stops it.
 */
package com.zalriren.snaphomework.user_activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapLoader;
import com.zalriren.snaphomework.dialog.MessageDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.networkoperations.NetWorkCall;
import com.zalriren.snaphomework.networkoperations.NetworkRequest;
import com.zalriren.snaphomework.networkoperations.NetworkUtils;
import com.zalriren.snaphomework.models.SignImages;
import com.zalriren.snaphomework.snapsign.SignDocumentViewer;
import com.zalriren.snaphomework.utils.AnalyticsTracker;
import com.zalriren.snaphomework.utils.TimeUtils;
import com.zalriren.snaphomework.utils.SignedParentInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSnapSignedUsers extends BaseActivity implements OnClickListener {

	private Toolbar toolbar;

	/**
	 * Keys shared with launching screens and with SignDocumentViewer; the values must match what
	 * callers put into the Intent.
	 */
	public static String titleExtra = "title", logIdExtra = "log_id", totalSignedExtra = "totalSigned", totalUnsignedExtra = "totalUnsigned", dueDateExtra = "duedate", signedImagesExtra = "SIGNED_IMAGES";
	private SnapLoader loader;
	boolean loadPending = true;

	/**
	 * One list holds every row, unsigned entries first and then signed ones, in server order; the
	 * adapter reads it by position.
	 */
	private ArrayList<SignedParentInfo> signedParents = new ArrayList<SignedParentInfo>();
	private SignedUsersAdapter listAdapter;

	/**
	 * Sends either an ignore or a remind for one parent, using the same form fields and choosing
	 * only the endpoint. The tapped view is made unclickable first so a second tap cannot send a
	 * duplicate. It relies on loader having been created by fetchSignedUsers or onCreate. The
	 * response goes to showResponseMessage, which refreshes the list only when ignore is true.
	 */
	private void sendSignAction(View view, final boolean ignore, final SignedParentInfo parentInfo) {
		String url;
		FormBody.Builder builder = new FormBody.Builder();
		view.setClickable(false);
		loader.start();
		if (ignore) {
			url = "activity/signed_ignore";
		} else {
			url = "activity/signed_remind_notification";
		}
		// The tracked event label is the log id and the current user's id joined by a comma.
		AnalyticsTracker.trackEvent(getIntent().getExtras().getInt(logIdExtra) + "," + userInfo.getUserID());
		// The log id is read with getInt, so callers must put it into the Intent as an int; a
		// missing key yields 0.
		builder.add("data[log_id]", "" + getIntent().getExtras().getInt(logIdExtra));
		// The target parent's id is sent as user_id here, unlike fetchSignedUsers, which sends the
		// logged-in user's id.
		builder.add("data[user_id]", "" + parentInfo.id);
		NetworkRequest.addCommonParams(mActivity, builder, userInfo);
		FormBody body = builder.build();
		new NetworkRequest(GetSnapSignedUsers.this, new NetWorkCall() {

			@Override
			public void onSucess(String response) {
				showResponseMessage(response, ignore);
			}

			@Override
			public void onFailure() {
				new MessageDialog(mActivity).show(R.string.error, false, false);
			}

			@Override
			public void finishDialog() {
				// Runs after either outcome, so the loader is stopped whether the call succeeded
				// or failed.
				loader.stop();
			}
		}).sendRequest(url, body, false, NetworkRequest.ServerUrl.APP4);

	}

	/**
	 * Appends parsed parents to signedParents without clearing it, so callers must clear it first,
	 * as fetchSignedUsers does. Only error_code 200 changes the list; any other code leaves it
	 * untouched and shows nothing. On a JSON error the response is parsed again to show its
	 * "message". If that parse also fails, the JSONException leaves this method.
	 */
	private void parseSignedUsers(String response) throws JSONException {
		try {
			JSONObject json = new JSONObject(response);
			int errorCode = json.getInt("error_code");
			if (errorCode == 200) {
				JSONObject resultJson = json.getJSONObject("result");
				JSONArray results = resultJson.getJSONArray("UnSignedParents");
				if (results.length() > 0) {
					for (int i = 0; i < results.length(); i++) {
						// Unsigned entries keep only id, name, student name and avatar; is_signed
						// and signedImages stay at whatever SignedParentInfo starts with.
						JSONObject parent = results.getJSONObject(i).getJSONObject("Parent");
						SignedParentInfo signedParent = new SignedParentInfo();
						signedParent.id = parent.optInt("id");
						signedParent.name = parent.optString("name");
						signedParent.student_name = parent.optString("student_name");
						signedParent.avatar = parent.optString("avatar");
						signedParents.add(signedParent);
					}
				}

				results = resultJson.getJSONArray("SignedParents");
				if (results.length() > 0) {
					for (int i = 0; i < results.length(); i++) {
						JSONObject parent = results.getJSONObject(i).getJSONObject("Parent");
						SignedParentInfo signedParent = new SignedParentInfo();
						signedParent.id = parent.optInt("id");
						signedParent.is_signed = parent.optInt("is_signed");
						signedParent.name = parent.optString("name");
						signedParent.student_name = parent.optString("student_name");
						signedParent.signed_date = parent.optString("signed_date");
						signedParent.avatar = parent.optString("avatar");
						// signedImages is set only when the key is present, so a signed parent
						// without it keeps the default from SignedParentInfo.
						if(parent.has("signedImages")){
							ArrayList<SignImages> images=new ArrayList<SignImages>();
							JSONArray imageArray=parent.getJSONArray("signedImages");
							for(int index=0;index<imageArray.length();index++){
								JSONObject imageObject=imageArray.getJSONObject(index);
								SignImages image=new SignImages();
								image.id=imageObject.getInt("id");
								image.image_path=imageObject.optString("image_path");
								// Each signed document lists the pages to show. With a Media array
								// of two items, doc_images gets those two paths. Without Media,
								// the document's own image_path becomes its single page.
								if(imageObject.has("Media")){
									JSONArray mediaArray=imageObject.getJSONArray("Media");
									for(int j=0;j<mediaArray.length();j++){
										image.doc_images.add(mediaArray.getJSONObject(j).getString("image_path"));
									}
								}else{
									image.doc_images.add(image.image_path);
								}
								images.add(image);
							}
							signedParent.signedImages=images;
						}
						signedParents.add(signedParent);
					}
				}
				// Called once, after both arrays are read, so the ListView redraws a single time
				// per response.
				listAdapter.notifyDataSetChanged();
			}
		} catch (JSONException jsonException) {
			JSONObject json = new JSONObject(response);
			jsonException.printStackTrace();
			new MessageDialog(mActivity).show(json.getString("message"), false, false);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * refresh is the ignore flag from sendSignAction, so only a successful ignore reloads the list
	 * and its new status; a successful remind just shows the server message.
	 */
	private void showResponseMessage(String response, boolean refresh) {
		try {
			JSONObject json = new JSONObject(response);
			int errorCode = json.getInt("error_code");
			if (errorCode == 200) {
				// The boolean passed to MessageDialog is true only for a success code.
				new MessageDialog(mActivity).show(json.getString("message"), true, false);
				if (refresh) {
					fetchSignedUsers();
				}
			} else {
				new MessageDialog(mActivity).show(json.getString("message"), false, false);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			new MessageDialog(mActivity).show(R.string.error, false, false);
		}
	}

	/**
	 * Must run before any fetch, because it creates listAdapter, and fetchSignedUsers and
	 * parseSignedUsers call notifyDataSetChanged on it.
	 */
	private void setupViews() {
		toolbar = findViewById(R.id.toolbar);
		ImageView back = toolbar.findViewById(R.id.leftIcon);
		TextView header = toolbar.findViewById(R.id.headertext);
		header.setText(getIntent().getStringExtra(titleExtra));
		header.setTypeface(CustomTypeFace.SourceSansPro_Regular);
		header.setTextSize(size.getFontSize());
		// Equal left and right padding keeps the title centred between the toolbar's side icons.
		header.setPadding(size.getSize(190), size.getNormalPadding(), size.getSize(190), size.getNormalPadding());
		header.setTextColor(Color.WHITE);
		toolbar.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.teacherheader));
		setSupportActionBar(toolbar);

		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		LinearLayout signedLay = findViewById(R.id.readsLay);
		signedLay.getLayoutParams().width = size.getSize(180);
		signedLay.getLayoutParams().height = size.getSize(180);
		TextView totalSigned = findViewById(R.id.totalSigned);
		TextView totalUnsigned = findViewById(R.id.totalUnsigned);
		TextView duedate = findViewById(R.id.duedate);
		totalSigned.setTypeface(CustomTypeFace.SourceSansPro_Regular);
		totalUnsigned.setTypeface(CustomTypeFace.SourceSansPro_Regular);
		duedate.setTypeface(CustomTypeFace.SourceSansPro_Regular);
		totalSigned.setTextSize(size.getLoginMediumTextSize() + 1);
		totalUnsigned.setTextSize(size.getLoginMediumTextSize() + 1);
		duedate.setTextSize(size.getFontSize(30f));
		duedate.setPadding(size.getSize(20), 0, size.getNormalPadding(), 0);
		// The header totals come from the Intent as passed and are not recounted from the fetched
		// list.
		totalSigned.setText(String.valueOf(getIntent().getIntExtra(totalSignedExtra, 0)));
		totalUnsigned.setText(String.valueOf(getIntent().getIntExtra(totalUnsignedExtra, 0)));
		// The raw due date string is formatted by TimeUtils.getSignDueDate and then bolded inside
		// HTML that Html.fromHtml turns into styled text.
		duedate.setText(Html.fromHtml("<font color='#333333'>Due Date: <b>" + TimeUtils.getSignDueDate(getIntent().getStringExtra(dueDateExtra)) + "</b></font>"), BufferType.SPANNABLE);
		listAdapter = new SignedUsersAdapter();
		ListView listView = findViewById(R.id.listView1);
		listView.setAdapter(listAdapter);
	}

	/**
	 * Clears the list and redraws it empty before the request, so old rows vanish while loading
	 * and the reply is appended to an empty list. A new SnapLoader is created on every call,
	 * replacing the old one.
	 */
	private void fetchSignedUsers() {
		FormBody.Builder builder = new FormBody.Builder();
		signedParents.clear();
		listAdapter.notifyDataSetChanged();
		loader = new SnapLoader((FrameLayout) toolbar.findViewById(R.id.loader));
		loader.start();
		builder.add("data[log_id]", "" + getIntent().getExtras().getInt(logIdExtra));
		builder.add("data[user_id]", "" + userInfo.getUserID());
		NetworkRequest.addCommonParams(mActivity, builder, userInfo);
		FormBody body = builder.build();
		new NetworkRequest(GetSnapSignedUsers.this, new NetWorkCall() {

			@Override
			public void onSucess(String response) {
				try {
					// JSON errors that parseSignedUsers rethrows are only logged here; the list
					// stays empty.
					parseSignedUsers(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure() {
				new MessageDialog(mActivity).show(R.string.error, false, false);
			}

			@Override
			public void finishDialog() {
				loader.stop();
			}
		}).sendRequest("activity/get_snap_signed_users", body, false, NetworkRequest.ServerUrl.APP4);
	}

	/**
	 * Builds every row from signedParents on demand and holds the swipe animation for the unsigned
	 * rows' action panel.
	 */
	private class SignedUsersAdapter extends BaseAdapter {
		LayoutInflater inflater = getLayoutInflater();

		public SignedUsersAdapter() {
		}

		/**
		 * With reverse true, the hidden action panel slides in from the right and becomes visible
		 * only when the animation ends. With reverse false, the panel slides one screen width to
		 * the right, then is set GONE and the swipe hint is shown again. Setting visibility at
		 * animation end keeps the swipe handlers' visibility checks in step with what the user
		 * sees.
		 */
		private void animateRowSlide(final boolean reverse, final View row) {
			Animation anim;

			final View view = row.findViewById(R.id.slideview);

			if (reverse) {
				view.setVisibility(View.INVISIBLE);
				anim = AnimationUtils.loadAnimation(mActivity, R.anim.slide_in_right);
			} else {
				// Moving by the full display width carries the panel off screen however wide the
				// row is.
				anim = new TranslateAnimation(0, getResources().getDisplayMetrics().widthPixels, 0, 0);
			}

			anim.setDuration(300);
			anim.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (reverse) {
						view.setVisibility(View.VISIBLE);
					} else {
						view.setVisibility(View.GONE);
						row.findViewById(R.id.slideIndicate).setVisibility(View.VISIBLE);
					}
				}
			});

			view.startAnimation(anim);
		}

		@Override
		public int getCount() {
			return signedParents.size();
		}

		@Override
		public Object getItem(int position) {
			return signedParents.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, since entries carry no stable id for the list.
			return position;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(final int position, View convertView, ViewGroup container) {
			View row = inflater.inflate(R.layout.snapsigned_users_row, container, false);

			class RowViewHolder {
				LinearLayout ignoreLayout;
				LinearLayout remindLayout;
				LinearLayout rowLayout;
				FrameLayout picFrame;
				TextView titleView;
				TextView bodyView;
				TextView ignoreView;
				TextView remindView;
				ImageView statusImage;
				ImageView nextArrow;

			}

			final RowViewHolder holder = new RowViewHolder();
			holder.rowLayout = row.findViewById(R.id.rowLay);
			holder.ignoreLayout = row.findViewById(R.id.ignoreLay);
			holder.remindLayout = row.findViewById(R.id.remindLay);
			holder.ignoreLayout.setMinimumWidth(size.getSize(220));
			holder.remindLayout.setMinimumWidth(size.getSize(220));
			holder.picFrame = row.findViewById(R.id.picFrame);
			holder.picFrame.getLayoutParams().width = size.getSize(111);
			holder.picFrame.getLayoutParams().height = size.getSize(111);
			holder.nextArrow = row.findViewById(R.id.nextIcon);
			holder.statusImage = row.findViewById(R.id.imageIcon);
			holder.titleView = row.findViewById(R.id.title);
			holder.bodyView = row.findViewById(R.id.body);
			holder.ignoreView = row.findViewById(R.id.ignore);
			holder.remindView = row.findViewById(R.id.remind);

			holder.titleView.setTypeface(CustomTypeFace.SourceSansPro_Regular);
			holder.bodyView.setTypeface(CustomTypeFace.SourceSansPro_Regular);
			holder.ignoreView.setTypeface(CustomTypeFace.SourceSansPro_Regular);
			holder.remindView.setTypeface(CustomTypeFace.SourceSansPro_Regular);
			holder.titleView.setTextSize(size.getLoginSmallTextSize());
			holder.bodyView.setTextSize(size.getLoginMediumTextSize() + 1);
			holder.ignoreView.setTextSize(size.getLoginSmallTextSize());
			holder.remindView.setTextSize(size.getLoginSmallTextSize());
			holder.rowLayout.setPadding(size.getNormalPadding(), size.getSmallPadding(), size.getNormalPadding(), size.getSmallPadding());
			holder.titleView.setPadding(size.getSmallPadding(), 0, 0, 0);
			holder.bodyView.setPadding(size.getSmallPadding(), 0, 0, 0);
			holder.nextArrow.setPadding(0, 0, size.getMediumPadding(), 0);

			final View view = row.findViewById(R.id.slideview);
			// The action panel starts hidden on each row and is shown only by a right swipe.
			view.setVisibility(View.GONE);

			final SignedParentInfo parent = signedParents.get(position);
			holder.titleView.setText(parent.name);
			row.findViewById(R.id.slideIndicate).setVisibility(View.GONE);
			// is_signed 1 is a signed row that can be tapped to view documents. is_signed 2 shows
			// the signed icon with no actions. Any other value, including the unsigned entries'
			// default, is treated as unsigned and gets the swipe actions.
			if (parent.is_signed == 1) {
				String text = "<font color='#273053'>Parent </font><font color='#666666'>of</font><font color='#273053'> " + parent.student_name +
						"<br></font><font color='#333333'>Signed on: <b>" + parent.signed_date + "</b></font>";
				holder.bodyView.setText(Html.fromHtml(text), BufferType.SPANNABLE);
				holder.nextArrow.setVisibility(View.VISIBLE);
				holder.statusImage.setImageResource(R.drawable.check_check);
				holder.picFrame.setBackgroundResource(R.drawable.status_pic_bg);
				row.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// An empty document list is treated as an ignored request, so a message
						// appears instead of the viewer.
						if(parent.signedImages.size()<1){
							new MessageDialog(mActivity).show("You have ignored snapsign for this parent.", false, false);
						}else if (parent.is_signed == 1) {
							// A single document opens the viewer straight away. Each of its page
							// paths is wrapped in its own SignImages, so a document with three
							// pages passes a list of three.
							if(parent.signedImages.size()==1){
								ArrayList<SignImages> images=new ArrayList<SignImages>();
								for(int i=0;i<parent.signedImages.get(0).doc_images.size();i++){
									SignImages image=new SignImages();
									image.image_path=parent.signedImages.get(0).doc_images.get(i);
									images.add(image);
								}
								if (NetworkUtils.isNetworkAvailable(mActivity)) {
									startActivity(new Intent(mActivity, SignDocumentViewer.class).putExtra(signedImagesExtra, images).putExtra(titleExtra, getIntent().getStringExtra(titleExtra)));
								} else {
									new MessageDialog(mActivity).show(R.string.internet, false, false);
								}
							}else{
								// With several documents a chooser is shown. Labels are numbered
								// from 1 while the list index starts at 0, so picking "Signed
								// Document 2" opens signedImages entry 1.
								String[] lists=new String[parent.signedImages.size()];
								for(int i=0;i<lists.length;i++){
									lists[i]="Signed Document "+(i+1);
								}
								AlertDialog.Builder builder=new AlertDialog.Builder(mActivity);
								builder.setTitle("Select your document");
								// The positive button is used as Cancel and only dismisses the
								// chooser.
								builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int i) {
										dialogInterface.dismiss();
									}
								});
								builder.setItems(lists, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int index) {
										dialogInterface.dismiss();
										ArrayList<SignImages> images=new ArrayList<SignImages>();
										for(int i=0;i<parent.signedImages.get(index).doc_images.size();i++){
											SignImages image=new SignImages();
											image.image_path=parent.signedImages.get(index).doc_images.get(i);
											images.add(image);
										}
										if (NetworkUtils.isNetworkAvailable(mActivity)) {
											startActivity(new Intent(mActivity, SignDocumentViewer.class).putExtra(signedImagesExtra, images).putExtra(titleExtra, getIntent().getStringExtra(titleExtra)));
										} else {
											new MessageDialog(mActivity).show(R.string.internet, false, false);
										}
									}
								});
								final AlertDialog dialog=builder.create();
								dialog.show();
								dialog.setOnShowListener(new DialogInterface.OnShowListener() {
									@Override
									public void onShow(DialogInterface dialog1) {
										Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
										button.setTextSize(size.getFontSize());
									}
								});
							}
						}
					}
				});
			} else {
				String text = "<font color='#273053'>Parent </font><font color='#595b6f'>of</font><font color='#273053'> " + parent.student_name +
						"<br></font><font color='#333333'>Due Date: <b>" + TimeUtils.getSignDueDate(getIntent().getStringExtra(dueDateExtra)) + "</b></font>";
				holder.bodyView.setText(Html.fromHtml(text), BufferType.SPANNABLE);

				holder.nextArrow.setVisibility(View.INVISIBLE);
				if (parent.is_signed == 2) {

					holder.statusImage.setImageResource(R.drawable.check_check);
					holder.picFrame.setBackgroundResource(R.drawable.status_pic_bg);
				} else {
					// Unsigned rows can be swiped to reveal the ignore / remind actions
					row.findViewById(R.id.slideIndicate).setVisibility(View.VISIBLE);
					holder.statusImage.setImageResource(R.drawable.delete_gray);
					holder.picFrame.setBackgroundResource(R.drawable.normal_gray_light_circle);
					row.setOnTouchListener(new SwipeTouchListener(mActivity) {
						@Override
						public void onSwipeRight() {
							// Visibility guards stop a repeated swipe from replaying an animation:
							// right reveals only a hidden panel, and left hides only a visible
							// one.
							if (view.getVisibility() == View.GONE) {
								animateRowSlide(true, row);
							}
						}

						@Override
						public void onSwipeLeft() {
							if (view.getVisibility() == View.VISIBLE) {
								animateRowSlide(false, row);
							}
						}
					});

					holder.ignoreLayout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							// The panel slides away at once, before the network check, so it
							// closes even when there is no connection.
							animateRowSlide(false, row);
							if (NetworkUtils.isNetworkAvailable(mActivity)) {
								sendSignAction(view, true, parent);
							} else {
								new MessageDialog(mActivity).show(R.string.internet, false, false);
							}
						}
					});

					holder.remindLayout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							try {
								// Today is formatted and parsed back with the same pattern, which
								// drops the time of day. Both dates are then midnight, so a
								// request due today passes the equals check. A request due
								// yesterday fails, and the expiry message is shown.
								SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
								Date previousDate = dateFormat.parse(getIntent().getStringExtra(dueDateExtra));
								Date today = dateFormat.parse(dateFormat.format(System.currentTimeMillis()));
								if ((previousDate.after(today)) || (previousDate.equals(today))) {
									animateRowSlide(false, row);
									if (NetworkUtils.isNetworkAvailable(mActivity)) {
										sendSignAction(view, false, parent);
									} else {
										new MessageDialog(mActivity).show(R.string.internet, false, false);
									}
								} else {
									new MessageDialog(mActivity).show("SnapSign due date has expired", false, false);
								}
							} catch (ParseException e) {
								e.printStackTrace();
							}

						}
					});
				}
			}

			return row;

		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_snapsigned);

		setupViews();
		// The details screen passes the lists it has loaded; they are shown as they are, unsigned
		// first as in parseSignedUsers. Without them the list is fetched.
		ArrayList<SignedParentInfo> unsigned = getIntent().getParcelableArrayListExtra("unsigned_unpaid_users");
		if (unsigned != null) {
			// The loader is created here too, because this path skips fetchSignedUsers and
			// sendSignAction would otherwise have no loader to start.
			loader = new SnapLoader((FrameLayout) toolbar.findViewById(R.id.loader));
			signedParents.addAll(unsigned);
			// The signed list is added with no null check, so callers that pass
			// unsigned_unpaid_users must also pass signed_paid_users.
			signedParents.addAll(getIntent().<SignedParentInfo>getParcelableArrayListExtra("signed_paid_users"));
			listAdapter.notifyDataSetChanged();
		} else if (NetworkUtils.isNetworkAvailable(mActivity)) {
			fetchSignedUsers();
		} else {
			new MessageDialog(mActivity).show(R.string.internet, false, false);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		default:
			break;
		}
	}
	
}
