/*
 * An empty abstract class that declares no fields, constructors or methods.
 */
package com.zalriren.snaphomework.transactionhistory;

public abstract class TransactionHistoryBase {

}
