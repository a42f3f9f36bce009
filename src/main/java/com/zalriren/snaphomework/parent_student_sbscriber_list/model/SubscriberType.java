/*
 * Defines the integer codes for student, parent and teacher subscribers.
 */
package com.zalriren.snaphomework.parent_student_sbscriber_list.model;

public interface SubscriberType {
    int STUDENT=1;
    int PARENT=2;
    int TEACHER=3;

}
