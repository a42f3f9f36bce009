/*
 * Drives the bank transfer screen. start loads the fee data, and loadBeneficiaries fetches pages
 * of saved beneficiaries. transfer validates the form and requests an OTP, and sendTransfer posts
 * the payout once the screen has the confirmed beneficiary. The view is the only state these calls
 * share apart from the page counter. Every reply handler reads the view first, and results travel
 * back only through TransferView callbacks.
 */
package com.zalriren.snaphomework.fundtransfer;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.constants.CountryCodes;
import com.zalriren.snaphomework.fundtransfer.model.BeneficiaryModel;
import com.zalriren.snaphomework.networkoperations.ApiCallback;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.snappay.SnapCash;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.FormBody;

/**
 * The requests of the bank transfer screen: the transfer fee rate, the saved beneficiaries page by
 * page, the OTP that confirms a transfer, and the transfer itself once the OTP matched. Replies
 * that arrive after detach() are dropped.
 */
public class TransferPresenter {
    private TransferView view;
    /**
     * Number of the last page requested, starting at 1; only loadBeneficiaries changes it.
     */
    private int page = 1;

    public TransferPresenter(TransferView view) {
        this.view = view;
    }

    /** Loads the transfer fee rate. */
    public void start() {
        Activity activity = view.getActivity();
        new ApiRequest(activity, new ApiRequest.ApiResponseListener() {
            @Override
            public void onResponse(boolean success, String response) {
                if (view == null)
                    return;
                try {
                    // A failed request becomes an empty object, so the view still gets onFeeLoaded
                    // and must cope with a missing result. Only unparseable success text leads to
                    // showErrorAndExit.
                    view.onFeeLoaded(new JSONObject(success ? response : "{}"));
                } catch (Exception e) {
                    view.showErrorAndExit(view.getActivity().getString(R.string.error));
                }
            }
        }).getTransactionCharges("", activity, UserInfo.getInstance(activity), 0, UserInfo.getInstance(activity).getSchoolID());
    }

