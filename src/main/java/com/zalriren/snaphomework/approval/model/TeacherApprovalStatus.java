/*
 * Integer status codes, which TeacherApprovalAdapter compares against a model's status field.
 */
package com.zalriren.snaphomework.approval.model;

public interface TeacherApprovalStatus {
    int ALL = -1;
    int PENDING = 4;
    int APPROVED = 1;
    int REJECTED = 6;
    int BLOCK = 3;
    int DELETE = 5;

}
