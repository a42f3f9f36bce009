/*
 * Declares an empty abstract class with no members or behavior.
 */
package com.zalriren.snaphomework.dialog;

public abstract class DialogMarker {
}
