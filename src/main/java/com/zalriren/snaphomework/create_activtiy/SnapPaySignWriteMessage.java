/*
 * Lets the user enter a title and a message and returns both to the calling screen as an activity
 * result. onCreate fills the two fields from saved state or, on first launch, from the launch
 * intent's "title" and "msg" extras. The done button requires a non-blank title and passes the
 * "SnapSigned" flag and the "path" extra through when the caller supplied them. Cancel and back
 * close the screen without setting a result here.
 */
package com.zalriren.snaphomework.create_activtiy;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.utils.SuspendKeyPad;

public class SnapPaySignWriteMessage extends BaseActivity implements View.OnClickListener {

    private TextInputEditText textMsg,title;
    private TextInputLayout txtMsgLay,titleLay;

    String titl = "", msg = "";

    private void setGUI() {

        textMsg = findViewById(R.id.txtMsg);
        title = findViewById(R.id.title);
        titleLay = findViewById(R.id.titleLay);
        txtMsgLay = findViewById(R.id.txtMsgLay);

        txtMsgLay.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        titleLay.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        textMsg.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        title.setTypeface(CustomTypeFace.SourceSansPro_Regular);

        // Caps the message box height in scaled units, so long text scrolls inside the box instead
        // of growing the layout.
        textMsg.setMaxHeight(size.getSize(900));

        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.done).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.cancel:
                onBackPressed();
                break;
            case R.id.done:
                // Only the title is checked, and whitespace such as "   " counts as empty and
                // shows the dialog; an empty message is allowed.
                if (title.getText().toString().trim().length() == 0) {
                    new ShowDialog(mActivity).disPlayDialog(R.string.please_enter_title, false, false);
                    return;
                }

                // The title is returned trimmed, but the message is returned exactly as typed.
                Intent resultIntent = new Intent().
                        putExtra("msg", textMsg.getText().toString()).
                        putExtra("title", title.getText().toString().trim());
                // Echoes the caller's flag and path so they come back unchanged with the result.
                if(getIntent().hasExtra("SnapSigned"))
                    resultIntent.putExtra("SnapSigned", true);

                if(getIntent().hasExtra("path"))
                    resultIntent.putExtra("path", getIntent().getStringExtra("path"));

                setResult(RESULT_OK, resultIntent);
                finish();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image_filter_snappaysign);
        setGUI();

        if (savedInstanceState != null) {
            titl = savedInstanceState.getString("title");
            msg = savedInstanceState.getString("msg");
        }else{
            // The message is read only when a "title" extra is present, so a launch that carries
            // only "msg" leaves both fields empty.
            if(getIntent().hasExtra("title")) {
                titl = getIntent().getExtras().getString("title");
                msg = getIntent().getExtras().getString("msg");
            }
        }
        title.setText(titl);
        textMsg.setText(msg);
        // Places the cursor after any existing title text rather than at its start.
        if (title.length() > 0) {
            title.setSelection(title.length());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the titl and msg fields under the same keys that onCreate reads back.
        outState.putString("title", titl);
        outState.putString("msg", msg);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that no view consumed hides the soft keyboard before default handling runs.
        SuspendKeyPad.suspendKeyPad(mActivity);
        return super.onTouchEvent(event);
    }
}
