package com.zalriren.snaphomework.models;

/** A clap level: its name and the range of claps it covers. */
public class ClapLevel {
    public int id;
    public String name = "";
    public String range_low = "0";
    public String range_high = "0";
}
