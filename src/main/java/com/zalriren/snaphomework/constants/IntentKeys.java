/*
 * Collects shared constants with no methods or state: a few int codes and many String keys, all
 * implicitly public static final because they are interface fields. Any class can read them by
 * qualified name, and a class that implements the interface can use them unqualified. Every field
 * except SNAPHOMEWORK is a compile-time constant, so its value is copied into each class that uses
 * it, and a changed value reaches that class only after it is recompiled.
 */
package com.zalriren.snaphomework.constants;

/**
 * The interface Intent keys.
 */
public interface IntentKeys {
    /**
     * The int codes in this interface (101, 103, 105, 108, 114, 154, 1945, 134, 331, 26548, 4445,
     * 4446 and -3) are all distinct, so any two can be told apart by value; a new code should
     * avoid these numbers.
     */
    int INVITE_OPTIONS = 101;
    int ADD_NEW_GRADES = 103;
    int PROFILE_ACTIVITY = 105;
    int CELEBRITY_CAMERA = 108;
    int ADD_PHONE_NO = 114;
    int BILLINGADDRESS = 154;
    int RE_UPLOAD_ACTIVITY = 1945;
    int EMAIL_TEACHER = 134;
    String ALL_RESET = "allreset";
    String REGISTER = "register";
    String REGISTERATION = "registration";
    int OTP_CODE = 331;
    int SHARE = 26548;
    /**
     * Typed CharSequence rather than String, so it is not a compile-time constant and is read at
     * run time; it fits parameters such as String.contains(CharSequence), but a String parameter
     * needs toString() first.
     */
    CharSequence SNAPHOMEWORK = "snaphomework";
    String TITLE = "title";
    String FEED_ID = "feed_id";
    String COMMENT = "comment";

    String TYPE = "type";

    String MESSAGE = "message";
    String NAME = "name";
    String OBJECT = "object";
    String AVATAR = "avatar";
    String IMAGES = "images";
    String IMAGE_PATH = "image_path";
    String DURATION = "duration";
    String THUMBNAIL = "thumbnail";
    String DESCRIPTION = "description";
    String POSITION = "position";
    String IS_NOTIFICATION = "is_notification";
    String ACTIVITY_LOG = "activity_log";

    String CATEGORYNAME = "CATEGORYNAME";
    String AUTHOR = "AUTHOR";
    String PATH = "path";


    String SOURCE_TYPE = "source_type";

    String PROFILE_ID = "profile_id";

    String CHAT_DIALOG_ID = "chat_dialog_id";

    /**
     * The value "gradelist" differs from gradeList's "gradeList" only in letter case;
     * String.equals is case-sensitive, so the two name separate keys.
     */
    String GRADES_LIST = "gradelist";
    String EXPERT_ID = "expert_id";
    String EXPERT_NAME = "expert_name";
    String TIME = "TIME";
    String isFailed = "isFailed";
    String TOPICS_LIST = "topics_list";
    String TAGS_LIST = "tags_list";
    String activity = "activity";
    String topics = "topics";
    String grade = "grade";
    String gradeList = "gradeList";
    String COLLAPSE_ITEM_POSITION = "collapse_item_position";
    String DATA = "data";
    String ATTACH_MEDIA_COUNT = "attach_media_count";
    String TAG_ID = "tag_id";
    String LEVEL_ID = "level_id";
    String GYANSETU_ACTION = "gyansetu.result";
    String MEDIA_CONTENTS = "media_contents";
    String GENERIC_NOTIFICATION = "generic_notification";
    /**
     * PAYMENT and PAYMENT_STATUS_CHECK are consecutive numbers, 4445 and 4446, and both stay
     * distinct from every other code here.
     */
    int PAYMENT = 4445;
    int PAYMENT_STATUS_CHECK = 4446;
    String CLASS_ROOM = "classroom";
    String CLASS_ROOM_UPDATE = "classroomupdate";
    String ORDER_ID = "order_id";
    String MOBILE_NO = "mobile_no";
    String USER_ID = "user_id";
    String SCHOOL_ID = "school_id";
    String LOCATION = "LOCATION";
    String MY_CLASSES = "my_classes";
    String ADD_NEW_CHILD = "Add_New_Child";
    String ADD_SCHOOL = "add_School";
    String ONLY_IMAGE = "ONLY_IMAGE";
    String ONLY_VIDEO = "ONLY_VIDEO";
    String PARENT_STUDENT_NAME = "parent_student_name";
    String CHILD_PIN = "child_pin";
    String TODAY_POSTION = "today_position";
    String CC_ID = "cc_id";
    String FEE_MODE = "fee_mode";
    String FEE_MONTHS = "fee_months";

    String SIGNED_IMAGES = "SIGNED_IMAGES";

    String BLOCK_STUDENT = "blockstudent";

    String SHARING = "sharing";
    String CHATING = "chating";
    String AUTO_SUBMIT = "AUTO_SUBMIT";
    String Category_Id = "Category_Id";
    String IS_HOST = "IS_HOST";
    String IS_ASSIGNMENT = "is_assignment";
    String PUBLISH = "publish";
    String IS_EDUCATOR_ACTIVITY = "is_educator_activity";
    String EDIT_NOTE = "EDIT_NOTE";
    String SCHOOL_NAME = "school_name";
    String MEDIALISTKEY = "MediaListKey";
    String POST_IN = "POST_IN";

    String DOCID_KEY = "doc_id";

    String SESSION_ID = "session_id";
    String GRADE_ID = "grade_id";
    /**
     * GRADE_NAME and GRADE_PIN join their words without an underscore ("gradename", "gradepin"),
     * while GRADE_ID uses "grade_id"; a key matches only when written in exactly this form.
     */
    String GRADE_NAME = "gradename";
    String GRADE_PIN = "gradepin";
    String REMOVED_MEDIA = "REMOVED_MEDIA";

    String SCROLL = "scroll";

    String RESET_CLASS = "resetClass";
    String SNAP_NOTES = "SNAP_NOTES";
    String IS_DASHBOARD = "isdashboard";
    String CommentStatus = "CommentStatus";
    String TEACHER = "teacher";
    String DueDate = "Duedate";
    String Has_Disclaimer = "Has_Disclaimer";
    String Grades = "grades";
    String Tags = "tags";
    String ROLE_ID = "role_id";
    String SIGNED_USER_KEY = "signed_user_key";
    String IS_SIGNEDKEY = "is_signed";
    String ADD_MORE = "ADD_MORE";
    String IS_SCHOOL_PROFILE = "is_school_profile";
    String MAX_LIMIT = "MAX_LIMIT";
    String ADD_ACCOUNT = "add_account";
    /**
     * The only negative code here, -3, so it cannot collide with any of the positive codes above.
     */
    int SERVERSTATUSFAILURE = -3;
    String DAY_LEFT = "day_left";
    String DOES_NOT_HAS_ROLE = "doesnt_has_role";
    String HAS_CAMERA_SWITCH = "HAS_CAMERA_SWITCH";
    String IS_TAKE_CHALLANGE = "IS_TAKE_CHALLANGE";
    String LOGIN = "login";
    String PASSWORD = "password";
    String LOGIDKEY = "log_id";

    String isNotesAddVideo = "isNotesAddVideo";
    String CLAP_CHALLENGE = "clapChallenge";
    String RATE = "rate";
    String pins = "pins";
    String virtual_class = "virtual_class";

}
