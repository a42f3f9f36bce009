/*
 * Shows a full-screen preview of an image file and lets the user type a message over it, then
 * returns the file path and the message to the caller. onCreate takes the path from saved state or
 * from the launch extras, then decodes a downscaled, rotation-corrected bitmap into the preview. A
 * soft-keyboard listener adjusts the text box's layout rules and cursor as the keyboard shows and
 * hides. Cancelling or going back deletes the image file and recycles the bitmap.
 */
package com.zalriren.snaphomework.create_activtiy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.KeyboardHandledLinearLayout;
import com.zalriren.snaphomework.customviews.SnapEditText;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.imageresizer.ImageResizer;
import com.zalriren.snaphomework.utils.ImageUtils;
import com.zalriren.snaphomework.utils.SuspendKeyPad;

import java.io.File;

public class WriteMessage extends BaseActivity implements View.OnClickListener {

    /**
     * Decoded preview bitmap, owned by this activity and recycled when the user leaves through
     * back or cancel.
     */
    Bitmap bitmap;
    File fileName;
    /*All Views*/
    KeyboardHandledLinearLayout keyboardHandleLay;
    private SnapEditText textMsg;
    /**
     * Held so the keyboard callbacks can change the text box's RelativeLayout rules without
     * fetching them again.
     */
    private RelativeLayout.LayoutParams edtParams;

    private void clearBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    private void loadImageFromPath() {
        ImageView ivPreview = findViewById(R.id.ivPreview);
        ivPreview.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
        ivPreview.getLayoutParams().height = getResources().getDisplayMetrics().heightPixels;
        // Decodes the file through ImageResizer with the 1024 and 1365 limits. rotateBitmap then
        // reads the file at the path to orient it, and its result replaces the field.
        bitmap = ImageResizer.resize(fileName, 1024, 1365);
        bitmap = ImageUtils.rotateBitmap(fileName.getAbsolutePath(), bitmap);
        ivPreview.setImageBitmap(bitmap);
    }

    private void setGUI() {

        keyboardHandleLay = findViewById(R.id.keyboardHandleLay);

        textMsg = findViewById(R.id.txtMsg);
        edtParams = (RelativeLayout.LayoutParams) textMsg.getLayoutParams();


        textMsg.setTypeface(CustomTypeFace.SourceSansPro_Regular);

        textMsg.setMaxHeight(size.getSize(900));

        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.done).setOnClickListener(this);
        keyboardHandleLay.setOnSoftKeyboardVisibilityChangeListener(new KeyboardHandledLinearLayout.SoftKeyboardVisibilityChangeListener() {
            @Override
            public void onSoftKeyboardShow() {
                edtParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                textMsg.setCursorVisible(true);
            }

            @Override
            public void onSoftKeyboardHide() {
                textMsg.setCursorVisible(false);
                edtParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
        });
        // When the SnapEditText listener fires, trims the text and collapses each run of two or
        // more spaces to one. For example, "  hi   there " becomes "hi there".
        textMsg.addListener(() -> {
            String inputvalue = textMsg.getText().toString().trim();
            inputvalue = inputvalue.trim().replaceAll("  +", " ");
            textMsg.setText(inputvalue);
        });

    }

    @Override
    public void onBackPressed() {

        // Leaving without done deletes the file at the path, so the caller must not expect the
        // file to survive a cancel.
        if (fileName != null && fileName.exists())
            fileName.delete();
        clearBitmap();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.cancel:
                onBackPressed();
                break;
            case R.id.done:
                Intent resultIntent = new Intent();
                // Unlike cancel, done keeps the file and hands its path back along with the raw
                // message text.
                resultIntent.putExtra("path", fileName.getAbsolutePath());
                resultIntent.putExtra("msg", textMsg.getText().toString());
                setResult(RESULT_OK, resultIntent);
                finish();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image_filter);
        setGUI();

        if (savedInstanceState != null) {
            fileName = new File(savedInstanceState.getString("path"));
        }else{
            // On first launch the path comes from the "path" entry of the launch extras.
            fileName = new File(getIntent().getExtras().getString("path"));
        }
        loadImageFromPath();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Runtime.getRuntime().gc();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the path so a recreated activity reloads the same image in onCreate.
        if (!TextUtils.isEmpty(fileName.getAbsolutePath()))
            outState.putString("path", fileName.getAbsolutePath());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the keyboard is up, a touch only dismisses it and is consumed; later touches get
        // default handling.
        if (keyboardHandleLay.isKeyboardShown()) {
            keyboardHandleLay.hide();
            SuspendKeyPad.suspendKeyPad(mActivity);
            return true;
        }  else {
            return super.onTouchEvent(event);
        }
    }
}
