/*
 * Lets the user browse their Dropbox folders, pick files, and return them as MediaFileInfo entries
 * to the screen that opened it. On start it launches OAuth when no token is stored. Once the
 * account loads, loadFilesFolder lists a folder through ListFolderTask and fills FilesAdapter,
 * whose taps come back here to go into folders or toggle a file's selection. Selecting a file
 * first gets a shareable link (a new one, or the existing one), then adds the file to
 * mediaFileInfoListSelected and raises the shared CreateActivity.ATTACH_MEDIA_COUNT. pathString is
 * the folder stack that backView pops, and Done returns the selection as the "data" extra with
 * RESULT_OK.
 */
package com.zalriren.snaphomework.dropbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dropbox.core.android.Auth;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
import com.dropbox.core.v2.sharing.CreateSharedLinkWithSettingsErrorException;
import com.dropbox.core.v2.sharing.ListSharedLinksResult;
import com.dropbox.core.v2.sharing.SharedLinkMetadata;
import com.dropbox.core.v2.users.FullAccount;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.create_activtiy.CreateActivity;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.utils.FileUtils;
import com.zalriren.snaphomework.utils.MediaFileInfo;
import com.zalriren.snaphomework.utils.SnapLog;
import com.zalriren.snaphomework.utils.SuspendKeyPad;

import java.util.ArrayList;
import java.util.List;

public class DropboxFileSelection extends DropboxActivity implements View.OnClickListener {
    /**
     * Main-looper handler, used only by onResume to defer the token check until the current
     * lifecycle callback has returned.
     */
    Handler handler;
    /**
     * Stays false until the first onResume. onStart launches OAuth only while it is false, and
     * onResume uses it to tell a later return from the first resume.
     */
    boolean isStarted = false;
    private ProgressBar loaderprogress;
    /**
     * Stack of lower-case folder paths the user has entered, without the root. Empty means the
     * root folder is showing.
     */
    private final ArrayList<String> pathString = new ArrayList<>();
    private LinearLayout searchLay;
    private FilesAdapter mFilesAdapter;
    private EditText search;
    /**
     * The current selection, kept across folder changes. Entries are matched to Dropbox items by
     * name only.
     */
    private final ArrayList<MediaFileInfo> mediaFileInfoListSelected = new ArrayList<>();
    private TextView done;
    /**
     * Entries of the current folder after the adapter's extension filter, taken after each
     * listing. searchList always filters from this, not from what is on screen.
     */
    private List<Metadata> metadataArrayList = new ArrayList<>();
    /**
     * Read from the "SnapSigned" intent extra and handed to FilesAdapter, which then keeps only
     * files with signing-document extensions.
     */
    private boolean isSnapSigned;

