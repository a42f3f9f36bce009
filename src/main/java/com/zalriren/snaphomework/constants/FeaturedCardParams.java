package com.zalriren.snaphomework.constants;

/**
 * Short key names for featured-card parameters. Each readable constant name maps to a short key,
 * for example USER_ID to swid.
 */
public interface FeaturedCardParams {
    String USER_NAME = "uname";
    String SCHOOL_ID = "sid";
    String ROLE_ID = "rid";
    String GRADE_ID = "gid";
    String STUDENT_PARENT_NAME = "spname";
    String USER_ID = "swid";
}
