/*
 * Operations a school-code screen offers: its activity context, loader start and stop, and a
 * callback that receives the grades and school found for a code.
 */
package com.zalriren.snaphomework.registration.schoolcode;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.models.School;

import java.util.ArrayList;

public interface SchoolCodeView {
    BaseActivity getActivityContext();

    void hideLoader();

    void onSuccessSchoolCode(ArrayList<Grade> grades, School schoolInfo);

    void startLoader();
}
