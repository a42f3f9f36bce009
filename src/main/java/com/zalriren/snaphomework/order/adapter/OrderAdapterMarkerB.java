/*
 * Declares an empty abstract class with no members of its own.
 */
package com.zalriren.snaphomework.order.adapter;

public abstract class OrderAdapterMarkerB {
}
