/*
 * Integer codes that pick students, teachers, or both as the tag for principal activity.
 */
package com.zalriren.snaphomework.constants;

public interface PrincipalActivityTag {
    int STUDENTS = 3;
    int TEACHERS = 4;
    int TEACHERSTUDENT = 5;
}
