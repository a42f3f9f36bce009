/*
 * Shows a list of image paths or URIs as one large preview with a row of tappable thumbnails
 * underneath. The user can remove an image, re-edit the selected one through ScanActivity, or add
 * more through ScanActivity until four are shown. The list comes from saved state, from the
 * "images" extra, or from a single "path" extra. `images` and `selectedImageIndex` are shared by
 * every handler, and `showPreview` rebuilds the whole thumbnail row after each change. The Done
 * button returns the list under RESULT_IMAGES together with the caller's "position"; back does the
 * same only after the list has been emptied.
 */
package com.zalriren.snaphomework.create_activtiy;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.scanlibrary.ScanActivity;
import com.zalriren.snaphomework.utils.ImageUtils;
import com.zalriren.snaphomework.utils.MediaFileInfo;

import java.util.ArrayList;

public class AddMorePage extends BaseActivity {

    /**
     * Extra key under which the final image list is returned to the caller.
     */
    public static final String RESULT_IMAGES = "RESULT_IMAGES";
    private Toolbar toolbar;
    private ImageView rightIcon, preview;
    private TextView headertext, done;
    private LinearLayout imageContainer;
    /**
     * Position in `images` of the picture in the large preview; the edit button and the 3333
     * result both act on this entry.
     */
    int selectedImageIndex = 0;
    private ArrayList<String> images = new ArrayList<>();
    /**
     * Set only when the last image is removed, so that `onBackPressed` still returns the now-empty
     * list as a result.
     */
    private boolean isRemoved = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_more_page);
        // Restored state takes priority over the launching intent, so a recreated activity keeps
        // additions and removals instead of reloading the original extras.
        if (savedInstanceState != null) {
            images = savedInstanceState.getStringArrayList("media_contents");
        } else {
            if (getIntent().hasExtra("images")) {
                images = getIntent().getStringArrayListExtra("images");
            } else {
                images.add(getIntent().getExtras().getString("path"));
            }
        }
        setGUI();
        showPreview();
    }

    private void setGUI() {
        imageContainer = findViewById(R.id.imageContainer);
        // Left padding only, so the first thumbnail is inset while the row can still scroll flush
        // to the right edge.
        imageContainer.setPadding(size.getSize(24), 0, 0, 0);
        preview = findViewById(R.id.preview);
        registerHeaderLayout();

    }

    private void registerHeaderLayout() {

        toolbar = findViewById(R.id.toolbar);
        ImageView leftIcon = toolbar.findViewById(R.id.leftIcon);
        rightIcon = toolbar.findViewById(R.id.rightIcon);
        done = toolbar.findViewById(R.id.done);
        // The pencil icon is unpinned from the parent's right edge and anchored left of Done, and
        // the header text is anchored left of the pencil, so the three do not overlap.
        RelativeLayout.LayoutParams layoutParamright = (RelativeLayout.LayoutParams) rightIcon.getLayoutParams();
        layoutParamright.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        layoutParamright.addRule(RelativeLayout.LEFT_OF, done.getId());
        headertext = toolbar.findViewById(R.id.headertext);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headertext.getLayoutParams();
        layoutParams.addRule(RelativeLayout.LEFT_OF, rightIcon.getId());
        headertext.setText("");
        rightIcon.setPadding(rightIcon.getPaddingLeft(), rightIcon.getPaddingTop(), 0, rightIcon.getPaddingBottom());
        // Done always returns the current list, even if nothing was changed.
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putStringArrayListExtra(RESULT_IMAGES, images);
                intent.putExtra("position", getIntent().getExtras().getInt("position"));
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });
        // The "cheque" extra disables adding: the header keeps no add icon or click handler, and
        // the pencil is hidden below.
        if (!getIntent().hasExtra("cheque")) {
            headertext.setCompoundDrawablesWithIntrinsicBounds(null, null, ImageUtils.getTintDrawable(mActivity, R.drawable.ic_fab_add, R.color.blue), null);
            headertext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addMorePhoto();
                }
            });
        }

        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, ScanActivity.class);
                intent.putExtra("selectContent", 5);
                // Sends the currently previewed path to the scanner, and the edited result
                // replaces that same entry in case 3333.
                intent.putExtra("ImageBasePath", images.get(selectedImageIndex));
                launchActivityForResult(intent, 3333);
            }
        });
        leftIcon.setVisibility(View.VISIBLE);

        if (getIntent().hasExtra("cheque")) {
            rightIcon.setVisibility(View.GONE);
        } else {
            rightIcon.setVisibility(View.VISIBLE);
            rightIcon.setImageResource(R.drawable.ic_pencil_blue);
        }

        setSupportActionBar(toolbar);
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void addMorePhoto() {
        CreateActivity.isSHOW_TEXT_ONLY_VIEW = false;
        // Static fields on CreateActivity are set before the scanner opens; the current image
        // count is passed as ATTACH_MEDIA_COUNT.
        CreateActivity.ATTACH_MEDIA_COUNT = images.size();
        Intent intent = new Intent(mActivity, ScanActivity.class);
        intent.putExtra("classroom", true);
        intent.putExtra("SnapSigned", true);
        intent.putExtra(AddMorePage.class.getName(), true);
        intent.putExtra("selectContent", 4);
        launchActivityForResult(intent, 2222);
        overridePendingTransition(0, 0);
    }

    private void showPreview() {
        // Four tiles share the screen width minus a fixed scaled margin; e.g. with widthPixels
        // 1080 and a margin of 145 px, (1080 - 145) / 4 = 233 px per tile after integer division.
        // The local `size` shadows the field, hence `this.size` for the scaling helper.
        int size = (getResources().getDisplayMetrics().widthPixels - this.size.getSize(48 + 48 + 49)) / 4;
        // Every call rebuilds the row from scratch, so child index j always matches position j in
        // `images`, with the "+" tile, if any, added last.
        imageContainer.removeAllViews();
        if (images.size() > 0) {
            done.setVisibility(View.VISIBLE);
            if (getIntent().hasExtra("cheque")) {
                rightIcon.setVisibility(View.GONE);
            } else {
                rightIcon.setVisibility(View.VISIBLE);
            }
            // Each rebuild resets the selection to the first image and highlights only thumbnail 0
            // below.
            selectedImageIndex = 0;
            loadSelectedImage();
            for (int i = 0; i < images.size(); i++) {
                View view = getLayoutInflater().inflate(R.layout.selected_images_view, null);
                final ImageView thumbImage = view.findViewById(R.id.thumbImage);
                ImageView selected = view.findViewById(R.id.selected);
                selected.setImageResource(R.drawable.cross_white);
                selected.setBackgroundResource(R.drawable.black_circle);

                ViewGroup.LayoutParams params = selected.getLayoutParams();
                params.width = this.size.getSize(30 + 30);
                params.height = this.size.getSize(30 + 30);
                thumbImage.setScaleType(ImageView.ScaleType.FIT_XY);
                thumbImage.setBackgroundResource(R.drawable.edit_text__light_gray_react);
                if (i == 0) {
                    thumbImage.setBackgroundResource(R.drawable.edit_text__light_blue_react);
                }
                int pad = this.size.getSize(5);
                thumbImage.setPadding(pad, pad, pad, pad);
                // Captured copy of i so each listener keeps its own position after the loop
                // advances.
                final int index = i;
                try {

                    Glide.with(getApplicationContext()).load(images.get(index)) //
                            .override(size, size) //
                            .centerCrop() //
                            .thumbnail(0.1f) //
                            .into(thumbImage);
                    thumbImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The highlight moves by setting the tapped tile blue and every other
                            // thumbnail grey; this relies on container children lining up with
                            // `images` indices.
                            if (selectedImageIndex != index) {
                                selectedImageIndex = index;
                                loadSelectedImage();
                                thumbImage.setBackgroundResource(R.drawable.edit_text__light_blue_react);
                                for (int j = 0; j < images.size(); j++) {
                                    if (index != j) {
                                        ImageView viewChild = imageContainer.getChildAt(j).findViewById(R.id.thumbImage);
                                        viewChild.setBackgroundResource(R.drawable.edit_text__light_gray_react);
                                    }
                                }
                            }
                        }
                    });
                    selected.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Disabling the cross at once stops a quick second tap from removing
                            // another entry before the row is rebuilt.
                            v.setClickable(false);
                            // `index` is an int, so this removes by position rather than by value.
                            images.remove(index);
                            // The preview is cleared first because the rebuild only reloads it
                            // when at least one image is left.
                            preview.setImageBitmap(null);
                            showPreview();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    images.remove(i);
                    showPreview();
                }

                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(size, size);
                ll.setMargins(this.size.getSmallPadding(), 0, 0, 0);
                imageContainer.addView(view, ll);

            }
        } else {
            // With nothing left, the toolbar actions are hidden and the screen closes through
            // `onBackPressed`, which returns the empty list because `isRemoved` is now set.
            done.setVisibility(View.GONE);
            rightIcon.setVisibility(View.GONE);
            isRemoved = true;
            onBackPressed();
        }

        // The "+" tile and the header add control appear only while fewer than four images are
        // listed; at four or more the header is made invisible.
        if (images.size() < 4) {
            headertext.setVisibility(View.VISIBLE);
            TextView view = new TextView(mActivity);
            view.setGravity(Gravity.CENTER);
            view.setText("+");
            view.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
            view.setTextSize(this.size.getFontSize(30 * 3));
            view.setTextColor(ContextCompat.getColor(mActivity, R.color.blue));
            view.setPadding(this.size.getNormalPadding(), 0, this.size.getNormalPadding(), 0);
            view.setBackgroundResource(R.drawable.edit_text__light_gray_react);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addMorePhoto();
                }
            });
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(size, size);
            ll.setMargins(this.size.getSmallPadding(), 0, 0, 0);
            imageContainer.addView(view, ll);
        } else {
            headertext.setVisibility(View.INVISIBLE);
        }
    }

    private void loadSelectedImage() {

        // An empty path clears the preview instead of asking Glide to load it.
        if (TextUtils.isEmpty(images.get(selectedImageIndex))) {
            preview.setImageResource(0);
        } else {
            Glide.with(getApplicationContext()).load(images.get(selectedImageIndex)) //
                    .override(768, 1024) //
                    .into(preview);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that `onCreate` reads back.
        outState.putStringArrayList("media_contents", images);
    }

    @Override
    public void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
        super.onActivityResultCallback(requestCode, resultCode, data);

        switch (requestCode) {
            // A picked content URI is stored as its string form, and duplicates are rejected with
            // a dialog instead of being added.
            case 1111:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    if (data.getData() != null) {
                        String selectedImage = data.getData().toString();
                        if (images.contains(selectedImage)) {
                            new ShowDialog(mActivity).disPlayDialog(R.string.image_already_exists, false, false);
                        } else {
                            images.add(selectedImage);
                            showPreview();
                        }
                    }
                }
                break;
            case 2222:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri;
                    // A JPEG result carries one scanned URI, whose file path is appended and
                    // registered in the gallery; any other type carries a MediaFileInfo list,
                    // whose paths are appended unless already present.
                    if (data.getType().equals("image/jpeg")) {
                        uri = data.getExtras().getParcelable("scannedResult");
                        if (uri != null) {
                            images.add(uri.getPath());
                            ImageUtils.addPicInGallery(mActivity, uri);
                        }
                    } else {
                        final ArrayList<MediaFileInfo> mediaFiles = data.getParcelableArrayListExtra("data");
                        for (int i = 0; i < mediaFiles.size(); i++) {
                            if (!images.contains(mediaFiles.get(i).path)) {
                                images.add(mediaFiles.get(i).path);
                            }
                        }
                    }
                    showPreview();
                }
                break;
            case 3333:
                if (resultCode == Activity.RESULT_OK) {
                    // An edited scan overwrites the selected slot in place, keeping its position
                    // in the list.
                    Uri uri = data.getExtras().getParcelable("scannedResult");
                    final String path = uri.getPath();
                    if (path != null) {
                        images.set(selectedImageIndex, path);
                        ImageUtils.addPicInGallery(mActivity, uri);
                        loadSelectedImage();
                        // The rebuild runs after the reload, so the selection and the preview end
                        // up back on the first image.
                        showPreview();
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Without a removal, back leaves the result unset, so the caller gets no list; only Done
        // or an emptied list send one.
        if (isRemoved) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra(RESULT_IMAGES, images);
            intent.putExtra("position", getIntent().getExtras().getInt("position"));
            setResult(RESULT_OK, intent);
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }

        super.onBackPressed();
    }
}
