/*
 * Declares an empty abstract type that has no fields or methods.
 */
package com.zalriren.snaphomework.cloud_print;

public abstract class PrintDialogBase {
}
