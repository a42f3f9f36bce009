/*
 * Shows a student's fee months as equal pie slices and as a scrolling row of month tabs, and lets
 * the user pick a month, open the receipt of a paid month, or choose fee components and pay an
 * unpaid one. onCreate loads the months from the saved bundle or the launching intent, initViews
 * binds the views, and setupChart builds the slices and tabs and picks the first unpaid month.
 * Tapping pay fetches per-method transaction charges and slides in the payment method panel.
 * Picking a method sends payFee through startPayment; the gateway result arrives as JSON in
 * onNewIntent, and handlePaymentResponse shows success or failure and starts FileUploading to
 * record it. mSelectedIndex indexes months, sliceColors and the tab children of monthsLayout in
 * parallel, so all three must stay the same length and order.
 */
package com.zalriren.snaphomework.snapfee;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.constants.AppConstants;
import com.zalriren.snaphomework.database.SnapDatabaseHelper;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.customviews.LoaderView;
import com.zalriren.snaphomework.dialog.MessageDialog;
import com.zalriren.snaphomework.galleryutils.SmoothCheckBox;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.NetworkUtils;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.models.CardCharges;
import com.zalriren.snaphomework.snapfee.model.Component;
import com.zalriren.snaphomework.snapfee.model.FeeComponentDB;
import com.zalriren.snaphomework.snapfee.model.FeeRecipt;
import com.zalriren.snaphomework.snapfee.model.MonthFee;
import com.zalriren.snaphomework.snappay.SnapCash;
import com.zalriren.snaphomework.uploading.FileUploading;
import com.zalriren.snaphomework.user_activity.ActivityDetails;
import com.zalriren.snaphomework.utils.Logger;
import com.zalriren.snaphomework.utils.TimeUtils;
import com.zalriren.snaphomework.utils.ViewUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the one click listener for the back icon, the pay text, the info icon, the amount and
 * method toggles and the payment mode rows wired up in initViews.
 */
