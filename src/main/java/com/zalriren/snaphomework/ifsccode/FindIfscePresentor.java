/*
 * Requests a view uses to load IFSC lookup data and to detach itself.
 */
package com.zalriren.snaphomework.ifsccode;

public interface FindIfscePresentor {
    void getBranchList(String district);
    void getDisttList(String state);
    void getIfscCode(String branch,String bank);
    void onDestroy();
}