    /**
     * @param b is used in remove with done button click.
     * @category use handel the drop box folder and files selection and set data to main activity.
     */
    private void backView(boolean b) {
        // Hides the keyboard before either leaving the screen or changing folder.
        SuspendKeyPad.suspendKeyPad(mActivity);
        // true is passed only by Done, which closes the screen whatever folder is open.
        if (b) {
            super.onBackPressed();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        } else {
            // Goes up one level by loading the parent path before popping the top. For example,
            // ["/a", "/a/b"] loads "/a" and leaves ["/a"], and ["/a"] loads the root "" and leaves
            // the stack empty.
            if (pathString.size() == 1) {
                loadFilesFolder("");
                pathString.remove(0);
            } else if (pathString.size() - 2 >= 0) {
                loadFilesFolder(pathString.get(pathString.size() - 2));
                pathString.remove(pathString.size() - 1);
            } else {
                // Stack empty means the root is showing, so back closes the screen.
                super.onBackPressed();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        }
    }

    /**
     * @param path is used an parameter to check the path of dropbox folder/files data .
     * @category use load the files/folders .
     */
    private void loadFilesFolder(String path) {
        // The spinner stays visible until a listing arrives. onError only logs.
        loaderprogress.setVisibility(View.VISIBLE);
        new ListFolderTask(DropboxClientFactory.getClient(), new ListFolderTask.Callback() {
            @Override
            public void onDataLoaded(ListFolderResult result) {
                // Selections survive moving between folders, so Done is shown again whenever
                // earlier picks exist.
                if (mediaFileInfoListSelected.size() > 0) {
                    done.setVisibility(View.VISIBLE);
                }
                mFilesAdapter.setFiles(result.getEntries());
                loaderprogress.setVisibility(View.GONE);
                searchLay.setVisibility(View.VISIBLE);
                // Snapshot taken after setFiles, so it holds the extension-filtered entries that
                // searching works from.
                setMetadataArrayList(mFilesAdapter.getData());
                // Clears any query typed in the previous folder. Its text watcher calls
                // searchList(""), and every name contains the empty string, so the whole snapshot
                // is shown.
                search.setText("");
                SuspendKeyPad.suspendKeyPad(mActivity);

            }

            @Override
            public void onError(Exception e) {
                SnapLog.print("Failed to list folder." + e);
            }
        }).execute(path);
    }


    @Override
    protected boolean hasToken() {
        SharedPreferences prefs = getSharedPreferences("dropboxSnap", MODE_PRIVATE);
        String accessToken = prefs.getString("access-token", null);
        return accessToken != null;
    }

    /**
     * @param metadata is used an parameter to check previously selected data .
     * @param position is used an parameter to check position of array .
     * @return is used for remove selection data of array.
     * @category use check data selection .
     */
    public boolean isPresentinData(Metadata metadata, int position) {
        // Used as a toggle: it removes the first selected entry whose name matches and refreshes
        // that row. The break right after remove stops the for-each before its iterator moves on
        // over the changed list. true means the file was just deselected.
        boolean isFound = false;
        for (MediaFileInfo mediaFileInfo : mediaFileInfoListSelected) {
            if (mediaFileInfo.name.equals(metadata.getName())) {
                mediaFileInfoListSelected.remove(mediaFileInfo);
                mFilesAdapter.notifyItemChanged(position);
                isFound = true;
                break;
            }
        }
        return isFound;
    }

    @Override
    protected void loadData() {
        // Loads the account first and lists the root folder "" only when that succeeds. On failure
        // it just logs, and the list stays empty.
        new GetCurrentAccountTask(DropboxClientFactory.getClient(), new GetCurrentAccountTask.Callback() {
            @Override
            public void onComplete(FullAccount result) {
                SnapLog.print(result.toString());
                reloadFolder("");
            }

            @Override
            public void onError(Exception e) {
                Log.e(getClass().getName(), "Failed to get account details.", e);
            }
        }).execute();
    }

    /*Override backPress method and navigate*/
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        // Sends the system back key through backView(false), so it goes up a folder before it
        // closes the screen.
        backView(false);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.leftIcon:
                backView(false);
                break;

            case R.id.done:
                /*if any files are selected, pass them back to the calling activity, otherwise ask for a selection*/
                if (mediaFileInfoListSelected.size() > 0) {
                    intent = new Intent();
                    ArrayList<MediaFileInfo> list = getSelectedMediaList();
                    // The caller reads the selected files from the "data" extra.
                    intent.putParcelableArrayListExtra("data", list);
                    setResult(Activity.RESULT_OK, intent);
                    // Closes straight away, even from inside a subfolder.
                    backView(true);
                } else {
                    new ShowDialog(mActivity).disPlayDialog("Please select atleast one file.", false, false);
                }
                break;
        }
    }

    public ArrayList<MediaFileInfo> getSelectedMediaList() {
        return mediaFileInfoListSelected;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dropbox_file_selection);
        handler = new Handler(Looper.getMainLooper());
        setGUI();
        // Read before the adapter is built, because FilesAdapter takes this flag only in its
        // constructor.
        isSnapSigned = getIntent().getBooleanExtra("SnapSigned", false);
        RecyclerView mRecyclerView = findViewById(R.id.listView1);
        loaderprogress = findViewById(R.id.loaderprogress);
        mFilesAdapter = new FilesAdapter(new FilesAdapter.Callback() {
            @Override
            public void onFolderClicked(FolderMetadata folder) {
                // Pushes the path before loading so that backView can come back to the parent.
                pathString.add(folder.getPathLower());
                reloadFolder(folder.getPathLower());
            }

            @Override
            public void onFileClicked(FileMetadata file, int position) {
                // isPresentinData both checks and removes. A false result means the file was not
                // selected yet, so it goes down the add path.
                if (!isPresentinData(file, position)) {
                    // CreateActivity.ATTACH_MEDIA_COUNT is shared with the create screen. With 10
                    // or more already attached, the file is refused.
                    if ((CreateActivity.ATTACH_MEDIA_COUNT + 1) >= 11) {
                        new ShowDialog(mActivity).disPlayDialog(R.string.cant_add_more_than_10_images, false, false);
                        return;
                    }
                    // Shown while the shared link is looked up. It is hidden when an entry is
                    // added, or in the existing-link branch.
                    loaderprogress.setVisibility(View.VISIBLE);
                    try {
                        new GetShareableLink(DropboxClientFactory.getClient(), new GetShareableLink.Callback() {
                            @Override
                            public void onComplete(SharedLinkMetadata sharedLinkMetadata) {
                                // A null or empty URL adds nothing, so the file stays unselected.
                                if (sharedLinkMetadata.getUrl() != null && !sharedLinkMetadata.getUrl().equals("")) {
                                    MediaFileInfo mediaFileInfo = new MediaFileInfo();
                                    mediaFileInfo.extension = FileUtils.getExtension(file.getName());
                                    mediaFileInfo.source_type = "dropbox";
                                    mediaFileInfo.path = sharedLinkMetadata.getUrl();
                                    mediaFileInfo.name = file.getName();
                                    mediaFileInfo.isSelected = true;
                                    done.setVisibility(View.VISIBLE);
                                    mediaFileInfoListSelected.add(mediaFileInfo);
                                    // The shared count goes up only after a link is in hand, and
                                    // the else branch below brings it back down on deselect.
                                    CreateActivity.ATTACH_MEDIA_COUNT = CreateActivity.ATTACH_MEDIA_COUNT + 1;
                                    SnapLog.print(sharedLinkMetadata.getUrl());
                                    mFilesAdapter.notifyItemChanged(position);
                                    loaderprogress.setVisibility(View.GONE);
                                }

                            }

                            @Override
                            public void onError(Exception e) {

                                // a link already exists for this file, so fetch the existing one
                                if (e instanceof CreateSharedLinkWithSettingsErrorException) {
                                    new GetSharedLink(DropboxClientFactory.getClient(), new GetSharedLink.Callback() {
                                        @Override
                                        public void onComplete(ListSharedLinksResult result) {
                                            // Only the first returned link is used. An empty
                                            // result adds nothing but still hides the spinner.
                                            if (result.getLinks().size() > 0) {
                                                SharedLinkMetadata obj = result.getLinks().get(0);
                                                String url = obj.getUrl();
                                                // Swaps the URL's last character through
                                                // replace("0", "1"): a URL ending in "0" becomes one
                                                // ending in "1", and any other last character is
                                                // kept.
                                                String url1 = url.substring(url.length() - 1);
                                                url1 = url1.replace("0", "1");
                                                String url2 = url.substring(0, url.length() - 1);
                                                url2 = url2 + url1;
                                                SnapLog.print(url2);
                                                done.setVisibility(View.VISIBLE);
                                                MediaFileInfo mediaFileInfo = new MediaFileInfo();
                                                mediaFileInfo.extension = FileUtils.getExtension(file.getName());
                                                mediaFileInfo.source_type = "dropbox";
                                                mediaFileInfo.path = url2;
                                                mediaFileInfo.name = file.getName();
                                                mediaFileInfo.isSelected = true;
                                                mediaFileInfoListSelected.add(mediaFileInfo);
                                                CreateActivity.ATTACH_MEDIA_COUNT = CreateActivity.ATTACH_MEDIA_COUNT + 1;
                                                mFilesAdapter.notifyItemChanged(position);
                                            }
                                            loaderprogress.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            loaderprogress.setVisibility(View.GONE);
                                            Log.e(getClass().getName(), "Failed to get account details.", e);
                                        }
                                    }, file).execute();
                                }
                            }
                        }, file).execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    SnapLog.print("remove selection");
                    // Undoes the increment made when this file was added.
                    CreateActivity.ATTACH_MEDIA_COUNT = CreateActivity.ATTACH_MEDIA_COUNT - 1;
                    // Hides Done once the last selected file has been removed.
                    if (mediaFileInfoListSelected.size() == 0) {
                        done.setVisibility(View.GONE);
                    }
                }
            }
        }, new CheckData() {
            @Override
            public boolean isPresent(Metadata metadata) {
                boolean isFound = false;
                for (MediaFileInfo mediaFileInfo : mediaFileInfoListSelected) {
                    if (mediaFileInfo.name.equals(metadata.getName())) {
                        isFound = true;
                        break;
                    }
                }
                return isFound;
            }
        },isSnapSigned);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRecyclerView.setAdapter(mFilesAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume only sets isStarted. Later resumes, such as coming back from the OAuth
        // screen, check the token again.
        if (isStarted && !isFinishing()) {
            // Deferred with post so the check runs after onResume has returned. With still no
            // token, onBackPressed closes from the root or goes up a folder if one is open.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handler.removeCallbacks(this);
                    if (isStarted) {
                        if (!hasToken()) {
                            onBackPressed();
                        }
                    }
                }
            });

        } else {
            isStarted = true;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!hasToken() && !isStarted) {
            // Runs only before the first resume. After that, a missing token is handled by
            // onResume instead of starting OAuth again.
            Auth.startOAuth2Authentication(DropboxFileSelection.this, ServerConfig.Companion.getDROPBOX_APP_KEY());
        }
    }

    /**
     * @param path is used as String for path of the folder/file.
     * @category use for reload the folder in drop box.
     */
    private void reloadFolder(String path) {
        loadFilesFolder(path);
    }

    /**
     * @category user setting Gui .
     */
    void setGUI() {
        searchLay = findViewById(R.id.searchLay);
        registerHeaderLayout();
        search = findViewById(R.id.search);
        search.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        search.setTextSize(BaseActivity.size.getLoginNormalTextSize());
        search.setPadding(0, BaseActivity.size.getSmallPadding(), 0, BaseActivity.size.getSmallPadding());
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Filters the current folder on every change of the search text.
                searchFiles(arg0.toString());
            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
    }

    /**
     * @category user setting Header layout.
     */
    private void registerHeaderLayout() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView headerText = toolbar.findViewById(R.id.headertext);
        done = toolbar.findViewById(R.id.done);
        ImageView leftIcon = toolbar.findViewById(R.id.leftIcon);
        headerText.setText(mActivity.getResources().getString(R.string.dropbox));
        // Hidden at first. It is shown once a file is selected or a listing finds earlier
        // selections.
        done.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        leftIcon.setOnClickListener(this);
        done.setOnClickListener(this);
        setSupportActionBar(toolbar);
    }

    /**
     * @param query is used for search drop box files .
     * @category user search files with query.
     */
    private void searchFiles(final String query) {
        searchList(query);
    }

    /**
     * @param metadataList is used for set metadata arrayList.
     * @category user setting when is drop box files data is loading.
     */
    private void setMetadataArrayList(List<Metadata> metadataList) {
        metadataArrayList = metadataList;
    }

    /**
     * @param query for searching query data .
     * @category user for searching query data .
     */
    private void searchList(final String query) {
        // Matches a case-insensitive substring of the name. For example, "Rep" keeps "report.pdf"
        // and "Reports". The result goes through setFiles, so the adapter's extension filter
        // applies again.
        List<Metadata> filteredList = new ArrayList<>();
        for (Metadata model : metadataArrayList) {
            String text = model.getName().toLowerCase();
            if (text.contains(query.toLowerCase())) {
                filteredList.add(model);
            }

        }
        mFilesAdapter.setFiles(filteredList);
    }

    /**
     * Lets the adapter ask whether an entry is already selected without holding the selection list
     * itself.
     */
    public interface CheckData {
        boolean isPresent(Metadata metadata);
    }
}
