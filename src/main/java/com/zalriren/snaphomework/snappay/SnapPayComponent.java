/*
 * Lists the payable components of one fee entry, lets the user tick optional ones, and starts
 * payment for the ticked total. onCreate reads the ActivityLog and enrollment number from the
 * intent, and setGui requests the components. The response is parsed into monthFeeArrayList,
 * sorted by is_order and rendered as one fee card, whose rows toggle each model's is_selected flag
 * and refresh the totals. Required components start selected and can't be toggled, and if any
 * component has is_multiple 0, ticking becomes single-choice. The pay button sums the selection,
 * fetches transaction charges into userInfo, then opens shipping details or the payment-mode
 * screen, whose OK result goes back to the caller.
 */
package com.zalriren.snaphomework.snappay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapEditText;
import com.zalriren.snaphomework.customviews.SnapLoader;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.galleryutils.SmoothCheckBox;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.payment.AddShippingDetails;
import com.zalriren.snaphomework.payment.SelectPayMentMode;
import com.zalriren.snaphomework.snapfee.model.FeeComponentDB;
import com.zalriren.snaphomework.utils.MD5;
import com.zalriren.snaphomework.utils.SnapLog;
import com.zalriren.snaphomework.utils.StudentParentMapping;
import com.zalriren.snaphomework.utils.TimeUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SnapPayComponent extends BaseActivity implements OnClickListener {
    private LinearLayout layout;
    private SnapLoader snapLoaderheader;
    SnapEditText editAmount ;
    SnapTextView payButton ;
    private View divider;
    private ActivityLog activityLog;
    private String enrollment_no;
    /**
     * Models in display order after sorting; child row i of the inner row container matches index
     * i here, which the row click handlers and setOtherUnSelected rely on.
     */
    private ArrayList<SnapPayComponentModel> monthFeeArrayList = new ArrayList<SnapPayComponentModel>();
    /**
     * Set true once any component in the response has is_multiple 0, or lacks the key, since
     * optInt then returns 0; nothing sets it back to false.
     */
    private boolean isSingleSelection;
    /**
     * Selected total from the last pay tap; it is sent as amountfee to the payment-mode screen,
     * both directly and after shipping details.
     */
    private double amount = 0;
    /**
     * Rebuilt from the selected models on each pay tap and passed with the payment-mode intent as
     * feeComponentArrayList.
     */
    ArrayList<FeeComponentDB> feeComponentDBArrayList = new ArrayList<>();

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Builds the single fee card and makes it the only child of layout; setTotalAmount finds the
     * totals through layout.getChildAt(0), so the card must stay at index 0.
     */
    private synchronized void generateFeeLayout() {
        this.layout.removeAllViews();

        LayoutInflater inflater = getLayoutInflater();
        View feeLayoutRow = inflater.inflate(R.layout.school_fee_month_layout_row, null);
        SnapTextView months = feeLayoutRow.findViewById(R.id.months);
        months.setText(activityLog.title);


        months.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        this.editAmount = feeLayoutRow.findViewById(R.id.editAmount);
        editAmount.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        // The amount field only displays the total; changes come from row taps, not typing.
        this.editAmount.setEnabled(false);
        final LinearLayout LinearLayoutrow = feeLayoutRow.findViewById(R.id.LinearLayoutrow);
        this.divider = feeLayoutRow.findViewById(R.id.divider);
        // generate all the rows (transportation, tuition fee, discount etc)
        generateFeeRows(LinearLayoutrow);

        SnapTextView dueDate = feeLayoutRow.findViewById(R.id.duedate);
        // The due line reformats activityLog.due_date through TimeUtils and adds the selection
        // prompt below it.
        dueDate.setText("Due on " + TimeUtils.getSignDueDate(activityLog.due_date) + "\n\n" + getString(R.string.please_select_appropriate_option_to_pay));

        payButton = feeLayoutRow.findViewById(R.id.payButton);
        TextView totalamount = feeLayoutRow.findViewById(R.id.totalamount);

        // the initial total is the sum of all required components

        int requiredAmount = 0 ;

        // Example: components of 500 required, 200 optional and 300 required start the total at
        // 800.
        for (int i = 0; i < monthFeeArrayList.size(); i++) {
            if (monthFeeArrayList.get(i).is_required == 1)
                requiredAmount = requiredAmount + monthFeeArrayList.get(i).amount;
        }

        SnapLog.print(requiredAmount+"");

        // The grouping pattern shows 12500 as 12,500, using the default locale's separator, while
        // editAmount below gets the ungrouped 12500.
        DecimalFormat formatter = new DecimalFormat("#,###,###");
        String yourFeeTotal = formatter.format(requiredAmount);
        totalamount.setText("" + yourFeeTotal);

        editAmount.setText(requiredAmount+"");

        payButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pay button is passed along so getTotalAmount can disable it while the
                // charges request runs.
                getTotalAmount(view);

            }
        });

        this.layout.addView(feeLayoutRow);

    }

    /**
     * this method used for generate inner row
     *
     * @param linearLayoutrow : container layout of all the rows
     */
    @SuppressLint("SetTextI18n")
    private synchronized void generateFeeRows(final LinearLayout linearLayoutrow) {
        // Clearing first keeps child indexes equal to list indexes if the rows are rebuilt.
        linearLayoutrow.removeAllViews();

        for (int i = 0; i < monthFeeArrayList.size(); i++) {

            // row inner layout
            LayoutInflater inflater = getLayoutInflater();
            View rowView = inflater.inflate(R.layout.school_fee_amount_row_new, null, false);
            SnapTextView text = rowView.findViewById(R.id.text);
            SnapTextView infotext = rowView.findViewById(R.id.infotext);

            final View view2 = rowView.findViewById(R.id.view2);
            view2.setVisibility(View.VISIBLE);
            view2.getLayoutParams().height = size.getSize(10);
            view2.setBackgroundResource(R.drawable.doted_line_drawable);

            SnapTextView amount = rowView.findViewById(R.id.amount);
            final SmoothCheckBox checkbox = rowView.findViewById(R.id.checkboxmain);
            checkbox.setVisibility(View.VISIBLE);

            infotext.setVisibility(View.GONE);

            final SnapPayComponentModel snapPayComponentModel = monthFeeArrayList.get(i);
            SnapLog.print("" + snapPayComponentModel.amount);
            amount.setText("" + snapPayComponentModel.amount);
            text.setText("" + snapPayComponentModel.component);

            // The first row gets no dotted separator above it.
            if (i == 0) {
                view2.setVisibility(View.GONE);
            }

            // Required models come out of parsing with is_selected true, so they start ticked.
            if (snapPayComponentModel.is_selected) {
                checkbox.setChecked(true);
            }
            final int finalPos = i;
            rowView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Taps on required rows are ignored, so those rows stay selected and always
                    // count toward the total.
                    if (snapPayComponentModel.is_required == 1) return;

                    if (!monthFeeArrayList.get(finalPos).is_selected) {
                        ((SmoothCheckBox) linearLayoutrow.getChildAt(finalPos).findViewById(R.id.checkboxmain)).setChecked(true, true);
                        monthFeeArrayList.get(finalPos).is_selected = true;
                        // In single-selection mode, any tap clears every other optional row's tick
                        // and flag, whether this row is being ticked or unticked.
                        if (isSingleSelection) {
                            setOtherUnSelected(finalPos, linearLayoutrow);
                        }
                        // Example: a required total of 800 plus a newly ticked optional 200 shows
                        // 1000 and 1,000.
                        setTotalAmount();
                    } else {
                        ((SmoothCheckBox) linearLayoutrow.getChildAt(finalPos).findViewById(R.id.checkboxmain)).setChecked(false, true);
                        monthFeeArrayList.get(finalPos).is_selected = false;
                        if (isSingleSelection) {
                            setOtherUnSelected(finalPos, linearLayoutrow);
                        }
                        setTotalAmount();
                    }

                }
            });
            linearLayoutrow.addView(rowView);
        }
    }

    /**
     * Shows the header loader for the request; on success the response fills and renders the list,
     * and on failure a generic error dialog appears.
     */
    private void getSnapPayComponent() {
        snapLoaderheader.start();
        ApiRequest apiRequest = new ApiRequest(mActivity, new ApiRequest.ApiResponseListener() {
            @Override
            public void onResponse(boolean status, String response) {
                snapLoaderheader.stop();
                if (status) {
                    parseSnapPayComponentResponse(response);
                } else {
                    new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
                }

            }
        });
        // Asks for the components of this fee entry by its id, together with the user and the
        // enrollment number from the intent.
        apiRequest.getSnapPayComponent(this, activityLog.id, userInfo, enrollment_no);

    }

    private void getTotalAmount(final View view){
        // Disabling the button blocks repeat taps; it is enabled again on a zero total below or
        // when the charges request answers.
        view.setClickable(false);
        amount = 0;
        // Both the total and the component list are reset, so repeated taps don't add to an
        // earlier selection.
        feeComponentDBArrayList.clear();
        for (int i = 0; i < monthFeeArrayList.size(); i++) {

            if (monthFeeArrayList.get(i).is_selected)  {
                FeeComponentDB feeComponentDB = new FeeComponentDB();
                feeComponentDB.component_id = monthFeeArrayList.get(i).id;
                feeComponentDB.labe_name = monthFeeArrayList.get(i).component;
                feeComponentDB.amount =  String.valueOf(monthFeeArrayList.get(i).amount);
                feeComponentDBArrayList.add(feeComponentDB);
                amount = amount + (double) monthFeeArrayList.get(i).amount;
            }

        }


        // A zero total means nothing is selected or every selected amount is 0; the user is
        // prompted and no request is sent.
        if(amount == 0){
            new ShowDialog(mActivity).disPlayDialog(R.string.please_select_appropriate_option_to_pay, false, false);
            view.setClickable(true);
            return;
        }

        SnapLog.print("editAmount=====" + amount);
        getTransactionCharge(view,amount);

    }


    private void getTransactionCharge(final View view, double amount) {
        // Other events stay disabled while charges load; the response re-enables them and the pay
        // button before it branches on status.
        disableEvents();
        snapLoaderheader.start();
        ApiRequest apiRequest = new ApiRequest(mActivity, new ApiRequest.ApiResponseListener() {
            @Override
            public void onResponse(boolean status, String response) {
                snapLoaderheader.stop();
                enableEvents();
                view.setClickable(true);
                if (status) {
                    parseTransactionResponse(response);
                } else {
                    new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
                }
            }
        });
        // The total is sent through MD5.computeSHAHash over its string form, for example "800.0"
        // for 800, along with the fee entry and the selected student's school id.
        apiRequest.getTransactionCharges(new MD5().computeSHAHash("" + amount), this, userInfo, activityLog, "" + StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).school_id);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        // The exit uses right-slide animations, the reverse of the left-slide used when moving
        // forward.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.school_fee_activity);
        // The fee entry arrives under the "amount" extra; its id, title and due_date drive the
        // request and the card header.
        activityLog = (ActivityLog) getIntent().getParcelableExtra("amount");
        enrollment_no = getIntent().getStringExtra("enrollment_no");
        snapLoaderheader = new SnapLoader((FrameLayout) findViewById(R.id.loader));
        snapLoaderheader.setImageResource(R.drawable.blue_loader_circle);
        setGui();
    }



    /**
     * An error_code of 200 means success; any other code shows the server's message. Any
     * exception, such as a missing component or amount key, shows the generic error instead.
     */
    private void parseSnapPayComponentResponse(String response) {

        SnapLog.print(response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            int error_code = jsonObject.getInt("error_code");
            if (error_code == 200) {
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                for (int i = 0; i < jsonArray.length(); i++) {
                    SnapPayComponentModel model = new SnapPayComponentModel();
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                    // One component with is_multiple 0 is enough to make the whole list
                    // single-choice.
                    if (jsonObject1.optInt("is_multiple") == 0) {
                        isSingleSelection = true;
                    }
                    model.id = jsonObject1.optInt("id");
                    model.component = jsonObject1.getString("component");
                    model.is_order = jsonObject1.getInt("is_order");
                    model.amount = jsonObject1.getInt("amount");
                    model.is_required = jsonObject1.getInt("is_required");
                    if (model.is_required == 1)
                        model.is_selected = true;

                    monthFeeArrayList.add(model);
                }


                /*Sorting functionality according to is_order*/
                Collections.sort(monthFeeArrayList, new MySnapPayComponentOrder());

                // An empty result shows the all-paid state instead of a fee card.
                if (monthFeeArrayList.size() > 0) {
                    generateFeeLayout();
                } else {
                    showEmptyLayout();
                }

            } else {
                new ShowDialog(mActivity).disPlayDialog(jsonObject.getString("message"), false, false);
            }

        } catch (Exception e) {
            e.printStackTrace();
            new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
        }
    }

    private class MySnapPayComponentOrder implements Comparator<SnapPayComponentModel> {
        @Override
        public int compare(SnapPayComponentModel a, SnapPayComponentModel b) {
            // Sorts ascending by is_order; for example, is_order 2 goes after is_order 1.
            return a.is_order > b.is_order ? +1 : -1;
        }
    }

    /**
     * Stores the SnapPay, school-fee and convenience charges on userInfo for the next payment
     * screens, then moves forward only when error_code is 200.
     */
    private void parseTransactionResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int error_code = jsonObject.getInt("error_code");
            if (error_code == 200) {
                JSONObject result = jsonObject.getJSONObject("result");
                JSONObject snappay_charges = result.getJSONObject("snappay_charges");
                JSONObject fee_charges = result.getJSONObject("fee_charges");
                userInfo.setSnapPayCharges(snappay_charges.toString());
                userInfo.setSchoolFeeCharges(fee_charges.toString());

                JSONObject convenience_fee = result.getJSONObject("convenience_fee");
                // Missing convenience values fall back to 0.
                int convenience_charges = convenience_fee.optInt("convenience_charges", 0);
                double convenience_gst = convenience_fee.optDouble("convenience_gst", 0);

                userInfo.setConvenienceFee(convenience_charges);
                userInfo.setConvenienceGST((float) convenience_gst);


                // If the parent email or the selected student's admission number is empty,
                // shipping details are collected first under request 301; otherwise payment mode
                // opens directly under request 101.
                if (userInfo.getparentEmail().equalsIgnoreCase("") || StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).admission_no.equalsIgnoreCase("")) {
                    launchActivityForResult(new Intent(mActivity, AddShippingDetails.class).putExtra("amount", true), 301);
                } else {
                    // Passes the fee entry, an empty fee_months, the selected total and the
                    // selected components.
                    launchActivityForResult(new Intent(mActivity, SelectPayMentMode.class).putExtra("amount", activityLog).putExtra("fee_months", "").putExtra("amountfee", amount).putExtra("feeComponentArrayList", feeComponentDBArrayList), 101);
                }
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            } else {
                new ShowDialog(mActivity).disPlayDialog(jsonObject.getString("message"), false, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
        }
    }

    private void registerHeaderLayout() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        ImageView leftIcon = toolbar.findViewById(R.id.leftIcon);
        TextView headertext = toolbar.findViewById(R.id.headertext);
        headertext.setText(mActivity.getString(R.string.snappay));
        leftIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The toolbar becomes the action bar only after its title and back icon are set up.
        setSupportActionBar(toolbar);
    }

    private void setGui() {
        registerHeaderLayout();
        // layout must be found before the request starts, because the response renders into it.
        this.layout = findViewById(R.id.layout);
        getSnapPayComponent();
    }

    @Override
    public void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
        super.onActivityResultCallback(requestCode, resultCode, data);
        // Request 101 with RESULT_OK means payment finished, so the returned ActivityLog is
        // forwarded to this screen's caller and the screen closes.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent().putExtra("activity", (ActivityLog) data.getParcelableExtra("activity")));
            finish();
        } else if (requestCode == 301 && resultCode == RESULT_OK) {
            launchActivityForResult(new Intent(mActivity, SelectPayMentMode.class).putExtra("amount", activityLog).putExtra("fee_months", "").putExtra("amountfee", amount).putExtra("feeComponentArrayList", feeComponentDBArrayList), 101);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }
    }

    /**
     * The child count equals the list size, so indexes line up. Other optional rows are unticked
     * without animation.
     */
    private void setOtherUnSelected(int position, LinearLayout rowView) {
        for (int i = 0; i < rowView.getChildCount(); i++) {
            // Required rows are skipped so they stay selected, and the tapped row keeps the state
            // its handler just set.
            if (i != position && monthFeeArrayList.get(i).is_required != 1) {
                monthFeeArrayList.get(i).is_selected = false;
                ((SmoothCheckBox) rowView.getChildAt(i).findViewById(R.id.checkboxmain)).setChecked(false, false);
            }
        }
    }

    /**
     * Sums every selected flag instead of adjusting by the tapped amount, so required rows are
     * always included. Example: selected 800 and 200 put 1000 in editAmount and 1,000 in the total
     * label.
     */
    private void setTotalAmount() {
        int amount = 0;
        for (int j = 0; j < monthFeeArrayList.size(); j++) {

            if (monthFeeArrayList.get(j).is_selected) {
                amount = amount + monthFeeArrayList.get(j).amount;
            }
        }

        DecimalFormat formatter = new DecimalFormat("#,###,###");
        String yourFeeTotal = formatter.format(amount);
        SnapEditText editAmount = layout.getChildAt(0).findViewById(R.id.editAmount);
        editAmount.setText(""+amount);
        SnapTextView totalamount = layout.getChildAt(0).findViewById(R.id.totalamount);
        totalamount.setText("" + yourFeeTotal);
    }


    /**
     * Hides the fee card container and shows the empty text with an animated ticked checkbox.
     */
    private void showEmptyLayout() {
        layout.setVisibility(View.GONE);
        findViewById(R.id.text).setVisibility(View.VISIBLE);
        SmoothCheckBox checkbox = findViewById(R.id.smoothcheckboxAllPaid);
        checkbox.setVisibility(View.VISIBLE);
        checkbox.setChecked(true, true);
    }

}
