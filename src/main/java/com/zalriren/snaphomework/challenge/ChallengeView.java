/*
 * Callbacks a challenge screen implements for ChallengePresentorimpl: it hosts loaders and dialogs
 * through getActivityContext, receives leaderboard, grade, school and challenge results, and
 * answers the getters the presenter reads while building requests, such as paging values and the
 * selected tab.
 */
package com.zalriren.snaphomework.challenge;

import android.app.Activity;

import com.zalriren.snaphomework.challenge.model.ChallengerList;
import com.zalriren.snaphomework.clapnew.model.ClapModel;
import com.zalriren.snaphomework.clapnew.model.ProfileDetailModel;
import com.zalriren.snaphomework.clapnew.model.SchoolClapModel;
import com.zalriren.snaphomework.models.Grade;

import java.util.ArrayList;

public interface ChallengeView  {
    Activity getActivityContext();
    void startLoader();
    void hideLoader();
    void onSuccessTopGradeList(ArrayList<Grade> gradeArrayList);
    void onSuccessSchoolList(ArrayList<SchoolClapModel> schoolClapModelArrayList);
    void onGradeSelected(int position);
    void onChallengerList(ArrayList<ChallengerList> challengerLists);

    void onSuccessProfile();

    void onSuccessTopClapperList(ArrayList<ClapModel> clapModelList);

    void clearList();

    void onEmptyList();

    void setTotalPage(int totalPage);

    /**
     * These three getters are read only when a further leaderboard page is requested, and their
     * strings are appended to the query as given.
     */
    String getLikeCount();

    String getRank();

    String getOffset();

    void countReset();

    boolean isSearchBoxVisible();

    /**
     * Position 1 makes leaderboard requests use role 4 and any other position role 3; position 0
     * also allows pinning the user's own row.
     */
    int getPosition();

    void countIncrease();

    void onUserDataPostion(int position);

    void setUserRank(String userRank);

    void setRank();

    void setOffset();

    void setTotalCount(int totalCount);

    void onSucessApproveReject(int condition, int position);

    void onSucessMyClap(ProfileDetailModel model);
}
