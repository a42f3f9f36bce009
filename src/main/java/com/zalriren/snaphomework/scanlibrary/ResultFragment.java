/*
 * Shows the scanned page held by Utils and lets the user switch between the unfiltered bitmap and
 * three color-matrix renderings of it, turn the preview in quarter turns, and return the chosen
 * result to the calling activity. Each rendering is built once from original and cached in its own
 * field. setImage records the shown rendering in transformed, which the done handler saves. The
 * isPressed flag gates the filter and done handlers: a handler clears it and setActiveView sets it
 * again, so only the done path leaves it cleared after success. Rotation is kept on the view only
 * and applied to the pixels when done is pressed.
 */
package com.zalriren.snaphomework.scanlibrary;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.constants.StorageLoaction;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.utils.ImageUtils;
import com.zalriren.snaphomework.utils.SnapLog;
import com.zalriren.snaphomework.utils.UserAnalyticData;

import java.io.File;
import java.io.IOException;

public class ResultFragment extends Fragment {
    public FirebaseAnalytics mFirebaseAnalytics;
    public UserAnalyticData mUserAnalyticData;
    private View view;
    private ImageView scannedImageView;
    private TextView doneButton;
    private TextView originalButton;
    private TextView MagicColorButton;
    private TextView grayModeButton;
    private TextView bwButton;
    /**
     * Bitmap read from Utils in getBitmap; every filter is derived from it, never from another
     * filtered bitmap.
     */
    private Bitmap original;
    /**
     * Lazily built filter results; each is null until its button is first pressed and is then
     * reused on later presses.
     */
    private Bitmap magicBmp;
    private Bitmap grayBmp;
    private Bitmap blackWhiteBmp;
    /**
     * Starts at 1 and stays one more than the number of quarter turns shown: after the first
     * rotate tap the preview is at -90 degrees and this is 2.
     */
    int rotationCounter = 1;
    /**
     * Last bitmap passed to setImage; it stays null until a filter button is pressed, and done
     * then falls back to original.
     */
    private Bitmap transformed;
    /**
     * isGrayScale is set by the gray and black-and-white handlers and cleared by the other two;
     * isPressed starts true so the first tap on a filter or done button is accepted.
     */
    boolean isGrayScale = false, isPressed = true;

    public Bitmap ConvertToSepia(Bitmap bmpOriginal) {

        // create output bitmap

        Bitmap bmpsepia = bmpOriginal.copy(Bitmap.Config.ARGB_8888, true);

        ColorMatrix f = new ColorMatrix();
        // Each output channel is a weighted sum of input red, green and blue, capped at 255. A
        // white pixel becomes red 255*1.351 capped to 255, green 255*1.203 capped to 255, and blue
        // 255*0.937, about 239, giving a warm tint. Alpha passes through unchanged.
        float[] matrix = {0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1f, 0,
                0, 0, 0, 0, 1f};
        f.set(matrix);
        ColorMatrixColorFilter colorEffect = new ColorMatrixColorFilter(f);

        Canvas c = new Canvas(bmpsepia);
        Paint paint = new Paint();

        paint.setColorFilter(colorEffect);
        c.drawBitmap(bmpsepia, 0, 0, paint);


        return bmpsepia;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so layout parameters from the container are not applied.
        view = inflater.inflate(R.layout.result_layout, null);
        // init reads every widget through view, so view must be assigned before the call.
        init();
        return view;
    }

    private void init() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mUserAnalyticData = UserAnalyticData.getInstance(getActivity());
        scannedImageView = view.findViewById(R.id.scannedImage);
        originalButton = view.findViewById(R.id.original);
        originalButton.setOnClickListener(new OriginalButtonClickListener());
        MagicColorButton = view.findViewById(R.id.magicColor);
        MagicColorButton.setOnClickListener(new MagicColorButtonClickListener());
        grayModeButton = view.findViewById(R.id.grayMode);
        grayModeButton.setOnClickListener(new GrayButtonClickListener());
        bwButton = view.findViewById(R.id.BWMode);
        originalButton.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        MagicColorButton.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        grayModeButton.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        bwButton.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        bwButton.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        bwButton.setOnClickListener(new BWButtonClickListener());

        // Shows the page before any filter; transformed stays null here, so done saves original
        // unless a filter is chosen.
        setScannedImage(getBitmap());
        doneButton = view.findViewById(R.id.doneButton);
        doneButton.setOnClickListener(new DoneButtonClickListener());

