/*
 * Package-private integer codes 1, 2 and 3 for a school's pay status.
 */
package com.zalriren.snaphomework;

interface SchoolPayStatus {
    int SnapPayActive = 1;
    int SNAPCASHWALLET = 2;
    int ALLACTIVE = 3;
}
