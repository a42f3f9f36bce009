package com.zalriren.snaphomework.snappay;

/**
 * One payable component of a SnapPay campaign. Components are shown in ascending is_order;
 * required ones (is_required 1) start selected.
 */
public class SnapPayComponentModel {
    public int id = 0;
    public String component = "";
    public int amount = 0;
    public int is_order = 0;
    public int is_required = 0;
    public boolean is_selected = false;
}
