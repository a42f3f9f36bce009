/*
 * Collects either a hand-drawn signature or typed text and returns it to the calling activity as a
 * result. Whether the intent has the "text" extra sets the mode in onCreate, and onStart, onClick
 * and setActiveColor each check it again. Text mode hides the pad, colorsLay and hint, and shows
 * an edit field that may be prefilled from "value". Drawing mode restores the static
 * SignDocumentViewer.signBitmap into the pad on start; on done it writes a PNG, stores the bitmap
 * back into that static field and returns the file path. Text mode returns the trimmed text
 * instead.
 */
package com.zalriren.snaphomework.snapsign;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.constants.StorageLoaction;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;

import java.io.File;
import java.io.FileOutputStream;

public class SignatureActivity extends BaseActivity implements View.OnClickListener {
    /**
     * This key carries the saved PNG's absolute path in drawing mode, or the trimmed text in text
     * mode.
     */
    public static final String SIGNATURE_ACTIVITY_RESULT = "SignatureActivityResult";
    private SignaturePad pad;
    private EditText insert_text;

    /**
     * Static accessor that the delayed Runnable in onStart uses to reach the pad through the
     * enclosing activity.
     */
    static SignaturePad getPad(SignatureActivity activity) {
        return activity.pad;
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_signature);
        TextView tvHint = findViewById(R.id.textHint);
        pad = findViewById(R.id.signaturePadView1);
        // The starting pen color is graycircle, the same color the black swatch selects in
        // setActiveColor.
        pad.setPenColor(getResources().getColor(R.color.graycircle));

        // Only the presence of the "text" extra is checked here; its value is never read.
        if (getIntent().hasExtra("text")) {
            findViewById(R.id.colorsLay).setVisibility(View.GONE);
            pad.setVisibility(View.GONE);
            tvHint.setVisibility(View.GONE);
            insert_text = findViewById(R.id.insert_text);
            insert_text.setVisibility(View.VISIBLE);

            tvHint.setTypeface(CustomTypeFace.SourceSansPro_Regular);

            if (getIntent().hasExtra("value")) {
                insert_text.setText(getIntent().getStringExtra("value"));
            }


        }

        TextView done = findViewById(R.id.done);
        TextView clear = findViewById(R.id.clear);
        TextView cancel = findViewById(R.id.cancel);

        done.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        clear.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        cancel.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        tvHint.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        done.setOnClickListener(this);
        clear.setOnClickListener(this);
        cancel.setOnClickListener(this);

        View lightblue = findViewById(R.id.lightblue);
        View gainsboro = findViewById(R.id.gainsboro);
        View black = findViewById(R.id.black);

