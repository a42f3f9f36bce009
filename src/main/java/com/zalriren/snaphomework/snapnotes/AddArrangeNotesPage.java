/*
 * Lets the user page through a list of captured note pages, attach a text tag, a recorded sound or
 * a recorded video to each page, and then post the note or save it as a draft. mSnapNotesList is
 * the shared state: the ViewPager adapter and the horizontal thumbnail adapter both render that
 * same list instance. onActivityResultCallback refills or patches it from the camera (request
 * 2222), the posting options screen (50), the scan filter (108), the audio recorder (1002) and the
 * video camera (7777). When started with an "id" extra the pages belong to an existing note.
 * Pressing done then either uploads changed local media through the SnapPosting service, waiting
 * on a local broadcast, or goes straight to PostNoteOption1. Without an id, leaving offers to
 * discard the captured files or to store a draft through SnapDatabaseHelper and hand it to
 * SnapPosting.
 */
package com.zalriren.snaphomework.snapnotes;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.audio_recorder.AudioRecorderActivity;
import com.zalriren.snaphomework.audio_recorder.model.AudioChannel;
import com.zalriren.snaphomework.audio_recorder.model.AudioSampleRate;
import com.zalriren.snaphomework.audio_recorder.model.AudioSource;
import com.zalriren.snaphomework.camera.CameraActivity;
import com.zalriren.snaphomework.camera.CameraIntentKey;
import com.zalriren.snaphomework.constants.StorageLoaction;
import com.zalriren.snaphomework.create_activtiy.CreateActivity;
import com.zalriren.snaphomework.create_activtiy.adapter.Tags;
import com.zalriren.snaphomework.customviews.SnapEditText;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.database.SnapDatabaseHelper;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.models.SnapNote;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.player.AudioPlayer;
import com.zalriren.snaphomework.player.PlayerActivity;
import com.zalriren.snaphomework.scanlibrary.ScanActivity;
import com.zalriren.snaphomework.snapnotes.adapter.NotesPagerAdapter;
import com.zalriren.snaphomework.snapnotes.adapter.SnapNotesImageAdapter;
import com.zalriren.snaphomework.uploading.SnapPosting;
import com.zalriren.snaphomework.utils.FileUtils;
import com.zalriren.snaphomework.utils.ImageUtils;
import com.zalriren.snaphomework.utils.PagerStackTransformation;
import com.zalriren.snaphomework.utils.TimeUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mActivity, userInfo, launchActivityForResult, checkCameraPermissions, disableEvents and
 * enableEvents are not declared here and come from BaseActivity. Results of screens started with
 * launchActivityForResult are handled in the overridden onActivityResultCallback.
 */
public class AddArrangeNotesPage extends BaseActivity implements View.OnClickListener {


    private SnapTextView mHeaderView;
    /**
     * Index of the page that a pending tag, sound or video action targets. It is captured from the
     * pager before the recorder or camera is launched, so the result attaches to that page. It is
     * -1 until chosen and is kept across recreation in the saved state.
     */
    int selectedPosition = -1;
    private ViewPager mPager;
    private ImageButton applyFilter;
    private NotesPagerAdapter mNotesPagerAdapter;
    private SnapNotesImageAdapter mSnapNotesImageAdapter;
    private ArrayList<SnapNote> mSnapNotesList;
    private RecyclerView mRecyclerView;
    /**
     * Bottom sheet for a linked sound or video. Kept in a field so a sheet that is still showing
     * can be dismissed before a new one replaces it.
     */
    BottomSheetDialog sheetDialog;
    /**
     * Separate bottom sheet for entering a page's tag text, with the same dismiss-before-replace
     * handling as sheetDialog.
     */
    private BottomSheetDialog mSheetDialog;
    /**
     * Receiver that exists only while an edit upload is running. It is set to null after the final
     * broadcast, so onDestroy unregisters only a receiver that is still registered.
     */
    private UploadingResult uploadingResult;
    private MaterialProgressBar pbBar;
    private SnapTextView tvPercentage;
    private RelativeLayout rlProgress;
    /**
     * Title chosen on PostNoteOption1 and handed back when the user returns from it. An empty
     * title is stored and posted as "Untitled".
     */
    private String title;
    /**
     * Posting choice handed back from PostNoteOption1 as POST_IN, defaulting to 1. It is sent as
     * the string "amount", and the value 2 changes which grade id is stored for a draft.
     */
    private int postIn = 1;



    /**
     * These three selections are replaced wholesale whenever PostNoteOption1 returns with
     * RESULT_CANCELED. They are written into a draft by saveAsDraft.
     */
    private ArrayList<Grade> selectedGrades = new ArrayList<>();
    private ArrayList<Tags> selectedTags = new ArrayList<>();
    private ArrayList<Tags> selectedTopics = new ArrayList<>();

    /**
     * Option lists cached from PostNoteOption1 and passed back to it, so it receives the same
     * lists on the next visit. They are final, so they are cleared and refilled in place rather
     * than reassigned.
     */
    private final ArrayList<Grade> mGrades = new ArrayList<>();
    private final ArrayList<Tags> mTags = new ArrayList<>();
    private final ArrayList<Tags> mTopics = new ArrayList<>();


    /**
     * Each "add" label has a matching icon below; setLinkedPageVisibility shows one of each pair
     * for the current page.
     */
    private SnapTextView tvAddTag;
    private SnapTextView tvAddVideo;
    private SnapTextView tvAddSound;

