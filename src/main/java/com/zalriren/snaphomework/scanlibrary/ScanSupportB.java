/*
 * Declares an empty abstract type with no fields, methods or constructors.
 */
package com.zalriren.snaphomework.scanlibrary;

public abstract class ScanSupportB {
}
