package com.zalriren.snaphomework.constants;

public final class CourseType {

    public static final CourseType INSTANCE = new CourseType();

    /**
     * The values are read as CourseType.ONLINE or through getters on INSTANCE. For example,
     * CourseType.INSTANCE.getONLINE() returns 1.
     */
    public static final int ONLINE = 1;
    public static final int RECORDED = 2;
    public static final int COACHING_CLASSES = 3;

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
