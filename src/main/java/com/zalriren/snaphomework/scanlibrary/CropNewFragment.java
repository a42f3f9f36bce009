/*
 * Lets the user crop one scanned image, either with fixed aspect-ratio presets loaded through
 * Picasso into a preview or with a free crop box in a CropImageView, then hands the result to a
 * MainFragment. The source uri comes from the arguments under "selectedBitmap". Tapping Ok saves
 * either the preview's bitmap or the async crop result through storeBitmap, which sets the static
 * Utils.uri; both paths then replace R.id.content with a MainFragment carrying Utils.uri and add
 * the change to the back stack. Whichever of cropImageView and previewImage is visible decides
 * which save path Ok takes. The host must be a ScanActivityNew, since the code casts to it for
 * deletelist and the action bar.
 */
package com.zalriren.snaphomework.scanlibrary;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.font.Sizes;
import com.zalriren.snaphomework.utils.Logger;

import java.io.IOException;

import jp.wasabeef.picasso.transformations.CropTransformation;

public class CropNewFragment extends Fragment implements CropImageView.OnCropImageCompleteListener, CropImageView.OnSetImageUriCompleteListener {

    /**
     * Filled in the Picasso success callback in setupViews once the full image has loaded.
     */
    Bitmap originalBitmap;
    private Sizes sizeHelper;
    private CropImageView cropImageView;
    private TextView oneText;
    private ImageView image1View;
    private ImageView image2View;
    private ImageView image3View;
    private ImageView image4View;
    private ImageView image5View;
    private ImageView image6View;
    /**
     * The source image; onCropImageComplete replaces it with the crop view's image uri before
     * saving.
     */
    private Uri uri;
    private ImageView previewImage;
    private LinearLayout oneLayout;
    private LinearLayout rotateLayout;
    private LinearLayout customCropLayout;
    private TextView customCropText;
    private LinearLayout twoLayout;
    private TextView twoText;
    private LinearLayout threeLayout;
    private TextView threeText;
    private LinearLayout nineLayout;
    private TextView nineText;

    /**
     * Adds the current uri to the activity's deletelist and saves the bitmap. The resulting uri goes
     * into the static Utils.uri, which the next MainFragment reads. The bitmap is
     * recycled afterwards and must not be used again. Exceptions are swallowed; if the bitmap is
     * not saved, Utils.uri is set to uri and uri is not added to deletelist.
     */
    private void storeBitmap(Bitmap documentBitmap) {
        try {
            Uri savedUri = Utils.getUri(documentBitmap);
            if (savedUri == null) throw new IOException("The image was not saved");
            Utils.uri = savedUri;
            ((ScanActivityNew) getActivity()).deletelist.add(uri);
            documentBitmap.recycle();

        } catch (Exception e) {
            e.printStackTrace();
            Utils.uri = uri;
        }
    }

    /**
     * Keeps the aspect ratio while setting width to the screen width: a 3000 by 4000 image on a
     * 1080-pixel screen gives a factor of about 2.78 and a height of 1440.
     */
    private Bitmap scaleToScreenWidth(Bitmap originalImage) {
        int originalWidth = originalImage.getWidth();
        int originalHeight = originalImage.getHeight();
        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;

        Log.v("Pictures", "Width and height are " + originalWidth + "--" + originalHeight);

        // The cast to int truncates any fractional pixel of the new height.
        int newHeight = (int) (originalHeight / (((float) originalWidth / (float) screenWidth)));
        Log.v("Pictures", "after scaling Width and height are " + screenWidth + "--" + newHeight);

        // With filter false the scaling uses nearest-neighbour sampling, not bilinear filtering.
        return Bitmap.createScaledBitmap(originalImage, screenWidth, newHeight, false);
    }

    /**
     * Loads asynchronously; onSetImageUriComplete is called when loading ends.
     */
    private void loadCropImage() {
        cropImageView.setImageUriAsync(uri);
    }

    /**
     * The bundle is new, so the value put under "selectedBitmap" is null; onCreateView needs a
     * non-null uri there, so arguments holding a real uri must be set before the fragment is
     * shown.
     */
    public static CropNewFragment newInstance() {
        CropNewFragment fragment = new CropNewFragment();
        Bundle args = new Bundle();
        args.putParcelable("selectedBitmap", args.getParcelable("selectedBitmap"));
        fragment.setArguments(args);
        return fragment;
    }

    private Toolbar toolbar;
    private ImageView leftIconView;

