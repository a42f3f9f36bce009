/*
 * Holds only String constants with no methods or state, each implicitly public static final and a
 * compile-time constant that using classes copy in when compiled. Several constants share one
 * value, such as created and CREATED, ID and id, or SCHOOL_IMG and SCHOOL_LOGO, so either name
 * yields the same text. Values mix snake_case, camelCase, capitalised and upper-case forms, and
 * because String.equals is case-sensitive a key matches only its exact text. A class implementing
 * both this interface and IntentKeys sees fields like MESSAGE, TITLE and SESSION_ID twice and must
 * qualify those simple names.
 */
package com.zalriren.snaphomework.constants;

/**
 * The interface Json keys.
 */
public interface JSONKeys {
    String ZOOM_STATUS = "zoom_status";
    String ITEM_NAME = "item_name";
    /**
     * MESSAGE, like several others here, has the same name and value as a field in IntentKeys;
     * code that implements both interfaces must qualify it.
     */
    String MESSAGE = "message";
    String INFO = "info";
    String ERROR = "error";
    String ERROR_CODE = "error_code";

    String USER_NAME = "user_name";
    String PAID_BY = "paid_by";
    String RESULT = "result";
    /**
     * The value is "snappay_admission_no" with no status suffix, so matching goes by this text,
     * not by the constant's name.
     */
    String SNAPPAY_ADMISSION_NO_STATUS = "snappay_admission_no";
    String SNAPPAY = "snappay";
    String NO_DB_ACTION = "no_db_action";
    String ISSUE_DATE = "issue_date";
    String FEE_TYPE = "fee_type";
    String PHONE = "phone";
    String SESSION_ID = "session_id";
    String activity_id = "activity_id";
    String DATA = "data";
    String logcount = "logcount";
    String PRINCIPAL_ID = "principal_id";
    String FEE_COMPONENT = "fee_component";
    String Designation = "designation";

    String FILE = "file";

