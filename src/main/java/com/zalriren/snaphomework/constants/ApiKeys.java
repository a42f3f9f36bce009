/*
 * Holds shared string keys, and several names carry the same value. ID and ID_KEY are both "id",
 * and PARENT_STUDENT_NAME, parent_student_name and parentStudentNameKey are all
 * "parent_student_name", so changing one spelling leaves its duplicates unchanged.
 */
package com.zalriren.snaphomework.constants;

/** Keys of the backend's JSON and of the extras screens pass on. */
public interface ApiKeys {
    String ID = "id";
    String ID_KEY = "id";
    String NAME = "name";
    String TITLE = "title";
    String TYPE = "type";
    String CODE = "code";
    String DATA = "data";
    String ITEMS = "items";
    String RECORDS = "records";
    String TAGS = "tags";
    String GRADES = "grades";
    String AVATAR = "avatar";
    String avatar = "avatar";
    String email = "email";
    String PROFILE_PIC = "profile_pic";
    String IMAGE_URL = "image_url";
    String STUDENT_ID = "student_id";
    String STUDENT_NAME = "student_name";
    String studentNameKey = "student_name";
    String PARENT_STUDENT_NAME = "parent_student_name";
    String parent_student_name = "parent_student_name";
    String parentStudentNameKey = "parent_student_name";
    String CHILD_ID = "child_id";
    String CHILD_CODE = "child_code";
    String CHILDREN = "children";
    String SIGN_IMAGES = "sign_images";
    String PAYMENT_MODE = "payment_mode";
    String PAYMENT_IMAGES = "payment_images";
    /**
     * TRANSACTIONS_KEY and TRANSACTIONS_ALT_KEY differ only in case, and JSON key lookup is
     * case-sensitive, so each matches only its own spelling.
     */
    String TRANSACTIONS_KEY = "transactions";
    String TRANSACTIONS_ALT_KEY = "Transactions";
    String SYNC_DATE = "sync_date";
    String SYNC_DATE_KEY = "sync_date";
    String BRANCH_NAME = "branch_name";
    String schoolDetailsKey = "school_details";
    /**
     * EXTRA_EMAIL has the same value as email, so both constants read and write the same extra.
     */
    String EXTRA_EMAIL = "email";
    String EXTRA_PHONE = "phone";
    String EXTRA_PENDING_TOPIC = "pending_topic";
}
