/*
 * Receives content that another app shares into this one, turns each shared stream into a local
 * file entry, shows the entries in a two-column grid, and hands them to HomeScreen with a screen
 * type chosen from the user's role. onCreate checks the role. setContent sends plain text straight
 * to createActivity and otherwise goes through getMedia, which calls setFileInfo for each URI to
 * fill mediaList. setFileInfo drops anything inside the app's own data directory or content
 * provider, and copies the stream into the external cache when no real path resolves. The grid
 * adapter and the tile clicks share mediaList and wrongItems, which use the same positions, and
 * createActivity will not hand off while more than ten entries remain.
 */
package com.zalriren.snaphomework.datareceiver;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.constants.StorageLoaction;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.utils.FileUtils;
import com.zalriren.snaphomework.utils.ImageUtils;
import com.zalriren.snaphomework.utils.MediaFileInfo;
import com.zalriren.snaphomework.utils.TimeUtils;
import com.zalriren.snaphomework.utils.UriUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class SharedDataReceiverActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvMessage, tvError;
    /**
     * Entries in the order they were shared; adapter positions, wrongItems keys and the ten-item
     * limit all index into this list.
     */
    private ArrayList<MediaFileInfo> mediaList = new ArrayList<MediaFileInfo>();
    /**
     * Positions flagged as not allowed for the sign flow; the adapter paints them red, and any
     * delete clears the whole set because a removal shifts every later position.
     */
    private SparseBooleanArray wrongItems = new SparseBooleanArray();
    private RecyclerView mRecyclerView;
    private MediaAdapter mediaAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // roles 0, 4, 5 and 14 are not allowed to share content
        if (userInfo.getRoleID() != 0 && userInfo.getRoleID() != 14 && userInfo.getRoleID() != 5
                && userInfo.getRoleID() != 4) {
            // Allowed roles go on to read the incoming intent; rejected roles get a toast and
            // leave without the intent being read.
            setContent();
        } else {
            Toast.makeText(this, "Login as Teacher/Coordinator or Principal to share files.", Toast.LENGTH_LONG).show();
            onBackPressed();
        }
    }

    private File createTemporalFile(String extention) {
        // Named by the current time in milliseconds plus the given extension, inside the app's
        // external cache directory.
        return new File(getExternalCacheDir(), System.currentTimeMillis() + "." + extention);
    }

    private File createTemporalFileFrom(InputStream inputStream, String extention) throws IOException {
        // Stays null when there is no stream, so no file is created and null is returned.
        File targetFile = null;
        if (inputStream != null) {
            int read = 0;
            byte[] buffer = new byte[8 * 1024];
            targetFile = createTemporalFile(extention);
            OutputStream outputStream = new FileOutputStream(targetFile);
            // Copies in 8 KB chunks until read returns -1 at end of stream; the input stream is
            // left open for the caller to close.
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
            // A failure while closing is only logged, so a fully written file is still returned.
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return targetFile;
    }

    // copies the shared content into a cache file when no real path is available
    public String getImagePathFromInputStreamUri(Uri uri) {
        InputStream inputStream = null;
        String filePath = null;
        // Only URIs with an authority are copied, and anything else returns null; the extension
        // comes from the MIME type the resolver reports, mapped through MimeTypeMap.
        if (uri.getAuthority() != null) {
            try {
                inputStream = getContentResolver().openInputStream(uri);

                File photoFile = createTemporalFileFrom(inputStream,
                        MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri)));

                filePath = photoFile.getPath();

            } catch (Exception e) {
                // Any failure, including a null file from a missing stream, is logged and leaves
                // filePath null, which setFileInfo then uses as the path.
                e.printStackTrace();
            } finally {
                // Runs whether or not the copy succeeded, so the opened stream is closed on every
                // path.
                try {
                    if (inputStream != null)
                        inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return filePath;
    }

    private void getMedia(String action, Intent intent) {
        try {
            // ACTION_SEND carries one URI in EXTRA_STREAM; any other action is read as a list, the
            // way ACTION_SEND_MULTIPLE delivers it.
            if (action.equals(Intent.ACTION_SEND)) {
                Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (uri != null) {
                    setFileInfo(uri);
                } else {
                    showError();
                }
            } else {
                ArrayList<Uri> uriList = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                // A missing list adds nothing and falls through to the empty check below.
                if (uriList != null) {
                    for (int i = 0; i < uriList.size(); i++) {
                        setFileInfo(uriList.get(i));
                    }
                }
            }

            // Covers both an intent with no URIs and URIs that setFileInfo dropped, e.g. three
            // shared app-private files leave the list empty and the screen closes.
            if (mediaList.size() == 0) {
                showError();
                return;
            }

            // Role 3 goes to screen type 1 and every other role to type 4, carrying any text
            // shared alongside the files.
            if (userInfo.getRoleID() != 3)
                createActivity(4, intent.getStringExtra(Intent.EXTRA_TEXT));
            else {
                createActivity(1, intent.getStringExtra(Intent.EXTRA_TEXT));
            }
        } catch (Exception e) {
            // Any exception while reading extras or building entries ends in the same
            // invalid-content error, including the RuntimeException setFileInfo throws when
            // releasing the retriever fails.
            e.printStackTrace();
            showError();
        }
    }

    private boolean isAppPrivateFile(String path) {
        if (path == null)
            return false;
        try {
            // Both sides are canonicalised so that ".." segments and symbolic links are resolved
            // before the prefix comparison.
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // The added separator keeps sibling directories out, e.g. with a data directory of
            // /data/user/0/pkg, /data/user/0/pkg/files/a.jpg matches but /data/user/0/pkg2/a.jpg
            // does not.
            return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved counts as private, so setFileInfo drops the entry.
            return true;
        }
    }

    private boolean isAppPrivateUri(Uri uri) {
        String scheme = uri.getScheme();
        // A file URI with no path counts as private; otherwise its path gets the data-directory
        // check.
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme))
            return uri.getPath() == null || isAppPrivateFile(uri.getPath());
        // A content URI counts as private when its authority resolves to a provider declared by
        // this app's own package; an authority that resolves to nothing does not.
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme) && uri.getAuthority() != null) {
            ProviderInfo info = getPackageManager().resolveContentProvider(uri.getAuthority(), 0);
            return info != null && getPackageName().equals(info.packageName);
        }
        // Any other scheme passes here and is judged later by the path check in setFileInfo.
        return false;
    }

    private void setFileInfo(Uri uri) {
        // The check runs twice: once on the URI before anything is read, and again on the resolved
        // or copied path.
        if (isAppPrivateUri(uri))
            return;
        String path = UriUtil.getRealPathFromUri(getContentResolver(), uri);
        // The literal string "null" is treated like a missing path, and the stream is copied into
        // the cache instead.
        if (path == null || path.equals("null"))
            path = getImagePathFromInputStreamUri(uri);
        if (isAppPrivateFile(path))
            return;

        String extension, mimetype;
        MediaFileInfo mediaDetails = new MediaFileInfo();
        mediaDetails.source_type = "local";
        extension = FileUtils.getExtension(path);
        mediaDetails.extension = extension;
        mimetype = FileUtils.getMimeType(extension);
        mediaDetails.path = path;
        // An entry is kept only when the extension is non-empty, maps to a MIME type and
        // FileUtils.hasExtension accepts it; otherwise the URI is skipped without any message.
        if (!TextUtils.isEmpty(mimetype) && !TextUtils.isEmpty(mediaDetails.extension) && FileUtils.hasExtension(mediaDetails.extension)) {
            if (mimetype.startsWith("image/")) {
                // media_type codes used across this class are 1 image, 3 video, 4 audio and 2
                // anything else; the adapter and the sign check both switch on them.
                mediaDetails.media_type = 1;
            } else if (mimetype.startsWith("video/")) {
                mediaDetails.media_type = 3;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                // Metadata is read from the original URI, not the copied path; the duration key is
                // in milliseconds, and TimeUtils formats it for the tile.
                retriever.setDataSource(mActivity, uri);
                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                long timeInMilli = Long.parseLong(time);
                mediaDetails.duration = TimeUtils.getVideoDuration(timeInMilli);
                try {
                    retriever.release();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }

            } else if (mimetype.startsWith("audio/")) {
                // Audio and other files keep their file name because the adapter shows a name and
                // an icon instead of a preview for them.
                mediaDetails.media_type = 4;
                File file = new File(path);
                mediaDetails.name = file.getName();
            } else {
                mediaDetails.media_type = 2;
                File file = new File(path);
                mediaDetails.name = file.getName();
            }
            mediaList.add(mediaDetails);
        }
    }

    private void setAdaper() {
        mediaAdapter = new MediaAdapter();
        // Two columns, each tile hw pixels high as set up in MediaAdapter and its view holder.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mediaAdapter);
    }

    private void setContent() {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        if (!TextUtils.isEmpty(type) && action != null) {
            // Plain text skips file handling and permissions and goes straight to the hand-off
            // with the shared text.
            if (type.equalsIgnoreCase("text/plain")) {
                if (userInfo.getRoleID() != 3)
                    createActivity(4, intent.getStringExtra(Intent.EXTRA_TEXT));
                else {
                    createActivity(1, intent.getStringExtra(Intent.EXTRA_TEXT));
                }
                return;
            }
            // getMedia runs either at once, when the permission check returns true, or from the
            // callback when the result reports granted; a denial leaves the screen as it is.
            if (checkReadWritePermissions(granted -> {
                if (granted) {
                    getMedia(action, intent);
                }
            }))
                getMedia(action, intent);
        } else {
            // A missing type or action is rejected as invalid content.
            showError();
        }
    }

    private void showError() {
        Toast.makeText(this, "Invalid Content", Toast.LENGTH_LONG).show();
        // The toast is shown before leaving, so the user sees why the screen closed.
        onBackPressed();
    }

    private void setGUI() {
        ((SnapTextView) findViewById(R.id.headertext)).setText(R.string.share);
        tvMessage = findViewById(R.id.tvMessage);
        tvMessage.setMovementMethod(new ScrollingMovementMethod());
        tvError = findViewById(R.id.tvError);
        ImageUtils.setBGCompactTintDrawable(tvError, R.drawable.send_only_text_bg, ContextCompat.getColor(this, R.color.fac5c5));
        mRecyclerView = findViewById(R.id.mRecyclerView);
        View llClassUpdate = findViewById(R.id.llClassUpdate);
        View llSnapSign = findViewById(R.id.llSnapSign);
        View llSnappay = findViewById(R.id.llSnappay);

        findViewById(R.id.leftIcon).setOnClickListener(this);
        llClassUpdate.setOnClickListener(this);
        llSnapSign.setOnClickListener(this);
        llSnappay.setOnClickListener(this);

        // Only role 3 keeps all three tiles; other roles keep just the sign tile, relabelled to
        // create a notice, which onClick sends to type 4.
        if (userInfo.getRoleID() != 3) {
            llClassUpdate.setVisibility(View.GONE);
            llSnappay.setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.ivSnapsign)).setImageResource(R.drawable.ic_classroom_update);
            ((SnapTextView) findViewById(R.id.tvSnapsign)).setText(R.string.create_notice);
        }
    }

    @Override
    public void onClick(View v) {
        // The tapped view ignores taps until the Runnable posted below runs, so one tap starts
        // only one action.
        v.setClickable(false);
        switch (v.getId()) {
            case (R.id.leftIcon):
                onBackPressed();
                break;
            case (R.id.llClassUpdate): {
                createActivity(1, "");
            }
            break;
            case (R.id.llSnapSign): {
                int userID = userInfo.getRoleID();
                switch (userID) {
                    case 3: {
                        // Shared text goes straight to the sign flow with no file checks.
                        if (getIntent().getType().equalsIgnoreCase("text/plain")) {
                            createActivity(8, "");
                        } else {
                            for (int i = 0; i < mediaList.size(); i++) {
                                MediaFileInfo mediaFileInfo = mediaList.get(i);
                                // Video, audio or an extension outside SIGN_DOCS_FILE_EXTENSIONS
                                // is flagged, e.g. a jpg at position 0 and an mp4 at position 1
                                // flags only position 1, shows the error and redraws that tile in
                                // red.
                                if (mediaFileInfo.media_type == 3 || mediaFileInfo.media_type == 4 ||
                                        !StorageLoaction.SIGN_DOCS_FILE_EXTENSIONS.contains(mediaFileInfo.extension.toLowerCase())) {
                                    wrongItems.put(i, true);
                                }
                            }
                            // Nothing is handed off while flags remain; deleting any entry clears
                            // the flags, and the user taps again to re-run the check.
                            if (wrongItems.size() > 0) {
                                tvError.setVisibility(View.VISIBLE);
                                tvError.setText(R.string.video_audio_files_not_allowed_for_snapsign);
                                mediaAdapter.notifyDataSetChanged();
                            } else {
                                createActivity(8, "");
                            }
                        }
                    }
                    break;
                    default: {
                        createActivity(4, "");
                    }
                }
            }
            break;
            case (R.id.llSnappay): {
                createActivity(11, "");
            }
            break;
        }
        // Re-enabled on a later pass of the view's message queue, after this handler has returned.
        v.post(new Runnable() {
            @Override
            public void run() {
                v.setClickable(true);
            }
        });

    }

    /**
     * More than 10 items blocks the hand-off. For example, with 12 items the error shows and the
     * user has to delete two; without the list views the error is shown as a toast and the screen
     * closes. The adapter dims positions 10 and up to match this limit.
     */
    private void createActivity(int itemID, String ExtraMessage) {

        if (mediaList.size() > 10) {
            if (tvError == null) {
                Toast.makeText(this, R.string.cant_add_more_than_10_images, Toast.LENGTH_LONG).show();
                onBackPressed();
                return;
            }
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(R.string.cant_add_more_than_10_images);
            return;
        }


        Intent intent = new Intent(this, HomeScreen.class);
        // HomeScreen receives either the text or the list, never both, plus the sharing flag and
        // the screen type.
        intent.putExtra("sharing", true);
        if (getIntent().getType().equalsIgnoreCase("text/plain"))
            intent.putExtra("message", ExtraMessage);
        else {
            intent.putExtra("media_contents", mediaList);
        }
        intent.putExtra("Type", itemID);
        startActivity(intent);
        // Finishing removes this screen, so Back from HomeScreen does not return to the share
        // list.
        finish();
    }

    private class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Side of one tile: screen width minus getSize(96), split across two columns; e.g. on a
         * 1080-pixel screen where getSize(96) returned 120, hw is 480.
         */
        int hw = (getResources().getDisplayMetrics().widthPixels - BaseActivity.size.getSize(96)) / 2;
        /**
         * Used both as the lift and as the basis of the red border width for flagged tiles.
         */
        int cardElevation = BaseActivity.size.getSize(10);

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            return new MyViewHolder(getLayoutInflater().inflate(R.layout.mshared_items_row, parent, false));
        }

        @Override
        public int getItemCount() {
            return mediaList.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final MyViewHolder mHolder = (MyViewHolder) holder;
            final MediaFileInfo mediaDetails = mediaList.get(position);

            // Every view's visibility is reset first because holders are recycled across media
            // types.
            mHolder.getIvImage().setVisibility(View.VISIBLE);
            mHolder.getFlPlay().setVisibility(View.GONE);
            mHolder.getIvFileIcon().setVisibility(View.GONE);
            mHolder.getTvName().setVisibility(View.GONE);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mHolder.getIvImage().getLayoutParams();
            // A flagged tile insets the image by half the elevation on each side so the red card
            // background shows as a border; with cardElevation 20 the margin is 10 and the
            // elevation 30.
            if (wrongItems.get(position)) {
                mHolder.getCardView().setCardElevation(cardElevation * 1.5f);
                params.setMargins(cardElevation / 2, cardElevation / 2, cardElevation / 2, cardElevation / 2);
                mHolder.getCardView().setCardBackgroundColor(Color.parseColor("#ff2402"));
            } else {
                params.setMargins(0, 0, 0, 0);
                mHolder.getCardView().setCardElevation(0f);
                mHolder.getCardView().setCardBackgroundColor(Color.WHITE);
            }

            // Positions 10 and up are the entries over the limit that createActivity enforces.
            if (position > 9)
                mHolder.getCardView().setAlpha(.5f);
            else
                mHolder.getCardView().setAlpha(1f);

            switch (mediaDetails.media_type) {
                case 1:
                    Glide.with((Context) mActivity).load(new File(mediaDetails.path))
                            .apply(new RequestOptions().override(hw, hw).centerCrop())
                            .into(mHolder.getIvImage());
                    break;
                case 3:
                    // Videos show a micro thumbnail taken from the file path, with the play
                    // overlay and the formatted duration on top.
                    mHolder.getFlPlay().setVisibility(View.VISIBLE);
                    Bitmap b = ThumbnailUtils.createVideoThumbnail(mediaDetails.path, MediaStore.Video.Thumbnails.MICRO_KIND);
                    mHolder.getIvImage().setImageBitmap(b);
                    mHolder.getTvDuration().setText(mediaDetails.duration);
                    break;
                default:
                    // Audio and other files show an icon chosen by extension, along with the file
                    // name.
                    mHolder.getIvImage().setVisibility(View.GONE);
                    mHolder.getIvFileIcon().setVisibility(View.VISIBLE);
                    mHolder.getTvName().setVisibility(View.VISIBLE);
                    mHolder.getTvName().setText(mediaDetails.name);
                    FileUtils.setFileIcon(mediaDetails.extension, mHolder.getIvFileIcon());
            }

            // position is captured at bind time; notifyDataSetChanged below rebinds every row, so
            // the new listeners get the shifted positions.
            mHolder.getIvDelete().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hiding the error and clearing every flag means the sign check must run again
                    // after any deletion.
                    tvError.setVisibility(View.GONE);
                    view.setClickable(false);
                    mediaList.remove(position);
                    wrongItems.clear();
                    view.setClickable(true);
                    notifyDataSetChanged();
                    // Deleting the last entry leaves the screen.
                    if (mediaList.size() == 0)
                        onBackPressed();
                }
            });
        }


        protected class MyViewHolder extends RecyclerView.ViewHolder {
            private View rowView;
            private ImageView ivImage, ivDelete, ivFileIcon;
            private SnapTextView tvName, tvDuration;
            private FrameLayout flPlay;
            private CardView mCardView;


            protected MyViewHolder(View itemView) {
                super(itemView);
                rowView = itemView;
                // Sets the row height to the same hw used as the image size, so each grid tile is
                // square.
                rowView.getLayoutParams().height = hw;
                ivDelete = itemView.findViewById(R.id.ivDelete);
                ivImage = itemView.findViewById(R.id.ivImage);
                ivFileIcon = itemView.findViewById(R.id.ivFileIcon);
                flPlay = itemView.findViewById(R.id.flPlay);
                tvName = itemView.findViewById(R.id.tvName);
                tvDuration = itemView.findViewById(R.id.tvDuration);
                mCardView = itemView.findViewById(R.id.cardView);
            }

            public FrameLayout getFlPlay() {
                return flPlay;
            }


            public ImageView getIvDelete() {
                return ivDelete;
            }

            public ImageView getIvFileIcon() {
                return ivFileIcon;
            }

            public ImageView getIvImage() {
                return ivImage;
            }

            public CardView getCardView() {
                return mCardView;
            }

            public SnapTextView getTvDuration() {
                return tvDuration;
            }

            public SnapTextView getTvName() {
                return tvName;
            }

        }
    }
}
