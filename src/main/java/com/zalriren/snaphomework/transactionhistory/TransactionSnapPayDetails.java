/*
 * Shows the detail screen for one paid transaction, using a HistoryModel passed under the key
 * "result" in the launching intent or in saved state. onCreate loads the model, setupToolbar finds
 * the header views, and bindHeader fills the payer and date before handing off to
 * bindPaymentDetails. Only cheque payments (type 5) add bank fields and tappable cheque images
 * through bindAttachments.
 */
package com.zalriren.snaphomework.transactionhistory;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Space;
import androidx.appcompat.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.ShowImageVideo;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.models.LogMedia;
import com.zalriren.snaphomework.snappay.SnapCash;
import com.zalriren.snaphomework.transactionhistory.model.HistoryModel;
import com.zalriren.snaphomework.utils.ViewUtils;

import java.util.LinkedList;

public class TransactionSnapPayDetails extends BaseActivity implements View.OnClickListener {
    private final Context context = this;
    /**
     * Set once in onCreate; every bind method dereferences it without a null check.
     */
    private HistoryModel  historyModel;
    private SnapTextView  tagCircle;
    private ImageView     imageIcon;
    TextView              headerText;


    /**
     * Fills the top card with the student line, payer, a white-tinted dollar icon and the paid-on
     * date, and hides grade and description. It needs imageIcon and tagCircle, which setupToolbar
     * assigns.
     */
    private void bindHeader() {
        SnapTextView grade = findViewById(R.id.grade);
        SnapTextView username = findViewById(R.id.username);
        SnapTextView datetime = findViewById(R.id.datetime);
        SnapTextView description = findViewById(R.id.description);
        SnapTextView duedate = findViewById(R.id.duedate);
        datetime.setText(getString(R.string.parent_of) + " " + historyModel.parent_student_name);
        username.setText(historyModel.paid_by);
        imageIcon.setVisibility(View.VISIBLE);


        imageIcon.setBackgroundColor(Color.TRANSPARENT);
        imageIcon.setImageDrawable(ViewUtils.getTintedDrawable(context, R.drawable.ic_dolor,
                R.color.white));

        imageIcon.setPadding(size.getSize(25), size.getSize(25),
                size.getSize(25), size.getSize(25));
        tagCircle.setBackgroundResource(R.drawable.drawable_activitylist_snappay);

        duedate.setText(getString(R.string.paid) + " " + getString(R.string.on)
                + " " + historyModel.payment_date);
        grade.setVisibility(View.GONE);
        description.setVisibility(View.GONE);

        bindPaymentDetails();

    }

