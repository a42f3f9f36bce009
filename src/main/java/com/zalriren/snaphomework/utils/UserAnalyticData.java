/*
 * Collects user, app and device details into an Android Bundle of analytics event parameters, and
 * defines the event-name strings used with it. getInstance gives an object bound to the UserInfo
 * preferences for the given context. getEventParams then builds a fresh base bundle from those
 * preferences, the version helpers, device build fields and the current time. The add methods each
 * put one extra key into a bundle the caller passes in. Timestamps come from the two format
 * methods, which read the clock on every call, and the static instance field is read by
 * getInstance and reset by clear.
 */
package com.zalriren.snaphomework.utils;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.zalriren.snaphomework.preferences.UserInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Use to saving different event related data
 * such as their userid, roleid, userType  etc.
 */

public class UserAnalyticData {

    /**
     * Static slot consulted by getInstance; clear sets it back to null.
     */
    private static UserAnalyticData mUserAnalyticData = null;
    private Context mContext;
    private UserInfo mUserInfo;

    /**
     * Construction to getting the user preferences.
     *
     * @param _context of application
     */
    private UserAnalyticData(Context _context) {
        this.mContext = _context;
        // User and role IDs are queried from this object on each getEventParams call rather than
        // copied here.
        this.mUserInfo = UserInfo.getInstance(_context);
    }

    /**
     * Create UserAnalyticData instance
     *
     * @return UserAnalyticData
     */
    public static UserAnalyticData getInstance(Context _context) {
        // Returns the static field when it is non-null; otherwise constructs and returns a new
        // instance around UserInfo.getInstance(_context), so each call made while the field is
        // null builds a separate object.
        return mUserAnalyticData == null
                ? new UserAnalyticData(_context) : mUserAnalyticData;
    }

    /**
     * Return all event related params bundle.
     *
     * @return bundle of all params.
     */
    public Bundle getEventParams() {
        // A new Bundle is made on every call, so callers can add keys to it without affecting
        // bundles built for other events.
        Bundle bundle = new Bundle();
        // A user ID of 0 counts as no user, and userid, roleid and usertype are all left out.
        // Example: user 12 with role 3 gives userid=12, roleid=3, usertype=teacher; user 0 with
        // role 3 gives none of the three.
        if (mUserInfo.getUserID() != 0) {
            bundle.putInt("userid", mUserInfo.getUserID());
            // Role 0 drops roleid and usertype but keeps userid; a nonzero role missing from
            // getUserType's switch still adds roleid, with an empty usertype.
            if (mUserInfo.getRoleID() != 0) {
                bundle.putInt("roleid", mUserInfo.getRoleID());
                bundle.putString("usertype", getUserType());
            }
        }

        // Everything from here on is added whether or not a user ID is set.
        bundle.putString("version", GetVersion.getVersion());
        bundle.putInt("build", GetVersion.getVersionCode());
        // Manufacturer and model are joined by a single space.
        bundle.putString("devicename", Build.MANUFACTURER + " " + Build.MODEL);
        bundle.putString("devicetype", "android");
        bundle.putString("timezone", GetTimeZone.currentTimeZone());
        // Uses the day-first dd-MM-yyyy form, not the year-first one from getTimeStampYearFormat.
        bundle.putString("timestamp", getTimeStamp());

        // OS name is taken from the VERSION_CODES field at the SDK_INT index
        try {
            // getFields lists the public fields of Build.VERSION_CODES and SDK_INT is used as an
            // index into that array, so the value is the name of whatever field sits at that
            // position. If the index is past the end or reflection throws, the exception is
            // swallowed and the bundle is returned without an osname key.
            bundle.putString("osname", Build.VERSION_CODES.class.getFields()[Build.VERSION.SDK_INT].getName());
        } catch (Exception e) {
        }
        return bundle;
    }

    /**
     * payment_mode is shared by the credit, debit and internet banking methods; Bundle.putString
     * replaces an existing value, so only the last of them called on a bundle remains.
     */
    public void addCreditCardParam(Bundle bundle) {
        bundle.putString("payment_mode", "credit_card");
    }

