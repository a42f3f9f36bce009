/*
 * Edit screen for a scanned image. onCreateView takes the uri from the "selectedBitmap" argument,
 * stores it both here and in the shared static Utils.uri, and shows it with Glide. The rotate and
 * crop buttons open RotateFragment or CropFragment on the back stack, each given the current
 * Utils.uri. The Ok button saves the shown bitmap to a new file, points Utils.uri at it, queues
 * the starting uri for deletion on the host, and finishes with the new uri. The host is cast to
 * both ScanActivityNew and BaseActivity.
 */
package com.zalriren.snaphomework.scanlibrary;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.constants.StorageLoaction;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.font.Sizes;

import java.io.File;
import java.io.IOException;

/**
 * The fragment is responsible for the rotation, Crop-option and writing the final image file.
 */
public class MainFragment extends Fragment {

    /**
     * The uri this screen was opened with. It is kept apart from Utils.uri so writeBitmap can
     * still queue the starting file for deletion after Utils.uri points at the saved copy.
     */
    private Uri uri;
    private ImageView imageView;
    private Toolbar toolbar;
    private LinearLayout rotate,crop;
    private TextView rotatetext,croptext;
    private Sizes size;
    private ImageView leftIcon;

    private void loadImage() {
        // Reads Utils.uri, so it must run after onCreateView has set it.
        Glide.with(getActivity()).load(Utils.uri).into(imageView);
    }

    /**
     * Returns the new instance of {@link MainFragment}.
     *
     * @return The instance of the {@link MainFragment}
     */
    public static MainFragment newInstance() {
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        // The bundle is new, so it holds no uri; a caller must set "selectedBitmap" through
        // setArguments before onCreateView runs.
        Uri uri = args.getParcelable("selectedBitmap");
        args.putParcelable("selectedBitmap", uri);
        fragment.setArguments(args);
        return fragment;
    }

    private void setGui(View view){
        rotate  = view.findViewById(R.id.rotate);
        crop  = view.findViewById(R.id.crop);
        rotatetext = view.findViewById(R.id.rotatetext);
        croptext = view.findViewById(R.id.croptext);
        rotatetext.setTextSize(size.getFontSize(35));
        rotatetext.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        croptext.setTextSize(size.getFontSize(35));
        croptext.setTypeface(CustomTypeFace.SourceSansPro_Regular);


        rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment rotateFragment = RotateFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putParcelable("selectedBitmap", Utils.uri);
                rotateFragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                // replace removes this fragment's view, so popping back runs onCreateView again,
                // which reads the uri from the arguments once more.
                fragmentTransaction.replace(R.id.content, rotateFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment cropFragment = CropFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putParcelable("selectedBitmap", Utils.uri);
                cropFragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                // add keeps this screen under the crop view, so popping the back stack shows it
                // again without rebuilding it.
                fragmentTransaction.add(R.id.content, cropFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                BaseActivity baseActivity = (BaseActivity) getActivity();
                // Logs an analytics event each time the crop option is opened, using the user's
                // event parameters.
                baseActivity.mFirebaseAnalytics.logEvent("UserImageCroppingOption",baseActivity.mUserAnalyticData.getEventParams());
            }
        });
    }
    private void setToolBar(View view){
        toolbar = view.findViewById(R.id.toolbar);
        leftIcon = toolbar.findViewById(R.id.leftIcon);
        TextView done = toolbar.findViewById(R.id.done);
        TextView headertext = toolbar.findViewById(R.id.headertext);
        headertext.setTextColor(Color.WHITE);
        toolbar.setBackgroundColor(Color.BLACK);
        done.setTextColor(Color.WHITE);
        headertext.setText("Edit");
        done.setText("Ok");
        done.setVisibility(View.VISIBLE);
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves exactly the pixels currently shown; the drawable must be a BitmapDrawable
                // for this cast to succeed.
                Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                writeBitmap(bitmap);
            }
        });
        ((ScanActivityNew) getActivity()).setSupportActionBar(toolbar);
    }

    /**
     * Saves the {@link Bitmap} to an image file and returns its uri as the result of the activity.
     */
    private void writeBitmap(Bitmap getBitmap) {
        // Order: the new file is written from a private copy of the bitmap, then the original uri
        // goes to the host's delete list and deleteFile runs. Only the copy is recycled, since
        // the displayed bitmap stays with the image loader.
        try {
            Bitmap bitmap = getBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Uri savedUri = Utils.getUri(new File(StorageLoaction.SnapHW_Images), bitmap);
            // Utils.getUri returns null when saving fails. Throwing here jumps to the catch, so
            // Utils.uri is not replaced and no result is sent.
            if (savedUri == null) throw new IOException("The image was not saved");
            // The result extra below reads the saved file's uri from this shared field.
            Utils.uri = savedUri;
            ((ScanActivityNew) getActivity()).deletelist.add(uri);
            ((ScanActivityNew) getActivity()).deleteFile();
            bitmap.recycle();
            Intent data = new Intent();
            data.putExtra( "scannedResult",Utils.uri);
            // grayscale is added only when the host's flag is set, so an absent extra means the
            // image was not marked grayscale.
            if (((ScanActivityNew) getActivity()).isGrayScale ) {
                data.putExtra("grayscale", true);
            }
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
            // Runs after finish, so the slide animation applies to this activity's exit.
            getActivity().overridePendingTransition(R.anim.right_in,R.anim.right_out);


        } catch (Exception e) {
            // Any failure, including a failed save, is only printed, and the activity stays open
            // on this screen.
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle bundle) {
        View view = inflater.inflate(R.layout.scan_layout, container, false);
        // Must be created before setGui, which reads font sizes from it.
        size = new Sizes(getActivity().getResources().getDisplayMetrics());
        setToolBar(view);
        setGui(view);
        imageView = view.findViewById(R.id.imageView);
        // Sets the fragment's own uri and the shared Utils.uri together, before loadImage and
        // before any rotate or crop click reads Utils.uri.
        uri = Utils.uri = getArguments().getParcelable("selectedBitmap");
        loadImage();
        return view;
    }
}
