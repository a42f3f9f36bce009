/*
 * Dialog-style activity on a transparent window with one text field, working in one of three modes
 * set by intent extras. With "msg" it edits free text and returns it as "tag_name" with no network
 * call. With "title" or the PostNoteOption1 marker it takes a title of up to 100 characters and
 * shows a live counter; otherwise it takes a tag name of up to 20 characters. In the last two
 * modes, Done checks the name against the "tagList" extra, then posts it to the server to create
 * either a notes topic or a school tag, and returns the resulting Tags object as "tag".
 */
package com.zalriren.snaphomework.create_activtiy;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.create_activtiy.adapter.Tags;
import com.zalriren.snaphomework.customviews.KeyboardHandledLinearLayout;
import com.zalriren.snaphomework.customviews.SnapEditText;
import com.zalriren.snaphomework.customviews.SnapLoader;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.networkoperations.NetWorkCall;
import com.zalriren.snaphomework.networkoperations.NetworkRequest;
import com.zalriren.snaphomework.snapnotes.PostNoteOption1;
import com.zalriren.snaphomework.utils.ImageUtils;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddNewTag extends BaseActivity implements View.OnClickListener {

    private SnapLoader snapLoader;
    SnapEditText tagName;
    /**
     * True when the caller passed the PostNoteOption1 marker; this selects the topic endpoint and
     * form fields instead of the tag ones.
     */
    boolean isNotesTopics;
    /**
     * Loaded lazily from the "tagList" extra on the first duplicate check.
     */
    private ArrayList<Tags> tagList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_tag);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        isNotesTopics = getIntent().hasExtra(PostNoteOption1.class.getName());
        snapLoader = new SnapLoader((FrameLayout) findViewById(R.id.loader));
        tagName = findViewById(R.id.tagName);
        tagName.setMaxHeight(size.getSize(300 * 3));
        if (getIntent().hasExtra("msg")) {
            // Message mode allows multi-line, auto-corrected, sentence-capitalised input, places
            // the cursor at the end of the trimmed text, and lets the keyboard-aware layout route
            // back presses to this activity.
            tagName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            tagName.setText(getIntent().getStringExtra("msg"));
            tagName.setSelection(tagName.getText().toString().trim().length());
            ((KeyboardHandledLinearLayout)findViewById(R.id.keyboardHandleLay)).setOnBackPressedListener(this::onBackPressed);

        } else {
            tagName.setHint(R.string.enter_tag);
            tagName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        }

        ImageView cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        ImageView done = findViewById(R.id.done);
        done.setOnClickListener(this);
        // `setFilters` replaces the 20-character filter, so title mode allows 100 characters even
        // when "msg" was also given.
        if (getIntent().hasExtra("title") || isNotesTopics) {
            tagName.setHint(R.string.please_enter_title);
            tagName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
            cancel.setImageDrawable(ImageUtils.getTintDrawable(mActivity, R.drawable.ic_cross_icon, R.color.parentheader));
            done.setImageResource(R.drawable.ic_check_icon);
            int pading = (size.getSize(15 * 3));
            cancel.setPadding(pading, pading, pading, pading);
            done.setPadding(pading, pading, pading, pading);
            SnapTextView tvCount = findViewById(R.id.tvCount);
            tvCount.setVisibility(View.VISIBLE);
            tagName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Shows the raw length against 100, e.g. "12/100"; it first appears after the
                    // first edit, since nothing sets it before then.
                    tvCount.setText(TextUtils.concat(tagName.length() + "/100"));
                }
            });
        }
        // Trims the text and collapses every run of two or more spaces into one, e.g. "  math
        // club " becomes "math club".
        tagName.addListener(() -> {
            String text = tagName.getText().toString().trim();
            tagName.setText(text.trim().replaceAll(" {2,}", " "));
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.done:
                // The text must contain something other than whitespace; e.g. "   " fails and
                // shows the title or message validation dialog.
                if (!TextUtils.isEmpty(tagName.getText().toString()) && tagName.getText().toString().trim().length() > 0) {
                    if (getIntent().hasExtra("msg")) {
                        setResult(RESULT_OK, new Intent().putExtra("tag_name", tagName.getText().toString()));
                        onBackPressed();
                    } else {
                        // The duplicate check runs before the connectivity check, so an existing
                        // name is refused even offline.
                        if (isExist()) {
                            new ShowDialog(mActivity).disPlayDialog(R.string.this_tag_already_exists, false, false);
                        } else {
                            if (Connectivity.isNetworkAvailable(mActivity)) {
                                createTag(view);
                            } else {
                                new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
                            }
                        }
                    }
                } else {
                    new ShowDialog(mActivity).disPlayDialog(getIntent().hasExtra("title") ? R.string.please_enter_title
                            : R.string.enter_message_valdiation, false, false);
                }


                break;
            case R.id.cancel:
                onBackPressed();
                break;
        }
    }

    /**
     * The loader runs, input is disabled and the Done button is hidden until `finishDialog`
     * restores all three, so the request cannot be sent twice. Topics send only the user and the
     * name; tags also send the school and put the name in the first slot of a tag_name array.
     */
    private void createTag(final View view) {
        snapLoader.start();
        disableEvents();
        view.setVisibility(View.GONE);
        FormBody.Builder build = new FormBody.Builder();
        build.add("data[user_id]", "" + userInfo.getUserID());
        if (isNotesTopics) {
            build.add("data[name]", "" + tagName.getText().toString().trim());
        } else {
            build.add("data[school_id]", "" + userInfo.getSchoolID());
            build.add("data[tag_name][0]", "" + tagName.getText().toString().trim());
        }
        NetworkRequest.addCommonParams(mActivity, build, userInfo);
        FormBody formBody = build.build();
        new NetworkRequest(this, new NetWorkCall() {
            @Override
            public void onSucess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    JSONArray data = json.getJSONArray("result");
                    // For tags, the full returned "result" array is stored on `userInfo` as the
                    // tag list; topics skip this step.
                    if (!isNotesTopics) {
                        userInfo.setTagJSON(data.toString());
                    }
                    setResult(RESULT_OK, new Intent().putExtra("tag", getTag(data)));
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
                }
            }

            @Override
            public void onFailure() {
                new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
            }

            @Override
            public void finishDialog() {
                view.setClickable(true);
                view.setVisibility(View.VISIBLE);
                snapLoader.stop();
                enableEvents();
            }
        }).sendRequest(isNotesTopics ? ServerConfig.NotesApi.Companion.getCreate_topic()
                : ServerConfig.Companion.getADD_TAG(), formBody, false, NetworkRequest.ServerUrl.APP4);
    }

    /**
     * Scans the result from last to first and stops at the first case-insensitive name match, so
     * the latest matching entry supplies id and colour. If nothing matches, the returned tag has
     * only its name set and every other field at its default.
     */
    private Tags getTag(JSONArray data) throws JSONException {
        Tags tag = new Tags();
        tag.name = tagName.getText().toString().trim();
        for (int i = data.length() - 1; i >= 0; i--) {
            JSONObject obj = data.getJSONObject(i);
            if (obj.getString("name").equalsIgnoreCase(tagName.getText().toString().trim())) {
                tag.id = obj.getInt("id");
                tag.color_code=obj.optString("color_code");
                tag.isSelected=true;
                break;
            }
        }
        return tag;
    }

    /**
     * Compares trimmed input without regard to case, e.g. "Math" matches an existing "math".
     */
    private boolean isExist() {
        if (tagList == null) {
            tagList = getIntent().getParcelableArrayListExtra("tagList");
        }
        for (int i = 0; i < tagList.size(); i++) {
            Tags tag = tagList.get(i);
            if (tag.name.equalsIgnoreCase(tagName.getText().toString().trim())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Any exception from the default back handling is printed and not rethrown.
        try {
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        onBackPressed();
        return super.onTouchEvent(event);
    }
}
