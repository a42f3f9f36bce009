/*
 * Lets the user pick media from device folders and returns the picked MediaFileInfo list in the
 * activity result under "data". In onStart a GalleryViewModel is built from intent flags and, once
 * read permission is granted, loadData observes its loading and folder LiveData and fills a
 * two-column folder grid. Tapping a folder copies its items into arrPath and swaps in a
 * three-column ImageAdapter, whose taps go to imageSelection. imageSelection keeps IMGPATH and
 * localCount within max_limit, counting the shared static CreateActivity.ATTACH_MEDIA_COUNT. Done
 * adds localCount to that static and finishes; back leaves the image grid before it leaves the
 * activity.
 */
package com.zalriren.snaphomework.galleryutils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SnapApplication;
import com.zalriren.snaphomework.create_activtiy.CreateActivity;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.galleryutils.adapter.FolderPickerAdapter;
import com.zalriren.snaphomework.galleryutils.model.Folder;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;
import com.zalriren.snaphomework.scanlibrary.ScanActivityNew;
import com.zalriren.snaphomework.utils.ImageUtils;
import com.zalriren.snaphomework.utils.MediaFileInfo;
import com.zalriren.snaphomework.utils.SnapLog;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class GalleryActivity extends BaseActivity implements  View.OnClickListener {
    /**
     * Request codes passed to launchActivityForResult and matched again in
     * onActivityResultCallback.
     */
    private static final int CAPTURE_VIDEO = 100, CAPTURE_IMAGE = 101;
    boolean videocapture;
    /**
     * Items selected in this session; added to CreateActivity.ATTACH_MEDIA_COUNT for every limit
     * check, and committed to it on Done.
     */
    int localCount = 0;
    /**
     * Defaults to 10, drops to 4 when the "add_more" extra is present, and the MAX_LIMIT extra
     * overrides both.
     */
    private int max_limit = 10;
    private ImageAdapter imageAdapter;
    private TextView headertext, done;
    private SnapTextView tvPermission;
    private RecyclerView imageGrid;
    ProgressBar loadImages;
    private FolderPickerAdapter folderPickerAdapter;
    private boolean notify;
    /**
     * Items of the folder now open; ImageAdapter binds positions straight from this list, so it is
     * cleared and refilled in place on each folder pick.
     */
    private ArrayList<MediaFileInfo> arrPath = new ArrayList<>();
    /**
     * Selection returned to the caller. It is not cleared when another folder is opened, so picks
     * from several folders add up.
     */
    private ArrayList<MediaFileInfo> IMGPATH = new ArrayList<>();
    /**
     * Only used as the denominator shown in the header, e.g. "Attachments (2/7)".
     */
    private int remaining = 0;
    private ArrayList<Folder> folders = new ArrayList<>();
    /**
     * True while the folder grid is showing; onBackPressed uses it to decide between leaving and
     * going back to folders.
     */
    private boolean isfolderSelected = true;
    /**
     * onStart runs on every return to the foreground, so this stops loadData from adding a second
     * set of observers.
     */
    private boolean observersRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_gallery);
        if (getIntent().hasExtra("add_more")) {
            max_limit = 4;
        }
        // With no MAX_LIMIT extra, the default chosen above stays.
        max_limit = getIntent().getIntExtra("MAX_LIMIT", max_limit);
        if (CreateActivity.ATTACH_MEDIA_COUNT >= 0 || CreateActivity.ATTACH_MEDIA_COUNT <= max_limit) {
            // Example: max_limit 10 and ATTACH_MEDIA_COUNT 3 give remaining 7.
            remaining = max_limit - CreateActivity.ATTACH_MEDIA_COUNT;
        }

        // Must run before the folder callback and setFolderAdapter, which both use the done and
        // headertext views.
        setGui();

        imageGrid = findViewById(R.id.recycler_view);

        loadImages = findViewById(R.id.loadImages);
        // The folder callback shows Done if earlier folders already gave selections, then loads
        // the tapped folder into arrPath and rebuilds the image grid.
        folderPickerAdapter = new FolderPickerAdapter(mActivity, (pos, v) -> {
            try {
                if (IMGPATH.size() > 0) {
                    done.setVisibility(View.VISIBLE);
                } else {
                    done.setVisibility(View.GONE);
                }
                isfolderSelected = false;
                Folder folder = folders.get(pos);
                arrPath.clear();
                arrPath.addAll(folder.getImages());
                setImageAdapter();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, folders);

        // The folder grid appears empty at first; it fills when the folders LiveData emits after
        // permission is granted.
        setFolderAdapter();
    }

    /**
     * Toggles the item at position. Deselecting always succeeds. Selecting first checks the
     * combined count against max_limit and shows a dialog when it is full.
     */
    private void imageSelection(int position) {
        MediaFileInfo item = arrPath.get(position);
        if (item.isSelected) {
            item.isSelected = false;
            localCount--;
            // Removes by the same object taken from arrPath, so the entry added on selection is
            // the one removed.
            IMGPATH.remove(arrPath.get(position));

            headertext.setText("Attachments (" + localCount + "/" + remaining + ")");
            if (IMGPATH.size() == 0) {
                done.setVisibility(View.GONE);
            } else {
                done.setVisibility(View.VISIBLE);
            }
        } else {
            // Example: max_limit 10, ATTACH_MEDIA_COUNT 7, localCount 3 gives 10 >= 10, so a limit
            // dialog is shown instead of selecting.
            if (CreateActivity.ATTACH_MEDIA_COUNT + localCount >= max_limit) {
                // In chat mode the method returns at once. It skips the Done update, the item
                // redraw and the SnapSigned auto-return that the other branches still reach.
                if (getIntent().hasExtra("chating")) {
                    new ShowDialog(mActivity).disPlayDialog("You can't add more than 1 images/other file.", false, false);
                    return;
                } else if (getIntent().getBooleanExtra("ONLY_VIDEO", false)) {
                    new ShowDialog(mActivity).disPlayDialog("You can't add more than " + max_limit + " videos.", false, false);
                } else {
                    new ShowDialog(mActivity).disPlayDialog("You can't add more than " + max_limit + " images/other file.", false, false);
                }
            } else {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    // Applies only above Android Q: it grants the app's own package read access to
                    // the item's URI before the item is added.
                    SnapApplication.getContext().grantUriPermission(SnapApplication.getContext().getPackageName(), Uri.parse(item.path), Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                item.isSelected = true;

                localCount++;
                headertext.setText("Attachments (" + localCount + "/" + remaining + ")");
                if (item.media_type == 3) {
                    IMGPATH.add(item);
                } else {
                    IMGPATH.add(item);
                }
            }

            if (IMGPATH.size() == 0) {

                done.setVisibility(View.GONE);
            } else {
                done.setVisibility(View.VISIBLE);
            }
        }

        // Writes the changed flag back and redraws only this cell, so the check mark and overlay
        // follow isSelected.
        arrPath.set(position, item);
        imageAdapter.notifyItemChanged(position);
        notify = true;
        // Single-pick mode: without "add_more", the first selection finishes right away with a
        // one-item list.
        if (getIntent().hasExtra("SnapSigned") && !getIntent().hasExtra("add_more")) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("data", IMGPATH);
            setResult(RESULT_OK, returnIntent);
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }
    }

    /**
     * Observes the ViewModel's loading flag and folder list. The LiveData observers are tied to
     * this activity's lifecycle.
     */
    private void loadData(GalleryViewModel galleryViewModel) {
        if (observersRegistered) {
            return;
        }
        observersRegistered = true;
        // Observe loading state
        galleryViewModel.isLoading().observe(this, isLoading -> {
            if (isLoading) {
                loadImages.setVisibility(View.VISIBLE);
            } else {
                loadImages.setVisibility(View.GONE);
            }
        });

        // Observe folders data
        galleryViewModel.getfoldersLiveData().observe(this, itemsList -> {
            // Update UI with folders data
            SnapLog.print(folders.size() + "");
            // Each emission is appended to the list the folder adapter was built with, so
            // notifyDataSetChanged is enough to redraw it.
            folders.addAll(itemsList);

            if (folders.size() > 0) {
                folderPickerAdapter.notifyDataSetChanged();
            } else {
                // With no folders at all, the grid is hidden.
                imageGrid.setVisibility(View.GONE);
            }
        });

    }



    /**
     * Shows the two-column folder grid. It is used at startup and again by onBackPressed to leave
     * the image grid.
     */
    private void setFolderAdapter() {
        if (IMGPATH.size() > 0) {
            done.setVisibility(View.VISIBLE);
        } else {
            done.setVisibility(View.GONE);
        }

        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        imageGrid.setLayoutManager(gridLayoutManager);
        imageGrid.setItemAnimator(new DefaultItemAnimator());
        imageGrid.setAdapter(folderPickerAdapter);
    }

    private void setGui() {
        tvPermission = findViewById(R.id.tvPermission);
        Toolbar toolbar = findViewById(R.id.toolbar);
        ImageView leftIcon = toolbar.findViewById(R.id.leftIcon);
        headertext = toolbar.findViewById(R.id.headertext);
        done = toolbar.findViewById(R.id.done);
        done.setVisibility(View.GONE);
        headertext.setText(getString(R.string.gallery));
        done.setOnClickListener(this);

        leftIcon.setOnClickListener(this);
        setSupportActionBar(toolbar);
    }

    private class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder> {
        /**
         * Only ITEM_TYPE_PHOTO is ever returned by getItemViewType, so every cell takes the media
         * branch of onBindViewHolder.
         */
        private static final int ITEM_TYPE_CAMERA = 100;
        private static final int ITEM_TYPE_PHOTO = 101;
        /**
         * Edge length in pixels of each square cell: screen width divided by three, e.g. 1080 / 3
         * = 360.
         */
        private int imageSize = 0;
        private OnRecyclerView onRecyclerView;

        /**
         * The column count here matches the three spans set in setImageAdapter, so cells fill the
         * width.
         */
        public ImageAdapter(OnRecyclerView onRecyclerView) {
            this.onRecyclerView = onRecyclerView;
            setColumnNumber(mActivity, 3);
        }

        private void setColumnNumber(Context context, int columnNum) {
            WindowManager wm = (WindowManager) context.getSystemService(WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            imageSize = metrics.widthPixels / columnNum;
        }

        @Override
        public int getItemCount() {
            return arrPath.size();
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // Holders are recycled, so overlays are reset on every bind before this item's state
            // is applied.
            holder.transparent_bg.setVisibility(View.VISIBLE);
            holder.selected.setVisibility(View.GONE);
            holder.tvNoPreview.setVisibility(View.GONE);

            if (getItemViewType(position) == ITEM_TYPE_CAMERA) {
                holder.transparent_bg.setVisibility(View.GONE);
                holder.imageview.setVisibility(View.GONE);
                holder.cameraLay.setVisibility(View.VISIBLE);
                holder.cameraImage.setImageResource(R.drawable.ic_camera_icon);
                holder.cameraLay.setBackgroundColor(Color.parseColor("#8fa9d1"));
                holder.cameraLay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCameraDialog();
                    }
                });
            } else {
                holder.iconLay.setVisibility(View.VISIBLE);
                final MediaFileInfo fileInfo = arrPath.get(position);
                // media_type 3 is also what a captured video is given in onActivityResultCallback;
                // for those items the duration overlay is shown.
                if (fileInfo.media_type == 3) {
                    holder.iconLay.setVisibility(View.VISIBLE);
                    try {
                        holder.time.setText(arrPath.get(position).duration);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    holder.iconLay.setVisibility(View.GONE);
                }

                if (fileInfo.isSelected) {
                    holder.selected.setVisibility(View.VISIBLE);
                    holder.selected.setChecked(true);
                    holder.transparent_bg.setVisibility(View.VISIBLE);
                } else {
                    holder.selected.setVisibility(View.GONE);
                    holder.selected.setChecked(false);
                    holder.transparent_bg.setVisibility(View.GONE);
                }
                // Loads a 100x100 centre-cropped thumbnail, with a 10% size preview first, into a
                // view already sized to imageSize.
                Glide.with(holder.imageview)
                        .load(fileInfo.path)
                        .apply(new RequestOptions()
                                .override(100, 100)
                                .dontAnimate().centerCrop())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                holder.imageview.setImageDrawable(null);
                                holder.imageview.setBackgroundColor(Color.parseColor("#333333"));
                                holder.tvNoPreview.setVisibility(View.VISIBLE);
                                holder.tvNoPreview.setText(R.string.no_media);
                                fileInfo.noPreview = true;
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource
                                    dataSource, boolean isFirstResource) {
                                // Returning false lets Glide set the drawable on the view as
                                // usual.
                                return false;
                            }
                        })
                        .thumbnail(0.1f)
                        .into(holder.imageview);

                // The checkbox forwards taps even for noPreview items, so they can still be
                // selected through it.
                holder.selected.setOnClickListener((view) -> onRecyclerView.onClick(position, view));
                holder.itemView.setOnClickListener((view) -> {
                    if (!fileInfo.noPreview) {
                        onRecyclerView.onClick(position, view);
                    }
                });
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.gallery_row_new, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public int getItemViewType(int position) {
            // The camera tile is not offered; every cell shows a media item.
            return ITEM_TYPE_PHOTO;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private SquareRelativeLayout cameraLay;
            private ImageView imageview, cameraImage;
            private RelativeLayout iconLay;
            private SmoothCheckBox selected;
            private TextView time, tvNoPreview;
            private View transparent_bg;

            public MyViewHolder(View view) {

                super(view);

                cameraLay = view.findViewById(R.id.cameraLay);
                imageview = view.findViewById(R.id.thumbImage);
                cameraImage = view.findViewById(R.id.cameraImage);
                iconLay = view.findViewById(R.id.iconLay);
                tvNoPreview = itemView.findViewById(R.id.tvNoPreview);
                transparent_bg = view.findViewById(R.id.transparent_bg);
                // imageSize is set in the adapter constructor, before any holder exists, so every
                // cell gets the square size.
                imageview.getLayoutParams().height = imageSize;
                imageview.getLayoutParams().width = imageSize;
                cameraLay.getLayoutParams().height = imageSize;
                cameraLay.getLayoutParams().width = imageSize;

                selected = view.findViewById(R.id.selected);
                time = view.findViewById(R.id.time);
                time.setTypeface(CustomTypeFace.SourceSansPro_Regular);
                time.setTextSize(size.getLoginMediumTextSize());

                iconLay.setVisibility(View.GONE);
                imageview.setBackgroundColor(Color.TRANSPARENT);
                imageview.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }
    }

    /**
     * A new adapter is made on each folder pick; it reads arrPath directly, so it shows the folder
     * just copied in.
     */
    private void setImageAdapter() {
        imageAdapter = new ImageAdapter((position, v) -> imageSelection(position));
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        imageGrid.setLayoutManager(gridLayoutManager);
        imageGrid.setItemAnimator(new DefaultItemAnimator());
        imageGrid.setAdapter(imageAdapter);


        headertext.setText(getString(R.string.gallery));
        // In SnapSigned mode only one item is taken, so no count is shown.
        if (getIntent().hasExtra("SnapSigned")) {
            headertext.setText("Attachments");
        } else {
            headertext.setText("Attachments (" + localCount + "/" + remaining + ")");
        }

    }

    private void showCameraDialog() {
        // Applies the same combined limit as imageSelection before offering capture.
        if (CreateActivity.ATTACH_MEDIA_COUNT + localCount >= max_limit) {
            new ShowDialog(mActivity).disPlayDialog("You can't add more than " + max_limit + " images/other file.", false, false);
        } else {
            final String[] options = {"Capture Image", "Capture Video"};
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle("Capture option");
            builder.setItems(options, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int position) {
                    dialog.dismiss();
                    if (position == 0) {
                        Intent intent = new Intent(mActivity, ScanActivityNew.class);
                        // Requests photo capture from the scan screen; its result comes back under
                        // CAPTURE_IMAGE.
                        intent.putExtra("selectContent", 4);
                        launchActivityForResult(intent, CAPTURE_IMAGE);
                    } else {
                        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                        launchActivityForResult(takeVideoIntent, CAPTURE_VIDEO);
                    }

                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }


    @Override
    public void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
        super.onActivityResultCallback(requestCode, resultCode, data);
        if (requestCode == CAPTURE_IMAGE && resultCode == RESULT_OK) {
            // The scan screen returns the captured file as a Uri under "scannedResult"; its path
            // becomes the item path.
            Uri scanUri = data.getExtras().getParcelable("scannedResult");

            try {
                MediaFileInfo fileInfo = new MediaFileInfo();
                fileInfo.source_type = "local";
                fileInfo.media_type = 1;
                fileInfo.path = scanUri.getPath();
                if (data.getExtras().containsKey("grayscale")) {
                    fileInfo.gray_status = 1;
                }
                IMGPATH.add(fileInfo);
                // Adds the earlier selections plus this capture to the shared count at once,
                // because the activity finishes here with all of IMGPATH.
                CreateActivity.ATTACH_MEDIA_COUNT = CreateActivity.ATTACH_MEDIA_COUNT + localCount + 1;
                ImageUtils.addPicInGallery(mActivity, scanUri);
                Intent returnIntent = new Intent();
                returnIntent.putExtra("data", IMGPATH);
                setResult(RESULT_OK, returnIntent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == CAPTURE_VIDEO && resultCode == RESULT_OK) {
            // Reads the new video's id, file path and duration from the first row of the content
            // resolver query on the returned Uri.
            Uri uri = data.getData();
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor.getCount() >= 0) {

                cursor.moveToFirst();
                MediaFileInfo info = new MediaFileInfo();
                info.media_id = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
                info.path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                info.media_type = 3;
                info.source_type = "local";
                long millis = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));

                // Formats as two-digit minutes and seconds: 125000 ms gives minutes 2 and seconds
                // 125 - 120 = 5, so "02:05".
                NumberFormat f = new DecimalFormat("00");
                String hour = f.format(TimeUnit.MILLISECONDS.toMinutes(millis));
                String min = f.format(TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
                info.duration = hour + ":" + min;

                // The video goes into the result list but not into arrPath or localCount, and is
                // only returned when Done is pressed.
                IMGPATH.add(info);
                videocapture = true;
                notify = true;
                imageAdapter.notifyDataSetChanged();
            }
        }

    }


    @Override
    public void onBackPressed() {
        // From the image grid, back returns to the folders and keeps the selection; from the
        // folder grid it leaves the activity.
        if (isfolderSelected) {
            super.onBackPressed();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        } else {
            setFolderAdapter();

            headertext.setText(getString(R.string.gallery));
            isfolderSelected = true;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftIcon:
                onBackPressed();
                break;
            case R.id.done:
                // Commits this session's picks to the shared count, so the next gallery opened
                // gets a smaller remaining.
                CreateActivity.ATTACH_MEDIA_COUNT = CreateActivity.ATTACH_MEDIA_COUNT + localCount;
                Intent returnIntent = new Intent();
                returnIntent.putExtra("data", IMGPATH);
                setResult(RESULT_OK, returnIntent);
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // ViewModelProvider gives the same ViewModel on later onStart calls. The second flag is
        // true only when neither the SnapSigned nor the ONLY_IMAGE extra is set.
        GalleryViewModel galleryViewModel = new ViewModelProvider(this, new GalleryViewModel.MyViewModelFactory(this.getApplication(), getIntent().getBooleanExtra("ONLY_VIDEO", false), (!getIntent().hasExtra("SnapSigned") && !getIntent().getBooleanExtra("ONLY_IMAGE", false)))).get(GalleryViewModel.class);
        // A grant can arrive now through the return value or later through the callback; both call
        // loadData, which observersRegistered guards.
        boolean permission = checkReadWritePermissions(isGranted -> {
            if (isGranted) {
                tvPermission.setVisibility(View.GONE);
                loadData(galleryViewModel);
            } else {
                loadImages.setVisibility(View.GONE);
                tvPermission.setVisibility(View.VISIBLE);
            }
        });
        if (permission) {
            loadData(galleryViewModel);
        } else {
            loadImages.setVisibility(View.GONE);
            tvPermission.setVisibility(View.VISIBLE);
        }
    }
}