public class PayFees extends BaseActivity
    implements View.OnClickListener
{

    /**
     * A value of -1 in mSelectedIndex and selectedPaymentMode means no month and no payment mode
     * has been chosen yet. mFeeMode starts at 1, but onCreate always overwrites it from the saved
     * bundle or the intent, where the intent default is 2.
     */
    public PayFees()
    {
        req = 104;
        requestCodeSelect = 101;
        mSelectedIndex = -1;
        sliceColors = new ArrayList();
        isPayMethodVisible = false;
        totalFeeAmount = 0;
        mFeeMode = 1;
        selectedPaymentMode = -1;
        msg = "";
        component = new ArrayList();
        totalAmount = 0.0D;
        discount = 0.0D;
        charges = 0.0D;
        fc = new CardCharges();
    }

    /**
     * Builds one tab for the month at index, styled white-on-dark when it is the current selection
     * and transparent otherwise, and appends it to monthsLayout.
     */
    private void addMonthTab(final int index, final MonthFee monthFee)
    {
        int padding = size.getPadding();
        final SnapTextView t = new SnapTextView(this);
        t.setTextSize(size.getFontSize(40F));
        t.setGravity(Gravity.CENTER);
        t.setText(formatMonths(monthFee.month));
        if (mSelectedIndex == index)
        {
            t.setTextColor(Color.BLACK);
            ViewUtils.setTintedBackground(t, R.drawable.send_only_text_bg, ContextCompat.getColor(this, android.R.color.white));
        } else
        {
            t.setTextColor(Color.WHITE);
            t.setBackgroundColor(Color.TRANSPARENT);
        }
        t.setPadding(padding, 0, padding, 0);
        t.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                // resetSliceColor must run before mSelectedIndex changes, because it recolors the
                // slice at the old index back to gray or blue; refreshSelection then paints the
                // new index green.
                resetSliceColor();
                mSelectedIndex = index;
                refreshSelection(monthFee);
                maybeSelectComponents(monthFee);
            }
        });
        android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Every tab except the first gets a left margin, so the tabs are spaced apart without a
        // gap before the first one.
        if (index != 0)
        {
            layoutParams.leftMargin = size.getPadding();
        }
        // Tabs are appended in month order, so child i of monthsLayout matches months.get(i) and
        // pie slice i. highlightSelectedMonth and the chart listener both look tabs up by that
        // index.
        monthsLayout.addView(t, layoutParams);
    }

    /**
     * Copies the receipt's components and adds extra rows for the late fee (flagged latefee=1) and
     * the discount (flagged discount=1), each only when its amount is above zero. It then adds a
     * final total row and opens SchoolFeeReciept with the list, the receipt itself and the student
     * name.
     */
    private void openReceipt(final View view, FeeRecipt feeRecipt)
    {
        // The view is made unclickable until the posted runnable runs 50 ms later, so a quick
        // double tap does not start the receipt screen twice.
        view.setClickable(false);
        ArrayList arraylist = new ArrayList();
        arraylist.addAll(feeRecipt.component);
        if (feeRecipt.late_fee_amount > 0)
        {
            Component component1 = new Component();
            component1.label = getString(R.string.late_fee);
            component1.amount = feeRecipt.late_fee_amount;
            component1.latefee = 1;
            arraylist.add(component1);
        }
        if (feeRecipt.discount_amount > 0)
        {
            Component component2 = new Component();
            component2.discount = 1;
            component2.label = getString(R.string.discount_amount);
            component2.amount = feeRecipt.discount_amount;
            arraylist.add(component2);
        }
        Component component3 = new Component();
        component3.label = getString(R.string.total_amount);
        // The receipt total is cast to int, so a fractional amount such as 1250.75 is listed as
        // 1250.
        component3.amount = (int)feeRecipt.amount;
        arraylist.add(component3);
        Intent intent = new Intent(mActivity, SchoolFeeReciept.class);
        intent.putParcelableArrayListExtra("result", arraylist).putExtra("description", feeRecipt).putExtra(ActivityDetails.parentStudentNameKey, getIntent().getStringExtra(ActivityDetails.parentStudentNameKey));
        startActivityForResult(intent, 326);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
        view.postDelayed(new Runnable() {

            @Override
            public void run()
            {
                view.setClickable(true);
            }
        }, 50L);
    }

    /**
     * Writes the transaction charge label, a newline, the currency sign and the formatted charge
     * from fc. Code 2 reads the debit card charge, 1 the credit card charge and any other value
     * the net banking charge. These codes match the mode numbers used in startPayment and
     * handlePaymentResponse.
     */
    private void setChargeText(SnapTextView snaptextview, int i)
    {
        StringBuilder stringbuilder;
        if (i == 2)
        {
            StringBuilder stringbuilder1 = new StringBuilder();
            stringbuilder1.append(getResources().getString(R.string.transaction_charge)).append("\n").append(getResources().getString(R.string.rs));
            stringbuilder = stringbuilder1.append(SnapCash.amountTextFormat(fc.debit_card));
        } else
        if (i == 1)
        {
            StringBuilder stringbuilder2 = new StringBuilder();
            stringbuilder2.append(getResources().getString(R.string.transaction_charge)).append("\n").append(getResources().getString(R.string.rs));
            stringbuilder = stringbuilder2.append(SnapCash.amountTextFormat(fc.credit_card));
        } else
        {
            StringBuilder stringbuilder3 = new StringBuilder();
            stringbuilder3.append(getResources().getString(R.string.transaction_charge)).append("\n").append(getResources().getString(R.string.rs));
            stringbuilder = stringbuilder3.append(SnapCash.amountTextFormat(fc.net_banking));
        }
        snaptextview.setText(stringbuilder.toString());
    }

    /**
     * Opens the component picker only when mFeeMode is not 1 and the month is unpaid; the edited
     * month comes back in onActivityResult under requestCodeSelect. Because setupChart calls this
     * too, an unpaid initial selection in such a mode opens the picker as soon as the screen
     * loads.
     */
    private void maybeSelectComponents(MonthFee monthFee)
    {
        if (mFeeMode != 1 && monthFee.paidStatus == 0)
        {
            Intent intent = new Intent(mActivity, SelectFeeComponent.class);
            startActivityForResult(intent.putExtra(MonthFee.class.getName(), months.get(mSelectedIndex)), requestCodeSelect);
        }
    }

    /**
     * Sends one payment record to the FileUploading service. s is the gateway status, s1 the
     * payment id, s2 the merchant reference (sent as transaction_id), s3 the numeric mode code as
     * text, s4 the gateway message, and i the payment status, which is 1 for success and 3 for
     * failure from handlePaymentResponse.
     */
    private void uploadPayment(String s, String s1, String s2, String s3, String s4, int i)
    {
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String localCreated = simpledateformat.format(Long.valueOf(System.currentTimeMillis()));
        SnapDatabaseHelper databasehelper = SnapDatabaseHelper.getInstance(this);
        String feeMonth;
        // Only activity type 13 sends the selected month's month string; every other type sends an
        // empty fee month.
        if (activityLog.activity_type == 13)
        {
            feeMonth = months.get(mSelectedIndex).month;
        } else
        {
            feeMonth = "";
        }
        databasehelper.close();
        Intent intent = new Intent(mActivity, FileUploading.class);
        intent.putExtra("id", 0L);
        intent.putExtra("user_id", userInfo.getUserID());
        intent.putExtra("student_name", getIntent().getStringExtra(ActivityDetails.parentStudentNameKey));
        intent.putExtra("transaction_id", s2);
        intent.putExtra("pg_status", s);
        intent.putExtra("payment_id", s1);
        intent.putExtra("payment_mode", s3);
        intent.putExtra("payment_note", s4);
        intent.putExtra("discount", (new StringBuilder()).append(discount).toString());
        intent.putExtra("fee_month", feeMonth);
        intent.putExtra("school_id", activityLog.school_id);
        intent.putExtra("activity_type", activityLog.activity_type);
        intent.putExtra("campaign_id", String.valueOf(activityLog.id));
        intent.putExtra("payment_status", i);
        // The recorded amount leaves out the transaction charge. For example, a total of 1262.5
        // with a charge of 12.5 sends 1250.0.
        intent.putExtra("amount", totalAmount - charges);
        intent.putExtra("local_created", localCreated);
        intent.putExtra("Type", AppConstants.FEE_PAYMENT_TYPE);
        startService(intent);
    }

    /**
     * Fills the three charge labels in turn: debit card with code 2, credit card with code 1 and
     * net banking with code 3.
     */
    private void updateChargeLabels()
    {
        int i = 0;
        while (i < 3) 
        {
            if (i == 0)
            {
                setChargeText(debitCardChargesText, 2);
            } else
            if (i == 1)
            {
                setChargeText(creditCardChargesText, 1);
            } else
            {
                setChargeText(netBankingChargesText, 3);
            }
            i++;
        }
    }

    /**
     * Needs initViews to have bound pieChart, monthsLayout and the amount texts first. Each pass
     * of the loop adds one slice, one color and one tab. The branch at the top runs once all
     * months are added and finishes the chart setup and the initial selection.
     */
    private void setupChart()
    {
        pieChart.setUsePercentValues(true);
        // Every month gets the same slice weight, and percent values are on, so each month shows
        // as an equal share whatever its fee.
        float f = 100 / months.size();
        ArrayList arraylist = new ArrayList();
        int i = 0;
        do
        {
            if (i >= months.size())
            {
                PieDataSet piedataset = new PieDataSet(arraylist, "");
                piedataset.setColors(sliceColors);
                PieData piedata = new PieData(piedataset);
                pieChart.setData(piedata);
                pieChart.getDescription().setText("");
                pieChart.setDrawHoleEnabled(true);
                pieChart.setTransparentCircleRadius(0.0F);
                pieChart.setHoleRadius(25F);
                pieChart.getLegend().setEnabled(false);
                // If every month is paid, no slice claims the selection in the loop. The first
                // month is then chosen, and its tab, which was added unselected, is restyled.
                if (mSelectedIndex == -1)
                {
                    mSelectedIndex = 0;
                    highlightSelectedMonth();
                }
                // The chart is highlighted without calling the listener (false), so this initial
                // highlight does not run onValueSelected.
                pieChart.highlightValue(mSelectedIndex, 0, false);
                MonthFee monthfee = months.get(mSelectedIndex);
                int k;
                String s;
                if (monthfee.paidStatus == 1)
                {
                    k = R.string.receipt;
                } else
                {
                    k = R.string.pay;
                }
                payText.setText(k);
                s = formatTotal(monthfee);
                amountText.setText(new StringBuilder(String.valueOf(getString(R.string.rs))).append(" ").append(s).toString());
                maybeSelectComponents(monthfee);
                payableText.setText(new StringBuilder(String.valueOf(getString(R.string.rs))).append(" ").append(s).toString());
                pieChart.setEntryLabelTypeface(CustomTypeFace.SourceSansPro_Regular);
                pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

                    @Override
                    public void onNothingSelected()
                    {
                        // Tapping empty chart space would clear the highlight; re-highlighting
                        // mSelectedIndex keeps one month always selected.
                        pieChart.highlightValue(mSelectedIndex, 0, false);
                    }

                    @Override
                    public void onValueSelected(Entry entry, Highlight highlight)
                    {
                        resetSliceColor();
                        // The entry's data is the month index stored when the slice was built, so
                        // a slice tap maps straight back into months, sliceColors and the tabs.
                        mSelectedIndex = ((Integer)entry.getData()).intValue();
                        MonthFee monthfee2 = months.get(mSelectedIndex);
                        refreshSelection(monthfee2);
                        maybeSelectComponents(monthfee2);
                        View view = monthsLayout.getChildAt(mSelectedIndex);
                        int l = view.getLeft();
                        int i2 = view.getRight();
                        int j2 = bottomMonthsLayout.getRight();
                        // The tab's left edge is compared with the strip's left edge plus half the
                        // tab's left offset. The view scrolls when the tab starts before that
                        // point or ends past the strip's right edge; otherwise it stays put.
                        int k2 = bottomMonthsLayout.getLeft() + l / 2;
                        if (l < k2 || i2 > j2)
                        {
                            // scroll to the right edge when the tab overflows the visible area
                            if (i2 > j2)
                            {
                                l = i2;
                            }
                            monthsScrollView.smoothScrollTo(l, 0);
                        }
                    }
                });
                piedata.setDrawValues(false);
                piedata.setValueTextColor(Color.DKGRAY);
                return;
            }
            MonthFee monthfee1 = months.get(i);
            // Each slice is labeled with its formatted month names and carries its own index i as
            // entry data, which onValueSelected reads back.
            PieEntry pieentry = new PieEntry(f, (new StringBuilder(String.valueOf(formatMonths(monthfee1.month)))).append("\n").toString(), Integer.valueOf(i));
            arraylist.add(pieentry);
            // Paid months are gray. The first unpaid month found while nothing is selected becomes
            // the selection and is green, and other unpaid months are blue. sliceColors therefore
            // ends up index-aligned with months.
            if (monthfee1.paidStatus == 1)
            {
                sliceColors.add(Integer.valueOf(ContextCompat.getColor(this, R.color.gray_676766)));
            } else
            if (mSelectedIndex == -1)
            {
                mSelectedIndex = i;
                sliceColors.add(Integer.valueOf(ContextCompat.getColor(this, R.color.green_029441)));
            } else
            {
                sliceColors.add(Integer.valueOf(ContextCompat.getColor(this, R.color.blue_b3cbff)));
            }
            addMonthTab(i, monthfee1);
            i++;
        } while (true);
    }

    /**
     * Restores the default color of the slice at the current index, gray if paid and blue if not,
     * before the selection moves elsewhere.
     */
    private void resetSliceColor()
    {
        if (months.get(mSelectedIndex).paidStatus == 1)
        {
            sliceColors.set(mSelectedIndex, Integer.valueOf(ContextCompat.getColor(mActivity, R.color.gray_676766)));
            return;
        } else
        {
            sliceColors.set(mSelectedIndex, Integer.valueOf(ContextCompat.getColor(mActivity, R.color.blue_b3cbff)));
            return;
        }
    }

    /**
     * Restyles all tabs so that only the one at mSelectedIndex has black text on the white tinted
     * background. It assumes monthsLayout holds exactly one SnapTextView per month.
     */
    private void highlightSelectedMonth()
    {
        for (int i = 0; i < months.size(); i++)
        {
            SnapTextView snaptextview = (SnapTextView)monthsLayout.getChildAt(i);
            if (mSelectedIndex == i)
            {
                snaptextview.setTextColor(Color.BLACK);
                ViewUtils.setTintedBackground(snaptextview, R.drawable.send_only_text_bg, ContextCompat.getColor(mActivity, android.R.color.white));
            } else
            {
                snaptextview.setTextColor(Color.WHITE);
                snaptextview.setBackgroundColor(Color.TRANSPARENT);
            }
        }

    }

    /**
     * Binds the views and click handlers and must run before setupChart, which draws into
     * pieChart, monthsLayout and the amount texts bound here.
     */
    private void initViews()
    {
        ImageView imageview;
        buttonLayout = findViewById(R.id.ll_button);
        checkBox = findViewById(R.id.smoothcheckbox);
        checkBox.setClickable(false);
        transactionId = findViewById(R.id.transaction_id);
        transactionAmount = findViewById(R.id.transaction_amount);
        paymentSuccessTitle = findViewById(R.id.tv_payment_success_title);
        ((Button)findViewById(R.id.btn_retry)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                startPayment(view);
            }
        });
        ((Button)findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                // Cancel only hides the result panel that handlePaymentResponse made visible.
                findViewById(R.id.ll_sv_content).setVisibility(View.GONE);
            }
        });
        loaderView = new LoaderView((FrameLayout)findViewById(R.id.mLoader));
        ((Toolbar)findViewById(R.id.toolbar)).setBackgroundColor(Color.TRANSPARENT);
        headerText = findViewById(R.id.headertext);
        headerText.setText(R.string.pay_fees);
        headerText.setTextColor(ContextCompat.getColor(this, R.color.teacherheader));
        imageview = findViewById(R.id.leftIcon);
        imageview.setImageDrawable(ViewUtils.getTintedDrawable(this, R.drawable.ic_back_new, R.color.darkgray));
        pieChart = findViewById(R.id.mPieChart);
        monthsScrollView = findViewById(R.id.hScrollView);
        monthsLayout = findViewById(R.id.llMonths);
        bottomMonthsLayout = findViewById(R.id.llBMonths);
        ViewUtils.setTintedBackground(bottomMonthsLayout, R.drawable.send_only_text_bg, ContextCompat.getColor(this, R.color.darkgray));
        payAmountLayout = findViewById(R.id.rlPayAmount);
        payMethodLayout = findViewById(R.id.llPayMethod);
        amountText = findViewById(R.id.tvAmount);
        payText = findViewById(R.id.tvPay);
        // The payment method panel starts shifted down by payMethodOffsetY; expandPayMethod
        // animates it to 0 and collapsePayMethod back to this offset.
        payMethodOffsetY = size.getSize(1335);
        payMethodLayout.setTranslationY(payMethodOffsetY);
        payAmountButton = findViewById(R.id.tvPayAmount);
        payMethodButton = findViewById(R.id.tvPayMethod);
        payableText = findViewById(R.id.tvPayable);
        payMethodButton.setOnClickListener(this);
        payAmountButton.setOnClickListener(this);
        payText.setOnClickListener(this);
        findViewById(R.id.info).setOnClickListener(this);
        findViewById(R.id.rlDebitCard).setOnClickListener(this);
        findViewById(R.id.rlCreditCard).setOnClickListener(this);
        findViewById(R.id.rlNetBanking).setOnClickListener(this);
        findViewById(R.id.rlWallet).setOnClickListener(this);
        imageview.setOnClickListener(this);
        debitCardChargesText = findViewById(R.id.tvDebitCardCharges);
        creditCardChargesText = findViewById(R.id.tvCreditCardCharges);
        netBankingChargesText = findViewById(R.id.tvNetBankingCharges);
    }

    /**
     * Moves the on-screen selection to mSelectedIndex: restyles the tabs, colors that slice green,
     * re-highlights and redraws the chart, then sets the button to receipt or pay and shows the
     * month's total in both amount texts.
     */
    private void refreshSelection(MonthFee monthfee)
    {
        highlightSelectedMonth();
        sliceColors.set(mSelectedIndex, Integer.valueOf(ContextCompat.getColor(mActivity, R.color.green_029441)));
        pieChart.highlightValue(mSelectedIndex, 0, false);
        pieChart.invalidate();
        int i1;
        String s;
        if (monthfee.paidStatus == 1)
        {
            i1 = R.string.receipt;
        } else
        {
            i1 = R.string.pay;
        }
        payText.setText(i1);
        s = formatTotal(monthfee);
        amountText.setText(new StringBuilder(String.valueOf(getString(R.string.rs))).append(" ").append(s).toString());
        payableText.setText(new StringBuilder(String.valueOf(getString(R.string.rs))).append(" ").append(s).toString());
    }

    /**
     * Totals the selected components, then the selected subcomponents of those components only,
     * and adds the month's late fee. For example, a selected 1000 component with a selected 200
     * subcomponent and an unselected 300 one, plus a 50 late fee, gives 1250, shown as "1,250".
     */
    private String formatTotal(MonthFee monthfee)
    {
        int i = 0;
        for (int j = 0; j < monthfee.component.size(); j++)
        {
            if (!monthfee.component.get(j).isSelected)
            {
                continue;
            }
            i += monthfee.component.get(j).amount;
            for (int k = 0; k < monthfee.component.get(j).subcomponent.size(); k++)
            {
                if (monthfee.component.get(j).subcomponent.get(k).isSelected)
                {
                    i += monthfee.component.get(j).subcomponent.get(k).amount;
                }
            }

        }

        // Also stores the total in totalFeeAmount, which fetchFeeCharges later sends to the
        // server, so the charge request uses the total last shown.
        totalFeeAmount = i + monthfee.lateFeeAmount;
        return formatAmount(totalFeeAmount);
    }

    /**
     * Parses the charges response. Any error_code other than 200 shows the server's message and
     * stops. On success, fc and the three labels are updated before the method panel slides in, so
     * the panel appears with fresh charges.
     */
    private void handleFeeChargesResponse(String s, View view)
    {
        try
        {
            JSONObject jsonobject = new JSONObject(s);
            if (jsonobject.getInt("error_code") != 200)
            {
                new MessageDialog(mActivity).showMessage(jsonobject.getString("message"), false, false);
                return;
            }
            parseFeeCharges(jsonobject.getJSONObject("result").getJSONObject("fee_charges").toString());
            updateChargeLabels();
            expandPayMethod(view);
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
            new MessageDialog(mActivity).showMessageRes(R.string.error, false, false);
        }
    }

    /**
     * Gives the same total as formatTotal, but also rebuilds the component list sent by payFee.
     * Each selected component and selected subcomponent becomes a FeeComponentDB row with its
     * label, id, amount as text and the month's late fee as text.
     */
    private int sumFeeComponents(MonthFee monthfee)
    {
        int i = 0;
        component.clear();
        for (int j = 0; j < monthfee.component.size(); j++)
        {
            if (!monthfee.component.get(j).isSelected)
            {
                continue;
            }
            i += monthfee.component.get(j).amount;
            FeeComponentDB feecomponentdb = new FeeComponentDB();
            feecomponentdb.late_fee_amount = new StringBuilder().append(monthfee.lateFeeAmount).toString();
            feecomponentdb.amount = new StringBuilder().append(monthfee.component.get(j).amount).toString();
            feecomponentdb.labe_name = monthfee.component.get(j).label;
            feecomponentdb.component_id = monthfee.component.get(j).id;
            // Rows with an amount of zero or below are left out of the component list, though
            // their amount still goes into the sum.
            if (monthfee.component.get(j).amount > 0)
            {
                component.add(feecomponentdb);
            }
            for (int k = 0; k < monthfee.component.get(j).subcomponent.size(); k++)
            {
                if (!monthfee.component.get(j).subcomponent.get(k).isSelected)
                {
                    continue;
                }
                i += monthfee.component.get(j).subcomponent.get(k).amount;
                FeeComponentDB feecomponentdb2 = new FeeComponentDB();
                feecomponentdb2.late_fee_amount = new StringBuilder().append(monthfee.lateFeeAmount).toString();
                feecomponentdb2.labe_name = monthfee.component.get(j).subcomponent.get(k).label;
                feecomponentdb2.amount = new StringBuilder().append(monthfee.component.get(j).subcomponent.get(k).amount).toString();
                feecomponentdb2.component_id = monthfee.component.get(j).subcomponent.get(k).id;
                if (monthfee.component.get(j).subcomponent.get(k).amount > 0)
                {
                    component.add(feecomponentdb2);
                }
            }

        }

        totalFeeAmount = i + monthfee.lateFeeAmount;
        return totalFeeAmount;
    }

    /**
     * Runs only when the device is online and a payment mode has been picked; otherwise the else
     * branch shows the internet message. It recomputes the fee total, adds the charge for the
     * chosen mode, blocks input behind a progress dialog and sends payFee.
     */
    private void startPayment(final View view)
    {
        if (NetworkUtils.isConnected(mActivity) && selectedPaymentMode != -1)
        {
            totalAmount = 0.0D;
            totalAmount = sumFeeComponents(months.get(mSelectedIndex));
            charges = 0.0D;
            // selectedPaymentMode 0, 1 and 2 (debit, credit, net banking, set in onClick) become
            // mode codes 2, 1 and 3, and each takes the matching charge from fc.
            if (selectedPaymentMode == 2)
            {
                charges = fc.net_banking;
                mode = 3;
            } else
            if (selectedPaymentMode == 1)
            {
                mode = 1;
                charges = fc.credit_card;
            } else
            if (selectedPaymentMode == 0)
            {
                mode = 2;
                charges = fc.debit_card;
            }
            // For example, a fee total of 1250 with a net banking charge of 12.5 makes totalAmount
            // 1262.5.
            totalAmount = totalAmount + charges;
            Logger.print((new StringBuilder("total amount========")).append(totalAmount).toString());
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("loading");
            progressDialog.setCancelable(false);
            progressDialog.show();
            disableEvents();
            view.setClickable(false);
            ApiRequest apirequest = new ApiRequest(mActivity, new ApiRequest.ResponseListener() {

                @Override
                public void onResponse(boolean flag1, String s)
                {
                    progressDialog.dismiss();
                    enableEvents();
                    if (flag1)
                    {
                        try
                        {
                            JSONObject jsonobject = new JSONObject(s);
                            // On success, only the processed message is kept in msg. The clicked
                            // view stays unclickable, and the payment outcome is handled later by
                            // handlePaymentResponse, which shows msg.
                            if (jsonobject.getInt("error_code") == 200)
                            {
                                jsonobject.getJSONObject("result").getString("refrence_id");
                                msg = jsonobject.optString("proceesed_msg");
                                Logger.print((new StringBuilder("==========")).append(msg).toString());
                                return;
                            }
                            // On any failure the chosen mode is cleared and the view is clickable
                            // again, so the user must pick a method once more.
                            selectedPaymentMode = -1;
                            view.setClickable(true);
                            new MessageDialog(mActivity).showMessage(jsonobject.getString("message"), false, false);
                            return;
                        }
                        catch (Exception exception)
                        {
                            exception.printStackTrace();
                            selectedPaymentMode = -1;
                            view.setClickable(true);
                            new MessageDialog(mActivity).showMessageRes(R.string.error, false, false);
                            return;
                        }
                    } else
                    {
                        selectedPaymentMode = -1;
                        new MessageDialog(mActivity).showMessageRes(R.string.error, false, false);
                        view.setClickable(true);
                        return;
                    }
                }
            });
            String s = months.get(mSelectedIndex).month;
            String s1 = (new StringBuilder()).append(charges).toString();
            String s2 = getIntent().getStringExtra(ActivityDetails.parentStudentNameKey);
            // payFee gets the charge as text and the fee amount without the charge as its last
            // argument; in the example above these are "12.5" and 1250.0.
            apirequest.payFee(discount, 0, mode, component, userInfo, activityLog, s, s1, s2, totalAmount - charges);
            return;
        } else
        {
            new MessageDialog(mActivity).showMessageRes(R.string.internet, false, false);
            return;
        }
    }

    /**
     * Slides the method panel up to its resting place and shrinks the amount card slightly. The
     * view stays unclickable until the animation ends, and the call does nothing if the panel is
     * already shown.
     */
    private void expandPayMethod(final View view)
    {
        if (isPayMethodVisible)
        {
            return;
        } else
        {
            view.setClickable(false);
            int ai[] = new int[2];
            int ai1[] = new int[2];
            payAmountButton.getLocationOnScreen(ai);
            payMethodButton.getLocationOnScreen(ai1);
            payMethodLayout.animate().translationY(0.0F).setDuration(500L).setListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animator)
                {
                    view.setClickable(true);
                    // The visibility flag flips only when the animation finishes, so a call made
                    // mid-animation still sees the old state.
                    isPayMethodVisible = true;
                }
            });
            payAmountLayout.animate().scaleX(0.97F).scaleY(0.97F).setDuration(500L);
            return;
        }
    }

    /**
     * Reverses expandPayMethod: slides the panel back down by payMethodOffsetY and restores the
     * amount card to full scale, doing nothing if the panel is already hidden.
     */
    private void collapsePayMethod(final View view)
    {
        if (!isPayMethodVisible)
        {
            return;
        } else
        {
            view.setClickable(false);
            payMethodLayout.animate().translationY(payMethodOffsetY).setDuration(500L).setListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animator)
                {
                    view.setClickable(true);
                    isPayMethodVisible = false;
                }
            });
            payAmountLayout.animate().scaleX(1.0F).scaleY(1.0F).setDuration(500L);
            return;
        }
    }

    /**
     * Shows the loader and blocks input while the transaction charges are requested. The response
     * handler re-enables input and passes a successful body to handleFeeChargesResponse.
     */
    private void fetchFeeCharges(final View view)
    {
        loaderView.start();
        disableEvents();
        ApiRequest apirequest = new ApiRequest(mActivity, new ApiRequest.ResponseListener() {

            @Override
            public void onResponse(boolean flag, String s)
            {
                loaderView.stop();
                enableEvents();
                view.setClickable(true);
                if (flag)
                {
                    handleFeeChargesResponse(s, view);
                    return;
                } else
                {
                    new MessageDialog(mActivity).showMessageRes(R.string.error, false, false);
                    return;
                }
            }
        });
        // totalFeeAmount holds the total from the last formatTotal or sumFeeComponents call, which
        // is the amount currently on screen.
        apirequest.getFeeCharges(new StringBuilder().append(totalFeeAmount).toString(), this, userInfo, activityLog);
    }

    /**
     * Enlarges the check mark and shows the server's processed message together with the paid
     * amount without charges.
     */
    private void showPaymentSuccess(String s)
    {
        checkBox.getLayoutParams().height = size.getSize(225);
        checkBox.getLayoutParams().width = size.getSize(225);
        SnapTextView snaptextview = findViewById(R.id.fee_msg);
        snaptextview.setVisibility(View.VISIBLE);
        // The message may contain a backslash followed by n; replace turns each such pair into a
        // real line break.
        snaptextview.setText(s.replace("\\n", "\n"));
        SnapTextView snaptextview1 = findViewById(R.id.amount_fee);
        snaptextview1.setVisibility(View.VISIBLE);
        // The amount is a double appended directly after the currency sign, so 1250 shows as
        // 1250.0 with no space and no grouping.
        snaptextview1.setText(new StringBuilder(String.valueOf(mActivity.getString(R.string.rs))).append(totalAmount - charges).toString());
    }

    /**
     * Turns a month string of comma-separated numbers into month names via TimeUtils. Each part
     * must parse as an int, or parseInt throws NumberFormatException.
     */
    private String formatMonths(String s)
    {
        StringBuilder stringbuilder = new StringBuilder("");
        if (s.contains(","))
        {
            String as[] = s.split(",");
            for (int i = 0; i < as.length; i++)
            {
                stringbuilder.append(", ").append(TimeUtils.getMonthName(Integer.parseInt(as[i])));
            }

        } else
        {
            stringbuilder.append(", ").append(TimeUtils.getMonthName(Integer.parseInt(s)));
        }
        // Each name is appended after ", ", and substring(1) removes only the first comma, so the
        // result keeps one leading space.
        return stringbuilder.substring(1);
    }

    /**
     * Reads the three charges as doubles into fc. If a key is missing, getDouble throws and the
     * fields not yet read keep their previous values.
     */
    private void parseFeeCharges(String s)
    {
        try
        {
            JSONObject jsonobject = new JSONObject(s);
            Logger.print(jsonobject.toString());
            fc.net_banking = jsonobject.getDouble("net_banking");
            fc.debit_card = jsonobject.getDouble("debit_card");
            fc.credit_card = jsonobject.getDouble("credit_card");
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }

    /**
     * Shows the result panel and reads the gateway JSON. It sets the header, the result view and
     * the transaction id, and records the outcome through uploadPayment.
     */
    private void handlePaymentResponse(String s)
    {
        findViewById(R.id.ll_sv_content).setVisibility(View.VISIBLE);
        try
        {
            JSONObject jsonobject = new JSONObject(s);
            jsonobject.optString("TransactionId");
            jsonobject.optString("AccountId");
            String merchantRefNo = jsonobject.optString("MerchantRefNo");
            jsonobject.optString("Amount");
            jsonobject.optString("DateCreated");
            jsonobject.optString("Description");
            jsonobject.optString("Mode");
            jsonobject.optString("IsFlagged");
            jsonobject.optString("BillingName");
            jsonobject.optString("BillingAddress");
            jsonobject.optString("BillingCity");
            jsonobject.optString("BillingState");
            jsonobject.optString("BillingPostalCode");
            jsonobject.optString("BillingCountry");
            jsonobject.optString("BillingPhone");
            jsonobject.optString("BillingEmail");
            jsonobject.optString("DeliveryName");
            jsonobject.optString("DeliveryAddress");
            jsonobject.optString("DeliveryCity");
            jsonobject.optString("DeliveryState");
            jsonobject.optString("DeliveryPostalCode");
            jsonobject.optString("DeliveryCountry");
            jsonobject.optString("DeliveryPhone");
            String paymentStatus = jsonobject.optString("PaymentStatus");
            String paymentMode = jsonobject.optString("PaymentMode");
            jsonobject.optString("SecureHash");
            String responseMessage = jsonobject.optString("ResponseMessage");
            String paymentId = jsonobject.optString("PaymentId");
            System.out.println((new StringBuilder("paymentid_rsp")).append(paymentId).toString());
            headerText.setText(R.string.payment_status);
            // payment mode code passed to the upload service
            int i;
            // Maps the gateway's mode name onto the same codes startPayment uses: credit card 1,
            // debit card 2 and net banking 3. Any other name becomes 7.
            if (paymentMode.equalsIgnoreCase("Debit Card"))
            {
                i = 2;
            } else
            if (paymentMode.equalsIgnoreCase("Net Banking"))
            {
                i = 3;
            } else
            if (paymentMode.equalsIgnoreCase("Credit Card"))
            {
                i = 1;
            } else
            {
                i = 7;
            }
            // A ResponseCode of 0 means success. A missing code defaults to -1 and is treated as a
            // failure.
            if (jsonobject.optInt("ResponseCode", -1) == 0)
            {
                // Setting paymentSuccess makes onBackPressed hand activityLog back as the result.
                paymentSuccess = true;
                uploadPayment(paymentStatus, paymentId, merchantRefNo, (new StringBuilder(String.valueOf(i))).toString(), responseMessage, 1);
                checkBox.setVisibility(View.VISIBLE);
                showPaymentSuccess(msg);
                transactionAmount.setVisibility(View.GONE);
                paymentSuccessTitle.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
                paymentSuccessTitle.setText(mActivity.getString(R.string.request_processed));
                findViewById(R.id.imageViewfailed).setVisibility(View.GONE);
                buttonLayout.setVisibility(View.GONE);
            } else
            {
                checkBox.setVisibility(View.GONE);
                findViewById(R.id.imageViewfailed).setVisibility(View.VISIBLE);
                paymentSuccessTitle.setText(responseMessage);
                buttonLayout.setVisibility(View.VISIBLE);
                // A failure is recorded with status 3, and the retry and cancel buttons are shown
                // instead of the success text.
                uploadPayment(paymentStatus, paymentId, merchantRefNo, (new StringBuilder(String.valueOf(i))).toString(), responseMessage, 3);
            }
            transactionId.setText((new StringBuilder(String.valueOf(mActivity.getString(R.string.transaction_id_)))).append(" ").append(paymentId).toString());
            checkBox.setChecked(true, true);
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }

    /**
     * The last grouping interval is 3, so the value is grouped in thousands: 1234567 gives
     * "1,234,567" in a locale using comma grouping, and 950 gives "950".
     */
    public static String formatAmount(int i)
    {
        return (new DecimalFormat("#,###,###")).format(i);
    }

    @Override
    protected void onActivityResult(int i, int j, Intent intent)
    {
        // Only the component picker's result is handled. It needs RESULT_OK and a non-null intent,
        // and it replaces the month at mSelectedIndex so that later totals and payments use the
        // edited selection.
        if (i == requestCodeSelect)
        {
            if (RESULT_OK == j && intent != null)
            {
                MonthFee monthfee = intent.getExtras().getParcelable(MonthFee.class.getName());
                months.set(mSelectedIndex, monthfee);
                refreshSelection(monthfee);
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // The result carries the updated activityLog only after a successful payment; otherwise no
        // result is set here.
        if (paymentSuccess)
        {
            Intent intent = new Intent();
            Parcelable parcelable = activityLog;
            setResult(RESULT_OK, intent.putExtra("activity", parcelable));
        }
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void onClick(View view)
    {
        // Ids without a case, including the wallet row, fall to default and do nothing.
        switch (view.getId())
        {
        default:
            break;

        case R.id.leftIcon: 
            onBackPressed();
            return;

        case R.id.tvPay: 
            // For a paid month, the pay text opens the first receipt if any exist. For an unpaid
            // month it fetches charges, which then opens the method panel.
            if (months.get(mSelectedIndex).paidStatus == 1)
            {
                if (receipts.size() > 0)
                {
                    openReceipt(view, receipts.get(0));
                }
                return;
            } else
            {
                fetchFeeCharges(view);
                return;
            }

        case R.id.rlCreditCard: 
            selectedPaymentMode = 1;
            startPayment(view);
            return;

        case R.id.rlDebitCard: 
            selectedPaymentMode = 0;
            startPayment(view);
            return;

        case R.id.rlNetBanking: 
            selectedPaymentMode = 2;
            startPayment(view);
            return;

        case R.id.tvPayAmount: 
            collapsePayMethod(view);
            return;

        case R.id.info: 
            if (months.get(mSelectedIndex).paidStatus == 1)
            {
                if (receipts.size() > 0)
                {
                    openReceipt(view, receipts.get(0));
                }
                return;
            } else
            {
                // The info icon opens the component picker for an unpaid month in any fee mode,
                // unlike maybeSelectComponents.
                Intent intent = new Intent(mActivity, SelectFeeComponent.class);
                startActivityForResult(intent.putExtra(MonthFee.class.getName(), months.get(mSelectedIndex)), requestCodeSelect);
                return;
            }

        case R.id.tvPayMethod: 
            // Opening the method panel directly skips the charge request, so the labels show
            // whatever fc last held.
            if (months.get(mSelectedIndex).paidStatus == 1)
            {
                new MessageDialog(mActivity).showMessageRes(R.string.already_paid_for_this_month, false, false);
                return;
            } else
            {
                expandPayMethod(view);
                return;
            }
        }
    }

    /**
     * Restores state from the bundle when one is given; otherwise it reads the months, the fee
     * mode and the activity log from the intent. Views and chart are built only when at least one
     * month exists.
     */
    @Override
    protected void onCreate(Bundle bundle)
    {
        boolean flag = true;
        super.onCreate(bundle);
        setContentView(R.layout.activity_pay_fee);
        if (bundle != null)
        {
            // A restored mSelectedIndex is not -1, so setupChart keeps it instead of choosing the
            // first unpaid month.
            mSelectedIndex = bundle.getInt("selected_month");
            months = bundle.getParcelableArrayList(MonthFee.class.getName());
            mFeeMode = bundle.getInt("fee_mode");
            flag = false;
        }
        Intent intent;
        Parcelable parcelable;
        if (flag)
        {
            intent = getIntent();
            months = intent.getParcelableArrayListExtra(MonthFee.class.getName());
            mFeeMode = intent.getIntExtra("fee_mode", 2);
            parcelable = intent.getParcelableExtra(ActivityLog.class.getName());
        } else
        {
            parcelable = bundle.getParcelable(ActivityLog.class.getName());
        }
        activityLog = (ActivityLog)parcelable;
        // Receipts are not saved in the bundle and are always read again from the launching
        // intent.
        receipts = getIntent().getParcelableArrayListExtra(FeeRecipt.class.getName());
        // With no months there is nothing to select or draw, so the screen closes before initViews
        // and setupChart run.
        if (months == null || months.size() == 0)
        {
            onBackPressed();
            return;
        } else
        {
            initViews();
            setupChart();
            return;
        }
    }

    /**
     * The payment result arrives as a JSON string under the "payment_id" extra and is passed as-is
     * to handlePaymentResponse.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        if (intent != null)
        {
            System.out.println((new StringBuilder("Success and Failure response to merchant app... ")).append(intent.getStringExtra("payment_id")).toString());
            handlePaymentResponse(intent.getStringExtra("payment_id"));
            System.out.print(intent.toString());
        }
    }

    /**
     * Saves the months, including any edited component selections, the selection index, the fee
     * mode and the activity log. sliceColors and the tabs are not saved because setupChart
     * rebuilds them.
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        bundle.putParcelableArrayList(MonthFee.class.getName(), months);
        bundle.putInt("selected_month", mSelectedIndex);
        bundle.putInt("fee_mode", mFeeMode);
        bundle.putParcelable(ActivityLog.class.getName(), activityLog);
    }

    private static String feeDomain = "payments.example";
    private TextView headerText;
    private SnapTextView transactionId;
    private SnapTextView transactionAmount;
    private ActivityLog activityLog;
    private HorizontalScrollView monthsScrollView;
    private LinearLayout monthsLayout;
    private LinearLayout bottomMonthsLayout;
    private PieChart pieChart;
    private RelativeLayout payAmountLayout;
    private LinearLayout payMethodLayout;
    private SnapTextView payText;
    private SnapTextView amountText;
    private SnapTextView payableText;
    private SnapTextView payAmountButton;
    private SnapTextView payMethodButton;
    private SnapTextView debitCardChargesText;
    private SnapTextView creditCardChargesText;
    private SnapTextView netBankingChargesText;
    private LoaderView loaderView;
    /**
     * The fee months shown. Their order defines the slice, tab and sliceColors indices.
     */
    private ArrayList<MonthFee> months;
    private ArrayList<FeeRecipt> receipts;
    private SmoothCheckBox checkBox;
    private LinearLayout buttonLayout;
    /**
     * Mode code sent to payFee: 1 credit card, 2 debit card, 3 net banking.
     */
    private int mode;
    /**
     * Set by a successful gateway response; read in onBackPressed.
     */
    private boolean paymentSuccess;
    private SnapTextView paymentSuccessTitle;
    private final int req;
    private final int requestCodeSelect;
    /**
     * Index into months of the current selection, or -1 before setupChart picks one.
     */
    int mSelectedIndex;
    /**
     * One color per slice, in month order, passed by reference to the chart's data set; changing
     * an entry and invalidating the chart recolors that slice.
     */
    ArrayList<Integer> sliceColors;
    /**
     * True only after the expand animation ends and false after the collapse animation ends.
     */
    private boolean isPayMethodVisible;
    /**
     * Downward offset of the hidden method panel, scaled from 1335 by size.
     */
    private int payMethodOffsetY;
    /**
     * Last computed fee total including late fee, in whole units.
     */
    private int totalFeeAmount;
    private int mFeeMode;
    /**
     * Chosen payment row: 0 debit, 1 credit, 2 net banking, -1 none or reset after a failed
     * request.
     */
    private int selectedPaymentMode;
    /**
     * Processed message from the payFee response, shown on success.
     */
    private String msg;
    /**
     * Component rows rebuilt by sumFeeComponents for each payFee request.
     */
    private ArrayList<FeeComponentDB> component;
    /**
     * Fee total plus transaction charge for the current payment attempt.
     */
    private double totalAmount;
    private double discount;
    /**
     * Transaction charge added to totalAmount; it is subtracted again wherever the fee alone is
     * sent or shown.
     */
    private double charges;
    /**
     * Per-method transaction charges filled by parseFeeCharges.
     */
    private CardCharges fc;

}
