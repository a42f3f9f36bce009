package com.zalriren.snaphomework.constants;

public final class CourseType {

    public static final CourseType INSTANCE = new CourseType();

    /**
     * The values are private and are read through getters on INSTANCE. For example,
     * CourseType.INSTANCE.getONLINE() returns 1.
     */
    private static final int ONLINE = 1;
    private static final int RECORDED = 2;
    private static final int COACHING_CLASSES = 3;

    public final int getONLINE() {
        return ONLINE;
    }

    public final int getRECORDED() {
        return RECORDED;
    }

    public final int getCOACHING_CLASSES() {
        return COACHING_CLASSES;
    }

    private CourseType() {}
}
