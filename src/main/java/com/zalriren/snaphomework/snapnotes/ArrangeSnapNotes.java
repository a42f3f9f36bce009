/*
 * Shows a set of captured note pages in a three-column grid where the user drags pages to reorder
 * them, attaches a recorded audio clip, a recorded video or tags to a page through bottom sheets,
 * and links one note to another page. The shared notes list is the single source of truth: the
 * adapter, the camera builder, the preview screen and the returned result all read this same list.
 * When started with the CreateNotes extra, the still camera opens first and its result replaces
 * the list. The selectedPosition field carries the chosen page from the add-options sheet to
 * onActivityResult, and both fields are saved across recreation.
 */
package com.zalriren.snaphomework.SnapNotes;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.CustomCamera.CameraBuilder;
import com.zalriren.snaphomework.camera.CameraIntentKey;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.snapnotes.adapter.SnapNotesAdapter;
import com.zalriren.snaphomework.audio_recorder.AudioRecorderActivity;
import com.zalriren.snaphomework.audio_recorder.model.AudioChannel;
import com.zalriren.snaphomework.audio_recorder.model.AudioSource;
import com.zalriren.snaphomework.audio_recorder.model.AudioSampleRate;
import com.zalriren.snaphomework.constants.StorageLoaction;
import com.zalriren.snaphomework.customviews.BottomSheetListView;
import com.zalriren.snaphomework.customviews.SnapEditText;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.listeners.SpacingItemDecoration;
import com.zalriren.snaphomework.models.SnapNote;
import com.zalriren.snaphomework.snapnotes.SnapNotePreview;
import com.zalriren.snaphomework.utils.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class ArrangeSnapNotes extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the preview screen. When the preview comes back with RESULT_OK, the current
     * list is returned to the caller just as the compose button does.
     */
    private static int previewRequestCode = 1001;
    private RecyclerView recyclerView;
    private SnapTextView header;
    private SnapNotesAdapter adapter;
    private BottomSheetDialog bottomSheet;
    /**
     * Index of the page whose add-options sheet was opened last, and -1 before any sheet is
     * opened. Audio and video results attach to this page, so it is saved in instance state in
     * case the activity is recreated while the recorder or camera is open.
     */
    int selectedPosition = -1;
    /**
     * The adapter holds this exact list object. onCreate may replace the reference before
     * setupRecyclerView runs, and later updates change the contents in place so the adapter keeps
     * seeing the same list.
     */
    private ArrayList<SnapNote> notes = new ArrayList<>();
    /**
     * Drag-only callback: swiping does nothing, and each move is mirrored into notes so list order
     * always matches grid order.
     */
    ItemTouchHelper.Callback touchCallback = new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Drag in all four directions, no swipe
            return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, 0x33);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // The backing list is swapped before the adapter is told, so the next bind reads the
            // moved data. Both positions are still the pre-move positions because the adapter has
            // not yet been notified.
            Collections.swap(notes, viewHolder.getAdapterPosition(),
                    target.getAdapterPosition());
            adapter.notifyItemMoved(viewHolder.getAdapterPosition(),
                    target.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // notifyItemMoved does not rebind the moved items, so a full refresh after the drag
            // ends redraws every cell against its new index.
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                adapter.notifyDataSetChanged();
            }
        }


    };

    private void initViews() {

        header = findViewById(R.id.header);
        header.setText(R.string.rearrenge);
        SnapTextView done = findViewById(R.id.done);
        done.setText(R.string.compose);
        recyclerView = findViewById(R.id.mRecyclerView);

        done.setOnClickListener(this);
        findViewById(R.id.tvPreview).setOnClickListener(this);
        // The back arrow goes through onBackPressed so it takes the same camera-relaunch path as
        // the system back key.
        findViewById(R.id.leftIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Ensures the notes folder exists, then opens the still camera with the current notes passed
     * in. The result arrives in onActivityResult under request code 2222, where it replaces the
     * whole list.
     */
    private void launchCamera() {
        File path = new File(StorageLoaction.SnapHW_Notes);
        path.mkdirs();
        CameraBuilder intentBuilder = new CameraBuilder(ArrangeSnapNotes.this)
                .saveDir(path)
                .allowRetry(false)
                .videoMode(false)
                .frontFacing(false)
                .withNotes(notes)
                .autoSubmit(false);
        intentBuilder.stillShot().startPhoto(2222, 14);
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        recyclerView.addItemDecoration(new SpacingItemDecoration(size.getSize(15)));
        // The adapter gets the notes reference as it is at this moment, so this must run after
        // onCreate has settled which list to use.
        adapter = new SnapNotesAdapter(this, notes);
        recyclerView.setAdapter(adapter);
        ItemTouchHelper callback = new ItemTouchHelper(touchCallback);
        callback.attachToRecyclerView(recyclerView);
    }


    /**
     * Only one sheet is tracked in bottomSheet, so any open sheet is dismissed before a new one
     * replaces it. The chosen position is stored in selectedPosition for the recorder and camera
     * results that come back later.
     */
    public void showAddOptions(final int position, final SnapNote note) {
        if (bottomSheet != null && bottomSheet.isShowing()) bottomSheet.dismiss();
        bottomSheet = new BottomSheetDialog(mActivity);
        bottomSheet.setContentView(R.layout.mnotes_addoptions_bottomsheet);
        ((TextView) bottomSheet.findViewById(R.id.tvTitle)).setText("page "+String.valueOf(position + 1));
        selectedPosition = position;
        bottomSheet.findViewById(R.id.llAddVoice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option disables its view first so a quick second tap cannot start the same
                // action twice before the sheet closes.
                v.setClickable(false);
                bottomSheet.dismiss();

                File path = new File(StorageLoaction.SnapHW_Rec_Audio);
                path.mkdirs();
                Intent intent = new Intent(mActivity, AudioRecorderActivity.class);
                // A millisecond timestamp gives each recording a new file name. The recorder later
                // returns the final path in its "path" extra under request code 1002.
                intent.putExtra("filePath", new File(path, "AUD" + System.currentTimeMillis() + ".wav").getAbsolutePath());
                intent.putExtra("color", Color.BLACK);
                intent.putExtra("source", AudioSource.MIC);
                intent.putExtra("channel", AudioChannel.MONO);
                intent.putExtra("sampleRate", AudioSampleRate.HZ_44100);
                intent.putExtra("autoStart", false);
                intent.putExtra("keepDisplayOn", true);
                intent.putExtra("only_audio", true);
                startActivityForResult(intent, 1002);
            }
        });
        bottomSheet.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setClickable(false);
                bottomSheet.dismiss();
            }
        });

        bottomSheet.findViewById(R.id.llAddVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setClickable(false);
                bottomSheet.dismiss();

                // The video capture result comes back under request code 7777, and its data URI
                // supplies the file path.
                new CameraBuilder(ArrangeSnapNotes.this)
                        .allowRetry(false)
                        .videoMode(true)
                        .frontFacing(false)
                        .audioEncodingBitRate(24000)
                        .videoEncodingBitRate(840000)
                        .startVideo(7777, 4);
            }
        });

        bottomSheet.findViewById(R.id.llAddTag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setClickable(false);
                bottomSheet.dismiss();
                // The tag sheet replaces this sheet in the bottomSheet field.
                showTagDialog(position, note);
            }
        });

        bottomSheet.setCanceledOnTouchOutside(true);
        bottomSheet.show();
    }


    /**
     * Matches on the id field, not object identity, and only scans the top-level page list; notes
     * attached as linkedAudio or linkedVideo are not searched. Used to decide whether a replaced
     * attachment's file may be deleted.
     */
    boolean containsNote(SnapNote note) {
        for (SnapNote snap :
                notes) {
            if (note.id == snap.id) return true;
        }
        return false;
    }

    /**
     * Pre-fills the existing tags with the cursor at the end. The keyboard opens when the sheet
     * shows and closes on any dismissal, and a back press inside the edit field closes the sheet.
     */
    public void showTagDialog(final int position, final SnapNote note) {
        if (bottomSheet != null && bottomSheet.isShowing()) bottomSheet.dismiss();
        bottomSheet = new BottomSheetDialog(mActivity);
        bottomSheet.setContentView(R.layout.menter_tag_bottomsheet);
        TextView tvTitle = bottomSheet.findViewById(R.id.tvTitle);
        // Appends the 1-based page number to the title text from the layout, so position 2 adds
        // "3".
        tvTitle.setText(tvTitle.getText() + String.valueOf(position + 1));
        final TextView done = bottomSheet.findViewById(R.id.tvDone);
        final SnapEditText editText = bottomSheet.findViewById(R.id.edtTags);
        if (!TextUtils.isEmpty(note.tags)) {
            editText.setText(note.tags);
            editText.setSelection(editText.length());
        }
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty or whitespace-only input is ignored: the sheet stays open and the note
                // keeps its previous tags.
                if (editText.length() <= 0 || editText.getText().toString().trim().length() <= 0)
                    return;
                view.setClickable(false);
                note.tags = editText.getText().toString().trim();
                adapter.notifyItemChanged(position);
                bottomSheet.dismiss();
            }
        });

        // Hides the keyboard however the sheet closes, whether by the done button, a touch outside
        // or the back press.
        bottomSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.SHOW_IMPLICIT);
            }
        });

        bottomSheet.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        editText.setOnBackPressListerner(new SnapEditText.OnBackPressListener() {
            @Override
            public void onBackPress(View view) {
                if (bottomSheet != null && bottomSheet.isShowing()) {
                    bottomSheet.dismiss();
                }
            }
        });
        bottomSheet.setCanceledOnTouchOutside(true);
        bottomSheet.show();
    }

    /**
     * Offers every other note whose media_type is 1 as a target. Picking one attaches linkNote to
     * that page. For example, with types [1, 4, 1, 1] and position 1, pageIndexes becomes [0, 2,
     * 3] and the list shows Page 1, Page 3 and Page 4.
     */
    public void showPageLinkDialog(int position, final SnapNote linkNote) {
        if (bottomSheet != null && bottomSheet.isShowing()) bottomSheet.dismiss();
        bottomSheet = new BottomSheetDialog(mActivity);
        bottomSheet.setContentView(R.layout.mselect_page_bottomsheet);
        final ArrayList<Integer> pageIndexes = new ArrayList<>();

        for (int i = 0; i < notes.size(); i++) {
            // The source position itself and any note whose media_type is not 1 are left out of
            // the choices.
            if (i == position || notes.get(i).media_type != 1) continue;
            pageIndexes.add(i);
        }

        SnapTextView tvTitle = bottomSheet.findViewById(R.id.tvTitle);
        SpannableString string=new SpannableString("Page "+(position+1));
        string.setSpan(new StyleSpan(Typeface.BOLD),0,string.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTitle.setText(TextUtils.concat("Link ",string," to page"));
        BottomSheetListView listPages = bottomSheet.findViewById(R.id.mPages);
        // The adapter's items are raw list indexes. getView replaces the default text with a
        // 1-based label; its position parameter is the row index, not the outer page position.
        listPages.setAdapter(new ArrayAdapter(this, R.layout.marray_adapter_item_textview, R.id.tvItem, pageIndexes) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                SnapTextView view = (SnapTextView) super.getView(position, convertView, parent);
                view.setText("Page "+(pageIndexes.get(position) + 1));
                return view;
            }
        });
        listPages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (bottomSheet != null && bottomSheet.isShowing()) bottomSheet.dismiss();
                int pageIndex = pageIndexes.get(position);
                // A media_type of 3 fills linkedVideo and any other type fills linkedAudio,
                // replacing whatever link the target page already had.
                if (linkNote.media_type == 3) notes.get(pageIndex).linkedVideo = linkNote;
                else notes.get(pageIndex).linkedAudio = linkNote;
                adapter.notifyItemChanged(pageIndex);
            }
        });

        bottomSheet.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.dismiss();
            }
        });

        bottomSheet.setCanceledOnTouchOutside(true);
        bottomSheet.show();
    }


    /**
     * Each branch is chosen by request code and result code together; any combination not matched
     * here is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the still camera ends this screen too, including when the camera was reopened
        // by a back press.
        if (requestCode == 2222 && resultCode == RESULT_CANCELED) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (requestCode == 2222 && resultCode == RESULT_OK) {
            // The camera returns the full list, which is copied into notes in place so the
            // adapter's reference stays valid.
            ArrayList<SnapNote> list = data.getParcelableArrayListExtra(CameraIntentKey.SNAP_NOTES);
            notes.clear();
            notes.addAll(list);
            adapter.notifyDataSetChanged();
        } else if (requestCode == previewRequestCode && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra(CameraIntentKey.SNAP_NOTES, notes);
            setResult(RESULT_OK, intent);
            finish();
        } else if (requestCode == 1002 && resultCode == RESULT_OK && data != null) {
            // Builds an audio attachment with media_type 4. A missing "duration" extra defaults to
            // 0 seconds before it is formatted.
            SnapNote note = new SnapNote();
            note.media_type = 4;
            note.extension = "wav";
            note.path = data.getStringExtra("path");
            note.name = new File(note.path).getName();
            note.duration = TimeUtils.formatSeconds(data.getIntExtra("duration", 0));
            note.isCapture = true;

            // Delete the replaced recording unless another page still uses it
            SnapNote oldNote = notes.get(selectedPosition).linkedAudio;
            // Only notes flagged isCapture, as both result branches here set, have their files
            // removed.
            if (oldNote != null && !containsNote(oldNote) && oldNote.isCapture) {
                File f = new File(oldNote.path);
                if (f.exists()) {
                    f.delete();
                }
            }
            // Relies on selectedPosition set by showAddOptions, or restored from instance state
            // after recreation.
            notes.get(selectedPosition).linkedAudio = note;
            adapter.notifyItemChanged(selectedPosition);

        } else if (requestCode == 7777 && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            SnapNote note = new SnapNote();
            note.media_type = 3;
            note.extension = "mp4";
            // The URI's path is used directly as a file path for both the name and the metadata
            // read.
            note.path = uri.getPath();
            note.name = new File(note.path).getName();
            // The duration is read in milliseconds from the file metadata. Any failure, such as
            // missing metadata or a parse error, leaves duration unset, but the video is still
            // attached.
            try {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(note.path);
                note.duration = TimeUtils.formatMillis(Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
            } catch (Exception e) {
                e.printStackTrace();
            }


            note.isCapture = true;


            // Same replacement rule as for audio, applied to the page's linked video.
            SnapNote oldNote = notes.get(selectedPosition).linkedVideo;
            if (oldNote != null && !containsNote(oldNote) && oldNote.isCapture) {
                File f = new File(oldNote.path);
                if (f.exists()) {
                    f.delete();
                }
            }

            notes.get(selectedPosition).linkedVideo = note;
            adapter.notifyItemChanged(selectedPosition);
        }
    }

    /**
     * In the creation flow, back reopens the still camera instead of leaving. launchCamera runs
     * either when the permission check returns true or when its listener later reports a grant.
     */
    @Override
    public void onBackPressed() {
        if (getIntent().hasExtra(CreateNotes.class.getName())) {
            if (checkCameraPermissions(new PermissionListener() {
                @Override
                public void result(boolean isGranted) {
                    if (isGranted) {
                        launchCamera();
                    }
                }
            })) launchCamera();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Compose returns the list to the caller right away, while preview opens the preview
        // screen and defers returning until it reports RESULT_OK.
        switch (v.getId()) {
            case R.id.done:
                Intent intent = new Intent();
                intent.putExtra(CameraIntentKey.SNAP_NOTES, notes);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.tvPreview:
                startActivityForResult(new Intent(mActivity, SnapNotePreview.class)
                        .putExtra(CameraIntentKey.SNAP_NOTES, notes), previewRequestCode);
                break;
        }
    }

    /**
     * Restores the list and selected page first. The creation flow then either reuses a restored
     * non-empty list or opens the camera, and the other flow takes its list from the launching
     * intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrange_snap_notes);
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt("position");
            notes = savedInstanceState.getParcelableArrayList(CameraIntentKey.SNAP_NOTES);
        }
        initViews();

        if (getIntent().hasExtra(CreateNotes.class.getName())) {
            // A non-empty restored list means the camera has already delivered pages, so the grid
            // is set up and the camera is not reopened after recreation.
            if (notes.size() > 0) {
                setupRecyclerView();
                return;
            }
            if (checkCameraPermissions(new PermissionListener() {
                @Override
                public void result(boolean isGranted) {
                    if (isGranted) {
                        launchCamera();
                    }
                }
            })) launchCamera();
        } else {
            // In this flow the intent's list is assigned after the restore step, so it replaces
            // any list restored from saved state.
            notes = getIntent().getParcelableArrayListExtra(CameraIntentKey.SNAP_NOTES);
        }
        setupRecyclerView();
    }

    /**
     * Both save overloads write the same two keys that onCreate reads back. This one runs only for
     * activities that use persistable state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putParcelableArrayList(CameraIntentKey.SNAP_NOTES, notes);
        outState.putInt("position", selectedPosition);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(CameraIntentKey.SNAP_NOTES, notes);
        outState.putInt("position", selectedPosition);
    }
}
