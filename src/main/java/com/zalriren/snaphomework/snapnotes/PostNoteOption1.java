/*
 * Collects a title, grades, subjects or categories and topics for a set of attached notes, then
 * either stores a new post in the local database and passes it to the SnapPosting upload service,
 * or sends an edit request for a post that already exists. onCreate branches on the user's role:
 * roles 4 and 5 get a category strip and a wrapped grid of grade chips, while other roles get
 * grade, subject and topic lists, where picking grades reloads subjects and picking subjects
 * reloads topics. Selections are stored as isSelected flags on gradeList, tagList and topicsList,
 * or in the category adapter's selection. draftGrades and draftTags hold JSON from an edited post
 * and are used to preselect items. The Done button checks the input, then calls publishNotes when
 * the launch intent has an "id" extra, or otherwise calls postNotes, which runs PostTask.
 */
package com.zalriren.snaphomework.snapnotes;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.textfield.TextInputEditText;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.adapters.CategoryAdapter;
import com.zalriren.snaphomework.adapters.StudentAdapter;
import com.zalriren.snaphomework.create_activtiy.adapter.Tags;
import com.zalriren.snaphomework.customviews.SnapLoader;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.database.SnapDatabaseHelper;
import com.zalriren.snaphomework.dialog.SWLCategoryDialog;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.models.Category;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.models.SnapNote;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.networkoperations.NetWorkCall;
import com.zalriren.snaphomework.networkoperations.NetworkRequest;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;
import com.zalriren.snaphomework.snapnotes.adapter.PostNoteSelectAdapter;
import com.zalriren.snaphomework.uploading.SnapPosting;
import com.zalriren.snaphomework.utils.FileUtils;
import com.zalriren.snaphomework.utils.ImageUtils;
import com.zalriren.snaphomework.utils.StudentParentMapping;
import com.zalriren.snaphomework.utils.SuspendKeyPad;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exits through the thumbnail strip, the add-more tile and the back button finish with
 * RESULT_CANCELED plus the current picks, so the calling screen can reopen this one with the same
 * state. Only a successful save or edit finishes with RESULT_OK.
 */
public class PostNoteOption1 extends BaseActivity {

    /**
     * mChildrenView is shown and given a StudentAdapter only for role 4. mCategoryView is filled
     * only for roles 4 and 5.
     */
    private RecyclerView mCategoryView, mChildrenView;
    private LinearLayout llOtherUsers, gradeContainer, imgContainer;
    private LinearLayout llParent;
    private RecyclerView rcTags, rcGrades, topicsView;
    /**
     * Shared by the list adapter, the chip grid and every reader of selections. Each Grade's
     * isSelected flag is the selection itself.
     */
    private ArrayList<Grade> gradeList = new ArrayList<>();
    /**
     * Both lists are filled in place by ApiRequest calls or from launch extras. An entry counts as
     * chosen when its isSelected flag is set and its id is not 0.
     */
    private ArrayList<Tags> tagList = new ArrayList<>(), topicsList = new ArrayList<>();
    /**
     * Both adapters wrap the lists above directly, so a list that changes in place needs a
     * notifyDataSetChanged call to redraw.
     */
    private PostNoteSelectAdapter topicsAdapter, mSubjectAdapter;
    private View topicDivider;
    private SnapTextView addTag;
    /**
     * pbBar replaces the Done button while a post or edit is running. The other two loaders are
     * handed to the subject and topic requests.
     */
    private MaterialProgressBar topicLoader, tagLoader, pbBar;
    private TextInputEditText tvWLTitle;
    /**
     * The attached notes, read from the "SNAP_NOTES" extra or from saved state. Removing a note
     * from the strip changes this list, and it is passed back in every result intent.
     */
    private ArrayList<SnapNote> mSnapNotesList;
    private CategoryAdapter mCategoryAdapter;
    private StudentAdapter mStudentAdapter;

    /**
     * Holds the latest subject or topic request, so that starting either kind cancels whichever
     * request is still pending. Only the newest list load can finish.
     */
    private NetworkRequest mNetworkRequest;

    /**
     * Adds one linked media file to the edit form under items[pos].file.reverse_images[index]. For
     * example, pos 0 and index 1 give keys such as "data[items][0][file][reverse_images][1][url]".
     * The thumbnail field is always sent empty.
     */
    private void addLinkedFile(int pos, int index, SnapNote mediaFile, FormBody.Builder builder) {
        builder.add("data[items][" + pos + "][file][reverse_images][" + index + "][url]", mediaFile.s3_bucket_url);
        builder.add("data[items][" + pos + "][file][reverse_images][" + index + "][source]", "aws");
        builder.add("data[items][" + pos + "][file][reverse_images][" + index + "][media_type]", "" + mediaFile.media_type);
        builder.add("data[items][" + pos + "][file][reverse_images][" + index + "][ext]", "" + mediaFile.extension);
        builder.add("data[items][" + pos + "][file][reverse_images][" + index + "][file_name]", "" + mediaFile.name);
        builder.add("data[items][" + pos + "][file][reverse_images][" + index + "][thumbnail]", "");
    }

    /**
     * For role 4, when the selected student row comes before the adapter's last row, the result is
     * the id of the child at the same index in the StudentParentMapping children list. With three
     * rows, position 1 gives children.get(1).id and position 2 gives 0. Every other role gets 0,
     * which publishNotes reads as "do not send the field".
     */
    private int getAssociatedPostUserId() {
        if (userInfo.getRoleID() == 4 && mStudentAdapter.getSelectedPosition() < mStudentAdapter.getItemCount() - 1) {
            return StudentParentMapping.getInstance(userInfo).getChildren().get(mStudentAdapter.getSelectedPosition()).id;
        }
        return 0;
    }

