/*
 * Declares an empty abstract base type with no fields or methods.
 */
package com.zalriren.snaphomework.fab_menu;

public abstract class FabMenuAltBase {
}
