package com.zalriren.snaphomework.registration;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.databinding.ActivityAddPinBinding;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.networkoperations.NetWorkCall;
import com.zalriren.snaphomework.networkoperations.NetworkRequest;
import com.zalriren.snaphomework.utils.StudentParentMapping;
import com.zalriren.snaphomework.utils.SuspendKeyPad;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import okhttp3.FormBody;

/**
 * Joins a parent or student to classes by their class codes (pins).
 * <ul>
 * <li>"register": the last registration step of a parent (role 4) or student (role 5). Success
 * opens the home screen; "take me in" opens it without a class code.</li>
 * <li>"Add_New_Child": a parent adds another child, by name and class code.</li>
 * <li>"parent_student_name" with "pin": more class codes for that child; the codes already joined
 * come in "pin" and are not sent again.</li>
 * </ul>
 * The server answers with the user's profile, which replaces the stored children and classes.
 */
public class AddPin extends BaseActivity implements View.OnClickListener {

    private static final String ADD_PIN = "v4/user/add_pin";

    private ActivityAddPinBinding binding;
    private ArrayList<String> existingPins = new ArrayList<>();

    private boolean isRegister() {
        return getIntent().getBooleanExtra("register", false);
    }

    private boolean isNewChild() {
        return getIntent().getBooleanExtra("Add_New_Child", false);
    }

    /**
     * The codes typed in the pin field, split at spaces, commas and hashes, without repeats and
     * without codes the child has already joined.
     */
    private ArrayList<String> typedPins() {
        ArrayList<String> pins = new ArrayList<>();
        String text = binding.pin.getText() == null ? "" : binding.pin.getText().toString();
        for (String pin : text.split("[\\s,#]+")) {
            pin = pin.trim();
            if (pin.length() > 0 && !pins.contains(pin) && !existingPins.contains(pin)) pins.add(pin);
        }
        return pins;
    }

    private String childName() {
        if (getIntent().hasExtra("parent_student_name"))
            return getIntent().getStringExtra("parent_student_name");
        if (binding.nameInputLayout.getVisibility() != View.VISIBLE) return userInfo.getUserName();
        return binding.name.getText() == null ? "" : binding.name.getText().toString().trim();
    }

    private void addPins() {
        ArrayList<String> pins = typedPins();
        binding.pinInputLayout.setError(null);
        binding.nameInputLayout.setError(null);
        if (pins.isEmpty()) {
            binding.pinInputLayout.setError(getString(R.string.add_class_code));
            return;
        }
        if (binding.nameInputLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(childName())) {
            binding.nameInputLayout.setError(getString(R.string.please_enter_student_name));
            return;
        }
        if (!Connectivity.isNetworkAvailable(mActivity)) {
            new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
            return;
        }
        SuspendKeyPad.suspendKeyPad(mActivity);
        disableEvents();
        binding.progress.getRoot().setVisibility(View.VISIBLE);
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("data[user_id]", "" + userInfo.getUserID());
        builder.add("data[role_id]", "" + userInfo.getRoleID());
        for (int i = 0; i < pins.size(); i++) builder.add("data[pin][" + i + "]", pins.get(i));
        builder.add("data[parent_student_name]", childName());
        if (getIntent().hasExtra("parent_student_id"))
            builder.add("data[user_grade_id]", "" + getIntent().getIntExtra("parent_student_id", 0));
        builder.add("data[new_child]", isNewChild() ? "1" : "0");
        String admissionNo = binding.admissionNo.getText() == null ? "" : binding.admissionNo.getText().toString().trim();
        if (admissionNo.length() > 0) builder.add("data[enrollment_no]", admissionNo);
        NetworkRequest.addCommonParams(mActivity, builder, userInfo);
        new NetworkRequest(AddPin.this, new NetWorkCall() {
            @Override
            public void onSucess(String response) {
                try {
                    final JSONObject object = new JSONObject(response);
                    if (object.optInt("error_code") != 200) {
                        new ShowDialog(mActivity).disPlayDialog(object.optString("message"), false, false);
                        return;
                    }
                    ApiRequest.parseProfileResponse(userInfo, object, new ApiRequest.LoginCallBack() {
                        @Override
                        public void result(boolean success) {
                            if (success) pinsAdded();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
                }
            }

            @Override
            public void onFailure() {
                new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
            }

            @Override
            public void finishDialog() {
                binding.progress.getRoot().setVisibility(View.GONE);
                enableEvents();
            }
        }).sendRequest(ADD_PIN, builder.build(), false, NetworkRequest.ServerUrl.APP4);
    }

    /**
     * The children are read again from the new profile, with the child just added or extended
     * selected.
     */
    private void pinsAdded() {
        StudentParentMapping.clearWithNewInstance(userInfo, childName());
        if (userInfo.getPosition() < 0) userInfo.setPosition(0);
        if (isRegister()) {
            openHome();
        } else {
            setResult(RESULT_OK);
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }
    }

    private void openHome() {
        userInfo.setRegistationStatus(200);
        startActivity(new Intent(mActivity, HomeScreen.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.addButton) {
            addPins();
        } else if (v.getId() == R.id.dont_have_pin) {
            startActivity(new Intent(mActivity, DontHaveClassCode.class));
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        } else if (v.getId() == R.id.tvTakeMe) {
            openHome();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAddPinBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (getIntent().hasExtra("role"))
            userInfo.setRoleID(getIntent().getIntExtra("role", userInfo.getRoleID()));
        ArrayList<String> pins = getIntent().getStringArrayListExtra("pin");
        if (pins != null) existingPins = pins;
        binding.progress.getRoot().setVisibility(View.GONE);
        // Parents name the child they add; a student's own name is already known, and an existing
        // child is named by the caller.
        boolean parent = userInfo.getRoleID() == 4;
        binding.subTitle.setText(parent ? R.string.add_pin_parent_sub_title : R.string.add_pin_student_sub_title);
        if (getIntent().hasExtra("parent_student_name")) {
            binding.name.setText(getIntent().getStringExtra("parent_student_name"));
            binding.name.setEnabled(false);
        } else if (!parent) {
            binding.nameInputLayout.setVisibility(View.GONE);
        }
        // The admission number is asked only while joining a first class or a new child.
        if (!isRegister() && !isNewChild()) {
            binding.admnLay.setVisibility(View.GONE);
            binding.tvAdmsnHint.setVisibility(View.GONE);
        }
        binding.tvTakeMe.setVisibility(isRegister() ? View.VISIBLE : View.GONE);
        binding.addButton.setOnClickListener(this);
        binding.dontHavePin.setOnClickListener(this);
        binding.tvTakeMe.setOnClickListener(this);
    }
}