        view.findViewById(R.id.iconRotate)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Wraps after four taps: counter 5 means the preview is at -360 degrees,
                        // and the next tap resets it to 1 and shows -90 again.
                        if (rotationCounter > 4)
                            rotationCounter = 1;
                        scannedImageView.setRotation(-(rotationCounter * 90));
                        rotationCounter++;
                        mFirebaseAnalytics.logEvent("ImageFilterRotate", mUserAnalyticData.getEventParams());
                    }
                });

        view.findViewById(R.id.cropIcon).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Disabled first so a second tap cannot trigger another back press while the
                // fragment is leaving.
                view.setClickable(false);
                getActivity().onBackPressed();
            }
        });

        // Highlights the original button to match the unfiltered image shown above.
        setActiveView(1);
    }

    /**
     * Paints all four buttons white with white-tinted icons, then recolors only the one matching
     * i: 1 is original, 2 is black-and-white, 3 is gray, and any other value is magic. It also
     * sets isPressed back to true, which re-enables the handlers that cleared it.
     */
    private void setActiveView(int i) {

        isPressed = true;
        originalButton.setTextColor(Color.WHITE);
        originalButton.setCompoundDrawablesWithIntrinsicBounds(
                null,
                ImageUtils.getTintDrawable(getActivity(), R.drawable.ic_original_active, R.color.white),
                null, null);
        MagicColorButton.setTextColor(Color.WHITE);
        MagicColorButton.setCompoundDrawablesWithIntrinsicBounds(
                null,
                ImageUtils.getTintDrawable(getActivity(), R.drawable.ic_magic_touch_active,R.color.white),
                null, null);
        grayModeButton.setTextColor(Color.WHITE);
        grayModeButton.setCompoundDrawablesWithIntrinsicBounds(
                null,
                ImageUtils.getTintDrawable(getActivity(), R.drawable.ic_grayscale_active,R.color.white),
                null, null);
        bwButton.setTextColor(Color.WHITE);
        bwButton.setCompoundDrawablesWithIntrinsicBounds(
                null,
                ImageUtils.getTintDrawable(getActivity(), R.drawable.ic_b_w_active, R.color.white),
                null, null);

        int themeColor = Color.parseColor("#0078FF");
        if (i == 1) {
            originalButton.setTextColor(themeColor);
            originalButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_original_active, 0, 0);
        } else if (i == 2) {
            bwButton.setTextColor(themeColor);
            bwButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_b_w_active, 0, 0);
        } else if (i == 3) {
            grayModeButton.setTextColor(themeColor);
            grayModeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_grayscale_active, 0, 0);
        } else {
            MagicColorButton.setTextColor(themeColor);
            MagicColorButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_magic_touch_active, 0, 0);
        }
    }

    /**
     * Clamps to the byte range: -5 gives 0, 300 gives 255, and 128 is returned as is.
     */
    private int truncate(int i) {
        if (i < 0) {
            return 0;
        }
        return i > 255 ? 255 : i;
    }

    public static Bitmap setBlackAndWhite(Bitmap currentBitmap) {
        // The output uses the input's config and is drawn fresh, so the input pixels are left
        // unchanged.
        Bitmap bmpMonochrome = Bitmap.createBitmap(currentBitmap.getWidth(), currentBitmap.getHeight(), currentBitmap.getConfig());
        Canvas canvas = new Canvas(bmpMonochrome);

        Paint paint = new Paint();

        float m = 80f;
        float t = 0.33f;
        // Every color channel becomes one third of the channel sum plus 80, so the result is a
        // lightened gray rather than pure black and white. Black maps to 80, mid gray 100 maps to
        // 0.99*100+80 = 179, and any pixel whose channel sum is about 531 or more saturates at
        // 255. Alpha is kept.
        float[] mat = new float[]{
                t, t, t, 0, m,
                t, t, t, 0, m,
                t, t, t, 0, m,
                0, 0, 0, 1, 0,};
        ColorMatrixColorFilter cf = new ColorMatrixColorFilter(mat);
        paint.setColorFilter(cf);

        canvas.drawBitmap(currentBitmap, 0, 0, paint);
        return bmpMonochrome;
    }

    private Bitmap getBitmap() {

        // Stored in original as well as returned, because the filters and done read this field.
        original = Utils.getBitmap();
        return original;
    }

    /**
     * Unlike setScannedImage, this also records the bitmap as the one done will save.
     */
    private void setImage(Bitmap bitmap){
        transformed = bitmap;
        scannedImageView.setImageBitmap(bitmap);
    }

    public void setScannedImage(Bitmap scannedImage) {
        scannedImageView.setImageBitmap(scannedImage);
    }

    public Bitmap toGrayscale(Bitmap bmpOriginal) {

        Bitmap bmpGrayscale = Bitmap.createBitmap(bmpOriginal.getWidth(), bmpOriginal.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        // Saturation 0 collapses each pixel to a gray while keeping its alpha.
        colorMatrix.setSaturation(0f);

        ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);
        paint.setColorFilter(colorMatrixFilter);
        canvas.drawBitmap(bmpOriginal, 0, 0, paint);
        return bmpGrayscale;
    }

    private class OriginalButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (isPressed) {
                isPressed = false;
                isGrayScale = false;
                setActiveView(1);
                setImage(original);
            }
        }
    }

    private class MagicColorButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            mFirebaseAnalytics.logEvent("ImageFilterMagic", mUserAnalyticData.getEventParams());
            // The analytics event is logged on every tap, even when isPressed blocks the rest of
            // the handler.
            if (isPressed) {
                isPressed = false;
                isGrayScale = false;
                if (magicBmp == null) {
                    magicBmp = ConvertToSepia(original);
                }
                setImage(magicBmp);
                setActiveView(4);
            }
        }
    }

    private class GrayButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            mFirebaseAnalytics.logEvent("ImageFilterGrayScale", mUserAnalyticData.getEventParams());
            if (isPressed) {
                isPressed = false;
                isGrayScale = true;
                if (grayBmp == null) {
                    grayBmp = toGrayscale(original);
                }
                setImage(grayBmp);
                setActiveView(3);
            }
        }
    }

    private class BWButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            mFirebaseAnalytics.logEvent("ImageFilterBlackWhite", mUserAnalyticData.getEventParams());
            if (isPressed) {
                isPressed = false;
                // Black-and-white also sets the grayscale extra on the result.
                isGrayScale = true;
                if (blackWhiteBmp == null) {
                    blackWhiteBmp = setBlackAndWhite(original);
                }
                setImage(blackWhiteBmp);
                setActiveView(2);
            }
        }
    }

    private class DoneButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            // Cleared here and restored only in the catch below, so after a successful save
            // further taps are ignored while the activity finishes.
            if (isPressed) {
                isPressed = false;
                view.setClickable(false);
                // The input file named by the scannedResult argument; it is used only for the
                // optional delete after saving.
                Uri uri = getArguments().getParcelable("scannedResult");
                File file = new File(uri.getPath());
                Intent data = new Intent();
                Bitmap bitmap = transformed == null ? original : transformed;

                // Counter 2, 3 or 4 means one to three quarter turns are pending. Counter 1 or 5
                // means the preview is upright at 0 or -360 degrees, and the bitmap is saved as
                // is. For example, counter 3 rotates the pixels by -180 degrees.
                if (rotationCounter > 1 && rotationCounter < 5) {
                    try {
                        Matrix matrix = new Matrix();

                        matrix.postRotate(-((rotationCounter-1) * 90));
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                                matrix, true);
                        SnapLog.print(bitmap.getWidth()+"x"+bitmap.getHeight());
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If rotating fails, the unrotated bitmap is saved instead of aborting.
                        bitmap = transformed == null ? original : transformed;
                    }
                }
                try {
                    File folder;

                    // The output folder depends on whether the launching intent carries the
                    // SNAP_NOTES extra.
                    if (getActivity().getIntent().hasExtra("SNAP_NOTES")) {
                        folder = new File(StorageLoaction.SnapHW_Notes);
                    } else {
                        folder = new File(StorageLoaction.SnapHW_Images);
                    }
                    Uri tempUri = Utils.getUri(folder,bitmap);
                    // A null Uri is turned into an exception so the catch below re-enables the
                    // button instead of finishing with no result.
                    if (tempUri == null) throw new IOException("The image was not saved");
                    // The input file is deleted, once the result is saved, only if its path
                    // contains one of these capture folders. Files elsewhere are left in place.
                    if (file.exists() && (file.getAbsolutePath().contains("/SnapCaptureImages")
                            || file.getAbsolutePath().contains("/Sent") || file.getAbsolutePath().contains("/Images"))) {
                        file.delete();

                    }
                    data.putExtra("scannedResult", tempUri);
                    if (isGrayScale)
                        data.putExtra("grayscale", true);

                    data.setType("image/jpeg");
                    // The caller receives the new Uri and the image/jpeg type, plus the grayscale
                    // flag after the gray or black-and-white filter.
                    getActivity().setResult(Activity.RESULT_OK, data);
                    System.gc();

                    getActivity().finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Restores the guard and clickability so the user can retry done.
                    isPressed = true;
                    view.setClickable(true);
                }
            }

        }
    }
}
