/*
 * Error and status codes. Most sit in the 100 to 141 and 200 to 205 ranges, 403 is also used, and
 * the 1000 to 1005 group is kept apart. SUCCESS is 200, so a check for success must compare
 * against that value, not against 0.
 */
package com.zalriren.snaphomework.constants;

public interface ErrorCodes {
    int INTERNET = 1003;
    int SocketTimeout = 1000;
    int FORCE_LOGOUT = 101;
    int FORCE_REFRESH = 102;
    int EXCEPTION = 1004;
    int SERVER_ERROR = 1001;
    int UNDER_MAINTENANCE = 100;
    int ACCOUNT_NOT_EXIST = 110;
    int NOSUBSCRIBER = 109;
    int ACCOUNT_ALREADY_EXIST = 107;
    int EMAIL_NOT_ALLOWED = 104;
    int ACCOUNT_REJECTED = 125;
    int ACCOUNT_RESET = 124;
    int MOBILE_ALREADY_EXIST = 119;
    int EMAIL_ALREADY_EXIST = 120;
    int INCORRECT_EMAIL_PASSWORD = 103;
    int Invaild_Role_id = 127;
    int CLASS_CODE_RESETED = 126;
    int CONTACT_FOR_APPROVAL = 117;
    int ANOTHER_ACCOUNT_ACCOSIATED = 116;
    int ADMISSION_NO_WRONG = 132;
    int ADMISSION_NO_REQUIRED = 114;
    int UPGRADE_TO_PREMIUM = 205;
    int FORCE_UPGRADE = 112;
    int RECOMMENDED_UPGRADE = 111;
    int PARTIAL_MAINTENENCE = 113;
    /**
     * A complete response body whose error_code 1005 equals SMS_LIMIT_EXCEPTION. It has the same
     * error_code, result and message fields that the other codes are compared against.
     */
    String OTP_LIMIT_REACHED_MSG = "{\"error_code\":1005,\"result\":\"\",\"message\":\"Today's otp limit is reached\"}";
    int SMS_LIMIT_EXCEPTION = 1005;
    int SUCCESS = 200;
    int REGISTERATION_INCOMPLETE = 201;
    int DOESNT_HAS_ROLE_ID = 202;
    int UNAUTHORIZE_ACCESS = 403;
    int OUTSTANDING_AMMOUNT = 203;
    int GRADE_CANT_DELETE_BCS_IN_THIS_SNAPPAY_EXIST = 131;
    int CHECK_ADMISSION_NUMBER = 128;
    int CLASSROOMUPDATE_CREATION_DISABLE = 140;
    int SNAPSHOP_CLOSED = 141;

}