    private ImageView ivTag;
    private ImageView ivVideo;
    private ImageView ivAudio;

    /**
     * Parses a JSON array of objects, each with "name" and "id", into Grade objects. A malformed
     * string or element stops parsing at that point and returns the grades read so far, so
     * "[{"name":"A","id":1},5]" yields one grade.
     */
    private ArrayList<Grade> getGrades(String gradeList) {
        ArrayList<Grade> grades = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(gradeList);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject gradeObject = jsonArray.getJSONObject(i);
                Grade grade = new Grade();
                grade.grade_name = gradeObject.getString("name");
                grade.grade_id = gradeObject.getInt("id");
                grades.add(grade);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return grades;
    }

    /**
     * Role 4 expects a plain array of ids, so "[3,7]" gives two Tags with ids 3 and 7 and no
     * names. Every other role expects objects with "name" and "id". Parse errors end the loop and
     * return what was collected so far.
     */
    private ArrayList<Tags> getTags(String tagList) {
        ArrayList<Tags> tags = new ArrayList<>();

        try {
            if (userInfo.getRoleID() == 4) {
                JSONArray jsonArray = new JSONArray(tagList);
                for (int i = 0; i < jsonArray.length(); i++) {
                    Tags tag = new Tags();
                    tag.id = jsonArray.getInt(i);
                    tags.add(tag);
                }
            } else {
                JSONArray jsonArray = new JSONArray(tagList);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject tagObject = jsonArray.getJSONObject(i);
                    Tags tag = new Tags();
                    tag.name = tagObject.getString("name");
                    tag.id = tagObject.getInt("id");
                    tags.add(tag);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tags;
    }

    /**
     * Same object format as the non-role-4 branch of getTags, with no role check. It is used for
     * the topics string of an existing note.
     */
    private ArrayList<Tags> getTagsAndTopics(String s) {

        ArrayList<Tags> tags = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(s);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject tagObject = jsonArray.getJSONObject(i);
                Tags tag = new Tags();
                tag.name = tagObject.getString("name");
                tag.id = tagObject.getInt("id");
                tags.add(tag);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tags;
    }

    /**
     * Returns true as soon as any page, or any page's linked sound or video, has sourceType
     * "local", and false otherwise. It is not the isEdited field. The done button uses it to
     * decide whether an existing note needs an upload first. sourceType must be non-null on every
     * page and link checked.
     */
    private boolean isEdited() {
        for (SnapNote mSnapNote : mSnapNotesList) {
            if (mSnapNote.sourceType.equals("local")) {
                return true;
            }

            if (mSnapNote.linkedAudio != null) {
                if (mSnapNote.linkedAudio.sourceType.equals("local")) {
                    return true;
                }
            }

            if (mSnapNote.linkedVideo != null) {
                if (mSnapNote.linkedVideo.sourceType.equals("local")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Both adapters hold mSnapNotesList itself, so a notify is enough after the list is changed in
     * place. Before setImageAdapter has created both adapters, the call does nothing.
     */
    private void notifiAdapters() {
        if (mSnapNotesImageAdapter != null && mNotesPagerAdapter != null) {
            mNotesPagerAdapter.notifyDataSetChanged();
            mSnapNotesImageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Publishes the current page count in CreateActivity's static ATTACH_MEDIA_COUNT before
     * opening the camera. The camera receives the existing pages and returns a full replacement
     * list under request 2222. Type 14 is the same type value used for drafts and posting here.
     */
    private void requestCamera() {
        CreateActivity.ATTACH_MEDIA_COUNT = mSnapNotesList.size();
        Intent intent = new Intent(mActivity, CameraActivity.class);
        intent.putExtra("Type", 14);
        intent.putExtra(CameraIntentKey.SNAP_NOTES, mSnapNotesList);
        launchActivityForResult(intent, 2222);
    }

    /**
     * Set to true once an edit upload reports success. On back it makes the activity return the
     * edited list to its caller. It is saved and restored as "EDIT_NOTE".
     */
    private boolean isEdited;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snap_note_page_viewer);

        // Saved state takes precedence over intent extras. A new note, which has no "id" extra,
        // starts with an empty list.
        if (savedInstanceState != null) {
            isEdited = savedInstanceState.getBoolean("EDIT_NOTE");
            mSnapNotesList = savedInstanceState.getParcelableArrayList(CameraIntentKey.SNAP_NOTES);
            selectedPosition = savedInstanceState.getInt("position");
        } else if (getIntent().hasExtra("id")) {
            mSnapNotesList = getIntent().getParcelableArrayListExtra("SNAP_NOTES");
        }

        if (mSnapNotesList == null) {
            mSnapNotesList = new ArrayList<>();
        }
        setGUI();
        setImageAdapter();
        // A non-empty list shows the first page's tag and media state. The "publish" extra skips
        // straight to PostNoteOption1 with all launch extras, and its result arrives as request
        // 50.
        if (mSnapNotesList.size() > 0) {
            setLinkedPageVisibility(mSnapNotesList.get(0));
            if (getIntent().hasExtra("publish")) {
                launchActivityForResult(new Intent(this, PostNoteOption1.class).putExtras(getIntent().getExtras()), 50);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        } else {
            // An empty list opens the camera at once. If that camera is cancelled while the list
            // is still empty, the activity finishes.
            requestCamera();
        }
    }

    private void saveAsDraft() {

        // Drops pages whose image file no longer exists on disk, so the draft only references
        // files that are present.
        Iterator<SnapNote> iterator = mSnapNotesList.iterator();
        while (iterator.hasNext())
            if (!new File(iterator.next().path).exists())
                iterator.remove();

        // When no pages survive, nothing is stored. onBackPressed then takes its non-dialog branch
        // because the list is empty.
        if (mSnapNotesList.size() == 0) {
            onBackPressed();
            return;
        }

        // Local time, formatted with an English locale so digits and separators do not depend on
        // the device language.
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        String date = simpleDate.format(System.currentTimeMillis());

        SnapDatabaseHelper databaseHelper = SnapDatabaseHelper.getInstance(mActivity);
        JSONArray array = new JSONArray();
        // Each selected topic's toString() is parsed back into a JSONObject. A topic whose text is
        // not valid JSON is skipped, and the rest are stored.
        for (int i = 0; i < selectedTopics.size(); i++) {
            try {
                JSONObject jsonObject = new JSONObject(selectedTopics.get(i).toString());
                array.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A returned id of -1 means the insert failed. The activity then stays open, and no
        // grades, tags, media or service start follow.
        int id = (int) databaseHelper.insertActivity(userInfo.getUserID(), "" + postIn, "0", 14, userInfo.getSchoolID(), date, TextUtils.isEmpty(title) ? "Untitled" : title, array.toString(), "", mSnapNotesList.size(), "draft", 1);

        if (id != -1) {
            for (Grade grade : selectedGrades) {
                // For postIn 2 the grade_id is stored. Otherwise master_grade_id is preferred when
                // non-zero: grade_id 12 with master 3 stores 3, and with master 0 stores 12.
                if (postIn == 2) {
                    databaseHelper.insertGrades(id, grade.grade_id, grade.grade_name, userInfo.getUserID());
                } else {
                    databaseHelper.insertGrades(id, grade.master_grade_id == 0 ? grade.grade_id : grade.master_grade_id, grade.grade_name, userInfo.getUserID());
                }
            }

            for (Tags tags : selectedTags) {
                databaseHelper.insertTags(id, tags.id, tags.name);
            }

            for (SnapNote mSnapNote : mSnapNotesList) {
                databaseHelper.insertSnapNotesMedia(id, mSnapNote);
            }

            // The same intent starts the SnapPosting service with token "draft" and is also
            // returned to the caller as the RESULT_OK data.
            Intent intent = new Intent(mActivity, SnapPosting.class);
            intent.putExtra("id", id);
            intent.putExtra("IMGPATH", mSnapNotesList);
            intent.putParcelableArrayListExtra("grades", selectedGrades);
            intent.putParcelableArrayListExtra("tags", selectedTags);
            intent.putParcelableArrayListExtra("topics", selectedTopics);
            intent.putExtra("title", TextUtils.isEmpty(title) ? "Untitled" : title);
            intent.putExtra("amount", "" + postIn);
            intent.putExtra("token", "draft");
            intent.putExtra("description", "");
            intent.putExtra("local_created", date);
            intent.putExtra("Type", 14);
            startService(intent);
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }

    }

    /**
     * Builds the options sheet for one linked sound or video. media_type 3 is treated as video and
     * anything else as sound, for both the label and the player used. The pin, reset and divider
     * rows of the shared layout are hidden.
     */
    private void selectOptions(SnapNote mSnapNote) {
        if (null != sheetDialog && sheetDialog.isShowing()) {
            sheetDialog.dismiss();
        }
        sheetDialog = new BottomSheetDialog(mActivity);
        sheetDialog.setContentView(R.layout.child_setting_bottom_sheet);
        TextView name = sheetDialog.findViewById(R.id.name);
        if (mSnapNote.media_type == 3) {
            name.setText(R.string.play_video);
        } else {
            name.setText(R.string.play_sound);
        }
        sheetDialog.findViewById(R.id.name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the row before dismissing absorbs a second tap that would otherwise
                // open the player twice.
                v.setClickable(false);
                sheetDialog.dismiss();
                if (mSnapNote.media_type == 3) {
                    PlayerActivity.playVideo(mActivity, mSnapNote.path, "", false, 14, null);
                } else {
                    new AudioPlayer(mActivity, mSnapNote.path).show();
                }
            }
        });

        sheetDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setClickable(false);
                sheetDialog.dismiss();
            }
        });
        sheetDialog.findViewById(R.id.addNewPin).setVisibility(View.GONE);
        sheetDialog.findViewById(R.id.vDivider1).setVisibility(View.GONE);
        sheetDialog.findViewById(R.id.reset).setVisibility(View.GONE);
        sheetDialog.findViewById(R.id.vDivider2).setVisibility(View.GONE);
        sheetDialog.findViewById(R.id.remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setClickable(false);
                sheetDialog.dismiss();
                new MaterialDialog.Builder(mActivity)
                        .title(R.string.deletion)
                        .content(R.string.delete_linked_media)
                        .positiveText(R.string.remove)
                        .negativeText(android.R.string.cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The link is cleared on the page currently shown in the pager,
                                // which is the page whose icon opened this sheet. The media file
                                // itself is deleted before the link is dropped.
                                SnapNote snapNote = mSnapNotesList.get(mPager.getCurrentItem());
                                File file = new File(mSnapNote.path);
                                if (file.exists())
                                    file.delete();

                                if (mSnapNote.media_type == 3) {
                                    snapNote.linkedVideo = null;
                                } else {
                                    snapNote.linkedAudio = null;
                                }
                                setLinkedPageVisibility(snapNote);
                            }
                        })
                        .show();
            }
        });
        sheetDialog.setCanceledOnTouchOutside(true);
        sheetDialog.show();

    }

