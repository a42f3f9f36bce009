/*
 * Shares a class join link. onCreate builds a URL from the Intent's class code and grade name plus
 * the stored school and user names, each URI-encoded, and shows it in an editable field. Tapping
 * the card sends the field's current text through a share chooser, and tapping the image copies it
 * to the clipboard; both show an upgrade dialog instead when the account status is 117. getTinyUrl
 * can replace the field's text with a server response, showing the loader until finishDialog. The
 * field is the shared state, so whatever the user or the response leaves there is what gets
 * shared.
 */
package com.zalriren.snaphomework.share;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.SnapApplication;
import com.zalriren.snaphomework.customviews.SnapLoader;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.dialog.UpgradeDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.models.CommonMessages;
import com.zalriren.snaphomework.networkoperations.NetWorkCall;
import com.zalriren.snaphomework.networkoperations.NetworkRequest;
import com.zalriren.snaphomework.utils.SnapLog;

import java.util.ArrayList;

import okhttp3.FormBody;

public class ShareThisLink extends BaseActivity implements View.OnClickListener {

    private LinearLayout root;
    private SnapLoader loader;

    private String link;
    private EditText editTextsearch;

    private CardView cardShare;
    private TextView share, joinclass, sharecardtext;

    private void getTinyUrl() {
        // The loader starts here, and finishDialog stops it and makes the root layout visible. On
        // success the raw response body becomes the field text; onFailure does nothing, so the
        // field keeps its current link.
        loader.start();
        NetworkRequest request = new NetworkRequest(ShareThisLink.this, new NetWorkCall() {
            @Override
            public void onSucess(String response) {
                SnapLog.print(response);
                editTextsearch.setText(response);
            }

            @Override
            public void finishDialog() {
                loader.stop();
                root.setVisibility(View.VISIBLE);
            }


            @Override
            public void onFailure() {

            }
        });
        // The target is the TINY_URL prefix followed by the full share-link URL, sent with an
        // empty form body to the TINYURL server.
        request.sendRequest(ServerConfig.Companion.getTINY_URL() + ServerConfig.Companion
                .getBASE_URL() + "user/share_link?pin=" + getIntent().getStringExtra("gradepin") + "&school_name=" + userInfo.getSchoolName() + "&grade_name=" + getIntent().getStringExtra("gradename") + "&teacher_name=" + userInfo.getUserName(), new FormBody.Builder().build(), true, NetworkRequest.ServerUrl.TINYURL);
    }


    private void registerHeaderLayout() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView headerText = toolbar.findViewById(R.id.headertext);
        TextView done = toolbar.findViewById(R.id.done);
        headerText.setTextColor(mActivity.getResources().getColor(R.color.white));
        done.setTextSize(size.getLoginNormalTextSize());
        done.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        // INVISIBLE hides the done label but keeps its space in the toolbar layout, unlike GONE.
        done.setVisibility(View.INVISIBLE);
        done.setPadding(size.getSize(25), 0, size.getSize(25), 0);
        done.setTextColor(Color.WHITE);
        ImageView leftIcon = toolbar.findViewById(R.id.leftIcon);
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        headerText.setTextColor(Color.WHITE);
        headerText.setTextSize(size.getLoginNormalTextSize());
        headerText.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        headerText.setText(mActivity.getResources().getString(R.string.share_link));
        toolbar.setBackgroundColor(mActivity.getResources().getColor(R.color.teacherheader));
        setSupportActionBar(toolbar);
    }


    /**
     * The card and the image both use this activity as their listener, and onClick tells them
     * apart by view id.
     */
    private void setGui() {
        share = findViewById(R.id.share);
        joinclass = findViewById(R.id.joinclass);
        sharecardtext = findViewById(R.id.sharecardtext);
        editTextsearch = findViewById(R.id.editTextsearch);
        share.setTextSize(size.getLoginNormalTextSize());
        share.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
        joinclass.setTextSize(size.getFontSize(40));
        joinclass.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        sharecardtext.setTextSize(size.getLoginNormalTextSize());
        sharecardtext.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        editTextsearch.setTextSize(size.getLoginNormalTextSize());
        editTextsearch.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        cardShare = findViewById(R.id.cardShare);
        cardShare.setOnClickListener(this);
        ((ImageView) findViewById(R.id.image)).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cardShare) {
            // account status 117: show the upgrade dialog instead of sharing
            if (userInfo.getAccountStatus() == 117) {
                // Only the first message's title and description are used, so
                // getCommonMessages(false, false, true) must return at least one entry. The
                // returned dialog is stored in SnapApplication.mDialogWeakReference.
                ArrayList<CommonMessages> array = getCommonMessages(false, false, true);
                SnapApplication.mDialogWeakReference = new UpgradeDialog(mActivity).upgradeNow(array.get(0).title, array.get(0).description, false, false, true);
            } else {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shares the field's current text, so user edits or a short-link response are what
                // get sent.
                sendIntent.putExtra(Intent.EXTRA_TEXT, editTextsearch.getText().toString());
                sendIntent.setType("text/plain");
                try {
                    // The chooser title comes from the send_to string. If the chooser cannot be
                    // started, a dialog is shown instead of a crash.
                    startActivity(Intent.createChooser(sendIntent, getResources()
                            .getText(R.string.send_to)));
                } catch (ActivityNotFoundException ex) {
                    new ShowDialog(mActivity).disPlayDialog("App have not been installed.", false, false);
                }
            }
        } else if (id == R.id.image) {
            // The same upgrade gate as the share card, so copying is also blocked for status 117.
            if (userInfo.getAccountStatus() == 117) {
                ArrayList<CommonMessages> array = getCommonMessages(false, false, true);
                SnapApplication.mDialogWeakReference = new UpgradeDialog(mActivity).upgradeNow(array.get(0).title, array.get(0).description, false, false, true);
            } else {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The copied text is also used as the clip label.
                ClipData clip = ClipData.newPlainText(editTextsearch.getText().toString(), editTextsearch.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(mActivity, "Text Copied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_link_new);
        root = findViewById(R.id.root);
        // The loader wraps the progress FrameLayout, and the root is made visible right away here.
        loader = new SnapLoader((FrameLayout) findViewById(R.id.progress));
        loader.setImageResource(R.drawable.blue_loader_circle);
        root.setVisibility(View.VISIBLE);
        link = ServerConfig.Companion.getBASE_URL() + "=user/share_link?pin=" + Uri.encode(getIntent().getStringExtra("gradepin")) + "&school_name=" + Uri.encode(userInfo.getSchoolName()) + "&grade_name=" + Uri.encode(getIntent().getStringExtra("gradename")) + "&teacher_name=" + Uri.encode(userInfo.getUserName());
        setGui();
        // setGui must run first because it assigns editTextsearch. Each value goes through
        // Uri.encode, so a grade name "Grade 5 & A" appears in the query as Grade%205%20%26%20A.
        editTextsearch.setText(ServerConfig.Companion.getBASE_URL() + "user/share_link?pin=" + Uri.encode(getIntent().getStringExtra("gradepin")) + "&school_name=" + Uri.encode(userInfo.getSchoolName()) + "&grade_name=" + Uri.encode(getIntent().getStringExtra("gradename")) + "&teacher_name=" + Uri.encode(userInfo.getUserName()));
        // Header setup needs the toolbar views, so it runs only after setContentView has inflated
        // the layout.
        registerHeaderLayout();
    }
}
