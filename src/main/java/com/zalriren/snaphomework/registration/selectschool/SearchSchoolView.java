/*
 * Operations SelectSchool exposes to the presenter it creates: the activity context, the adapter
 * and its backing list of SchoolModel rows, loader control, list refresh and visibility updates,
 * recording the chosen school name, and the success callback with grades and school details.
 */
package com.zalriren.snaphomework.registration.selectschool;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.models.School;
import com.zalriren.snaphomework.registration.selectschool.adapter.SchoolAdapter;
import com.zalriren.snaphomework.registration.selectschool.model.SchoolModel;

import java.util.ArrayList;

public interface SearchSchoolView {

    BaseActivity getActivityContext();

    SchoolAdapter getAdapter();

    ArrayList<SchoolModel> getListData();

    void setSelectedSchool(String name);

    void onSuccessSchoolCode(ArrayList<Grade> gradelist, School schoolInfo);

    void setUI();

    void hideLoader();

    void startLoader();

    void clearList();

    void notifyAdapter();
}