    /**
     * Binds the views and routes all clickable controls to this activity's onClick. The right
     * header icon is turned into a tinted trash button that removes the current page.
     */
    private void setGUI() {
        pbBar = findViewById(R.id.uploadingBar);
        tvPercentage = findViewById(R.id.tvPercentage);
        rlProgress = findViewById(R.id.rlProgress);
        mHeaderView = findViewById(R.id.header);
        mHeaderView.setText(getString(R.string.page) + "1");
        ImageView rightIcon = findViewById(R.id.rightIcon);
        applyFilter = findViewById(R.id.applyAffect);

        tvAddTag = findViewById(R.id.tvAddTag);
        tvAddVideo = findViewById(R.id.tvAddVideo);
        tvAddSound = findViewById(R.id.tvAddSound);

        ivTag = findViewById(R.id.ivTag);
        ivVideo = findViewById(R.id.ivVideo);
        ivAudio = findViewById(R.id.ivAudio);

        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setImageDrawable(ImageUtils.getTintDrawable(mActivity, R.drawable.ic_trash, R.color.teacherheader));
        mPager = findViewById(R.id.pager);
        mRecyclerView = findViewById(R.id.mRecyclerView);

        findViewById(R.id.done).setOnClickListener(this);
        findViewById(R.id.leftIcon).setOnClickListener(this);
        findViewById(R.id.rightIcon).setOnClickListener(this);
        tvAddTag.setOnClickListener(this);
        tvAddVideo.setOnClickListener(this);
        tvAddSound.setOnClickListener(this);
        ivTag.setOnClickListener(this);
        ivVideo.setOnClickListener(this);
        ivAudio.setOnClickListener(this);
        applyFilter.setOnClickListener(this);
    }

