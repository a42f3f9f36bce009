/*
 * Integer status codes for SnapPay approval items, including ALL as -1.
 */
package com.zalriren.snaphomework.approval.snappaydetails;

public interface SnapPayApprovalStatus {
    int APPROVED = 1, REJECTED = 2, PENDING = 4, ALL = -1;
}
