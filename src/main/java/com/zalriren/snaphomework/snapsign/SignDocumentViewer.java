/*
 * Shows a document's pages as a swipeable pager of zoomable images and lets the user place
 * signature images, typed text and dates on them, then uploads the marked pages. Tapping a page
 * opens an option dialog; the results come back through onActivityResultCallback and are added as
 * child views of the current page's FrameLayout, each tagged with a UserSigned that is also stored
 * in that page's SignImages entry. A long press drags a placed view to a new spot, and the bottom
 * bar edits, resizes or removes whichever view selectedSignedView points at. On Done, each marked
 * page is captured, saved and uploaded; only when the counter of pending uploads returns to zero
 * does uploadDocument post the page list to the server and hand the JSON result back to the
 * caller. For role ID 3 the pages are read-only and Done prints the current page instead.
 */
package com.zalriren.snaphomework.snapsign;

import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.print.PrintHelper;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.cloud_print.PrintDialogActivity;
import com.zalriren.snaphomework.constants.StorageLoaction;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.imageresizer.ImageResizer;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.models.SignImages;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.networkoperations.NetWorkCall;
import com.zalriren.snaphomework.networkoperations.NetworkRequest;
import com.zalriren.snaphomework.scanlibrary.ProgressDialogFragment;
import com.zalriren.snaphomework.setting.SettingsActivity;
import com.zalriren.snaphomework.utils.FileUtils;
import com.zalriren.snaphomework.utils.ImageUtils;
import com.zalriren.snaphomework.utils.SnapLog;
import com.zalriren.snaphomework.utils.StudentParentMapping;
import com.zalriren.snaphomework.utils.TimeUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class takes care of displaying attached SnapSign images in a ViewPager and the signing process.
 * <p>
 * SignDocumentViewer uses the custom pager adapter SignImageAdapter for SnapSign purpose.
 */
