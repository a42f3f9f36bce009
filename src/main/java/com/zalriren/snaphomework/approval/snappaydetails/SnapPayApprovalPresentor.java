/*
 * Presenter contract for loading more items, approving or rejecting SnapPay items, cancelling
 * requests and releasing the view.
 */
package com.zalriren.snaphomework.approval.snappaydetails;

import com.zalriren.snaphomework.preferences.UserInfo;

public interface SnapPayApprovalPresentor {
    void onLoadMore(UserInfo user);
    void cancelRequest();
    void approveRejectTeacher(int id,int isApproved,UserInfo user);
    void onDestroy();

}
