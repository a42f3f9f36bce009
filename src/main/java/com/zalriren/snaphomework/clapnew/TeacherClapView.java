/*
 * Contract for the view a presenter drives on a clap screen. The presenter reads query and paging
 * state from it (rank, like count, offset, position, whether the search box is visible) and turns
 * the loader on and off. It pushes total page and count figures and delivers results for top
 * clappers, grades, schools, top contributors, the user's own clap profile and approve or reject
 * actions. getActivityContext exposes the host Activity.
 */
package com.zalriren.snaphomework.clapnew;

import android.app.Activity;

import com.zalriren.snaphomework.clapnew.model.ClapModel;
import com.zalriren.snaphomework.clapnew.model.ProfileDetailModel;
import com.zalriren.snaphomework.clapnew.model.SchoolClapModel;
import com.zalriren.snaphomework.clapnew.model.TopContributorUserModel;
import com.zalriren.snaphomework.models.Grade;

import java.util.ArrayList;

public interface TeacherClapView {

    String getRank();
    String getLikeCount();
    String getOffset();
    int getPosition();

    boolean isSearchBoxVisible();

    void countIncrease();

    void countReset();
    void onUserDataPostion(int position);
    void setRank();
    void setOffset();
    void setUserRank(String rank);
    void startLoader();
    void hideLoader();
    void setTotalPage(int totalPage);
    void setTotalCount(int totalCount);
    void onSuccessTopClapperList(ArrayList<ClapModel> topClapperList);
    void clearList();
    void onEmptyList();
    /**
     * type and position identify which action succeeded and on which list row.
     */
    void onSucessApproveReject(int type, int position);
    Activity getActivityContext();
    void onSuccessProfile();
    void onSuccessTopGradeList(ArrayList<Grade> topGradeList);
    void onGradeSelected(int gradeId);
    void onSucessMyClap(ProfileDetailModel profileDetailModel);
    void onSuccessSchoolList(ArrayList<SchoolClapModel> schoolClapList);
    void onSuccessTopContributor(ArrayList<TopContributorUserModel> topContributorUserModels);
}
