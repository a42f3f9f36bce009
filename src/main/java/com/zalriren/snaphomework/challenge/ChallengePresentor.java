/*
 * Declares a presenter callback that shows a grade filter dialog, plus an onDestroy hook.
 */
package com.zalriren.snaphomework.challenge;

import com.zalriren.snaphomework.models.Grade;

import java.util.ArrayList;

public interface ChallengePresentor {

    void showFilterDialog(ArrayList<Grade> data);

    void onDestroy();
}
