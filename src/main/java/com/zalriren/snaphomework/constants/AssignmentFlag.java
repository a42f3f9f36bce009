/*
 * The private constructor leaves INSTANCE as the only object of this class. The int flags are
 * static, so reading them needs no instance.
 */
package com.zalriren.snaphomework.constants;

/**
 * 1 - means Basic assignment
 * 2 - means plus assignment
 */
public final class AssignmentFlag {

    public static final AssignmentFlag INSTANCE = new AssignmentFlag();

    public static final int BASIC = 1;
    public static final int PLUS = 2;

    private AssignmentFlag() {
    }

}
