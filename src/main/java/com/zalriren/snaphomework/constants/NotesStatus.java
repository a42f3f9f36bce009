/*
 * Integer codes for note status; the values are not contiguous (1, 2, 6, 7).
 */
package com.zalriren.snaphomework.constants;

public interface NotesStatus {
    int Active = 1;
    int REJECTED = 2;
    int Pending = 6;
    int Draft = 7;

}