    String STATUS = "status";
    String IMAGE = "image";
    String DATE = "date";
    String subjects = "subjects";
    String EDIT = "edit";
    String URL = "url";
    String RESPONSE = "response";
    /**
     * Capitalised value "StudentList"; a lower-case "studentlist" would not equal it.
     */
    String STUDENT_LIST = "StudentList";
    String class_status = "class_status";
    String ZIP = "zip";
    String ZIP_CODE = "zipcode";
    String NO_OF_PAGES = "no_of_pages";
    /**
     * Same value as created further down, so CREATED and created are interchangeable.
     */
    String CREATED = "created";
    String COURSE_MATERIAL = "course_material";
    String media = "media";
    String medias = "medias";
    String media_name = "media_name";
    String media_type = "media_type";
    String NAME = "name";
    /**
     * Value starts with a capital, "Tag", unlike tags with value "tags"; the two are distinct
     * keys.
     */
    String TAG = "Tag";
    String THUMB = "thumb";
    String LIKE_MOST = "like_most";
    /**
     * The value is singular, "subscriber_count", although the constant name is plural.
     */
    String SUBSCRIBERS_COUNT = "subscriber_count";
    String CUSTOM_FLAG = "custom_flag";
    String is_edittext = "is_edittext";
    String IS_CUSTOM = "isCustom";
    String TOTAL_TAECHER_COUNT = "total_teacher_count";
    String COUNTRY_CODE = "countryCode";
    String SCHOOL_NAME = "school_name";
    String IS_CHAT_ENABLE = "is_chat_enable";
    String NO_OF_CLAP_PER_ACTIVITY = "no_of_claps_per_activity";
    String SNAP_SIGN_STATUS = "snap_sign_status";
    String USER_LISTS = "user_list";
    /**
     * Shares "state" with STATE further down; the two names give identical text.
     */
    String STATE_NAME = "state";
    String USERNAME = "username";
    String SCHOOL_COUNTRY = "school_country";
    String SCHOOL_CITY = "school_city";
    String SCHOOL_STATE = "school_state";
    String COUNTRY_RANKING = "country_ranking";
    /**
     * MAP_VIEW, like NO_OF_SHARE below, holds upper-case text equal to its name, so the value must
     * be written in capitals to match.
     */
    String MAP_VIEW = "MAP_VIEW";
    String TOTAL_SCHOOL_LIKE_COUNT = "total_school_likecount";
    String SCHOOL_ADDRESS = "school_address";
    String SHARE_PROGRAM = "share_program";
    /**
     * The name says share program but the value is "entrepreneur_program_status"; only the value
     * takes part in comparisons.
     */
    String SHARE_PROGRAM_STATUS = "entrepreneur_program_status";
    String CURRENT_PAGE = "current_page";
    String Level = "Level";
    String TOTAL_LIKES = "total_likes";
    String activity_type = "activity_type";
    String TRANSFER_HISTORY = "TransferHistory";
    String PRINCIPAL_NAME = "principal_name";
    String PRINCIPAL_IMAGE = "principal_image";
    String RATING = "rating";
    String RATINGS = "ratings";
    /**
     * Value "school_logo" equals SCHOOL_LOGO's further down, even though this constant's name ends
     * in IMG; PRINCIPAL_IMG next to it uses "principal_img" instead.
     */
    String SCHOOL_IMG = "school_logo";
    String PRINCIPAL_IMG = "principal_img";
    String ONLINE_CLASSES = "online_classes";
    String IS_COMMENT_BLOCK = "is_comment_block";
    /**
     * Capitalised "Grade" differs from GRADE_ID's "grade_id", from grades' "grades" and from the
     * lower-case "grade" held by IntentKeys.grade.
     */
    String GRADE = "Grade";
    String PIN = "pin";
    String PLAY = "play";
    /**
     * PARAM is "params" while PARAMS near the end is "parameters"; the names look alike but the
     * values differ, so picking the wrong one yields a different key.
     */
    String PARAM = "params";
    String SCHOOL_ACTIVATION = "school_activation";
    String MONEY_STATUS = "money_status";
    String TIME_ZONE = "timezone";
    String ACCOUNT_NO = "account_no";
    String CREATE_USER = "create_user";
    String DIALOG_ID = "dialog_id";
    String ROLE_ID = "role_id";
    String USER_ID = "user_id";
    String SCHOOL_ID = "school_id";
    String GRADE_RESET = "grade_reset";
    String NO_OF_SHARE = "NO_OF_SHARE";
    String ARCHIVE_PREFERENCES = "archive_preferences";
    String IS_CHAT = "is_chat";
    String CC_ID = "cc_id";
    String CC_AVATAR = "cc_avatar";
    String TEACHER_NAME = "teacher_name";
    String TEACHER_IMG = "teacher_img";
    /**
     * START_TIME and END_TIME share their values with start_time and end_time declared later.
     */
    String START_TIME = "start_time";
    String END_TIME = "end_time";
    String CHALLENGE_END_DAYS = "challenge_end_days";
    String CLAP_COUNT = "clap_count";
    String host_email = "host_email";
    String start_url = "start_url";
    String join_url = "join_url";
    String MEETING_NUMBER = "meeting_number";
    String zak = "zak";
    String CREATE_MEETING = "create_meeting";
    String meeting_id = "meeting_id";
    String join_meeting_url = "join_meeting_url";
    String start_meeting_url = "start_meeting_url";
    String VIDEO_THUMB_URL = "video_thumb_url";
    String MONTH_ARRAY = "month_array";
    String MOST_NO_OF_CLAP_ACTIVITY = "most_of_clap_activity";
    String LOCAL_NOTIFICATION = "local_notification";
        String USER_TAGS = "user_tags";
    String aboutTeacher = "aboutTeacher";
    String COMMON_MESSAGE = "common_message";
    String SUBSCRIBERS = "subscribers";
    String SCHOOL_RANK = "school_rank";
    String SCHOOL_SCORE = "school_score";
    /**
     * Value spelled "no_of_challange_win"; a lookup must use that exact text.
     */
    String NO_OF_CHALLENGE_WIN = "no_of_challange_win";
    String SUBSCRIBE_ONLY = "subscribe_only";
    /**
     * The value is "block_status", not the constant's name in lower case.
     */
    String IS_BLOCKED = "block_status";
    String BLOCKED_MSG = "blocked_msg";
    String TOTAL_ACTIVITIES = "total_activities";
    String TEACHER_RANK = "teacher_rank";
    String CLAP_LEVEL = "clap_level";
    String TOP_CONTRIBUTOR = "top_contributor";
    String LABEL_ID = "label_id";
    String LABEL_NAME = "label_name";
    String COLOR_CODE = "color_code";
    String SPONSOR_LOGO = "sponsor_logo";
    String SPONSOR_NAME = "sponsor_name";

