/*
 * Declares SnapPayMarkerE as an empty abstract class with no members.
 */
package com.zalriren.snaphomework.snappay;

public abstract class SnapPayMarkerE {

}
