/*
 * An empty abstract base type with no fields or methods of its own.
 */
package com.zalriren.snaphomework.user_activity;

public abstract class UserActivityBase {
}
