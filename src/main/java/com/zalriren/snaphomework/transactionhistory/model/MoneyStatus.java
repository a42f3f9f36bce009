/*
 * Named integer status codes; the value 2 has no constant here.
 */
package com.zalriren.snaphomework.transactionhistory.model;

public interface MoneyStatus {
    int SUCCESSCOMPLETED = 1;
    int FAILED = 3;
    int PENDING = 4;
    int SUCCESS = 5;
    int REFUNDED = 6;
}
