/*
 * Lets the user turn and mirror a page image before handing it to MainFragment. The displayed
 * image is loaded from Utils.uri. The seek bar and one toolbar button only change the ImageView's
 * rotation, while the two flip buttons replace the displayed bitmap with a mirrored copy. On Ok
 * the view rotation is applied to the displayed bitmap, which is written out. Utils.uri is then
 * pointed at the new file and a MainFragment is added for it. The argument Uri goes on the
 * activity's deletelist both on a successful write and on back.
 */
package com.zalriren.snaphomework.scanlibrary;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.font.Sizes;

import java.io.IOException;

public class RotateFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {

    private Uri uri;
    private ImageView imageView;
    private AppCompatSeekBar seekbar;
    private Toolbar toolbar;

    private Sizes size;

    private ImageView filter;
    private ImageView rotate;
    private ImageView draw;
    private ImageView leftIcon;

    /**
     * Quarter-turn count for the filter button; the preview angle is -90 times this.
     */
    int rotation=0;

    /**
     * Selectors for flipImage; any other value makes it return null.
     */
    private static final int FLIP_VERTICAL = 0;
    private static final int FLIP_HORIZONTAL = 1;




    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Rotation is applied only when the drag ends, using the progress directly as degrees. With
     * the max of 100 set below, the angle ranges from 0 to 100 degrees. A progress of 360 would be
     * treated as 0.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        progress = progress==360?0:progress;
        imageView.setRotation(progress);
    }

    /**
     * Loads from the shared Utils.uri, not from the uri field.
     */
    private void loadImage() {
        Glide.with(getActivity())
                .load(Utils.uri)
                .into(imageView);
    }

    public static RotateFragment newInstance() {
        final RotateFragment myFragment = new RotateFragment();

        Bundle args = new Bundle();
        args.putParcelable("selectedBitmap", args.getParcelable("selectedBitmap"));
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View root = inflater.inflate(R.layout.scan_layout_rotate,container,false);

        size = new Sizes(getActivity().getResources().getDisplayMetrics());


        setToolBar(root);

        setGui(root);

        imageView = root.findViewById(R.id.imageView);

        // Kept so it can be added to the activity's delete list once a new file replaces it or the
        // user backs out.
        uri = getArguments().getParcelable("selectedBitmap");

        seekbar = root.findViewById(R.id.seekbar);
        seekbar.setOnSeekBarChangeListener(this);
        seekbar.setMax(100);

        loadImage();
        return root;
    }

    private void setGui(View root) {

        filter = root.findViewById(R.id.filter);
        rotate = root.findViewById(R.id.rotate);
        draw = root.findViewById(R.id.draw);

        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts 1 through 5 before wrapping: five taps leave the preview at -450 degrees,
                // and the sixth resets to 0, increments to 1 and shows -90.
                if(rotation > 4)
                    rotation=0;

                rotation++;
                imageView.setRotation(-(rotation*90));
            }
        });


        rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the bitmap currently displayed, so repeated flips in either direction
                // combine; the view's rotation is untouched.
                Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                imageView.setImageBitmap(flipImage(bitmap, FLIP_HORIZONTAL));
            }
        });

        draw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                imageView.setImageBitmap(flipImage(bitmap, FLIP_VERTICAL));
            }
        });


    }

    private void setToolBar(View root) {

        toolbar = root.findViewById(R.id.toolbar);
         leftIcon = toolbar.findViewById(R.id.leftIcon);

        final TextView done = toolbar.findViewById(R.id.done);
        final TextView headertext = toolbar.findViewById(R.id.headertext);
        headertext.setText("Rotate");
        done.setText("Ok");

        headertext.setTextColor(Color.WHITE);
        toolbar.setBackgroundColor(Color.BLACK);
        done.setTextColor(Color.WHITE);
        done.setVisibility(View.VISIBLE);


        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ScanActivityNew)getActivity()).deletelist.add(uri);
                // Returns to the previous fragment without saving, after marking the input Uri for
                // deletion by the activity.
                getFragmentManager().popBackStack();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                 Matrix matrix = new Matrix();

                 // The matrix takes the view's current angle from either the seek bar or the
                 // quarter-turn button, so the saved pixels match the preview. A -90 rotation
                 // swaps width and height.
                 matrix.postRotate(imageView.getRotation());

                 Bitmap bitmap  = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(),
                         matrix, true);

                 // If writing fails, writeBitmap points Utils.uri back at the input, so
                 // MainFragment still gets an image.
                 if(rotated != null)
                      writeBitmap(rotated);

                // MainFragment is added over this one and on the back stack, with Utils.uri as its
                // selectedBitmap.
                Fragment mainFragment = MainFragment.newInstance();

                Bundle bundle = new Bundle();
                bundle.putParcelable("selectedBitmap", Utils.uri);
                mainFragment.setArguments(bundle);

                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.add(R.id.content, mainFragment);
                transaction.addToBackStack(null);
                transaction.commit();

                  }
        });


        ((ScanActivityNew)getActivity()).setSupportActionBar(toolbar);

    }

    /**
     * On success Utils.uri becomes the new file, the previous Uri goes on the delete list and the
     * bitmap is recycled, so it must not be drawn again. On any failure Utils.uri is set to the
     * input uri.
     */
    private void writeBitmap(Bitmap bitmap) {

        try{

            Uri savedUri = Utils.getUri(bitmap);
            if (savedUri == null) throw new IOException("The image was not saved");
            Utils.uri = savedUri;
            ((ScanActivityNew)getActivity()).deletelist.add(uri);
            bitmap.recycle();
        }catch (Exception ex)
        {
            ex.printStackTrace();
            Utils.uri = uri;
        }


    }

    /**
     * Mirrors by a negative scale on one axis: FLIP_VERTICAL negates y, FLIP_HORIZONTAL negates x,
     * and the result is a new bitmap of the same size.
     */
    public Bitmap flipImage(Bitmap src, int type) {
        // create new matrix object
        Matrix matrix = new Matrix();
        // if vertical
        if (type == FLIP_VERTICAL) {
            // y = y * -1
            matrix.preScale(1.0f, -1.0f);
        }
        // if horizonal
        else if (type == FLIP_HORIZONTAL) {
            // x = x * -1
            matrix.preScale(-1.0f, 1.0f);
        } else {
            // unknown type
            return null;
        }

        // return transformed image
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }



}
