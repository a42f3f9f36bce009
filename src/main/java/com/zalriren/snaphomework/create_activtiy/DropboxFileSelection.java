/*
 * Lets the user browse their Dropbox folders and pick files, then returns the picked entries to
 * the caller under the "data" extra. onCreate builds a session from any saved token and either
 * lists the root folder or starts the OAuth2 login, which onResume completes when the user comes
 * back. Each opened subfolder is added as a new list layer on top of folderContainer, and its
 * adapter is pushed onto folderStack in the same order. navigateBack pops both together, so the
 * search box always filters the layer on screen. Picks are tracked in selectedFiles and
 * selectedCount and capped, together with CreateActivity.ATTACH_MEDIA_COUNT, at 10.
 */
package com.zalriren.snaphomework.create_activtiy;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AppKeyPair;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.dialog.MessageDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.utils.DropboxListLoader;
import com.zalriren.snaphomework.utils.DropboxValues;
import com.zalriren.snaphomework.utils.FileUtils;
import com.zalriren.snaphomework.utils.KeyboardUtils;

import java.util.ArrayList;

public class DropboxFileSelection extends BaseActivity implements View.OnClickListener {
    /**
     * Created in onCreate and kept for the life of the screen. Every folder load and the login
     * flow use it.
     */
    DropboxAPI<AndroidAuthSession> dropboxApi;

    LayoutInflater layoutInflater;

    ListView fileListView;

    FrameLayout folderContainer;

    LinearLayout searchLayout;

    ArrayList<DropboxValues> selectedFiles = new ArrayList<DropboxValues>();

    /**
     * Cleared when a folder row is tapped and set again when its listing arrives or a running load
     * is cancelled. This way, repeated fast taps start only one load.
     */
    boolean navigationEnabled = true;

    boolean autoLoad = false;

    /**
     * The most recent load, kept so navigateBack can cancel it while it is still running.
     */
    DropboxListLoader loadTask;

    /**
     * Counts onResume calls. The first call, which follows onCreate directly, therefore does not
     * close the screen before the login has had a chance to run.
     */
    int resumeCount = 0;

    /**
     * Holds one adapter per pushed folder layer, with the last one belonging to the layer on
     * screen. The root listing shown in fileListView is not part of it.
     */
    ArrayList<FileListAdapter> folderStack = new ArrayList<DropboxFileSelection.FileListAdapter>();

    private TextView doneButton;

    /**
     * Kept in step with selectedFiles on every add and remove. It is combined with
     * CreateActivity.ATTACH_MEDIA_COUNT for the limit of 10.
     */
    private int selectedCount = 0;

    /**
     * Backs one folder's list. allItems is a copy of the listing made once in the constructor,
     * while visibleItems is what the list shows and is replaced on each filter call.
     */
    class FileListAdapter extends BaseAdapter {
        ArrayList<DropboxValues> visibleItems;

        ArrayList<DropboxValues> allItems = new ArrayList<DropboxValues>();

        public FileListAdapter(ArrayList<DropboxValues> items) {
            visibleItems = items;
            allItems.addAll(visibleItems);
        }

