/*
 * Empty abstract class; it declares no fields, methods or behavior.
 */
package com.zalriren.snaphomework.order.adapter;

public abstract class OrderAdapterMarkerA {
}
