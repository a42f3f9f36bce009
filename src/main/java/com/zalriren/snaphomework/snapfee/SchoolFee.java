/*
 * Shows the selected student's unpaid fee entries, lets the parent pick which optional parts to
 * pay, and starts payment for one entry. getSchoolFeeList fetches the entries and parseFeeResponse
 * turns them into MonthFee objects in monthFeeArrayList. generateFeeLayout and generateFeeRows
 * then build one card per entry, with one row per component. Click handlers change the isSelected
 * flags on the model and call setOtherUnselected to redraw that card's total. The pay button runs
 * getTotalAmount, then getTransactionCharge, then parseTransactionResponse, which opens the
 * payment screen. Handlers find views with layout.getChildAt(pos), so card order must match list
 * order.
 */
package com.zalriren.snaphomework.snapfee;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.InteractiveScrollView;
import com.zalriren.snaphomework.customviews.SnapEditText;
import com.zalriren.snaphomework.customviews.SnapLoader;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.galleryutils.SmoothCheckBox;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.models.StudentGradeMap;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.payment.AddShippingDetails;
import com.zalriren.snaphomework.payment.SelectPayMentMode;
import com.zalriren.snaphomework.snapfee.model.Component;
import com.zalriren.snaphomework.snapfee.model.FeeComponentDB;
import com.zalriren.snaphomework.snapfee.model.MonthFee;
import com.zalriren.snaphomework.snapfee.model.Subcomponent;
import com.zalriren.snaphomework.utils.MD5;
import com.zalriren.snaphomework.utils.SnapLog;
import com.zalriren.snaphomework.utils.StudentParentMapping;
import com.zalriren.snaphomework.utils.TimeUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolFee extends BaseActivity implements View.OnClickListener {
    /**
     * layout holds one card per MonthFee, in list order. linearLayoutbus is overwritten each time
     * a component row is inflated, so handlers look up the nested container again by position
     * rather than using this field.
     */
    private LinearLayout layout, linearLayoutbus;
    /**
     * Holds only entries whose paidStatus is 0. Index i here is also child i of layout, which
     * every click handler relies on.
     */
    private ArrayList<MonthFee> monthFeeArrayList = new ArrayList<>();
    private View divider;
    private ActivityLog activityLog;
    private TextView headertext;
    /**
     * Read from "school_master_data". The value 0 makes the amount field editable so a smaller
     * amount can be entered; any other value, including the default 1, keeps the field read-only.
     */
    private int openended = 1;
    private SnapLoader snapLoaderheader;
    /**
     * Computed by getTotalAmount as the late fee plus the amounts of the selected components and
     * their selected options.
     */
    private double payableAmount = 0.0f;
    private InteractiveScrollView scrollView;
    /**
     * The amount read from the card's edit field. It is sent as "amountfee" and is also the input
     * to the hash in getTransactionCharge.
     */
    private double wantToPay = 0.0f;
    /**
     * payableAmount minus wantToPay. For example, 900 payable with 700 entered gives 200.
     */
    private double discountAmount = 0.0f;
    private String feemonths = "";
    /**
     * Line items sent to the payment screen. getTotalAmount rebuilds them on each pay attempt and
     * clears them on every failed check.
     */
    private ArrayList<FeeComponentDB> feeComponentArrayList = new ArrayList<>();
    private String fee_id = "";
    /**
     * Shown in the due-date slot of fee_type 2 cards in place of a date.
     */
    private String appropriate_message = "";
    private boolean isSingleSelection;
    /**
     * Reassigned for every card in generateFeeLayout, so after the loop it points at the last
     * card's field; the handlers look up each card's own field by position.
     */
    SnapEditText editAmount;
    SnapTextView payButton;

    /**
     * @return true when all components above the given position are selected
     */
    private boolean checkAboveSelectedorNot(final int i, final LinearLayout linearLayout) {
        // Position 0 has no rows above it and passes at once. For other positions, each earlier
        // row's main checkbox is read. Rows whose checkbox is not visible (required components)
        // are ignored, so only a visible, unchecked optional row makes the result false.
        if (i != 0) {
            for (int j = 0; j <= i - 1; j++) {
                RelativeLayout llm = linearLayout.getChildAt(j).findViewById(R.id.relLayout);
                for (int k = 0; k < llm.getChildCount(); k++) {
                    SmoothCheckBox checkboxm = llm.findViewById(R.id.checkboxmain);
                    if (checkboxm.getVisibility() == View.VISIBLE && !checkboxm.isChecked()) {
                        //if not checked we dont need other it's return false
                        return false;
                    }
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Rebuilds every card from monthFeeArrayList. For each entry it sets the title, has
     * generateFeeRows add the component rows, and fills the due-date line. It then shows a
     * starting total and binds the pay button to the card's index.
     */
    private synchronized void generateFeeLayout() {
        // Clearing first lets a rerun replace the cards rather than append a second set.
        layout.removeAllViews();
        for (int i = 0; i < monthFeeArrayList.size(); i++) {
            final View rowView = getLayoutInflater().inflate(R.layout.school_fee_month_layout_row, null);
            SnapTextView textView = rowView.findViewById(R.id.months);
            editAmount = rowView.findViewById(R.id.editAmount);
            editAmount.setTypeface(CustomTypeFace.SourceSansPro_Bold);
            // When openended is 0 the parent may type a partial amount; otherwise the field just
            // mirrors the total.
            if (openended == 0)
                editAmount.setEnabled(true);
            else
                editAmount.setEnabled(false);

            textView.setTypeface(CustomTypeFace.SourceSansPro_Bold);
            // Falls back to the month text when the title is blank or the literal text "null",
            // which is what org.json's getString returns for a JSON null.
            if (monthFeeArrayList.get(i).fee_title.equalsIgnoreCase("") || monthFeeArrayList.get(i).fee_title.equalsIgnoreCase("null") ||
                    TextUtils.isEmpty(monthFeeArrayList.get(i).fee_title)) {
                setMonths(textView, monthFeeArrayList.get(i).month);
            } else {
                textView.setText(monthFeeArrayList.get(i).fee_title);
            }
            final LinearLayout linearLayoutrow = rowView.findViewById(R.id.LinearLayoutrow);
            divider = rowView.findViewById(R.id.divider);
            generateFeeRows(i, linearLayoutrow, monthFeeArrayList.get(i).component, monthFeeArrayList.get(i), divider);
            TextView txtDueDate = rowView.findViewById(R.id.duedate);
            // Entries of fee_type 2 show appropriate_message in black. For other entries a due
            // date of "--" leaves the line blank.
            if (monthFeeArrayList.get(i).fee_type != 2) {
                txtDueDate.setText(monthFeeArrayList.get(i).dueDate.equalsIgnoreCase("--") ? "" : "Due on " + monthFeeArrayList.get(i).dueDate);
            } else {
                txtDueDate.setTextColor(Color.BLACK);
                txtDueDate.setText(appropriate_message);
            }
            payButton = rowView.findViewById(R.id.payButton);
            TextView txttotalamount = rowView.findViewById(R.id.totalamount);
            MonthFee monthFees = monthFeeArrayList.get(i);
            // Only component amounts are summed here, plus the late fee. Required components are
            // already selected during parsing, so a required 300, an unselected optional 500 and a
            // late fee of 100 start at 400. Amounts of selected options are added later by
            // setOtherUnselected.
            int total = 0;
            for (int j = 0; j < monthFees.component.size(); j++) {
                if (monthFees.component.get(j).isSelected) total += monthFees.component.get(j).amount;
            }
            total += monthFees.lateFeeAmount;

            // "#,###,###" groups thousands, so 12500 is shown as "12,500". The edit field gets the
            // plain number, because getTotalAmount parses it back.
            txttotalamount.setText("" + new DecimalFormat("#,###,###").format(total));
            editAmount.setText("" + total);

            // Captures the card index so the pay handler works on this card's MonthFee and views.
            final int finalI = i;
            payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getTotalAmount(finalI, view, rowView);
                }
            });
            layout.addView(rowView);
        }
    }

    /**
     * Fills one card with a row per component, plus a final late-fee row when lateFeeAmount is
     * above 0. A component without options gets a checkbox row; when the component is optional,
     * tapping it toggles its selection. A component with options gets a header with a toggle
     * image, and its option rows are nested inside LinearLayoutbus. Every path ends by recomputing
     * the card total through setOtherUnselected.
     */
    private synchronized void generateFeeRows(final int pos, final LinearLayout linearLayout, final ArrayList<Component> components, MonthFee monthFee, View divider) {
        linearLayout.removeAllViews();
        // The late-fee row takes index components.size(), one past the last component.
        int feeRow = components.size();
        // one extra row for the late fee
        if (monthFeeArrayList.get(pos).lateFeeAmount > 0) {
            feeRow+=1;
        }
        for (int i = 0; i < feeRow; i++) {
            final int finalI = i;
            View rowView = getLayoutInflater().inflate(R.layout.school_fee_amount_row_new, null, false);
            TextView title = rowView.findViewById(R.id.text);
            SnapTextView infoText = rowView.findViewById(R.id.infotext);
            SnapTextView subComponents = rowView.findViewById(R.id.subcompent);
            View divider1 = rowView.findViewById(R.id.view2);
            TextView txtamount = rowView.findViewById(R.id.amount);
            linearLayoutbus = rowView.findViewById(R.id.LinearLayoutbus);
            SmoothCheckBox checkboxmain = rowView.findViewById(R.id.checkboxmain);
            checkboxmain.setVisibility(View.GONE);
            // Only the first row's divider is drawn at full strength; the rest are faint.
            if (i != 0) {
                divider1.setAlpha(.3f);
            } else
                divider1.setAlpha(1.0f);
            // This is the late-fee row. It is always the final index, so returning here simply
            // ends the loop after adding it.
            if (i == components.size()) {
                divider1.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.dividerColor));
                divider1.setVisibility(View.VISIBLE);
                infoText.setVisibility(View.GONE);
                title.setText(getString(R.string.late_fee));
                txtamount.setText("" + new DecimalFormat("#,###,###").format(monthFeeArrayList.get(pos).lateFeeAmount));
                title.setTextColor(ContextCompat.getColor(mActivity, R.color.red_bg_build));
                txtamount.setTextColor(ContextCompat.getColor(mActivity, R.color.red_bg_build));
                linearLayout.addView(rowView);
                return;
            }
            final Component component = components.get(i);

            // A comma list is shown one item per line, so "Tuition,Lab" becomes "Tuition" and
            // "Lab" on two lines. An empty value or the text "null" hides the view.
            if (component.sub_components.equalsIgnoreCase("") || component.sub_components.equalsIgnoreCase("null")) {
                subComponents.setVisibility(View.GONE);
            } else {
                String[] subcompent = component.sub_components.split(",");
                String subText = "";
                for (int j = 0; j < subcompent.length; j++) {
                    if (j == 0)
                        subText += subcompent[j];
                    else
                        subText += "\n" + subcompent[j];
                }
                subComponents.setText(subText);
                subComponents.setVisibility(View.VISIBLE);
            }
            // A component with no options is selected as a whole.
            if (component.subcomponent.size() == 0) {
                title.setText(component.label);
                txtamount.setText("" + new DecimalFormat("#,###,###").format(component.amount));
                // Only optional components get a visible checkbox. Required ones stay selected
                // because their click handler does nothing when isRequired is not 0.
                if (components.get(i).isRequired == 0) {
                    if (i != 0)
                        divider1.setVisibility(View.VISIBLE);
                    divider1.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.dividerColor));
                    checkboxmain.setVisibility(View.VISIBLE);
                }
                try {
                    // Draws a full divider where an optional row is followed by a required one,
                    // separating the two groups.
                    if (components.get(i).isRequired == 1 && i != 0) {
                        if (components.get(i - 1).isRequired == 0) {
                            divider1.setVisibility(View.VISIBLE);
                            divider1.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.dividerColor));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                infoText.setText("" + components.get(i).info);
                if (components.get(i).info.equalsIgnoreCase("")) {
                    infoText.setVisibility(View.GONE);
                } else
                    infoText.setVisibility(View.VISIBLE);

                rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // Required components ignore taps, so they stay in every total.
                        if (component.isRequired == 0) {
                            // A defaulter on a fee_type 2 entry cannot change selections and is
                            // told to contact the school.
                            if (monthFee.fee_type == 2 && monthFee.defaulter == 1) {
                                showError(false, "Please contact with your school.", null);
                                return;
                            }
                            // Looks up this card's row container by pos, so the checkbox helpers
                            // below reach the rows on screen.
                            LinearLayout linearLayout1 = layout.getChildAt(pos)
                                    .findViewById(R.id.LinearLayoutrow);
                            if (!component.isSelected) {
                                // In single-choice entries every optional component is cleared
                                // before this one is selected; required ones stay. The total
                                // afterwards is the required components, this component and the
                                // late fee, e.g. 300, 500 and 100 give 900.
                                if (monthFeeArrayList.get(pos).isSingleSelection) {
                                    for (int i = 0; i < monthFeeArrayList.get(pos).component.size(); i++) {
                                        if (monthFeeArrayList.get(pos).component.get(i).isRequired == 0)
                                            monthFeeArrayList.get(pos).component.get(i).isSelected = false;
                                    }
                                    component.isSelected = true;
                                    setOtherUnselected(pos);
                                    setCheckBoxCheckedMainRow(linearLayout1);
                                    checkboxmain.setChecked(true, true);
                                    return;
                                }
                                // For fee_type 2, optional rows must be chosen in order. A row can
                                // only be selected once every visible checkbox above it is
                                // checked.
                                if (monthFee.fee_type == 2) {
                                    if (!checkAboveSelectedorNot(finalI, linearLayout1)) {
                                        new ShowDialog(mActivity).disPlayDialog("Please select above month fee first", false, false);
                                        return;
                                    }
                                }
                                // The model flag is set before setOtherUnselected, because that
                                // method builds the total from the flags alone.
                                checkboxmain.setChecked(true, true);
                                component.isSelected = true;
                                setOtherUnselected(pos);
                            } else {
                                // A single-choice deselect leaves only the required components
                                // selected, so the total falls back to them and the late fee.
                                if (monthFeeArrayList.get(pos).isSingleSelection) {
                                    for (int i = 0; i < monthFeeArrayList.get(pos).component.size(); i++) {
                                        if (monthFeeArrayList.get(pos).component.get(i).isRequired == 0)
                                            monthFeeArrayList.get(pos).component.get(i).isSelected = false;
                                    }
                                    setOtherUnselected(pos);
                                    setCheckBoxCheckedMainRow(linearLayout1);
                                    checkboxmain.setChecked(false, false);
                                } else {
                                    // For fee_type 2, deselecting a row also deselects every row
                                    // below it, required ones included, so the chosen rows stay a
                                    // run from the top. For example, with rows 0 to 3 selected,
                                    // deselecting row 1 leaves only row 0.
                                    if (monthFee.fee_type == 2) {
                                        setAllUnSelectedFromPosition(finalI, linearLayout1, monthFeeArrayList.get(pos));
                                    }
                                    checkboxmain.setChecked(false, false);
                                    component.isSelected = false;
                                    setOtherUnselected(pos);
                                }
                            }
                        }
                    }
                });
                linearLayout.addView(rowView);
            } else {
                // A component with options: its header carries a toggle image, and its options are
                // listed below it.
                if (components.get(i).info.equalsIgnoreCase("")) {
                    infoText.setVisibility(View.GONE);
                } else
                    infoText.setVisibility(View.VISIBLE);

                if (i != 0) {
                    divider1.setVisibility(View.VISIBLE);
                }
                divider1.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.dividerColor));
                final ImageView busfee = rowView.findViewById(R.id.busfee);
                busfee.setVisibility(View.VISIBLE);
                txtamount.setVisibility(View.GONE);

                // A required component shows no toggle image and gets no header click handler, so
                // its options stay visible.
                if (component.isRequired == 1) {
                    busfee.setVisibility(View.GONE);
                }
                title.setText(component.label);
                for (int k = 0; k < component.subcomponent.size(); k++) {
                    final int finalK = k;
                    View rowView1 = getLayoutInflater().inflate(R.layout.school_fee_amount_row, null, false);
                    // title now points at the option row's own text view; the header title was
                    // already set above.
                    title = rowView1.findViewById(R.id.text);
                    final TextView txtamount1 = rowView1.findViewById(R.id.amount);
                    SnapTextView info1 = rowView1.findViewById(R.id.infotext1);
                    final SmoothCheckBox checkbox = rowView1.findViewById(R.id.checkbox);
                    checkbox.setVisibility(View.GONE);
                    final View divider2 = rowView1.findViewById(R.id.view2);
                    divider2.setVisibility(View.VISIBLE);

                    View.OnClickListener onClickListener;
                    // The handler is rebuilt for each option but always acts on component finalI,
                    // so the one set last on the header behaves the same as any other.
                    if (component.isRequired == 0) {
                        // toggles the whole component and shows or hides its options
                        onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (monthFee.fee_type == 2 && monthFee.defaulter == 1) {
                                    showError(false, "Please contact with your school.", null);
                                    return;
                                }
                                // Finds this component's nested option container via the card at
                                // pos and row finalI. This works because rows are added in
                                // component order.
                                LinearLayout linearLayout1 = ((LinearLayout) layout.getChildAt(pos)
                                        .findViewById(R.id.LinearLayoutrow)).getChildAt(finalI).findViewById(R.id.LinearLayoutbus);

                                // Deselecting clears the component and all its options, redraws
                                // the total, and unchecks every option box; -1 matches no
                                // position.
                                if (monthFeeArrayList.get(pos).component.get(finalI).isSelected) {
                                    busfee.setImageResource(R.drawable.button_inactive);
                                    monthFeeArrayList.get(pos).component.get(finalI).isSelected = false;
                                    for (int j = 0; j < monthFeeArrayList.get(pos).component.get(finalI).subcomponent.size(); j++) {
                                        monthFeeArrayList.get(pos).component.get(finalI).subcomponent.get(j).isSelected = false;
                                    }
                                    setOtherUnselected(pos);
                                    setCheckBoxChecked(linearLayout1, -1);
                                } else {
                                    // Selecting only reveals the options. The total changes once
                                    // an option is picked, and getTotalAmount refuses to pay until
                                    // one is.
                                    monthFeeArrayList.get(pos).component.get(finalI).isSelected = true;
                                    busfee.setImageResource(R.drawable.button_active);
                                }
                                // Shows or hides the option rows to match the component's new
                                // state.
                                for (int j = 0; j < monthFeeArrayList.get(pos).component.get(finalI).subcomponent.size(); j++) {
                                    if (monthFeeArrayList.get(pos).component.get(finalI).isSelected) {
                                        linearLayout1.getChildAt(j).setVisibility(View.VISIBLE);
                                    } else {
                                        linearLayout1.getChildAt(j).setVisibility(View.GONE);
                                    }
                                }
                            }
                        };
                        rowView.setOnClickListener(onClickListener);
                    }
                    checkbox.setVisibility(View.VISIBLE);
                    Subcomponent subcomponent = component.subcomponent.get(k);
                    title.setText(subcomponent.feeComponent);
                    txtamount1.setText("" + new DecimalFormat("#,###,###").format(subcomponent.amount));
                    info1.setText("" + subcomponent.info);
                    if (subcomponent.info.equalsIgnoreCase("")) {
                        info1.setVisibility(View.GONE);
                    } else
                        info1.setVisibility(View.VISIBLE);
                    divider2.setVisibility(View.VISIBLE);
                    title.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333));
                    txtamount1.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333));
                    // Option rows start hidden unless their component is already selected, as
                    // required components are after parsing.
                    if (!monthFeeArrayList.get(pos).component.get(i).isSelected) {
                        rowView1.setVisibility(View.GONE);
                    }
                    // Options are single-choice within a component: all are cleared, the tapped
                    // one is set, and the boxes and total are redrawn. For example, a component
                    // amount of 0, an option of 1200 and a late fee of 100 give a total of 1300.
                    rowView1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (checkTopPaidOrNot(pos)) {
                                LinearLayout linearLayout1 = ((LinearLayout) layout.getChildAt(pos)
                                        .findViewById(R.id.LinearLayoutrow)).getChildAt(finalI).findViewById(R.id.LinearLayoutbus);

                                for (int j = 0; j < monthFeeArrayList.get(pos).component.get(finalI).subcomponent.size(); j++) {
                                    monthFeeArrayList.get(pos).component.get(finalI).subcomponent.get(j).isSelected = false;
                                }
                                monthFeeArrayList.get(pos).component.get(finalI).subcomponent.get(finalK).isSelected = true;
                                setCheckBoxChecked(linearLayout1, finalK);
                                setOtherUnselected(pos);
                            } else {
                                if (monthFeeArrayList.get(pos).type == 1) {
                                    new ShowDialog(mActivity).disPlayDialog(String.format(getResources().getString(R.string.please_pay_above_fee_first_month)), false, false);
                                } else {
                                    new ShowDialog(mActivity).disPlayDialog(String.format(getResources().getString(R.string.please_pay_above_fee_first_quater)), false, false);
                                }
                            }
                        }
                    });
                    linearLayoutbus.addView(rowView1);
                }
                linearLayout.addView(rowView);
            }
        }

    }

    /**
     * Turns the month field into a label: the string fee_for_month_of in black, followed by the
     * month text uppercased in blue. Each number is passed through TimeUtils.getMonth, and any
     * part that is not a number is kept as it is.
     */
    private void setMonths(SnapTextView textView, String month) {
        if (month.contains(",")) {
            String months[] = month.split(",");
            String monthsName = "";

            // Each part is added with a leading ", ", so "4,5" first builds ", X, Y" from the two
            // mapped names.
            for (int i = 0; i < months.length; i++) {
                try {
                    int j = Integer.parseInt(months[i]);
                    monthsName += ", " + TimeUtils.getMonth(j);
                } catch (Exception o) {
                    monthsName += ", " + months[i];
                }
            }
            // Dropping only the comma keeps a leading space, which matches the single-month case
            // below.
            month = monthsName.substring(1);
        } else {
            try {
                int j = Integer.parseInt(month);
                month = " " + TimeUtils.getMonth(j);
            } catch (Exception o) {
            }
        }
        SpannableString spanString = new SpannableString(getString(R.string.fee_for_month_of));
        spanString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spanString.length(), 0);
        SpannableString string = new SpannableString(month.toUpperCase());
        string.setSpan(new ForegroundColorSpan(Color.parseColor("#0078FF")), 0, string.length(), 0);

        textView.setText(TextUtils.concat(spanString, string));
    }

    /**
     * Unchecks the main checkbox and clears isSelected for every component from position to the
     * end of the card. It does not redraw the total; the caller does that through
     * setOtherUnselected.
     */
    private void setAllUnSelectedFromPosition(int position, LinearLayout linearLayout, MonthFee monthFee) {
        for (int k = position; k < monthFee.component.size(); k++) {
            RelativeLayout llm = linearLayout.getChildAt(k).findViewById(R.id.relLayout);
            for (int l = 0; l < llm.getChildCount(); l++) {
                SmoothCheckBox checkboxm = llm.findViewById(R.id.checkboxmain);
                checkboxm.setChecked(false, true);
                monthFee.component.get(k).isSelected = false;
            }
        }
    }

    /**
     * Checks only the option box at position and unchecks the rest; passing -1 unchecks them all.
     */
    private void setCheckBoxChecked(LinearLayout linearLayout, int position) {
        for (int j = 0; j < linearLayout.getChildCount(); j++) {
            SmoothCheckBox checkboxm = linearLayout.getChildAt(j).findViewById(R.id.checkbox);
            if (j == position) {
                if (!checkboxm.isChecked())
                    checkboxm.setChecked(true, true);
            } else {
                checkboxm.setChecked(false, false);
            }
        }
    }

    /**
     * Unchecks the main checkbox of every row in the card. Single-choice entries call it before
     * checking the tapped row.
     */
    private void setCheckBoxCheckedMainRow(LinearLayout linearLayout) {
        for (int j = 0; j < linearLayout.getChildCount(); j++) {
            RelativeLayout llm = linearLayout.getChildAt(j).findViewById(R.id.relLayout);
            for (int k = 0; k < llm.getChildCount(); k++) {
                SmoothCheckBox checkboxm = llm.findViewById(R.id.checkboxmain);
                checkboxm.setChecked(false);
                checkboxm.setChecked(false, false);
            }
        }
    }

    /**
     * Shown when no unpaid entries remain: the cards are hidden, and the message and a checked
     * all-paid box are shown.
     */
    private void showEmptyLayout() {
        layout.setVisibility(View.GONE);
        findViewById(R.id.text).setVisibility(View.VISIBLE);
        SmoothCheckBox smoothCheckBox = findViewById(R.id.smoothcheckboxAllPaid);
        smoothCheckBox.setVisibility(View.VISIBLE);
        smoothCheckBox.setChecked(true, true);

    }

    /**
     * Recomputes one card's total from the model alone: the late fee, plus each selected
     * component's amount, plus that component's selected options. Options under an unselected
     * component are ignored. For example, a late fee of 100, a required 300, and an optional 500
     * with a 200 option give 1100. The edit field gets the raw double ("1100.0"), which
     * Double.valueOf in getTotalAmount still parses, and the label gets "1,100".
     */
    private void setOtherUnselected(int pos) {
        MonthFee monthFee = monthFeeArrayList.get(pos);
        double fee = monthFee.lateFeeAmount;
        for (int i = 0; i < monthFee.component.size(); i++) {
            if (monthFee.component.get(i).isSelected) {
                SnapLog.print("selected" + i);
                fee += monthFee.component.get(i).amount;
                for (int j = 0; j < monthFee.component.get(i).subcomponent.size(); j++) {
                    if (monthFee.component.get(i).subcomponent.get(j).isSelected)
                        fee += monthFee.component.get(i).subcomponent.get(j).amount;
                }
            }
        }
        DecimalFormat formatter = new DecimalFormat("#,###,###");
        String yourFormattedString = formatter.format(fee);
        SnapEditText editAmount = layout.getChildAt(pos).findViewById(R.id.editAmount);
        editAmount.setText("" + fee);
        ((SnapTextView) layout.getChildAt(pos).findViewById(R.id.totalamount)).setText("" + yourFormattedString);
    }

    /**
     * Computes the same total as setOtherUnselected and writes it to the same two views.
     */
    private void setOtherUnselectedMainRow(int pos) {
        MonthFee monthFee = monthFeeArrayList.get(pos);
        double fee = monthFee.lateFeeAmount;
        for (int i = 0; i < monthFee.component.size(); i++) {
            if (monthFee.component.get(i).isSelected) {

                fee += monthFee.component.get(i).amount;

                for (int j = 0; j < monthFee.component.get(i).subcomponent.size(); j++) {
                    if (monthFee.component.get(i).subcomponent.get(j).isSelected) {
                        fee += monthFee.component.get(i).subcomponent.get(j).amount;
                    }
                }
            }
        }
        DecimalFormat formatter = new DecimalFormat("#,###,###");
        String yourFormattedString = formatter.format(fee);
        SnapEditText editAmount = layout.getChildAt(pos).findViewById(R.id.editAmount);
        editAmount.setText("" + fee);
        ((SnapTextView) layout.getChildAt(pos).findViewById(R.id.totalamount)).setText("" + yourFormattedString);
    }

    /**
     * Starts the loader and resolves the student at userInfo's current position. It then requests
     * that student's fee details; the loader stops on any response, and only a successful one is
     * parsed.
     */
    private void getSchoolFeeList() {
        snapLoaderheader.start();
        SnapLog.print("userInfo.getPosition()" + userInfo.getPosition());
        StudentGradeMap student = StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition());

        new ApiRequest(mActivity, new ApiRequest.ApiResponseListener() {
            @Override
            public void onResponse(boolean isSuccess, String response) {
                snapLoaderheader.stop();
                if (isSuccess) {
                    parseFeeResponse(response);
                } else
                    new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
            }
        }).getFeeDetails(this, activityLog, userInfo, student.id, student.name, student.admission_no);
    }

    /**
     * Checks the selections for one card and builds the payment request. The card is made
     * unclickable at the start to block repeat taps. Every failure path turns it back on here, and
     * the success path does so in the charge response handler.
     */
    private void getTotalAmount(final int pos, View view, final View clickablEverything) {
        clickablEverything.setClickable(false);
        if (checkTopPaidOrNot(pos)) {
            // Shared payment fields are reset so nothing from an earlier attempt leaks into this
            // one.
            payableAmount = 0;
            feemonths = "";
            feeComponentArrayList.clear();
            MonthFee monthFee = monthFeeArrayList.get(pos);
            fee_id = monthFee.fee_id;
            payableAmount = monthFee.lateFeeAmount;
            feemonths = monthFee.month;
            for (int i = 0; i < monthFee.component.size(); i++) {
                if (monthFee.component.get(i).isSelected) {
                    payableAmount += monthFee.component.get(i).amount;
                    boolean subCompnentSelectedorNo = false;
                    if (monthFee.component.get(i).isRequired == 1 || monthFee.component.get(i).isSelected) {
                        FeeComponentDB feeComponentDB = new FeeComponentDB();
                        feeComponentDB.late_fee_amount = "" + monthFee.lateFeeAmount;
                        feeComponentDB.amount = "" + monthFee.component.get(i).amount;
                        feeComponentDB.labe_name = monthFee.component.get(i).label;
                        feeComponentDB.component_id = monthFee.component.get(i).id;
                        if (monthFee.fee_type == 2) {
                            feeComponentDB.fee_type = monthFee.fee_type;
                            feeComponentDB.is_required = monthFee.component.get(i).isRequired;
                            feeComponentDB.sub_components = monthFee.component.get(i).sub_components;
                        }
                        // Zero-amount components are left out of the line items, though the checks
                        // below still run for them. This covers option headers that carry no
                        // amount of their own.
                        if (monthFee.component.get(i).amount > 0)
                            feeComponentArrayList.add(feeComponentDB);
                        for (int k = 0; k < monthFee.component.get(i).subcomponent.size(); k++) {

                            if (monthFee.component.get(i).subcomponent.get(k).isSelected) {
                                FeeComponentDB subFeeComponentDB = new FeeComponentDB();
                                subFeeComponentDB.late_fee_amount = "" + monthFee.lateFeeAmount;
                                subFeeComponentDB.labe_name = monthFee.component.get(i).subcomponent.get(k).feeComponent;
                                subFeeComponentDB.amount = "" + monthFee.component.get(i).subcomponent.get(k).amount;
                                subFeeComponentDB.component_id = monthFee.component.get(i).subcomponent.get(k).id;
                                if (monthFee.component.get(i).subcomponent.get(k).amount > 0.0f)
                                    feeComponentArrayList.add(subFeeComponentDB);
                                payableAmount += monthFee.component.get(i).subcomponent.get(k).amount;
                                subCompnentSelectedorNo = true;
                            }
                            // This check runs on the last option. If none of the component's
                            // options was chosen, the whole attempt is dropped with a message
                            // naming the component. A component with no options never reaches it.
                            if (k == monthFee.component.get(i).subcomponent.size() - 1 && !subCompnentSelectedorNo) {
                                new ShowDialog(mActivity).disPlayDialog(String.format(getResources().getString(R.string.please_select_any_option), monthFee.component.get(i).label), false, false);
                                payableAmount = 0.0f;
                                feeComponentArrayList.clear();
                                feemonths = "";
                                clickablEverything.setClickable(true);
                                return;
                            }
                        }
                    }

                }
            }

            SnapLog.print("payableAmount=====" + payableAmount);
            View linearLayout = layout.getChildAt(pos);
            double editAmount;
            try {
                // Text that is empty or not a number counts as 0, which the range check below then
                // rejects.
                editAmount = Double.valueOf(((SnapEditText) linearLayout.findViewById(R.id.editAmount)).getText().toString().trim());
            } catch (NumberFormatException e) {
                editAmount = 0;
            }
            wantToPay = editAmount;
            // The entered amount must lie between 1 and payableAmount. With 900 payable, 950 and 0
            // are rejected, while 700 passes and gives a discountAmount of 200.
            if (wantToPay > payableAmount || wantToPay < Double.parseDouble("1")) {
                new ShowDialog(mActivity).disPlayDialog(R.string.amount_should_not_be_greater, false, false);
                payableAmount = 0.0f;
                wantToPay = 0.0f;
                feeComponentArrayList.clear();
                feemonths = "";
                clickablEverything.setClickable(true);
                return;
            } else {
                discountAmount = payableAmount - wantToPay;
            }
            SnapLog.print("discountAmount=====" + discountAmount);
            SnapLog.print("editAmount=====" + wantToPay);
            getTransactionCharge(clickablEverything);
        } else {
            if (monthFeeArrayList.get(pos).type == 1) {
                // After the message closes, the first card flashes the AliceBlue color for 2000 ms
                // before turning white again. The scroll below brings it into view.
                new ShowDialog(mActivity).disPlayDialog(String.format(getResources().getString(R.string.please_pay_above_fee_first_month)), false, false).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        final CardView coView = layout.getChildAt(0).findViewById(R.id.linlayout);

                        coView.setCardBackgroundColor(ContextCompat.getColor(mActivity, R.color.AliceBlue));
                        Handler h = new Handler();
                        h.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                coView.setCardBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));
                            }
                        }, 2000);


                    }
                });
            } else {
                new ShowDialog(mActivity).disPlayDialog(String.format(getResources().getString(R.string.please_pay_above_fee_first_quater)), false, false).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        final CardView coView = layout.getChildAt(0).findViewById(R.id.linlayout);

                        coView.setCardBackgroundColor(ContextCompat.getColor(mActivity, R.color.AliceBlue));
                        Handler h = new Handler();
                        h.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                coView.setCardBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));
                            }
                        }, 2000);


                    }
                });
            }
            scrollView.fullScroll(View.FOCUS_UP);
            clickablEverything.setClickable(true);
        }
    }

    /**
     * get transaction charges
     */
    private void getTransactionCharge(final View clickable) {
        // Blocks input while the charges are requested. The hash is computed over the text form of
        // wantToPay, so 700 is hashed as "700.0". The response turns input back on and makes the
        // card clickable again, whether or not the request succeeded.
        disableEvents();
        snapLoaderheader.start();
        String hash = new MD5().computeSHAHash("" + wantToPay);
        StudentGradeMap student = StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition());

        new ApiRequest(mActivity, new ApiRequest.ApiResponseListener() {
            @Override
            public void onResponse(boolean isSuccess, String response) {
                snapLoaderheader.stop();
                enableEvents();
                clickable.setClickable(true);
                if (isSuccess) {
                    parseTransactionResponse(response);
                } else
                    new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
            }
        }).getTransactionCharges(hash, this, userInfo, activityLog, student.school_id + "");
    }

    // earlier fees do not have to be paid first, so this always allows payment
    private boolean checkTopPaidOrNot(final int i) {
        return true;

    }

    /**
     * Builds monthFeeArrayList from the fee response and then draws the cards, or the empty view
     * when nothing is unpaid. Any JSON or date-parse error shows the generic error. Entries added
     * before the failure stay in the list, but no cards are drawn.
     */
    private void parseFeeResponse(String response) {
        SnapLog.print(response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getInt("error_code") == 200) {
                appropriate_message = jsonObject.optString("appropriate_message");
                if (jsonObject.has("school_master_data")) {
                    openended = jsonObject.getInt("school_master_data");
                }
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                // Formatting today's date and parsing it back gives midnight of today, so the
                // comparisons below depend on the day only.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                Date date = sdf.parse(sdf.format(System.currentTimeMillis()));
                Date selectedDate;
                String duedate;
                for (int i = 0; i < jsonArray.length(); i++) {
                    MonthFee monthFee = new MonthFee();
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    // is_multiple 0, or a missing key (optInt gives 0), makes the entry
                    // single-choice among its optional components.
                    if(jsonObject1.optInt("is_multiple")==0)
                        monthFee.isSingleSelection=true;
                    monthFee.dueDate = jsonObject1.getString("due_date");
                    monthFee.fee_id = jsonObject1.getString("fee_id");
                    monthFee.fee_title = jsonObject1.getString("fee_title");
                    monthFee.lateFeeAmount = jsonObject1.getInt("late_fee_amount");
                    monthFee.month = jsonObject1.getString("month");
                    monthFee.type = jsonObject1.getInt("type");
                    monthFee.fee_type = jsonObject1.optInt("fee_type");
                    monthFee.paidDate = jsonObject1.optString("paid_date");
                    monthFee.paidStatus = jsonObject1.getInt("paid_status");
                    monthFee.defaulter = jsonObject1.optInt("defaulter", 0);
                    monthFee.transactionId = jsonObject1.getString("transaction_id");
                    monthFee.paymentMode = jsonObject1.getString("payment_mode");
                    monthFee.paymentType = jsonObject1.getString("payment_type");
                    monthFee.parentStudentFeeMapId = jsonObject1.getString("parent_student_fee_map_id");

                    JSONArray array = jsonObject1.getJSONArray("Component");
                    for (int j = 0; j < array.length(); j++) {
                        Component component = new Component();

                        JSONObject jsonObject2 = array.getJSONObject(j);
                        component.amount = jsonObject2.getInt("amount");
                        component.isRequired = jsonObject2.getInt("is_required");
                        component.label = jsonObject2.getString("label");
                        component.id = jsonObject2.optInt("id");
                        component.info = jsonObject2.optString("info");
                        component.sub_components = jsonObject2.optString("sub_components");
                        // Required components start selected, so they count in every total and
                        // cannot be toggled off.
                        if (component.isRequired == 1)
                            component.isSelected = true;
                        // For fee_type 2, each component's dates are read individually. A
                        // component whose "expiry" is before today is skipped before it is added,
                        // so it never appears on screen.
                        if (monthFee.fee_type == 2) {
                            duedate = jsonObject2.optString("expiry", "");
                            // Strings of three characters or fewer, including an empty one, are
                            // not parsed as dates.
                            if (duedate.length() > 3 && date.after(sdf.parse(duedate)))
                                continue;
                            duedate = jsonObject2.optString("due_date", "");
                            // Once the due date has passed, the late_fee object maps date keys to
                            // amounts. The loop stops at the first key that is today or later and
                            // keeps the key just before it. For example, with keys D1, D2 and D3
                            // and today between D2 and D3, D2's amount is used.
                            if (duedate.length() > 3 && date.after(sdf.parse(duedate))) {
                                JSONObject lateFeeObject = jsonObject2.getJSONObject("late_fee");
                                Iterator<String> iterator = lateFeeObject.keys();
                                String lastFee = "";
                                while (iterator.hasNext()) {
                                    String lateFeeDate = iterator.next();
                                    selectedDate = sdf.parse(lateFeeDate);
                                    if (date.compareTo(selectedDate) < 1)
                                        break;
                                    else
                                        lastFee = lateFeeDate;
                                }
                                if(!TextUtils.isEmpty(lastFee)&&date.after(sdf.parse(lastFee))) {
                                    // The chosen late fee is folded into the component amount and
                                    // added as a text line, so it shows in the row and counts in
                                    // every total.
                                    component.amount = component.amount + lateFeeObject.getInt(lastFee);
                                    component.sub_components = component.sub_components+",Late Fee: "+lateFeeObject.getInt(lastFee);
                                }
                            }
                        }
                        if (jsonObject2.has("Subcomponent")) {
                            JSONArray jsonArray1 = jsonObject2.getJSONArray("Subcomponent");
                            for (int k = 0; k < jsonArray1.length(); k++) {
                                JSONObject jsonObject3 = jsonArray1.getJSONObject(k);
                                Subcomponent subcomponent = new Subcomponent();
                                subcomponent.amount = jsonObject3.getInt("amount");
                                subcomponent.id = jsonObject3.optInt("id");
                                subcomponent.feeComponent = jsonObject3.getString("fee_component");
                                subcomponent.isRequired = jsonObject3.getInt("is_required");
                                subcomponent.info = jsonObject3.optString("info");
                                component.subcomponent.add(subcomponent);
                            }
                        }
                        monthFee.component.add(component);
                    }
                    // Paid entries are parsed in full but kept only when paidStatus is 0.
                    if (monthFee.paidStatus == 0) {
                        monthFeeArrayList.add(monthFee);
                    }
                }
                if (monthFeeArrayList.size() > 0)
                    generateFeeLayout();
                else
                    showEmptyLayout();
            } else {
                new ShowDialog(mActivity).disPlayDialog(jsonObject.getString("message"), false, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
        }
    }

    /**
     * Stores the charge settings from the response on userInfo. It then opens the payment screen,
     * or the details screen first when the parent email is empty. Request code 301 marks the
     * details screen and 101 the payment screen; onActivityResultCallback tells them apart by
     * these codes.
     */
    private void parseTransactionResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getInt("error_code") == 200) {
                JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                userInfo.setSnapPayCharges(jsonObject1.getJSONObject("snappay_charges").toString());
                userInfo.setSchoolFeeCharges(jsonObject1.getJSONObject("fee_charges").toString());
                JSONObject jsonConvenienceCharge = jsonObject1.getJSONObject("convenience_fee");
                userInfo.setConvenienceFee(jsonConvenienceCharge.optInt("convenience_charges", 0));
                userInfo.setConvenienceGST((float) jsonConvenienceCharge.optDouble("convenience_gst", 0.0f));
                if (userInfo.getparentEmail().equalsIgnoreCase("")) {
                    Intent inten = new Intent(mActivity, AddShippingDetails.class);
                    launchActivityForResult(inten, 301);
                } else {
                    // The "amount" extra carries the activity log, while "amountfee" carries the
                    // amount to pay.
                    Intent intent1 = new Intent(mActivity, SelectPayMentMode.class).putExtra("amount", activityLog)
                            .putExtra("amountfee", wantToPay)
                            .putExtra("discount", discountAmount)
                            .putExtra("fee_id", fee_id)
                            .putExtra("feeComponentArrayList", feeComponentArrayList)
                            .putExtra("fee_months", feemonths);
                    launchActivityForResult(intent1, 101);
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

    /**
     * Sets up the toolbar title and the back arrow. The done action is made invisible but still
     * takes up its space.
     */
    private void registerHeaderLayout() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        ImageView btnBack = toolbar.findViewById(R.id.leftIcon);
        headertext = toolbar.findViewById(R.id.headertext);
        TextView done = toolbar.findViewById(R.id.done);
        done.setVisibility(View.INVISIBLE);
        headertext.setText(mActivity.getString(R.string.school_fees));
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        setSupportActionBar(toolbar);
    }

    /**
     * Binds layout before fetching, because parseFeeResponse draws into it when the response
     * arrives.
     */
    private void setGui() {
        registerHeaderLayout();
        layout = findViewById(R.id.layout);
        getSchoolFeeList();
        scrollView.setOnBottomReachedListener(new InteractiveScrollView.OnBottomReachedListener() {
            @Override
            public void onBottomReached() {


            }

            @Override
            public void onOtherReached() {
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.school_fee_activity);
        // scrollView and the loader must be bound before setGui, because setGui attaches a
        // listener to scrollView and getSchoolFeeList starts the loader.
        scrollView = findViewById(R.id.scrollView);
        // The activity log passed in here is forwarded to both API calls and to the payment
        // screen, and it is returned on success.
        activityLog = getIntent().getParcelableExtra("activity_log");
        snapLoaderheader = new SnapLoader((FrameLayout) findViewById(R.id.loader));
        snapLoaderheader.setImageResource(R.drawable.blue_loader_circle);
        setGui();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
        super.onActivityResultCallback(requestCode, resultCode, data);
        // A successful payment returns the activity log with RESULT_OK and closes this screen.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("activity", activityLog);
            setResult(RESULT_OK, intent);
            finish();
        } else if (requestCode == 301 && resultCode == RESULT_OK) {
            Intent intent1 = new Intent(mActivity, SelectPayMentMode.class).putExtra("amount", activityLog)
                    .putExtra("amountfee", wantToPay)
                    .putExtra("discount", discountAmount)
                    .putExtra("fee_id", fee_id)
                    .putExtra("feeComponentArrayList", feeComponentArrayList)
                    .putExtra("fee_months", feemonths);
            launchActivityForResult(intent1, 101);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }
    }

    @Override
    public void onBackPressed() {
        // The right-side animations reverse the left-side slide used when the next screens are
        // launched.
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }
}
