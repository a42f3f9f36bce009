/*
 * Declares an empty abstract class with no members or behaviour.
 */
package com.zalriren.snaphomework.workshop;

public abstract class WorkshopBase {
}
