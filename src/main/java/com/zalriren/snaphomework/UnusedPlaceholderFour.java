/*
 * Declares an empty abstract class with no fields, constructors or methods.
 */
package com.zalriren.snaphomework;

public abstract class UnusedPlaceholderFour {

}