    /** The first page, or with loadMore the next one. Rows of the result: name, bank_name, account_no, ifcs_code, payment_note. */
    public void loadBeneficiaries(final boolean loadMore) {
        if (view == null)
            return;
        Activity activity = view.getActivity();
        // Reset to 1 for a fresh load and otherwise advanced before the request. For example,
        // calls with loadMore false, true, true ask for pages 1, 2 and 3. The counter moves
        // regardless of how the reply turns out.
        page = loadMore ? page + 1 : 1;
        view.showRecentLoader();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("data[page]", "" + page);
        ApiRequest.addCommonParams(activity, builder, UserInfo.getInstance(activity));
        new ApiRequest(activity, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                if (view == null)
                    return;
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.optInt("error_code") == 200) {
                        // The old list is cleared only when a first page actually arrives with
                        // code 200, so a failed reload leaves the rows already shown in place.
                        if (!loadMore)
                            view.clearBeneficiaries();
                        JSONArray array = object.optJSONArray("result");
                        for (int i = 0; array != null && i < array.length(); i++) {
                            JSONObject row = array.getJSONObject(i);
                            BeneficiaryModel beneficiary = new BeneficiaryModel();
                            beneficiary.name = row.optString("name");
                            beneficiary.bankName = row.optString("bank_name");
                            beneficiary.accountNumber = row.optString("account_no");
                            beneficiary.ifscCode = row.optString("ifcs_code");
                            beneficiary.note = row.optString("payment_note");
                            view.addBeneficiary(beneficiary);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                if (view == null)
                    return;
                // Stops the loader and redraws the list in one step; the success handler only adds
                // rows and does not notify the list.
                view.onLoadComplete();
                view.refreshBeneficiaries();
            }
        }).execute("v3/snapPay/beneficiaries", builder.build(), false, ApiRequest.AppType.APP4);
    }

    /**
     * Checks the form and the balance, then asks for the OTP that confirms the transfer, sent to
     * the user's mobile number or else e-mail address.
     */
    public void transfer(View v, String name, String bankName, String account, double total, String ifsc, double balance) {
        if (view == null)
            return;
        final Activity activity = view.getActivity();
        // Checks run in this order and only the first failure is reported. For example, an empty
        // bank name is shown even if the amount is also 0. The IFSC must be exactly 11 characters,
        // and a total equal to the balance passes.
        if (TextUtils.isEmpty(name))
            view.showError(activity.getString(R.string.name_err));
        else if (TextUtils.isEmpty(bankName))
            view.showError(activity.getString(R.string.enter_bank_name));
        else if (TextUtils.isEmpty(account))
            view.showError(activity.getString(R.string.account_number_required));
        else if (ifsc.length() != 11)
            view.showError(activity.getString(R.string.enter_valid_ifsc_code));
        else if (total <= 0)
            view.showError(activity.getString(R.string.enter_valid_amount));
        else if (total > balance)
            view.showError(activity.getString(R.string.dont_have_sufficient_amount));
        else {
            UserInfo userInfo = UserInfo.getInstance(activity);
            // A phone number counts only when it has exactly 10 characters; anything else,
            // including an empty number, sends the code to the e-mail address instead.
            final boolean isMobile = !TextUtils.isEmpty(userInfo.getPhoneNumber()) && userInfo.getPhoneNumber().length() == 10;
            final String contact = isMobile ? userInfo.getPhoneNumber() : userInfo.getEmail();
            view.startLoading();
            new ApiRequest(activity, new ApiRequest.ApiResponseListener() {
                @Override
                public void onResponse(boolean success, String response) {
                    if (view == null)
                        return;
                    view.stopLoading();
                    try {
                        // A failed request parses as an empty object whose error_code reads as 0,
                        // so it falls to the error branch; optString then supplies the generic
                        // error text.
                        JSONObject object = new JSONObject(success ? response : "{}");
                        if (object.optInt("error_code") == 200) {
                            String message = "<font color='#333333'>To continue, enter 6 digit code sent as " + (isMobile ? "sms" : "email") + " to </font><font color='#000000'><b>" + contact + "</b></font>";
                            // The OTP in result.otp goes to the screen together with the HTML text
                            // and the contact. A reply without it throws and shows the generic
                            // error.
                            view.openOtpScreen(object.getJSONObject("result").getString("otp"), message, contact, isMobile);
                        } else
                            view.showError(object.optString("message", activity.getString(R.string.error)));
                    } catch (Exception e) {
                        view.showError(activity.getString(R.string.error));
                    }
                }
            }).sendOtp(false, contact, isMobile, CountryCodes.getCountryCode(activity), "");
        }
    }

    /** Sends the transfer confirmed by the OTP; on success the screen reports RESULT_OK and closes. */
    public void sendTransfer(final BeneficiaryModel beneficiary) {
        if (view == null)
            return;
        final Activity activity = view.getActivity();
        UserInfo userInfo = UserInfo.getInstance(activity);
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("data[user_id]", userInfo.getUserID() + "");
        builder.add("data[name]", beneficiary.name);
        // The beneficiary's name is sent both as name and as account_name.
        builder.add("data[account_name]", beneficiary.name);
        builder.add("data[bank_name]", beneficiary.bankName);
        builder.add("data[account_no]", beneficiary.accountNumber);
        builder.add("data[ifcs_code]", beneficiary.ifscCode);
        builder.add("data[amount]", "" + beneficiary.amount);
        // fee is already a string, while amount is appended to an empty string and so is sent in
        // Java's double form, for example 500.0.
        builder.add("data[fee]", beneficiary.fee);
        builder.add("data[payment_note]", beneficiary.note);
        builder.add("data[payment_mode]", "3");
        ApiRequest.addCommonParams(activity, builder, userInfo);
        view.startLoading();
        new ApiRequest(activity, new ApiCallback() {
            @Override
            public void onFinish() {
                if (view != null)
                    view.stopLoading();
            }

            @Override
            public void onFailure() {
                if (view != null)
                    view.showError(activity.getString(R.string.error));
            }

            @Override
            public void onSuccess(String result) {
                if (view == null)
                    return;
                try {
                    JSONObject object = new JSONObject(result);
                    // getInt, unlike the optInt calls above, throws when error_code is missing,
                    // and that ends in the generic error.
                    if (object.getInt("error_code") == 200) {
                        // Reduces the cached balance locally by the amount and the fee: 1000 − 500
                        // − Double.parseDouble("5.9") gives about 494.1.
                        SnapCash.balance = SnapCash.balance - beneficiary.amount - Double.parseDouble(beneficiary.fee);
                        activity.setResult(Activity.RESULT_OK);
                        // setResult comes before showErrorAndExit so that the caller receives
                        // RESULT_OK when the screen closes; the server's message is shown as the
                        // exit text.
                        view.showErrorAndExit(object.optString("message"));
                    } else
                        view.showError(object.optString("message"));
                } catch (Exception e) {
                    view.showError(activity.getString(R.string.error));
                }
            }
        }).execute("v3/snapPay/pay_out", builder.build(), false, ApiRequest.AppType.APP4);
    }

    public void detach() {
        // With the view gone, pending handlers return early, and later calls to loadBeneficiaries,
        // transfer and sendTransfer return at once.
        view = null;
    }
}