    /**
     * Input is turned off while the request runs and turned back on before the reply is read. A
     * reply with error_code 200 adds each entry to the static category list in SWLCategoryDialog,
     * so later visits can skip this call, and then builds the strip. Any other code or a JSON
     * error leaves the strip empty and shows nothing.
     */
    private void getCategories() {
        disableEvents();
        ApiRequest.getCategories(this, (isSuccess, result) -> {
            enableEvents();
            if (isSuccess) {
                try {
                    JSONObject jsonObject = new JSONObject((String) result);
                    if (jsonObject.getInt("error_code") == 200) {
                        JSONArray array = jsonObject.getJSONArray("result");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            SWLCategoryDialog.getCategory().add(new Category(object.getInt("id"), object.getString("icon"), object.getString("name"), object.getString("video_thumb"), object.getString("video_url"), object.getString("youtube_url")));
                        }
                        setCategoryAdapter();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads one of two entry shapes: entries with "id" use name/id, and the rest use
     * grade_name/grade_id. optInt gives master_grade_id 0 when that field is missing. Draft
     * preselection runs only when draftGrades is longer than two characters, meaning more than an
     * empty "[]". Bad JSON stops parsing but keeps the grades read so far.
     */
    private void getGrades(String grades) {
        try {
            JSONArray array = new JSONArray(grades);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                Grade model = new Grade();
                if (jsonObject.has("id")) {
                    model.grade_name = jsonObject.getString("name");
                    model.grade_id = jsonObject.getInt("id");
                    model.master_grade_id = jsonObject.optInt("master_grade_id");
                } else {
                    model.grade_name = jsonObject.getString("grade_name");
                    model.grade_id = jsonObject.getInt("grade_id");
                    model.master_grade_id = jsonObject.optInt("master_grade_id");
                }
                model.isSelected = draftGrades.length() > 2 && isPreSelectedGrade(model);
                gradeList.add(model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A non-empty list is shown at once and subjects are loaded for it. An empty one, which is
        // always the case for roles 4 and 5 since they pass "[]", is fetched from the server into
        // gradeList itself.
        if (gradeList.size() > 0) {
            setGradeAdapter();
            loadSubjects();
        } else {
            ApiRequest.getMasterGradeList(this, null, userInfo, gradeList, new ApiRequest.CallBack() {
                @Override
                public void result(boolean isSuccess, Object result) {
                    if (isSuccess) {

                        // Preselection runs again after the fetch, because the parse loop above
                        // had no entries to mark.
                        if (draftGrades.length() > 2) {
                            for (Grade model : gradeList) {
                                model.isSelected = isPreSelectedGrade(model);
                            }
                        }

                        // Roles 4 and 5 get the wrapped chip grid, and other roles get the
                        // horizontal list. The fetch path does not load subjects.
                        if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) {
                            showGradesSelection();
                        } else {
                            setGradeAdapter();
                        }
                    }
                }
            });
        }
    }

    /**
     * Role 4 uses the selected child's school, and gets 0 when either the last row or no row is
     * selected. Role 5 uses the child at userInfo's stored position. Other roles use their own
     * school. Callers treat 0 and -1 as "no school" and leave school_id out.
     */
    private int getSchoolID() {
        if (userInfo.getRoleID() == 4) {
            if (mStudentAdapter.getSelectedPosition() == mStudentAdapter.getItemCount() - 1) {
                return 0;
            }
            if (mStudentAdapter.getSelectedPosition() == -1) {
                return 0;
            }
            return StudentParentMapping.getInstance(userInfo).getChildren().get(mStudentAdapter.getSelectedPosition()).school_id;
        } else if (userInfo.getRoleID() == 5) {
            return StudentParentMapping.getInstance(userInfo).getChildren().get(userInfo.getPosition()).school_id;
        }
        return userInfo.getSchoolID();
    }

    /**
     * Returns a new list in gradeList order, so the index of each grade in the request follows
     * display order.
     */
    private ArrayList<Grade> getSelectedGrades() {
        ArrayList<Grade> arrayList = new ArrayList<>();
        for (int i = 0; i < gradeList.size(); i++) {
            Grade model = gradeList.get(i);
            if (model.isSelected) {
                arrayList.add(model);
            }
        }
        return arrayList;
    }

    /**
     * For roles 4 and 5, each selected category position becomes a new Tags with only id and name
     * copied. Other roles get the selected tagList entries, skipping id 0. Any exception, such as
     * the category adapter not being built yet, is caught, and the entries collected so far are
     * returned.
     */
    private ArrayList<Tags> getSelectedTags() {
        ArrayList<Tags> arrayList = new ArrayList<>();
        try {
            if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) {
                for (int i = 0; i < mCategoryAdapter.getMSelection().size(); i++) {
                    Category category = mCategoryAdapter.getMCategories().get(mCategoryAdapter.getMSelection().keyAt(i));
                    Tags tags = new Tags();
                    tags.id = category.id;
                    tags.name = category.name;
                    arrayList.add(tags);
                }
            } else {
                for (int i = 0; i < tagList.size(); i++) {
                    Tags model = tagList.get(i);
                    if (model.id != 0 && model.isSelected) {
                        arrayList.add(model);
                    }
                }
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }


        return arrayList;
    }

    /**
     * Entries with id 0 are left out even when they are flagged as selected, as in
     * getSelectedTags.
     */
    private ArrayList<Tags> getSelectedTopics() {
        ArrayList<Tags> arrayList = new ArrayList<>();
        for (int i = 0; i < topicsList.size(); i++) {
            Tags model = topicsList.get(i);
            if (model.id != 0 && model.isSelected) {
                arrayList.add(model);
            }
        }
        return arrayList;
    }

    /**
     * Returns at the first selected grade. The Done handler uses this to require at least one
     * grade.
     */
    private boolean isGradeSelected() {
        for (int i = 0; i < gradeList.size(); i++) {
            Grade model = gradeList.get(i);
            if (model.isSelected) {
                return true;
            }
        }
        return false;
    }

    /**
     * Parses draftGrades again on each call and expects an array of objects with an "id" field. A
     * draft of [{"id":12}] matches only grade_id 12. Bad JSON gives false.
     */
    private boolean isPreSelectedGrade(Grade grade) {
        try {
            JSONArray array = new JSONArray(draftGrades.toString());

            for (int j = 0; j < array.length(); j++) {
                if (grade.grade_id == array.getJSONObject(j).getInt("id")) {
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same matching as isPreSelectedGrade, but against the JSON text passed in. loadSubjects
     * passes draftTags.
     */
    private boolean isPreSelectedTag(Tags grade, String data) {
        try {
            JSONArray array = new JSONArray(data);

            for (int j = 0; j < array.length(); j++) {
                if (grade.id == array.getJSONObject(j).getInt("id")) {
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Cancelling first means a reply to an older subject or topic request cannot overwrite the
     * newer list. With no grade picked, the first grade is used as the filter, so subjects still
     * appear. On an empty gradeList the filter stays empty.
     */
    private void loadSubjects() {
        if (mNetworkRequest != null)
            mNetworkRequest.cancelRequest();

        ArrayList<Grade> grade_filter = getSelectedGrades();

        if (grade_filter.size() == 0 && gradeList.size() > 0)
            grade_filter.add(gradeList.get(0));

        disableEvents();
        mNetworkRequest = ApiRequest.getSubjectsFilterByGrades(this, grade_filter, tagLoader, mSubjectAdapter, userInfo.getUserID(), tagList, new ApiRequest.CallBack() {
            @Override
            public void result(boolean isSuccess, Object result) {
                enableEvents();
                if (isSuccess) {
                    // The request has just refilled tagList with new Tags objects, so the draft's
                    // subject picks have to be applied again before redrawing.
                    if (draftTags.length() > 2) {
                        for (Tags tags : tagList) {
                            tags.isSelected = isPreSelectedTag(tags, draftTags.toString());
                        }
                    }
                    mSubjectAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Cancelling comes before the early return, so picking a subject that leaves no subject or no
     * grade selected still drops any request in flight. The topic views keep whatever they last
     * showed in that case.
     */
    private void loadTopics() {
        if (mNetworkRequest != null)
            mNetworkRequest.cancelRequest();

        ArrayList<Grade> grade_filter = getSelectedGrades();
        ArrayList<Tags> tagFilter = getSelectedTags();

        if (grade_filter.size() == 0 || tagFilter.size() == 0) {
            return;
        }

        // The list is cleared and its views hidden before the request. The views reappear only if
        // the reply brings at least one topic.
        topicsList.clear();

        addTag.setVisibility(View.GONE);
        topicsView.setVisibility(View.GONE);
        topicDivider.setVisibility(View.GONE);

        disableEvents();
        mNetworkRequest = ApiRequest.getTopicsFilterByGradesSubjects(this, grade_filter, topicLoader, topicsAdapter, userInfo.getUserID(), tagFilter, topicsList, new ApiRequest.CallBack() {
            @Override
            public void result(boolean isSuccess, Object result) {
                enableEvents();
                if (isSuccess) {
                    if (topicsList.size() > 0) {
                        addTag.setVisibility(View.VISIBLE);
                        topicsView.setVisibility(View.VISIBLE);
                        topicDivider.setVisibility(View.VISIBLE);
                        topicsAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Stops at the first attachment whose local path no longer exists and names it in the dialog.
     * No database row is written in that case.
     */
    private void postNotes(View v) {

        for (SnapNote mMediaFile : mSnapNotesList) {
            File file = new File(mMediaFile.path);
            if (!file.exists()) {
                new ShowDialog(mActivity).disPlayDialog("File " + mMediaFile.name + " is not available. Please check attachments", false, false);
                return;
            }
        }

        new PostTask(v).execute();

    }

    /**
     * Uses the same keys that onBackPressed writes. Callers add the raw lists and flags such as
     * "ADD_MORE" or "position" before finishing.
     */
    private Intent returnIntent() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("grades", getSelectedGrades());
        intent.putParcelableArrayListExtra("tags", getSelectedTags());
        intent.putParcelableArrayListExtra("topics", getSelectedTopics());
        intent.putParcelableArrayListExtra("SNAP_NOTES", mSnapNotesList);
        intent.putExtra("title", "" + tvWLTitle.getText().toString().trim());
        intent.putExtra("POST_IN", postIn);
        return intent;
    }

    /**
     * Switches isComment between 2 (active icon) and 1 (inactive icon). This row is visible only
     * while the comment toggle in setGUI has isComment at 1 or 2, so this switch never sees 0.
     */
    private void setAttachMentSetting(final LinearLayout llAttachment) {
        final ImageView ivAttachment = findViewById(R.id.ivAttachment);
        llAttachment.setOnClickListener(v -> {
            if (isComment == 2) {
                isComment = 1;
                ivAttachment.setImageResource(R.drawable.button_inactive);
            } else {
                isComment = 2;
                ivAttachment.setImageResource(R.drawable.button_active);
            }
        });

    }

    /**
     * The adapter receives the "Category_Id" launch extra, with 0 when it is absent.
     */
    private void setCategoryAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mCategoryView.setLayoutManager(layoutManager);

        mCategoryAdapter = new CategoryAdapter(getIntent().getIntExtra("Category_Id", 0));
        mCategoryView.setAdapter(mCategoryAdapter);

        // Here draftTags is read as an array of plain ids, such as [5,9], unlike isPreSelectedTag,
        // which reads objects with "id". Each matched id is removed from the array, so a later
        // category cannot match it again and the inner scan gets shorter. Selection keys are
        // adapter positions, not category ids.
        if (draftTags.length() > 2) {
            try {
                JSONArray array = new JSONArray(draftTags.toString());

                for (int i = 0; i < mCategoryAdapter.getMCategories().size(); i++) {
                    for (int j = 0; j < array.length(); j++) {
                        if (mCategoryAdapter.getMCategories().get(i).id == array.getInt(j)) {
                            mCategoryAdapter.getMSelection().put(i, true);
                            array.remove(j);
                            break;
                        }
                    }
                }

                mCategoryAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // post() waits for the RecyclerView to lay out before scrolling to the first selected
        // position. Otherwise the scroll would run against an empty layout.
        if (mCategoryAdapter.getMSelection().size() > 0) {
            mCategoryView.post(() -> mCategoryView.smoothScrollToPosition(mCategoryAdapter.getMSelection().keyAt(0)));
        }
    }

    /**
     * Binds the views and wires the header, comment toggles and Done button. It must run before
     * anything reads tvWLTitle, pbBar or the list views. onCreate skips it when offline, which
     * leaves those fields null.
     */
    private void setGUI() {
        mCategoryView = findViewById(R.id.mCategoryView);
        mChildrenView = findViewById(R.id.mChildrenView);

        llOtherUsers = findViewById(R.id.llOtherUsers);
        llParent = findViewById(R.id.llParent);
        addTag = findViewById(R.id.addTag);
        addTag.setVisibility(View.GONE);
        pbBar = findViewById(R.id.pbBar);
        tvWLTitle = findViewById(R.id.tvWLTitle);
        ((TextView) findViewById(R.id.headertext)).setText(R.string.SnapNotes);
        TextView tvDone = findViewById(R.id.done);
        tvDone.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size_15));
        tvDone.setText(R.string.post);
        tvDone.setVisibility(View.VISIBLE);
        topicsView = findViewById(R.id.topicsView);
        topicDivider = findViewById(R.id.topicDivider);
        gradeContainer = findViewById(R.id.gradeContainer);
        rcGrades = findViewById(R.id.rcGrades);
        rcTags = findViewById(R.id.rcTags);
        SnapLoader loader = new SnapLoader(findViewById(R.id.loader));
        ProgressBar progress = findViewById(R.id.progress);
        topicLoader = findViewById(R.id.topicLoader);
        tagLoader = findViewById(R.id.tagLoader);
        loader.setImageResource(R.drawable.blue_loader_circle);

        final View ivComment = findViewById(R.id.ivComment);
        findViewById(R.id.leftIcon).setOnClickListener(v -> PostNoteOption1.this.onBackPressed());

        final LinearLayout llAttachment = findViewById(R.id.llAttachment);
        setAttachMentSetting(llAttachment);

        // Role 3 starts with comments off (isComment 0) and the attachment row hidden. Other roles
        // keep the default of 1.
        if (userInfo.getRoleID() == 3) {
            isComment = 0;
            ((ImageView) ivComment).setImageResource(R.drawable.button_inactive);
            llAttachment.setVisibility(View.GONE);
        }

        // isComment 0 hides the attachment row. Turning comments back on always resets isComment
        // to 1, even if it was 2 before.
        findViewById(R.id.llComment).setOnClickListener(v -> {
            if (isComment == 1 || isComment == 2) {
                isComment = 0;
                llAttachment.setVisibility(View.GONE);
                ((ImageView) ivComment).setImageResource(R.drawable.button_inactive);
            } else {
                isComment = 1;
                llAttachment.setVisibility(View.VISIBLE);
                ((ImageView) ivComment).setImageResource(R.drawable.button_active);
            }
        });

        // Checks run in this order: at least one attachment, a non-blank title, a category for
        // roles 4 and 5, a student for role 4, at least one grade, then a network connection. The
        // first check that fails shows its dialog and stops. The keypad is hidden so the dialog is
        // not covered.
        tvDone.setOnClickListener(v -> {
            if (mSnapNotesList != null && mSnapNotesList.size() > 0) {
                // A title of only spaces passes the first length test but fails the trimmed one,
                // so "   " is rejected.
                if (tvWLTitle.getText().length() > 0 && tvWLTitle.getText().toString().trim().length() > 0) {
                    if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) {
                        if (mCategoryAdapter == null || mCategoryAdapter.getMSelection().size() < 1) {
                            new ShowDialog(mActivity).disPlayDialog(R.string.atleast_one_category_required, false, false);
                            SuspendKeyPad.suspendKeyPad(mActivity);
                            return;
                        }
                    }

                    if (userInfo.getRoleID() == 4 && mStudentAdapter.getSelectedPosition() < 0) {
                        new ShowDialog(mActivity).disPlayDialog(R.string.please_select_student, false, false);
                        SuspendKeyPad.suspendKeyPad(mActivity);
                        return;
                    }

                    if (!isGradeSelected()) {
                        SuspendKeyPad.suspendKeyPad(mActivity);
                        new ShowDialog(mActivity).disPlayDialog(R.string.select_grade_valdiation, false, false);
                        return;
                    }

                    if (Connectivity.isNetworkAvailable(mActivity)) {

                        // An "id" extra means an existing post is being edited, so it goes
                        // straight to the server. Without it, a new post is saved locally first.
                        if (getIntent().hasExtra("id")) {
                            publishNotes(v);
                        } else {
                            postNotes(v);
                        }

                    } else {
                        new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
                        SuspendKeyPad.suspendKeyPad(mActivity);
                    }
                } else {
                    SuspendKeyPad.suspendKeyPad(mActivity);
                    // The field's error text is set only after the dialog closes, so it shows once
                    // the field is visible again.
                    new ShowDialog(mActivity).disPlayDialog(R.string.please_enter_title, false, false).setOnDismissListener(dialog -> tvWLTitle.setError(getString(R.string.please_enter_title)));
                }
            } else {
                SuspendKeyPad.suspendKeyPad(mActivity);
                new ShowDialog(mActivity).disPlayDialog(R.string.please_attach_atleast_one_document, false, false);
            }
        });
    }

    /**
     * Taps on a grade reload the subjects for the grades now selected. When offline, a dialog is
     * shown and the reload is skipped, so the subject list may not match the grades.
     */
    private void setGradeAdapter() {
        PostNoteSelectAdapter adapter = new PostNoteSelectAdapter(gradeList, true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcGrades.setLayoutManager(layoutManager);
        rcGrades.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnRecyclerView() {
            @Override
            public void onClick(int position, View view) {
                if (!Connectivity.isNetworkAvailable(mActivity)) {
                    new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
                    return;
                }
                loadSubjects();
            }
        });
    }

    /**
     * Built only for role 4. getSchoolID and getAssociatedPostUserId read its selected position,
     * with the last row and -1 both meaning no specific child.
     */
    private void setStudentAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mChildrenView.setLayoutManager(layoutManager);
        mStudentAdapter = new StudentAdapter(userInfo);
        mChildrenView.setAdapter(mStudentAdapter);

    }

    /**
     * Taps on a subject reload the topics for the selected grades and subjects. When offline, a
     * dialog is shown and the reload is skipped.
     */
    private void setTagAdapter() {
        mSubjectAdapter = new PostNoteSelectAdapter(tagList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcTags.setLayoutManager(layoutManager);
        rcTags.setAdapter(mSubjectAdapter);
        mSubjectAdapter.setOnItemClickListener(new OnRecyclerView() {
            @Override
            public void onClick(int index, View view) {
                if (!Connectivity.isNetworkAvailable(mActivity)) {
                    new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
                    return;
                }
                loadTopics();
            }
        });
    }

    /**
     * Lays out grade chips in rows that wrap, using nested horizontal LinearLayouts and a running
     * width total. Tapping a chip only flips its flag and style; it does not load subjects.
     */
    private void showGradesSelection() {
        gradeContainer.removeAllViews();

        LinearLayout llGrade = new LinearLayout(mActivity);
        llGrade.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        gradeContainer.addView(llGrade, lp);

        // width starts at the small padding, and each chip adds its measured width plus the medium
        // padding. With a screen of 1080, paddings of 10 and 20, and chips 300 wide, the totals
        // are 330, 650 and 970. The fourth chip reaches 1290, which is over 1070, so it starts a
        // new row.
        float width = size.getSmallPadding();
        int mWidth = getResources().getDisplayMetrics().widthPixels;
        for (int i = 0; i < gradeList.size(); i++) {
            final Grade model = gradeList.get(i);
            TextView grade = new TextView(mActivity);
            grade.setText(model.grade_name);
            grade.setTextSize(size.getLoginMediumTextSize());
            grade.setTypeface(CustomTypeFace.SourceSansPro_Bold);
            grade.setMaxLines(1);
            if (model.isSelected) {
                grade.setTextColor(Color.WHITE);
                grade.setBackgroundResource(R.drawable.grade_active_bg);
            } else {
                grade.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333));
                grade.setBackgroundResource(R.drawable.grade_inactive_bg);
            }

            grade.setOnClickListener(v -> {
                model.isSelected = !model.isSelected;
                if (model.isSelected) {
                    grade.setTextColor(Color.WHITE);
                    grade.setBackgroundResource(R.drawable.grade_active_bg);
                } else {
                    grade.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333));
                    grade.setBackgroundResource(R.drawable.grade_inactive_bg);
                }
            });

            grade.setPadding(size.getMediumPadding(), size.getSmallPadding(), size.getMediumPadding(), size.getSmallPadding());
            LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // measure(0, 0) passes UNSPECIFIED specs, so the chip reports its natural single-line
            // width before it is attached.
            grade.measure(0, 0);
            width += grade.getMeasuredWidth() + size.getMediumPadding();

            // start a new row when the grade no longer fits on the current one
            if (width > mWidth - size.getSmallPadding()) {
                llGrade = new LinearLayout(mActivity);
                llGrade.setOrientation(LinearLayout.HORIZONTAL);
                // On a new row, width resets to the padding plus this chip's width, without the
                // medium padding. In the example above the next chip brings it to 310 + 320 = 630.
                // The first chip in a row gets no left margin.
                width = size.getSmallPadding() + grade.getMeasuredWidth();
                LinearLayout.LayoutParams margins = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                margins.topMargin = size.getSmallPadding();
                gradeContainer.addView(llGrade, margins);
            } else if (i > 0)
                llParams.leftMargin = size.getSmallPadding();

            llGrade.addView(grade, llParams);
        }
    }

    /**
     * Rebuilds the attachment strip from mSnapNotesList every time it is called, starting from an
     * empty container.
     */
    private void showSelectedImage() {
        imgContainer.removeAllViews();

        int w = size.getSize(360);
        int h = size.getSize(300);

        // The add-more tile is shown unless the first attachment has media_type 3 or the list is
        // empty.
        if (mSnapNotesList.size() > 0 && mSnapNotesList.get(0).media_type != 3) {
            ImageView mAddMoreView = new ImageView(mActivity);
            mAddMoreView.setImageDrawable(ImageUtils.getTintDrawable(mActivity, R.drawable.ic_fab_add, R.color.teacherheader));
            mAddMoreView.setBackgroundResource(R.drawable.student_name_inactive_bg);
            int mPadding = size.getSize(140);
            mAddMoreView.setPadding(mPadding, mPadding, mPadding, mPadding);
            mAddMoreView.setOnClickListener(v -> {
                // The tile is made unclickable and re-enabled 100 ms later, so a quick double tap
                // does not finish twice. When checkCameraPermissions returns true, the screen
                // finishes at once. Otherwise its callback finishes it once permission is granted.
                v.setClickable(false);
                if (checkCameraPermissions(isGranted -> {
                    if (isGranted) {
                        setResult(RESULT_CANCELED, returnIntent().putExtra("gradelist", gradeList).putExtra("topics_list", topicsList).putExtra("tags_list", tagList).putExtra("ADD_MORE", true));
                        finish();
                    }
                })) {
                    setResult(RESULT_CANCELED, returnIntent().putExtra("gradelist", gradeList).putExtra("topics_list", topicsList).putExtra("tags_list", tagList).putExtra("ADD_MORE", true));
                    finish();
                }
                v.postDelayed(() -> v.setClickable(true), 100);
            });
            LinearLayout.LayoutParams margins = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.MATCH_PARENT);
            margins.leftMargin = size.getMediumPadding();
            imgContainer.addView(mAddMoreView, margins);
        }
        for (int i = 0; i < mSnapNotesList.size(); i++) {
            final SnapNote mSnapNote = mSnapNotesList.get(i);
            View v = getLayoutInflater().inflate(R.layout.selected_images_view, null);
            LinearLayout imgLay = v.findViewById(R.id.imgLay);
            RelativeLayout iconLay = v.findViewById(R.id.iconLay);
            TextView txtFileName = v.findViewById(R.id.txtFileName);
            TextView time = v.findViewById(R.id.time);
            txtFileName.setTypeface(CustomTypeFace.SourceSansPro_Regular);
            time.setTypeface(CustomTypeFace.SourceSansPro_Regular);
            txtFileName.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            txtFileName.setSingleLine();
            txtFileName.setTextSize(size.getLoginMiddleTextSize());
            time.setTextSize(size.getLoginMediumTextSize());
            ImageView thumbImage = v.findViewById(R.id.thumbImage);
            ImageView selected = v.findViewById(R.id.selected);
            selected.setImageResource(R.drawable.cross_white);
            selected.setBackgroundResource(R.drawable.black_circle);
            selected.setPadding(size.getSize(25), size.getSize(25), size.getSize(25), size.getSize(25));
            selected.getLayoutParams().width = size.getSize(80);
            selected.getLayoutParams().height = size.getSize(80);
            try {
                imgLay.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
                imgLay.setBackgroundResource(R.drawable.student_name_inactive_bg);
                thumbImage.setScaleType(ImageView.ScaleType.FIT_XY);
                int padding = size.getSize(5);
                thumbImage.setPadding(padding, padding, padding, padding);
                // For media_type 3, a path containing "http" loads the stored thumbnail through
                // Glide. A local path gets a micro-size frame from ThumbnailUtils.
                if (mSnapNote.media_type == 3) {
                    iconLay.setVisibility(View.VISIBLE);
                    time.setVisibility(View.GONE);
                    if (mSnapNote.path.contains("http")) {
                        RequestOptions requestOptions = new RequestOptions().override(w, h);
                        Glide.with(mActivity).load(mSnapNote.thumbnail).apply(requestOptions.centerCrop()).into(thumbImage);
                    } else
                        thumbImage.setImageBitmap(ThumbnailUtils.createVideoThumbnail(mSnapNote.path, MediaStore.Video.Thumbnails.MICRO_KIND));
                } else if (mSnapNote.media_type == 1) {
                    if (mSnapNote.path.contains("http")) {
                        RequestOptions requestOptions = new RequestOptions().override(w, h);
                        Glide.with(mActivity).load(mSnapNote.thumbnail).apply(requestOptions.centerCrop()).into(thumbImage);
                    } else {
                        RequestOptions requestOptions = new RequestOptions().override(w, h);
                        Glide.with(mActivity).load(new File(mSnapNote.path)).apply(requestOptions.centerCrop()).into(thumbImage);
                    }
                } else if (mSnapNote.media_type == 4) {
                    imgLay.setBackgroundResource(R.drawable.student_name_inactive_bg);
                    thumbImage.setPadding(size.getNormalPadding(), size.getNormalPadding(), size.getNormalPadding(), 0);
                    txtFileName.setPadding(0, 0, 0, size.getSmallPadding());
                    thumbImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    txtFileName.setVisibility(View.VISIBLE);
                    txtFileName.setText(mSnapNote.name);
                    FileUtils.setFileIcon(mSnapNote.extension, thumbImage);
                }
                // The index is captured when the tile is built. It stays correct because each
                // removal rebuilds the whole strip with new indices.
                final int position = i;
                v.setOnClickListener(v1 -> {
                    setResult(RESULT_CANCELED, returnIntent().putExtra("position", position).putExtra("gradelist", gradeList).putExtra("topics_list", topicsList).putExtra("tags_list", tagList));
                    finish();
                });
                selected.setOnClickListener(view -> {
                    // The file is deleted from disk only when it exists and its parent path
                    // contains "SnapNotes". Files elsewhere are only removed from the list.
                    File file = new File(mSnapNotesList.get(position).path);
                    if (file.exists() && file.getParent().contains("SnapNotes"))
                        file.delete();
                    mSnapNotesList.remove(position);
                    // Removing the last attachment finishes the screen with "REMOVED_MEDIA"
                    // instead of showing an empty strip.
                    if (mSnapNotesList.size() < 1) {
                        setResult(RESULT_CANCELED, returnIntent().putExtra("REMOVED_MEDIA", true).putExtra("gradelist", gradeList).putExtra("topics_list", topicsList).putExtra("tags_list", tagList));
                        finish();
                        return;
                    }
                    showSelectedImage();
                });
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
            LinearLayout.LayoutParams margins = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.MATCH_PARENT);
            margins.leftMargin = size.getSmallPadding();
            imgContainer.addView(v, margins);
        }
    }

    /**
     * Builds the same result as returnIntent, but falls back to the launch "title" when tvWLTitle
     * is null, which happens when onCreate stopped early while offline. It also forwards the
     * "publish" flag. The result is set before super.onBackPressed finishes the activity.
     */
    @Override
    public void onBackPressed() {
        Intent mIntent = new Intent();
        mIntent.putParcelableArrayListExtra("grades", getSelectedGrades());
        mIntent.putParcelableArrayListExtra("tags", getSelectedTags());
        mIntent.putParcelableArrayListExtra("topics", getSelectedTopics());
        mIntent.putParcelableArrayListExtra("SNAP_NOTES", mSnapNotesList);
        mIntent.putExtra("title", tvWLTitle == null ? getIntent().getStringExtra("title") : "" + tvWLTitle.getText().toString().trim());
        if (getIntent().hasExtra("publish"))
            mIntent.putExtra("publish", true);
        mIntent.putExtra("POST_IN", postIn);
        setResult(RESULT_CANCELED, mIntent);
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * Sets up the attachments, title and draft state first, then the role-specific lists, which
     * read draftGrades and draftTags while they load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_note_option1);
        // Without a network connection, setup stops here and dismissing the dialog leaves the
        // screen, handing back the pages and title it was given.
        if (!Connectivity.isNetworkAvailable(mActivity)) {
            mSnapNotesList = getIntent().getParcelableArrayListExtra("SNAP_NOTES");
            new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onBackPressed();
                }
            });
            return;
        }
        setGUI();

        // Only the attachments and title come from saved state. Grades, subjects and topics are
        // rebuilt below from the launch extras and the server.
        if (savedInstanceState != null) {
            mSnapNotesList = savedInstanceState.getParcelableArrayList("SNAP_NOTES");
            tvWLTitle.setText(savedInstanceState.getString("title"));
        } else {
            Intent intent = getIntent();
            mSnapNotesList = intent.getParcelableArrayListExtra("SNAP_NOTES");
            // In edit mode the "grades" and "tags" extras are appended as JSON text. An "untitled"
            // title in any letter case is left out of the field, and the cursor is placed after
            // any title that is set.
            if (getIntent().hasExtra("id")) {
                String activityTitle = intent.getStringExtra("title");
                if (!activityTitle.equalsIgnoreCase("untitled")) {
                    tvWLTitle.setText(activityTitle);
                    tvWLTitle.setSelection(tvWLTitle.length());
                }

                draftGrades.append(intent.getStringExtra("grades"));
                draftTags.append(intent.getStringExtra("tags"));

            } else {
                String activityTitle = intent.getStringExtra("title");
                if (!TextUtils.isEmpty(activityTitle) && !activityTitle.equalsIgnoreCase("untitled")) {
                    tvWLTitle.setText(activityTitle);
                    tvWLTitle.setSelection(tvWLTitle.length());
                }
                mSnapNotesList = intent.getParcelableArrayListExtra("SNAP_NOTES");
            }
        }

        // Roles 4 and 5 use the category strip and chip grid. Only role 4 also picks which child
        // the post is for.
        if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) {
            llParent.setVisibility(View.VISIBLE);
            llOtherUsers.setVisibility(View.GONE);
            if (userInfo.getRoleID() == 4) {
                mChildrenView.setVisibility(View.VISIBLE);
                findViewById(R.id.tvPostFor).setVisibility(View.VISIBLE);
                setStudentAdapter();
            }

            getGrades("[]");

            // The static category list is reused when an earlier screen has already loaded it.
            // Otherwise it is fetched first.
            if (SWLCategoryDialog.getCategory().size() > 0) {
                setCategoryAdapter();
            } else {
                getCategories();
            }

        } else {
            // The "gradelist", "tags_list" and "topics_list" keys match the extras this screen
            // puts on its own cancel results, so a round trip to add or view media brings the same
            // lists and selections back.
            Intent intent = getIntent();
            if (intent.hasExtra("gradelist"))
                gradeList.addAll(intent.getParcelableArrayListExtra("gradelist"));
            if (intent.hasExtra("tags_list"))
                tagList.addAll(intent.getParcelableArrayListExtra("tags_list"));
            if (intent.hasExtra("topics_list"))
                topicsList.addAll(intent.getParcelableArrayListExtra("topics_list"));

            setTagAdapter();
            topicsAdapter = new PostNoteSelectAdapter(topicsList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            topicsView.setLayoutManager(layoutManager);
            topicsView.setAdapter(topicsAdapter);

            // With no grades passed in, role 3 parses the grades from userInfo.getJSON(). Other
            // roles pass "[]", which makes getGrades fetch them from the server.
            if (gradeList.size() < 1) {
                getGrades(3 == userInfo.getRoleID() ? userInfo.getJSON() : "[]");
            } else {
                setGradeAdapter();
            }

            if (topicsList.size() > 0) {
                addTag.setVisibility(View.VISIBLE);
                topicsView.setVisibility(View.VISIBLE);
                topicDivider.setVisibility(View.VISIBLE);
                topicsAdapter.notifyDataSetChanged();
            }

            // The attachment strip is shown and filled only for roles other than 4 and 5.
            // imgContainer stays null for those two roles.
            findViewById(R.id.mediaDivider).setVisibility(View.VISIBLE);
            findViewById(R.id.tvAttachment).setVisibility(View.VISIBLE);
            findViewById(R.id.imgSlider).setVisibility(View.VISIBLE);
            imgContainer = findViewById(R.id.imgContainer);
            showSelectedImage();
        }
    }

    /**
     * tvWLTitle is null when onCreate stopped early while offline, so an empty title is saved in
     * that case.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("title", "" + (tvWLTitle == null ? "" : tvWLTitle.getText().toString()));
        outState.putParcelableArrayList("SNAP_NOTES", mSnapNotesList);

    }

    /**
     * Sent as the post's comment status: 0 comes from the comment toggle or role 3, 1 is the
     * default, and 2 comes from the attachment toggle.
     */
    private int isComment = 1;

    /**
     * JSON text supplied in edit mode. A length above 2 is the test for "holds more than []"
     * wherever preselection is applied.
     */
    private StringBuilder draftGrades = new StringBuilder();
    private StringBuilder draftTags = new StringBuilder();

    /**
     * Set to 1 and never changed in this class. Because of that, PostTask stores master grade ids,
     * and the value is sent as "amount" and "POST_IN".
     */
    private int postIn = 1;

    /**
     * Saves a new post in SnapDatabaseHelper on a background thread. It then starts SnapPosting
     * with the new row id and finishes with RESULT_OK, or shows a dialog if the insert fails.
     */
    private class PostTask extends AsyncTask<Void, Void, Void> {
        private int school_id;
        private long activity_id;
        private String error;
        private String localCreated;
        private ArrayList<Tags> selectedTags;
        private ArrayList<Tags> selectedTopics;
        private ArrayList<Grade> selectedGradeList;
        private View view;

        PostTask(View v) {
            this.view = v;
        }

        /**
         * Runs on the UI thread and copies the selections before doInBackground, so the background
         * work reads fixed lists instead of the adapters.
         */
        @Override
        protected void onPreExecute() {
            pbBar.setVisibility(View.VISIBLE);
            view.setVisibility(View.GONE);
            selectedTags = PostNoteOption1.this.getSelectedTags();
            selectedTopics = getSelectedTopics();
            selectedGradeList = PostNoteOption1.this.getSelectedGrades();
            disableEvents();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The local creation time uses an English locale, so the digits and format
            // ("yyyy-MM-dd HH:mm:ss") do not depend on the device language. The same string is
            // passed to the service.
            localCreated = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(System.currentTimeMillis());
            SnapDatabaseHelper database = SnapDatabaseHelper.getInstance(mActivity);

            JSONArray selectedTopicsArr = new JSONArray();
            for (int i = 0; i < selectedTopics.size(); i++) {
                try {
                    // Each topic's toString output is parsed as a JSON object. Any topic whose
                    // text does not parse is printed and left out of the stored array.
                    selectedTopicsArr.put(new JSONObject(selectedTopics.get(i).toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            school_id = getSchoolID();
            // insertActivity returns -1 when the insert fails. Only then is error set and no
            // grades, tags or media are written.
            if ((activity_id = database.insertActivity(userInfo.getUserID(), "" + postIn, "0", 14, school_id, localCreated, "" + tvWLTitle.getText().toString().trim(), selectedTopicsArr.toString(), "" + getAssociatedPostUserId(), mSnapNotesList.size(), "", isComment)) != -1) {
                for (Grade grade : selectedGradeList) {
                    if (postIn == 2) {
                        database.insertGrades(activity_id, grade.grade_id, grade.grade_name, userInfo.getUserID());
                    } else {
                        // Uses master_grade_id when it is not 0, and grade_id otherwise. A grade
                        // with id 12 and master 3 is stored as 3, and one with master 0 is stored
                        // as 12.
                        database.insertGrades(activity_id, (grade.master_grade_id == 0 ? grade.grade_id : grade.master_grade_id), grade.grade_name, userInfo.getUserID());
                    }
                }

                for (Tags model : selectedTags) {
                    database.insertTags(activity_id, model.id, model.name);
                }

                for (SnapNote mSnapNote : mSnapNotesList) {
                    database.insertSnapNotesMedia(activity_id, mSnapNote);
                }
            } else {
                error = "Snapnotes sending failed due to internal device memory.";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            enableEvents();
            // When the insert failed, only the error dialog is shown. Event handling was turned
            // back on above, but the Done button and pbBar are not reset here.
            if (!TextUtils.isEmpty(error)) {
                new ShowDialog(mActivity).disPlayDialog(error, false, false);
                return;
            }

            Intent intent = new Intent(mActivity, SnapPosting.class);
            intent.putExtra("id", (int) activity_id);
            intent.putExtra("IMGPATH", mSnapNotesList);
            intent.putParcelableArrayListExtra("grades", selectedGradeList);
            intent.putParcelableArrayListExtra("tags", selectedTags);
            intent.putParcelableArrayListExtra("topics", selectedTopics);
            intent.putExtra("title", "" + tvWLTitle.getText().toString().trim());
            intent.putExtra("amount", "" + postIn);
            intent.putExtra("token", "");
            intent.putExtra("CommentStatus", isComment);
            intent.putExtra("associated_post_user_id", "" + getAssociatedPostUserId());
            intent.putExtra("description", "");
            intent.putExtra("local_created", localCreated);
            // A school_id of 0 or -1 from getSchoolID is left off the intent.
            if (school_id != 0 && school_id != -1) {
                intent.putExtra("school_id", school_id);
            }
            intent.putExtra("Type", 14);
            startService(intent);
            // selectedDate and publish are added after startService, so they go back to the caller
            // in the RESULT_OK result.
            intent.putExtra("selectedDate", "");

            if (getIntent().hasExtra("publish"))
                intent.putExtra("publish", true);

            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }
    }

    /**
     * Sends the edited post to the edit endpoint as one form body, with "data[activity_id]" taken
     * from the launch "id" extra. Done is hidden and input is turned off until finishDialog runs.
     */
    private void publishNotes(View v) {
        v.setVisibility(View.GONE);

        disableEvents();

        pbBar.setVisibility(View.VISIBLE);

        FormBody.Builder builder = new FormBody.Builder();

        // Each attachment becomes items[i] with its path as url. An empty tags value is sent as an
        // empty string.
        for (int i = 0; i < mSnapNotesList.size(); i++) {
            SnapNote mSnapNotes = mSnapNotesList.get(i);
            builder.add("data[items][" + i + "][file][url]", mSnapNotes.path);
            builder.add("data[items][" + i + "][file][file_name]", "" + mSnapNotes.name);
            builder.add("data[items][" + i + "][file][thumbnail]", "" + mSnapNotes.thumbnail);
            builder.add("data[items][" + i + "][file][tag]", TextUtils.isEmpty(mSnapNotes.tags) ? "" : mSnapNotes.tags);
            builder.add("data[items][" + i + "][file][source]", "aws");
            builder.add("data[items][" + i + "][file][media_type]", "" + mSnapNotes.media_type);
            builder.add("data[items][" + i + "][file][ext]", "" + mSnapNotes.extension);

            SnapNote linkedVideo = mSnapNotes.linkedVideo;
            SnapNote linkedAudio = mSnapNotes.linkedAudio;

            // When both linked files are present, the video goes to index 0 and the audio to index
            // 1. A single linked file always uses index 0.
            if (linkedVideo != null && linkedAudio != null) {
                addLinkedFile(i, 0, linkedVideo, builder);
                addLinkedFile(i, 1, linkedAudio, builder);
            } else {
                if (linkedAudio != null) {
                    addLinkedFile(i, 0, linkedAudio, builder);
                } else if (linkedVideo != null) {
                    addLinkedFile(i, 0, linkedVideo, builder);
                }
            }
        }

        int tagIndex = 0;
        ArrayList<Tags> selectedTags = getSelectedTags();
        // Roles 4 and 5 send category ids and other roles send tag ids. The index counts only
        // entries that pass the isSelected check, so the keys run 0, 1, 2 with no gaps.
        for (Tags tags : selectedTags) {
            if (tags.isSelected) {
                if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5)
                    builder.add("data[category_id][" + tagIndex + "]", "" + tags.id);
                else
                    builder.add("data[tag_id][" + tagIndex + "]", "" + tags.id);
                tagIndex++;
            }
        }

        int topicIndex = 0;
        // Reads topicsList directly instead of using getSelectedTopics, so a selected entry with
        // id 0 is sent here.
        for (Tags tags : topicsList) {
            if (tags.isSelected) {
                builder.add("data[topic_id][" + topicIndex + "]", "" + tags.id);
                topicIndex++;
            }
        }

        // Each grade id sent prefers master_grade_id, as in PostTask. grads starts with the first
        // grade's name and adds the chosen id of each later grade after a comma. For grade A (id
        // 12, master 0) then grade B (id 7, master 3), the result is "A, 3".
        StringBuilder grads = new StringBuilder();
        int container = 0;
        for (Grade grade : getSelectedGrades()) {
            if (grade.isSelected) {
                builder.add("data[grade_id][" + container + "]", "" + (grade.master_grade_id == 0 ? grade.grade_id : grade.master_grade_id));
                grads.append(container == 0 ? grade.grade_name : ", " + (grade.master_grade_id == 0 ? grade.grade_id : grade.master_grade_id));
                container++;
            }
        }

        builder.add("data[user_id]", "" + userInfo.getUserID());

        // The associated user is sent only when getAssociatedPostUserId gives a non-zero id.
        if (getAssociatedPostUserId() != 0)
            builder.add("data[associated_post_user_id]", "" + getAssociatedPostUserId());

        builder.add("data[type]", "14");

        builder.add("data[description]", "");
        builder.add("data[title]", tvWLTitle.getText().toString().trim());

        builder.add("data[status]", "6");
        builder.add("data[comment_status]", "" + isComment);

        builder.add("data[activity_id]", "" + getIntent().getIntExtra("id", 0));

        // As in PostTask, a school id of 0 or -1 is left out of the form.
        int schoolId = getSchoolID();
        if (schoolId != 0 && schoolId != -1)
            builder.add("data[school_id]", "" + schoolId);

        NetworkRequest.addCommonParams(this, builder, userInfo);
        FormBody body = builder.build();

        new NetworkRequest(this, new NetWorkCall() {
            @Override
            public void onFailure() {
                new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
            }

            @Override
            public void onSucess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("error_code") == 200) {
                        // On error_code 200, every launch extra is copied back, with the trimmed
                        // title and the grades summary replacing the old values. Any other code
                        // shows the server's "message".
                        setResult(RESULT_OK, new Intent().putExtras(getIntent()).putExtra("title", tvWLTitle.getText().toString().trim()).putExtra("grades", grads.toString()));
                        finish();
                        overridePendingTransition(R.anim.right_in, R.anim.right_out);
                    } else {
                        new ShowDialog(mActivity).disPlayDialog(jsonObject.getString("message"), false, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
                }
            }

            @Override
            public void finishDialog() {
                // Brings back the Done button and turns input back on after the request. This
                // undoes what publishNotes did before sending.
                v.setVisibility(View.VISIBLE);
                pbBar.setVisibility(View.GONE);
                enableEvents();
            }
        }).sendRequest(ServerConfig.NotesApi.Companion.getEditNotes(), body, false, NetworkRequest.ServerUrl.APP4);

    }
}