    String VENDOR_ID = "vendor_id";
    String VENDOR_NAME = "vendor_name";
    String FEE_CHARGES = "fee_charges";

    String total_count = "total_count";

    String START_DATE = "start_date";
    String END_DATE = "end_date";
    String ITEM_SIZE_ID = "item_size_id";
    String EMAIL_PERMISSION = "email_permission";
    String EMAIL = "email";
    /**
     * Same value "amount" as the lower-case amount field; either constant gives the same text.
     */
    String AMOUNT = "amount";
    String CUSTOMER_ID = "customer_id";
    String ORDER_STATUS = "order_status";
    String LOG_ID = "log_id";
    String POSITION = "position";
    String ACTIVE = "active";
    String IN_REVIEW = "inreview";
    String call_to_expert = "call_to_expert";
    String WL_COUNT = "wl_count";
    String WL_STATUS = "wl_status";

    String LOG_TYPE = "log_type";
    String BANK_NAME = "bank_name";
    String CREATED_DATE = "created_date";
    String BRANCH_NAME = "branch";
    String CHEQUE_IMAGES = "cheque_image";
    String CHEQUE_NO = "cheque_no";
    String ISSUE_BANK = "issue_bank";

    /**
     * Singular value "total_review" despite the plural constant name.
     */
    String TOTAL_REVIEWS = "total_review";
    String PENDING_COUNT = "pending_count";
    String PRICE = "price";
    String AVERAGE_COUNT = "average_count";
    String AVG_RATING = "avg_rating";
    String REPORT_COUNT = "report_count";
    /**
     * COMPONENT ("Component") and SUBCOMPONENT ("Subcomponent") capitalise only the first letter,
     * unlike FEE_COMPONENT's "fee_component" and SUB_COMPONENTS's "sub_components".
     */
    String COMPONENT = "Component";

    String notes_tags = "notes_tags";
    String notes_grades = "notes_grades";

    String RANGE_HIGH = "range_high";

    String grades = "grades";
    String SUBCOMPONENT = "Subcomponent";
    String THUMBNAIL = "thumbnail";
    String CHILD_IMAGE = "child_image";
    String RANGE_LOW = "range_low";
    String TYPE = "type";

    /**
     * Paid and UnPaid are mixed-case values; an exact comparison against "paid" or "unpaid" fails.
     */
    String PAID = "Paid";
    String UNPAID = "UnPaid";

    /**
     * Equal to payment_mode declared below, so both names yield "payment_mode".
     */
    String PAYMENT_MODE = "payment_mode";
    String USER_TYPE = "user_type";

    /**
     * Identical to POST_USER_NAME's "post_user_name"; the double underscore in the name has no
     * part in the value.
     */
    String POSTED__USER_NAME = "post_user_name";
    String created = "created";
    String EMAIL_ADDRESS = "email_address";
    String local_created = "local_created";
    String convenience_fee = "convenience_fee";
    String convenience_charges = "convenience_charges";
    String convenience_gst = "convenience_gst";
    String session_date = "session_date";
    String log_ids = "log_ids";
    String session_amount = "session_amount";
    String FEE_ID = "fee_id";

    String COURSE_URL = "course_url";
    String COURSE_DESCRIPTION = "course_description";

