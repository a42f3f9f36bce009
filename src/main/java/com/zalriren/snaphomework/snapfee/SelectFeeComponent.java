/*
 * Lets the user choose which parts of one month's fee to pay and returns the edited MonthFee to
 * the caller. onCreate reads the MonthFee from the intent. setupViews then stores monthLayout, and
 * renderMonthRow builds a single row into it whose component rows come from renderComponents.
 * Click listeners on those rows change isSelected on the shared monthFee components and
 * subcomponents, then call updateTotal. updateTotal recounts the sum and writes it into the row at
 * index 0 of monthLayout. The Done button puts the changed monthFee into the result intent with
 * RESULT_OK.
 */
package com.zalriren.snaphomework.snapfee;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapEditText;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.galleryutils.SmoothCheckBox;
import com.zalriren.snaphomework.snapfee.model.Component;
import com.zalriren.snaphomework.snapfee.model.MonthFee;
import com.zalriren.snaphomework.snapfee.model.Subcomponent;
import com.zalriren.snaphomework.snappay.SnapCash;
import com.zalriren.snaphomework.utils.TimeUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SelectFeeComponent extends BaseActivity implements View.OnClickListener {
    private final Context context = this;
    private int pageIndex = 1;
    /**
     * After renderMonthRow, monthLayout holds exactly one child, the month row. subcomponentLayout
     * is reassigned for each component row and points at the row currently being built.
     */
    private LinearLayout monthLayout, subcomponentLayout;
    /**
     * Shared by every click listener, which change it in place; the same object is sent back on
     * Done.
     */
    private MonthFee monthFee;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.school_fee_activity);
        // Read with the class name as key, the same key used for the result. It must be present
        // because every render step dereferences it.
        monthFee = getIntent().getParcelableExtra(MonthFee.class.getName());
        setupViews();
    }

    /**
     * Checks the box at index and unchecks the rest, so an index of -1 unchecks all. A box that is
     * already checked is left alone; checking animates and unchecking does not.
     */
    private void checkOnly(LinearLayout parent, int index) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            SmoothCheckBox checkBox = parent.getChildAt(i).findViewById(R.id.checkbox);
            if (i == index) {
                if (!checkBox.isChecked())
                    checkBox.setChecked(true, true);
            } else {
                checkBox.setChecked(false, false);
            }
        }
    }

    private synchronized void renderComponents(LinearLayout container, final ArrayList<Component> componentList) {
        container.removeAllViews();
        // With a late fee, one extra pass is made. For 3 components, i runs from 0 to 3, and i ==
        // 3 draws the late fee row before the loop breaks. Each component keeps its list index as
        // its child index in container, and the click listeners rely on that.
        int total = componentList.size();
        if (monthFee.lateFeeAmount > 0) {
            total = componentList.size() + 1;
        }
        for (int i = 0; i < total; i++) {
            View view = getLayoutInflater().inflate(R.layout.school_fee_amount_row_new, null, false);
            SnapTextView textView = view.findViewById(R.id.text);
            final SnapTextView infotext = view.findViewById(R.id.infotext);
            View divider = view.findViewById(R.id.view2);
            SnapTextView amountTextView = view.findViewById(R.id.amount);
            subcomponentLayout = view.findViewById(R.id.LinearLayoutbus);
            final SmoothCheckBox checkBox = view.findViewById(R.id.checkboxmain);
            // Hidden by default; only type 0 components without subcomponents show it.
            checkBox.setVisibility(View.GONE);
            if (i == componentList.size()) {
                divider.setBackgroundColor(ContextCompat.getColor(context, R.color.dividerColor));
                divider.setVisibility(View.VISIBLE);
                infotext.setVisibility(View.GONE);
                textView.setText(getString(R.string.late_fee));
                amountTextView.setText(SnapCash.amountTextFormat(monthFee.lateFeeAmount));
                textView.setTextColor(ContextCompat.getColor(context, R.color.red_bg_build));
                amountTextView.setTextColor(ContextCompat.getColor(context, R.color.red_bg_build));
                container.addView(view);
                break;
            }

            final Component component = componentList.get(i);
            if (component.subcomponent.size() == 0) {
                textView.setText(component.label);
                // Amounts use digit grouping, so 12500 shows as 12,500.
                amountTextView.setText("" + new DecimalFormat("#,###,###").format(component.amount));
                if (componentList.get(i).type == 0) {
                    divider.setVisibility(View.VISIBLE);
                    divider.setBackgroundColor(ContextCompat.getColor(context, R.color.dividerColor));
                    checkBox.setVisibility(View.VISIBLE);
                    if (component.isSelected)
                        checkBox.setChecked(true);
                }
                infotext.setText("" + componentList.get(i).info);
                // info must not be null, since equalsIgnoreCase is called on it; an empty string
                // hides the info text.
                if (componentList.get(i).info.equalsIgnoreCase("")) {
                    infotext.setVisibility(View.GONE);
                } else {
                    infotext.setVisibility(View.VISIBLE);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only type 0 components can be toggled. The total is recomputed from
                        // monthFee before the box is redrawn.
                        if (component.type == 0) {
                            boolean status = !component.isSelected;
                            component.isSelected = status;
                            updateTotal();
                            checkBox.setChecked(status, status);

                        }
                    }
                });
                container.addView(view);

            } else {
                if (componentList.get(i).info.equalsIgnoreCase("")) {
                    infotext.setVisibility(View.GONE);
                } else {
                    infotext.setVisibility(View.VISIBLE);
                }
                divider.setVisibility(View.VISIBLE);
                divider.setBackgroundColor(ContextCompat.getColor(context, R.color.dividerColor));
                final ImageView busIcon = view.findViewById(R.id.busfee);
                busIcon.setVisibility(View.VISIBLE);
                // A component with subcomponents shows no amount of its own here, but its amount
                // still counts in the total once it is selected.
                amountTextView.setVisibility(View.GONE);
                // Type 1 components get no toggle icon; other types show the active icon only when
                // already selected.
                if (component.type == 1) {
                    busIcon.setVisibility(View.GONE);
                } else {
                    if (component.isSelected) {
                        busIcon.setImageResource(R.drawable.button_active);
                    }

                }

                textView.setText(component.label);
                for (int index = 0; index < component.subcomponent.size(); index++) {
                    View row = getLayoutInflater().inflate(R.layout.school_fee_amount_row, null, false);
                    SnapTextView txt = row.findViewById(R.id.text);
                    SnapTextView amount = row.findViewById(R.id.amount);
                    SnapTextView txt1 = row.findViewById(R.id.infotext1);
                    SmoothCheckBox checkbox = row.findViewById(R.id.checkbox);
                    final View view1 = row.findViewById(R.id.view2);
                    view1.setVisibility(View.VISIBLE);
                    Subcomponent subcomponent = component.subcomponent.get(index);
                    if (component.type == 0) {
                        final int i1 = i;
                        // toggles the component and shows or hides its subcomponent rows
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The subcomponent container is found again through monthLayout at
                                // click time, at child i1 of the month row's component list. The
                                // row was not yet in monthLayout when this listener was built.
                                LinearLayout subLayout =
                                        ((LinearLayout) monthLayout.getChildAt(0)
                                                .findViewById(R.id.LinearLayoutrow))
                                                .getChildAt(i1).findViewById(R.id.LinearLayoutbus);
                                // Deselecting clears the component and all its subcomponents and
                                // recomputes the total. Selecting only marks the component and
                                // shows its choices, so the shown total next changes when a
                                // subcomponent is picked.
                                if (component.isSelected) {
                                    busIcon.setImageResource(R.drawable.button_inactive);
                                    // This is the same object as component, because renderMonthRow
                                    // passes monthFee.component as componentList.
                                    monthFee.component.get(i1).isSelected = false;
                                    for (int k = 0; k < component.subcomponent.size(); k++) {
                                        component.subcomponent.get(k).isSelected = false;
                                    }
                                    updateTotal();
                                    checkOnly(subLayout, -1);

                                } else {
                                    component.isSelected = true;
                                    busIcon.setImageResource(R.drawable.button_active);

                                }
                                for (int k = 0; k < component.subcomponent.size(); k++) {
                                    if (component.isSelected) {
                                        subLayout.getChildAt(k).setVisibility(View.VISIBLE);
                                    } else {
                                        subLayout.getChildAt(k).setVisibility(View.GONE);
                                    }
                                }

                            }
                        });
                    }
                    checkbox.setVisibility(View.VISIBLE);
                    if (subcomponent.isSelected)
                        checkbox.setChecked(true);
                    txt.setText(subcomponent.label);
                    amount.setText("" + new DecimalFormat("#,###,###").format(subcomponent.amount));
                    txt1.setText("" + subcomponent.info);
                    if (subcomponent.info.equalsIgnoreCase("")) {
                        txt1.setVisibility(View.GONE);
                    } else {
                        txt1.setVisibility(View.VISIBLE);
                    }
                    view1.setVisibility(View.VISIBLE);
                    txt.setTextColor(ContextCompat.getColor(context, R.color.gray_333));
                    amount.setTextColor(ContextCompat.getColor(context, R.color.gray_333));
                    // Subcomponent rows start hidden unless the parent component is selected.
                    if (!monthFee.component.get(i).isSelected) {
                        row.setVisibility(View.GONE);
                    }
                    final int index1 = index;
                    final int i1 = i;
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LinearLayout subLayout =
                                    ((LinearLayout) monthLayout.getChildAt(0).findViewById(R.id.LinearLayoutrow))
                                            .getChildAt(i1).findViewById(R.id.LinearLayoutbus);
                            // Clearing every subcomponent before setting index1 keeps at most one
                            // selected per component, like a radio group.
                            for (int k = 0; k < component.subcomponent.size(); k++) {
                                component.subcomponent.get(k).isSelected = false;
                            }
                            component.subcomponent.get(index1).isSelected = true;
                            checkOnly(subLayout, index1);
                            updateTotal();


                        }
                    });
                    // Rows go into the container of the component row built in this pass, which
                    // subcomponentLayout holds.
                    subcomponentLayout.addView(row);


                }

                container.addView(view);
            }

        }
    }

    /**
     * month holds one month number or several separated by commas. For "4,5" the loop builds ", A,
     * B", and substring(1) drops the first comma, leaving a leading space like the single-month
     * branch. Parts with spaces, such as "4, 5", make Integer.parseInt throw.
     */
    private void setMonthTitle(SnapTextView textView, String month) {
        String forHtml = "";
        if (month.contains(",")) {
            String[] months = month.split(",");
            forHtml = "";
            for (int i = 0; i < months.length; i++) {
                forHtml += ", " + TimeUtils.getMonthName(Integer.parseInt(months[i]));
            }
            forHtml = forHtml.substring(1);
        } else {
            forHtml = " " + TimeUtils.getMonthName(Integer.parseInt(month));
        }
        // The label prefix is drawn in black and the uppercased month names follow in blue.
        SpannableString sb1 = new SpannableString(getString(R.string.fee_for_month_of));
        sb1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, sb1.length(), 0);
        SpannableString sb2 = new SpannableString(forHtml.toUpperCase());
        sb2.setSpan(new ForegroundColorSpan(Color.parseColor("#0078FF")), 0, sb2.length(), 0);
        CharSequence text = TextUtils.concat(sb1, sb2);
        textView.setText(text);
    }

    private synchronized void renderMonthRow() {
        // Cleared first so the screen always holds a single month row.
        monthLayout.removeAllViews();
        View row = getLayoutInflater().inflate(R.layout.school_fee_month_layout_row, null);
        SnapTextView monthTxt = row.findViewById(R.id.months);
        SnapEditText amount = row.findViewById(R.id.editAmount);
        amount.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        // The edit field and the rupee view are hidden, yet editAmount still receives the total
        // here and in updateTotal.
        amount.setVisibility(View.GONE);
        View rupee = row.findViewById(R.id.rup);
        rupee.setVisibility(View.GONE);
        setMonthTitle(monthTxt, monthFee.month);
        // Components are rendered before the row joins monthLayout; their listeners look it up
        // later, at click time.
        renderComponents((LinearLayout) row.findViewById(R.id.LinearLayoutrow), monthFee.component);
        SnapTextView duedate = row.findViewById(R.id.duedate);
        duedate.setText("Due on " + monthFee.dueDate);
        row.findViewById(R.id.payButton).setVisibility(View.GONE);
        SnapTextView totalamount = row.findViewById(R.id.totalamount);
        // This first total counts the amounts of selected components, their selected
        // subcomponents and the late fee.
        int total = 0;
        for (Component component : monthFee.component) {
            if (component.isSelected) {
                total += component.amount;
                for (int j = 0; j < component.subcomponent.size(); j++) {
                    if (component.subcomponent.get(j).isSelected) total += component.subcomponent.get(j).amount;
                }
            }
        }

        // This is the same sum updateTotal computes, so the shown total does not jump on the first
        // tap.
        total += monthFee.lateFeeAmount;
        totalamount.setText("" + SnapCash.amountTextFormat(total));
        amount.setText("" + total);
        monthLayout.addView(row);
    }

    /**
     * Recounts from monthFee rather than adjusting the old value. For example, a late fee of 50, a
     * selected component of 1000 with a selected subcomponent of 300, and an unselected component
     * of 200 give 1350. renderMonthRow must have run first, since this reads child 0 of
     * monthLayout.
     */
    private void updateTotal() {
        int total = 0;
        total += monthFee.lateFeeAmount;

        for (int i = 0; i < monthFee.component.size(); i++) {
            if (monthFee.component.get(i).isSelected) {
                total += monthFee.component.get(i).amount;
                for (int j = 0; j < monthFee.component.get(i).subcomponent.size(); j++) {
                    if (monthFee.component.get(i).subcomponent.get(j).isSelected) {
                        total += monthFee.component.get(i).subcomponent.get(j).amount;
                    }
                }
            }
        }
        SnapEditText amount = monthLayout.getChildAt(0).findViewById(R.id.editAmount);
        amount.setText("" + total);
        ((SnapTextView) monthLayout.getChildAt(0).findViewById(R.id.totalamount)).setText(SnapCash.amountTextFormat(total));

    }

    private void setupViews() {
        setupToolbar();
        // monthLayout must be assigned before renderMonthRow, which clears and fills it.
        monthLayout = findViewById(R.id.layout);
        renderMonthRow();

    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        ImageView backbutton = toolbar.findViewById(R.id.leftIcon);
        TextView header = toolbar.findViewById(R.id.headertext);
        TextView doneTxt = toolbar.findViewById(R.id.done);
        doneTxt.setVisibility(View.VISIBLE);
        header.setTextColor(Color.WHITE);
        header.setText(context.getString(R.string.school_fees));
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
        setSupportActionBar(toolbar);

        doneTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Made unclickable so a second tap cannot set the result and go back twice.
                v.setClickable(false);
                Intent returnIntent = new Intent();
                // Returns the same monthFee object, carrying the user's isSelected changes, under
                // the key onCreate read it from.
                returnIntent.putExtra(MonthFee.class.getName(), monthFee);
                setResult(RESULT_OK, returnIntent);
                onBackPressed();
            }
        });

    }
}
