/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.zalriren.snaphomework.player;

public abstract class AbstractPlayerCallback {

}
