/*
 * Starts building a profile video. It shows the user's avatar and, when online and camera
 * permission is granted, requests profile questions and opens the camera in video-only mode. The
 * "Celeberity" boolean extra decides the red background, the star badge, the question type ("2" or
 * "1"), and is passed on to WriteMessageCeleberity. When the camera returns RESULT_OK for request
 * code 2222, the recorded file's path is forwarded there. The question response only updates
 * userInfo and is not waited for before recording.
 */
package com.zalriren.snaphomework.celeberity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.camera.CeleberityCameraActivity;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.MessageDialog;
import com.zalriren.snaphomework.networkoperations.ApiCallback;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.NetworkUtils;
import com.zalriren.snaphomework.utils.MediaFileInfo;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuildProfileActivity extends BaseActivity {
    private AppCompatButton buildProfileButton;
    private SnapTextView fanText;
    private ImageView userImage, arrowBack, badgeIcon;

    /**
     * Request code 2222 must match the check in onActivityResult, or the recorded video is never
     * handed on.
     */
    private void openVideoRecorder() {
        Intent intent = new Intent(mActivity, CeleberityCameraActivity.class);
        intent.putExtra("AUTO_SUBMIT", true);
        intent.putExtra("ONLY_VIDEO", true);
        intent.putExtra("profile_video", true);
        startActivityForResult(intent, 2222);
    }

    private void setupViews() {
        fanText = findViewById(R.id.fantext);
        buildProfileButton = findViewById(R.id.buildProfile);
        fanText.setTextSize(size.getFontSize(50.0F));
        buildProfileButton.setTextSize(size.getFontSize(50.0F));
        userImage = findViewById(R.id.userImage);
        arrowBack = findViewById(R.id.arrowback);
        badgeIcon = findViewById(R.id.badge_icon);
        if (getIntent().getBooleanExtra("Celeberity", false)) {
            badgeIcon.setImageResource(R.drawable.medal_star);
        }

        // Picasso is skipped for a null or empty URL, and the layout's own image then stays in
        // place.
        if (userInfo.getProfilePic() != null && !userInfo.getProfilePic().equalsIgnoreCase("")) {
            Picasso.with(mActivity).load(userInfo.getProfilePic()).placeholder(ContextCompat.getDrawable(mActivity, R.drawable.avatar8))
                    .error(R.drawable.avatar8).transform(new CropCircleTransformation()).into(userImage);
        }

        arrowBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        buildProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isOnline(mActivity)) {
                    // The fetch and the recorder open run directly when the check returns true, or
                    // from the listener once permission is reported as granted.
                    if (checkCameraPermissions(new PermissionListener() {
                        @Override
                        public void result(boolean ok) {
                            if (ok) {
                                fetchQuestions(getIntent().getBooleanExtra("Celeberity", false));
                                openVideoRecorder();
                            }
                        }
                    })) {
                        fetchQuestions(getIntent().getBooleanExtra("Celeberity", false));
                        openVideoRecorder();
                    }
                } else {
                    // When offline, neither a request nor the camera is started.
                    new MessageDialog(mActivity).showMessage(R.string.internet, false, false);
                }
            }
        });
    }


    private void fetchQuestions(boolean celeberityResume) {
        FormBody.Builder params = new FormBody.Builder();
        // Celebrity profiles request question type "2" and others type "1".
        params.add("data[type]", celeberityResume ? "2" : "1");
        FormBody body = params.build();
        ApiRequest request = new ApiRequest(BuildProfileActivity.this, new ApiCallback() {

            @Override
            public void onSuccess(String result) {
                saveQuestions(result);
            }

            @Override
            public void onEmpty() {

            }

            @Override
            public void onFailure() {
                // A failed request shows an error but does not stop the camera, which may already
                // be open.
                new MessageDialog(mActivity).showMessage(R.string.error, false, false);
            }
        });
        request.execute("v3/user/questions", body, false, ApiRequest.AppType.APP4);
    }

    /**
     * Stores the "result" array as JSON text only when error_code is 200; for example,
     * {"error_code":200,"result":[{...}]} saves "[{...}]". Any other code, or malformed JSON,
     * leaves userInfo unchanged.
     */
    private void saveQuestions(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int errorcode = jsonObject.getInt("error_code");

            if (errorcode == 200) {
                JSONArray array = jsonObject.getJSONArray("result");
                userInfo.setQuestions(array.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled recording or one with no result intent is ignored, so the user stays on this
        // screen.
        if (requestCode == 2222 && resultCode == RESULT_OK && data != null) {
            Uri file;
            file = data.getData();
            MediaFileInfo info = new MediaFileInfo();
            // Only the path is used from the MediaFileInfo built here; it is passed to the next
            // screen as the "PATH" extra.
            info.path = file.getPath();
            info.media_type = 3;
            info.source_type = "local";
            startActivity(new Intent(mActivity, WriteMessageCeleberity.class)
                    .putExtra("PATH", info.path)
                    .putExtra("Celeberity", getIntent().getBooleanExtra("Celeberity", false)));
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse of the left-slide transition used when moving forward.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_build_profile_celeb);
        // The background is set before setupViews so the celebrity colour applies from the first
        // frame.
        if (getIntent().getBooleanExtra("Celeberity", false)) {
            findViewById(R.id.root).
                    setBackgroundColor(ContextCompat
                            .getColor(mActivity, R.color.red_bg_build));
        }
        setupViews();
    }
}
