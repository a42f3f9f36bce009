/*
 * Walks the user through state, district and branch pickers to look up an IFSC code, then returns
 * it to the caller. Each picker opens StateDistrictSelectionActivity with a list and a flag naming
 * the kind, and onActivityResult stores the choice and asks the presenter for the next level. The
 * presenter feeds rows back through addDatadistList and addDataBranchList, which fill the lists
 * the next pickers need, and the notify methods report an empty result. Once the code is found, it
 * is set as the result and the screen closes.
 */
package com.zalriren.snaphomework.ifsccode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.LoaderView;
import com.zalriren.snaphomework.databinding.ActivityFindIfscCodeBinding;
import com.zalriren.snaphomework.dialog.MessageDialog;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Finds a bank branch's IFSC code: the user types the bank, picks the state, then a district and
 * a branch of that bank (each from the list the server gives, in StateDistrictSelectionActivity),
 * and the code found is returned as "bank_name".
 */
public class FindIfsceActivity extends BaseActivity implements FindIfsceView, View.OnClickListener {
    /**
     * Request codes that tell the three picker results apart in onActivityResult.
     */
    private static final int PICK_STATE = 1, PICK_DISTRICT = 2, PICK_BRANCH = 3;
    private ActivityFindIfscCodeBinding binding;
    private FindIfscePresentor presentor;
    private LoaderView loader;
    /**
     * Filled by presenter callbacks; while a list is empty, its picker shows a prompt to choose
     * the level above first.
     */
    private final ArrayList<String> districts = new ArrayList<>();
    private final ArrayList<String> branches = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFindIfscCodeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        presentor = new FindIfscePresentorImpl(this);
        loader = new LoaderView(binding.progress.getRoot());
        loader.setImageResource(R.drawable.blue_loader_circle);
        loader.stop();
        // The fields are not focusable, so a tap opens the picker instead of the keyboard.
        for (View picker : new View[]{binding.stateName, binding.districtName, binding.branchName}) {
            picker.setFocusable(false);
            picker.setOnClickListener(this);
        }
        binding.btnFindIfsc.setOnClickListener(this);
    }

    /**
     * Whatever the kind, the chosen item comes back as "bank_name" in the result.
     */
    private void pick(ArrayList<String> items, String kind, int requestCode) {
        startActivityForResult(new Intent(mActivity, StateDistrictSelectionActivity.class)
                .putStringArrayListExtra("issue_bank", items).putExtra(kind, true), requestCode);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Override
    public void onClick(View v) {
        String bank = binding.bankName.getText().toString().trim();
        if (v == binding.stateName) {
            pick(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.india_states))), "state", PICK_STATE);
        } else if (v == binding.districtName) {
            if (districts.isEmpty())
                new MessageDialog(mActivity).showMessage(R.string.select_state, false, false);
            else
                pick(districts, "district", PICK_DISTRICT);
        } else if (v == binding.branchName) {
            if (branches.isEmpty())
                new MessageDialog(mActivity).showMessage(R.string.select_district, false, false);
            else
                pick(branches, "branch", PICK_BRANCH);
        } else if (v == binding.btnFindIfsc) {
            // The lookup needs a typed bank and a chosen branch; the state and district are not
            // checked again here.
            if (TextUtils.isEmpty(bank))
                new MessageDialog(mActivity).showMessage(R.string.enter_bank_name, false, false);
            else if (binding.branchName.getText().toString().trim().isEmpty())
                new MessageDialog(mActivity).showMessage(R.string.select_branch, false, false);
            else
                presentor.getIfscCode(binding.branchName.getText().toString().trim(), bank);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the current choices as they are.
        if (resultCode != RESULT_OK || data == null)
            return;
        String value = data.getStringExtra("bank_name");
        // Choosing a state empties the district and branch fields and both lists before requesting
        // that state's districts, so a branch from the previous state cannot stay selected.
        if (requestCode == PICK_STATE) {
            binding.stateName.setText(value);
            binding.districtName.setText("");
            binding.branchName.setText("");
            clearList();
            presentor.getDisttList(value);
        } else if (requestCode == PICK_DISTRICT) {
            binding.districtName.setText(value);
            binding.branchName.setText("");
            branches.clear();
            presentor.getBranchList(value);
        } else if (requestCode == PICK_BRANCH) {
            binding.branchName.setText(value);
        }
    }

    /** A row is kept when no bank is typed yet or it is of the typed bank. */
    private boolean ofBank(String bankName) {
        String bank = binding.bankName.getText().toString().trim();
        // The typed name is trimmed and case is ignored, so a typed " sbi " keeps a row whose bank
        // is "SBI".
        return bank.isEmpty() || bank.equalsIgnoreCase(bankName);
    }

    @Override
    public void onShowLoader() {
        disableEvents();
        loader.start();
    }

    @Override
    public void onHideLoader() {
        enableEvents();
        loader.stop();
    }

    @Override
    public Activity getActivityContext() {
        return this;
    }

    @Override
    public void addData() {
    }

    @Override
    public void clearList() {
        districts.clear();
        branches.clear();
    }

    @Override
    public void addDataBranchList(String bankName, JSONObject object, String districtName) {
        // optString gives an empty string for a missing key, so rows without a branch are dropped;
        // repeated branches are kept once, in arrival order.
        String branch = object.optString("BRANCH");
        if (ofBank(bankName) && !branch.isEmpty() && !branches.contains(branch))
            branches.add(branch);
    }

    @Override
    public void addDatadistList(String bankName, String stateName, JSONObject jsonObject) {
        String district = jsonObject.optString("DISTRICT");
        if (ofBank(bankName) && !district.isEmpty() && !districts.contains(district))
            districts.add(district);
    }

    @Override
    public void notifyBranchListAdapter() {
        // An empty list here means no row passed the bank filter, or none had a branch.
        if (branches.isEmpty())
            new MessageDialog(mActivity).showMessage(R.string.no_branch_found, false, false);
    }

    @Override
    public void notifydistListAdapter() {
        if (districts.isEmpty())
            new MessageDialog(mActivity).showMessage(R.string.no_district_found, false, false);
    }

    @Override
    public void onIFSCCodeReceive(String IFSCCode) {
        binding.ifscCodetext.setText(IFSCCode);
        // The code goes back under "bank_name", the same key the pickers use for their choice.
        setResult(RESULT_OK, new Intent().putExtra("bank_name", IFSCCode));
        onBackPressed();
    }

    @Override
    public void onDeattach() {
        presentor.onDestroy();
    }

    @Override
    protected void onDestroy() {
        onDeattach();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }
}
