/*
 * Declares an empty abstract class with no members or behavior.
 */
package com.zalriren.snaphomework.zoom;

public abstract class ZoomAbstractGamma {
}
