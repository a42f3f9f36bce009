package com.zalriren.snaphomework.utils;

/**
 * Empty abstract type.
 */
public abstract class AbstractUtilityBase {
}
