/*
 * Lists the signed-in user's Google Drive files that are shared with anyone, lets the user pick
 * some, and returns them as MediaFileInfo items in the activity result. Once a Drive client
 * arrives through onDriveSuccess, MakeRequestTask fetches the files on a worker thread. It hands
 * them back on the main thread, where they become both the full list (listFilter) and the shown
 * list (fileInfo). The search box narrows fileInfo through ImageAdapter's filter, and every list
 * change resets the per-row selection flags in postionClick. The done button turns the selected
 * rows into the result list and raises the shared attachment count on CreateActivity.
 */
package com.zalriren.snaphomework.googledrive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.drive.model.Permission;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.constants.StorageLoaction;
import com.zalriren.snaphomework.create_activtiy.CreateActivity;
import com.zalriren.snaphomework.customviews.SnapLoader;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.utils.MediaFileInfo;
import com.zalriren.snaphomework.utils.SnapLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

public class DriveActivity extends BaseActivity {

    /**
     * Request codes for activity results; of these, only REQUEST_AUTHORIZATION is used in this
     * class, when Drive asks the user to grant access.
     */
    public static final int REQUEST_ACCOUNT_PICKER = 1000;
    public static final int REQUEST_AUTHORIZATION = 1001;
    public static final int REQUEST_GOOGLE_PLAY_SERVICES = 1002;
    public static final int REQUEST_PERMISSION_GET_ACCOUNTS = 1003;
    /**
     * Full list from the last successful load, and the list the search filter always starts from.
     * After a load it is the same object as fileInfo until a search replaces fileInfo.
     */
    List<File> listFilter = new ArrayList<>();

    private SnapLoader loader;
    private SnapLoader headerProgressBar;

    private ImageAdapter imageAdapter;
    /**
     * Known Drive mime types. getExtension maps each one by its index, so the order here must
     * match the cases of its switch.
     */
    String[] mimeTypes = {
            "application/pdf",
            "image/jpeg",
            "image/png",
            "text/plain",
            "application/rtf",
            "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/msword",
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "audio/mp3",
            "audio/mp4"
    };
    /**
     * Number of rows now selected; it is reset to zero whenever the adapter is refreshed.
     */
    private int localCount = 0;

    /**
     * Rows currently shown, matched index for index with postionClick.
     */
    private List<File> fileInfo = new ArrayList<>();

    /**
     * One flag per row of fileInfo: 1 when selected, 0 otherwise. The adapter's
     * notifyDataSetChanged rebuilds it, so that refresh must run before getView reads a new list.
     */
    private List<Integer> postionClick = new ArrayList<>();

    /**
     * Result payload sent back under the "data" extra.
     */
    private ArrayList<MediaFileInfo> mediaFileInfoList = new ArrayList<>();

    private TextView done;
    private ListView listView;

    /**
     * Posts work from the loader thread back to the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Falls back to the mime type when Drive gives no file extension. indexOf returns -1 for an
     * unlisted type, which matches no case, so the extension already on mediaFileInfo is returned
     * unchanged. For example, "image/png" is at index 2 and yields "png".
     */
    private String getExtension(MediaFileInfo mediaFileInfo, String extention, int position) {

        String mimeType = fileInfo.get(position).getMimeType();
        switch (Arrays.asList(mimeTypes).indexOf(mimeType)) {

            case 0:
                mediaFileInfo.extension = "pdf";
                break;
            case 1:
                mediaFileInfo.extension = "jpg";
                break;
            case 2:
                mediaFileInfo.extension = "png";
                break;
            case 3:
                mediaFileInfo.extension = "txt";
                break;
            case 4:
                mediaFileInfo.extension = "rtf";
                break;
            case 5:
                mediaFileInfo.extension = "ppt";
                break;
            case 6:
                mediaFileInfo.extension = "pptx";
                break;
            case 7:
                mediaFileInfo.extension = "docx";
                break;
            case 8:
                mediaFileInfo.extension = "doc";
                break;
            case 9:
                mediaFileInfo.extension = "xls";
                break;
            case 10:
                mediaFileInfo.extension = "xlsx";
                break;
            case 11:
                mediaFileInfo.extension = "mp3";
                break;
            case 12:
                mediaFileInfo.extension = "mp4";
                break;
        }

        return mediaFileInfo.extension;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_drive_list);
        listView = this.findViewById(R.id.listView);
        // setGui creates loader, which the offline branch below stops, so it must run first.
        setGui();
        imageAdapter = new ImageAdapter();
        driveSignInRequest();

