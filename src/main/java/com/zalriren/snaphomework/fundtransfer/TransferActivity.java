/*
 * Runs the bank-transfer screen. The user types in a beneficiary or picks a recent one, then
 * enters an amount, and the screen shows a fee equal to the amount times a rate that
 * TransferPresenter delivers through onFeeLoaded. The activity serves as the TransferView for
 * TransferPresenter, which drives the loading overlays, the paged recent-beneficiary list (filled
 * through clearBeneficiaries, addBeneficiary and refreshBeneficiaries) and the transfer itself.
 * Pressing pay hands the form, the total including the fee and the cached balance to the
 * presenter. When it asks for an OTP, the form is saved as pendingBeneficiary and OTPScreen
 * starts, and only a RESULT_OK from that screen sends the transfer here.
 */
package com.zalriren.snaphomework.fundtransfer;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.textfield.TextInputLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.LoaderView;
import com.zalriren.snaphomework.customviews.SnapTextInputEditText;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.MessageDialog;
import com.zalriren.snaphomework.fundtransfer.adapter.BeneficiaryAdapter;
import com.zalriren.snaphomework.fundtransfer.model.BeneficiaryModel;
import com.zalriren.snaphomework.ifsccode.FindIfsceActivity;
import com.zalriren.snaphomework.listeners.EndlessScrollListener;
import com.zalriren.snaphomework.listeners.OnItemClickListener;
import com.zalriren.snaphomework.registration.otp.OTPScreen;
import com.zalriren.snaphomework.snappay.SnapCash;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.networkoperations.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferActivity extends BaseActivity implements View.OnClickListener, TransferView {

    private RecyclerView transactionsList;
    private ProgressBar downloadProgress;
    /**
     * Becomes true on the first onLoadComplete and is not reset in this class; until then,
     * scroll-to-end events request nothing.
     */
    private boolean finishedLoading = false;
    private TransferPresenter transferPresenter;
    /**
     * Backing list shared with BeneficiaryAdapter; the presenter changes it through
     * clearBeneficiaries and addBeneficiary, and the adapter only redraws after
     * refreshBeneficiaries.
     */
    private ArrayList<BeneficiaryModel> beneficiaries = new ArrayList<>();
    private BeneficiaryAdapter beneficiaryAdapter;
    /**
     * Snapshot of the form taken in openOtpScreen, kept while OTPScreen is open so the transfer
     * can be sent when that screen returns with request code 1009.
     */
    private BeneficiaryModel pendingBeneficiary;
    private int pageNumber = 0;
    private LoaderView loadingView;
    /**
     * Copied once from SnapCash.balance in initViews and passed unchanged with every transfer
     * request, so later changes to SnapCash.balance are not seen here.
     */
    private double balance = 0;
    /**
     * Zero means no fee has been computed for the current amount; onClick uses that to decide
     * whether to compute it before transferring.
     */
    private double feeAmount = 0;
    /**
     * Entered amount plus feeAmount, e.g. 1000 at a rate of 0.02 gives 20 + 1000 = 1020; this
     * total, not the bare amount, goes to the presenter.
     */
    private double totalAmount;
    /**
     * Stays 0 until onFeeLoaded sets it, so any fee computed before then is also 0.
     */
    private double feeRate = 0;
    private SnapTextInputEditText nameInput, amountInput, noteInput;
    private SnapTextInputEditText accountInput;
    private SnapTextInputEditText ifscInput;
    private SnapTextInputEditText bankNameInput;
    private SnapTextView payButton, totalCashView;
    private SnapTextView feeView;
    private TextInputLayout nameLayout, accountLayout, ifscLayout;

    @Override
    public void onFeeLoaded(JSONObject result) {
        try {
            feeRate = result.getJSONObject("result").getDouble("transfer_to_bank");
        } catch (JSONException e) {
            e.printStackTrace();
            MessageDialog messageDialog = new MessageDialog(mActivity);
            messageDialog.show(e.getMessage(), false, false).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Copies a tapped recent beneficiary into the form, leaves the amount field as it is, resets
     * the button to the plain transfer label, then focuses the amount field, scrolls to the top
     * and forces the keyboard open.
     */
    private void fillForm(BeneficiaryModel beneficiaryModel) {
        bankNameInput.setText(beneficiaryModel.bankName);
        accountInput.setText(beneficiaryModel.accountNumber);
        nameInput.setText(beneficiaryModel.name);
        ifscInput.setText(beneficiaryModel.ifscCode);
        noteInput.setText(beneficiaryModel.note);
        payButton.setText(getString(R.string.transfer));
        amountInput.requestFocus();
        findViewById(R.id.scroll).scrollTo(0, 0);
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(amountInput, InputMethodManager.SHOW_FORCED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1009 && resultCode == Activity.RESULT_OK) {
            // The OTP matched: the presenter sends the transfer, then reports RESULT_OK and closes.
            transferPresenter.sendTransfer(pendingBeneficiary);
        } else if (requestCode == 924 && resultCode == RESULT_OK && data != null) {
            ifscInput.setText(data.getStringExtra("bank_name"));
        }
    }

    private void goBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * Request code 924 is matched in onActivityResult.
     */
    private void openIfscSearch() {
        Intent intent = new Intent(mActivity, FindIfsceActivity.class);
        startActivityForResult(intent, 924);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView headerText = toolbar.findViewById(R.id.headertext);
        headerText.setText(mActivity.getString(R.string.transfer_to_bank));
        ImageView leftIcon = toolbar.findViewById(R.id.leftIcon);
        headerText.setTextColor(mActivity.getResources().getColor(R.color.white));
        headerText.setTextSize(size.getHeaderFontSize());
        headerText.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
        setSupportActionBar(toolbar);
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    /**
     * Nested scrolling is turned off so the list scrolls with the enclosing scroll view instead of
     * on its own.
     */
    private void setupRecyclerView() {
        transactionsList = findViewById(R.id.transactions);
        transactionsList.setNestedScrollingEnabled(false);
        downloadProgress = findViewById(R.id.downLoader);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        transactionsList.setLayoutManager(linearLayoutManager);
        transactionsList.addItemDecoration(new DividerItemDecoration(mActivity, LinearLayoutManager.VERTICAL));
        transactionsList.setItemAnimator(new DefaultItemAnimator());
        beneficiaryAdapter = new BeneficiaryAdapter(this, beneficiaries, new OnItemClickListener() {
            @Override
            public void onClick(int position, View view) {
                fillForm(beneficiaries.get(position));
            }
        });
        transactionsList.setAdapter(beneficiaryAdapter);
        // First page; later pages are requested with true from onLoadMore.
        transferPresenter.loadBeneficiaries(false);
        transactionsList.addOnScrollListener(new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // More pages are requested only after a load has completed. The network is checked
                // first so an offline user gets a message instead of a request.
                if (finishedLoading) {
                    if (NetworkUtils.isOnline(mActivity))
                        transferPresenter.loadBeneficiaries(true);
                    else
                        showError(getString(R.string.internet));
                }

            }
        });
    }

    /**
     * Relies on transferPresenter and the views already existing, which initViews ensures by
     * calling this last.
     */
    protected void initContent() {
        totalCashView.setText(mActivity.getString(R.string.rs) + SnapCash.amountTextFormat((SnapCash.balance)));
        setupRecyclerView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // If the text watcher already computed a fee, the stored total is sent as is;
            // otherwise the fee is worked out here from the field.
            case R.id.pay:
                if (feeAmount == 0) {
                    // An empty amount shows a prompt and sends nothing.
                    if (amountInput.getText().toString().trim().isEmpty()) {
                        new MessageDialog(mActivity).show("Please enter the amount", false, false);
                        break;
                    }
                    feeAmount = (Double.parseDouble(amountInput.getText().toString()) * feeRate);
                    totalAmount = Double.parseDouble(amountInput.getText().toString()) + feeAmount;
                    // A fee still 0 after computing means feeRate never arrived or the amount is
                    // 0, so the screen closes instead of sending a transfer without a fee.
                    if (feeAmount == 0) {
                        MessageDialog messageDialog = new MessageDialog(mActivity);
                        messageDialog.show("Something went wrong please try again after some time", false, false).setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                onBackPressed();
                            }
                        });
                    } else {
                        transferPresenter.transfer(v, nameInput.getText().toString().trim(), bankNameInput.getText().toString().trim(), accountInput.getText().toString().trim(), totalAmount, ifscInput.getText().toString().trim(), balance);
                    }
                } else {
                    transferPresenter.transfer(v, nameInput.getText().toString().trim(), bankNameInput.getText().toString().trim(), accountInput.getText().toString().trim(), totalAmount, ifscInput.getText().toString().trim(), balance);
                }
                break;
            case R.id.findIfsc:
                openIfscSearch();
                break;
        }
    }

    @Override
    public void startLoading() {
        // Overlay plus disabled input while the presenter works; stopLoading and showError undo
        // both.
        disableEvents();
        loadingView.start();
    }

    @Override
    public void showRecentLoader() {
        downloadProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadComplete() {
        // Unlocks paging in onLoadMore and hides the small list spinner.
        finishedLoading = true;
        downloadProgress.setVisibility(View.GONE);
    }

    @Override
    public void addBeneficiary(BeneficiaryModel beneficiaryModel) {
        // Only appends; the adapter is not told until refreshBeneficiaries.
        beneficiaries.add(beneficiaryModel);
    }

    @Override
    public void stopLoading() {
        enableEvents();
        loadingView.stop();
    }

    @Override
    public void refreshBeneficiaries() {
        beneficiaryAdapter.notifyDataSetChanged();
        if (beneficiaries.size() == 0)
            findViewById(R.id.recenttv).setVisibility(View.GONE);
    }

    /**
     * The presenter is created and started before the views are looked up, and initContent runs
     * last because it needs both.
     */
    protected void initViews() {
        mActivity = TransferActivity.this;
        transferPresenter = new TransferPresenter(this);
        transferPresenter.start();
        balance = SnapCash.balance;
        loadingView = new LoaderView(findViewById(R.id.progress));
        nameInput = findViewById(R.id.name);
        amountInput = findViewById(R.id.amount);
        noteInput = findViewById(R.id.note);
        accountInput = findViewById(R.id.account);
        bankNameInput = findViewById(R.id.bankName);
        ifscInput = findViewById(R.id.ifscCode);
        feeView = findViewById(R.id.fee);
        nameInput.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        amountInput.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        noteInput.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        accountInput.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        bankNameInput.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        ifscInput.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        payButton = findViewById(R.id.pay);
        totalCashView = findViewById(R.id.totalcash);
        payButton.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
        nameLayout = findViewById(R.id.nameInputLayout);
        accountLayout = findViewById(R.id.accountLayout);
        ifscLayout = findViewById(R.id.ifscLayout);
        SnapTextView findIfsc = findViewById(R.id.findIfsc);
        findIfsc.setOnClickListener(this);
        payButton.setOnClickListener(this);
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputes fee and total on every edit so the fee line and button label follow
                // the amount, e.g. typing 500 at a rate of 0.02 shows a fee of 10 and a button
                // reading the transfer label, the currency sign and 510.
                if (s.length() > 0) {
                    try {
                        // the fee is a rate applied to the entered amount
                        feeAmount = 0.0d;
                        // If parsing fails, e.g. on a lone ".", the catch leaves feeAmount at the
                        // 0 set just above, which makes the next pay press compute the fee again
                        // from the field.
                        feeAmount = (Double.parseDouble(s.toString()) * feeRate);
                        totalAmount = Double.parseDouble(s.toString()) + feeAmount;
                        // Fee line: the label in gray_333 followed by the fee figure in gray_999.
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        SpannableString str1 = new SpannableString(SnapCash.amountTextFormat(feeAmount));
                        str1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.gray_999)), 0, str1.length(), 0);
                        SpannableString str2 = new SpannableString("Fee(" + mActivity.getString(R.string.rs) + ")\n +");
                        str2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.gray_333)), 0, str2.length(), 0);
                        builder.append(str2);
                        builder.append(str1);
                        feeView.setText(builder, TextView.BufferType.SPANNABLE);
                        feeView.setVisibility(View.VISIBLE);
                        payButton.setText(getString(R.string.transfer) + " " + getString(R.string.rs) + SnapCash.amountTextFormat(totalAmount));
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                } else {
                    // A cleared field resets fee and total, so onClick falls back to its
                    // empty-amount check.
                    feeAmount = 0;
                    totalAmount = 0;
                    payButton.setText(getString(R.string.transfer));
                    feeView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        initContent();
    }

    @Override
    public void openOtpScreen(String body, String message, String accessToken, boolean registering) {
        pendingBeneficiary = new BeneficiaryModel();
        pendingBeneficiary.name = nameInput.getText().toString().trim();
        pendingBeneficiary.fee = String.valueOf(feeAmount);
        pendingBeneficiary.bankName = bankNameInput.getText().toString().trim();
        pendingBeneficiary.accountNumber = accountInput.getText().toString().trim();
        pendingBeneficiary.amount = Double.parseDouble(amountInput.getText().toString().trim());
        pendingBeneficiary.ifscCode = ifscInput.getText().toString().trim();
        pendingBeneficiary.note = noteInput.getText().toString().trim();
        Intent intent = new Intent(mActivity, OTPScreen.class)
                .putExtra("otp", body)
                .putExtra("message", message)
                .putExtra("email", accessToken)
                .putExtra("transfer", true).putExtra("result", pendingBeneficiary)
                .putExtra("isMobile", registering);
        startActivityForResult(intent, 1009);
    }

    @Override
    public void showErrorAndExit(String message) {
        MessageDialog messageDialog = new MessageDialog(mActivity);
        messageDialog.show(message, false, false).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onBackPressed();
            }
        });
    }

    @Override
    public void clearBeneficiaries() {
        beneficiaries.clear();
    }

    @Override
    public void showError(String message) {
        loadingView.stop();
        enableEvents();
        MessageDialog messageDialog = new MessageDialog(mActivity);
        messageDialog.show(message, false, false);
    }

    @Override
    public void showMessage(String message) {
        downloadProgress.setVisibility(View.GONE);
        MessageDialog messageDialog = new MessageDialog(mActivity);
        messageDialog.show(message, false, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transfer_activity);
        setupToolbar();
        initViews();
    }


    @Override
    protected void onDestroy() {
        // The presenter is null if the activity is destroyed before initViews created it.
        if (transferPresenter != null) {
            transferPresenter.detach();
        }
        super.onDestroy();

    }

    @Override
    public Activity getActivity() {
        return TransferActivity.this;
    }
}
