package com.zalriren.snaphomework.constants;

/**
 * Fee period codes numbered from 1. Only two periods are defined.
 */
public interface FeeType {
    int MONTHLY=1;
    int QUARTERLY=2;
}