        /**
         * Keeps the entries whose name starts with query, case-sensitively. An empty query matches
         * every name, so clearing the box restores the whole folder. For example, "Ma" keeps
         * "Math.pdf" but not "math.pdf".
         */
        protected void filter(String query) {
            if (query.length() < 0) {
                visibleItems = allItems;
            } else {
                ArrayList<DropboxValues> data = new ArrayList<DropboxValues>();
                for (DropboxValues values : allItems)
                    if (values.name.startsWith(query)) {
                        data.add(values);
                    }
                visibleItems = data;
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return visibleItems.size();
        }

        @Override
        public Object getItem(int position) {
            return visibleItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new row is inflated and styled only when convertView is null.
            // Otherwise its ViewHolder is read back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.dropbox_items_row, parent, false);
                holder.nameView = convertView.findViewById(R.id.name);
                holder.nameView.setTypeface(CustomTypeFace.SourceSansPro_Regular);
                holder.nameView.setTextSize(size.getFontSize());
                holder.iconView = convertView.findViewById(R.id.icon);
                holder.selectView = convertView.findViewById(R.id.select);
                holder.selectView.setVisibility(View.INVISIBLE);
                convertView.setPadding(size.getPadding(), size.getPadding(), size.getPadding(), size.getPadding());
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final DropboxValues item = (DropboxValues) getItem(position);
            holder.nameView.setText(item.name);
            // Selection is matched by name alone. The marker is set on every bind because a
            // recycled row may still show the previous item's state.
            if (isSelected(item.name)) {
                holder.selectView.setVisibility(View.VISIBLE);
            } else {
                holder.selectView.setVisibility(View.INVISIBLE);
            }
            if (item.isFolder) {
                holder.iconView.setImageResource(R.drawable.folder_drop);
            } else {
                FileUtils.setFileIcon(item.fileType, holder.iconView);
            }
            // The listener is set again on each bind so it captures the item now shown in this
            // row.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (item.isFolder) {
                        if (navigationEnabled) {
                            navigationEnabled = false;
                            // The path is parentPath followed directly by the name, with no
                            // separator added here. The listing opens as a new layer titled with
                            // the folder name.
                            loadFolder(item.parentPath + item.name, false, item.name);
                        }
                    } else {
                        ImageView sv = v.findViewById(R.id.select);
                        // Tapping a picked file unpicks it. indexOfSelected cannot return -1 here,
                        // because isSelected has just found the same name.
                        if (isSelected(item.name)) {
                            selectedFiles.remove(indexOfSelected(item.name));
                            sv.setVisibility(View.INVISIBLE);
                            selectedCount--;
                        } else {
                            int currentSelectedPhoto = CreateActivity.ATTACH_MEDIA_COUNT;
                            // The cap counts media already attached elsewhere plus files picked
                            // here. With 7 attached and 3 picked, 7 + 3 = 10 blocks a fourth pick.
                            // With 2 picked, the sum is 9, so the pick is allowed and
                            // selectedCount becomes 3.
                            if ((currentSelectedPhoto + selectedCount) >= 10) {
                                new MessageDialog(mActivity).showMessageRes(R.string.cant_add_more_than_10_images, false, false);
                            } else {
                                selectedCount++;
                                selectedFiles.add(item);
                                sv.setVisibility(View.VISIBLE);
                            }
                        }
                        // Done is shown only while at least one file is picked.
                        if (selectedCount > 0) {
                            doneButton.setVisibility(View.VISIBLE);
                        } else {
                            doneButton.setVisibility(View.GONE);
                        }
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            ImageView iconView, selectView;

            TextView nameView;
        }

    }

    /**
     * Linear search of selectedFiles by name. An item counts as selected when any picked file has
     * an equal name.
     */
    boolean isSelected(String value) {
        for (DropboxValues item : selectedFiles) {
            if (item.name.equals(value))
                return true;
        }
        return false;
    }

    /**
     * Returns the first matching position, or -1 when no picked file has that name.
     */
    int indexOfSelected(String value) {
        for (int i = 0; i < selectedFiles.size(); i++) {
            if (selectedFiles.get(i).name.equals(value))
                return i;
        }
        return -1;
    }

