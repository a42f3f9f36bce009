/*
 * An empty abstract class in the share package, with no members.
 */
package com.zalriren.snaphomework.share;

public abstract class ShareMarkerOne {}