        // The sign-in request is still made when offline; this branch only stops the spinner and
        // shows a dialog asking for a connection.
        if (!Connectivity.isNetworkAvailable(this)) {

            loader.stop();
            new ShowDialog(this).disPlayDialog(this.getResources().getString(R.string.internet), false, false);
        }
    }

    /**
     * Sets up the toolbar; done stays hidden until a row is selected.
     */
    private void registerHeaderLayout() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView header = toolbar.findViewById(R.id.headertext);
        done = toolbar.findViewById(R.id.done);
        ImageView backButton = toolbar.findViewById(R.id.leftIcon);
        headerProgressBar = new SnapLoader(findViewById(R.id.loader));
        headerProgressBar.setImageResource(R.drawable.blue_loader_circle);
        header.setText(mActivity.getResources().getString(R.string.googleDrive));
        done.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back returns RESULT_OK with whatever mediaFileInfoList holds. Rows that were
                // selected but not confirmed with done are not added.
                Intent intent = new Intent();
                intent.putExtra("data", mediaFileInfoList);
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResultGoogleDrive();
            }
        });
    }

    private void setGui() {

        EditText searchText = findViewById(R.id.search);
        registerHeaderLayout();
        searchText.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        searchText.setTextSize(size.getLoginNormalTextSize());
        searchText.setPadding(0, size.getSmallPadding(), 0, size.getSmallPadding());
        loader = new SnapLoader(findViewById(R.id.progress));
        loader.setImageResource(R.drawable.blue_loader_circle);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text runs the filter against the full list; clearing the text restores the
                // full list.
                if (s.length() > 0) {
                    imageAdapter.getFilter().filter(s);
                } else {
                    // fileInfo is cleared only when it is a filtered copy; when it is listFilter
                    // itself, clearing it would wipe the full list.
                    if (fileInfo != listFilter) {
                        fileInfo.clear();
                    }
                    fileInfo = listFilter;
                    // The refresh resets the selection flags, so selections made while searching
                    // are dropped.
                    imageAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }


    @Override
    public void onDriveSuccess(Drive drive) {
        // Starts loading once a Drive client is available.
        new MakeRequestTask(drive).execute();
    }

    /**
     * Shows the rows of fileInfo, draws selection ticks from postionClick and toggles them on
     * click.
     */
    private class ImageAdapter extends BaseAdapter implements Filterable {

        private LayoutInflater mInflater;
        private ItemFilter mFilter = new ItemFilter();

        public ImageAdapter() {
            mInflater = (LayoutInflater) DriveActivity.this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return fileInfo.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the Drive file; the code reads fileInfo directly
            // instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                holder = new Holder();

                convertView = mInflater.inflate(R.layout.dropbox_items_row, parent, false);
                holder.name = convertView.findViewById(R.id.name);
                holder.name.setTypeface(CustomTypeFace.SourceSansPro_Regular);
                holder.name.setTextSize(size.getLoginNormalTextSize());
                holder.icon = convertView.findViewById(R.id.icon);
                holder.select = convertView.findViewById(R.id.select);
                holder.select.setVisibility(View.INVISIBLE);
                convertView.setPadding(size.getMediumPadding(), size.getMediumPadding(), size.getMediumPadding(), size.getMediumPadding());
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // Rows are recycled, so the tick is set from postionClick on every bind instead of
            // being kept in the view.
            if (postionClick.get(position) == 1) {
                holder.select.setVisibility(View.VISIBLE);
            } else {
                holder.select.setVisibility(View.GONE);
            }

            if (fileInfo.get(position).getName() != null)
                holder.name.setText(fileInfo.get(position).getName());

            if (fileInfo.get(position).getIconLink() != null)
                loadIconImage(fileInfo.get(position).getIconLink(), holder.icon);

            final Holder iconSelect = holder;

            final int pos = position;
            // The listener is replaced on each bind so that it captures this row's position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (postionClick.get(pos) == 1) {
                        iconSelect.select.setVisibility(View.GONE);
                        localCount--;
                        postionClick.set(pos, 0);
                    } else {

                        // A new selection is refused when it would reach ten attachments in total.
                        // For example, with 7 already attached and 3 picked here, 7 + 3 = 10, so
                        // the dialog shows and nothing is selected.
                        if ((CreateActivity.ATTACH_MEDIA_COUNT + localCount) >= 10) {

                            new ShowDialog(mActivity).disPlayDialog(R.string.cant_add_more_than_10_images, false, false);
                        } else {

                            localCount++;
                            iconSelect.select.setVisibility(View.VISIBLE);
                            postionClick.set(pos, 1);

                        }

                    }

                    // done is shown exactly while at least one row is selected.
                    if (localCount > 0) {
                        done.setVisibility(View.VISIBLE);
                    } else {
                        done.setVisibility(View.GONE);
                    }
                }
            });

            return convertView;
        }


        private void loadIconImage(String url, ImageView iconImage) {
            Glide.with(DriveActivity.this).load(url).into(iconImage);
        }

        /**
         * Every list change resizes postionClick to fileInfo with all flags cleared and resets the
         * count. This keeps getView's postionClick.get(position) in range.
         */
        @Override
        public void notifyDataSetChanged() {
            postionClick.clear();
            for (int i = 0; i < fileInfo.size(); i++) {

                postionClick.add(0);
            }
            localCount = 0;
            done.setVisibility(View.GONE);

            super.notifyDataSetChanged();
        }

        @Override
        public Filter getFilter() {
            return mFilter;
        }

        class Holder {
            TextView name;
            ImageView icon;
            ImageView select;
        }

        /**
         * Per Android's Filter, performFiltering runs off the UI thread and publishResults runs on
         * it.
         */
        private class ItemFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();

                final List<File> listFiltered = new ArrayList<>();

                // Filters the full listFilter, not the current, possibly narrowed, fileInfo.
                for (int i = 0; i < listFilter.size(); i++) {

                    // The constraint itself is not case-folded. A name matches if its upper-case
                    // form starts with the constraint, it contains the constraint as typed, or its
                    // lower-case form starts with it. For the name "Notes.pdf", "NO" and "no"
                    // match by prefix and "tes" matches by containment, but "nO" matches none of
                    // the three.
                    if (listFilter.get(i).getName().toUpperCase().startsWith(constraint.toString())) {
                        listFiltered.add(listFilter.get(i));
                    } else if (listFilter.get(i).getName().contains(constraint.toString())) {
                        listFiltered.add(listFilter.get(i));
                    } else if (listFilter.get(i).getName().toLowerCase().startsWith(constraint.toString())) {
                        listFiltered.add(listFilter.get(i));
                    }
                }
                results.values = listFiltered;
                results.count = listFiltered.size();

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // fileInfo becomes the new filtered list, and notifyDataSetChanged then resets the
                // selection flags to its size.
                fileInfo = (ArrayList<File>) results.values;
                notifyDataSetChanged();
            }
        }

    }

    /**
     * Builds the result from the rows flagged in postionClick, whose indexes line up with
     * fileInfo. When fileInfo is empty nothing happens and the activity stays open. Any exception
     * is printed and the activity also stays open.
     */
    private void setResultGoogleDrive() {

        try {
            if (fileInfo.size() > 0) {
                for (int ite = 0; ite < postionClick.size(); ite++) {
                    if (postionClick.get(ite) == 1) {
                        MediaFileInfo mediaFileInfoItem = new MediaFileInfo();
                        mediaFileInfoItem.extension = fileInfo.get(ite).getFileExtension();
                        // Drive's own file extension is preferred; the mime type mapping is used
                        // only when it is null or empty.
                        if (mediaFileInfoItem.extension == null || mediaFileInfoItem.extension.length() < 1) {
                            mediaFileInfoItem.extension = getExtension(mediaFileInfoItem, fileInfo.get(ite).getFileExtension(), ite);
                        }
                        mediaFileInfoItem.source_type = "googledrive";
                        // Both path and thumbnail point at the file's web content link.
                        mediaFileInfoItem.path = fileInfo.get(ite).getWebContentLink();
                        mediaFileInfoItem.thumbnail = fileInfo.get(ite).getWebContentLink();
                        SnapLog.print(mediaFileInfoItem.path);
                        mediaFileInfoItem.name = fileInfo.get(ite).getName();

                        mediaFileInfoList.add(mediaFileInfoItem);
                    }
                }
                // Adding this visit's selections to the shared count makes them count toward the
                // ten-item limit on later picks.
                CreateActivity.ATTACH_MEDIA_COUNT += localCount;
                //Set result and finished this activity
                Intent intent = new Intent();
                intent.putExtra("data", mediaFileInfoList);
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * An asynchronous task that handles the Drive API call.
     * Placing the API calls in their own task ensures the UI stays responsive.
     */
    private class MakeRequestTask {
        private Drive mService;
        private Exception mLastError = null;


        public MakeRequestTask(Drive drive) {
            this.mService = drive;
        }

        /**
         * Makes one list request for at most 100 files, asking only for the fields used here. A
         * file is kept only when it has a web content link and a permission whose type is
         * "anyone". Its lower-cased extension must also be in the allowed set; files with no
         * permissions or no extension are dropped.
         */
        private List<File> getDataFromApi() throws IOException {

            List<File> files = new ArrayList<>();
            FileList result = mService.files().list()
                    .setPageSize(100)
                    .setFields("nextPageToken, files(id,mimeType,iconLink, name,fileExtension,ownedByMe," +
                            "properties,permissions,thumbnailLink,webContentLink)")
                    .execute();

            List<File> listFiles = result.getFiles();
            if (listFiles != null) {
                for (File file : listFiles) {
                    List<Permission> permissionList = file.getPermissions();
                    if (permissionList != null && permissionList.size() > 0) {
                        for (Permission permission : permissionList) {
                            // A file with no web content link is skipped at once, since that link
                            // becomes the result path.
                            if (TextUtils.isEmpty(file.getWebContentLink())) {
                                break;
                            } else {
                                SnapLog.print(file.getWebContentLink() + " , " + file.getFileExtension());
                                // At the first "anyone" permission the file is checked once and
                                // the loop ends, so a file is added at most once.
                                if (permission.getType().toLowerCase().equalsIgnoreCase("anyone")) {
                                    // The SnapSigned extra switches the allowed extensions to the
                                    // signing set.
                                    if (getIntent().hasExtra("SnapSigned")) {
                                        if (file.getFileExtension() != null && StorageLoaction.SIGN_DOCS_FILE_EXTENSIONS.contains(file.getFileExtension().toLowerCase()))
                                            files.add(file);
                                        break;
                                    } else {
                                        if (file.getFileExtension() != null && StorageLoaction.FILE_EXTENSIONS.contains(file.getFileExtension().toLowerCase())) {
                                            files.add(file);
                                            SnapLog.print("permission========= add file");
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return files;
        }

        /**
         * On failure fileInfo keeps its old list, and the exception is kept for execute to handle.
         */
        protected void doInBackground() {
            try {
                fileInfo = getDataFromApi();
            } catch (Exception e) {
                SnapLog.print("Exception========= " + e.getMessage());
                e.printStackTrace();
                mLastError = e;
            }
        }


        public void execute() {
            loader.start();
            // The request runs on a new single-thread executor, and the results reach the UI
            // through handler.
            Executors.newSingleThreadExecutor()
                    .execute(() -> {
                        doInBackground();
                        handler.post(() -> {
                            loader.stop();
                            // Only two recoverable errors get a response: a Play services dialog,
                            // or the consent screen launched with REQUEST_AUTHORIZATION. Any other
                            // error just stops the spinner.
                            if (mLastError != null) {
                                if (mLastError instanceof GooglePlayServicesAvailabilityIOException) {
                                    showGooglePlayServicesAvailabilityErrorDialog(
                                            ((GooglePlayServicesAvailabilityIOException) mLastError)
                                                    .getConnectionStatusCode());
                                } else if (mLastError instanceof UserRecoverableAuthIOException) {
                                    launchActivityForResult(
                                            ((UserRecoverableAuthIOException) mLastError).getIntent(),
                                            REQUEST_AUTHORIZATION);
                                }
                            } else {
                                // An empty result leaves the adapter unset. Otherwise listFilter
                                // becomes the same list object as fileInfo, and the refresh sizes
                                // postionClick before any rows are drawn.
                                if (!fileInfo.isEmpty()) {
                                    listFilter = fileInfo;
                                    listView.setAdapter(imageAdapter);
                                    imageAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    });
        }

    }

}
