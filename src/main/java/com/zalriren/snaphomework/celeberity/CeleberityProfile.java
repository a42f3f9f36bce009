/*
 * Shows the celebrity profile layout; click handling and teardown add nothing to what the base
 * activity does.
 */
package com.zalriren.snaphomework.celeberity;

import android.os.Bundle;
import android.view.View;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;

public class CeleberityProfile extends BaseActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_celeberity_profile_layout);
	}

	/**
	 * Implements the click listener, but every click is ignored.
	 */
	@Override
	public void onClick(View arg0) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
