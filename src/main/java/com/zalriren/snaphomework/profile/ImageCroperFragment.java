/*
 * Shows a crop view for an image URI read from the fragment arguments under "selectedBitmap" and
 * loads it asynchronously. The toolbar's done action starts an asynchronous crop. The crop
 * callback scales the result to 640 by 640 pixels and saves it as a JPEG in the capture-images
 * folder. It then hands the file to the host activity by type, which saves it, and removes the
 * fragment. The static Utils.uri is set to the saved file's URI before the host's saveImage runs.
 * The back icon notifies a TeacherClapActivity host, if that is the host, and removes the
 * fragment.
 */
package com.zalriren.snaphomework.profile;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.theartofdev.edmodo.cropper.CropImageView;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.clapnew.TeacherClapActivity;
import com.zalriren.snaphomework.constants.StorageLoaction;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.font.Sizes;
import com.zalriren.snaphomework.imageresizer.ImageResizer;
import com.zalriren.snaphomework.scanlibrary.Utils;
import com.zalriren.snaphomework.setting.ManageChild;
import com.zalriren.snaphomework.utils.SnapLog;

import java.io.File;

public class ImageCroperFragment extends Fragment
    implements CropImageView.OnSetImageUriCompleteListener, CropImageView.OnCropImageCompleteListener {

  private Uri uri;
  private CropImageView imageCropView;
  private Sizes size;
  private Toolbar toolbar;
  private ImageView leftIcon;

  public static ImageCroperFragment newInstance() {
    ImageCroperFragment imageCroperFragment = new ImageCroperFragment();

    Bundle args = new Bundle();
    args.putParcelable("selectedBitmap", args.getParcelable("selectedBitmap"));
    imageCroperFragment.setArguments(args);
    return imageCroperFragment;
  }

  /**
   * Requires arguments holding a Uri under "selectedBitmap". setGui must run before the listener
   * calls below because it assigns imageCropView.
   */
  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.layout_crop_fragment, container, false);
    view.setClickable(false);
    size = new Sizes(getActivity().getResources().getDisplayMetrics());
    uri = getArguments().getParcelable("selectedBitmap");
    setToolBar(view);
    setGui(view);
    imageCropView.setOnSetImageUriCompleteListener(this);
    imageCropView.setAutoZoomEnabled(true);
    imageCropView.setOnCropImageCompleteListener(this);
    imageCropView.resetCropRect();
    loadImage();
    return view;
  }

  private void setGui(View view) {
    imageCropView = view.findViewById(R.id.cropImageView);
    imageCropView.setImageUriAsync(uri);
  }

  private void loadImage() {
    imageCropView.setImageUriAsync(uri);
  }

  private void setToolBar(final View view) {
    toolbar = view.findViewById(R.id.toolbar);
    leftIcon = toolbar.findViewById(R.id.leftIcon);
    SnapTextView rightIcon = toolbar.findViewById(R.id.done);
    SnapTextView toolBarText = toolbar.findViewById(R.id.headertext);
    rightIcon.setClickable(true);
    toolBarText.setText("Crop");
    toolBarText.setTextColor(Color.WHITE);
    rightIcon.setVisibility(View.VISIBLE);
    // A TeacherClapActivity host is told first, then the fragment is removed for any host.
    leftIcon.setOnClickListener(v -> {
      if (getActivity() instanceof TeacherClapActivity) {
        ((TeacherClapActivity) getActivity()).onBackPressedFragment();
      }
      getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
    });

    rightIcon.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The result arrives later in onCropImageComplete.
        imageCropView.getCroppedImageAsync();
      }
    });
  }

  @Override public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
    // A null bitmap ends here, so the fragment stays open and nothing is written.
    if (result.getBitmap() != null) {
      writeBitmap(result.getBitmap());
    }
  }

  private void writeBitmap(Bitmap bitmap) {
    // The name uses the current milliseconds, so crops made in different milliseconds get separate
    // files.
    File file = new File(
        StorageLoaction.SnapHW_Capture_Images + "/" + System.currentTimeMillis() + "_image.jpeg");
    // Creates the folder chain if it does not exist yet; the result is not checked.
    file.getParentFile().mkdirs();
    // Output is always 640 by 640 whatever the crop's shape; e.g. a 1280 by 960 crop is scaled by
    // 1/2 horizontally and 2/3 vertically.
    bitmap = Bitmap.createScaledBitmap(bitmap, 640, 640, true);
    // The host is only notified when saving reports success; otherwise the fragment stays.
    if (bitmap != null && ImageResizer.saveToFile(bitmap, file, true)) {
      // For EditProfileActivity, the file and selected flag are set on the host, and Utils.uri is
      // set before the fragment is removed and saveImage is called.
      if (getActivity() instanceof EditProfileActivity) {
        ((EditProfileActivity) getActivity()).file1 = file;
        if (((EditProfileActivity) getActivity()).file1.exists()) {
          ((EditProfileActivity) getActivity()).isFileSelected = true;
          Utils.uri = Uri.fromFile(file);
          getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
          ((EditProfileActivity) getActivity()).saveImage();
        }
      } else if (getActivity() instanceof ManageChild) {
        ((ManageChild) getActivity()).setCropFile(file);
        // For ManageChild, the same sequence runs through its crop-file accessors, without a
        // selected flag.
        if (((ManageChild) getActivity()).getCropFile().exists()) {
          Utils.uri = Uri.fromFile(file);
          getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
          ((ManageChild) getActivity()).saveImage();
        }
      } else {
        // Any other host only removes the fragment; the saved file remains on disk.
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
      }
    }
  }

  /**
   * Called when each setImageUriAsync load finishes. The rect spans the screen width in pixels,
   * e.g. 1080 on a 1080-pixel-wide display, with zero height.
   */
  @Override public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
    SnapLog.print(uri.toString());
    DisplayMetrics dm = getResources().getDisplayMetrics();
    int screenW = dm.widthPixels;
    Rect rect = new Rect(0, 0, screenW, 0);
    imageCropView.setCropRect(rect);
  }

  @Override public void onDetach() {
    super.onDetach();
    SnapLog.print(" onDetach==========");
  }
}
