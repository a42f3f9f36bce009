/*
 * Integer codes that tell the open and component SnapPay types apart.
 */
package com.zalriren.snaphomework.constants;

public interface SnappayType {
    int Open = 1;
    int Component = 2;
}