    void initViews() {
        folderContainer = findViewById(R.id.container);
        searchLayout = findViewById(R.id.searchLay);
        setupToolbar();
        final EditText search = findViewById(R.id.search);
        search.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        search.setTextSize(size.getFontSize());
        // folderLay stays hidden; each pushed layer shows its own folder name instead.
        findViewById(R.id.folderLay).setVisibility(View.GONE);
        fileListView = findViewById(R.id.listView1);
        search.setPadding(0, size.getSmallPadding(), 0, size.getSmallPadding());

        search.addTextChangedListener(new TextWatcher() {

            // The search box is made visible only by showFolderLayer, which pushes an adapter at
            // the same time. As a result, folderStack is not empty while text can be typed.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters the topmost open folder
                folderStack.get(folderStack.size() - 1).filter(search.getText().toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView headerText = toolbar.findViewById(R.id.headertext);
        doneButton = toolbar.findViewById(R.id.done);
        ImageView back = toolbar.findViewById(R.id.leftIcon);
        doneButton.setPadding(size.getSize(25), 0, size.getSize(25), 0);
        headerText.setTextColor(mActivity.getResources().getColor(R.color.white));
        headerText.setTextSize(size.getFontSize());
        headerText.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        doneButton.setTextSize(size.getFontSize());
        doneButton.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
        headerText.setText(mActivity.getResources().getString(R.string.dropbox));
        doneButton.setTextColor(Color.parseColor("#ffffff"));
        // Hidden until the first file is picked.
        doneButton.setVisibility(View.GONE);
        toolbar.setBackgroundColor(mActivity.getResources().getColor(R.color.teacherheader));
        doneButton.setTextColor(mActivity.getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        // The back arrow and Done both route to this activity's onClick.
        back.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        setSupportActionBar(toolbar);
    }

    /**
     * Inflates a list layer for one folder, pushes its adapter onto folderStack and adds the view
     * last in folderContainer so it covers the layers below. navigateBack undoes these pushes one
     * at a time.
     */
    void showFolderLayer(ArrayList<DropboxValues> list, String folderName) {
        searchLayout.setVisibility(View.VISIBLE);
        View view = layoutInflater.inflate(R.layout.dropbox_view, null);
        ListView listView = view.findViewById(R.id.listView1);
        FileListAdapter adapter = new FileListAdapter(list);
        folderStack.add(adapter);
        listView.setAdapter(adapter);
        TextView folderNameView = view.findViewById(R.id.folderName);
        TextView backView = view.findViewById(R.id.back);
        folderNameView.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        backView.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        folderNameView.setTextSize(size.getFontSize());
        backView.setTextSize(size.getFontSize());
        folderNameView.setText(folderName);
        backView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                navigateBack(false);
            }
        });
        folderContainer.addView(view);
    }

    /**
     * Closes one level. When all is set, or when no pushed layer remains, it leaves the screen
     * with a slide transition. Otherwise it removes the top layer and its adapter together.
     */
    void navigateBack(boolean all) {
        KeyboardUtils.hideKeyboard(mActivity);
        // navigationEnabled is set back to true here because the cancelled load was the one that
        // would have reset it. Without this, folder taps would stay blocked.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
            navigationEnabled = true;
        }
        if (all) {
            super.onBackPressed();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            return;
        }
        // More than one child means at least one pushed layer sits above the first child. Once
        // only that first child remains, the search box is hidden again.
        if (folderContainer.getChildCount() > 1) {
            folderContainer.removeViewAt(folderContainer.getChildCount() - 1);
            folderStack.remove(folderStack.size() - 1);
            if (folderContainer.getChildCount() == 1)
                searchLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }
    }

