package com.zalriren.snaphomework.share.model;

import java.util.ArrayList;

/**
 * One phone-book entry in the contact picker: the display name, its distinct numbers, and the
 * number picked for sending while the entry is selected.
 */
public class Contact {
    public String name;
    public ArrayList<String> phoStringList = new ArrayList<>();
    public boolean isSelected;
    public String selectedno = "";
}
