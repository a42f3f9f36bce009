package com.zalriren.snaphomework.models;

/** A country to pick: its name, ISO code (isoName) and dialling code (isoCode, e.g. "+91"). */
public class Country {
    public String name;
    public String isoName;
    public String isoCode;

    public Country(String name, String isoName, String isoCode) {
        this.name = name;
        this.isoName = isoName;
        this.isoCode = isoCode;
    }
}
