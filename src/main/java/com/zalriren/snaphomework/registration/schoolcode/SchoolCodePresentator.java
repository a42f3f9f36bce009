/*
 * Contract for checking a school id and releasing work on teardown.
 */
package com.zalriren.snaphomework.registration.schoolcode;

public interface SchoolCodePresentator {
    void checkSchoolCode(String schoolId);

    void onDestroy();
}