    public void addDebitCardParam(Bundle bundle) {
        bundle.putString("payment_mode", "debit_card");
    }

    /**
     * The status string is stored as given under payment_status, with no checking of its value.
     */
    public void addPaymentStatusParam(Bundle bundle, String status) {
        bundle.putString("payment_status", status);
    }

    /**
     * Tags are stored unchanged under activity_tags, replacing any earlier value in that bundle.
     */
    public void addActivityTagsEventParam(Bundle bundle, String tags) {
        bundle.putString("activity_tags", tags);
    }

    /**
     * Writes the same payment_mode key as the card methods, so it overwrites any card mode already
     * set.
     */
    public void addInternetBankingParam(Bundle bundle) {
        bundle.putString("payment_mode", "internet_banking");
    }

    /**
     * Start and Stop are capitalised, unlike the other keys. Each records the clock at the moment
     * it is called, so a bundle given both holds the time span between the two calls.
     */
    public void addStartEventParam(Bundle bundle) {
        bundle.putString("Start", getTimeStamp());
    }

    /**
     * Uses the same day-first timestamp format as Start.
     */
    public void addStopEventParam(Bundle bundle) {
        bundle.putString("Stop", getTimeStamp());
    }

    /**
     * Return user type according to their roleID.
     *
     * @return string
     */
    private String getUserType() {
        // Maps role IDs 2, 3, 4, 5 and 9 to type names; any other ID yields an empty string.
        // getEventParams only calls this after ruling out role 0.
        switch (mUserInfo.getRoleID()) {
            case 5:
                return "student";

            case 2:
                return "principal";

            case 3:
                return "teacher";

            case 4:
                return "parent";

            case 9:
                return "cordinator";

            default:
                return "";
        }
    }

    /**
     * Return date in string format using dd-MM-yyyy HH:mm:ss format
     *
     * @return date sting
     */
    public String getTimeStamp() {
        try {
            // Locale.ENGLISH fixes the digits and symbols whatever the device locale, while the
            // time zone is the device default. The format gives a two-digit day and month and a
            // 24-hour clock. A new formatter is made on each call, so no formatter instance is
            // shared between threads.
            DateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
            return df.format(System.currentTimeMillis());
        } catch (Exception e) {
            // Any failure in formatting returns an empty string rather than throwing to the
            // caller.
            return "";
        }
    }

    /**
     * Return date in string format using yyyy-MM-dd HH:mm:ss format
     *
     * @return date sting
     */
    public String getTimeStampYearFormat() {
        try {
            // Same as getTimeStamp but year-first, so with fixed-width fields these strings sort
            // lexically in time order.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            return df.format(System.currentTimeMillis());
        } catch (Exception e) {
            // Same fallback as getTimeStamp: an empty string on any exception.
            return "";
        }
    }


    /**
     * Set value null for re-created the global object.
     */
    public void clear() {
        // Resets the static field so the next getInstance builds a new object with a fresh
        // UserInfo lookup. This instance itself stays usable.
        mUserAnalyticData = null;
    }

