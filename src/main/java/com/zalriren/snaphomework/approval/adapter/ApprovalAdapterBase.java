/*
 * Declares an empty abstract class with no fields or methods of its own.
 */
package com.zalriren.snaphomework.approval.adapter;

public abstract class ApprovalAdapterBase {
}