    /**
     * Both adapters receive the same list instance. Code that changes pages must therefore use
     * clear and addAll on mSnapNotesList so the adapters see the change. A first page with
     * media_type 3 switches the thumbnail strip into video mode.
     */
    private void setImageAdapter() {
        mNotesPagerAdapter = new NotesPagerAdapter(mActivity, mSnapNotesList);
        mPager.setAdapter(mNotesPagerAdapter);
        mPager.setOffscreenPageLimit(1);
        mPager.setPageTransformer(true, new PagerStackTransformation());
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mSnapNotesImageAdapter = new SnapNotesImageAdapter(mSnapNotesList, true);
        if (mSnapNotesList.size() > 0)
            if (mSnapNotesList.get(0).media_type == 3)
                mSnapNotesImageAdapter.setIsVideoNote(true);

        mRecyclerView.setAdapter(mSnapNotesImageAdapter);

        // The thumbnail strip is offset by one from the pager: thumbnail 0 is the camera tile, and
        // thumbnail n+1 is page n. Selecting page 2 highlights and scrolls to thumbnail 3 and
        // shows header "Page 3".
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                mHeaderView.setText(getString(R.string.page) + " " + (position + 1));
                mSnapNotesImageAdapter.setSelection(position + 1);
                mSnapNotesImageAdapter.notifyDataSetChanged();
                mRecyclerView.scrollToPosition(position + 1);
                SnapNote snapNote = mSnapNotesList.get(position);
                setLinkedPageVisibility(snapNote);
                // The filter button is offered only for a local image page, which is media_type 1
                // with sourceType "local".
                if ((snapNote.sourceType.equals("local") & snapNote.media_type == 1)) {
                    applyFilter.setVisibility(View.VISIBLE);
                } else {
                    applyFilter.setVisibility(View.GONE);
                }
            }
        });

        mSnapNotesImageAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reverses the offset: tapping thumbnail 3 moves the pager to page 2. Thumbnail 0
                // opens the camera unless the first page is a video.
                int position = (int) v.getTag();
                if (position == 0 && mSnapNotesList.get(position).media_type != 3) {
                    // The camera opens either right away, when the permission check returns true,
                    // or later from the listener once the permission request succeeds.
                    if (checkCameraPermissions(new PermissionListener() {
                        @Override
                        public void result(boolean isSuccess) {
                            if (isSuccess) {
                                requestCamera();
                            }
                        }
                    })) {
                        requestCamera();
                    }
                } else {
                    mPager.setCurrentItem(position - 1, true);
                }
            }
        });
    }

    /**
     * Shows either the "add" label or the icon for each of the tag, sound and video of one page.
     * An empty tag string counts as no tag. A page with media_type 3 never shows the add-sound or
     * add-video labels, whatever is linked to it.
     */
    private void setLinkedPageVisibility(SnapNote snapNote) {
        if (TextUtils.isEmpty(snapNote.tags) && snapNote.linkedAudio == null && snapNote.linkedVideo == null) {
            tvAddTag.setVisibility(View.VISIBLE);
            tvAddSound.setVisibility(View.VISIBLE);
            tvAddVideo.setVisibility(View.VISIBLE);
            ivTag.setVisibility(View.GONE);
            ivVideo.setVisibility(View.GONE);
            ivAudio.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(snapNote.tags)) {
                tvAddTag.setVisibility(View.VISIBLE);
                ivTag.setVisibility(View.GONE);
            } else {
                tvAddTag.setVisibility(View.GONE);
                ivTag.setVisibility(View.VISIBLE);
            }

            if (snapNote.linkedAudio != null) {
                ivAudio.setVisibility(View.VISIBLE);
                tvAddSound.setVisibility(View.GONE);
            } else {
                ivAudio.setVisibility(View.GONE);
                tvAddSound.setVisibility(View.VISIBLE);
            }

            if (snapNote.linkedVideo != null) {
                ivVideo.setVisibility(View.VISIBLE);
                tvAddVideo.setVisibility(View.GONE);
            } else {
                ivVideo.setVisibility(View.GONE);
                tvAddVideo.setVisibility(View.VISIBLE);
            }
        }
        if (snapNote.media_type == 3) {
            tvAddSound.setVisibility(View.GONE);
            tvAddVideo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
        super.onActivityResultCallback(requestCode, resultCode, data);
        // When the camera is cancelled and no pages exist yet, any captures it still returns are
        // deleted before finishing. A cancel while pages already exist changes nothing.
        if (requestCode == 2222 && resultCode == RESULT_CANCELED) {
            if (mSnapNotesList.size() == 0) {
                if (data != null && data.hasExtra(CameraIntentKey.SNAP_NOTES)) {
                    mSnapNotesList = data.getParcelableArrayListExtra(CameraIntentKey.SNAP_NOTES);
                    deleteNotes();
                }
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                return;
            }
        } else if (requestCode == 50 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
            return;
        } else if (requestCode == 50 && resultCode == RESULT_CANCELED) {
            // Returning from the options screen without posting brings back the user's selections,
            // so a later draft or a new visit keeps them.
            selectedTopics = data.getParcelableArrayListExtra("topics");
            selectedTags = data.getParcelableArrayListExtra("tags");
            selectedGrades = data.getParcelableArrayListExtra("grades");
            title = data.getStringExtra("title");
            postIn = data.getIntExtra("POST_IN", 1);

            // Roles 4 and 5 keep only the selections. The cached option lists and the page list
            // are not refreshed for them.
            if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) {
                return;
            }

            if (data.hasExtra("gradelist")) {
                mGrades.clear();
                mTags.clear();
                mTopics.clear();
                mGrades.addAll(data.getParcelableArrayListExtra("gradelist"));
                mTags.addAll(data.getParcelableArrayListExtra("tags_list"));
                mTopics.addAll(data.getParcelableArrayListExtra("topics_list"));
            }

            // The options screen may have changed the pages, so its list replaces the current one
            // in place and both adapters are notified.
            mSnapNotesList.clear();
            mSnapNotesList.addAll(data.getParcelableArrayListExtra("SNAP_NOTES"));
            notifiAdapters();

            if (data.hasExtra("publish")) {
                setResult(RESULT_OK, data);
                finish();
            }

            // The options screen can ask to show a given page or, after media was removed or more
            // was requested, reopen the camera.
            if (data.hasExtra("position")) {
                mPager.setCurrentItem(data.getIntExtra("position", 0));
            } else if (data.getBooleanExtra("REMOVED_MEDIA", false) || data.getBooleanExtra("ADD_MORE", false)) {
                requestCamera();
            }
            return;
        } else if (requestCode == 2222 && resultCode == RESULT_OK) {
            // The camera returns the complete page list, which replaces the current one in place.
            // The strip selects thumbnail 1, the first page.
            ArrayList<SnapNote> notesArrayList = data.getParcelableArrayListExtra(CameraIntentKey.SNAP_NOTES);
            mSnapNotesList.clear();
            mSnapNotesList.addAll(notesArrayList);
            mSnapNotesImageAdapter.setSelection(1);
            SnapNote note = mSnapNotesList.get(0);
            mSnapNotesImageAdapter.setIsVideoNote(note.media_type == 3);
            notifiAdapters();
            // A first page that is not a local image gets the header "Video" and no filter button.
            if (note.sourceType.equals("local") && note.media_type == 1) {
                mHeaderView.setText(getString(R.string.page) + " " + (1));
                applyFilter.setVisibility(View.VISIBLE);
            } else {
                mHeaderView.setText("Video");
                applyFilter.setVisibility(View.GONE);
                setLinkedPageVisibility(note);
            }
            return;
        } else if (requestCode == 108 && resultCode == RESULT_OK) {

            Bundle extras = data.getExtras();
            // The scan screen returns the filtered image as a Uri. The page's old file is deleted
            // and the page points at the new jpg. When the Uri has no path, nothing changes.
            String resultPath = ((Uri) extras.getParcelable("scannedResult")).getPath();
            if (resultPath != null) {
                SnapNote snapNote = mSnapNotesList.get(mPager.getCurrentItem());
                snapNote.extension = "jpg";
                File file = new File(snapNote.path);
                if (file.exists())
                    file.delete();
                snapNote.path = resultPath;
                mNotesPagerAdapter.notifyDataSetChanged();
                return;
            }
        } else if (requestCode == 1002 && resultCode == RESULT_OK && null != data) {
            // Builds a linked sound from the recorder's file path and its duration in seconds. It
            // is attached to the page at selectedPosition and replaces any earlier linked sound.
            SnapNote snapNote = new SnapNote();
            snapNote.media_type = 4;
            snapNote.extension = "wav";
            snapNote.path = data.getStringExtra("path");
            snapNote.name = new File(snapNote.path).getName();
            snapNote.duration = TimeUtils.formatSeconds(data.getIntExtra("duration", 0));
            snapNote.isCapture = true;
            SnapNote selectedNote = mSnapNotesList.get(selectedPosition);
            selectedNote.linkedAudio = snapNote;
            setLinkedPageVisibility(selectedNote);
        } else if (requestCode == 7777 && resultCode == RESULT_OK && null != data) {

            Uri path = data.getData();
            SnapNote snapNote = new SnapNote();
            snapNote.media_type = 3;
            snapNote.extension = "mp4";
            snapNote.path = path.getPath();
            snapNote.name = new File(snapNote.path).getName();

            try {
                // The duration metadata is in milliseconds. If extraction or parsing fails, the
                // duration is left unset and the video is still attached.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(snapNote.path);
                //get duration
                long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                snapNote.duration = TimeUtils.getVideoDuration(duration);
            } catch (Exception e) {
                e.printStackTrace();
            }

            snapNote.isCapture = true;

            SnapNote selectedNote = mSnapNotesList.get(selectedPosition);
            SnapNote oldNote = selectedNote.linkedVideo;
            // The previous linked video file is deleted only when it was captured through this
            // flow and its id matches no page in the list.
            if (oldNote != null && !isExist(oldNote) && oldNote.isCapture) {
                File file = new File(oldNote.path);
                if (file.exists())
                    file.delete();
            }

            selectedNote.linkedVideo = snapNote;

            setLinkedPageVisibility(selectedNote);
        }
    }

    /**
     * Linear search by id. It returns true when any page in mSnapNotesList has the same id as the
     * given note.
     */
    boolean isExist(SnapNote snapNote) {
        for (SnapNote note : mSnapNotesList) {
            if (snapNote.id == note.id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Blocks input and shows progress while SnapPosting saves changed media of an existing note.
     * The receiver is registered before the service is started, so the first broadcast is not
     * missed. Broadcasts carrying "percentage" only move the bar. The single broadcast without it
     * ends the upload with "result" and "files".
     */
    private void uploadingFile() {
        disableEvents();
        rlProgress.setVisibility(View.VISIBLE);

        uploadingResult = new UploadingResult(intent -> {

            if (intent.hasExtra("percentage")) {
                int value = intent.getExtras().getInt("percentage");
                pbBar.setProgress(value);
                tvPercentage.setText("Saving Attachments..." + value + "%");
            } else {
                if (null != uploadingResult) {
                    LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(uploadingResult);
                    uploadingResult = null;
                }
                enableEvents();
                rlProgress.setVisibility(View.GONE);
                pbBar.setIndeterminate(true);
                int result = intent.getIntExtra("result", -1);
                // The returned files replace the pages in place, so later steps use the list the
                // service sent back.
                ArrayList<SnapNote> noteList = intent.getParcelableArrayListExtra("files");
                mSnapNotesList.clear();
                mSnapNotesList.addAll(noteList);
                notifiAdapters();
                // A result of 1 marks the note as edited and continues to PostNoteOption1. Any
                // other value, including a missing one which reads as -1, shows a failure dialog
                // and stays here.
                if (result == 1) {
                    isEdited = true;
                    Intent intent1 = new Intent(mActivity, PostNoteOption1.class);
                    intent1.putExtra("SNAP_NOTES", mSnapNotesList);
                    // putExtras copies every launch extra and can overwrite keys already set.
                    // SNAP_NOTES is therefore put again afterwards so the current pages win.
                    intent1.putExtras(getIntent());
                    intent1.putExtra("gradelist", mGrades);
                    intent1.putExtra("tags_list", mTags);
                    intent1.putExtra("topics_list", mTopics);
                    intent1.putExtras(getIntent());
                    intent1.putExtra("SNAP_NOTES", mSnapNotesList);
                    if (!TextUtils.isEmpty(title)) {
                        intent1.putExtra("title", title);
                    }
                    launchActivityForResult(intent1, 50);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                } else {
                    new ShowDialog(mActivity).disPlayDialog("Saving Attachments Failed", false, false);
                }
            }
        });

        IntentFilter intentFilter = new IntentFilter("com.zalriren.snaphomework.editsnapnotes.result");
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(uploadingResult, intentFilter);
        Intent intent = getIntent();

        Intent intent1 = new Intent(mActivity, SnapPosting.class);
        // The note id, grades, tags, topics, title and school come from the launch intent. The
        // three lists arrive there as JSON strings and are parsed by the helpers above.
        intent1.putExtra("id", intent.getExtras().getInt("id"));
        intent1.putExtra("EDIT_NOTE", true);
        intent1.putExtra("SNAP_NOTES", mSnapNotesList);
        intent1.putParcelableArrayListExtra("grades", getGrades(intent.getStringExtra("grades")));
        intent1.putParcelableArrayListExtra("tags", getTags(intent.getStringExtra("tags")));
        intent1.putParcelableArrayListExtra("topics", getTagsAndTopics(intent.getStringExtra("topics")));
        intent1.putExtra("title", intent.getStringExtra("title"));
        intent1.putExtra("school_id", intent.getIntExtra("school_id", 0));
        startService(intent1);
    }

    /**
     * A new note that has pages asks whether to discard its files or save them as a draft.
     * Otherwise deleteNotes runs, and an edited note returns its pages with isEditOnly plus the
     * original position and id.
     */
    @Override
    public void onBackPressed() {
        if (mSnapNotesList.size() > 0 && !getIntent().hasExtra("id")) {
            new AlertDialog.Builder(mActivity, R.style.MyAlertDialogStyle)
                    .setTitle(R.string.SnapNotes)
                    .setMessage(R.string.do_you_want_to_save)
                    .setPositiveButton(R.string.discard, (dialog, which) -> {
                        deleteNotes();
                        super.onBackPressed();
                    })
                    .setNegativeButton(R.string.save, (dialog, which) -> saveAsDraft()).create().show();
        } else {
            deleteNotes();
            if (isEdited)
                setResult(RESULT_OK, new Intent().putExtra("SNAP_NOTES", mSnapNotesList).putExtra("isEditOnly", true).putExtra("position", getIntent().getIntExtra("position", -1)).putExtra("id", getIntent().getIntExtra("id", 0)));
            super.onBackPressed();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }
    }

    @Override
    public void onClick(final View view) {
        // Each control is disabled for 150 ms, so a double tap triggers one action.
        view.setClickable(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setClickable(true);
            }
        }, 150);
        switch (view.getId()) {
            case R.id.leftIcon:
                onBackPressed();
                break;
            case R.id.done:

                // Both ways out of done need the network, so it is checked first and done stops
                // with a dialog when there is none.
                if (!Connectivity.isNetworkAvailable(mActivity)) {
                    new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
                    return;
                }

                // An existing note with at least one local page or link is uploaded first. Its
                // options screen opens only after a successful upload broadcast.
                if (getIntent().hasExtra("id") && isEdited()) {
                    uploadingFile();
                } else {
                    Intent intent = new Intent(mActivity, PostNoteOption1.class);
                    intent.putExtra("SNAP_NOTES", mSnapNotesList);
                    intent.putExtra("gradelist", mGrades);
                    intent.putExtra("tags_list", mTags);
                    intent.putExtra("topics_list", mTopics);
                    // Launch extras are copied after the page list, so SNAP_NOTES is set again
                    // below to keep the current pages.
                    intent.putExtras(getIntent());
                    intent.putExtra("SNAP_NOTES", mSnapNotesList);
                    if (!TextUtils.isEmpty(title)) {
                        intent.putExtra("title", title);
                    }
                    launchActivityForResult(intent, 50);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
                break;
            case R.id.rightIcon: {
                if (mSnapNotesList.size() < 1) {
                    break;
                }
                // Removes the current page. The page image is deleted only when its parent folder
                // path contains "SnapNotes", while linked sound and video files are deleted
                // unconditionally.
                int currentIndex = mPager.getCurrentItem();
                SnapNote removedItem = mSnapNotesList.get(currentIndex);
                File file = new File(removedItem.path);
                if (file.getParent().contains("SnapNotes"))
                    FileUtils.deleteFile(file);
                if (removedItem.linkedAudio != null) {
                    FileUtils.deleteFile(new File(removedItem.linkedAudio.path));
                }
                if (removedItem.linkedVideo != null) {
                    FileUtils.deleteFile(new File(removedItem.linkedVideo.path));
                }
                mSnapNotesList.remove(currentIndex);
                // After removal the labels are reset to the empty "add" state. Removing the last
                // page reopens the camera.
                tvAddTag.setVisibility(View.VISIBLE);
                tvAddSound.setVisibility(View.VISIBLE);
                tvAddVideo.setVisibility(View.VISIBLE);
                ivTag.setVisibility(View.GONE);
                ivVideo.setVisibility(View.GONE);
                ivAudio.setVisibility(View.GONE);

                notifiAdapters();

                if (mSnapNotesList.size() < 1) {
                    if (checkCameraPermissions(new PermissionListener() {
                        @Override
                        public void result(boolean isSuccess) {
                            if (isSuccess) {
                                requestCamera();
                            }
                        }
                    })) {
                        requestCamera();
                    }
                }
            }
            break;

            case R.id.tvAddTag: {
                // The page index is captured before opening the editor, and enterTag also uses it
                // for its title.
                selectedPosition = mPager.getCurrentItem();
                enterTag(mSnapNotesList.get(selectedPosition));
            }
            break;
            case R.id.tvAddVideo: {
                selectedPosition = mPager.getCurrentItem();
                Intent videointent = new Intent(mActivity, CameraActivity.class);
                videointent.putExtra("ONLY_VIDEO", true);
                videointent.putExtra("isNotesAddVideo", true);
                videointent.putExtra("AUTO_SUBMIT", true);
                launchActivityForResult(videointent, 7777);
            }
            break;
            case R.id.tvAddSound: {
                selectedPosition = mPager.getCurrentItem();
                // The recording target is a timestamped .wav file in the notes storage folder, and
                // the folder is created if missing. The recorder reports the path back under
                // request 1002.
                File file = new File(StorageLoaction.SnapHW_Notes);
                file.mkdirs();
                Intent audioIntent = new Intent(mActivity, AudioRecorderActivity.class);
                audioIntent.putExtra("filePath", new File(file, "AUD_" + System.currentTimeMillis() + ".wav").getAbsolutePath());
                audioIntent.putExtra("color", Color.BLACK);
                audioIntent.putExtra("source", AudioSource.MIC);
                audioIntent.putExtra("channel", AudioChannel.MONO);
                audioIntent.putExtra("sampleRate", AudioSampleRate.HZ_44100);
                audioIntent.putExtra("autoStart", false);
                audioIntent.putExtra("keepDisplayOn", true);
                audioIntent.putExtra("only_audio", true);
                launchActivityForResult(audioIntent, 1002);
            }
            break;

            case R.id.ivTag: {
                String tag = mSnapNotesList.get(mPager.getCurrentItem()).tags;
                // Shows the page's tag text with an edit action. Editing captures the current page
                // before opening the tag sheet.
                new ShowDialog(mActivity).showNotesPageTags(view, tag, true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedPosition = mPager.getCurrentItem();
                        enterTag(mSnapNotesList.get(selectedPosition));
                    }
                });
            }
            break;

            case R.id.ivVideo: {
                SnapNote snapNote = mSnapNotesList.get(mPager.getCurrentItem());
                SnapNote linkedVideo = snapNote.linkedVideo;
                // The options sheet opens only for a link that has a non-empty path. Otherwise a
                // dialog says nothing is attached.
                if (linkedVideo != null && !TextUtils.isEmpty(linkedVideo.path)) {
                    selectOptions(linkedVideo);
                } else {
                    new ShowDialog(mActivity).disPlayDialog("Video not attached", false, false);
                }
            }
            break;
            case R.id.ivAudio: {
                SnapNote snapNote = mSnapNotesList.get(mPager.getCurrentItem());
                SnapNote linkedAudio = snapNote.linkedAudio;
                if (linkedAudio != null && !TextUtils.isEmpty(linkedAudio.path)) {
                    selectOptions(linkedAudio);
                } else {
                    new ShowDialog(mActivity).disPlayDialog("Audio not attached", false, false);
                }
            }
            break;

            case R.id.applyAffect:
                // Opens the scan screen on the current page's image. The button is visible only
                // for local images, and the result is handled as request 108.
                launchActivityForResult(new Intent(mActivity, ScanActivity.class).putExtra("selectContent", 5).putExtra("SNAP_NOTES", true).putExtra("ImageBasePath", mSnapNotesList.get(mPager.getCurrentItem()).path), 108);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                break;
        }
    }

    /**
     * Edits one page's tag in a bottom sheet whose title ends with selectedPosition + 1, so
     * callers set selectedPosition first. The keyboard is shown when the sheet opens and hidden
     * when it closes. Pressing back inside the text field dismisses the sheet.
     */
    public void enterTag(SnapNote snapNote) {

        if (null != mSheetDialog && mSheetDialog.isShowing()) {
            mSheetDialog.dismiss();
        }

        mSheetDialog = new BottomSheetDialog(mActivity);
        mSheetDialog.setContentView(R.layout.menter_tag_bottomsheet);
        mSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView tvTitle = mSheetDialog.findViewById(R.id.tvTitle);
        tvTitle.setText(tvTitle.getText() + String.valueOf(selectedPosition + 1));
        final TextView tvDone = mSheetDialog.findViewById(R.id.tvDone);
        SnapEditText edtTags = mSheetDialog.findViewById(R.id.edtTags);
        // Existing tag text is preloaded with the cursor placed at its end.
        if (!TextUtils.isEmpty(snapNote.tags)) {
            edtTags.setText(snapNote.tags);
            edtTags.setSelection(edtTags.length());
        }

        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input is ignored and leaves the sheet open. Otherwise the
                // trimmed text becomes the tag and the icons are refreshed.
                if (edtTags.length() > 0 && !TextUtils.isEmpty(edtTags.getText().toString().trim())) {
                    v.setClickable(false);
                    snapNote.tags = edtTags.getText().toString().trim();
                    mSheetDialog.dismiss();
                    setLinkedPageVisibility(snapNote);
                }
            }
        });

        mSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edtTags.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
                } catch (Exception ignored) {

                }
            }
        });
        mSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                try {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(edtTags, InputMethodManager.SHOW_IMPLICIT);
                } catch (Exception ignored) {

                }
            }
        });
        edtTags.setOnBackPressListerner(new SnapEditText.OnBackListener() {
            @Override
            public void onBackPressed(View view) {
                if (mSheetDialog != null && mSheetDialog.isShowing()) {
                    mSheetDialog.dismiss();
                }
            }
        });
        mSheetDialog.setCanceledOnTouchOutside(true);
        mSheetDialog.show();
    }

    /**
     * Deletes the files behind every page and its links. A page image is deleted only when it
     * exists in a folder whose path contains "SnapNotes", so images elsewhere are kept. Linked
     * sound and video files are deleted whenever they exist. A null list does nothing.
     */
    public void deleteNotes() {
        if (mSnapNotesList != null) {
            for (SnapNote snapNote : mSnapNotesList) {
                File snapFile = new File(snapNote.path);
                if (snapFile.exists() && snapFile.getParent().contains("SnapNotes")) {
                    snapFile.delete();
                }
                if (snapNote.linkedVideo != null) {
                    File video = new File(snapNote.linkedVideo.path);
                    if (video.exists()) {
                        video.delete();
                    }
                }

                if (snapNote.linkedAudio != null) {
                    File audio = new File(snapNote.linkedAudio.path);
                    if (audio.exists()) {
                        audio.delete();
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver when an upload broadcast is still pending at destruction.
        if (uploadingResult != null) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(uploadingResult);
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pages, selectedPosition and isEdited under the keys that onCreate reads back.
        outState.putParcelableArrayList(CameraIntentKey.SNAP_NOTES, mSnapNotesList);
        outState.putInt("position", selectedPosition);
        outState.putBoolean("EDIT_NOTE", isEdited);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // The persistable variant writes the same three values into outState.
        outState.putParcelableArrayList(CameraIntentKey.SNAP_NOTES, mSnapNotesList);
        outState.putInt("position", selectedPosition);
        outState.putBoolean("EDIT_NOTE", isEdited);
    }
}
