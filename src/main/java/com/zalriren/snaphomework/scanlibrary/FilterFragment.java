/*
 * Shows an image loaded from a Uri above a horizontal strip of filters. Tapping a filter reloads
 * the image from that same Uri through Picasso, with the matching transformation, into the
 * preview, so filters never stack on one another. The Uri comes from the "selectedBitmap" argument
 * and is shared by the filter strip, applyFilter, the back button and the save path. Pressing Ok
 * saves the bitmap the preview currently shows through Utils.getUri into Utils.uri, then replaces
 * the content with a MainFragment that receives Utils.uri.
 */
package com.zalriren.snaphomework.scanlibrary;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Transformation;
import com.squareup.picasso.Picasso;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.listeners.OnItemClickListener;
import com.zalriren.snaphomework.listeners.SpacingItemDecoration;
import com.zalriren.snaphomework.scanlibrary.adapter.FilterAdapter;
import com.zalriren.snaphomework.scanlibrary.adapter.FilterAdapter.FilterType;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.font.Sizes;
import com.zalriren.snaphomework.utils.Logger;

import java.io.IOException;
import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.gpu.SketchFilterTransformation;
import jp.wasabeef.picasso.transformations.gpu.SwirlFilterTransformation;
import jp.wasabeef.picasso.transformations.gpu.ToonFilterTransformation;
import jp.wasabeef.picasso.transformations.gpu.VignetteFilterTransformation;
import jp.wasabeef.picasso.transformations.GrayscaleTransformation;
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class FilterFragment extends Fragment {
    private Toolbar toolbar;
    private Sizes sizes;
    private RecyclerView filterList;
    private FilterAdapter filterAdapter;
    /**
     * Filled by setupFilterList; the same list object is handed to the adapter and indexed by
     * applyFilter.
     */
    private ArrayList<FilterType> filters = new ArrayList<FilterType>();
    /**
     * previewImage is the target of every Picasso load and also the source of the bitmap saved
     * when Ok is pressed.
     */
    private ImageView previewImage, backIcon;
    /**
     * Source image for every filter and the fallback for a failed save; it is read from the
     * arguments in onCreateView and not reassigned anywhere else.
     */
    private Uri uri;

    /**
     * Returns a fragment whose arguments Bundle has the "selectedBitmap" key that onCreateView
     * reads the image Uri from.
     */
    public static FilterFragment newInstance() {
        FilterFragment fragment = new FilterFragment();
        Bundle args = new Bundle();
        args.putParcelable("selectedBitmap", args.getParcelable("selectedBitmap"));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.scan_layout_filter, container, false);
        // sizes must exist before setupFilterList and setupToolbar run, because both read it for
        // spacing, padding and text sizes.
        sizes = new Sizes(getActivity().getResources().getDisplayMetrics());
        filterList = rootView.findViewById(R.id.imageFilters);
        // uri must be read before setupFilterList, which loads it into the preview and passes it
        // to the adapter.
        uri = getArguments().getParcelable("selectedBitmap");
        previewImage = rootView.findViewById(R.id.imageView);
        setupFilterList();
        setupToolbar(rootView);
        return rootView;
    }

    private void setupFilterList() {
        // Clearing first keeps the list free of duplicates when the view is created again, for
        // example after returning from the back stack. The order of the adds fixes each position's
        // filter: applyFilter reads filters.get(position), so a tap on position 2 applies
        // Grayscale and a tap on position 10 applies Vignette.
        filters.clear();
        filters.add(FilterType.Original);
        filters.add(FilterType.ColorFilter);
        filters.add(FilterType.Grayscale);
        filters.add(FilterType.Blur);
        filters.add(FilterType.Toon);
        filters.add(FilterType.Sepia);
        filters.add(FilterType.Contrast);
        filters.add(FilterType.Invert);
        filters.add(FilterType.Sketch);
        filters.add(FilterType.Brightness);
        filters.add(FilterType.Vignette);
        // The unfiltered image goes into the preview first; applyFilter later reads this bitmap's
        // size for each filtered load.
        Picasso.with(getActivity()).load(uri)
                .into(previewImage);
        // The adapter reports the tapped position, which is passed to applyFilter unchanged.
        filterAdapter = new FilterAdapter(sizes, getActivity(), uri, filters, new OnItemClickListener() {
            @Override
            public void onClick(int position, View v) {
                applyFilter(position);

            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        filterList.addItemDecoration(new SpacingItemDecoration(sizes.getSize(2)));
        filterList.setLayoutManager(layoutManager);
        filterList.setItemAnimator(new DefaultItemAnimator());
        filterList.setAdapter(filterAdapter);
    }

    private void setupToolbar(View rootView) {
        toolbar = rootView.findViewById(R.id.toolbar);
        backIcon = toolbar.findViewById(R.id.leftIcon);
        TextView done = toolbar.findViewById(R.id.done);
        TextView headerText = toolbar.findViewById(R.id.headertext);
        headerText.setTextColor(getActivity().getResources().getColor(R.color.white));
        headerText.setTextSize(sizes.getHeaderFontSize());
        headerText.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
        headerText.setText("Filters");
        done.setTextSize(sizes.getHeaderFontSize());
        done.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        done.setPadding(sizes.getSize(25), 0, sizes.getSize(25), 0);
        done.setTextColor(Color.WHITE);
        done.setText("Ok");
        done.setVisibility(View.VISIBLE);
        // Going back keeps the unfiltered image: uri is recorded in deletelist before this
        // fragment is popped.
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ScanActivityNew) getActivity()).deletelist.add(uri);
                getFragmentManager().popBackStack();
                }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview must hold a BitmapDrawable at this point, or the cast throws. The
                // copy is an immutable ARGB_8888 bitmap, so saveFilteredBitmap can recycle it
                // without touching the bitmap the preview still draws.
                Bitmap bitmap = ((BitmapDrawable) previewImage.getDrawable()).getBitmap();
                if (bitmap != null) {
                    saveFilteredBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, false));
                }
                  // This runs even when nothing was saved. When the bitmap is null, Utils.uri keeps
                  // its earlier value and MainFragment opens with that.
                  MainFragment fragment = MainFragment.newInstance();
                  Bundle bundle = new Bundle();
                  // This must be read after saveFilteredBitmap, which replaces Utils.uri with
                  // the saved file's Uri on success.
                  bundle.putParcelable("selectedBitmap", Utils.uri);
                  fragment.setArguments(bundle);
                  final FragmentTransaction t = getFragmentManager().beginTransaction();
                  // addToBackStack lets back return to this fragment, whose view is then rebuilt
                  // through onCreateView.
                  t.replace(R.id.content, fragment);
                  t.addToBackStack(null);
                  t.commit();
            }
        });
        ((ScanActivityNew) getActivity()).setSupportActionBar(toolbar);
    }

    /**
     * Every failure is caught and printed. If the filtered copy is not saved, Utils.uri is set to
     * uri and uri is not added to deletelist.
     */
    private void saveFilteredBitmap(Bitmap bitmap) {
        // A null result from Utils.getUri is turned into an IOException, so it reaches the same
        // catch block as any thrown failure.
        try {
            Uri filteredUri = Utils.getUri(bitmap);
            if (filteredUri == null) throw new IOException("The filtered image was not saved");
            // This line and the two after it run only with a non-null Uri. The source is then
            // marked for deletion just as leaving by the back icon would mark it.
            Utils.uri = filteredUri;
            ((ScanActivityNew) getActivity()).deletelist.add(uri);
            // Only the copy made in the Ok handler is recycled here; the preview keeps its own
            // bitmap.
            bitmap.recycle();
         } catch (Exception e) {
            e.printStackTrace();
            // With this fallback, MainFragment opens on the unfiltered source image.
            Utils.uri = uri;
        }
    }

    /**
     * Each tap reloads the source uri from scratch with one transformation. The current picture
     * stays visible as the placeholder while the new one loads, and its bitmap size is reused so
     * every result matches the preview's present dimensions. Example: a 1080 by 1440 preview
     * bitmap makes the chosen case call resize(1080, 1440).
     */
    private void applyFilter(int position) {
        // Both casts require the preview to hold a BitmapDrawable at the time of the tap.
        int width = ((BitmapDrawable) previewImage.getDrawable())
                .getBitmap()
                .getWidth();
        int height = ((BitmapDrawable) previewImage.getDrawable())
                .getBitmap()
                .getHeight();
        Logger.print("width===========" + width);
        Logger.print("height===========" + height);
        // The drawable is captured before the view is cleared so that it can serve as the
        // placeholder for the new load.
        Drawable drawable = previewImage.getDrawable();
        // Background and image are cleared, and the activity's isGrayScale flag is reset just
        // below. That flag is set back to true only in the Grayscale case, so it tracks the most
        // recently tapped filter.
        previewImage.setBackgroundResource(0);
        previewImage.setImageResource(0);
        ((ScanActivityNew) getActivity()).isGrayScale = false;
        Transformation transformation;
        // Every case builds its chain from uri with the same width and height. The constructed
        // transformation is the only thing that changes, apart from the extra centerCrop step in the
        // ColorFilter, Grayscale and RoundedCorners cases.
        switch (filters.get(position)) {
            // No transformation is applied, which returns the preview to the source image at the
            // same size.
            case Original:
                Picasso.with(getActivity()).load(uri)
                        .placeholder(drawable)
                        .noFade()
                        .resize(width, height)
                        .into(previewImage);
                break;
            case ColorFilter:
                // Color.argb(80, 255, 0, 0) is red at alpha 80 out of 255, so the tint is only
                // partly opaque.
                transformation = new jp.wasabeef.picasso.transformations.ColorFilterTransformation(Color.argb(80, 255, 0, 0));
                Picasso.with(getActivity()).load(uri)
                        .placeholder(drawable)
                        .resize(width, height)
                        .centerCrop()
                        .noFade()
                        .transform(transformation)
                        .into(previewImage);

                break;
            case Grayscale:
                transformation = new GrayscaleTransformation();
                Picasso.with(getActivity()).load(uri)
                        .placeholder(drawable)
                        .resize(width, height)
                        .centerCrop()
                        .noFade()
                        .transform(transformation)
                        .into(previewImage);
                ((ScanActivityNew) getActivity()).isGrayScale = true;
                break;
            case RoundedCorners:
                transformation = new RoundedCornersTransformation(30, 0, RoundedCornersTransformation.CornerType.BOTTOM_LEFT);
                Picasso.with(getActivity()).load(uri)
                        .placeholder(drawable)
                        .resize(width, height)
                        .centerCrop()
                        .noFade()
                        .transform(transformation)
                        .into(previewImage);
                break;
            case Blur:
                transformation = new jp.wasabeef.picasso.transformations.BlurTransformation(getActivity(), 25, 1);
                Picasso.with(getActivity()).load(uri)
                        .placeholder(drawable)
                        .resize(width, height)
                        .noFade()
                        .transform(transformation)
                        .into(previewImage);
                break;
            case Toon:
                transformation = new ToonFilterTransformation(getActivity());
                Picasso.with(getActivity()).load(uri)
                        .placeholder(drawable)
                        .resize(width, height)
                        .noFade()
                        .transform(transformation)
                        .into(previewImage);
                break;
            case Sepia:
                transformation = new jp.wasabeef.picasso.transformations.gpu.SepiaFilterTransformation(getActivity());
                Picasso.with(getActivity()).load(uri)
                        .placeholder(drawable)
                        .resize(width, height)
                        .noFade()
                        .transform(transformation)
                        .into(previewImage);
                break;
            case Contrast:
                transformation = new jp.wasabeef.picasso.transformations.gpu.ContrastFilterTransformation(getActivity(), 2.0f);
                Picasso.with(getActivity()).load(uri)
                        .placeholder(drawable)
                        .resize(width, height)
                        .noFade()
                        .transform(transformation)
                        .into(previewImage);
                break;
            case Invert:
                transformation = new jp.wasabeef.picasso.transformations.gpu.InvertFilterTransformation(getActivity());
                Picasso.with(getActivity()).load(uri)
                        .placeholder(drawable)
                        .resize(width, height)
                        .noFade()
                        .transform(transformation)
                        .into(previewImage);
                break;
            case Pixel:
                transformation = new jp.wasabeef.picasso.transformations.gpu.PixelationFilterTransformation(getActivity(), 20.0f);
                Picasso.with(getActivity()).load(uri)
                        .placeholder(drawable)
                        .resize(width, height)
                        .noFade()
                        .transform(transformation)
                        .into(previewImage);
                break;
            case Sketch:
                transformation = new SketchFilterTransformation(getActivity());
                Picasso.with(getActivity()).load(uri)
                        .placeholder(drawable)
                        .resize(width, height)
                        .noFade()
                        .transform(transformation)
                        .into(previewImage);
                break;
            case Swirl:
                transformation = new SwirlFilterTransformation(getActivity(), 0.5f, 1.0f, new PointF(0.5f, 0.5f));
                Picasso.with(getActivity()).load(uri)
                        .placeholder(drawable)
                        .resize(width, height)
                        .noFade()
                        .transform(transformation)
                        .into(previewImage);
                break;
            case Brightness:
                transformation = new jp.wasabeef.picasso.transformations.gpu.BrightnessFilterTransformation(getActivity(), 0.5f);
                Picasso.with(getActivity()).load(uri)
                        .placeholder(drawable)
                        .resize(width, height)
                        .noFade()
                        .transform(transformation)
                        .into(previewImage);
                break;
            case Kuawahara:
                transformation = new jp.wasabeef.picasso.transformations.gpu.KuwaharaFilterTransformation(getActivity(), 25);
                Picasso.with(getActivity()).load(uri)
                        .placeholder(drawable)
                        .resize(width, height)
                        .noFade()
                        .transform(transformation)
                        .into(previewImage);
                break;
            case Vignette:

                // These three values go to the vignette unchanged.
                PointF center = new PointF(0.5f, 0.5f);
                float radius = 0f, softness = 0.75f;
                float[] color = new float[]{0f, 0f, 0f};

                transformation = new VignetteFilterTransformation(getActivity(), center, color, radius, softness);
                Picasso.with(getActivity()).load(uri)
                        .placeholder(drawable)
                        .resize(width, height)
                        .noFade()
                        .transform(transformation)
                        .into(previewImage);
                break;
        }
    }
}
