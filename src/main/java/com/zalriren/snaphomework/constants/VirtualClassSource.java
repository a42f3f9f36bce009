/*
 * Integer codes for the four virtual-class providers.
 */
package com.zalriren.snaphomework.constants;

public interface VirtualClassSource {
    int ZOOM = 1;
    int SNAPSLATE = 2;
    int GOOGLE_MEET=3;
    int MICROSOFT_TEAM=4;
}
