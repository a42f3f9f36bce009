package com.zalriren.snaphomework.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.databinding.ActivityThanksForClassCodeRequestBinding;
import com.zalriren.snaphomework.help.ActivityHelp;

/**
 * Shown after a class code request was sent: a tick, a note that the team will get in touch, and
 * a link to read more about the app meanwhile.
 */
public class ThanksForClassCodeRequest extends BaseActivity implements View.OnClickListener {

    private ActivityThanksForClassCodeRequestBinding binding;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.leftIcon) {
            onBackPressed();
        } else {
            startActivity(new Intent(mActivity, ActivityHelp.class).putExtra("pageName", "SnapHomeWork"));
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityThanksForClassCodeRequestBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.leftIcon.setOnClickListener(this);
        binding.checkMore.setOnClickListener(this);
        binding.viedoLay.setOnClickListener(this);
        // The tick draws itself in once the screen is laid out.
        binding.check.post(() -> binding.check.setChecked(true, true));
    }
}
