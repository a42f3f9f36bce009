package com.zalriren.snaphomework.models;

/** The percentage charged on a payment by each way of paying. */
public class CardCharges {
    public double debit_card;
    public double credit_card;
    public double net_banking;
    public double upi_charges;
}
