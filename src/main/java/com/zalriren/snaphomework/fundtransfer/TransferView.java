package com.zalriren.snaphomework.fundtransfer;

import android.app.Activity;

import com.zalriren.snaphomework.fundtransfer.model.BeneficiaryModel;

import org.json.JSONObject;

/**
 * What TransferPresenter reports to the bank transfer screen.
 */
public interface TransferView {
    /** The transaction charges reply; its result holds the "transfer_to_bank" rate. */
    void onFeeLoaded(JSONObject result);

    void startLoading();

    void stopLoading();

    void showRecentLoader();

    void onLoadComplete();

    void clearBeneficiaries();

    void addBeneficiary(BeneficiaryModel beneficiaryModel);

    void refreshBeneficiaries();

    /** The OTP sent for the transfer, the text to show with it, the address it went to, and whether that is a mobile number. */
    void openOtpScreen(String body, String message, String accessToken, boolean registering);

    void showError(String message);

    void showErrorAndExit(String message);

    void showMessage(String message);

    Activity getActivity();
}
