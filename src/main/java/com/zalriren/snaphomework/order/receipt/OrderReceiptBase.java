/*
 * Declares an empty abstract type with no fields or methods.
 */
package com.zalriren.snaphomework.order.receipt;

public abstract class OrderReceiptBase {
}
