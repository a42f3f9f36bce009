package com.zalriren.snaphomework.user_activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.Space;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.b.a.e;
import com.b.a.t;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.config.ApiKeys;
import com.zalriren.snaphomework.config.StoragePaths;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.DialogFactory;
import com.zalriren.snaphomework.dialog.MediaGalleryDialog;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.models.LogMedia;
import com.zalriren.snaphomework.network.NetworkUtils;
import com.zalriren.snaphomework.snapfee.model.FeeRecipt;
import com.zalriren.snaphomework.snapsign.SignDocumentViewer;
import com.zalriren.snaphomework.utils.FileUtils;
import com.zalriren.snaphomework.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDetails extends BaseActivity implements
		View.OnClickListener {
	/**
	 * These are keys for the extras put on the intent that starts SignDocumentViewer.
	 */
	public static String mediaListKey = "MediaListKey";

	public static String log_id = "log_id";
	public static String is_signed = "is_signed";
	public static String doc_id = "doc_id";
	public static String position = "position";
	public static String day_left = "day_left";
	public static String TITLE = "title";
	public static String parent_student_name = "parent_student_name";

	private ActivityLog activityLog;

	private LinearLayout feeLayout;

	private CardView feeCard;

	private LinearLayout actionLayout;

	private LinearLayout documentLayout;

	private int childRequestCode = 1000;

	private ArrayList<FeeRecipt> feeRecipts = new ArrayList<>();

	private static class UserListPagerAdapter extends FragmentStatePagerAdapter {

		UserListFragment f1;
		UserListFragment f;

		public UserListPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// There are always two pages. Position 0 gets list 1 and position 1 gets list 2.
			return 2;
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
				case 0:
					f1 = UserListFragment.newInstance(1);
					return f1;

				case 1:
					f = UserListFragment.newInstance(2);
					return f;
			}
			// This is reached only for positions outside 0-1.
			return null;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			// f1 and f are assigned only inside getItem, so this override relies on both pages
			// having been created before the adapter is notified.
			f1.adapter.notifyDataSetChanged();
			f.adapter.notifyDataSetChanged();
		}
	}

	private void populateMediaGrid() {
		prepareMediaSection();
		actionLayout = (LinearLayout) findViewById(R.id.mediaContainer);

		// Old rows are cleared so that calling this again does not duplicate the grid.
		actionLayout.removeAllViews();

		// types 8 and 11 are documents to sign, shown in three columns
		boolean isSign = activityLog.type == 8
				|| activityLog.type == 11 ? true
				: false;
		int column = isSign ? 3 : 2;

		// Integer division splits the leftover width evenly across the columns. For example, if
		// getSize(150) yields 150 on a 1080 px screen, each of three cells is (1080 - 150) / 3 =
		// 310 px.
		int w = (getResources().getDisplayMetrics().widthPixels - (isSign ? screenSize.getSize(150) : screenSize.getSize(126))) / column;
		// Signing tiles are shorter (220) than regular tiles (350).
		int h = isSign ? screenSize.getSize(220) : screenSize.getSize(350);

		LinearLayout ll = null;
		for (int i = 0, j = 0; i < activityLog.mediaList.size(); i++) {

			final LogMedia media = activityLog.mediaList.get(i);
			final int mediaFileIndex = i;

			// Type 11 items are left out of this grid. The snap pay grid shows them instead.
			if (media.type != 11) {
				// j counts only the items actually placed, so rows fill with exactly column cells
				// even when skipped items sit in between. With 3 columns, placed items 0-2 share a
				// row and item 3 opens a new one.
				if (j % column == 0) {
					ll = new LinearLayout(context);
					ll.setOrientation(LinearLayout.HORIZONTAL);
					actionLayout.addView(ll, new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));

				} else {
					// A spacer goes between cells but never before the first cell of a row. ll is
					// never null here, because j = 0 always opens a row first.
					ll.addView(new View(context),
							new LinearLayout.LayoutParams(screenSize.getSize(30), LinearLayout.LayoutParams.MATCH_PARENT));
				}
				j++;
				View v = getLayoutInflater().inflate(R.layout.grid_item_row,
						null);
				final FrameLayout flDownload = (FrameLayout) v.findViewById(R.id.flDownload);
				final SimpleDraweeView ivThumb = (SimpleDraweeView) v.findViewById(R.id.thumb);
				final ImageView imgThumb = (ImageView) v.findViewById(R.id.imgThumb);
				ImageView checked = (ImageView) v.findViewById(R.id.checked);
				// The selected badge is a fixed 80-unit square.
				checked.getLayoutParams().width = screenSize.getSize(80);
				checked.getLayoutParams().height = screenSize.getSize(80);
				int pp = screenSize.getPadding();
				checked.setPadding(pp, pp, pp, pp);

				if (media.selected == 1) {
					checked.setVisibility(View.VISIBLE);
				} else {
					checked.setVisibility(View.GONE);
				}

				if (media.mediaType == 1) {
					imgThumb.getLayoutParams().width = screenSize.getSize(150);
					imgThumb.setVisibility(View.VISIBLE);
					int apd = screenSize.getSize(3);
					LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) ivThumb
							.getLayoutParams();
					param.setMargins(apd, apd, apd, apd);
					if (media.type == 8) {

						SnapTextView tvPage = (SnapTextView) v
								.findViewById(R.id.pages);
						tvPage.setVisibility(View.VISIBLE);
						// The singular label is used only when there is exactly one page.
						tvPage.setText(String.valueOf(media.pages.size()) + " "
								+ getString(media.pages.size() == 1 ? R.string.page
										: R.string.pages));

						// Multi-page documents get a stacked background, with extra right padding
						// for the stack edge.
						if (media.pages.size() > 1) {
							v.setBackgroundResource(R.drawable.multiple_pics_thumb);
							int p = screenSize.getPadding();
							v.setPadding(p / 2, p, screenSize.getSize(25), p / 2);
						} else {
							v.setBackgroundResource(R.drawable.student_name_inactive_bg);
						}
					} else {
						v.setBackgroundResource(R.drawable.student_name_inactive_bg);
					}


					ivThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);

					// roles 5 and 4 first try the already downloaded copy
					if (prefs.getUserRole() == 5
							|| prefs.getUserRole() == 4) {
						final ImageView imageView = imgThumb;
						final SimpleDraweeView simpleDraweeView = ivThumb;
						// The kept name starts at the last '/', slash included, so "a/b/c.jpg"
						// becomes "/c.jpg" under downloadDir. localPath must be non-null and
						// contain a '/', because lastIndexOf returning -1 makes substring throw.
						File file = new File(StoragePaths.downloadDir, media.localPath
								.substring(media.localPath.lastIndexOf("/"),
										media.localPath.length()));
						if (file.exists()) {
							// These are final copies so the anonymous callback can capture them.
							final int width = w;
							final int height = h;
							final LogMedia logMedia = media;

							// The downloaded copy is loaded first. On success the placeholder
							// image is hidden, and on error loading falls back to loadMediaImage.
							t.aU(context).W(file).dg(width, height).avV().a(ivThumb, new e() {
								@Override
								public void onSuccess() {
									imageView.setVisibility(View.GONE);
								}

								@Override
								public void onError() {
									loadMediaImage(logMedia, width, height, simpleDraweeView, imageView);
								}
							});
						} else {
							loadMediaImage(media, w, h, ivThumb, imgThumb);
						}
					} else {
						loadMediaImage(media, w, h, ivThumb, imgThumb);
					}
				} else if (!TextUtils.isEmpty(media.localPath) && media.mediaType == 3 && media.storage.equals("local")) {
					flDownload.setVisibility(View.VISIBLE);
					File f = new File(StoragePaths.mediaDir, media.fileName);
					// The open icon switches to fullscreen only when the file already exists in
					// mediaDir.
					if (FileUtils.exists(f)) {
						ImageView icnOpen = (ImageView) v.findViewById(R.id.icnOpen);
						icnOpen.setImageResource(R.drawable.icon_fullscreen);
					}
					View videoIcon = v.findViewById(R.id.videoIcon);
					videoIcon.setVisibility(View.VISIBLE);
					imgThumb.getLayoutParams().width = screenSize.getSize(150);
					imgThumb.setImageResource(R.drawable.video);
					ivThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);

					imgThumb.setVisibility(View.VISIBLE);
					int padding = screenSize.getSize(3);
					ivThumb.setPadding(padding, padding, padding, padding);
					v.setBackgroundResource(R.drawable.student_name_inactive_bg);
					loadMediaImage(media, w, h, ivThumb, imgThumb);
					// The video placeholder is set on the hierarchy after loading starts.
					ivThumb.getHierarchy().S(ContextCompat.getDrawable(context, R.drawable.video_clap));
				} else {

					// This covers any other media, and videos not stored locally, as a file
					// thumbnail with a download/open button.
					flDownload.setVisibility(View.VISIBLE);
					File f = new File(StoragePaths.mediaDir, media.fileName);
					if (FileUtils.exists(f)) {
						ImageView icnOpen = (ImageView) v.findViewById(R.id.icnOpen);
						icnOpen.setImageResource(R.drawable.icon_fullscreen);
					}

					ivThumb.getLayoutParams().width = screenSize.getSize(150);
					ivThumb.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					FileUtils.loadThumbnail(media.imageUrl, ivThumb);
					v.setBackgroundResource(R.drawable.thumb_bg);

				}

				flDownload.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openOrDownloadMedia(media, v);
					}
				});

				LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(w, h);
				llParams.bottomMargin = screenSize.getSize(30);
				ll.addView(v, llParams);
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if (activityLog.type == 8
								|| activityLog.type == 11) {
							// roles 3, 9 and 2 only view the pages
							if (prefs.getUserRole() != 3
									&& prefs.getUserRole() != 9 && prefs
									.getUserRole() != 2) {
								// The signing viewer opens only when online. Otherwise a message
								// is shown and nothing starts.
								if (NetworkUtils.isOnline(context)) {
									Intent intent = new Intent(context,
											SignDocumentViewer.class);
									intent.putParcelableArrayListExtra(
											mediaListKey, media.pages);
									intent.putExtra(log_id,
											activityLog.id);
									intent.putExtra(is_signed,
											media.selected);
									intent.putExtra("ActivityLog",
											activityLog);
									intent.putExtra(doc_id,
											media.id);
									intent.putExtra(position,
											mediaFileIndex);
									intent.putExtra(day_left,
											activityLog.daysLeft);
									intent.putExtra(TITLE,
											activityLog.title);

									// This requires the launching intent to carry extras, or
									// getExtras() returns null. The student name is passed through
									// unchanged.
									intent.putExtra(
											parent_student_name,
											getIntent()
													.getExtras()
													.getString(
															parent_student_name));

									// The result comes back under childRequestCode.
									startActivityForResult(intent,
											childRequestCode);
								}else {
									new DialogFactory(context)
											.showMessage(R.string.internet,
													false, false);
								}
							} else {
								LinkedList<LogMedia> images = new LinkedList<LogMedia>();
								// Each page becomes a LogMedia with only fileUrl set, and the
								// gallery opens on the first page.
								for (int x = 0; x < media.pages.size(); x++) {
									LogMedia logMedia = new LogMedia();
									logMedia.fileUrl = media.pages.get(x).pageUrl;
									images.add(logMedia);
								}

								tracker.track("UserDetailImageFullView", eventInfo.getEventParams());

								new MediaGalleryDialog(context).show(images, 0,
										activityLog);
							}

						} else {
							if (media.mediaType == 1) {
								LinkedList<LogMedia> images = new LinkedList<LogMedia>();
								int pos = 0;
								// This maps the tapped index in mediaList to its index among
								// images only. For mediaList [video, image, image] with index 2
								// tapped, images holds two entries and pos is 1.
								for (int i = 0; i < activityLog.mediaList.size(); i++) {
									if (activityLog.mediaList.get(i).mediaType == 1) {
										images.add(activityLog.mediaList.get(i));
										if (mediaFileIndex == i) {
											pos = images.size() - 1;
										}
									}
								}

								tracker.track("UserDetailImageFullView", eventInfo.getEventParams());

								MediaGalleryDialog mediaDialog = new MediaGalleryDialog(
										context);
								mediaDialog.show(images, pos, activityLog);
							} else {
								openMedia(media, v);
							}
						}

					}
				});

			}
		}
		// The whole document section is hidden when no item was placed.
		if (actionLayout.getChildCount() < 1) {
			documentLayout.setVisibility(View.GONE);
		}
	}

	private void populateSnapPayMediaGrid() {
		LinearLayout snapPay = (LinearLayout) findViewById(R.id.llSnapPayMediaContainer);
		snapPay.setVisibility(View.VISIBLE);
		snapPay.removeAllViews();
		// Three columns are used when the main grid already placed something, and two when this
		// grid stands alone. The row height follows the same choice.
		int column = actionLayout.getChildCount() > 0 ? 3 : 2;
		int w = (getResources().getDisplayMetrics().widthPixels - screenSize.getSize(126)) / column;
		int h = screenSize.getSize(column == 3 ? 220 : 350);

		LinearLayout ll = null;
		for (int i = 0, j = 0; i < activityLog.mediaList.size(); i++) {

			final LogMedia media = activityLog.mediaList.get(i);
			final int mediaFileIndex = i;

			// Type 8 items are left out here, so this grid takes the rest of mediaList, including
			// type 11.
			if (media.type != 8) {
				if (j % column == 0) {
					ll = new LinearLayout(context);
					ll.setOrientation(LinearLayout.HORIZONTAL);
					snapPay.addView(ll, new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));

				} else {
					ll.addView(new Space(context),
							new LinearLayout.LayoutParams(screenSize.getSize(30), LinearLayout.LayoutParams.MATCH_PARENT));
				}
				j++;
				View v = getLayoutInflater().inflate(R.layout.grid_item_row,
						null);
				final FrameLayout flDownload = (FrameLayout) v.findViewById(R.id.flDownload);
				final SimpleDraweeView ivThumb = (SimpleDraweeView) v.findViewById(R.id.thumb);
				final ImageView imgThumb = (ImageView) v.findViewById(R.id.imgThumb);

				if (media.mediaType == 1) {
					imgThumb.getLayoutParams().width = screenSize.getSize(150);
					imgThumb.setVisibility(View.VISIBLE);
					int apd = screenSize.getSize(3);
					LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) ivThumb
							.getLayoutParams();
					param.setMargins(apd, apd, apd, apd);

					v.setBackgroundResource(R.drawable.student_name_inactive_bg);


					ivThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);

					if (prefs.getUserRole() == 5
							|| prefs.getUserRole() == 4) {
						final ImageView imageView = imgThumb;
						final SimpleDraweeView simpleDraweeView = ivThumb;
						File file = new File(
								StoragePaths.downloadDir, media.localPath
								.substring(media.localPath.lastIndexOf("/"),
										media.localPath.length()));
						if (file.exists()) {

							final int width = w;
							final int height = h;
							final LogMedia logMedia = media;
							t.aU(context).W(file).dg(width, height).avV().a(ivThumb, new e() {
								@Override
								public void onSuccess() {
									imageView.setVisibility(View.GONE);
								}

								@Override
								public void onError() {

									loadMediaImage(logMedia, width, height, simpleDraweeView, imageView);
								}
							});

						} else {
							loadMediaImage(media, w, h, ivThumb, imgThumb);
						}
					} else {
						loadMediaImage(media, w, h, ivThumb, imgThumb);
					}
				} else if (!TextUtils.isEmpty(media.localPath) && media.mediaType == 3 && media.storage.equals("local")) {
					flDownload.setVisibility(View.VISIBLE);
					File f = new File(StoragePaths.mediaDir, media.fileName);
					if (FileUtils.exists(f)) {
						ImageView icnOpen = (ImageView) v.findViewById(R.id.icnOpen);
						icnOpen.setImageResource(R.drawable.icon_fullscreen);
					}
					View videoIcon = v.findViewById(R.id.videoIcon);
					videoIcon.setVisibility(View.VISIBLE);
					imgThumb.getLayoutParams().width = screenSize.getSize(150);
					imgThumb.setImageResource(R.drawable.video);
					ivThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);

					imgThumb.setVisibility(View.VISIBLE);
					int padding = screenSize.getSize(3);
					ivThumb.setPadding(padding, padding, padding, padding);
					v.setBackgroundResource(R.drawable.student_name_inactive_bg);
					loadMediaImage(media, w, h, ivThumb, imgThumb);
					ivThumb.getHierarchy().S(ContextCompat.getDrawable(context, R.drawable.video_clap));
				} else {
					flDownload.setVisibility(View.VISIBLE);
					File f = new File(StoragePaths.mediaDir, media.fileName);
					if (FileUtils.exists(f)) {
						ImageView icnOpen = (ImageView) v.findViewById(R.id.icnOpen);
						icnOpen.setImageResource(R.drawable.icon_fullscreen);
					}

					ivThumb.getLayoutParams().width = screenSize.getSize(150);
					ivThumb.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					FileUtils.loadThumbnail(media.imageUrl, ivThumb);
					v.setBackgroundResource(R.drawable.thumb_bg);

				}

				flDownload.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openOrDownloadMedia(media, v);
					}
				});

				LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(w, h);
				llParams.bottomMargin = screenSize.getSize(30);
				ll.addView(v, llParams);
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if (media.mediaType == 1) {
							LinkedList<LogMedia> images = new LinkedList<LogMedia>();
							int pos = 0;
							for (int i = 0; i < activityLog.mediaList
									.size(); i++) {
								if (activityLog.mediaList.get(i).mediaType == 1) {
									// Only type 11 images go into this gallery. If the tapped
									// image is not type 11, pos stays 0.
									if (activityLog.mediaList.get(i).type == 11) {
										images.add(activityLog.mediaList
												.get(i));
										if (mediaFileIndex == i) {
											pos = images.size() - 1;
										}
									}
								}
							}

							tracker.track("UserDetailImageFullView", eventInfo.getEventParams());

							MediaGalleryDialog mediaDialog = new MediaGalleryDialog(
									context);
							mediaDialog.show(images, pos, activityLog);
						} else {
							openMedia(media, v);
						}

					}
				});

			}
		}

		// The container is hidden when no item was placed.
		if (snapPay.getChildCount() < 1) {
			snapPay.setVisibility(View.GONE);
		}
	}

	/**
	 * Only the first entry whose name matches case-insensitively is renamed. Prefs are written
	 * only on a match. Malformed JSON, or an entry missing the key, leaves the screen through
	 * onBackPressed.
	 */
	private void replaceParentStudentName(String prevName, String newName) {
		try {
			JSONArray array = new JSONArray(prefs.getChildrenJson());
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				if (object.getString(ApiKeys.parent_student_name).equalsIgnoreCase(prevName)) {
					object.put(ApiKeys.parent_student_name, newName);
					prefs.setChildrenJson(array.toString());
					Logger.print(array.toString());
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			onBackPressed();
		}
	}

	/**
	 * The OK button only dismisses the dialog.
	 */
	private void showProcessingDialog() {
		new AlertDialog.Builder(context)
				.setTitle(R.string.order_processing)
				.setMessage(getString(R.string.we_are_processing_your_transaction))
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).create().show();
	}

	/**
	 * This rebuilds the card from scratch on every call. Synchronized keeps two calls from
	 * interleaving their rows.
	 */
	private synchronized void populateFeeRows() {

		feeCard.setVisibility(View.VISIBLE);
		feeLayout.removeAllViews();

		// the first row is the header, the others are the paid receipts
		for (int i = 0; i < feeRecipts.size() + 1; i++) {

			// recipt is final so the click listener below can capture it.
			final FeeRecipt recipt;
			View feeRow = getLayoutInflater().inflate(R.layout.row_fee_month, null);
			RelativeLayout layoutrelative = (RelativeLayout) feeRow.findViewById(R.id.layoutrelative);
			SnapTextView monthAmount = (SnapTextView) feeRow.findViewById(R.id.monthamount);
			SnapTextView date = (SnapTextView) feeRow.findViewById(R.id.date);
			SnapTextView pay = (SnapTextView) feeRow.findViewById(R.id.pay);

			if (i == 0) {
				feeRow.findViewById(R.id.paidFeeddetails).setVisibility(View.VISIBLE);
				layoutrelative.setVisibility(View.GONE);
				feeLayout.addView(feeRow);

			} else {
				// The row index is offset by one because row 0 is the header.
				recipt = feeRecipts.get(i - 1);
				try {
					// If formatting fails, the row falls back to plain black "fee for month of"
					// text followed by the amount.
					showFeeMonths(monthAmount, recipt.month, recipt, false);
				} catch (Exception e) {
					SpannableString span2 = new SpannableString(getString(R.string.fee_for_month_of));
					span2.setSpan(new ForegroundColorSpan(Color.BLACK), 0, span2.length(), 0);

					SpannableString span1 = new SpannableString(getString(R.string.rs) + recipt.amount);
					span1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, span1.length(), 0);

					monthAmount.setText(TextUtils.concat(span2, "\n", span1));
				}
				date.setText(getString(R.string.Paid_on) + " " + recipt.paidOn);
				// Passing 0 removes the background resource so the receipt label shows without it.
				pay.setBackgroundResource(0);
				pay.setText(getString(R.string.receipt));
				pay.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_email, 0, 0, 0);
				pay.setTextColor(ContextCompat.getColor(context, R.color.gray_999));

				feeLayout.addView(feeRow);

				feeRow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openFeeReceipt(v, recipt);
					}
				});
			}

		}

	}

}