    /**
     * Styles the title and the Ok text, wires back and Ok, and installs the toolbar as the host's
     * action bar.
     */
    private void setupToolbar(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        leftIconView = toolbar.findViewById(R.id.leftIcon);
        TextView doneText = toolbar.findViewById(R.id.done);
        TextView title = toolbar.findViewById(R.id.headertext);

        title.setTextColor((getActivity().getResources().getColor(R.color.white)));
        title.setTextSize(sizeHelper.getHeaderFontSize());
        title.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
        title.setText("Crop");

        doneText.setTextSize(sizeHelper.getHeaderFontSize());
        doneText.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        doneText.setPadding(sizeHelper.getSize(25), 0, sizeHelper.getSize(25), 0);
        doneText.setTextColor(Color.WHITE);
        doneText.setText("Ok");
        doneText.setVisibility(View.VISIBLE);

        // Leaving with back adds the source uri to the host's deletelist before popping this
        // fragment.
        leftIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ScanActivityNew) getActivity()).deletelist.add(uri);
                getFragmentManager().popBackStack();
            }
        });

        doneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A visible crop view means free crop is active; the cropped bitmap arrives later
                // in onCropImageComplete, which saves it and moves on.
                if (cropImageView.getVisibility() == View.VISIBLE) {
                    cropImageView.getCroppedImageAsync();
                } else {

                    // Assumes Picasso set a BitmapDrawable on the preview, which holds whatever
                    // preset was applied last.
                    BitmapDrawable bitmapDrawable = ((BitmapDrawable) previewImage.getDrawable());
                    Bitmap bitmap = bitmapDrawable.getBitmap();

                    if (bitmap != null) {
                        // A copy is passed because storeBitmap recycles its argument, while the
                        // original bitmap still belongs to the ImageView.
                        storeBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, false));
                    }

                    MainFragment fragment = MainFragment.newInstance();
                    Bundle args = new Bundle();
                    // The next screen gets the uri just saved; if nothing was saved, it gets
                    // whatever Utils.uri held before.
                    args.putParcelable("selectedBitmap", Utils.uri);
                    fragment.setArguments(args);

                    FragmentManager fragmentManager = getFragmentManager();

                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.replace(R.id.content, fragment);
                    // Adding to the back stack lets back return from MainFragment to this screen.
                    ft.addToBackStack(null);
                    ft.commit();

                }
            }
        });

        ((ScanActivityNew) getActivity()).setSupportActionBar(toolbar);
    }

    /**
     * Binds the preset buttons and preview; each preset reloads the source uri, so presets never
     * stack on an earlier crop.
     */
    private void setupViews(View view) {
        cropImageView = view.findViewById(R.id.cropImageView);
        previewImage = view.findViewById(R.id.imageView);
        cropImageView.resetCropRect();
        // Starts the free crop box as a square as wide as the screen.
        cropImageView.setCropRect(new Rect(0, 0, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().widthPixels));

        // Shows the uncropped image in the preview and keeps its bitmap in originalBitmap when the
        // load succeeds.
        Picasso.with(getActivity())
                .load(uri)
                .into(previewImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        BitmapDrawable bitmapDrawable = ((BitmapDrawable) previewImage.getDrawable());
                        originalBitmap = bitmapDrawable.getBitmap();
                    }

                    @Override
                    public void onError() {

                    }
                });


        image1View = view.findViewById(R.id.image1);
        image2View = view.findViewById(R.id.image2);
        image3View = view.findViewById(R.id.image3);
        image4View = view.findViewById(R.id.image4);
        image5View = view.findViewById(R.id.image5);
        image6View = view.findViewById(R.id.image6);

        oneLayout = view.findViewById(R.id.one);
        rotateLayout = view.findViewById(R.id.rotate);
        twoLayout = view.findViewById(R.id.two);
        threeLayout = view.findViewById(R.id.three);
        nineLayout = view.findViewById(R.id.nine);
        customCropLayout = view.findViewById(R.id.customcrop);

        image1View.setImageBitmap(originalBitmap);
        image2View.setImageBitmap(originalBitmap);
        image3View.setImageBitmap(originalBitmap);
        image4View.setImageBitmap(originalBitmap);
        image5View.setImageBitmap(originalBitmap);

        oneText = view.findViewById(R.id.onetext);
        twoText = view.findViewById(R.id.twotext);
        threeText = view.findViewById(R.id.threetext);
        nineText = view.findViewById(R.id.ninetext);
        customCropText = view.findViewById(R.id.customcroptext);


        oneText.setTextSize(sizeHelper.getFontSize(35));
        oneText.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
        twoText.setTextSize(sizeHelper.getFontSize(35));
        twoText.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
        threeText.setTextSize(sizeHelper.getFontSize(35));
        threeText.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
        nineText.setTextSize(sizeHelper.getFontSize(35));
        nineText.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
        customCropText.setTextSize(sizeHelper.getFontSize(35));
        customCropText.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);

        // Hides the crop view and shows a centred square crop, aspect ratio 1, in the preview.
        oneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.setVisibility(View.GONE);
                previewImage.setVisibility(View.VISIBLE);
                Picasso.with(getActivity())
                        .load(uri)
                        .transform(new CropTransformation(1, CropTransformation.GravityHorizontal.CENTER, CropTransformation.GravityVertical.CENTER))
                        .into(previewImage);

            }
        });


        // Shows the crop view and reloads the source, so Ok then takes the async crop path.
        customCropLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.setVisibility(View.VISIBLE);
                previewImage.setVisibility(View.GONE);
                cropImageView.setImageUriAsync(uri);

            }
        });

        // Loads the uncropped image and, once loaded, replaces it with a copy scaled to screen
        // width; that scaled bitmap is what Ok saves.
        rotateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.setVisibility(View.GONE);
                previewImage.setVisibility(View.VISIBLE);
                Picasso.with(getActivity())
                        .load(uri)
                        .into(previewImage, new Callback() {
                            @Override
                            public void onSuccess() {
                                BitmapDrawable bitmapDrawable = ((BitmapDrawable) previewImage.getDrawable());
                                Bitmap bitmap = bitmapDrawable.getBitmap();
                                previewImage.setImageBitmap(scaleToScreenWidth(bitmap));
                            }

                            @Override
                            public void onError() {

                            }
                        });

            }
        });

        // Centred crop with a width-to-height ratio of 2/3, about 0.667.
        twoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.setVisibility(View.GONE);
                previewImage.setVisibility(View.VISIBLE);
                Picasso.with(getActivity())
                        .load(uri)
                        .transform(new CropTransformation((float) 2 / 3, CropTransformation.GravityHorizontal.CENTER, CropTransformation.GravityVertical.CENTER))
                        .into(previewImage);

            }
        });

        // Centred crop with a width-to-height ratio of 3/4, that is 0.75.
        threeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.setVisibility(View.GONE);
                previewImage.setVisibility(View.VISIBLE);
                Picasso.with(getActivity())
                        .load(uri)
                        .transform(new CropTransformation((float) 3 / 4, CropTransformation.GravityHorizontal.CENTER, CropTransformation.GravityVertical.CENTER))
                        .into(previewImage);

            }
        });

        // Centred crop with a width-to-height ratio of 9/16, about 0.5625.
        nineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.setVisibility(View.GONE);
                previewImage.setVisibility(View.VISIBLE);
                Picasso.with(getActivity())
                        .load(uri)
                        .transform(new CropTransformation((float) 9 / 16, CropTransformation.GravityHorizontal.CENTER, CropTransformation.GravityVertical.CENTER))
                        .into(previewImage);
            }
        });


    }

    @Override
    public void onSetImageUriComplete(CropImageView cropImageView, Uri uri, Exception e) {
        // Only logs the uri; the exception argument is ignored.
        Logger.print(uri.toString());
    }

    @Override
    public void onCropImageComplete(CropImageView cropImageView, CropImageView.CropResult result) {
        // uri is replaced with the crop view's image uri before storing, so that uri is what goes
        // into deletelist. The bitmap saved is the cropped result; nothing is saved if the crop
        // produced no bitmap.
        uri = cropImageView.getImageUri();
        Logger.print(uri.toString());
        Bitmap croppedBitmap = result.getBitmap();
        if (croppedBitmap != null) {
            storeBitmap(croppedBitmap);
        }

        // Navigation matches the preview branch of Ok, so both crop modes end on a MainFragment
        // pushed onto the back stack.
        MainFragment fragment = MainFragment.newInstance();
        Bundle args = new Bundle();
        args.putParcelable("selectedBitmap", Utils.uri);
        fragment.setArguments(args);

        FragmentManager fragmentManager = getFragmentManager();

        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.content, fragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.scan_layout_crop, container, false);

        // Created before setupToolbar and setupViews, which both use it for font sizes and
        // padding.
        sizeHelper = new Sizes(getActivity().getResources().getDisplayMetrics());

        // Must be non-null, because it is dereferenced when logged below and every load uses it.
        uri = getArguments().getParcelable("selectedBitmap");

        setupToolbar(rootView);
        setupViews(rootView);

        Logger.print(uri.toString());
        // The listeners are registered before loadCropImage, so the first completed load reaches
        // onSetImageUriComplete.
        cropImageView.setOnSetImageUriCompleteListener(this);
        cropImageView.setOnCropImageCompleteListener(this);
        loadCropImage();
        return rootView;

    }

}