    @Override
    public void onBackPressed() {
        navigateBack(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftIcon:
                navigateBack(false);
                break;
            case R.id.done:
                if (selectedFiles.size() > 0) {
                    // The shared attachment count goes up by one for the confirmed batch. The
                    // picked entries are returned as a parcelable list under "data".
                    CreateActivity.ATTACH_MEDIA_COUNT = CreateActivity.ATTACH_MEDIA_COUNT + 1;
                    setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("data", selectedFiles));
                    // all is true, so the screen closes even while folder layers are still open.
                    navigateBack(true);
                } else {
                    new MessageDialog(mActivity).showMessage("Please select atleast one file.", false, false);
                }
                break;

            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dropbox_folder_picker);
        layoutInflater = getLayoutInflater();
        initViews();
        // createSession applies any saved token, so a returning user is already linked and the
        // root is listed at once. Otherwise the OAuth2 login starts here and is completed in
        // onResume.
        AndroidAuthSession session = createSession();
        dropboxApi = new DropboxAPI<AndroidAuthSession>(session);
        if (dropboxApi.getSession().isLinked()) {
            // Passing true shows the root listing in fileListView instead of pushing a layer.
            loadFolder("/", true, "");
        } else {
            dropboxApi.getSession().startOAuth2Authentication(mActivity);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AndroidAuthSession session = dropboxApi.getSession();
        // Completes a login that was started in onCreate
        if (session.authenticationSuccessful()) {
            // A successful authentication with no link yet means the login has just returned.
            // finishAuthentication links the session, and handleAuthResult saves the token and
            // lists the root. On failure, a toast is shown and the screen leaves via
            // onBackPressed.
            if (!session.isLinked()) {
                try {
                    session.finishAuthentication();
                    handleAuthResult(session);
                } catch (IllegalStateException e) {
                    Toast.makeText(DropboxFileSelection.this, "Couldn't authenticate with Dropbox:" + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    Log.i(getPackageName(), "Error authenticating", e);
                    onBackPressed();
                }
            }
        }
        // For example, the first onResume right after onCreate makes resumeCount 1 and never
        // closes the screen. If the user returns from the login without completing it, the next
        // onResume makes it 2, and with the session still unlinked the screen closes.
        resumeCount++;
        // Returning without a login closes the screen
        if (!session.authenticationSuccessful()) {
            if (!session.isLinked()) {
                if (resumeCount > 1) {
                    onBackPressed();
                }
            }
        }
    }

    private void handleAuthResult(AndroidAuthSession session) {
        String accessToken = session.getOAuth2AccessToken();
        // Nothing is saved or loaded when the session has no access token.
        if (accessToken != null) {
            // The key slot holds the fixed "oauth2:" marker and the secret slot holds the access
            // token. applyStoredToken checks for that marker when reading them back.
            userInfo.setDropboxTokenKey("oauth2:");
            userInfo.setDropboxTokenSecret(accessToken);
            loadFolder("/", true, "");
        }
    }

    /**
     * Builds a session from the app key pair and applies any saved token before returning, so
     * isLinked can be checked right away.
     */
    private AndroidAuthSession createSession() {
        AppKeyPair appKeyPair = new AppKeyPair("YOUR_DROPBOX_APP_KEY", "YOUR_DROPBOX_APP_SECRET");
        AndroidAuthSession session = new AndroidAuthSession(appKeyPair);
        applyStoredToken(session);
        return session;
    }

    /**
     * Leaves the session unlinked when either stored value is null or empty, or when the key is
     * not the "oauth2:" marker.
     */
    private void applyStoredToken(AndroidAuthSession session) {
        String key = userInfo.getDropboxTokenKey();
        String secret = userInfo.getDropboxTokenSecret();

        if (key == null || secret == null || key.length() == 0 || secret.length() == 0)
            return;

        if (key.equals("oauth2:")) {
            session.setOAuth2AccessToken(secret);
        }
    }

    /**
     * Starts an asynchronous listing of path and keeps the task in loadTask. When the list
     * arrives, navigation is re-enabled. With list true, the listing replaces the adapter of the
     * base fileListView and is not pushed onto folderStack; otherwise it opens as a new layer
     * titled title.
     */
    private void loadFolder(final String path, final boolean list, final String title) {
        loadTask = new DropboxListLoader(DropboxFileSelection.this, (ProgressBar) findViewById(R.id.loaderprogress), path, dropboxApi, new DropboxListLoader.ListLoadListener() {

            @Override
            public void onListLoaded(ArrayList<DropboxValues> files) {
                navigationEnabled = true;
                if (list)
                    fileListView.setAdapter(new FileListAdapter(files));
                else
                    showFolderLayer(files, title);
            }
        });
        loadTask.execute();
    }

}
