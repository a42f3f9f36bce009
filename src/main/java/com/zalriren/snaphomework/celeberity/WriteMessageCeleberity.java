/*
 * Shows a full-screen preview frame of a recorded video, then walks the user through a list of
 * questions one at a time in a single text field whose hint is the current question. Once every
 * question is answered, it lists the answers with a post button. Posting writes a post row and a
 * media row through SnapDatabaseHelper, then starts the CelebrityPosting service with the answers,
 * the file path and the new row id. The video path comes from the launch intent's "PATH" extra, or
 * from saved state, and is written back when state is saved. onCreate must parse the questions
 * before initViews runs, because initViews reads the first question as the starting hint.
 */
package com.zalriren.snaphomework.celeberity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.database.SnapDatabaseHelper;
import com.zalriren.snaphomework.celeberity.model.MyFeedModel;
import com.zalriren.snaphomework.celeberity.model.UploadVideoModel;
import com.zalriren.snaphomework.customviews.KeyboardHandledLinearLayout;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.uploading.CelebrityPosting;
import com.zalriren.snaphomework.utils.KeyboardUtils;
import com.zalriren.snaphomework.utils.Logger;
import com.zalriren.snaphomework.utils.MediaFileInfo;
import com.zalriren.snaphomework.utils.TimeUtils;
import com.zalriren.snaphomework.utils.ViewUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

public class WriteMessageCeleberity extends BaseActivity implements View.OnClickListener {
    /**
     * Video being posted; set in onCreate before loadVideoPreview and read again on submit and
     * when state is saved.
     */
    File videoFile;
    KeyboardHandledLinearLayout keyboardLayout;
    /**
     * Preview bitmap; recycled when the user backs out.
     */
    Bitmap videoThumbnail;
    private TextInputEditText messageInput;
    private LinearLayout questionLayout, answerLayout;
    /**
     * Parsed once in onCreate; the entry at index position is the question currently shown as the
     * hint.
     */
    private ArrayList<String> questions;
    private TextInputLayout messageInputLayout;
    /**
     * One trimmed answer per question, in question order; joined with commas when stored.
     */
    private ArrayList<String> answers = new ArrayList<>();
    /**
     * The input's layout params, whose gravity the keyboard listener switches between bottom and
     * center.
     */
    private FrameLayout.LayoutParams messageLayoutParams;
    /**
     * Index of the question being answered; it always equals answers.size() because each accepted
     * answer advances it by one.
     */
    int position = 0;
    /**
     * Set only after a successful insert, so taps on post or done can't create a second row; a
     * failed insert leaves it false and allows another try.
     */
    private boolean postSubmitted = false;
    /**
     * Formatted duration; keeps "0.0" if the metadata read fails before it is assigned.
     */
    private String time = "0.0";

    /**
     * Sizes the preview to the screen, reads the duration and shows a thumbnail; any runtime
     * failure is printed and leaves the preview empty.
     */
    private void loadVideoPreview() {

        ImageView imagePreview = findViewById(R.id.ivPreview);
        imagePreview.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
        imagePreview.getLayoutParams().height = getResources().getDisplayMetrics().heightPixels;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoFile.getAbsolutePath());
            // The duration key yields milliseconds as a string, e.g. "12500" for twelve and a half
            // seconds, before it is formatted.
            time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            final long timemls = Long.parseLong(time);
            time = TimeUtils.formatDuration(timemls);

