/*
 * Holds one wallet transfer as public fields; its text fields start as empty strings rather than
 * null.
 */
package com.zalriren.snaphomework.models;

/** A money transfer of the wallet history. */
public class TransactionInfo {
    public int id;
    public int status;
    public int moneyStatus;
    public double amount;
    public String transferDate = "";
    public String message = "";
    public String paymentMode = "";
    public String paymentNote = "";
    public String title = "";
    public String lastSyncDate = "";
}
