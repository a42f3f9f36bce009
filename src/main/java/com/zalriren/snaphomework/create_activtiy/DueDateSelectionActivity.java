/*
 * Declares an empty activity whose behaviour comes entirely from BaseActivity.
 */
package com.zalriren.snaphomework.create_activtiy;

import com.zalriren.snaphomework.BaseActivity;

public class DueDateSelectionActivity extends BaseActivity {
}
