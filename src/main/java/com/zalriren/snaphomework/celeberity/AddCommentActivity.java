/*
 * Shows a caption screen for a recorded video file and turns the typed text into a post. onCreate
 * sets up the views, takes the file path from saved state or from the launching intent's "path"
 * extra, and then loads a preview frame and the duration into `time`. The check-mark image and the
 * done button both call submitCelebrityVideo when the intent has a "celeberity_upload" extra, and
 * submitComment otherwise. Either path inserts a post row in the local database, starts the
 * CelebrityPosting service with the file, returns a locally built MyFeedModel as the result, frees
 * the preview bitmap and closes.
 */
package com.zalriren.snaphomework.celeberity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.database.SnapDatabaseHelper;
import com.zalriren.snaphomework.celeberity.model.MyFeedModel;
import com.zalriren.snaphomework.celeberity.model.UploadVideoModel;
import com.zalriren.snaphomework.customviews.AspectRatioImageView;
import com.zalriren.snaphomework.customviews.KeyboardHandledLinearLayout;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.uploading.CelebrityPosting;
import com.zalriren.snaphomework.utils.Logger;
import com.zalriren.snaphomework.utils.MediaFileInfo;
import com.zalriren.snaphomework.utils.TimeUtils;
import com.zalriren.snaphomework.utils.ViewUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AddCommentActivity extends BaseActivity implements View.OnClickListener {
	private EditText commentEdit;
	File mediaFile;
	/**
	 * Formatted duration of the video, copied into MediaFileInfo.duration on submit; it keeps
	 * "0.0" only if loadVideoPreview fails before its first assignment.
	 */
	private String time = "0.0";
	Bitmap previewBitmap;
	KeyboardHandledLinearLayout keyboardLayout;

	/**
	 * Does nothing while the trimmed caption is empty, so a blank submit leaves the screen open.
	 * Otherwise it stores the post against the intent's "feed_id" (0 when absent), converted to
	 * text.
	 */
	private void submitComment() {
		if (commentEdit.getText().toString().trim().length() > 0) {
			ArrayList<UploadVideoModel> filepath = new ArrayList<>();
			UploadVideoModel object = new UploadVideoModel();
			object.path = mediaFile.getAbsolutePath();
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd hh:mm:ss");
			Date date = new Date();
			object.uploadDate = format.format(date);
			object.extension = "mp4";
			filepath.add(object);

			// A return of -1 is treated as a failed insert, and the screen then stays open without
			// starting an upload.
			long tableid = SnapDatabaseHelper.getInstance(mActivity).insertPost(
					userInfo.getUserID(),
					""+getIntent().getIntExtra("feed_id", 0), "", 0, 0,
					commentEdit.getText().toString().trim());
			if (tableid != -1) {
				Intent intent = new Intent(mActivity, CelebrityPosting.class);
				intent.putExtra("feed_id", getIntent().getIntExtra("feed_id", 0));
				intent.putExtra("description", commentEdit.getText().toString()
						.trim());
				// The long row id is narrowed to int, so the service and the returned model refer
				// to the same row.
				intent.putExtra("tableid", Integer.valueOf((int) tableid));
				intent.putParcelableArrayListExtra("filepath", filepath);
				intent.putExtra("comment", "");
				// A started service keeps running after this activity finishes, so the upload goes
				// on after the screen closes.
				startService(intent);
				// The returned model is built here rather than read back from the database: zero
				// counts, status 1, type 1, isUploaded true, and the user ID in both feedId and
				// userId.
				MyFeedModel feed = new MyFeedModel();
				feed.tableId = (int) tableid;
				feed.feedId = userInfo.getUserID();
				feed.commentCount = 0;
				feed.postUrl = "";
				feed.status = 1;
				feed.votes = 0;
				feed.description = commentEdit.getText().toString().trim();
				feed.type = 1;
				feed.percentage = 0;
				feed.isUploaded = true;
				feed.userId = String.valueOf(userInfo.getUserID());
				ArrayList<MediaFileInfo> mediaFiles = new ArrayList<>();
				MediaFileInfo file = new MediaFileInfo();
				file.path = mediaFile.getAbsolutePath();
				file.duration = time;
				object.uploadDate = format.format(date);
				mediaFiles.add(file);
				feed.mediaFiles = mediaFiles;
				Intent intent_return = new Intent();
				intent_return.putExtra("object", feed);
				setResult(RESULT_OK, intent_return);
				recycleBitmap();
				finish();
				overridePendingTransition(R.anim.right_in, R.anim.right_out);
			}
		}
	}

	/**
	 * Reads the duration in milliseconds and formats it, then grabs the sync frame nearest to 1
	 * microsecond and rotates it to the file's orientation before showing it.
	 */
	private void loadVideoPreview() {
		AspectRatioImageView imageView = findViewById(R.id.ivPreview);

		MediaMetadataRetriever media = new MediaMetadataRetriever();
		media.setDataSource(mediaFile.getAbsolutePath());
		try {
		time = media
				.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
		// If the duration key is missing, the previous line leaves `time` null and the parse
		// throws NumberFormatException, so the frame grab is skipped.
		time = TimeUtils.formatDuration(Long.parseLong(time));
		Logger.print(time);
		previewBitmap = media
				.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);

		previewBitmap = ViewUtils.correctOrientation(mediaFile.getAbsolutePath(),
				previewBitmap);

		imageView.setImageBitmap(previewBitmap);
		} catch(IllegalArgumentException ex) {
			ex.printStackTrace();
		} catch(RuntimeException ex) {
			ex.printStackTrace();
		} finally {
			// Runs whether or not extraction failed, so the retriever is released in both cases;
			// any error from release itself is ignored.
			try {
				media.release();
			} catch(Exception ex) {
			}
		}
	}

	/**
	 * Clears the image view first so that it never tries to draw a recycled bitmap.
	 */
	private void recycleBitmap() {
		if (previewBitmap != null && !previewBitmap.isRecycled()) {
			((AspectRatioImageView) findViewById(R.id.ivPreview)).setImageBitmap(null);
			previewBitmap.recycle();
		}
	}

	/**
	 * Works like submitComment, but with no empty-caption check, feed_id fixed at 0, and a
	 * "celebrity" extra in place of an empty "comment".
	 */
	private void submitCelebrityVideo() {

		ArrayList<UploadVideoModel> filepath = new ArrayList<>();
		UploadVideoModel object = new UploadVideoModel();
		object.path = mediaFile.getAbsolutePath();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		Date date = new Date();
		object.uploadDate = format.format(date);
		object.extension = "mp4";
		filepath.add(object);

		long tableid = SnapDatabaseHelper.getInstance(mActivity).insertPost(
				userInfo.getUserID(), 0 + "", "", 0, 0,
				commentEdit.getText().toString().trim());
		if (tableid != -1) {
			Intent intent = new Intent(mActivity, CelebrityPosting.class);
			intent.putExtra("feed_id", 0);
			intent.putExtra("description", commentEdit.getText().toString()
					.trim());
			intent.putExtra("tableid", Integer.valueOf((int) tableid));
			intent.putParcelableArrayListExtra("filepath", filepath);
			intent.putExtra("celebrity", "celeberity_upload");
			startService(intent);
			MyFeedModel feed = new MyFeedModel();
			feed.isUploaded = true;
			feed.tableId = (int) tableid;
			feed.feedId = userInfo.getUserID();
			feed.commentCount = 0;
			feed.postUrl = "";
			feed.status = 1;
			feed.votes = 0;
			feed.description = commentEdit.getText().toString().trim();
			feed.type = 1;
			feed.percentage = 0;
			feed.userId = String.valueOf(userInfo.getUserID());
			ArrayList<MediaFileInfo> mediaFiles = new ArrayList<>();
			MediaFileInfo file = new MediaFileInfo();
			file.path = mediaFile.getAbsolutePath();
			file.duration = time;
			object.uploadDate = format.format(date);
			mediaFiles.add(file);
			feed.mediaFiles = mediaFiles;
			Intent intent_return = new Intent();
			intent_return.putExtra("object", feed);
			setResult(RESULT_OK, intent_return);
			recycleBitmap();
			finish();
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
		}

	}

	private void setupViews() {
		((ImageView) findViewById(R.id.nextLevel))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The route depends only on whether the extra is present, not on its
						// value.
						if (getIntent().hasExtra("celeberity_upload")) {
							submitCelebrityVideo();
						} else {
							submitComment();
						}
					}
				});
		final SnapTextView tapToAdd = findViewById(R.id.taptoadd);

		keyboardLayout = findViewById(R.id.keyboardHandleLay);
		commentEdit = findViewById(R.id.txtMsg);
		tapToAdd.setTypeface(CustomTypeFace.SourceSansPro_Regular);
		commentEdit.setTypeface(CustomTypeFace.SourceSansPro_Regular);
		// Both text views use the same scaled size, so the hint and the typed text match.
		tapToAdd.setTextSize(size.getFontSize(45.0F));
		commentEdit.setTextSize(size.getFontSize(45.0F));
		findViewById(R.id.cancel).setOnClickListener(this);
		findViewById(R.id.done).setOnClickListener(this);
		keyboardLayout
				.setOnSoftKeyboardVisibilityChangeListener(new KeyboardHandledLinearLayout.OnSoftKeyboardVisibilityChangeListener() {
					@Override
					public void onKeyboardShown() {
						commentEdit.setCursorVisible(true);
					}

					@Override
					public void onKeyboardHidden() {
						commentEdit.setCursorVisible(false);
					}
				});
		// Tapping the hint hides it, shows the input layout, and focuses the field with an
		// implicit keyboard request.
		tapToAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tapToAdd.setVisibility(View.GONE);
				findViewById(R.id.questionlayout).setVisibility(View.VISIBLE);
				commentEdit.setFocusable(true);
				commentEdit.requestFocus();
				InputMethodManager inputManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
				inputManager.showSoftInput(commentEdit,
						InputMethodManager.SHOW_IMPLICIT);
			}
		});

	}

	/**
	 * Closes without setting a result or playing the slide transition used by the submit paths.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			onBackPressed();
			break;

		case R.id.done:
			if (getIntent().hasExtra("celeberity_upload")) {
				submitCelebrityVideo();
			} else {
				submitComment();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_comment_celeb);
		setupViews();
		// Saved state takes priority so that a recreated activity reopens the same file; this
		// relies on onSaveInstanceState having stored "path".
		if (savedInstanceState != null) {
			mediaFile = new File(savedInstanceState.getString("path"));
		} else {
			mediaFile = new File(getIntent().getExtras().getString("path"));
		}
		loadVideoPreview();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runtime.gc only asks the VM to collect; it does not force a collection.
		Runtime.getRuntime().gc();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the path so that onCreate can rebuild mediaFile after the activity is recreated.
		if (!TextUtils.isEmpty(mediaFile.getAbsolutePath())) {
			outState.putString("path", mediaFile.getAbsolutePath());
		}

	}

}
