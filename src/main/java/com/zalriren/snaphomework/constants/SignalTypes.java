/*
 * String signal-type keys; each value equals its constant's name.
 */
package com.zalriren.snaphomework.constants;

public interface SignalTypes {
    String EXPERT_DETAILS = "EXPERT_DETAILS";
    String ACCEPT_BY_EXPERT = "ACCEPT_BY_EXPERT";
}