public class SignDocumentViewer extends BaseActivity implements
        View.OnClickListener {

    //Public Constacnts
    public final static int SIGNATURE_ACTIVITY = 10001;
    /**
     * Request codes passed to launchActivityForResult and matched in onActivityResultCallback:
     * SIGNATURE_ACTIVITY adds a new drawn sign, INSERT_TEXT adds typed text, and EDIT_SIGN and
     * EDIT_TEXT replace the content of selectedSignedView.
     */
    public final static int INSERT_TEXT = 10002;
    public final static int EDIT_TEXT = 10003;
    public final static int EDIT_SIGN = 10004;
    /**
     * Intent extra set to true when SignatureActivity is opened for text input rather than
     * drawing; it is used both for inserting text and for editing text or date views.
     */
    public static final String TEXT_KEY = "text";
    public static Bitmap signBitmap;
    /**
     * Default sign image size
     */
    int DEFAULT_SIGN_SIZE = 200;
    /**
     * Pager adapter's data holder
     */
    ArrayList<SignImages> imagesMedia;
    //SnapSign View's reference holder
    private RelativeLayout bottomView;
    /**
     * Holds one FrameLayout per page; the methods below look up a page's root view with getChildAt
     * using the page index.
     */
    private ViewPager pager;
    /**
     * The placed sign view that the bottom-bar actions act on; it is set when a view is added,
     * clicked or long-pressed and cleared by remove. Its tag is the UserSigned stored in the
     * page's list.
     */
    private View selectedSignedView;
    /**
     * Holds the size SeekBar; adjust_size shows it in place of actionLay and close swaps them
     * back.
     */
    private RelativeLayout adjustLay;
    LinearLayout actionLay;
    /**
     * Tells any click view is being pressed
     */
    private boolean isPressed = false;
    /**
     * Tells document is signed
     */
    private boolean isSigned = false;
    /**
     * This is used fr dragging operation, used for moving sign image on SnapSign's root.
     */
    private boolean outOfBoundary = false;
    /**
     * Set true once the upload chain has finished or failed, so later upload callbacks do not
     * start uploadDocument again; uploadDocument sets it back to false before sending its request.
     */
    private boolean isCancel = false;
    /**
     * Number of page uploads still pending in postMediatoS3. For example, with two signed pages it
     * climbs to 2; the first successful callback brings it to 1 and the second to 0, which starts
     * uploadDocument.
     */
    private int count = 0;

    /**
     * To check either document is signed or not
     *
     * @return true if any SnapSign document is signed otherwise false
     */
    private boolean isDocSigned() {
        // Returns at the first page whose flag is set; an empty page list gives false.
        for (SignImages images : imagesMedia) {
            if (images.isSignedByParent) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_document_viewer);

        // Based on user role we will fetch the SnapSign images to show the preview of SnapSign document.
        if (userInfo.getRoleID() == 3) {
            // Role ID 3 receives the already signed pages under a separate extra and is always
            // read-only.
            imagesMedia = getIntent().getParcelableArrayListExtra("SIGNED_IMAGES");
            isSigned = true; //show only signed document;
        } else {
            imagesMedia = getIntent().getParcelableArrayListExtra("MediaListKey");
            // Callers of other roles must supply activity_log, since its due_date is read
            // directly.
            ActivityLog activityLog = getIntent().getParcelableExtra("activity_log");
            // The document stays editable only while TimeUtils.compareDate accepts the due date,
            // is_paid is not 1 and the caller's is_signed extra is 0; otherwise isSigned is forced
            // true, which leaves out the tap, zoom and drag handlers in the adapter.
            if (TimeUtils.compareDate(activityLog.due_date) &&
                    activityLog.is_paid != 1) { //Active snapSign
                isSigned = getIntent().getIntExtra("is_signed", 0) != 0;
            } else { //snapSign is expired or paid
                isSigned = true;
            }
        }

        // Runs after imagesMedia and isSigned are set, because setGUI sizes the pager from the
        // page list and decides Done's visibility from isSigned.
        setGUI();
    }

    @Override
    public void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
        super.onActivityResultCallback(requestCode, resultCode, data);
        // A new drawing: the file path returned by SignatureActivity is decoded at the default
        // sign size and added to the current page as an IMAGE entry.
        if (requestCode == SIGNATURE_ACTIVITY && resultCode == RESULT_OK && null != data) {
            String filePath = data.getExtras().getString("SignatureActivityResult");
            ImageView imageView = new ImageView(mActivity);
            imageView.setImageBitmap(ImageResizer.resize(new File(filePath),
                    size.getSize(DEFAULT_SIGN_SIZE),
                    size.getSize(DEFAULT_SIGN_SIZE)));
            addSignedView(imageView, new UserSigned(filePath, SignImages.SignType.IMAGE));
        }
        // Starts a second if/else chain; the request codes differ, so at most one branch across
        // both chains runs for a result. Replacing the bitmap and the tag's sign_value also
        // updates the page list, because the tag is the same UserSigned object that addSignedView
        // stored there.
        if (requestCode == EDIT_SIGN && resultCode == RESULT_OK && null != data) {
            String filePath = data.getExtras().getString("SignatureActivityResult");
            ((ImageView) selectedSignedView).setImageBitmap(ImageResizer.resize(new File(filePath),
                    size.getSize(DEFAULT_SIGN_SIZE),
                    size.getSize(DEFAULT_SIGN_SIZE)));
            ((UserSigned) selectedSignedView.getTag()).sign_value = filePath;
        } else if (requestCode == INSERT_TEXT && resultCode == RESULT_OK && null != data) {
            // Typed text becomes a TEXT entry drawn by createSignedTextView.
            String value = data.getExtras().getString("SignatureActivityResult");
            addSignedView(createSignedTextView(value), new UserSigned(value, SignImages.SignType.TEXT));
        } else if (requestCode == EDIT_TEXT && resultCode == RESULT_OK && null != data) {
            // Both the tag's sign_value, which the edit action and size slider read, and the shown
            // text are updated.
            String value = data.getExtras().getString("SignatureActivityResult");
            ((UserSigned) selectedSignedView.getTag()).sign_value = value;
            ((TextView) selectedSignedView).setText(value);
        }
    }

    @Override
    public void onBackPressed() {
        //Delete the temporary sign files
        FileUtils.deleteFiles(new File(StorageLoaction.SnapHW_SnapSign));

        // Back closes the screen only while isPressed is false, that is while neither the sign
        // option dialog nor an upload is in progress; the temporary sign folder is cleared either
        // way.
        if (!isPressed) {
            super.onBackPressed();
        }

        overridePendingTransition(0, 0);
    }

    /**
     * Custom pager adapter binding the SnapSign images to the ViewPager.
     */
    protected class SignImageAdapter extends PagerAdapter {
        LayoutInflater mLayoutInflater;
        /**
         * Time of the last handled scale change; the scale listener in instantiateItem uses it to
         * ignore changes arriving within 300 ms.
         */
        private long mTimeStamp = System.currentTimeMillis();

        public SignImageAdapter() {
            mLayoutInflater = getLayoutInflater();
        }

        /**
         * Role ID 5 is not shown the sign options; it gets a dialog whose OK opens
         * SettingsActivity. Every other role goes to selectSignatureOption.
         */
        private void checkRole() {
            if (userInfo.getRoleID() != 5) {
                selectSignatureOption();
            } else {
                new AlertDialog.Builder(mActivity, R.style.MyAlertDialogStyle)
                        .setTitle(R.string.convert_to_parent_snapsign_alert_title)
                        .setMessage(R.string.convert_to_parent_snapsign_alert_msg)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(mActivity, SettingsActivity.class));
                                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                            }
                        }).setNegativeButton("Cancel", null).create().show();
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The row layout's root must be a FrameLayout; this cast and those in addSignedView,
            // the slider and onClick all depend on it.
            container.removeView((FrameLayout) object);
        }

        @Override
        public int getCount() {
            // One pager page per SignImages entry.
            return imagesMedia.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each row holds the PhotoView and a progress bar; sign views are later added as extra
            // children of this root, which is why the visibility helpers skip only those two view
            // types.
            final View itemView = mLayoutInflater.inflate(R.layout.sign_image_row,
                    container, false);
            final PhotoView imageView = itemView.findViewById(R.id.preview);
            final ProgressBar progressBar = itemView.findViewById(R.id.progressBar1);
            // Allows zooming up to 6x, with 3x as the middle step.
            imageView.setMaximumScale(6);
            imageView.setMediumScale(3);

            // Both listener callbacks hide the progress bar and return false, so Glide still
            // applies the image or fallback to the view. The progress bar's GONE state then serves
            // as the loaded flag for tapping and printing, covering both success and failure.
            Glide.with(getApplicationContext()).load(imagesMedia.get(position).image_path)
                    .fallback(ImageUtils.getTintDrawable(mActivity, R.drawable.ic_reset_class,
                            R.color.teacherheader)).fitCenter().addListener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable>
                        target, DataSource dataSource, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }
            }).into(imageView);

            // Editing handlers are attached only while the document is editable; signed pages stay
            // plain zoomable images.
            if (!isSigned) {
                // Sign views sit in the FrameLayout with margins and are not moved by the
                // PhotoView's zoom, so they are hidden when zoomed past 1.1x and shown again below
                // it.
                imageView.setOnScaleChangeListener((scaleFactor, focusX, focusY) -> {
                    SnapLog.print("Scale="+imageView.getAttacher().getScale());
                    // Events within 300 ms of the last handled one are dropped. For example, after
                    // a toggle at time t, a change at t+120 is ignored, while one at t+350 is
                    // handled and becomes the new mark.
                    if (Math.abs(mTimeStamp - System.currentTimeMillis()) < 300) {
                        return;
                    }
                    mTimeStamp = System.currentTimeMillis();
                    setViewsVisivility((FrameLayout) itemView,
                            imageView.getAttacher().getScale() < 1.1f ? View.VISIBLE : View.GONE);
                });

                imageView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent event) {
                        // Only taps inside the drawn image rect count; a null rect or a tap
                        // outside it returns false so the event is not consumed.
                        RectF rect = imageView.getDisplayRect();

                        // Check to see if the user tapped on the photo
                        if (rect != null) {
                            float x = event.getX();
                            float y = event.getY();

                            if (rect.contains(x, y)) {
                                bottomView.setVisibility(View.GONE);
                                // The option dialog opens only if the document is editable, no
                                // dialog or upload is active, day_left is zero or more (it
                                // defaults to -1 when absent) and this page's image load has
                                // ended.
                                if (!isSigned && !isPressed && getIntent().getIntExtra("day_left", -1) >= 0
                                        && progressBar.getVisibility() == View.GONE) {
                                    checkRole();
                                }

                                return true;
                            }
                        }

                        return false;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        return false;
                    }

                    @Override
                    public boolean onDoubleTapEvent(MotionEvent e) {
                        return false;
                    }
                });

                // The listener sits on the PhotoView, so drops of sign views dragged over this
                // page are handled here; the page index is passed in.
                imageView.setOnDragListener(new MyDragListener(position));
            }
            container.addView(itemView);
            return itemView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public class MyDragListener implements View.OnDragListener {
            int position = -1;

            MyDragListener(int position) {
                this.position = position;
            }

            @Override
            public boolean onDrag(View view, DragEvent dragEvent) {
                int action = dragEvent.getAction();
                // The local state is the dragged sign view given to the drag call in
                // MyLongListener; it was hidden there and is shown again on exit, drop or drag
                // end.
                final View v = (View) dragEvent.getLocalState();
                FrameLayout.LayoutParams layoutParams;
                int mDropedXOnScreen = 0;
                int mDropedYOnScreen = 0;

                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        // outOfBoundary is shared by all pages; it stays true until a drop lands
                        // on a page, so ACTION_DRAG_ENDED can tell whether the view still needs to
                        // be shown.
                        outOfBoundary = true;
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        outOfBoundary = true;
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        outOfBoundary = true;
                        v.setVisibility(View.VISIBLE);
                        break;
                    case DragEvent.ACTION_DROP:
                        outOfBoundary = false;
                        v.setVisibility(View.VISIBLE);
                        // Drop coordinates are relative to the PhotoView that received the drop.
                        mDropedXOnScreen = (int) dragEvent.getX();
                        mDropedYOnScreen = (int) dragEvent.getY();

                        PhotoView photoView = ((PhotoView) view);
                        RectF rect = photoView.getDisplayRect();

                        // The drop is accepted only if the view, centred on the drop point, fits
                        // strictly inside the displayed image. For example, a 100 px wide view
                        // dropped at x=120 over a rect with left=80 spans 70 to 170 and is
                        // rejected because 70 is not greater than 80; a rejected drop keeps the
                        // old margins, so the view reappears where it was.
                        if (!((mDropedXOnScreen - v.getWidth() / 2) > rect.left && (mDropedXOnScreen + v.getWidth() / 2) < rect.right
                                && (mDropedYOnScreen - v.getHeight() / 2) > rect.top && (mDropedYOnScreen + v.getHeight() / 2) < rect.bottom)) {
                            break;
                        }

                        layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
                        // The view was added with Gravity.CENTER, where FrameLayout shifts a
                        // centred child by left minus right margin and top minus bottom margin, so
                        // these margins put the view's centre on the drop point. For example, on a
                        // 1000x1600 page a drop at (700, 500) is right of centre 500 and above
                        // centre 800, giving setMargins(200, 0, 0, 300). A drop exactly on a
                        // centre line matches the first branch it fits.
                        int centerViewScreenX = view.getWidth() / 2;
                        int centerViewScreenY = view.getHeight() / 2;
                        int diffX = Math.abs(mDropedXOnScreen - centerViewScreenX);
                        int diffY = Math.abs(mDropedYOnScreen - centerViewScreenY);

                        //Possible position of Drop
                        if (mDropedXOnScreen >= centerViewScreenX && mDropedYOnScreen >= centerViewScreenY) {
                            layoutParams.setMargins(diffX, diffY, 0, 0);
                        } else if (mDropedXOnScreen <= centerViewScreenX && mDropedYOnScreen <= centerViewScreenY) {
                            layoutParams.setMargins(0, 0, diffX, diffY);

                        } else if (mDropedXOnScreen <= centerViewScreenX && mDropedYOnScreen >= centerViewScreenY) {
                            layoutParams.setMargins(0, diffY, diffX, 0);

                        } else if (mDropedXOnScreen >= centerViewScreenX && mDropedYOnScreen <= centerViewScreenY) {
                            layoutParams.setMargins(diffX, 0, 0, diffY);
                        }
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        // Posted so it runs after the current drag event is handled; if the drag
                        // ended without a drop on a page, the hidden view is shown again where it
                        // was.
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                if (outOfBoundary) {
                                    v.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        break;
                }
                // Returning true for every action, including ACTION_DRAG_STARTED, keeps this
                // listener receiving the later events of the drag.
                return true;
            }
        }
    }

    /**
     * Starts dragging a sign view on long click
     */
    public class MyLongListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            // Makes the pressed view the selection with a green border, hides it and starts a
            // system drag with the view as local state so a page's drag listener can move it; the
            // ClipData carries no content.
            removeSignBackground();
            selectedSignedView = view;
            selectedSignedView.setBackgroundResource(R.drawable.green_rectangle);
            bottomView.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            ClipData dragData = ClipData.newPlainText("", "");
            View.DragShadowBuilder myShadow = new View.DragShadowBuilder(view);
            // startDragAndDrop needs API 24; older devices use startDrag with the same arguments.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                view.startDragAndDrop(dragData, myShadow, view, 0);
            } else {
                view.startDrag(dragData, myShadow, view, 0);
            }

            return true;
        }
    }

    /**
     * Records the entry in the current page's list, marks that page as signed, tags the view with
     * the entry and adds it centred on the page as the new selection.
     */
    private void addSignedView(@NonNull View signedView, @NonNull UserSigned userSigned) {
        removeSignBackground();
        imagesMedia.get(pager.getCurrentItem()).userSigneds.add(userSigned);
        imagesMedia.get(pager.getCurrentItem()).isSignedByParent = true;
        selectedSignedView = signedView;
        signedView.setTag(userSigned);
        signedView.setBackgroundResource(R.drawable.green_rectangle);
        // The page root is looked up by the current item index, as in the other page lookups of
        // this class.
        FrameLayout rootLl = (FrameLayout) pager.getChildAt(pager.getCurrentItem());

        //First reset the image matrix
        ((PhotoView) rootLl.findViewById(R.id.preview)).setDisplayMatrix(new Matrix());
        // Shows again any sign views hidden by zooming, since the zoom was just reset.
        setViewsVisivility(rootLl, View.VISIBLE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup
                .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // Click selects the view and opens the bottom bar; long click starts a drag through
        // MyLongListener.
        signedView.setOnLongClickListener(new MyLongListener());
        signedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeSignBackground();
                selectedSignedView = view;
                view.setBackgroundResource(R.drawable.green_rectangle);
                bottomView.setVisibility(View.VISIBLE);
            }
        });
        rootLl.addView(signedView, layoutParams);
    }

    /**
     * Builds the blue text view used for TEXT and DATE entries; its starting font size is also the
     * base size that the slider's text scaling measures against.
     */
    private TextView createSignedTextView(String name) {
        TextView textView = new TextView(mActivity);

        textView.setTextSize(size.getFontSize(50));
        textView.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
        textView.setPadding(size.getSmallPadding(), size.getSmallPadding(),
                size.getSmallPadding(), size.getSmallPadding());
        textView.setText(name);
        textView.setTextColor(ContextCompat.getColor(mActivity, R.color.blue));

        return textView;
    }

    /**
     * A page counts as loaded when its displayed image is at least 10 px wide; any narrower page
     * stops the upload with a message.
     */
    private boolean isAllFilesLoaded() {
        for (int i = 0; i < imagesMedia.size(); i++) {
            PhotoView imageView = pager.getChildAt(i).findViewById(R.id.preview);
            RectF rect = imageView.getDisplayRect();

            if (rect.width() < 10) {
                return false;
            }
        }

        return true;
    }

    /**
     * Captures each signed page as an image and uploads it; uploadDocument is started only from
     * the callback that finishes the last pending upload with no failure before it.
     */
    private void postMediatoS3(final View view) {
        // Done stays disabled while uploading; each failure path makes it clickable again.
        view.setClickable(false);
        final ProgressDialogFragment dialogFragment = new ProgressDialogFragment("Uploading");
        dialogFragment.setCancelable(false);
        dialogFragment.show(getFragmentManager(), "document");
        // isPressed blocks back and new sign options during the upload; count and isCancel start
        // fresh for this run.
        isCancel = false;
        isPressed = true;
        count = 0;

        for (int i = 0; i < imagesMedia.size(); i++) {
            final SignImages signImages = imagesMedia.get(i);

            if (signImages.isSignedByParent) {
                View root = pager.getChildAt(i);
                PhotoView imageView = root.findViewById(R.id.preview);
                // With the zoom reset and every sign view shown without its green border, the
                // capture shows the page at its fitted size with all its marks.
                imageView.setDisplayMatrix(new Matrix());
                removeSignedBorder((FrameLayout) root);
                RectF rect = imageView.getDisplayRect();
                count++;

                // The capture of the whole page root is passed to ImageResizer.scaleCenterCrop
                // with the displayed image's height and width, so the result matches the size of
                // the drawn image.
                Bitmap b = ImageResizer.scaleCenterCrop(ImageUtils.takeScreenShot(root),
                        (int) rect.height(), (int) rect.width());
                // Saved in the temporary sign folder as userID_time.jpg; the file is deleted in
                // the upload callback, and the folder is cleared on back and on success.
                final File file_path = new File(StorageLoaction.SnapHW_SnapSign + "/" + userInfo.getUserID() + "_" +
                        System.currentTimeMillis() + ".jpg");

                // Save the scaled image to a file.
                if (ImageResizer.saveToFile(b, file_path, true)) {

                    //If the school uses S3 storage, upload the image to Amazon S3,
                    // else it will be uploaded to Digital ocean
                    if (StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo
                            .getPosition()).sw_storage != 0) {
                        int school_id = StudentParentMapping.getInstance(userInfo).getSelectedStudent
                                (userInfo.getPosition()).school_id;
                        ApiRequest.uploadSignatureImageIntoS3(SignDocumentViewer.this, school_id, file_path.getAbsolutePath(),
                                new ApiRequest.ApiResponseListener() {
                                    @Override
                                    public void onResponse(boolean isSucess, String objectPath) {
                                        // The local copy is deleted whatever the outcome.
                                        if (file_path.exists())
                                            file_path.delete();

                                        count--;

                                        if (isSucess) {
                                            SnapLog.print(objectPath);
                                            // The returned string is split on "@@": part 0 becomes
                                            // thumbnailS3Bucket and part 1 replaces image_path, so
                                            // uploadDocument later sends the signed copy instead
                                            // of the original page URL.
                                            String[] str = objectPath.split("@@");
                                            signImages.thumbnailS3Bucket = str[0];
                                            signImages.image_path = str[1];

                                            // Only the callback that brings count to 0 with no
                                            // earlier failure starts uploadDocument; setting
                                            // isCancel stops any later callback from starting it
                                            // again.
                                            if (count == 0 && !isCancel) {
                                                isPressed = false;
                                                isCancel = true;
                                                uploadDocument(view, dialogFragment);
                                            }
                                        } else {
                                            // A failed upload closes the progress dialog,
                                            // re-enables Done and sets isCancel, so the callbacks
                                            // still pending do not start uploadDocument.
                                            isPressed = false;
                                            isCancel = true;
                                            getFragmentManager().beginTransaction().remove(dialogFragment).commitAllowingStateLoss();
                                            view.setClickable(true);
                                            new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
                                        }
                                    }
                                });
                    } else {
                        ApiRequest.uploadSignatureImageIntoDigitalOcean(SignDocumentViewer.this,
                                StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).school_id
                                , file_path.getAbsolutePath(), new ApiRequest.ApiResponseListener() {
                                    @Override
                                    public void onResponse(boolean isSucess, String objectPath) {
                                        if (file_path.exists()) {
                                            file_path.delete();
                                        }
                                        count--;

                                        if (isSucess) {
                                            SnapLog.print(objectPath);
                                            String[] str = objectPath.split("@@");
                                            signImages.thumbnailS3Bucket = str[0];
                                            signImages.image_path = str[1];

                                            if (count == 0 && !isCancel) {
                                                isPressed = false;
                                                isCancel = true;
                                                uploadDocument(view, dialogFragment);
                                            }
                                        } else {
                                            isPressed = false;
                                            isCancel = true;
                                            getFragmentManager().beginTransaction().remove(dialogFragment).commitAllowingStateLoss();
                                            view.setClickable(true);
                                            new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
                                        }
                                    }
                                });
                    }
                } else {

                    // Saving failed: the run is stopped at this page and the page's signed flag is
                    // cleared. Uploads already started for earlier pages still call back, but
                    // isCancel keeps them from starting uploadDocument.
                    view.setClickable(true);
                    isPressed = false;
                    isCancel = true;
                    getFragmentManager().beginTransaction().remove(dialogFragment).commitAllowingStateLoss();
                    imagesMedia.get(i).isSignedByParent = false;

                    //Saving the bitmap failed, show error dialog.
                    new ShowDialog(mActivity).disPlayDialog("Please check your signed", false, false);
                    return;
                }
            }
        }
    }

    /**
     * Clears the green border of the current selection; does nothing when no view is selected.
     */
    private void removeSignBackground() {
        if (selectedSignedView != null) {
            selectedSignedView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Unlike setViewsVisivility, this also removes the selection border from every sign view on
     * the page, so the capture shows no green frame.
     */
    private void removeSignedBorder(FrameLayout root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View view = root.getChildAt(i);

            if (!(view instanceof PhotoView) && !(view instanceof ProgressBar)) {
                view.setVisibility(View.VISIBLE);
                view.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Sets isPressed until the dialog is dismissed, which blocks a second dialog from page taps
     * and blocks back. Each option carries the dialog as its tag so onClick can dismiss it before
     * acting.
     */
    private void selectSignatureOption() {
        isPressed = true;
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_select_sign_option);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        LinearLayout rootLl = dialog.findViewById(R.id.root);
        ViewGroup.LayoutParams layoutParams = rootLl.getLayoutParams();
        // The dialog is 90% of the screen width.
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);

        TextView signature = dialog.findViewById(R.id.signature);
        TextView insertText = dialog.findViewById(R.id.insert_text);
        TextView insertDate = dialog.findViewById(R.id.insert_date);

        signature.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        insertText.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        insertDate.setTypeface(CustomTypeFace.SourceSansPro_Regular);

        signature.setTextSize(size.getLoginNormalTextSize());
        insertText.setTextSize(size.getLoginNormalTextSize());
        insertDate.setTextSize(size.getLoginNormalTextSize());

        signature.setPadding(size.getMediumPadding(), size.getSmallPadding(), size
                .getMediumPadding(), size.getSmallPadding());
        insertText.setPadding(size.getMediumPadding(), size.getSmallPadding(), size
                .getMediumPadding(), size.getSmallPadding());
        insertDate.setPadding(size.getMediumPadding(), size.getSmallPadding(), size
                .getMediumPadding(), size.getSmallPadding());
        rootLl.setPadding(size.getMediumPadding(), size.getNormalPadding(),
                size.getMediumPadding(), size.getNormalPadding());

        LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) insertText.getLayoutParams();
        parms.setMargins(0, size.getSmallPadding(), 0, size.getSmallPadding());

        signature.setTag(dialog);
        insertText.setTag(dialog);
        insertDate.setTag(dialog);
        signature.setOnClickListener(this);
        insertText.setOnClickListener(this);
        insertDate.setOnClickListener(this);
        // Any dismissal, by an option or by cancelling, clears isPressed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                isPressed = false;
            }
        });
        dialog.show();
    }

    private void setGUI() {
        bottomView = findViewById(R.id.bottomView);
        // The bottom action bar is given a fixed scaled height.
        bottomView.getLayoutParams().height = size.getSize(250);
        adjustLay = findViewById(R.id.adjustLay);
        actionLay = findViewById(R.id.actionLay);

        ImageView leftIcon = findViewById(R.id.leftIcon);
        TextView title = findViewById(R.id.headertext);
        TextView txtDone = findViewById(R.id.done);
        RelativeLayout.LayoutParams titleParam = (RelativeLayout.LayoutParams) title.getLayoutParams();
        // Keeps the title from running under the Done button.
        titleParam.addRule(RelativeLayout.LEFT_OF, txtDone.getId());

        title.setText(getIntent().getStringExtra("title"));

        TextView txtEdit = findViewById(R.id.edit);
        TextView txtRemove = findViewById(R.id.remove);
        TextView txtAdjustSize = findViewById(R.id.adjust_size);
        TextView txtHint = findViewById(R.id.slideHint);

        txtEdit.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        txtRemove.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        txtAdjustSize.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        txtHint.setTypeface(CustomTypeFace.SourceSansPro_Regular);

        txtEdit.setTextSize(size.getLoginMediumTextSize());
        txtRemove.setTextSize(size.getLoginMediumTextSize());
        txtAdjustSize.setTextSize(size.getLoginMediumTextSize());
        txtHint.setTextSize(size.getLoginMediumTextSize());

        TextView txtTabOnDoc = findViewById(R.id.txtTabonDoc);
        // The "tap on document" hint is hidden when day_left is negative or absent.
        if (getIntent().getIntExtra("day_left", -1) < 0) {
            txtTabOnDoc.setVisibility(View.GONE);
        }
        ((LinearLayout.LayoutParams) txtTabOnDoc.getLayoutParams()).topMargin = -getResources().getDimensionPixelSize(R.dimen.size_12);
        TextView nPages = findViewById(R.id.nPages);
        txtTabOnDoc.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        nPages.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        txtTabOnDoc.setTextSize(size.getLoginMediumTextSize());
        nPages.setTextSize(size.getLoginMediumTextSize());
        nPages.setPadding(0, size.getMediumPadding(), 0, size.getMediumPadding()); //Increasing padding top and bottom

        // Role ID 3 turns Done into a white Print button that is always shown.
        if (userInfo.getRoleID() == 3) {
            txtDone.setText(R.string.print);
            txtDone.setTextColor(Color.WHITE);
            txtDone.setCompoundDrawablesWithIntrinsicBounds
                    (R.drawable.ic_print_white, 0, 0, 0);
            txtDone.setCompoundDrawablePadding(size.getSmallPadding());
            txtDone.setVisibility(View.VISIBLE);
        } else {
            // For other roles Done is shown only while the document is editable and day_left is
            // zero or more; otherwise Done keeps its layout visibility and the hint is hidden.
            if (!isSigned && getIntent().getIntExtra("day_left", -1) >= 0) {
                txtDone.setVisibility(View.VISIBLE);
            } else {
                txtTabOnDoc.setVisibility(View.GONE);
            }
        }

        txtDone.setOnClickListener(this);
        leftIcon.setOnClickListener(this);
        txtEdit.setOnClickListener(this);
        txtAdjustSize.setOnClickListener(this);
        txtRemove.setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        nPages.setText("Page 1 of " + imagesMedia.size());
        pager = findViewById(R.id.pager);
        // The offscreen limit equals the page count, so every page view is kept alive for the
        // index lookups, load checks and captures done across all pages.
        pager.setOffscreenPageLimit(imagesMedia.size());
        pager.setAdapter(new SignImageAdapter());
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page labels are 1-based, e.g. position 0 of 3 pages shows "Page 1 of 3".
                nPages.setText("Page " + (position + 1) + " of " + imagesMedia.size());
                // The bottom bar is hidden because the selection belongs to the page just left.
                bottomView.setVisibility(View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        SeekBar seekBar = findViewById(R.id.adjustBar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean isUser) {
                // Resizes the selected view relative to the current page's displayed image size,
                // read from getDisplayRect on each slider change.
                PhotoView imageView = ((FrameLayout) pager.getChildAt(pager.getCurrentItem())).findViewById(R.id.preview);
                RectF rect = imageView.getDisplayRect(); // Get bounds for image
                int imageWidth = (int) rect.width();
                int imageWidth2 = (int) rect.width();
                int imageHeight = (int) rect.height();

                // The tag's sign type picks the branch; DATE entries are TextViews and take the
                // text branch.
                UserSigned userSigned = (UserSigned) selectedSignedView.getTag();

                // For images the height is derived from the width and the displayed aspect ratio,
                // and the sign is decoded again from its file at the default size plus progress
                // percent of the page's width and height. For example, on a 1000x1500 displayed
                // page at progress 20 the ratio is 0.667, the height stays 1500, and the target is
                // default+200 by default+300.
                if (userSigned.signType == SignImages.SignType.IMAGE) {
                    ImageView signImage = (ImageView) selectedSignedView;
                    float imageRatio = imageWidth2 / (float) imageHeight;

                    if (imageRatio > 0) {
                        imageHeight = (int) (imageWidth / imageRatio);
                    } else {
                        imageHeight = imageWidth;
                        imageWidth = (int) (imageWidth * imageRatio);
                    }

                    int signDefaultSizeDp = size.getSize(DEFAULT_SIGN_SIZE);
                    signImage.setImageBitmap(ImageResizer.resize(new File(userSigned.sign_value),
                            signDefaultSizeDp + (imageWidth * progress / 100),
                            signDefaultSizeDp + (imageHeight * progress / 100)));

                } else {
                    // Text is measured at the base font size and the font is scaled so the text
                    // spans progress percent of the page width. For example, text 250 px wide on a
                    // 1000 px page at progress 50 gives 500/250 = 2, doubling the base size.
                    TextView textView = (TextView) selectedSignedView;
                    Paint p = new Paint();
                    p.setTypeface(textView.getTypeface());
                    p.setTextSize(size.getFontSize(50));

                    float width = p.measureText(textView.getText().toString());
                    width = (imageWidth * progress / 100) / width;
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * p.getTextSize());
                }
            }

            public void onStartTrackingTouch(SeekBar arg0) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Shows or hides the sign views placed on the page, skipping the page image and its progress bar.
     *
     * @param root   Root view on which the sign views are added
     * @param action either VISIBLE or GONE
     */
    private void setViewsVisivility(FrameLayout root, int action) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View view = root.getChildAt(i);
            if (!(view instanceof PhotoView) && !(view instanceof ProgressBar)) {
                view.setVisibility(action);
            }
        }
    }

    /**
     * User click listener
     *
     * @param view on which the click has to performe
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.insert_date:
                ((Dialog) view.getTag()).dismiss();
                // Today's date, formatted like "Jan 05, 2024" in the device's default locale, is
                // added as a DATE entry.
                SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy");
                String value = format.format(System.currentTimeMillis());
                addSignedView(createSignedTextView(value), new UserSigned(value, SignImages.SignType.DATE));
                break;
            case R.id.close:
                // Returns from the size slider to the action buttons.
                actionLay.setVisibility(View.VISIBLE);
                adjustLay.setVisibility(View.GONE);
                break;
            case R.id.insert_text:
                ((Dialog) view.getTag()).dismiss();
                launchActivityForResult(new Intent(mActivity, SignatureActivity.class).putExtra
                        (TEXT_KEY, true), INSERT_TEXT);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                break;
            case R.id.remove:
                bottomView.setVisibility(View.GONE);

                if (selectedSignedView != null) {
                    // Removes the entry from the page list by its tag object and derives
                    // isSignedByParent again from whether any entries remain, so removing the last
                    // mark makes the page count as unsigned again.
                    imagesMedia.get(pager.getCurrentItem()).userSigneds.remove(selectedSignedView.getTag());
                    imagesMedia.get(pager.getCurrentItem()).isSignedByParent =
                            !imagesMedia.get(pager.getCurrentItem()).userSigneds.isEmpty();
                    ((FrameLayout) pager.getChildAt(pager.getCurrentItem())).removeView(selectedSignedView);
                    selectedSignedView = null;
                }
                break;
            case R.id.adjust_size:
                // Swaps the action buttons for the size slider, which acts on selectedSignedView.
                actionLay.setVisibility(View.GONE);
                adjustLay.setVisibility(View.VISIBLE);
                break;
            case R.id.edit:
                bottomView.setVisibility(View.GONE);
                // Images reopen the drawing pad with EDIT_SIGN; text and date views open text
                // input prefilled with the current value under EDIT_TEXT, so an edited date keeps
                // its DATE type and only its value changes.
                UserSigned userSigned = (UserSigned) selectedSignedView.getTag();

                if (userSigned.signType == SignImages.SignType.IMAGE) {
                    launchActivityForResult(new Intent(mActivity, SignatureActivity.class),
                            EDIT_SIGN);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                } else {
                    launchActivityForResult(new Intent(mActivity, SignatureActivity.class).putExtra
                            ("value", userSigned.sign_value).putExtra(TEXT_KEY, true),
                            EDIT_TEXT);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
                break;
            case R.id.leftIcon:
                onBackPressed();
                break;
            case R.id.signature:
                ((Dialog) view.getTag()).dismiss();
                launchActivityForResult(new Intent(mActivity, SignatureActivity.class),
                        SIGNATURE_ACTIVITY);
                break;
            case R.id.done:
                // Role ID 3 prints the current page instead of uploading.
                if (userInfo.getRoleID() == 3) {

                    /*
                     * It gets the currently displayed view then captured its image and pass the
                     * screenshot bitmap obtained to PrintDialogActivity as Bitmap to be printed.
                     */
                    FrameLayout signRootView = (FrameLayout) pager.getChildAt(pager
                            .getCurrentItem());
                    View imageView = signRootView.findViewById(R.id.preview);

                    /*
                     * PrintHelper prints the screenshot on devices that support system printing.
                     */
                    PrintHelper photoPrinter = new PrintHelper(mActivity);

                    // With system print support the page is captured and printed only if its load
                    // has ended and the image is visible; without it, the page's image_path is
                    // passed to PrintDialogActivity.
                    if (PrintHelper.systemSupportsPrint()) {
                        View view1 = signRootView.findViewById(R.id.progressBar1);
                        if (view1.getVisibility() == View.GONE && imageView.getVisibility() ==
                                View.VISIBLE) {
                            Bitmap viewBitmap = ImageUtils.takeScreenShot(imageView);
                            PrintDialogActivity.doPhotoPrint(photoPrinter, viewBitmap);
                        } else {
                            new ShowDialog(mActivity).disPlayDialog("File is still waiting for " +
                                    "downloading.", false, false);
                        }
                    } else {
                        startActivity(new Intent(mActivity, PrintDialogActivity.class).putExtra
                                ("path", imagesMedia.get(pager.getCurrentItem()
                                        ).image_path));
                    }
                } else {
                    // Upload checks run in order: at least one mark on some page, every page
                    // loaded, then network; each failure shows its own message.
                    if (isDocSigned()) {
                        if (isAllFilesLoaded()) {
                            if (Connectivity.isNetworkAvailable(mActivity)) {
                                postMediatoS3(view);
                            } else {
                                new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
                            }
                        } else {
                            new ShowDialog(mActivity).disPlayDialog("All pages have not downloaded.", false, false);
                        }
                    } else {
                        new ShowDialog(mActivity).disPlayDialog(R.string.sign_attachment_error, false, false);
                    }
                }
                break;
        }
    }

    /**
     * Sends a multipart form with the user, log and document IDs and the selected student's name,
     * plus for each page i its file_url, thumbnail and file_name. Pages that were not signed keep
     * their original image_path and thumbnailS3Bucket.
     */
    private void uploadDocument(final View clickedView, final ProgressDialogFragment dialogFragment) {
        removeSignBackground();
        // isCancel was left true by the upload chain; clearing it here lets finishDialog and
        // onSucess act on this request.
        isCancel = false;
        isPressed = true;
        clickedView.setClickable(false);

        // Build the request data for the server
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.addFormDataPart("data[user_id]",
                "" + userInfo.getUserID()).addFormDataPart("data[log_id]",
                "" + getIntent().getExtras().getInt("log_id")).
                addFormDataPart("data[doc_id]", "" + getIntent().getExtras().getInt("doc_id")).addFormDataPart
                        ("data[parent_student_name]", "" +
                                StudentParentMapping.getInstance(userInfo).getSelectedStudent
                                        (userInfo.getPosition()).name);
        NetworkRequest.addCommonParams(mActivity, builder, userInfo);
        for (int i = 0; i < imagesMedia.size(); i++) {
            SnapLog.print(imagesMedia.get(i).image_path);
            builder.addFormDataPart("data[file][" + i + "][file_url]", imagesMedia.get(i).image_path);
            builder.addFormDataPart("data[file][" + i + "][thumbnail]", imagesMedia.get(i).thumbnailS3Bucket);
            // file_name is the part of image_path after its last slash, e.g. ".../docs/page1.jpg"
            // gives "page1.jpg"; a path with no slash is used whole.
            builder.addFormDataPart("data[file][" + i + "][file_name]", imagesMedia.get(i).image_path.substring(imagesMedia.get(i).image_path.lastIndexOf('/') + 1));
        }


        MultipartBody requestBody = builder.setType(MultipartBody.FORM).build();
        NetworkRequest networkRequest = new NetworkRequest(this, new NetWorkCall() {
            @Override
            public void finishDialog() {
                // The progress dialog created in postMediatoS3 is closed here, and Done and back
                // are enabled again.
                if (!isCancel) {
                    getFragmentManager().beginTransaction().remove(dialogFragment).commitAllowingStateLoss();
                }
                clickedView.setClickable(true);
                isPressed = false;
            }

            @Override
            public void onFailure() {
                new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
            }

            @Override
            public void onSucess(String response) {
                // On success the temporary sign files are deleted and the SnapSigned array from
                // the result object is returned with the caller's position extra before the screen
                // closes; a malformed response shows an error and keeps the screen open.
                if (!isCancel) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        FileUtils.deleteFiles(new File(StorageLoaction.SnapHW_SnapSign));
                        setResult(RESULT_OK, new Intent().putExtra("result", jsonObject.getJSONObject("result").getJSONArray("SnapSigned").toString()).putExtra("position", getIntent().getExtras().getInt("position")));
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
                    }


                }
            }
        });

        // The request is sent only while isCancel is false.
        if (!isCancel) {
            networkRequest.sendRequest(ServerConfig.Companion.getV1_UPLOAD_SNAP_SIGNED(), requestBody, false, NetworkRequest.ServerUrl.APP4);
        }
    }
}
