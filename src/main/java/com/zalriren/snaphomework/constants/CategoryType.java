/*
 * Product category codes numbered from 1. No category uses 0.
 */
package com.zalriren.snaphomework.constants;

public interface CategoryType {
    int uniform=1;
    int books=2;
    int canteen=3;
}