    /**
     * paytm here and PAYTM below both hold "paytm".
     */
    String paytm = "paytm";
    String razorpay = "razorpay";
    String source_type = "source_type";
    String comment = "comment";
    String PAYMENTS = "payments";
    String TOTAL_CASH = "total_cash";
    String TRANSFER_LOGS = "TransferLogs";
    String end_time = "end_time";
    String session_time = "session_time";
    String session_name = "session_name";
    String session_duration = "session_duration";
    String isClean = "isClean";
    String MONTH = "month";
    String delivery_type = "delivery_type";
    String PAYMENT_TYPE = "payment_type";
    String payment_mode = "payment_mode";
    String delivery_method = "delivery_method";
    String course_type = "course_type";
    String shipping = "shipping";
    String surcharge = "surcharge";
    String available = "available";
    String is_registered = "is_registered";
    String preauth_id = "preauth_id";
    String available_sheets = "available_sheets";
    String no = "no";

    String signedImages = "signedImages";
    String is_edit = "is_edit";
    String user_grade_id = "user_grade_id";
    String completed = "completed";
    /**
     * total_counts ("total_counts") differs from total_count ("total_count") above only by a
     * trailing s, so the two are separate keys.
     */
    String total_counts = "total_counts";
    String not_completed = "not_completed";
    String title = "title";
    String log_workshop_id = "log_workshop_id";
    String location = "location";
    String geo_location = "geo_location";
    String expiry = "expiry";
    String reject = "reject";
    String last_active = "last_active";
    String remarks = "remarks";
    /**
     * ID and id further down both hold "id".
     */
    String ID = "id";
    String TITLE_GRADE = "title_grade";
    /**
     * Camel-case "isMobile", like IS_CUSTOM's "isCustom", while others such as IS_PAID use
     * "is_paid"; each key must be written in exactly the form listed.
     */
    String IS_MOBILE = "isMobile";
    /**
     * Holds "avtar", as does AVTAR; AVATAR holds "avatar", a different string, so the two
     * spellings name separate keys.
     */
    String avtar = "avtar";
    String PAID_MONTH = "paid_month";
    String teacher_id = "teacher_id";
    String board_name = "board_name";
    String total_balance = "total_balance";
    String board_id = "board_id";
    String hasTimeAlert = "hasTimeAlert";

    String PAID_STATUS = "paid_status";
    String USER_BIO = "user_bio";

    String school_call_to_expert = "school_call_to_expert";
    String school_terminal = "school_terminal";
    String MOBILE_NO = "mobile_no";
    String PASSWORD = "password";

    String ShortBio = "short_bio";
    String VERIFIED = "verified";

    String GOOGLE_MEET = "google_meet";

    String EXPERT_NAME = "expert_name";


    String SNAP_PAY_ID = "snappay_id";
    String SNAP_PAY_CHARGES = "snappay_charges";
    String QUANTITY = "quantity";
    String SCHOOL_PAY_STATUS = "school_pay_status";


    String SOURCE_STREAM = "source_stream";
    String DISCOUNT_AMOUNT = "discount_amount";
    String TOTAL = "total";

    String cards = "cards";
    String PAYTM = "paytm";
    String SUB_TITLE = "sub_title";
    String REASON = "reason";
    String PHONE_NO = "phone_no";
    String TRANSFER_DATE = "transfer_date";
    /**
     * Shares "sponsor_logo" with SPONSOR_LOGO above.
     */
    String sponsor_logo = "sponsor_logo";
    String ACTIVITY = "activity";
    String amazon_url = "amazon_url";
    String assignment_lists = "assignment_lists";
    String tags = "tags";
    /**
     * Value "assginment_not_completed" pairs with assginment_completed near the end; both keep
     * that letter order, which differs from the assignment keys.
     */
    String assginment_not_completed = "assginment_not_completed";
    String flipkart_url = "flipkart_url";
    String zoom_meeting_external = "zoom_meeting_external";
    String open_in_app = "open_in_app";
    String youtube_url = "youtube_url";
    String assignment_remarks = "assignment_remarks";
    String zoom_pwd = "zoom_pwd";
    String supportedBy = "supportedBy";

    String GRADE_ID = "grade_id";
    String digital_certificate = "digital_certificate";
    String STUDENT_ID = "student_id";

