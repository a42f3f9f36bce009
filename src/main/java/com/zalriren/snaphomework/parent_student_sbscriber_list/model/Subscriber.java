package com.zalriren.snaphomework.parent_student_sbscriber_list.model;

import androidx.annotation.NonNull;

/**
 * One parent, student or teacher who receives a class's posts. name is the student (or teacher)
 * and parentName the other side of the pair; isStudent tells the row kind (1 student, 2 parent,
 * 3 teacher). status 3 means blocked, and then read_date holds the block reason. Sorted by name.
 */
public class Subscriber implements Comparable<Subscriber> {
    public String id = "";
    public String name = "";
    public String parentName = "";
    public String avatar = "";
    public String read_date = "";
    public String enrollment_no = "";
    public int status = 0;
    public int isStudent = 0;

    @Override
    public int compareTo(@NonNull Subscriber other) {
        return name.compareToIgnoreCase(other.name);
    }
}
