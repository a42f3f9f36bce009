/*
 * Presenter contract: fetch a student's activity entries for a user, then release the pending
 * request and view through onDestroy.
 */
package com.zalriren.snaphomework.transactionhistory;

import com.zalriren.snaphomework.models.StudentGradeMap;
import com.zalriren.snaphomework.preferences.UserInfo;

public interface TransactionPresentor  {

    void getPendingSnappay(UserInfo userInfo, StudentGradeMap map);

    void onDestroy();

}
