/*
 * Activity and notification type codes, with three String constants mixed in among the ints.
 * Several codes share a value: 16, 14 and 33 each appear twice. Code that switches on these values
 * cannot use both names of a shared value as case labels, and a value read back cannot tell the
 * two names apart.
 */
package com.zalriren.snaphomework.constants;

public interface ActivityType {

    /**
     * A String label, not a numeric code, so it cannot be compared with the int values.
     */
    String Celeberity = "Celeberity";
    int SNAPPAY_OTHERS=15;
    int SNAPSHOP=16;
    int WORLD_LIBRARY_PLAYLIST=17;
    int WORKSHOP=18;
    int SOCIAL_CAMPAIGN=19;
    int FEATURE_CARD=20;
    int ADDWORDS=21;
    int SHARE_PURCHASE=22;
    int CASHTRANSFER_NOTIFICATION=26;
    int NORMAl_GENERIC_NOTIFICATION=27;
    int CUSTOM_GENERIC_NOTIFICATION = 28;
    int MONEYDEDUCTED = 29;
    int SNAPAY_CREATION_TEACHER_REGISTERATION = 31;
    int ORDER_COMPLETED = 32;
    int ADD_MONEY = 33;
    int TEACHER_ACCOUNT_REJECT = 10;
    /**
     * Same value as SNAPSHOP (16).
     */
    int VENDOR_PRODUCT = 16;
    int VENDOR_PRODUCT_PAY_LATER = 12326;
    int VENDOR_PRODUCT_PAY_LATER_NOTIFICATION = 70;
    int VIRTUAL_CLASSES = 6342;
    int NEW_TAG = 25;
    String SNAPSIGNED = "SnapSigned";
    int SCHOOL_FEE = 13;
    int SCHOOL_NOTICE = 4;
    int SNAPPAY = 11;
    int SNAPSIGN = 8;
    int MONEY_IN_STATUS = 14;
    /**
     * Same value as MONEY_IN_STATUS (14).
     */
    int SNAP_NOTES = 14;
    int ZENDESKCHAT = 1548;
    int NO_TODAY_ACTIVITY = 10000;
    /**
     * Same value as ADD_MONEY (33).
     */
    int CLAP_CHALLENGE = 33;
    int CLAP_CHALLENGE_REJECT = 34;
    int NEW_COMMENT_ADDED = 35;
    int BLOCK_STUDENT_NOTIFICATION = 36;
    int SOCIAL_CAMPAIGN_INVITE_USER_NOTIFICATION = 37;
    int USER_TO_USER = 38;
    /**
     * A key string rather than a type code.
     */
    String TYPE_KEY = "Type";
    int TRANSACTION = 101;
    int ACTIVITY_LIKE = 12;
    int CHAT_MESSAGE_NOTIFICATION = 1001;
    int CANCEL_CLASS_NOTIFICATION = 62;
    int UPCOMING_CLASS_NOTIFICATION = 61;
    int ADD_CLASS_NOTIFICATION = 63;
    int GYANSETU_MEETING_START = 64;
    int GYANSETU_MEETING_END = 65;
    int MISS_CALL_VERIFICATION = 66;
    int Assignment_reupload = 67;
    int RATING = 93654;
    int ACCOUNT_APPROVE = 9;
    int NOTIFICATION_LC = 2;
    int UPGRADE_TO_PREMIUM = 130;
    int CALL_AN_EXPERT=114;
    int ACTIVITY = 1;
    int MONTH_ITEM = 5407;
    int TIMETABLE = 134;
}
