/*
 * String constants holding JSON key names. Values are exact, case-sensitive key text and mix
 * styles, e.g. "Parent" and "SignedParents" beside "parent_id".
 */
package com.zalriren.snaphomework.utils;

public class JSONCommonKeys {
    public static final String ERROR = "error";
    public static final String MESSAGE = "message";
    public static final String STUDENT_NAME = "student_name";
    public static final String PARENT_ID = "parent_id";
    public static final String SIGNED_DATE = "signed_date";
    public static final String IS_SIGNED = "is_signed";
    public static final String RESULT = "result";
    public static final String PARENT = "Parent";
    public static final String SIGNEDIMAGES = "signedImages";
    public static final String SNAPSIGNED = "SnapSigned";
    public static final String IMAGE_PATH = "image_path";
    public static final String SIGNEDPARENTS = "SignedParents";
    public static final String UNSIGNEDPARENTS = "UnSignedParents";
    /**
     * NAME and AVATAR share one declaration; both are public static final like the other keys.
     */
    public static final String NAME = "name", AVATAR = "avatar";
    public static final String SNAPPAYSTATUS = "snappaystatus";
    public static final String ID = "id";
}
