/*
 * Integer codes for note status: 1, 0 and 2.
 */
package com.zalriren.snaphomework.snapnotes;

public interface NotesActiveInactiveStatus {

    int Active = 1;
    int InActive = 0;

    int InActive_In_School = 2;

}
