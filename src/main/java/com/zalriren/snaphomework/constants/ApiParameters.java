/*
 * Request parameter names grouped by API call. GetSchoolGrades sends the school id under the key
 * school_id.
 */
package com.zalriren.snaphomework.constants;

public abstract class ApiParameters {
    public static abstract class GetSchoolGrades {
        public static final String SCHOOL_ID = "school_id";
    }
}
