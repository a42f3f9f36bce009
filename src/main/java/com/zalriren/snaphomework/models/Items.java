package com.zalriren.snaphomework.models;

/** An item of an order or receipt: name, price and how many. */
public class Items {
    public String name = "";
    public String price = "";
    public int quantity = 1;
}