    String defaulter = "defaulter";
    String school_academic_year_id = "school_academic_year_id";
    String ASSIGNMENT_STATUS = "assignment_status";
    String assignment = "assignment";
    String ASSOCIATED_ACCOUNT = "Associated_account";
    String notification_status = "notification_status";
    String thumb = "thumb";
    String VIDEO = "video";
    String FAQS = "FAQS";
    String date = "date";
    String is_evaluate = "is_evaluate";
    String workshops = "workshops";
    String workshop_status = "workshop_status";
    String STATE = "state";
    /**
     * The name shortens district, but the value is the full word "district".
     */
    String DISTT_NAME = "district";
    String lc_type = "lc_type";
    String shipping_charge = "shipping_charge";
    String notes_status = "notes_status";
    String description = "description";
    String PAY_LATER = "PAY_LATER";
    String ORDER_ID = "order_id";
    String PAID_DATE = "paid_date";
    String TRANSACTION_ID = "transaction_id";
    String PAYMENT_NOTE = "payment_note";

    String social_list = "social_list";

    String amount = "amount";

    String token = "token";
    String IS_SUBSCRIBE = "is_subscribe";
    String AVTAR = "avtar";

    String id = "id";

    String MASTER_GRADE_ID = "master_grade_id";
    String GRADE_NAME = "grade_name";

