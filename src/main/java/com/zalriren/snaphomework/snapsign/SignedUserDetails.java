/*
 * Shows the details of one person's sign-off or payment on an activity log entry. onCreate
 * restores the SignedParentInfo and ActivityLog, setGUI binds the toolbar and shared views, and
 * setDetails then fills the screen. Payment entries go through userPaid, which may fetch a receipt
 * breakdown from the server and list it in a RecyclerView. Other entries show the grade and a
 * linkified description. Attached media and cheque images are laid out two per row, and a tap
 * opens an image dialog whose reference is kept so onPause and onDestroy can dismiss it.
 */
package com.zalriren.snaphomework.snapsign;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapLoader;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.dialog.ShowImageVideo;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.models.LogMedia;
import com.zalriren.snaphomework.models.SignImages;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.snapfee.adapter.SchoolFeeAdapter;
import com.zalriren.snaphomework.snapfee.model.Component;
import com.zalriren.snaphomework.snappay.SnapCash;
import com.zalriren.snaphomework.utils.SignedParentInfo;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignedUserDetails extends BaseActivity implements View.OnClickListener {
    private SnapTextView tagCircle;
    private ImageView imageIcon;
    TextView headertext;
    private SignedParentInfo parentInfo;
    private ActivityLog activityLog;
    private SnapLoader snapLoaderheader;
    /**
     * Holds the last dialog returned by ShowImageVideo.Display; each tap on a tile replaces it, so
     * only the most recent one is dismissed on pause or destroy.
     */
    private Dialog showImageDialog;
    private RecyclerView componentRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signed_user_details);
        // A restored bundle takes precedence over the launch intent, and its keys match the ones
        // written in onSaveInstanceState.
        if (savedInstanceState != null) {
            activityLog = savedInstanceState.getParcelable("activity_log");
            parentInfo = savedInstanceState.getParcelable("signed_user_key");
        } else {
            parentInfo = getIntent().getParcelableExtra("signed_user_key");
            activityLog = getIntent().getParcelableExtra("activity_log");
        }
        // setGUI must run first: setDetails uses imageIcon, and the payment path uses
        // snapLoaderheader and componentRecyclerView, all of which setGUI assigns.
        setGUI();
        setDetails();
    }

    private void setDetails() {
        SnapTextView gradeTxt = findViewById(R.id.grade);
        TextView username = findViewById(R.id.username);
        TextView signDate = findViewById(R.id.datetime);
        SnapTextView description = findViewById(R.id.description);
        TextView userType = findViewById(R.id.duedate);
        // role_id 5 gets the "child of" prefix and every other role gets "parent of"; both
        // branches show the same name.
        if (parentInfo.role_id == 5) {
            //Child of
            signDate.setText(getString(R.string.child_of) + " " + parentInfo.student_name);
            username.setText(parentInfo.name);
        } else {
            //parent of
            signDate.setText(getString(R.string.parent_of) + " " + parentInfo.student_name);
            username.setText(parentInfo.name);
        }
        imageIcon.setVisibility(View.VISIBLE);
        // A null or empty avatar uses the default drawable directly; otherwise Glide loads it,
        // cropped to a circle, with the same drawable as placeholder and error image.
        if (!TextUtils.isEmpty(parentInfo.avatar)) {
            Glide.with(mActivity).load(parentInfo.avatar).apply(new RequestOptions()
                    .placeholder(ContextCompat.getDrawable(mActivity, R.drawable.avatar8))
                    .error(R.drawable.avatar8)
                    .circleCrop()
            ).into(imageIcon);
        } else imageIcon.setImageResource(R.drawable.avatar8);
        // activity_type 11 is handled as a payment: the date reads "paid on", grade and
        // description are hidden, and the payment panel is filled; any other type reads "signed
        // on".
        if (activityLog.activity_type == 11) {
            userType.setText(getString(R.string.paid) + " " + getString(R.string.on) + " " + parentInfo.signed_date);
            gradeTxt.setVisibility(View.GONE);
            description.setVisibility(View.GONE);
            userPaid();
            // Media tiles are built only for a non-null, non-empty list; otherwise the media
            // container keeps its contents from the layout.
            if (parentInfo.signedImages != null && parentInfo.signedImages.size() > 0)
                setMedia();
        } else {
            userType.setText(getString(R.string.signed) + " " + getString(R.string.on) + " " + parentInfo.signed_date);
            gradeTxt.setText(activityLog.grade_name);

            description.setText(activityLog.description);
            description.setLinkTextColor(Color.BLUE);
            // Posting the call makes selection get enabled on a later pass of the UI message
            // queue, after Linkify below has turned web, email, phone and map text into blue
            // clickable links.
            description.post(() -> description.setTextIsSelectable(true));

            Linkify.addLinks(description, Linkify.ALL);
            if (parentInfo.signedImages != null && parentInfo.signedImages.size() > 0)
                setMedia();
        }
    }

    private void setGUI() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ImageView leftIcon = toolbar.findViewById(R.id.leftIcon);
        headertext = toolbar.findViewById(R.id.headertext);
        headertext.setText(parentInfo.name);

        imageIcon = findViewById(R.id.imageIcon);
        tagCircle = findViewById(R.id.tagCircle);

        // tagCircle is made square, 140 units on each side as scaled by size.getSize.
        tagCircle.getLayoutParams().height = size.getSize(140);
        tagCircle.getLayoutParams().width = size.getSize(140);

        leftIcon.setOnClickListener(this);
        // This loader is started before the receipt request and stopped in its callback.
        snapLoaderheader = new SnapLoader((FrameLayout) findViewById(R.id.loader));
        snapLoaderheader.setImageResource(R.drawable.blue_loader_circle);
        componentRecyclerView = findViewById(R.id.mRecyclerView);
    }

    /**
     * Lays out signedImages as a grid with two tiles per row. An even index opens a new horizontal
     * row; an odd index adds a 30-unit spacer and then the second tile. With three images the
     * result is row one [0, spacer, 1] and row two [2]. Each tile is 40% of the screen width minus
     * margin: on a 1080 px screen where getSize(110) gives 100 px, that is (1080 − 100) × 0.4 =
     * 392 px.
     */
    private void setMedia() {
        LinearLayout imagecontainer = findViewById(R.id.mediaContainer);
        // Clearing first keeps repeated calls from stacking duplicate tiles.
        imagecontainer.removeAllViews();
        LinearLayout boxLayout = null;
        for (int i = 0; i < parentInfo.signedImages.size(); i++) {
            int margin = size.getSize(110);
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            int boxWidth = (int) ((screenWidth - margin) * 0.4);
            int boxHeight = size.getSize(300);
            // Index 0 is even, so a row always exists before the odd branch adds to boxLayout.
            if (i % 2 == 0) {
                boxLayout = new LinearLayout(mActivity);
                boxLayout.setOrientation(LinearLayout.HORIZONTAL);
                imagecontainer.addView(boxLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                boxLayout.addView(new Space(mActivity), new LinearLayout.LayoutParams(size.getSize(30), ViewGroup.LayoutParams.MATCH_PARENT));
            }
            View rowView = getLayoutInflater().inflate(R.layout.grid_item_row, null);
            LinearLayout iconLay = rowView.findViewById(R.id.iconLay);
            ImageView thumb = rowView.findViewById(R.id.thumb);
            ImageView imgThumb = rowView.findViewById(R.id.imgThumb);
            ImageView icon = rowView.findViewById(R.id.checked);
            icon.getLayoutParams().width = size.getSize(80);
            icon.getLayoutParams().height = size.getSize(80);
            FrameLayout.LayoutParams iconLp = (FrameLayout.LayoutParams) iconLay.getLayoutParams();
            SignImages img_object = parentInfo.signedImages.get(i);
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(R.drawable.ic_check_icon);
            icon.setPadding(0, 0, 0, 0);
            icon.setBackgroundColor(Color.TRANSPARENT);
            iconLp.setMargins(0, size.getSmallPadding(), size.getSmallPadding(), 0);
            imgThumb.getLayoutParams().width = size.getSize(150);
            imgThumb.setVisibility(View.VISIBLE);
            int padding = size.getSize(3);
            thumb.setPadding(padding, padding, padding, padding);
            SnapTextView pages = rowView.findViewById(R.id.pages);
            pages.setVisibility(View.VISIBLE);
            // Exactly one page uses the singular string; any other count, including zero, uses the
            // plural.
            pages.setText(img_object.doc_images.size() + " " + getString(img_object.doc_images.size() == 1 ? R.string.page : R.string.pages));
            // Entries with more than one page get a stacked-looking background with uneven
            // padding; single pages get a plain background.
            if (img_object.doc_images.size() > 1) {
                iconLay.setBackgroundResource(R.drawable.multiple_pics_thumb);
                iconLay.setPadding(size.getSmallPadding() / 2, size.getSmallPadding(), size.getSmallPadding(), size.getSmallPadding() / 2);
            } else {
                iconLay.setBackgroundResource(R.drawable.student_name_inactive_bg);
            }
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getApplicationContext()).load(img_object.image_path)
                    .centerCrop()
                    .dontTransform()
                    .dontAnimate()
                    .into(thumb);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(boxWidth, boxHeight);
            params.bottomMargin = size.getSize(30);
            boxLayout.addView(rowView, params);
            // A tap builds a viewer list from every page of this entry and opens it at the first
            // page. img_object is a fresh local on each iteration, so each listener keeps its own
            // entry.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinkedList<LogMedia> mediaList = new LinkedList<>();
                    for (int i = 0; i < img_object.doc_images.size(); i++) {
                        LogMedia logMedia = new LogMedia();
                        logMedia.media_name = img_object.doc_images.get(i);
                        mediaList.add(logMedia);
                    }
                    ShowImageVideo video = new ShowImageVideo(mActivity);
                    showImageDialog = video.Display(mediaList, 0, activityLog);
                }
            });
        }
    }

    /**
     * Builds the same two-per-row grid as setMedia for cheque images, with the check icon and page
     * count hidden. The attachment header becomes visible only when there is at least one image.
     */
    private void showCheckImage() {
        if (parentInfo.checkImagesArrayList.size() > 0)
            findViewById(R.id.attachment).setVisibility(View.VISIBLE);
        LinearLayout imagecontainer = findViewById(R.id.mediaContainerCheque);
        imagecontainer.removeAllViews();
        LinearLayout boxLayout = null;
        for (int i = 0; i < parentInfo.checkImagesArrayList.size(); i++) {
            int margin = size.getSize(110);
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            int boxWidth = (int) ((screenWidth - margin) * 0.4);
            int boxHeight = size.getSize(300);
            if (i % 2 == 0) {
                boxLayout = new LinearLayout(mActivity);
                boxLayout.setOrientation(LinearLayout.HORIZONTAL);
                imagecontainer.addView(boxLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                boxLayout.addView(new Space(mActivity), new LinearLayout.LayoutParams(size.getSize(30), ViewGroup.LayoutParams.MATCH_PARENT));
            }
            View rowView = getLayoutInflater().inflate(R.layout.grid_item_row, null);
            LinearLayout iconLay = rowView.findViewById(R.id.iconLay);
            ImageView thumb = rowView.findViewById(R.id.thumb);
            ImageView imgThumb = rowView.findViewById(R.id.imgThumb);
            ImageView icon = rowView.findViewById(R.id.checked);
            icon.getLayoutParams().width = size.getSize(80);
            icon.getLayoutParams().height = size.getSize(80);
            FrameLayout.LayoutParams iconLp = (FrameLayout.LayoutParams) iconLay.getLayoutParams();
            icon.setVisibility(View.GONE);
            icon.setImageResource(R.drawable.ic_check_icon);
            icon.setPadding(0, 0, 0, 0);
            icon.setBackgroundColor(Color.TRANSPARENT);
            iconLp.setMargins(0, size.getSmallPadding(), size.getSmallPadding(), 0);
            imgThumb.getLayoutParams().width = size.getSize(150);
            imgThumb.setVisibility(View.VISIBLE);
            int padding = size.getSize(3);
            thumb.setPadding(padding, padding, padding, padding);
            SnapTextView pages = rowView.findViewById(R.id.pages);
            pages.setVisibility(View.GONE);
            iconLay.setBackgroundResource(R.drawable.student_name_inactive_bg);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getApplicationContext()).load(parentInfo.checkImagesArrayList.get(i)).centerCrop().dontTransform().dontAnimate()
                    .into(thumb);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(boxWidth, boxHeight);
            params.bottomMargin = size.getSize(30);
            boxLayout.addView(rowView, params);
            // The loop index cannot be captured directly because it changes, so a per-iteration
            // copy lets the viewer open at the tapped image while listing every cheque image.
            int finalI = i;
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinkedList<LogMedia> mediaList = new LinkedList<>();
                    for (int i = 0; i < parentInfo.checkImagesArrayList.size(); i++) {
                        LogMedia logMedia = new LogMedia();
                        logMedia.media_name = parentInfo.checkImagesArrayList.get(i);
                        mediaList.add(logMedia);
                    }
                    ShowImageVideo video = new ShowImageVideo(mActivity);
                    showImageDialog = video.Display(mediaList, finalI, activityLog);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar back icon is handled, and it goes through onBackPressed so the custom
        // transition also applies.
        switch (v.getId()) {
            case R.id.leftIcon:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The two objects are saved only when both exist; onCreate reads back the same keys.
        if (activityLog != null && parentInfo != null) {
            outState.putParcelable("activity_log", activityLog);
            outState.putParcelable("signed_user_key", parentInfo);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the closing animation replaces the default transition.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * The list and divider are shown before the request starts, so they are visible while the
     * receipt loads.
     */
    private void getSnapPayComponent() {
        componentRecyclerView.setVisibility(View.VISIBLE);
        findViewById(R.id.line).setVisibility(View.VISIBLE);
        loadSnapPayComponent();

    }

    private void loadSnapPayComponent() {
        getSnapLoaderHeader().start();
        // The callback's thread is not guaranteed to be the UI thread, so all view work is posted
        // there. The loader stops on both outcomes, and a failure shows the internet dialog.
        ApiRequest apiRequest = new ApiRequest(mActivity, new ApiRequest.ApiResponseListener() {
            @Override
            public void onResponse(boolean iSSuccess, final String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getSnapLoaderHeader().stop();
                        if (iSSuccess) {
                            parseSnapPayReceiptResponse(response);
                        } else
                            new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
                    }
                });
            }
        });
        apiRequest.getSnapPayReceipt(parentInfo.transaction_id);
    }


    /**
     * Expects error_code 200 with result.components as an array of objects with "component" and
     * "amount" fields. For example, [{"component":"Tuition","amount":500}] becomes one Component
     * labelled Tuition with amount 500, and setAdapter then adds the total row. Any other error
     * code shows the server's "message". A missing key or a wrong type raises JSONException, whose
     * message is shown in a dialog.
     */
    private void parseSnapPayReceiptResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int errorCode = jsonObject.getInt("error_code");

            if (errorCode == 200) {
                JSONArray jsonArray = jsonObject.getJSONObject("result").getJSONArray("components");
                ArrayList<Component> componentList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject childObject = jsonArray.getJSONObject(i);
                    Component component = new Component();
                    component.label = childObject.getString("component");
                    component.amount = childObject.getInt("amount");
                    componentList.add(component);
                }
                setAdapter(componentList);
            } else
                new ShowDialog(mActivity).disPlayDialog(jsonObject.getString("message"), false, false);

        } catch (JSONException e) {
            e.printStackTrace();
            new ShowDialog(mActivity).disPlayDialog(e.getMessage(), false, false);
        }
    }

    /**
     * Appends a type-20 total row after the parsed components, with parentInfo.amount cast to int,
     * so any fractional part is dropped. The RecyclerView is the same view held in
     * componentRecyclerView, and each call installs a new layout manager and adapter.
     */
    private void setAdapter(ArrayList<Component> componentList) {
        Component component = new Component();
        component.type = 20;
        component.label = getString(R.string.total_amount);
        component.amount = (int) parentInfo.amount;
        componentList.add(component);
        RecyclerView mRecyclerView = findViewById(R.id.mRecyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        SchoolFeeAdapter adapter = new SchoolFeeAdapter(componentList, mActivity);
        mRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The dialog is dismissed here only when the activity is really finishing, so its window
        // is not left attached. onDestroy covers the remaining paths.
        if (isFinishing()) {
            if (showImageDialog != null && showImageDialog.isShowing()) {
                showImageDialog.dismiss();
                showImageDialog = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (showImageDialog != null && showImageDialog.isShowing()) {
            showImageDialog.dismiss();
            showImageDialog = null;
        }
        super.onDestroy();
    }

    private SnapLoader getSnapLoaderHeader() {
        return snapLoaderheader;
    }

    /**
     * The receipt breakdown is fetched only when snappay_component_status is 1; the payment panel
     * is shown in every case.
     */
    private void userPaid() {
        if (activityLog.snappay_component_status == 1) {
            getSnapPayComponent();
        }
        findViewById(R.id.paymentDetail).setVisibility(View.VISIBLE);
        ImageView digitalSigned = findViewById(R.id.digitalSigned);
        digitalSigned.setImageResource(R.drawable.paid);
        SnapTextView amount = findViewById(R.id.amount);
        amount.setVisibility(View.VISIBLE);
        SnapTextView total_amount = findViewById(R.id.total_amount);
        SnapTextView transaction_id = findViewById(R.id.transaction_id);
        SnapTextView paymentMode = findViewById(R.id.paymentMode);
        // TextUtils.concat keeps spans, so the bold amount survives in the joined text.
        amount.setText(TextUtils.concat(getString(R.string.amount), " ", getBoldString(getString(R.string.rs)
                + SnapCash.amountTextFormat(parentInfo.amount))));
        total_amount.setText(getString(R.string.rs) + SnapCash.amountTextFormat(parentInfo.amount));
        transaction_id.setText(TextUtils.concat(getBoldString(getString(R.string.transaction_id) + ":"), " ", parentInfo.transaction_id));

        // payment_type 5 is handled as a cheque. It shows the cheque images, bank name and issue
        // date, puts the cheque number in the payment-mode row, and overwrites the transaction-id
        // row with "payment mode: cheque". Every other type shows parentInfo.payment_mode instead.
        if (parentInfo.payment_type == 5) {
            showCheckImage();
            findViewById(R.id.bankname).setVisibility(View.VISIBLE);
            findViewById(R.id.issuedate).setVisibility(View.VISIBLE);
            SnapTextView bankname = findViewById(R.id.bankname);
            bankname.setText(TextUtils.concat(getBoldString(getString(R.string.bank_name) + ":"), " ", parentInfo.bank_name));
            SnapTextView issuedate = findViewById(R.id.issuedate);
            issuedate.setText(TextUtils.concat(getBoldString(getString(R.string.issue_date) + ":"), " ", parentInfo.issue_date));
            // Concatenating with "" turns cheque_no into text whatever its type.
            paymentMode.setText(TextUtils.concat(getBoldString(getString(R.string.chequeno) + ":"), " ", "" + parentInfo.cheque_no));
            transaction_id.setText(TextUtils.concat(getBoldString(getString(R.string.payment_mode) + ":"), " ", getString(R.string.cheque)));
        } else
            paymentMode.setText(TextUtils.concat(getBoldString(getString(R.string.payment_mode) + ":"), " ",
                    parentInfo.payment_mode));
    }

    /**
     * Applies bold across the whole text. An empty string gets an empty span. If setSpan throws,
     * the exception is printed and the unstyled text is returned.
     */
    private SpannableString getBoldString(String text) {
        SpannableString spannableString = new SpannableString(text);
        try {
            spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, text.length(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannableString;
    }

}