            videoThumbnail = ThumbnailUtils.createVideoThumbnail(videoFile.getAbsolutePath(), MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
            videoThumbnail = ViewUtils.correctOrientation(videoFile.getAbsolutePath(), videoThumbnail);
            imagePreview.setImageBitmap(videoThumbnail);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            // Release in finally so the retriever's native resources are freed on both the success
            // and the failure path.
            try {
                retriever.release();
            } catch (Exception ex) {
                // Ignore failures while cleaning up.
            }
        }
    }

    /**
     * Frees the bitmap's pixel memory; the guard stops a second recycle or a call with no
     * thumbnail.
     */
    private void recycleThumbnail() {
        if (videoThumbnail != null && !videoThumbnail.isRecycled()) {
            videoThumbnail.recycle();
        }
    }

    /**
     * Expects userInfo.getQuestions() to be a JSON array of strings, e.g. ["Q1","Q2"] gives two
     * entries; malformed JSON is printed and the list holds only what was added before the error.
     */
    private ArrayList<String> parseQuestions() {
        ArrayList<String> questions = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(userInfo.getQuestions());
            for (int i = 0; i < jsonArray.length(); i++) {
                questions.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return questions;
    }

    private void submitAnswers() {
        if (postSubmitted) {
            return;
        }
        // Joins the answers with a leading comma and then drops it, e.g. ["a","b"] becomes ",a,b"
        // and then "a,b"; no answers gives "".
        String answersData = "";
        for (int i = 0; i < answers.size(); i++) {
            answersData = answersData + "," + answers.get(i);
        }
        if (answersData.length() > 0) {
            answersData = answersData.substring(1);
        }
        ArrayList<UploadVideoModel> paths = new ArrayList<>();
        UploadVideoModel path = new UploadVideoModel();
        path.path = videoFile.getAbsolutePath();
        path.timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        path.extension = "mp4";
        paths.add(path);
        Logger.print(answersData);

        SnapDatabaseHelper DB = SnapDatabaseHelper.getInstance(mActivity);
        // 1 when the intent's "Celeberity" extra is true, otherwise 2; the same extra picks the
        // answer background color.
        int type = getIntent().getBooleanExtra("Celeberity", false) ? 1 : 2;
        long tableId = DB.insertPost(userInfo.getUserID(), "0", answersData, type, 1,
                messageInput.getText().toString().trim());
        // insertPost returns -1 on failure, in which case nothing is queued and no service starts.
        if (tableId != -1) {
            postSubmitted = true;

            for (int i = 0; i < paths.size(); i++) {
                // The last argument but one is the file name after the final "/", e.g.
                // "/sdcard/v/clip.mp4" gives "clip.mp4".
                DB.insertMedia(paths.get(i), tableId, 0, paths.get(i).path, "",
                        paths.get(i).extension, "local", paths.get(i).path, paths.get(i).path,
                        0, paths.get(i).path.substring(paths.get(i).path.lastIndexOf("/") + 1), 3,
                        paths.get(i).timestamp);
            }
            Intent i = new Intent(mActivity, CelebrityPosting.class);
            i.putStringArrayListExtra("answer", answers);
            i.putParcelableArrayListExtra("filepath", paths);
            // The long row id is narrowed to int for the service extra.
            i.putExtra("tableid", (int) tableId);
            i.putExtra("celebrity", 15);
            startService(i);
            MyFeedModel model = new MyFeedModel();
            model.isUploaded = true;

            model.tableId = (int) tableId;
            model.feedId = userInfo.getUserID();
            model.commentCount = 0;
            model.mode = 1;
            model.postUrl = "";
            model.status = 1;
            model.votes = 0;
            model.description = messageInput.getText().toString().trim();
            model.type = 1;
            model.percentage = 0;
            model.userId = String.valueOf(userInfo.getUserID());
            model.userName = userInfo.getUserName();
            ArrayList<MediaFileInfo> mediaFileInfos = new ArrayList<>();
            MediaFileInfo info = new MediaFileInfo();
            info.path = videoFile.getAbsolutePath();
            info.duration = time;
            path.timestamp = time;
            mediaFileInfos.add(info);
            model.mediaFiles = mediaFileInfos;

        }

    }

    /**
     * Blank input is ignored; otherwise the answer is stored, the field is cleared and either the
     * next question becomes the hint or the question step ends.
     */
    private void nextQuestion() {
        if (messageInput.getText().toString().trim().length() > 0) {
            // Because position equals answers.size(), inserting at position appends.
            answers.add(position, messageInput.getText().toString().trim());
            position++;
            messageInput.setText("");
            // With three questions, the third answer makes position 3, which fails this test, so
            // the keyboard is hidden and the answers are shown.
            if (position < questions.size()) {
                messageInputLayout.setHint(questions.get(position));
            } else {
                KeyboardUtils.hideKeyboard(mActivity);
                questionLayout.setVisibility(View.GONE);
                showAnswers();

            }
        }
    }

    /**
     * Rebuilds the answer list from scratch, with one row per answer and a post button at the
     * bottom that does the same thing as done.
     */
    private void showAnswers() {

        findViewById(R.id.done).setVisibility(View.VISIBLE);
        // Clearing first keeps repeated calls from duplicating rows.
        answerLayout.removeAllViews();
        // The same margin is applied on all four sides of each answer row.
        int margin = size.getSize(50);
        for (int i = 0; i < answers.size(); i++) {

            TextView txtItem = new TextView(mActivity);
            txtItem.setText(answers.get(i));
            txtItem.setTextSize(size.getFontSize());
            txtItem.setTypeface(CustomTypeFace.SourceSansPro_Regular);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = margin;
            layoutParams.topMargin = margin;
            layoutParams.leftMargin = margin;
            layoutParams.bottomMargin = margin;
            layoutParams.gravity = Gravity.CENTER;
            txtItem.setLayoutParams(layoutParams);
            // Each answer is limited to a single line.
            txtItem.setMaxLines(1);
            txtItem.setPadding(size.getPadding(), size.getPadding(), size.getPadding(), size.getPadding());
            txtItem.setTextColor(Color.WHITE);
            txtItem.setBackgroundResource(getIntent().getBooleanExtra("Celeberity", false)
                    ? R.drawable.answer_drawable_red_tansparent : R.drawable.answer_drawable_black_tansparent);
            txtItem.setGravity(Gravity.LEFT);
            answerLayout.addView(txtItem);
        }

        // The post button sits in a weight-1 MATCH_PARENT wrapper, so the wrapper fills the space
        // left below the answers and bottom gravity pins the button to the bottom.
        TextView txtItem = new TextView(mActivity);
        txtItem.setText(getString(R.string.post));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.rightMargin = margin;
        layoutParams.weight = 1;
        layoutParams.leftMargin = margin;
        layoutParams.bottomMargin = margin;
        layoutParams.gravity = Gravity.BOTTOM;
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER | Gravity.BOTTOM;
        txtItem.setLayoutParams(params);
        txtItem.setTextSize(size.getFontSize());
        txtItem.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        txtItem.setMaxLines(1);

        txtItem.setBackgroundResource(R.drawable.answer_drawable_bule_tansparent);
        txtItem.setPadding(size.getPadding(), size.getPadding(), size.getPadding(), size.getPadding());
        txtItem.setTextColor(Color.WHITE);
        txtItem.setGravity(Gravity.CENTER);
        txtItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAnswers();
            }
        });
        layout.addView(txtItem);
        answerLayout.addView(layout);

    }

    /**
     * Requires questions to be parsed already; done stays hidden until every question is answered.
     */
    private void initViews() {
        questionLayout = findViewById(R.id.questionlayout);
        answerLayout = findViewById(R.id.answerLayout);
        messageInputLayout = findViewById(R.id.txtMsgLay);
        keyboardLayout = findViewById(R.id.keyboardHandleLay);
        messageInput = findViewById(R.id.txtMsg);
        if (questions.size() > 0) {
            messageInputLayout.setHint(questions.get(0));
        }
        this.messageLayoutParams = (FrameLayout.LayoutParams) messageInput.getLayoutParams();
        messageInput.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.done).setOnClickListener(this);
        findViewById(R.id.done).setVisibility(View.GONE);
        // Anchors the input at the bottom with a visible cursor while the keyboard is open, and
        // centers it with no cursor when the keyboard closes.
        keyboardLayout.setOnSoftKeyboardVisibilityChangeListener(new KeyboardHandledLinearLayout.OnSoftKeyboardVisibilityChangeListener() {
            @Override
            public void onKeyboardShown() {
                messageLayoutParams.gravity = Gravity.BOTTOM;
                messageInput.setCursorVisible(true);
            }

            @Override
            public void onKeyboardHidden() {
                messageInput.setCursorVisible(false);
                messageLayoutParams.gravity = Gravity.CENTER;
            }
        });
        findViewById(R.id.nextLevel).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Frees the thumbnail before the activity finishes.
        recycleThumbnail();
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                onBackPressed();
                break;
            case R.id.done:
                submitAnswers();
                break;
            case R.id.nextLevel:
                nextQuestion();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image_filter_celeb);

        questions = parseQuestions();
        initViews();
        // Saved state takes precedence; on a first launch the intent must carry a "PATH" extra.
        if (savedInstanceState != null) {
            videoFile = new File(savedInstanceState.getString("PATH"));
        } else {
            videoFile = new File(getIntent().getExtras().getString("PATH"));
        }
        loadVideoPreview();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Runtime.getRuntime().gc();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the path only when it is non-empty, so a restore can rebuild videoFile.
        if (!TextUtils.isEmpty(videoFile.getAbsolutePath())) {
            outState.putString("PATH", videoFile.getAbsolutePath());
        }
    }
}