        lightblue.setOnClickListener(this);
        gainsboro.setOnClickListener(this);
        black.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!getIntent().hasExtra("text")) {
            // The restore is posted to run on the pad 200 ms later rather than immediately. Any
            // exception from setSignatureBitmap is printed and ignored.
            pad.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (SignDocumentViewer.signBitmap != null)
                        try {
                            getPad(SignatureActivity.this).setSignatureBitmap(SignDocumentViewer.signBitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                }
            }, 200);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.black:
            case R.id.gainsboro:
            case R.id.lightblue:
                setActiveColor(v);
                break;
            case R.id.clear:
                // The clear button empties whichever input the current mode shows.
                if (getIntent().hasExtra("text")) {
                    insert_text.setText("");
                } else {
                    pad.clear();
                }
                break;
            case R.id.cancel:
                onBackPressed();
                break;
            case R.id.done:
                if (getIntent().hasExtra("text")) {
                    // The first check rejects empty input; the trimmed check also rejects
                    // whitespace-only input such as "   ", which would otherwise return an empty
                    // string.
                    if (insert_text.length() > 0 && insert_text.getText().toString().trim().length() > 0) {
                        setResult(RESULT_OK, new Intent(mActivity, SignDocumentViewer.class).putExtra(SIGNATURE_ACTIVITY_RESULT, insert_text.getText().toString().trim()));
                        finish();
                    } else {
                        new ShowDialog(mActivity).disPlayDialogLand("Please enter text", false, false);
                    }
                } else {
                    if (!pad.isEmpty()) {
                        // Blocks further taps on done while the file is being written, so repeated
                        // taps cannot save several files.
                        v.setClickable(false);
                        // This bitmap is used only for the file and is recycled after writing. A
                        // second bitmap is fetched further down for the static field.
                        Bitmap returnedBitmap = pad.getTransparentSignatureBitmap(true);
                        if (returnedBitmap != null) {


                            File dir = new File(StorageLoaction.SnapHW_SnapSign);
                            dir.mkdirs();

                            // The file name is the current epoch milliseconds plus ".PNG", placed
                            // inside the SnapSign storage directory.
                            File file = new File(dir + "/" + System.currentTimeMillis() + ".PNG");
                            try {
                                FileOutputStream out = new FileOutputStream(file);
                                // PNG is a lossless format, so Bitmap.compress ignores the quality
                                // value of 75.
                                returnedBitmap.compress(Bitmap.CompressFormat.PNG, 75, out);
                                out.flush();
                                out.close();
                                returnedBitmap.recycle();
                            } catch (Exception e) {
                                e.printStackTrace();
                                new ShowDialog(mActivity).disPlayDialogLand("Please check your signature", false, false);
                                // On a write failure, break leaves the switch after the dialog,
                                // without setting a result or finishing.
                                break;
                            }
                            // Keeps the signature in the shared static field so that a later
                            // onStart can load it back into the pad.
                            SignDocumentViewer.signBitmap = pad.getTransparentSignatureBitmap();
                            setResult(RESULT_OK, new Intent(mActivity, SignDocumentViewer.class).putExtra(SIGNATURE_ACTIVITY_RESULT, file.getAbsolutePath()));
                            finish();
                        }
                    } else {
                        new ShowDialog(mActivity).disPlayDialogLand("Please draw your signature", false, false);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resets all three swatches to their inactive images, then marks the tapped one as active and
     * applies its color to the text field or the pen. In drawing mode, changing color also clears
     * the pad, so existing strokes are discarded rather than recolored.
     */
    private void setActiveColor(View v) {
        int id = v.getId();
        ImageView lightblue = findViewById(R.id.lightblue);
        ImageView gainsboro = findViewById(R.id.gainsboro);
        ImageView black = findViewById(R.id.black);
        lightblue.setImageResource(R.drawable.lightblue_circle);
        gainsboro.setImageResource(R.drawable.gainsboro_circle);
        black.setImageResource(R.drawable.black_with_white_strock_circle);
        if (R.id.lightblue == id) {
            if (getIntent().hasExtra("text")) {
                insert_text.setTextColor(ContextCompat.getColor(mActivity, R.color.lightblue));
            } else {
                pad.setPenColor(ContextCompat.getColor(mActivity, R.color.lightblue));
                pad.clear();
            }
            lightblue.setImageResource(R.drawable.lightblue_circle_active);
        } else if (R.id.gainsboro == id) {
            if (getIntent().hasExtra("text")) {
                insert_text.setTextColor(ContextCompat.getColor(mActivity, R.color.GainsBoro));
            } else {
                pad.setPenColor(getResources().getColor(R.color.GainsBoro));
                pad.clear();
            }
            gainsboro.setImageResource(R.drawable.gainsboro_circle_active);
        } else if (R.id.black == id) {
            if (getIntent().hasExtra("text")) {
                insert_text.setTextColor(ContextCompat.getColor(mActivity, R.color.graycircle));
            } else {
                pad.setPenColor(ContextCompat.getColor(mActivity, R.color.graycircle));
                pad.clear();
            }
            black.setImageResource(R.drawable.black_with_green_strock_circle);
        }

    }
}
