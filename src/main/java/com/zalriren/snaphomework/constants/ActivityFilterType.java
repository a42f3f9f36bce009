/*
 * Integer codes for filtering activity lists. The values jump from 6 to 14, so they cannot be used
 * as a dense array index.
 */
package com.zalriren.snaphomework.constants;

public interface ActivityFilterType {
    int ACTIVITY = 1;
    int SCHOOL_NOTICE = 2;
    int SNAPSIGN = 3;
    int All_ACTIVITY_LIST = 4;
    int ACTIVITY_AND_NOTICE_LIST = 5;
    int SNAPPAY = 6;
    int SNAP_NOTES = 14;
    int SNAP_NOTES_PLAYLIST_WORKSHOP = 16;
    int REPORTED = 17;
    int WORKSHOP = 18;
    int ASSIGNMENT = 19;
}
