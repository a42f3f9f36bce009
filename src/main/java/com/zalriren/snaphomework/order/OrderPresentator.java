/*
 * Declares the calls an order screen makes on its presenter: loading products for a student,
 * dropping the view when destroyed, showing a size picker for a product's sizes, and fetching
 * transaction charges before payment.
 */
package com.zalriren.snaphomework.order;

import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.order.model.ProductSize;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;

import java.util.ArrayList;

public interface OrderPresentator {

    void onLoadData(UserInfo mUserInfo, int grade_id, int user_id, int school_id, int parent_student_id, String student_name);

    void onDestory();

    void showFilterDialog(ArrayList<ProductSize> productSizes, OnRecyclerView onRecyclerView, int currentSize);

    void getTransactionCharges(String mAppVersionUrl, UserInfo mUserInfo, ActivityLog log, String msg);
}
