package com.zalriren.snaphomework.snapfee;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.Toolbar;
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

public class PayFees extends BaseActivity
    implements View.OnClickListener
{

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

    private void addMonthTab(final int index, final MonthFee monthFee)
    {
        int padding = size.getPadding();
        final SnapTextView t = new SnapTextView(this);
        t.setTextSize(size.getFontSize(40F));
        t.setGravity(17);
        t.setText(formatMonths(monthFee.month));
        if (mSelectedIndex == index)
        {
            t.setTextColor(-16777216);
            ViewUtils.setTintedBackground(t, R.drawable.send_only_text_bg, ContextCompat.getColor(this, android.R.color.white));
        } else
        {
            t.setTextColor(-1);
            t.setBackgroundColor(0);
        }
        t.setPadding(padding, 0, padding, 0);
        t.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                resetSliceColor();
                mSelectedIndex = index;
                refreshSelection(monthFee);
                maybeSelectComponents(monthFee);
            }
        });
        android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(-2, -1);
        if (index != 0)
        {
            layoutParams.leftMargin = size.getPadding();
        }
        monthsLayout.addView(t, layoutParams);
    }

    private void openReceipt(final View view, FeeRecipt feeRecipt)
    {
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

    private void setChargeText(SnapTextView snaptextview, int i)
    {
        StringBuilder stringbuilder;
        if (i == 2)
        {
            StringBuilder stringbuilder1 = new StringBuilder();
            Resources resources3 = getResources();
            stringbuilder1.append(resources3.getString(R.string.transaction_charge)).append("\n").append(getResources().getString(R.string.rs));
            stringbuilder = stringbuilder1.append(SnapCash.amountTextFormat(fc.debit_card));
        } else
        if (i == 1)
        {
            StringBuilder stringbuilder2 = new StringBuilder();
            Resources resources2 = getResources();
            stringbuilder2.append(resources2.getString(R.string.transaction_charge)).append("\n").append(getResources().getString(R.string.rs));
            stringbuilder = stringbuilder2.append(SnapCash.amountTextFormat(fc.credit_card));
        } else
        {
            StringBuilder stringbuilder3 = new StringBuilder();
            Resources resources1 = getResources();
            stringbuilder3.append(resources1.getString(R.string.transaction_charge)).append("\n").append(getResources().getString(R.string.rs));
            stringbuilder = stringbuilder3.append(SnapCash.amountTextFormat(fc.net_banking));
        }
        snaptextview.setText(stringbuilder.toString());
    }

    private void maybeSelectComponents(MonthFee monthFee)
    {
        if (mFeeMode != 1 && monthFee.paidStatus == 0)
        {
            Intent intent = new Intent(mActivity, SelectFeeComponent.class);
            String s = MonthFee.class.getName();
            startActivityForResult(intent.putExtra(s, months.get(mSelectedIndex)), 101);
        }
    }

    private void uploadPayment(String s, String s1, String s2, String s3, String s4, int i)
    {
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long l = System.currentTimeMillis();
        String s5 = simpledateformat.format(Long.valueOf(l));
        SnapDatabaseHelper databasehelper = SnapDatabaseHelper.getInstance(this);
        String s6;
        if (activityLog.activity_type == 13)
        {
            ArrayList<MonthFee> arraylist = months;
            int j = mSelectedIndex;
            s6 = arraylist.get(j).month;
        } else
        {
            s6 = "";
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
        intent.putExtra("fee_month", s6);
        intent.putExtra("school_id", activityLog.school_id);
        intent.putExtra("activity_type", activityLog.activity_type);
        intent.putExtra("campaign_id", String.valueOf(activityLog.id));
        intent.putExtra("payment_status", i);
        intent.putExtra("amount", totalAmount - charges);
        intent.putExtra("local_created", s5);
        intent.putExtra("Type", AppConstants.FEE_PAYMENT_TYPE);
        startService(intent);
    }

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

    private void setupChart()
    {
        pieChart.setUsePercentValues(true);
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
                if (mSelectedIndex == -1)
                {
                    mSelectedIndex = 0;
                    highlightSelectedMonth();
                }
                pieChart.highlightValue(mSelectedIndex, 0, false);
                MonthFee monthfee = months.get(mSelectedIndex);
                SnapTextView snaptextview = payText;
                int k;
                String s;
                if (monthfee.paidStatus == 1)
                {
                    k = R.string.receipt;
                } else
                {
                    k = R.string.pay;
                }
                snaptextview.setText(k);
                s = formatTotal(monthfee);
                SnapTextView snaptextview1 = amountText;
                StringBuilder stringbuilder = new StringBuilder(String.valueOf(getString(R.string.rs)));
                String s1 = stringbuilder.append(" ").append(s).toString();
                snaptextview1.setText(s1);
                maybeSelectComponents(monthfee);
                SnapTextView snaptextview2 = payableText;
                StringBuilder stringbuilder1 = new StringBuilder(String.valueOf(getString(R.string.rs)));
                String s2 = stringbuilder1.append(" ").append(s).toString();
                snaptextview2.setText(s2);
                pieChart.setEntryLabelTypeface(CustomTypeFace.SourceSansPro_Regular);
                pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

                    @Override
                    public void onNothingSelected()
                    {
                        pieChart.highlightValue(mSelectedIndex, 0, false);
                    }

                    @Override
                    public void onValueSelected(Entry entry, Highlight highlight)
                    {
                        resetSliceColor();
                        mSelectedIndex = ((Integer)entry.getData()).intValue();
                        MonthFee monthfee2 = months.get(mSelectedIndex);
                        refreshSelection(monthfee2);
                        maybeSelectComponents(monthfee2);
                        View view = monthsLayout.getChildAt(mSelectedIndex);
                        int l = view.getLeft();
                        int i2 = view.getRight();
                        int j2 = bottomMonthsLayout.getRight();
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
                piedata.setValueTextColor(-12303292);
                return;
            }
            MonthFee monthfee1 = months.get(i);
            PieEntry pieentry = new PieEntry(f, (new StringBuilder(String.valueOf(formatMonths(monthfee1.month)))).append("\n").toString(), Integer.valueOf(i));
            arraylist.add(pieentry);
            if (monthfee1.paidStatus == 1)
            {
                ArrayList<Integer> arraylist1 = sliceColors;
                Integer integer2 = Integer.valueOf(ContextCompat.getColor(this, R.color.gray_676766));
                arraylist1.add(integer2);
            } else
            if (mSelectedIndex == -1)
            {
                mSelectedIndex = i;
                sliceColors.add(Integer.valueOf(ContextCompat.getColor(this, R.color.green_029441)));
            } else
            {
                ArrayList<Integer> arraylist2 = sliceColors;
                Integer integer3 = Integer.valueOf(ContextCompat.getColor(this, R.color.blue_b3cbff));
                arraylist2.add(integer3);
            }
            addMonthTab(i, monthfee1);
            i++;
        } while (true);
    }

    private void resetSliceColor()
    {
        if (months.get(mSelectedIndex).paidStatus == 1)
        {
            ArrayList<Integer> arraylist = sliceColors;
            int i = mSelectedIndex;
            Integer integer = Integer.valueOf(ContextCompat.getColor(mActivity, R.color.gray_676766));
            arraylist.set(i, integer);
            return;
        } else
        {
            ArrayList<Integer> arraylist1 = sliceColors;
            int j = mSelectedIndex;
            Integer integer1 = Integer.valueOf(ContextCompat.getColor(mActivity, R.color.blue_b3cbff));
            arraylist1.set(j, integer1);
            return;
        }
    }

    private void highlightSelectedMonth()
    {
        for (int i = 0; i < months.size(); i++)
        {
            SnapTextView snaptextview = (SnapTextView)monthsLayout.getChildAt(i);
            if (mSelectedIndex == i)
            {
                snaptextview.setTextColor(-16777216);
                ViewUtils.setTintedBackground(snaptextview, R.drawable.send_only_text_bg, ContextCompat.getColor(mActivity, android.R.color.white));
            } else
            {
                snaptextview.setTextColor(-1);
                snaptextview.setBackgroundColor(0);
            }
        }

    }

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

    private void refreshSelection(MonthFee monthfee)
    {
        highlightSelectedMonth();
        ArrayList<Integer> arraylist = sliceColors;
        int i = mSelectedIndex;
        Integer integer = Integer.valueOf(ContextCompat.getColor(mActivity, R.color.green_029441));
        arraylist.set(i, integer);
        pieChart.highlightValue(mSelectedIndex, 0, false);
        pieChart.invalidate();
        SnapTextView snaptextview = payText;
        int i1;
        String s;
        if (monthfee.paidStatus == 1)
        {
            i1 = R.string.receipt;
        } else
        {
            i1 = R.string.pay;
        }
        snaptextview.setText(i1);
        s = formatTotal(monthfee);
        SnapTextView snaptextview1 = amountText;
        StringBuilder stringbuilder = new StringBuilder(String.valueOf(getString(R.string.rs)));
        String s1 = stringbuilder.append(" ").append(s).toString();
        snaptextview1.setText(s1);
        SnapTextView snaptextview2 = payableText;
        StringBuilder stringbuilder1 = new StringBuilder(String.valueOf(getString(R.string.rs)));
        String s2 = stringbuilder1.append(" ").append(s).toString();
        snaptextview2.setText(s2);
    }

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

        totalFeeAmount = i + monthfee.lateFeeAmount;
        return formatAmount(totalFeeAmount);
    }

    private void handleFeeChargesResponse(String s, View view)
    {
        try
        {
            JSONObject jsonobject = new JSONObject(s);
            int i = jsonobject.getInt("error_code");
            if (i != 200)
            {
                MessageDialog messagedialog = new MessageDialog(mActivity);
                String s2 = jsonobject.getString("message");
                messagedialog.showMessage(s2, false, false);
                return;
            }
            String s1 = jsonobject.getJSONObject("result").getJSONObject("fee_charges").toString();
            parseFeeCharges(s1);
            updateChargeLabels();
            expandPayMethod(view);
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
            MessageDialog messagedialog1 = new MessageDialog(mActivity);
            int j = R.string.error;
            messagedialog1.showMessageRes(j, false, false);
        }
    }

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
            StringBuilder stringbuilder = new StringBuilder();
            feecomponentdb.late_fee_amount = stringbuilder.append(monthfee.lateFeeAmount).toString();
            StringBuilder stringbuilder1 = new StringBuilder();
            feecomponentdb.amount = stringbuilder1.append(monthfee.component.get(j).amount).toString();
            feecomponentdb.labe_name = monthfee.component.get(j).label;
            feecomponentdb.component_id = monthfee.component.get(j).id;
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
                StringBuilder stringbuilder2 = new StringBuilder();
                feecomponentdb2.late_fee_amount = stringbuilder2.append(monthfee.lateFeeAmount).toString();
                feecomponentdb2.labe_name = monthfee.component.get(j).subcomponent.get(k).label;
                StringBuilder stringbuilder3 = new StringBuilder();
                feecomponentdb2.amount = stringbuilder3.append(monthfee.component.get(j).subcomponent.get(k).amount).toString();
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

    private void startPayment(final View view)
    {
        if (NetworkUtils.isConnected(mActivity) && selectedPaymentMode != -1)
        {
            totalAmount = 0.0D;
            ArrayList<MonthFee> arraylist = months;
            int i = mSelectedIndex;
            totalAmount = sumFeeComponents(arraylist.get(i));
            charges = 0.0D;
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
                            if (jsonobject.getInt("error_code") == 200)
                            {
                                jsonobject.getJSONObject("result").getString("refrence_id");
                                String s2 = jsonobject.optString("proceesed_msg");
                                msg = s2;
                                Logger.print((new StringBuilder("==========")).append(msg).toString());
                                return;
                            }
                            selectedPaymentMode = -1;
                            view.setClickable(true);
                            MessageDialog messagedialog1 = new MessageDialog(mActivity);
                            String s3 = jsonobject.getString("message");
                            messagedialog1.showMessage(s3, false, false);
                            return;
                        }
                        catch (Exception exception)
                        {
                            exception.printStackTrace();
                            selectedPaymentMode = -1;
                            view.setClickable(true);
                            MessageDialog messagedialog = new MessageDialog(mActivity);
                            int i = R.string.error;
                            messagedialog.showMessageRes(i, false, false);
                            return;
                        }
                    } else
                    {
                        selectedPaymentMode = -1;
                        MessageDialog messagedialog2 = new MessageDialog(mActivity);
                        int j = R.string.error;
                        messagedialog2.showMessageRes(j, false, false);
                        view.setClickable(true);
                        return;
                    }
                }
            });
            double d = discount;
            ArrayList<MonthFee> arraylist1 = months;
            int j = mSelectedIndex;
            String s = arraylist1.get(j).month;
            String s1 = (new StringBuilder()).append(charges).toString();
            String s2 = getIntent().getStringExtra(ActivityDetails.parentStudentNameKey);
            double d3 = totalAmount;
            double d4 = charges;
            apirequest.payFee(d, 0, mode, component, userInfo, activityLog, s, s1, s2, d3 - d4);
            return;
        } else
        {
            MessageDialog messagedialog = new MessageDialog(mActivity);
            int i1 = R.string.internet;
            messagedialog.showMessageRes(i1, false, false);
            return;
        }
    }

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
                    isPayMethodVisible = true;
                }
            });
            payAmountLayout.animate().scaleX(0.97F).scaleY(0.97F).setDuration(500L);
            return;
        }
    }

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
                    MessageDialog messagedialog = new MessageDialog(mActivity);
                    int i = R.string.error;
                    messagedialog.showMessageRes(i, false, false);
                    return;
                }
            }
        });
        StringBuilder stringbuilder = new StringBuilder();
        apirequest.getFeeCharges(stringbuilder.append(totalFeeAmount).toString(), this, userInfo, activityLog);
    }

    private void showPaymentSuccess(String s)
    {
        checkBox.getLayoutParams().height = size.getSize(225);
        checkBox.getLayoutParams().width = size.getSize(225);
        SnapTextView snaptextview = findViewById(R.id.fee_msg);
        snaptextview.setVisibility(View.VISIBLE);
        String s1 = s.replace("\\n", "\n");
        snaptextview.setText(s1);
        SnapTextView snaptextview1 = findViewById(R.id.amount_fee);
        snaptextview1.setVisibility(View.VISIBLE);
        Context context = mActivity;
        int i = R.string.rs;
        StringBuilder stringbuilder = new StringBuilder(String.valueOf(context.getString(i)));
        double d = totalAmount;
        double d1 = charges;
        String s2 = stringbuilder.append(d - d1).toString();
        snaptextview1.setText(s2);
    }

    private String formatMonths(String s)
    {
        StringBuilder stringbuilder = new StringBuilder("");
        if (s.contains(","))
        {
            String as[] = s.split(",");
            for (int i = 0; i < as.length; i++)
            {
                StringBuilder stringbuilder1 = stringbuilder.append(", ");
                int j = Integer.parseInt(as[i]);
                String s1 = TimeUtils.getMonthName(j);
                stringbuilder1.append(s1);
            }

        } else
        {
            StringBuilder stringbuilder2 = stringbuilder.append(", ");
            int k = Integer.parseInt(s);
            String s2 = TimeUtils.getMonthName(k);
            stringbuilder2.append(s2);
        }
        return stringbuilder.substring(1);
    }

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

    private void handlePaymentResponse(String s)
    {
        findViewById(R.id.ll_sv_content).setVisibility(View.VISIBLE);
        try
        {
            JSONObject jsonobject = new JSONObject(s);
            jsonobject.getString("TransactionId");
            jsonobject.getString("AccountId");
            String s2 = jsonobject.getString("MerchantRefNo");
            jsonobject.getString("Amount");
            jsonobject.getString("DateCreated");
            jsonobject.getString("Description");
            jsonobject.getString("Mode");
            jsonobject.getString("IsFlagged");
            jsonobject.getString("BillingName");
            jsonobject.getString("BillingAddress");
            jsonobject.getString("BillingCity");
            jsonobject.getString("BillingState");
            jsonobject.getString("BillingPostalCode");
            jsonobject.getString("BillingCountry");
            jsonobject.getString("BillingPhone");
            jsonobject.getString("BillingEmail");
            jsonobject.getString("DeliveryName");
            jsonobject.getString("DeliveryAddress");
            jsonobject.getString("DeliveryCity");
            jsonobject.getString("DeliveryState");
            jsonobject.getString("DeliveryPostalCode");
            jsonobject.getString("DeliveryCountry");
            jsonobject.getString("DeliveryPhone");
            String s4 = jsonobject.getString("PaymentStatus");
            String s5 = jsonobject.getString("PaymentMode");
            jsonobject.getString("SecureHash");
            String s7 = jsonobject.optString("ResponseMessage");
            String s8 = jsonobject.optString("PaymentId");
            System.out.println((new StringBuilder("paymentid_rsp")).append(s8).toString());
            headerText.setText(R.string.payment_status);
            // payment mode code passed to the upload service
            int i;
            if (s5.equalsIgnoreCase("Debit Card"))
            {
                i = 2;
            } else
            if (s5.equalsIgnoreCase("Net Banking"))
            {
                i = 3;
            } else
            if (s5.equalsIgnoreCase("Credit Card"))
            {
                i = 1;
            } else
            {
                i = 7;
            }
            if (jsonobject.getInt("ResponseCode") == 0)
            {
                paymentSuccess = true;
                uploadPayment(s4, s8, s2, (new StringBuilder(String.valueOf(i))).toString(), s7, 1);
                checkBox.setVisibility(View.VISIBLE);
                showPaymentSuccess(msg);
                transactionAmount.setVisibility(View.GONE);
                paymentSuccessTitle.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
                SnapTextView snaptextview1 = paymentSuccessTitle;
                String s46 = mActivity.getString(R.string.request_processed);
                snaptextview1.setText(s46);
                findViewById(R.id.imageViewfailed).setVisibility(View.GONE);
                buttonLayout.setVisibility(View.GONE);
            } else
            {
                checkBox.setVisibility(View.GONE);
                findViewById(R.id.imageViewfailed).setVisibility(View.VISIBLE);
                paymentSuccessTitle.setText(s7);
                buttonLayout.setVisibility(View.VISIBLE);
                uploadPayment(s4, s8, s2, (new StringBuilder(String.valueOf(i))).toString(), s7, 3);
            }
            SnapTextView snaptextview = transactionId;
            String s47 = (new StringBuilder(String.valueOf(mActivity.getString(R.string.transaction_id_)))).append(" ").append(s8).toString();
            snaptextview.setText(s47);
            checkBox.setChecked(true, true);
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }

    public static String formatAmount(int i)
    {
        return (new DecimalFormat("#,###,###")).format(i);
    }

    @Override
    protected void onActivityResult(int i, int j, Intent intent)
    {
        if (i == 101)
        {
            if (-1 == j && intent != null)
            {
                MonthFee monthfee = (MonthFee)intent.getExtras().getParcelable(MonthFee.class.getName());
                months.set(mSelectedIndex, monthfee);
                refreshSelection(monthfee);
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        if (paymentSuccess)
        {
            Intent intent = new Intent();
            Parcelable parcelable = activityLog;
            setResult(-1, intent.putExtra("activity", parcelable));
        }
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void onClick(View view)
    {
        int i = view.getId();
        switch (i)
        {
        default:
            break;

        case R.id.leftIcon: 
            onBackPressed();
            return;

        case R.id.tvPay: 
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
                Intent intent = new Intent(mActivity, SelectFeeComponent.class);
                String s = MonthFee.class.getName();
                startActivityForResult(intent.putExtra(s, months.get(mSelectedIndex)), 101);
                return;
            }

        case R.id.tvPayMethod: 
            if (months.get(mSelectedIndex).paidStatus == 1)
            {
                MessageDialog messagedialog = new MessageDialog(mActivity);
                int j = R.string.already_paid_for_this_month;
                messagedialog.showMessageRes(j, false, false);
                return;
            } else
            {
                expandPayMethod(view);
                return;
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        boolean flag = true;
        super.onCreate(bundle);
        setContentView(R.layout.activity_pay_fee);
        if (bundle != null)
        {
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
            String s1 = ActivityLog.class.getName();
            parcelable = intent.getParcelableExtra(s1);
        } else
        {
            String s = ActivityLog.class.getName();
            parcelable = bundle.getParcelable(s);
        }
        activityLog = (ActivityLog)parcelable;
        String s2 = FeeRecipt.class.getName();
        receipts = getIntent().getParcelableArrayListExtra(s2);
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

    @Override
    protected void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        String s = MonthFee.class.getName();
        ArrayList<MonthFee> arraylist = months;
        bundle.putParcelableArrayList(s, arraylist);
        int i = mSelectedIndex;
        bundle.putInt("selected_month", i);
        int k = mFeeMode;
        bundle.putInt("fee_mode", k);
        String s2 = ActivityLog.class.getName();
        ActivityLog activitylog = activityLog;
        bundle.putParcelable(s2, activitylog);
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
    private ArrayList<MonthFee> months;
    private ArrayList<FeeRecipt> receipts;
    private SmoothCheckBox checkBox;
    private LinearLayout buttonLayout;
    private int mode;
    private boolean paymentSuccess;
    private SnapTextView paymentSuccessTitle;
    private final int req;
    private final int requestCodeSelect;
    int mSelectedIndex;
    ArrayList<Integer> sliceColors;
    private boolean isPayMethodVisible;
    private int payMethodOffsetY;
    private int totalFeeAmount;
    private int mFeeMode;
    private int selectedPaymentMode;
    private String msg;
    private ArrayList<FeeComponentDB> component;
    private double totalAmount;
    private double discount;
    private double charges;
    private CardCharges fc;

}
