/*
 * An abstract class with no members, state or behaviour of its own.
 */
package com.zalriren.snaphomework.adapters;

public abstract class PlaceholderAdapterT {
}