    /**
     * Event-name constants; interface fields are implicitly public static final. The string value,
     * not the field name, is what gets sent, and some values differ from their names. For example,
     * USER_SUBSCRIBERE holds UserSubscribed and HOME_TIMETABLE holds HomeTimeTableButtonPressed.
     */
    public interface EventsNames {
        String UserSignIn = "UserSignIn";
        String UserForgotPassword = "UserForgotPassword";
        String UserSubscriberBlock = "UserSubscriberBlock";
        String USER_SUBSCRIBERE = "UserSubscribed";
        String UserSubscriberDelete = "UserSubscriberDelete";
        String UserChangePassword = "UserChangePassword";
        String UserProfileImageChange = "UserProfileImageChange";
        String UserLogout = "UserLogout";
        String UserKidsCount = "UserKidsCount";
        String UserAddKid = "UserAddKid";
        String UserNotificationSetting = "UserNotificationSetting";
        String UserMyGradeShare = "UserMyGradeShare";
        String UserMyGrade = "UserMyGrade";
        String UserCreatePostOption = "UserCreatePostOption";
        String UserCreatePostSnapSign = "UserCreatePostSnapSign";
        String UserCreatePostSnapPay = "UserCreatePostSnapPay";
        String ReadPostSubscriber = "ReadPostSubscriber";
        String UserNotificationAddTagReceived = "UserNotificationAddTagReceived";
        String UserNotificationClapReceived = "UserNotificationClapReceived";
        String EducatorShareProfile = "EducatorShareProfile";
        String SchoolPrincipalShareProfile = "SchoolPrincipalShareProfile";
        String UserActivityScreen = "UserActivityScreen";
        String UserClassroomUpdateDetail = "UserClassroomUpdateDetail";
        String UserActivitySchoolNoticeDetail = "UserActivitySchoolNoticeDetail";
        String UserActivitySnapSignDetail = "UserActivitySnapSignDetail";
        String UserActivitySnapPayDetail = "UserActivitySnapPayDetail";
        String UserActivitySnapPayOpenDetail = "UserActivitySnapPayOpenDetail";
        String UserActivitySnapFeeDetail = "UserActivitySnapFeeDetail";
        String UserInviteMainScreenFromSidebar = "UserInviteMainScreenFromSidebar";
        String UserInviteParentMainScreen = "UserInviteParentMainScreen";
        /**
         * The value spells Mypayment with a lowercase p, unlike the field name.
         */
        String UserMyPaymentScreenFromSidebar = "UserMypaymentScreenFromSidebar";
        String UserActivitySelectPayment = "UserActivitySelectPayment";
        String UserSelectPaymentCreditCard = "UserSelectPaymentCreditCard";
        String UserSelectPaymentDebitCard = "UserSelectPaymentDebitCard";
        String UserSelectPaymentNetbanking = "UserSelectPaymentNetbanking";
        String UserSelectPaymentUPI = "UserSelectPaymentUPI";
        String UserSelectPaymentEMI = "UserSelectPaymentEMI";
        String UserDetailImageFullView = "UserDetailImageFullView";
        String MediaSavedOnGoogleDrive = "MediaSavedOnGoogleDrive";
        String UserActivityLogDetailPrint = "UserActivityLogDetailPrint";
        String UserActivityLogDetailDelete = "UserActivityLogDetailDelete";
        String UserHasNoClassCode = "UserHasNoClassCode";
        String UserAddStudentAndClassCode = "UserAddStudentAndClassCode";
        String MobileNumberSelected = "MobileNumberSelected";
        String OTPScreen = "OTPScreen";
        String ResendOTP = "ResendOTP";
        String NoneOfTheAbove = "NoneOfTheAbove";
        String UserSignUp = "UserSignUp";
        String UserSchoolCustomSelection = "UserSchoolCustomSelection";
        String UserTypeSelection = "UserTypeSelection";
        String UserGradeSelection = "UserGradeSelection";
        String UserSchoolSelection = "UserSchoolSelection";
        String UserGradeCustomSelection = "UserGradeCustomSelection";
        String UserAddEditSUBJECT = "UserAddEditSubject";
        String UserAddEditGrade = "UserAddEditGrade";
        String UserDeleteGrade = "UserDeleteGrade";
        String HomeCreateAssignmentOption = "HomeCreateAssignmentOption";
        String UserCreatePostOptionCancel = "UserCreatePostOptionCancel";
        String CreateAssignment = "CreateAssignment";
        String CreateAssignmentCancel = "CreateAssignmentCancel";
        String InviteSocialCamapgin = "InviteSocialCamapgin";
        String SubmitAssignment = "SubmitAssignment";
        String RecoverPasswordClicked = "RecoverPasswordClicked";
        String ManageChild = "ManageChild";
        String ODTSessionHistory = "ODTSessionHistory";
        /**
         * The value is all capitals, matching the field name.
         */
        String IMPRESSIONS = "IMPRESSIONS";
        String HOME_TIMETABLE = "HomeTimeTableButtonPressed";
        String TIMETABLE_SCREEN = "TimeTableScreen";
        String SCHOOL_ONLINE_CLASSES = "VirtualClasses";
        String TIMETABLE_DRAG_DROP = "TimeTableDragDrop";
        String ADD_PERIOD_TIMETABLE = "AddTimeTablePeriod";
        String ENABLE_AlARM_TIMETABLE = "EnableAlarmOfTimeTablePeriod";
        String DELETE_PERIOD_TIMETABLE = "DeleteTimeTablePeriod";
        String DISABLE_AlARM_TIMETABLE = "DisableAlarmOfTimeTablePeriod";
        String SearchActivity = "SearchActivity";
        String SideBarAttendanceClicked = "SideBarAttendanceClicked";
        String SideBarBusTrackingClicked = "SideBarBusTrackingClicked";
        String MyClassesSideBarClicked = "MyClassesSideBarClicked";
        String ParenStudentApprovalSideBarClicked = "ParentStudentApprovalSideBarClicked";
        String BottomPaymentsTabClicked = "BottomPaymentsTabClicked";
        String BottomHomeTabClicked = "BottomHomeTabClicked";
        String BottomUsersTabClicked = "BottomUsersTabClicked";
        String BottomApprovalsTabClicked = "BottomApprovalsTabClicked";
        String BottomMyClassesTabClicked = "BottomMyClassesTabClicked";
        String BottomLearningCenterTabClicked = "BottomLearningCenterTabClicked";
        String AppRatingAction = "AppRatingAction";
        String AppRatingRemindLater = "AppRatingRemindLater";
        String AppRatingDontRemind = "AppRatingDontRemind";
        String FilterOpened = "FilterOpened";
        String FilterClosed = "FilterClosed";
        String FilterPressed = "FilterPressed";
        String NotificationCenter = "NotificationCenter";
        String TopContributorClicked = "TopContributorClicked";
        /**
         * The topSnappers and topTeachers values start with a lowercase letter, unlike most
         * others.
         */
        String TopSnappersSearch = "topSnappersSearch";
        String TopSnappersFilter = "topSnappersFilter";
        String TopTeachersFilter = "topTeachersFilter";
        String TopSnappers = "topSnappers";
        String TopTeachersSearch = "topTeachersSearch";
        String TopTeachers = "topTeachers";
        String HomeClapButtonPressed = "HomeClapButtonPressed";
        String CaptureClap = "CaptureClap";
        String CaptureBookmark = "CaptureBookmark";
        String AppEnteredBackground = "AppEnteredBackground";
        String AppBecomeActive = "AppBecomeActive";
        String AppTerminated = "AppTerminated";
        String MissCallTryAnotherMethod = "MissCallTryAnotherMethod";
        String MissCallTryAgain = "MissCallTryAgain";
        String MissCallVerificationSuccess = "MissCallVerificationSuccess";
        String MissCallVerificationFailed = "MissCallVerificationFailed";
        String SnapNotesShare = "SnapNotesShare";
        String SnapActivityShare = "SnapActivityShare";
        /**
         * SnapWorkShopShare and SnapWorkShop send values without the Snap prefix.
         */
        String SnapWorkShopShare = "WorkShopShare";
        String FeedsPullToRefresh = "FeedsPullToRefresh";
        String FeedsAutoRefresh = "FeedsAutoRefresh";
        String OnlineClassesWatchLiveClicked = "OnlineClassesWatchLiveClicked";
        String OnlineClassesDownloadClicked = "OnlineClassesDownloadClicked";
        String OnlineClassesSeeAll = "OnlineClassesSeeAll";
        String OnlineClassesSideBarClicked = "OnlineClassesSideBarClicked";
        String SnapWordLibrary = "SnapWordLibrary";
        String WorkshopClicked = "WorkshopClicked";
        String WorkshopRegistered = "WorkshopRegistered";
        String WorkshopJoined = "WorkshopJoined";
        String WorkshopEnded = "WorkshopEnded";
        String SnapWorkShop = "WorkShop";
        String WorkshopDetailScreen = "WorkshopDetailScreen";
        String WorkshopConfirmClicked = "WorkshopConfirmClicked";
        String WorkshopPaymentSuccess = "WorkshopPaymentSuccess";
        String WorkshopPaymentFailed = "WorkshopPaymentFailed";
        String WorkshopRating = "WorkshopRating";
        String SocialCampaignClicked = "SocialCampaignClicked";
        String SocialCampaignRegistered = "SocialCampaignRegistered";
        String SocialCampaignConfirmClicked = "SocialCampaignConfirmClicked";
        String SocialCampaignDetailScreen = "SocialCampaignDetailScreen";
        String InviteSocialCamapginNotificationReceived = "InviteSocialCamapginNotificationReceived";
        String UserNotificationReceived = "UserNotificationReceived";
        String ReceivedNotificationInForeground = "ReceivedNotificationInForeground";
        String ServerError = "ServerError";
        String FeaturedCardImpressions = "FeaturedCardImpressions";
        String FeaturedCardClicked = "FeaturedCardClicked";
        String RecommendedUpdate = "RecommendedUpdate";
        String WorldLibraryClassPreference = "WorldLibraryClassPreference";
        String RecommendedForYouClicked = "RecommendedForYouClicked";
        String AdwordsImpressions = "AdwordsImpressions";
        String LCFlipkartClicked = "LCFlipkartClicked";
        String LCAmazonClicked = "LCAmazonClicked";
        String NCNotificationClicked = "NCNotificationClicked";
        String LevelShare = "LevelShare";
        String ChallengeScreenView = "ChallengeScreenView";
        String LevelScreenView = "LevelScreenView";
        String TopBellIconClicked = "TopBellIconClicked";
        String TopChildTabClicked = "TopChildTabClicked";
        String WorldLibraryReceiveOptionClick = "WorldLibraryReceiveOptionClick";
        String UserWorldLibraryDetail = "UserWorldLibraryDetail";
        String WLPlayListClicked = "WLPlayListClicked";
        String WLPlayListDetail = "WLPlayListDetail";
        String UserViewPrivacyPolicy = "UserViewPrivacyPolicy";
        String UserViewTermsOfService = "UserViewTermsOfService";
        String ViewCount = "ViewCount";
        String ForceLogout = "ForceLogout";
        String ForceUpdate = "ForceUpdate";
        String ForceRefresh = "ForceRefresh";
        String ZoomMeetingError = "ZoomMeetingError";
        String UserImageQualityOption = "UserImageQualityOption";
        String UserImageCroppingOption = "UserImageCroppingOption";
        String UserImageQualityLowOption = "UserImageQualityLowOption";
        String UserImageQualityHighOption = "UserImageQualityHighOption";
        String UserImageQualityMediumOption = "UserImageQualityMediumOption";
        String UserImageQualityPrintOption = "UserImageQualityPrintOption";
        String TopSchoolsRanking = "TopSchoolsRanking";
        /**
         * These two values end in Click although the field names say ScreenView.
         */
        String SchoolRankingScreenView = "SchoolRankingClick";
        String CountryRankingScreenView = "CountryRankingClick";
        String ImageFilterGrayScale = "ImageFilterGrayScale";
        String ImageFilterBlackWhite = "ImageFilterBlackWhite";
        String ImageFilterMagic = "ImageFilterMagic";
        String ImageFilterRotate = "ImageFilterRotate";
        String ClapShare = "ClapShare";
        String ClapShareProfile = "ClapProfileShare";
        String ClapChallengeStart = "ClapChallengeStarted";
        /**
         * A lowercase snake_case value, unlike the other names.
         */
        String vc_event = "vc_event";
        String ActivityItemClicked = "ActivityItemClicked";
        String ClubActivityItemClicked = "ClubActivityItemClicked";
    }
}
