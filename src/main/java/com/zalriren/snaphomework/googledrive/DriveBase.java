/*
 * Declares an empty abstract base type with no members.
 */
package com.zalriren.snaphomework.googledrive;

public abstract class DriveBase {
}