    /**
     * The same formatted amount appears twice: once bold after a plain label, and once alone as
     * the total.
     */
    private void bindPaymentDetails() {

        findViewById(R.id.paymentDetail).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.digitalSigned))
                .setImageResource(R.drawable.paid);
        SnapTextView amount = findViewById(R.id.amount);
        amount.setVisibility(View.VISIBLE);
        SnapTextView total_amount = findViewById(R.id.total_amount);
        SnapTextView transaction = findViewById(R.id.transaction_id);
        SnapTextView paymentMode = findViewById(R.id.paymentMode);
        amount.setText(TextUtils.concat(getString(R.string.amount), " ",
                makeBold(getString(R.string.rs) + SnapCash.amountTextFormat(historyModel.amount))));
        total_amount.setText(getString(R.string.rs)
        		+ SnapCash.amountTextFormat(historyModel.amount));
        // Default text: a bold label followed by the plain ID. The cheque branch overwrites this
        // same view.
        transaction.setText(TextUtils.concat(
                makeBold(getString(R.string.transaction_id) + ":"), " ",
                historyModel.payment_id));
        // payment type 5 is a cheque payment
        if (historyModel.payment_type == 5) {
        	bindAttachments();
            findViewById(R.id.bankname).setVisibility(View.VISIBLE);
            findViewById(R.id.issuedate).setVisibility(View.VISIBLE);
            ((SnapTextView) findViewById(R.id.bankname)).setText(TextUtils
                    .concat(makeBold(getString(R.string.bank_name) + ":"), " ",
                            historyModel.bank_name));
            ((SnapTextView) findViewById(R.id.issuedate)).setText(TextUtils
                    .concat(makeBold(getString(R.string.issue_date) + ":"), " ",
                            historyModel.issue_date));
            paymentMode.setText(TextUtils.concat(
                    makeBold(getString(R.string.chequeno) + ":"), " ",
                    "" + historyModel.cheque_no));
            // Reuses the transaction row to show the payment mode as cheque, replacing the ID set
            // above, since paymentMode now holds the cheque number.
            transaction.setText(TextUtils.concat(makeBold(getString(R.string.payment_mode) + ":"), " ",
                    getString(R.string.cheque)));

        } else {
            paymentMode.setText(TextUtils.concat(
                    makeBold(getString(R.string.payment_mode) + ":"), " ",
                    historyModel.payment_mode));
        }

    }
    
    /**
     * Lays out cheque images two per row, and each image opens a viewer at its index when tapped.
     * The attachment section is made visible only for a non-empty list and is not hidden here
     * otherwise.
     */
    private void bindAttachments() {
		if (historyModel.checkArrayList.size() > 0)
			findViewById(R.id.attachment).setVisibility(View.VISIBLE);
		LinearLayout mediaContainer = findViewById(R.id.mediaContainerCheque);
		// Clearing first keeps a repeated call from stacking duplicate rows.
		mediaContainer.removeAllViews();
		LinearLayout linearLayout = null;

		// two thumbnails per row
		for (int i = 0; i < historyModel.checkArrayList.size(); i++) {
			// The width is 40% of what remains of the screen after size.getSize(110). If that call
			// returns 110 on a 1080-pixel screen, the width is (1080 - 110) * 0.4 = 388, truncated
			// to int.
			int width = (int) ((getResources().getDisplayMetrics().widthPixels - size
					.getSize(110)) * 0.4);
			int h = size.getSize(300);
			// Even indices start a new row, and odd ones add a spacer and join the current row, so
			// three images give [0, spacer, 1] and [2]. Index 0 is even, so linearLayout is set
			// before the else branch first runs.
			if (i % 2 == 0) {
				linearLayout = new LinearLayout(context);
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				mediaContainer.addView(linearLayout, layoutParams);
			} else {
				linearLayout.addView(new Space(context),
						new LinearLayout.LayoutParams(size.getSize(30),
								LinearLayout.LayoutParams.MATCH_PARENT));
			}
			View view = getLayoutInflater().inflate(R.layout.grid_item_row,
					null);
			LinearLayout background = view
					.findViewById(R.id.iconLay);
			ImageView mediaImage = view
					.findViewById(R.id.thumb);
			ImageView mediaVideo = view.findViewById(R.id.imgThumb);
			ImageView checked = view.findViewById(R.id.checked);
			checked.getLayoutParams().width = size.getSize(80);
			checked.getLayoutParams().height = size.getSize(80);
			FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) background
					.getLayoutParams();

			checked.setVisibility(View.GONE);
			checked.setImageResource(R.drawable.ic_check_icon);
			checked.setPadding(0, 0, 0, 0);
			checked.setBackgroundColor(Color.TRANSPARENT);

			layout.setMargins(0, size.getSmallPadding(), size.getSmallPadding(), 0);
			mediaVideo.getLayoutParams().width = size.getSize(150);
			mediaVideo.setVisibility(View.VISIBLE);

			final int margin = size.getSize(3);
			mediaImage.setPadding(margin, margin, margin, margin);

			SnapTextView pages = view.findViewById(R.id.pages);
			pages.setVisibility(View.GONE);
			background.setBackgroundResource(R.drawable.student_name_inactive_bg);
			mediaImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mediaImage.setImageURI(Uri.parse(historyModel.checkArrayList.get(i)));

			LinearLayout.LayoutParams thumbLaySize = new LinearLayout.LayoutParams(width, h);
			thumbLaySize.bottomMargin = size.getSize(30);
			linearLayout.addView(view, thumbLaySize);
			// A final copy of i is needed because the anonymous listener cannot capture the
			// changing loop variable.
			final int position = i;

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LinkedList<LogMedia> logKidAttachments = new LinkedList<LogMedia>();
					for (int i = 0; i < historyModel.checkArrayList.size(); i++) {
						LogMedia attachment = new LogMedia();
						attachment.mediaUrl=historyModel.checkArrayList.get(i);
						logKidAttachments.add(attachment);
					}
					// Opens the viewer on the whole cheque list, starting at the tapped image.
					new ShowImageVideo(context).DisplayProductImages(historyModel.checkArrayList, position);
				}
			});

		}
	}

    /**
     * Besides the toolbar title and back icon, this also looks up imageIcon and tagCircle for
     * bindHeader and sizes the circle as a square.
     */
    private void setupToolbar() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageView leftIcon = toolbar.findViewById(R.id.leftIcon);
        headerText = toolbar.findViewById(R.id.headertext);
        headerText.setText(historyModel.parent_student_name);
        headerText.setTextSize(size.getHeaderFontSize());
        headerText.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
        imageIcon = findViewById(R.id.imageIcon);
        tagCircle = findViewById(R.id.tagCircle);
        tagCircle.getLayoutParams().height = size.getSize(140);
        tagCircle.getLayoutParams().width = size.getSize(140);
        leftIcon.setOnClickListener(this);

    }

    /**
     * Spans the whole string in bold. TextUtils.concat keeps the span, so labels stay bold while
     * the values joined after them stay plain.
     */
    private SpannableString makeBold(String str) {
        SpannableString spannableString = new SpannableString(str);
        StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD); // Span to make text bold
        spannableString.setSpan(bss, 0, str.length(), 0);
        return spannableString;
    }

    /**
     * Adds the right_in/right_out transition after normal back handling, and the toolbar icon
     * routes here too.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftIcon:
                onBackPressed();
                break;

            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signed_user_details);
        // Saved state takes priority over the intent when present.
        historyModel = savedInstanceState != null?
                savedInstanceState.getParcelable("result") :
                getIntent().getParcelableExtra("result");

        // Must run before bindHeader, which uses the views assigned here.
        setupToolbar();
        bindHeader();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets onCreate read the same record back after recreation. Nothing is stored when the
        // model is null.
        if(historyModel != null)
            outState.putParcelable("result", historyModel);
    }
}