    String ACTIVITY_ID = "activity_id";
    /**
     * Value "ActivityLog" differs from IntentKeys.ACTIVITY_LOG, which is "activity_log", so the
     * same constant name gives different text in the two interfaces.
     */
    String ACTIVITY_LOG = "ActivityLog";
    String ACTIVITY_TYPE = "activity_type";
    String ADDRESS_ONE = "address1";
    String ADDRESS_TWO = "address2";
    String ADMISSION_NO = "admission_no";
    String ADMISSION_NO_SKIP = "admission_no_skip";
    String ANNUAL_CLASS_RESET_DATE_RANGE = "annual_class_reset_date_range";
    String AUDIO = "audio";
    String AVATAR = "avatar";
    String AVATAR_THUMB = "avatar_thumb";
    String CATEGORY_ID = "category_id";
    String CC_PASSWORD = "cc_password";
    String CC_USERNAME = "cc_username";
    String CHALLENGE_STATUS = "challenge_status";
    String CITY = "city";
    String COMMENT_STATUS = "comment_status";
    String COUNTRY = "country";
    String DESCRIPTION = "description";
    String DUE_DATE = "due_date";
    String ENROLLMENT_NO = "enrollment_no";
    String EXPERT_CC_AVATAR = "expert_cc_avatar";
    String EXPERT_CC_ID = "expert_cc_id";
    String FEE_TITLE = "fee_title";
    String FORGOT = "forgot";
    String IMAGENAME = "imagename";
    String IMAGES = "images";
    String IMGPATH = "IMGPATH";
    String IS_CLASS_RESET = "is_class_reset";
    String IS_EDUCATOR = "is_educator";
    String IS_IGNORE = "is_ignore";
    String IS_LOGOUT = "is_logout";
    String IS_MULTIPLE = "is_multiple";
    /**
     * The value is "school_master_data", which does not follow from the constant's name; matching
     * uses the value.
     */
    String IS_OPEN_TYPE = "school_master_data";
    String IS_ORDER = "is_order";
    String IS_OUT_APP = "is_out_app";
    String IS_PAID = "is_paid";
    String IS_PROFILE = "IS_PROFILE";
    String IS_REQUIRED = "is_required";
    /**
     * Mixed-case name, but a plain snake_case value "item_lists".
     */
    String ITEM_LiSTS = "item_lists";
    String LABEL = "label";
    String LATE_FEE_AMOUNT = "late_fee_amount";
    String LISTS = "lists";
    String MOTHER_NAME = "mother_name";
    String MY_GRADES = "myGrades";
    String NOTES_STATUS = "notes_status";
    String OBJECT = "object";
    String OTP = "otp";
    String PAGE = "page";
    String PARAMS = "parameters";
    String PARENT_STUDENT_ID = "parent_student_id";
    String PARENT_STUDENT_NAME = "parent_student_name";
    String PAYMENT_DATE = "payment_date";
    String PAYMENT_ID = "payment_id";
    String PAYMENT_TIME = "payment_time";
    String PLAY_LIST = "playlist";
    String POST_USER_NAME = "post_user_name";
    String RANK = "rank";
    String REASON_LIST = "reason_list";
    String REFERENCE_GRADE_ID = "reference_grade_id";
    String ROLE = "role";
    /**
     * Same "school_logo" value as SCHOOL_IMG above.
     */
    String SCHOOL_LOGO = "school_logo";
    String SIZE = "size";
    String SLATE_STATUS = "slate_status";
    /**
     * SNAPCASH and Schools hold capitalised text, "SnapCash" and "Schools".
     */
    String SNAPCASH = "SnapCash";
    /**
     * A String here, so unlike IntentKeys.SNAPHOMEWORK, which is typed CharSequence with the same
     * text, it is a compile-time constant and fits String parameters directly.
     */
    String SNAPHOMEWORK = "snaphomework";
    String SNAP_PAY_COLLECTED_AMOUNT = "snap_pay_collected_amount";
    String SUBSCRIBER_LIST = "subscriberList";
    String SUB_COMPONENTS = "sub_components";
    String Schools = "Schools";
    String TIMETABLE = "timetable";
    String TITLE = "title";
    String UN_SUBSCRIBER_LIST = "unsubscriberList";
    String USER_CC_AVATAR = "user_cc_avatar";
    String USER_CC_ID = "user_cc_id";
    String VC_STATUS = "vc_status";
    /**
     * Value spelled "workshop_transacation_id", distinct from TRANSACTION_ID's "transaction_id".
     */
    String WORKSHOP_TRANSACTION_ID = "workshop_transacation_id";
    String WORKSHOP_TYPE = "workshop_type";
    String announcement = "announcement";
    String assginment_completed = "assginment_completed";
    String audio_url = "audio_url";
    String clap = "clap";
    String class_name = "class_name";
    /**
     * convince_fee ("convince_fee") is a different key from convenience_fee ("convenience_fee")
     * declared earlier.
     */
    String convince_fee = "convince_fee";
    String country_code = "country_code";
    String datetimes = "datetimes";
    /**
     * expert_name below holds the same "expert_name" as EXPERT_NAME above.
     */
    String expert_id = "expert_id";
    String expert_name = "expert_name";
    String file_name = "file_name";
    String grade_marks = "grade_marks";
    String icon = "icon";
    String instructor_id = "instructor_id";
    String instructor_name = "instructor_name";
    String is_primary = "is_primary";
    String is_ranking = "is_ranking";
    String late_fee = "late_fee";
    String media_count = "media_count";
    String odt_msg = "odt_msg";
    String parent_Student_Fee_Map_Id = "parent_student_fee_map_id";
    String premium_status = "premium_status";
    String recommended_count = "recommended_count";
    String recommended_status = "recommended_status";
    String response = "response";
    String section_type = "section_type";
    String selectedDate = "selectedDate";
    String serverLogid = "serverLogid";
    /**
     * sessionId ("sessionId") and SESSION_ID ("session_id") are different keys despite the similar
     * names.
     */
    String sessionId = "sessionId";
    String social_camp_challange_status = "social_camp_challange_status";
    String start_time = "start_time";
    String status = "status";
    String submit_date = "submit_date";
    String sw_storage = "sw_storage";
    String tag_id = "tag_id";
    String tag_name = "tag_name";
    String thumbnail = "thumbnail";
    String topics = "topics";
    String transport_tracking = "transport_tracking";
    String urls = "urls";
    String video_thumb = "video_thumb";
    String video_url = "video_url";
    /**
     * Ends the list; video_url and VIDEO ("video") are separate keys, and a new constant should
     * first be checked against existing values, since duplicates such as created and CREATED
     * compile without error.
     */
    String view_count = "view_count";


}
