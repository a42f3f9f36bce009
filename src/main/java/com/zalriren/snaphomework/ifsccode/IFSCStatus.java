/*
 * Request types that select a district lookup or a branch lookup.
 */
package com.zalriren.snaphomework.ifsccode;

public interface IFSCStatus {
    int BANK_DISTT = 1;
    int BRANCH_LIST = 2;
}
