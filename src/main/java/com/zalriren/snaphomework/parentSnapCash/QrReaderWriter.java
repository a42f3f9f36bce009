package com.zalriren.snaphomework.parentSnapCash;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.dialog.MessageDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.parentSnapCash.model.ChildPin;

/**
 * Shows a child's SnapCash QR pin ("child_pin", its hint is the code) as a QR code drawn by ZXing,
 * for the child to pay with. Going back hands the pin and its row ("position") to the list.
 */
public class QrReaderWriter extends BaseActivity {
    private ChildPin childPin;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_reader_writer);
        childPin = getIntent().getParcelableExtra("child_pin");
        position = getIntent().getIntExtra("position", 0);
        if (childPin == null)
            childPin = new ChildPin();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView headerTextView = toolbar.findViewById(R.id.headertext);
        headerTextView.setText(TextUtils.isEmpty(childPin.parentStudentName) ? getString(R.string.smart_snap_qr) : childPin.parentStudentName);
        headerTextView.setTextSize(size.getHeaderFontSize());
        headerTextView.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
        toolbar.findViewById(R.id.done).setVisibility(View.GONE);
        toolbar.findViewById(R.id.leftIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ((TextView) findViewById(R.id.pinText)).setText(childPin.qrPin);
        if (!TextUtils.isEmpty(childPin.qrPin)) {
            try {
                ((ImageView) findViewById(R.id.qrImage)).setImageBitmap(qrBitmap(childPin.qrPin, size.getSize(600)));
            } catch (WriterException e) {
                e.printStackTrace();
                new MessageDialog(mActivity).showMessage(R.string.error, false, false);
            }
        }
    }

    /** The QR code of the text, black on white, px by px. */
    private static Bitmap qrBitmap(String text, int px) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, px, px);
        int width = matrix.getWidth(), height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent().putExtra("child_pin", childPin).putExtra("position", position));
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }
}
