/*
 * Abstract class with no members, so it adds no state or behavior.
 */
package com.zalriren.snaphomework.admissionno;

public abstract class AdmissionNoSupportA {}
