/*
 * Crops an image. The uri under the "selectedBitmap" argument is loaded into a CropImageView, and
 * the scan button requests the crop asynchronously. onCropImageComplete then stores the cropped
 * bitmap through Utils.setBitmap and passes the view's image uri to the host's
 * IScanner.onScanFinish. The host must implement IScanner, which onAttach checks; listeners are
 * registered in onViewCreated and cleared in onDetach. The back button either reopens the camera
 * or cancels the activity, depending on the launching intent.
 */
package com.zalriren.snaphomework.scanlibrary;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.theartofdev.edmodo.cropper.CropImageView;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.font.CustomTypeFace;

/**
 * The fragment responsible for cropping the image.
 */
public class CropFragment extends Fragment implements CropImageView.OnSetImageUriCompleteListener, CropImageView.OnCropImageCompleteListener {
    private CropImageView mCropImageView;
    private Button scanButton;
    private ImageView cropIcon;
    /**
     * Set in onAttach; every successful crop is reported to it.
     */
    private IScanner scanner;

    /**
     * Passes the result of the cropping to the hosting {@link IScanner}.
     *
     * @param uri    The {@link Uri} of the cropped image.
     * @param bitmap The cropped {@link Bitmap} image.
     */
    private void handleCropResult(Uri uri, Bitmap bitmap) {
        // Sends the CropImageView's image uri, not a new file; the cropped pixels travel only
        // through Utils.setBitmap. Any exception thrown by the host is printed and dropped.
        try {
            scanner.onScanFinish(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new instance of {@link CropFragment} handling the cropping of image.
     *
     * @return The new instance of {@link CropFragment}.
     */
    public static CropFragment newInstance() {
        CropFragment fragment = new CropFragment();
        Bundle args = new Bundle();
        // The bundle is new, so it holds no uri. Callers must supply "selectedBitmap" through
        // setArguments, as MainFragment does, before the view is created.
        Uri uri = args.getParcelable("selectedBitmap");
        args.putParcelable("selectedBitmap", uri);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof IScanner) {
            scanner = (IScanner) activity;
        } else {
            // A host that does not implement IScanner fails here, at attach time, instead of later
            // when a crop finishes.
            throw new ClassCastException("Activity must implement IScanner");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_crop_image, container, false);
        mCropImageView = view.findViewById(R.id.cropImageView);
        cropIcon = view.findViewById(R.id.cropIcon);
        scanButton = view.findViewById(R.id.scanButton);
        Button backbtn = view.findViewById(R.id.back);
        cropIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetCropRect();
            }
        });
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCropImageView.getCroppedImageAsync();
            }
        });

        backbtn.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        scanButton.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selectContent extra defaults to 4 when absent. A value of 4 reopens the
                // camera on the ScanActivity host; any other value ends the activity with
                // RESULT_CANCELED.
                if (getActivity().getIntent().getIntExtra("selectContent", 4) == 4) {
                    ((ScanActivity) getActivity()).openCamera();
                } else {
                    getActivity().setResult(Activity.RESULT_CANCELED);
                    getActivity().finish();

                }
            }
        });
        // getArguments() returns null when no arguments were set, so this line needs them in
        // place.
        mCropImageView.setImageUriAsync((Uri) getArguments().getParcelable("selectedBitmap"));
        return view;
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {

        // On failure the error is only printed and the host is not called, so the screen stays on
        // the crop view.
        if (result.isSuccessful()) {
            Utils.setBitmap(result.getBitmap());
            handleCropResult(view.getImageUri(), result.getBitmap());
        } else {
            result.getError().printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unhooks both callbacks, so a load or crop that finishes after detach does not reach this
        // fragment or its host.
        if (mCropImageView != null) {
            mCropImageView.setOnSetImageUriCompleteListener(null);
            mCropImageView.setOnCropImageCompleteListener(null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCropImageView = view.findViewById(R.id.cropImageView);

        mCropImageView.setOnSetImageUriCompleteListener(this);
        mCropImageView.setOnCropImageCompleteListener(this);
    }

    /**
     * Resets the cropping rectangle to the initial size.
     */
    public void resetCropRect() {
        mCropImageView.resetCropRect();
    }
}
