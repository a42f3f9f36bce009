/*
 * Shows the image file whose path comes from the launching intent, or from saved state, at full
 * screen, and collects a text message about it. Done returns the path and the message as
 * RESULT_OK, but only when the message has non-whitespace text. Cancel or back deletes the file
 * and returns RESULT_CANCELED. A soft-keyboard listener moves the text box between bottom and
 * centre rules, and a touch that no view consumes while the keyboard is up hides the keyboard.
 */
package com.zalriren.snaphomework.challenge;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.KeyboardHandledLinearLayout;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.utils.SuspendKeyPad;

import java.io.File;

public class ChallengeWriteMessage extends BaseActivity implements View.OnClickListener {

	File							fileName;
	KeyboardHandledLinearLayout		keyboardHandleLay;
	private EditText				textMsg;
	private RelativeLayout.LayoutParams	edtParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_image_filter);
		setGUI();
		if (savedInstanceState != null) {
			// A restored path takes precedence over the intent extra, so a recreated activity
			// keeps showing the same file.
			fileName = new File(savedInstanceState.getString("path"));
		} else {
			fileName = new File(getIntent().getStringExtra("path"));
		}
		loadImageFromPath();
	}

	private void loadImageFromPath() {
		ImageView ivPreview = findViewById(R.id.ivPreview);
		// The view and the Glide decode size both use the screen's pixels; on a 1080x1920 screen
		// the bitmap is requested at 1080x1920 with an optional centre crop.
		ivPreview.getLayoutParams().width = this.getResources()
				.getDisplayMetrics().widthPixels;
		ivPreview.getLayoutParams().height = this.getResources()
				.getDisplayMetrics().heightPixels;
		Glide.with(this).asBitmap()
				.apply(new RequestOptions()
				.override(
						this.getResources().getDisplayMetrics().widthPixels,
						this.getResources().getDisplayMetrics().heightPixels)
				.optionalCenterCrop()).load(fileName).into(ivPreview);
	}

	@Override
	public void onBackPressed() {
		if (fileName != null && fileName.exists()) {
			// Backing out removes the image file, so a cancelled message leaves nothing on disk
			// for its path.
			fileName.delete();
		}
		clearBitmap();
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

	private void clearBitmap() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cancel:
				onBackPressed();
				break;
			case R.id.done:
				// A whitespace-only message such as "  " trims to length 0 and keeps the screen
				// open; otherwise the untrimmed text is returned.
				if (textMsg.getText().toString().trim().length() == 0) {
					return;
				}
				setResult(
						RESULT_OK,
						new Intent().putExtra("path", fileName.getAbsolutePath())
								.putExtra("message", textMsg.getText().toString()));
				finish();
				break;

			default:
				break;
		}

	}

	private void setGUI() {
		keyboardHandleLay = findViewById(R.id.keyboardHandleLay);
		textMsg = findViewById(R.id.txtMsg);
		textMsg.setHint(getString(R.string.tell_us_about_your_challenge));
		// These are the EditText's own layout params, so the rules added in the keyboard callbacks
		// change where it sits.
		edtParams = (android.widget.RelativeLayout.LayoutParams) textMsg
				.getLayoutParams();
		textMsg.setTypeface(CustomTypeFace.SourceSansPro_Regular);
		textMsg.setMaxHeight(size.getSize(900));
		findViewById(R.id.cancel).setOnClickListener(this);
		findViewById(R.id.done).setOnClickListener(this);

		keyboardHandleLay
				.setOnSoftKeyboardVisibilityChangeListener(new KeyboardHandledLinearLayout.SoftKeyboardVisibilityChangeListener() {
					@Override
					public void onSoftKeyboardShow() {
						edtParams
								.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						textMsg.setCursorVisible(true);
					}

					@Override
					public void onSoftKeyboardHide() {
						textMsg.setCursorVisible(false);
						edtParams
								.addRule(RelativeLayout.CENTER_IN_PARENT);
					}
				});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While the keyboard shows, the touch is consumed only to hide it.
		if (keyboardHandleLay.isKeyboardShown()) {
			keyboardHandleLay.hide();
			SuspendKeyPad.suspendKeyPad(mActivity);
			return true;
		} else {
			return super.onTouchEvent(event);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		Runtime.getRuntime().gc();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the same "path" key that onCreate reads back.
		if (!TextUtils.isEmpty(fileName.getAbsolutePath())) {
			outState.putString("path", fileName.getAbsolutePath());
		}
	}

}
