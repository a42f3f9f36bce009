/*
 * Presenter contract: shows a grade filter dialog from a grade list and offers a teardown hook.
 */
package com.zalriren.snaphomework.clapnew;

import com.zalriren.snaphomework.models.Grade;

import java.util.ArrayList;

public interface TeacherClapPresentor {
    void showFilterDialog(ArrayList<Grade> gradeArrayList);
    void onDestroy();
}
