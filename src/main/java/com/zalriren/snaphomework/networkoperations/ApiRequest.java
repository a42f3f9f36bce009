/*
 * Builds requests for the app's backend and turns their replies into callbacks. Instance methods
 * fill a FormBody with data[...] fields and pass it to post, which adds the common device fields
 * and sends it to the APP4 server. They report to the listener given at construction and keep the
 * latest NetworkRequest so that cancel can stop it. Static methods go through postForm or postBody
 * into request, which wraps a NetWorkCall and delivers a success flag with the reply text. Many of
 * them then read error_code and result with the errorCode, message, result and resultArray
 * helpers, and store what they find in UserInfo or in the caller's lists. File uploads take a
 * separate multipart route through upload to the APP3 server, with progress reports.
 */
package com.zalriren.snaphomework.networkoperations;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.ListenableWorker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.create_activtiy.adapter.Tags;
import com.zalriren.snaphomework.customviews.LoaderView;
import com.zalriren.snaphomework.customviews.SnapLoader;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.models.KeyValuePair;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.registration.otp.OTPScreen;
import com.zalriren.snaphomework.user_activity.ActivityLogParsing;
import com.zalriren.snaphomework.user_activity.CommentMedia;
import com.zalriren.snaphomework.utils.MediaFileInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The app's backend calls. Static methods send one request each and report through the given
 * callback; an instance carries the listener (or ApiCallback) given to its constructor and its
 * methods report there. Every form carries the common device fields and the auth headers
 * (NetworkRequest); replies are the backend's JSON (error_code, result) as text.
 */
public class ApiRequest {

    // ---------------------------------------------------------------- callbacks

    /** Success flag and the reply text (or an error message). */
    public interface ApiResponseListener {
        /**
         * success is the outcome reported by request: true when NetworkRequest called back with a
         * reply, false on failure. On failure, response is the localized error text, or empty when
         * there was no context.
         */
        void onResponse(boolean success, String response);
    }

    /** A listener of either form: the plain reply, or the reply with its error code. */
    public interface ResponseListener extends ApiResponseListener, ResultListener {
        /**
         * Both forms have empty defaults. One object can therefore be passed wherever either
         * listener type is expected, and it overrides only the form it uses.
         */
        @Override
        default void onResponse(boolean success, String response) {
        }

        @Override
        default void onResponse(boolean success, int errorCode, String message) {
        }
    }

    /** Success flag, the error_code of the reply and its message or body. */
    public interface ResultListener {
        /**
         * errorCode is the reply's error_code as read by errorCode, so it is 0 when the reply is
         * not JSON or has no such field.
         */
        void onResponse(boolean success, int errorCode, String response);
    }

    public interface Callback extends ApiResponseListener {
    }

    public interface OnApiRequestComplete extends ApiResponseListener {
        void onApiRequestComplete(boolean success, String response);

        @Override
        default void onResponse(boolean success, String response) {
            // Routes the shared onResponse into onApiRequestComplete, so an implementer writes
            // only that one method.
            onApiRequestComplete(success, response);
        }
    }

    /** Success flag and a parsed result (a model, a JSONObject, or the reply text). */
    public interface CallBack {
        /**
         * What result holds depends on the method that takes this callback: a parsed ActivityLog,
         * a JSONObject, an Integer error code, or the raw reply text.
         */
        void result(boolean success, Object result);
    }

    public interface ResultCallback {
        void result(boolean success, Object response);
    }

    public interface LoginCallBack {
        void result(boolean success);
    }

    public interface JsonCallback {
        void result(boolean success);
    }

    public interface RejectCallBack {
        void onResult(boolean success, String message);
    }

    public interface UploadListener {
        /**
         * Receives 0 to 100, posted to the main thread by uploadImage; the value stays 0 while the
         * upload length is unknown.
         */
        void onPrgress(int percent);

        /**
         * location and thumbnail are both null when the file is missing. thumbnail falls back to
         * location when the reply has no thumb.
         */
        void result(boolean success, String location, String thumbnail);
    }

    /** Upload of a comment attachment: type 0 progress (percent), 1 done (thumb, path), 2 failed. */
    public interface ThumbListener {
        void onUpdate(int type, String value, String path);
    }

    /**
     * Both enums only separate APP3 from everything else: send and execute map APP3 to the APP3
     * server and any other value to APP4.
     */
    public enum ServerType {APP3, APP4}

    public enum AppType {APP3, APP4}

    // ---------------------------------------------------------------- instance

    private final Context mContext;
    /**
     * Receives the reply of every instance request sent through post, get or getRsa. When it is
     * null, request drops the reply without reporting.
     */
    private ApiResponseListener mListener;
    /**
     * Used only by send and execute, which take a ready body; the form-building methods never
     * report here.
     */
    private ApiCallback mCallback;
    /**
     * The request this instance started most recently. Each new call overwrites it, so cancel
     * reaches only the latest request.
     */
    private NetworkRequest mRequest;

    public ApiRequest(Context context) {
        this.mContext = context;
    }

    public ApiRequest(Context context, ApiResponseListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    public ApiRequest(Context context, ApiCallback callback) {
        this.mContext = context;
        this.mCallback = callback;
    }

    /** Stops the request in flight; its callbacks are not called. */
    public void cancel() {
        // Does nothing before the first request has been started.
        if (mRequest != null) mRequest.cancelRequest();
    }

    private UserInfo user() {
        // Looked up on every call rather than stored, so the common fields reflect whatever
        // UserInfo.getInstance returns at send time.
        return UserInfo.getInstance(mContext);
    }

    private FormBody.Builder form(UserInfo userInfo) {
        FormBody.Builder builder = new FormBody.Builder();
        // A null userInfo leaves data[user_id] out instead of failing. When present, the id goes
        // in first, ahead of the calling method's own fields.
        if (userInfo != null) builder.add("data[user_id]", "" + userInfo.getUserID());
        return builder;
    }

    private NetworkRequest post(String path, FormBody.Builder builder) {
        // The common fields come from mContext's singleton UserInfo, not from any UserInfo handed
        // to the calling method.
        NetworkRequest.addCommonParams(mContext, builder, user());
        // Always a POST to the APP4 server, reported to mListener; an instance built with only an
        // ApiCallback therefore gets no report from the form methods.
        mRequest = request(mContext, path, builder.build(), false, NetworkRequest.ServerUrl.APP4, mListener);
        return mRequest;
    }

    private NetworkRequest get(String path) {
        // Sent as a GET with an empty body and, unlike post, without the common device fields.
        mRequest = request(mContext, path, new FormBody.Builder().build(), true, NetworkRequest.ServerUrl.APP4, mListener);
        return mRequest;
    }

    // requests taking a ready body, reported to the ApiCallback

    public NetworkRequest send(String path, RequestBody body, boolean isGetRequest, ServerType type) {
        // ServerType.APP3 selects the APP3 server; any other value selects APP4.
        return sendToCallback(path, body, isGetRequest, type == ServerType.APP3);
    }

    public NetworkRequest execute(String path, RequestBody body, boolean isGetRequest, AppType type) {
        return sendToCallback(path, body, isGetRequest, type == AppType.APP3);
    }

    private NetworkRequest sendToCallback(String path, RequestBody body, boolean isGet, boolean app3) {
        // When no ApiCallback was given, an empty implementation is used, so every hook call below
        // runs and does nothing.
        final ApiCallback callback = mCallback != null ? mCallback : new ApiCallback() {
        };
        // Both start hooks fire on the caller's thread before the request is sent.
        callback.onStart();
        callback.onStarted();
        mRequest = request(mContext, path, body, isGet, app3 ? NetworkRequest.ServerUrl.APP3 : NetworkRequest.ServerUrl.APP4,
                (success, response) -> {
                    // A successful but empty reply (null or zero-length text) goes only to
                    // onEmpty; onSuccess and onRequestSuccess are not called for it.
                    if (success && TextUtils.isEmpty(response)) {
                        callback.onEmpty();
                    } else if (success) {
                        callback.onSuccess(response);
                        callback.onRequestSuccess(response);
                    } else {
                        // A failure reaches three hooks in this order; response is ignored here,
                        // so the error text is not passed on.
                        callback.onFailure();
                        callback.onError();
                        callback.onRequestFailed();
                    }
                    // The five end hooks run after every outcome, in this fixed order, once the
                    // success, empty or failure hooks are done.
                    callback.onFinish();
                    callback.onComplete();
                    callback.onCompleted();
                    callback.onFinally();
                    callback.onRequestFinished();
                });
        return mRequest;
    }

    // user, account and OTP

    public NetworkRequest generateOTP(String emailOrMobile, boolean isRegistration, boolean isCall, String countryCode) {
        // This form carries no data[user_id]; the user is named only by data[username], though
        // post still adds the common fields.
        FormBody.Builder b = new FormBody.Builder();
        b.add("data[username]", "" + emailOrMobile);
        // Booleans are sent as "1" or "0", the convention every flag field in this class follows.
        b.add("data[is_registration]", isRegistration ? "1" : "0");
        b.add("data[is_call]", isCall ? "1" : "0");
        b.add("data[country_code]", "" + countryCode);
        return post("v4/user/generate_otp", b);
    }

    public NetworkRequest resendOTP(boolean isCall, String emailOrMobile, boolean isMobile, String countryCode, String otp) {
        FormBody.Builder b = new FormBody.Builder();
        b.add("data[username]", "" + emailOrMobile);
        b.add("data[is_call]", isCall ? "1" : "0");
        b.add("data[is_mobile]", isMobile ? "1" : "0");
        b.add("data[country_code]", "" + countryCode);
        b.add("data[otp]", "" + otp);
        return post("v4/user/resend_otp", b);
    }

    public NetworkRequest sendOtp(boolean isCall, String emailOrMobile, boolean isMobile, String countryCode, String otp) {
        // Sends exactly the same request as resendOTP, with the arguments in the same order.
        return resendOTP(isCall, emailOrMobile, isMobile, countryCode, otp);
    }

    public NetworkRequest updateEmailOnServer(Context context, UserInfo userInfo, String email) {
        FormBody.Builder b = form(userInfo);
        // Writing "" + email turns a null into the text "null" rather than leaving the field out.
        // The same holds for every "" + value field in this class.
        b.add("data[email]", "" + email);
        return post("v4/user/update_email", b);
    }

    public NetworkRequest updateEmailTeacherPermission(UserInfo userInfo, Object permission) {
        FormBody.Builder b = form(userInfo);
        // permission is sent as its toString text, so a Boolean arrives as "true" or "false", not
        // as "1" or "0".
        b.add("data[email_permission]", "" + permission);
        return post("v4/user/email_teacher_permission", b);
    }

    public NetworkRequest updateUserBioData(UserInfo userInfo, Object bio) {
        FormBody.Builder b = form(userInfo);
        b.add("data[short_bio]", "" + bio);
        return post("v4/user/update_bio", b);
    }

    public NetworkRequest checkUserName(Object userName, UserInfo userInfo) {
        FormBody.Builder b = form(userInfo);
        b.add("data[username]", "" + userName);
        return post("v4/user/check_username", b);
    }

    public NetworkRequest changeNotesStatus(Context context, Object status, Object childId, UserInfo userInfo) {
        FormBody.Builder b = form(userInfo);
        // Identifies the child by id; the execute overload below sends to the same path but
        // identifies the child by name.
        b.add("data[notes_status]", "" + status);
        b.add("data[parent_student_id]", "" + childId);
        return post("v4/user/notes_status", b);
    }

    public NetworkRequest execute(Activity activity, String status, String childName, UserInfo userInfo) {
        // Java picks this overload from the argument types (Activity, String, String, UserInfo).
        // It posts to the notes_status path with data[parent_student_name] instead of
        // data[parent_student_id].
        FormBody.Builder b = form(userInfo);
        b.add("data[notes_status]", "" + status);
        b.add("data[parent_student_name]", "" + childName);
        return post("v4/user/notes_status", b);
    }

    public NetworkRequest updateAdmissionNoAfterSchoolReset(Context context, Object admissionNo, Object studentName, Object studentId, UserInfo userInfo) {
        // Sends the student's name and id together with the new admission number, so the backend
        // receives both identifiers at once.
        FormBody.Builder b = form(userInfo);
        b.add("data[admission_no]", "" + admissionNo);
        b.add("data[parent_student_name]", "" + studentName);
        b.add("data[parent_student_id]", "" + studentId);
        return post("v4/user/update_admission_no", b);
    }

    public NetworkRequest addParentStudentName(Object name, Object parentStudentId, UserInfo userInfo) {
        FormBody.Builder b = form(userInfo);
        b.add("data[parent_student_name]", "" + name);
        b.add("data[parent_student_id]", "" + parentStudentId);
        return post("v4/user/add_parent_student_name", b);
    }

    public NetworkRequest createNewAccountTeacher(Context context, FormBody.Builder builder) {
        // Sends the caller's builder as it stands; post adds only the common fields, so the caller
        // supplies every other field, data[user_id] included.
        return post("v4/user/create_teacher", builder);
    }

    public NetworkRequest getSchoolInfoWithGrades(Context context, Object schoolId) {
        // Sends no data[user_id]; only the school id and the common fields.
        FormBody.Builder b = new FormBody.Builder();
        b.add("data[school_id]", "" + schoolId);
        return post("v4/school/school_info_with_grades", b);
    }

    public NetworkRequest getPinDownloadUrl(Context context, String path) {
        // Goes through get, so this is a GET with an empty body and without the common fields.
        return get(path);
    }

    // tags, subjects and grades

    public NetworkRequest getAllTag(Object request) {
        // A UserInfo argument yields a form carrying only its user id. Any other non-null value is
        // sent as Gson JSON in data[request], and null sends only the common fields.
        FormBody.Builder b = request instanceof UserInfo ? form((UserInfo) request) : new FormBody.Builder();
        if (request != null && !(request instanceof UserInfo)) b.add("data[request]", new Gson().toJson(request));
        return post("v4/tag/get_tags", b);
    }

    public NetworkRequest addNewTag(UserInfo userInfo, Object tag, Context context) {
        FormBody.Builder b = form(userInfo);
        // A String tag is sent unchanged. Any other object goes through Gson, so a Tags object
        // arrives as its JSON form.
        b.add("data[tag]", tag instanceof String ? (String) tag : new Gson().toJson(tag));
        return post(ServerConfig.Companion.getADD_TAG(), b);
    }

    public NetworkRequest saveTeacherSubjects(UserInfo userInfo, Object subjects, Context context) {
        FormBody.Builder b = form(userInfo);
        // The same String-or-JSON rule as addNewTag: a pre-built JSON string is sent unchanged,
        // while a list is serialized.
        b.add("data[tags]", subjects instanceof String ? (String) subjects : new Gson().toJson(subjects));
        return post("v4/tag/save_teacher_subjects", b);
    }

    public NetworkRequest getTimeTable(Context context, Object request) {
        FormBody.Builder b = form(user());
        // Uses the singleton user, and request is always passed through Gson; a String argument
        // therefore arrives wrapped in JSON quotes.
        b.add("data[request]", new Gson().toJson(request));
        return post("v4/timetable/get_timetable", b);
    }

    public NetworkRequest getTagListWorkshop(UserInfo userInfo) {
        // Carries only the user id and the common fields.
        return post("v4/workshop/tag_list", form(userInfo));
    }

    // coordinator and principal

    public NetworkRequest getApprovalPendingTeacherCount(Context context, UserInfo userInfo) {
        // The path comes from ServerConfig rather than a literal; the form carries only the user
        // id.
        return post(ServerConfig.Companion.getCORDINATOR_TEACHER_APPROVAL_PENDING_COUNT(), form(userInfo));
    }

    public NetworkRequest getApprovalPendingSnapPayCount(Context context, UserInfo userInfo) {
        return post(ServerConfig.Companion.getCORDINATOR_SNAPPAY_COUNT(), form(userInfo));
    }

    public NetworkRequest getCoordinatorTeacherList(Context context, Object page, UserInfo userInfo) {
        FormBody.Builder b = form(userInfo);
        // page is sent as text, so the caller decides where numbering starts.
        b.add("data[page]", "" + page);
        return post(ServerConfig.Companion.getCORDINATOR_TEACHER_LIST(), b);
    }

    /** A page of 30 of the school's parents and students, found by name or by admission number. */
    public NetworkRequest getCoordinatorParentStudentList(Object byAdmissionNo, Context context, Object search, Object page, UserInfo userInfo, Object loadMore) {
        FormBody.Builder b = form(userInfo);
        // userInfo must not be null here: form tolerates null, but getSchoolID is called on it
        // directly.
        b.add("data[school_id]", "" + userInfo.getSchoolID());
        // Only a Boolean TRUE selects data[enrollment_no]. Anything else, including the string
        // "true" or null, searches data[keywords]. For example, (true, "1042") searches admission
        // number 1042.
        b.add(Boolean.TRUE.equals(byAdmissionNo) ? "data[enrollment_no]" : "data[keywords]", "" + search);
        b.add("data[page]", "" + page);
        b.add("data[limit]", "30");
        return post("v4/cordinator/parent_students", b);
    }

    public NetworkRequest getCoordinatorPendingParentStudentList(Context context, Object grade, Object isBlock, Object page, UserInfo userInfo, Object teacherId) {
        FormBody.Builder b = form(userInfo);
        // All four filters are sent as text, whatever their type.
        b.add("data[grade_id]", "" + grade);
        b.add("data[is_block]", "" + isBlock);
        b.add("data[page]", "" + page);
        b.add("data[teacher_id]", "" + teacherId);
        return post(ServerConfig.Companion.getCORDINATOR_PARENT_STUDENT_LIST(), b);
    }

    public NetworkRequest setTeacherApproval(Context context, Object status, Object userId, UserInfo userInfo) {
        FormBody.Builder b = form(userInfo);
        // status is sent as text; this method does not interpret the approval value.
        b.add("data[status]", "" + status);
        b.add("data[teacher_id]", "" + userId);
        return post(ServerConfig.Companion.getCORDINATOR_TEACHER_APPROVAL(), b);
    }

    public NetworkRequest setSnapPayApproval(Context context, Object status, Object activityId, UserInfo userInfo) {
        FormBody.Builder b = form(userInfo);
        b.add("data[status]", "" + status);
        // Same shape as setTeacherApproval, but keyed by activity id rather than teacher id.
        b.add("data[activity_id]", "" + activityId);
        return post(ServerConfig.Companion.getCORDINATOR_SNAPPAY_APPROVE_REJECT(), b);
    }

    public NetworkRequest getSubscriberListUserWL(Context context, UserInfo userInfo, Object lastId) {
        FormBody.Builder b = form(userInfo);
        // lastId is sent as text and marks where this page of the list continues.
        b.add("data[last_id]", "" + lastId);
        return post(ServerConfig.Companion.getSubsCriberList(), b);
    }

    public NetworkRequest getTeacherForEmails(UserInfo userInfo, Object grade, Object selectedTeacherId) {
        FormBody.Builder b = form(userInfo);
        // grade always goes through Gson, so a list of Grade objects arrives as a JSON array.
        b.add("data[grade]", new Gson().toJson(grade));
        b.add("data[teacher_id]", "" + selectedTeacherId);
        return post("v4/user/teachers_for_email", b);
    }

    public NetworkRequest sendEmailtoTeachers(UserInfo userInfo, Object subject, Object email, Object toParents, Object toTeachers, Object message) {
        FormBody.Builder b = form(userInfo);
        b.add("data[subject]", "" + subject);
        // A String email is sent unchanged, while a list of addresses goes through Gson as a JSON
        // array.
        b.add("data[email]", email instanceof String ? (String) email : new Gson().toJson(email));
        b.add("data[parent]", "" + toParents);
        b.add("data[teacher]", "" + toTeachers);
        b.add("data[message]", "" + message);
        return post("v4/user/email_teachers", b);
    }

    // claps and challenges

    public NetworkRequest getTopContributorSchoolTeacher(Object schoolId, Object userId) {
        FormBody.Builder b = new FormBody.Builder();
        // Both ids come from the arguments rather than from form, so no data[user_id] is added
        // unless userId is the caller's.
        b.add("data[school_id]", "" + schoolId);
        b.add("data[user_id]", "" + userId);
        return post("v4/clap/top_contributor", b);
    }

    public NetworkRequest approveRejectClapRequest(UserInfo userInfo, Object action, Object reasonOrId) {
        FormBody.Builder b = form(userInfo);
        b.add("data[action]", "" + action);
        // A String or a Number is sent as plain text; any other object goes through Gson. For
        // example, 12 is sent as "12", while a Map {"id":12} is sent as {"id":12}.
        b.add("data[reason]", reasonOrId instanceof String || reasonOrId instanceof Number ? "" + reasonOrId : new Gson().toJson(reasonOrId));
        return post("v4/clap/approve_reject", b);
    }

    public NetworkRequest getChallengerListData(Object dateCreated, Object profileUserId, Object gradeId) {
        // Uses the singleton user's id for data[user_id], not a passed UserInfo.
        FormBody.Builder b = form(user());
        b.add("data[date_created]", "" + dateCreated);
        b.add("data[profile_user_id]", "" + profileUserId);
        b.add("data[grade_id]", "" + gradeId);
        return post(ServerConfig.Companion.getCLAP_USER_CHALLENGER_LIST(), b);
    }

    public NetworkRequest getChallengeDataChallenge(Object userId, Object value, UserInfo userInfo, Object challengerId, Object challengeId) {
        // userId is not added; the form's user is the one in userInfo.
        FormBody.Builder b = form(userInfo);
        b.add("data[value]", "" + value);
        b.add("data[challenger_id]", "" + challengerId);
        b.add("data[challenge_id]", "" + challengeId);
        return post("v4/clap/challenge_data", b);
    }

    public NetworkRequest startChallenge(Object userId, UserInfo userInfo, Object challengerId, Object days) {
        FormBody.Builder b = form(userInfo);
        // The person being challenged goes in data[challenge_user_id], while the form's own
        // data[user_id] identifies the sender.
        b.add("data[challenge_user_id]", "" + userId);
        b.add("data[challenger_id]", "" + challengerId);
        b.add("data[days]", "" + days);
        return post("v4/clap/start_challenge", b);
    }

    public NetworkRequest fetchChallengeDetails(Object userId, Object type, UserInfo userInfo, Object profileUserId, Object challengeId) {
        FormBody.Builder b = form(userInfo);
        // type is sent as text.
        b.add("data[type]", "" + type);
        b.add("data[profile_user_id]", "" + profileUserId);
        b.add("data[challenge_id]", "" + challengeId);
        return post("v4/clap/challenge_details", b);
    }

    public NetworkRequest sendChallenge(Object challengeId, UserInfo userInfo, Object description, Object days) {
        FormBody.Builder b = form(userInfo);
        // days is sent as text, so both a number and a string give the same field.
        b.add("data[challenge_id]", "" + challengeId);
        b.add("data[description]", "" + description);
        b.add("data[days]", "" + days);
        return post("v4/clap/send_challenge", b);
    }

    /** Accepts or declines a challenge. */
    public NetworkRequest send(Object userId, Object action, UserInfo userInfo, Object challengerId, Object challengeInfo) {
        // This overload is chosen by its five arguments (Object, Object, UserInfo, Object,
        // Object). The other send overloads differ in argument count or types and post to entirely
        // different paths.
        FormBody.Builder b = form(userInfo);
        b.add("data[action]", "" + action);
        b.add("data[challenger_id]", "" + challengerId);
        // A String challenge is sent unchanged; an object goes through Gson.
        b.add("data[challenge]", challengeInfo instanceof String ? (String) challengeInfo : new Gson().toJson(challengeInfo));
        return post("v4/clap/challenge_action", b);
    }

    /** Gives claps to a challenger. */
    public NetworkRequest send(Object userId, UserInfo userInfo, Object challengerId, Object points) {
        // The four-argument overload with UserInfo second; points is sent as text.
        FormBody.Builder b = form(userInfo);
        b.add("data[challenge_user_id]", "" + userId);
        b.add("data[challenger_id]", "" + challengerId);
        b.add("data[points]", "" + points);
        return post("v4/clap/give_claps", b);
    }

    // activities

    public NetworkRequest deleteActivity(Context context, Object reason, ActivityLog log, Object isSpam) {
        FormBody.Builder b = form(user());
        b.add("data[activity_id]", "" + log.id);
        b.add("data[reason]", "" + reason);
        b.add("data[is_spam]", "" + isSpam);
        return post("v3/activity/delete_activity", b);
    }

    public NetworkRequest markAsBrokenMedia(Object activityId, Object ownerId, Object message, UserInfo userInfo) {
        FormBody.Builder b = form(userInfo);
        b.add("data[activity_id]", "" + activityId);
        b.add("data[owner_id]", "" + ownerId);
        b.add("data[message]", "" + message);
        return post("v4/activity/mark_broken_media", b);
    }

    public NetworkRequest changeBrokenMediaStatus(Object activityId, Object ownerId, Object message, UserInfo userInfo) {
        FormBody.Builder b = form(userInfo);
        b.add("data[activity_id]", "" + activityId);
        b.add("data[owner_id]", "" + ownerId);
        b.add("data[message]", "" + message);
        return post("v4/activity/broken_media_status", b);
    }

    public NetworkRequest issueReport(Object activityType, Object id, Object userId, Object cell, Object issue) {
        FormBody.Builder b = new FormBody.Builder();
        b.add("data[activity_type]", "" + activityType);
        b.add("data[id]", "" + id);
        b.add("data[user_id]", "" + userId);
        b.add("data[contact]", "" + cell);
        b.add("data[issue]", "" + issue);
        return post("v4/activity/issue_report", b);
    }

    public NetworkRequest sendAction(Object activityId, Object referenceId, Object type, UserInfo userInfo, Context context) {
        FormBody.Builder b = form(userInfo);
        b.add("data[activity_id]", "" + activityId);
        b.add("data[reference_id]", "" + referenceId);
        b.add("data[type]", "" + type);
        return post("v4/activity/action", b);
    }

    /** Reads the activity a reference points at. */
    public NetworkRequest send(Object referenceId) {
        // The one-argument overload: uses the singleton user and only a reference id.
        FormBody.Builder b = form(user());
        b.add("data[reference_id]", "" + referenceId);
        return post("v4/activity/reference", b);
    }

    /** Marks a signed activity as seen by the child. */
    public NetworkRequest execute(Context context, ActivityLog log, UserInfo userInfo, String childName) {
        // The execute overload with (Context, ActivityLog, UserInfo, String). It posts to the same
        // update_read_status path that the static updateReadStatus uses, but without
        // data[parent_student_id].
        FormBody.Builder b = form(userInfo);
        b.add("data[activity_id]", "" + log.id);
        b.add("data[parent_student_name]", "" + childName);
        return post("v4/activity/update_read_status", b);
    }

    public NetworkRequest updateChild(Context context, Object isUpdate, Object childName, ActivityLog log, UserInfo userInfo,
                                      Object admissionMode, Object parentName, Object studentName, Object enrollmentNo) {
        FormBody.Builder b = form(userInfo);
        // log must not be null; its id names the activity, and every other argument is sent as
        // text.
        b.add("data[activity_id]", "" + log.id);
        b.add("data[is_update]", "" + isUpdate);
        b.add("data[child_name]", "" + childName);
        b.add("data[admission_mode]", "" + admissionMode);
        b.add("data[parent_name]", "" + parentName);
        b.add("data[student_name]", "" + studentName);
        b.add("data[enrollment_no]", "" + enrollmentNo);
        return post("v4/activity/update_child", b);
    }

    public NetworkRequest updateDataonServer(Context context, Object canTakeType, Object childName, ActivityLog log, UserInfo userInfo,
                                             Object canSkipAdmissionNo, Object userName, Object status, Object usersInfo, Object enrollNo) {
        FormBody.Builder b = form(userInfo);
        b.add("data[activity_id]", "" + log.id);
        b.add("data[can_take_type]", "" + canTakeType);
        b.add("data[parent_student_name]", "" + childName);
        b.add("data[can_skip_admission_no]", "" + canSkipAdmissionNo);
        b.add("data[user_name]", "" + userName);
        b.add("data[status]", "" + status);
        // A String usersInfo is sent unchanged; any other object goes through Gson.
        b.add("data[users_info]", usersInfo instanceof String ? (String) usersInfo : new Gson().toJson(usersInfo));
        b.add("data[enrollment_no]", "" + enrollNo);
        return post("v4/activity/update_data", b);
    }

    public NetworkRequest updateDueDate(UserInfo userInfo, Object activityId, Object date) {
        FormBody.Builder b = form(userInfo);
        b.add("data[activity_id]", "" + activityId);
        // date is sent as the caller formats it; no conversion happens here.
        b.add("data[due_date]", "" + date);
        return post("v4/activity/update_due_date", b);
    }

    // comments

    public NetworkRequest getCommentData(Object offset, UserInfo userInfo, Context context, ActivityLog log, Object isPull, Object syncDate) {
        FormBody.Builder b = form(userInfo);
        // Takes the activity id from log. getComments below posts to the same path but takes the
        // id directly.
        b.add("data[activity_id]", "" + log.id);
        b.add("data[offset]", "" + offset);
        b.add("data[is_pull]", "" + isPull);
        b.add("data[sync_date]", "" + syncDate);
        return post("v4/comment/list", b);
    }

    public NetworkRequest getComments(Object offset, UserInfo userInfo, Context context, Object activityId, Object isRefresh, Object lastDate) {
        FormBody.Builder b = form(userInfo);
        // isRefresh fills data[is_pull] and lastDate fills data[sync_date], the same fields
        // getCommentData fills.
        b.add("data[activity_id]", "" + activityId);
        b.add("data[offset]", "" + offset);
        b.add("data[is_pull]", "" + isRefresh);
        b.add("data[sync_date]", "" + lastDate);
        return post("v4/comment/list", b);
    }

    public NetworkRequest fetchComments(Object offset, UserInfo userInfo, Context context, Object activityId, Object isPull, Object lastDate) {
        // Sends exactly the request getComments sends, with the arguments in the same order.
        return getComments(offset, userInfo, context, activityId, isPull, lastDate);
    }

    public NetworkRequest uploadCommentData(Object isOwner, Object attachments, Object notificationStatus, Object comment,
                                            UserInfo userInfo, Context context, ActivityLog log, Object date) {
        FormBody.Builder b = form(userInfo);
        b.add("data[activity_id]", "" + log.id);
        b.add("data[is_owner]", "" + isOwner);
        // attachments always go through Gson, even when they are a String, which then arrives
        // wrapped in JSON quotes.
        b.add("data[media]", new Gson().toJson(attachments));
        b.add("data[notification_status]", "" + notificationStatus);
        b.add("data[comment]", "" + comment);
        b.add("data[created]", "" + date);
        return post("v4/comment/add", b);
    }

    public NetworkRequest postComment(Object localId, Object description, UserInfo userInfo, Context context, Object activityId, Object created) {
        // Adds a text-only comment to the same comment/add path as uploadCommentData, with
        // data[local_id] and without media fields.
        FormBody.Builder b = form(userInfo);
        b.add("data[activity_id]", "" + activityId);
        b.add("data[local_id]", "" + localId);
        b.add("data[comment]", "" + description);
        b.add("data[created]", "" + created);
        return post("v4/comment/add", b);
    }

    public NetworkRequest sendComment(Object localId, Object date, UserInfo userInfo, Context context, Object activityId, Object message) {
        // The argument order differs from postComment: date becomes data[created] and message
        // becomes data[comment]. For example, sendComment(5, "2024", u, c, 9, "hi") sends comment
        // "hi" with created "2024".
        return postComment(localId, message, userInfo, context, activityId, date);
    }

    public NetworkRequest reportComment(Object commentId, Object activityId, Object reason, UserInfo userInfo, Context context) {
        FormBody.Builder b = form(userInfo);
        b.add("data[comment_id]", "" + commentId);
        b.add("data[activity_id]", "" + activityId);
        b.add("data[reason]", "" + reason);
        return post("v4/comment/report", b);
    }

    public NetworkRequest markAsFlagCommen(Object commentId, ActivityLog log, Object reason, UserInfo userInfo, Context context) {
        // Sends the same request as reportComment, taking the activity id from log.
        return reportComment(commentId, log.id, reason, userInfo, context);
    }

    public NetworkRequest getParticipantList(Context context, Object activityId, Object userId, Object id) {
        // Sends no form user; userId is sent only as given.
        FormBody.Builder b = new FormBody.Builder();
        b.add("data[activity_id]", "" + activityId);
        b.add("data[user_id]", "" + userId);
        b.add("data[id]", "" + id);
        return post("v4/chat/participants", b);
    }

    // payments

    public NetworkRequest getTransactionCharges(Object hash, Context context, UserInfo userInfo, Object log, Object schoolId) {
        FormBody.Builder b = form(userInfo);
        b.add("data[hash]", "" + hash);
        // An ActivityLog contributes its id; any other value, such as a bare id, is sent as text.
        b.add("data[activity_id]", "" + (log instanceof ActivityLog ? ((ActivityLog) log).id : log));
        b.add("data[school_id]", "" + schoolId);
        return post("v4/snapPay/transaction_charges", b);
    }

    public NetworkRequest getPaymentCharges(Object amount, Context context, UserInfo userInfo, ActivityLog log) {
        // Posts to the same transaction_charges path as getTransactionCharges, but with an amount
        // in place of the hash and school id.
        FormBody.Builder b = form(userInfo);
        b.add("data[amount]", "" + amount);
        b.add("data[activity_id]", "" + log.id);
        return post("v4/snapPay/transaction_charges", b);
    }

    public NetworkRequest getFeeCharges(Object amount, Context context, UserInfo userInfo, ActivityLog log) {
        // Sends exactly the request getPaymentCharges sends.
        return getPaymentCharges(amount, context, userInfo, log);
    }

    /** Adds money to the child's wallet. */
    public NetworkRequest send(String amount, Context context, UserInfo userInfo, ActivityLog log) {
        // The overload with (String, Context, UserInfo, ActivityLog); it posts to add_money.
        FormBody.Builder b = form(userInfo);
        b.add("data[amount]", "" + amount);
        b.add("data[activity_id]", "" + log.id);
        return post("v4/snapCash/add_money", b);
    }

    public NetworkRequest getFeeDetails(Context context, ActivityLog log, UserInfo userInfo, Object studentId, Object studentName, Object admissionNo) {
        FormBody.Builder b = form(userInfo);
        // The student is identified by id, name and admission number together.
        b.add("data[activity_id]", "" + log.id);
        b.add("data[parent_student_id]", "" + studentId);
        b.add("data[parent_student_name]", "" + studentName);
        b.add("data[admission_no]", "" + admissionNo);
        return post("v4/fee/fee_details", b);
    }

    public NetworkRequest getFeeReciept(ActivityLog log, UserInfo userInfo, Object childName, Object childId) {
        FormBody.Builder b = form(userInfo);
        b.add("data[activity_id]", "" + log.id);
        b.add("data[parent_student_name]", "" + childName);
        b.add("data[parent_student_id]", "" + childId);
        return post("v4/fee/fee_receipt", b);
    }

    public NetworkRequest getSnapPayComponent(Context context, Object activityId, UserInfo userInfo, Object enrollmentNo) {
        FormBody.Builder b = form(userInfo);
        // enrollmentNo is sent as text.
        b.add("data[activity_id]", "" + activityId);
        b.add("data[enrollment_no]", "" + enrollmentNo);
        return post("v4/snapPay/components", b);
    }

    public NetworkRequest getSnapPayReceipt(Object transactionId) {
        FormBody.Builder b = form(user());
        // Uses the singleton user's id.
        b.add("data[transaction_id]", "" + transactionId);
        return post("v4/snapPay/receipt", b);
    }

    public NetworkRequest getTransactionStatusCCavenue(Context context, Object orderId) {
        FormBody.Builder b = form(user());
        // Uses the singleton user's id; orderId is sent as text.
        b.add("data[order_id]", "" + orderId);
        return post("v4/ccavenue/transaction_status", b);
    }

    public NetworkRequest getRsa(Context context, Object params) {
        FormBody.Builder b = new FormBody.Builder();
        // A Collection adds each KeyValuePair under its own key and silently skips other elements,
        // so an empty collection sends an empty form. Any other params value goes into
        // data[params], as unchanged text for a String or as JSON otherwise.
        if (params instanceof Collection) {
            for (Object pair : (Collection<?>) params)
                if (pair instanceof KeyValuePair) b.add(((KeyValuePair) pair).getKey(), "" + ((KeyValuePair) pair).getValue());
        } else b.add("data[params]", params instanceof String ? (String) params : new Gson().toJson(params));
        // Bypasses post: no common fields or user id are added, the path comes from ServerConfig,
        // and the request goes to the RSA_URL server. It still replaces mRequest so cancel can
        // stop it.
        mRequest = request(mContext, ServerConfig.Companion.getRSA_URL(), b.build(), false, NetworkRequest.ServerUrl.RSA_URL, mListener);
        return mRequest;
    }

    public NetworkRequest getOrderNo(Object feeId, Object discount, Object type, Object transactionMode, Object components, UserInfo userInfo,
                                     ActivityLog log, Object months, Object transactionCharge, Object studentId, Object studentName,
                                     Object amount, Object enrollmentNo) {
        FormBody.Builder b = form(userInfo);
        b.add("data[fee_id]", "" + feeId);
        b.add("data[discount]", "" + discount);
        b.add("data[type]", "" + type);
        b.add("data[transaction_mode]", "" + transactionMode);
        // components and months are always serialized as JSON, so lists arrive as JSON arrays.
        b.add("data[components]", new Gson().toJson(components));
        b.add("data[activity_id]", "" + log.id);
        b.add("data[months]", new Gson().toJson(months));
        b.add("data[transaction_charge]", "" + transactionCharge);
        b.add("data[parent_student_id]", "" + studentId);
        b.add("data[parent_student_name]", "" + studentName);
        b.add("data[amount]", "" + amount);
        b.add("data[enrollment_no]", "" + enrollmentNo);
        return post("v4/payment/order_no", b);
    }

    public NetworkRequest payFee(Object amount, Object type, Object mode, Object components, UserInfo userInfo, ActivityLog log,
                                 Object note, Object charge, Object studentName, Object total) {
        // Posts to the same order_no path as getOrderNo, with a different field set: note and
        // total are included, while fee_id, months and enrollment_no are not.
        FormBody.Builder b = form(userInfo);
        b.add("data[amount]", "" + amount);
        b.add("data[type]", "" + type);
        b.add("data[transaction_mode]", "" + mode);
        b.add("data[components]", new Gson().toJson(components));
        b.add("data[activity_id]", "" + log.id);
        b.add("data[note]", "" + note);
        b.add("data[transaction_charge]", "" + charge);
        b.add("data[parent_student_name]", "" + studentName);
        b.add("data[total]", "" + total);
        return post("v4/payment/order_no", b);
    }

    public NetworkRequest requestPayment(Object amount, Object type, Object mode, Object components, UserInfo userInfo, ActivityLog log,
                                         Object note, Object charge, Object studentName, Object total) {
        // Sends exactly the request payFee sends, with the same argument order.
        return payFee(amount, type, mode, components, userInfo, log, note, charge, studentName, total);
    }

    public NetworkRequest getOrderNoForVendorPayLater(Object ecvId, Object mode, ActivityLog log, UserInfo userInfo, Object charge, Object studentId,
                                                      Object studentName, Object amount, Object deliveryType, Object enrollmentNo,
                                                      Object deliveryMethod, Object convenienceFee, Object surcharge) {
        FormBody.Builder b = form(userInfo);
        b.add("data[ecv_id]", "" + ecvId);
        b.add("data[transaction_mode]", "" + mode);
        b.add("data[activity_id]", "" + log.id);
        b.add("data[transaction_charge]", "" + charge);
        b.add("data[parent_student_id]", "" + studentId);
        b.add("data[parent_student_name]", "" + studentName);
        b.add("data[amount]", "" + amount);
        b.add("data[delivery_type]", "" + deliveryType);
        b.add("data[enrollment_no]", "" + enrollmentNo);
        b.add("data[delivery_method]", "" + deliveryMethod);
        b.add("data[convenience_fee]", "" + convenienceFee);
        b.add("data[surcharge]", "" + surcharge);
        // A fixed "1" sets the pay-later flag; getOrderNoForVendorProduct posts to the same order
        // path without it.
        b.add("data[pay_later]", "1");
        return post("v4/order/order_no", b);
    }

    public NetworkRequest getOrderNoForVendorProduct(Object mode, ActivityLog log, Object orders, UserInfo userInfo, Object charge, Object studentId,
                                                     Object studentName, Object deliverDate, Object amount, Object deliveryType, Object enrollmentNo,
                                                     Object shippingCharge, Object deliveryMethod, Object shares, Object convenienceFee, Object surcharge) {
        FormBody.Builder b = form(userInfo);
        b.add("data[transaction_mode]", "" + mode);
        b.add("data[activity_id]", "" + log.id);
        // orders always goes through Gson, so a list arrives as a JSON array.
        b.add("data[orders]", new Gson().toJson(orders));
        b.add("data[transaction_charge]", "" + charge);
        b.add("data[parent_student_id]", "" + studentId);
        b.add("data[parent_student_name]", "" + studentName);
        b.add("data[deliver_date]", "" + deliverDate);
        b.add("data[amount]", "" + amount);
        b.add("data[delivery_type]", "" + deliveryType);
        b.add("data[enrollment_no]", "" + enrollmentNo);
        b.add("data[shipping_charge]", "" + shippingCharge);
        b.add("data[delivery_method]", "" + deliveryMethod);
        b.add("data[no_of_share]", "" + shares);
        b.add("data[convenience_fee]", "" + convenienceFee);
        b.add("data[surcharge]", "" + surcharge);
        return post("v4/order/order_no", b);
    }

    public NetworkRequest saveTransactionDetailsFee(Object label, Object parentId, Object studentName, Object admissionNo, Object schoolId, Object details) {
        FormBody.Builder b = form(user());
        b.add("data[label]", "" + label);
        b.add("data[parent_id]", "" + parentId);
        b.add("data[student_name]", "" + studentName);
        b.add("data[admission_no]", "" + admissionNo);
        b.add("data[school_id]", "" + schoolId);
        // details is sent as its toString text, not as JSON.
        b.add("data[details]", "" + details);
        return post("v4/fee/save_transaction_details", b);
    }

    public NetworkRequest getEnterprenurShipProgramSharePurchaseQty(Object ecvId, Object activityId, UserInfo userInfo) {
        FormBody.Builder b = form(userInfo);
        b.add("data[ecv_id]", "" + ecvId);
        b.add("data[activity_id]", "" + activityId);
        // Takes the user from userInfo and sends both ids as text.
        return post("v4/snapPay/entrepreneur_share_qty", b);
    }

    public NetworkRequest saveEnterprenurShipProgramSharePurchaseQty(Object orderId, Object shares, Object ecvId, Object activityId, UserInfo userInfo) {
        FormBody.Builder b = form(userInfo);
        b.add("data[order_id]", "" + orderId);
        b.add("data[no_of_share]", "" + shares);
        b.add("data[ecv_id]", "" + ecvId);
        b.add("data[activity_id]", "" + activityId);
        return post("v4/snapPay/save_entrepreneur_share_qty", b);
    }

    public NetworkRequest generateOrderIDRazorPay(UserInfo userInfo, Object amount, Object activityId, Object studentName) {
        FormBody.Builder b = form(userInfo);
        b.add("data[amount]", "" + amount);
        b.add("data[activity_id]", "" + activityId);
        b.add("data[parent_student_name]", "" + studentName);
        // The amount is sent as given; no unit conversion happens here.
        return post("v4/razorpay/order_id", b);
    }

    public NetworkRequest generateRazorPayUserId(UserInfo userInfo) {
        // Carries only the user id and the common fields.
        return post("v4/razorpay/customer_id", form(userInfo));
    }

    public NetworkRequest getIfscBranchDisttCode(Context context, Object value, Object type) {
        // Sends no user id; type tells the backend what value is being looked up.
        FormBody.Builder b = new FormBody.Builder();
        b.add("data[value]", "" + value);
        b.add("data[type]", "" + type);
        return post("v4/ifsc/branch_district", b);
    }

    public NetworkRequest getIfscCode(Context context, Object bankName, Object branchName) {
        FormBody.Builder b = new FormBody.Builder();
        b.add("data[bank_name]", "" + bankName);
        b.add("data[branch_name]", "" + branchName);
        // Sends no user id, only the two names and the common fields.
        return post("v4/ifsc/code", b);
    }

    // child wallet pins

    public NetworkRequest createChildPin(Object tag, Object userId) {
        // Sends no form user; the owner comes from userId.
        FormBody.Builder b = new FormBody.Builder();
        b.add("data[tag]", "" + tag);
        b.add("data[user_id]", "" + userId);
        return post("v4/snapCash/create_child_pin", b);
    }

    public NetworkRequest generateChildPin(Object tag, Object userId) {
        // Sends exactly the request createChildPin sends.
        return createChildPin(tag, userId);
    }

    public NetworkRequest getChildPins(Object userId) {
        FormBody.Builder b = new FormBody.Builder();
        b.add("data[user_id]", "" + userId);
        return post("v4/snapCash/child_pins", b);
    }

    public NetworkRequest fetchChildPins(Object userId) {
        // Sends exactly the request getChildPins sends.
        return getChildPins(userId);
    }

    // online classes and workshops

    public NetworkRequest listVirtualClasses(Object isPagination, Object userId, Object roleId, Object studentName, Object grades,
                                             Object schoolId, Object lastSyncDate, Object selectedDate) {
        FormBody.Builder b = new FormBody.Builder();
        b.add("data[user_id]", "" + userId);
        b.add("data[role_id]", "" + roleId);
        b.add("data[parent_student_name]", "" + studentName);
        // A String grades value is sent unchanged; a list goes through Gson.
        b.add("data[grades]", grades instanceof String ? (String) grades : new Gson().toJson(grades));
        b.add("data[school_id]", "" + schoolId);
        b.add("data[last_sync_date]", "" + lastSyncDate);
        b.add("data[date]", "" + selectedDate);
        return post("v4/virtual_classes/list", b);
    }

    public NetworkRequest cancelVirtualClasses(Object userId, Object classId) {
        FormBody.Builder b = new FormBody.Builder();
        b.add("data[user_id]", "" + userId);
        b.add("data[virtual_class_id]", "" + classId);
        return post("v4/virtual_classes/cancel", b);
    }

    public NetworkRequest listVirtualClassesAttendance(Object isLoadMore, Object classId, Object lastSyncDate) {
        // Uses the singleton user's id; only the class id and sync date are added.
        FormBody.Builder b = form(user());
        b.add("data[virtual_class_id]", "" + classId);
        b.add("data[last_sync_date]", "" + lastSyncDate);
        return post("v4/virtual_classes/attendance_list", b);
    }

    public NetworkRequest addSchoolOnlineClasses(Object sourceType, Object dates, Object title, Object description, Object userId,
                                                 Object grades, Object schoolId, Object tags) {
        FormBody.Builder b = new FormBody.Builder();
        b.add("data[source_type]", "" + sourceType);
        // dates always goes through Gson, while tags below is sent as its toString text.
        b.add("data[dates]", new Gson().toJson(dates));
        b.add("data[title]", "" + title);
        b.add("data[description]", "" + description);
        b.add("data[user_id]", "" + userId);
        b.add("data[grades]", grades instanceof String ? (String) grades : new Gson().toJson(grades));
        b.add("data[school_id]", "" + schoolId);
        b.add("data[tags]", "" + tags);
        return post("v4/virtual_classes/add", b);
    }

    public NetworkRequest listEducatorClasses(Object loadMore, Object userId, Object lastSyncDate, UserInfo userInfo, Object date) {
        FormBody.Builder b = new FormBody.Builder();
        // The user comes from userId, not from userInfo.
        b.add("data[user_id]", "" + userId);
        b.add("data[last_sync_date]", "" + lastSyncDate);
        b.add("data[date]", "" + date);
        return post("v4/educator/class_list", b);
    }

    public NetworkRequest registerforWorkshop(UserInfo userInfo, Object activityId, Object name) {
        FormBody.Builder b = form(userInfo);
        // name is sent as text alongside the activity id.
        b.add("data[activity_id]", "" + activityId);
        b.add("data[name]", "" + name);
        return post("v4/workshop/register", b);
    }

    public NetworkRequest ratingforWorkshop(Object likedMost, UserInfo userInfo, Object activityId, Object rating, Object message) {
        FormBody.Builder b = form(userInfo);
        // All four answers are sent as text.
        b.add("data[liked_most]", "" + likedMost);
        b.add("data[activity_id]", "" + activityId);
        b.add("data[rating]", "" + rating);
        b.add("data[message]", "" + message);
        return post("v4/workshop/rating", b);
    }

    public NetworkRequest savePaymentInfoWorkshop(UserInfo userInfo, Object activityId, Object amount, Object orderId, Object paymentId,
                                                  Object status, Object mode, Object charge, Object name) {
        FormBody.Builder b = form(userInfo);
        b.add("data[activity_id]", "" + activityId);
        b.add("data[amount]", "" + amount);
        b.add("data[order_id]", "" + orderId);
        b.add("data[payment_id]", "" + paymentId);
        b.add("data[status]", "" + status);
        // mode fills data[payment_mode] here, whereas the order methods name the same kind of
        // value data[transaction_mode].
        b.add("data[payment_mode]", "" + mode);
        b.add("data[transaction_charge]", "" + charge);
        b.add("data[name]", "" + name);
        return post("v4/workshop/save_payment_info", b);
    }

    // ---------------------------------------------------------------- static requests

    /** Sends a request and reports on the main thread; path is relative to the base (full url for TINYURL). */
    static NetworkRequest request(Context context, String path, RequestBody body, boolean isGet, NetworkRequest.ServerUrl server,
                                  final ApiResponseListener listener) {
        // Created on every call; it is used only when the context is not an Activity.
        final Handler main = new Handler(Looper.getMainLooper());
        final boolean isActivity = context instanceof Activity;
        // Wraps the listener: success and failure both go through deliver, and finishDialog does
        // nothing.
        NetWorkCall call = new NetWorkCall() {
            @Override
            public void onSucess(String response) {
                deliver(true, response);
            }

            @Override
            public void onFailure() {
                // A null context yields an empty message rather than a failure.
                deliver(false, context == null ? "" : context.getString(R.string.error));
            }

            @Override
            public void finishDialog() {
            }

            private void deliver(boolean success, String response) {
                // A null listener makes the request fire-and-forget, which logoutUser,
                // updateViewCount and the toggles rely on.
                if (listener == null) return;
                // With an Activity context, the listener is called directly from the NetWorkCall
                // callback; with any other context, it is posted to the main looper.
                if (isActivity) listener.onResponse(success, response);
                else main.post(() -> listener.onResponse(success, response));
            }
        };
        // An Activity gets the Activity constructor; any other context gets the Context
        // constructor with the extra arguments shown.
        NetworkRequest networkRequest = isActivity ? new NetworkRequest((Activity) context, call)
                : new NetworkRequest(context, call, true, null, null);
        // Sends at once; the returned object exists only so callers can cancel the request.
        networkRequest.sendRequest(path, body, isGet, server);
        return networkRequest;
    }

    private static NetworkRequest postForm(Context context, String path, FormBody.Builder builder, ApiResponseListener listener) {
        // The common fields come from the singleton UserInfo of the given context, whichever
        // UserInfo filled the form.
        NetworkRequest.addCommonParams(context, builder, UserInfo.getInstance(context));
        return request(context, path, builder.build(), false, NetworkRequest.ServerUrl.APP4, listener);
    }

    private static NetworkRequest postBody(Context context, String path, RequestBody body, ApiResponseListener listener) {
        // Sends the body unchanged: unlike postForm, it adds no common fields, so multipart
        // callers add them to their builder first.
        return request(context, path, body, false, NetworkRequest.ServerUrl.APP4, listener);
    }

    /**
     * userInfo must not be null, since its id is read directly; form in the instance part is the
     * version that tolerates null.
     */
    private static FormBody.Builder userForm(UserInfo userInfo) {
        FormBody.Builder b = new FormBody.Builder();
        b.add("data[user_id]", "" + userInfo.getUserID());
        return b;
    }

    private static int errorCode(String response) {
        try {
            // A reply without error_code gives 0 from optInt. Text that is not JSON throws and
            // also gives 0, so it never matches 200.
            return new JSONObject(response).optInt("error_code");
        } catch (Exception e) {
            return 0;
        }
    }

    private static String message(String response) {
        try {
            // A JSON reply without a message field gives an empty string; text that is not JSON is
            // returned unchanged, for example an error string from request.
            return new JSONObject(response).optString("message");
        } catch (Exception e) {
            return response;
        }
    }

    private static JSONObject result(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // Only error_code 200 counts as a result. Any other code, or text that is not JSON,
            // gives null, which callers treat as failure even when the transport succeeded.
            return object.optInt("error_code") == 200 ? object : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * SnapLoader and LoaderView get start and stop; any other View is shown or hidden with GONE; a
     * value of none of these types, null included, is ignored.
     */
    private static void loader(Object loader, boolean show) {
        if (loader instanceof SnapLoader) {
            if (show) ((SnapLoader) loader).start();
            else ((SnapLoader) loader).stop();
        } else if (loader instanceof LoaderView) {
            if (show) ((LoaderView) loader).start();
            else ((LoaderView) loader).stop();
        } else if (loader instanceof View) {
            ((View) loader).setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** The common device fields on a form. */
    public static void addCommonParams(Context context, FormBody.Builder builder, UserInfo userInfo) {
        // Both public names delegate to the same NetworkRequest.addCommonParams.
        NetworkRequest.addCommonParams(context, builder, userInfo);
    }

    public static void addSessionParams(Context context, FormBody.Builder builder, UserInfo userInfo) {
        NetworkRequest.addCommonParams(context, builder, userInfo);
    }

    // user and account

    public static NetworkRequest register(Context context, String name, String emailOrMobile, String password, boolean isRegistration, ResultListener listener) {
        // A self-contained form with no data[user_id]; the listener must not be null.
        FormBody.Builder b = new FormBody.Builder();
        b.add("data[name]", "" + name);
        b.add("data[username]", "" + emailOrMobile);
        b.add("data[password]", "" + password);
        b.add("data[is_registration]", isRegistration ? "1" : "0");
        // Hands the listener the parsed error code and the reply's message, or the raw text when
        // the reply is not JSON.
        return postForm(context, ServerConfig.Companion.getREGISTRATION(), b,
                (success, response) -> listener.onResponse(success, errorCode(response), message(response)));
    }

    public static NetworkRequest resetPassword(Context context, String emailOrMobile, String countryCode, ResultListener listener) {
        FormBody.Builder b = new FormBody.Builder();
        b.add("data[username]", "" + emailOrMobile);
        b.add("data[country_code]", "" + countryCode);
        return postForm(context, ServerConfig.Companion.getForgot_password(), b, (success, response) -> {
            // The OTP screen opens only for a 200 reply whose result has an otp entry; result is
            // parsed twice here, once for the null check and once for the read.
            JSONObject user = result(response) == null ? null : result(response).optJSONObject("result");
            // the code screen opens as ForgotActivity's email path opens it, then the new password
            if (user != null && user.has("otp")) {
                boolean mobile = !emailOrMobile.contains("@");
                context.startActivity(new Intent(context, OTPScreen.class)
                        .putExtra("otp", user.optJSONObject("otp").optString("otp"))
                        .putExtra("message", "<font color='#333333'>To continue, enter 6 digit code sent as " + (mobile ? "sms" : "email")
                                + " to</font><font color='#000000'> <b>" + emailOrMobile + "</b></font>")
                        .putExtra("forgot", true).putExtra("isMobile", mobile).putExtra("isemail", !mobile)
                        .putExtra("id", user.optString("user_id")).putExtra("countryCode", countryCode).putExtra("email", emailOrMobile));
            }
            // The listener is called on every outcome, after the screen has been started when an
            // OTP came back.
            listener.onResponse(success, errorCode(response), message(response));
        });
    }

    public static NetworkRequest profileOTP(Context context, String value, String countryCode, boolean isMobile, ApiResponseListener listener) {
        // Uses the singleton user for data[user_id]; isMobile travels as "1" or "0".
        FormBody.Builder b = userForm(UserInfo.getInstance(context));
        b.add("data[username]", "" + value);
        b.add("data[country_code]", "" + countryCode);
        b.add("data[is_mobile]", isMobile ? "1" : "0");
        return postForm(context, "v4/user/profile_otp", b, listener);
    }

    public static NetworkRequest verifyMobileNo(Context context, String emailOrMobile, String deviceToken, boolean isForgot, ApiResponseListener listener) {
        FormBody.Builder b = new FormBody.Builder();
        b.add("data[username]", "" + emailOrMobile);
        b.add("data[device_token]", "" + deviceToken);
        b.add("data[is_forgot]", isForgot ? "1" : "0");
        // Sends no user id, since the user is named by data[username].
        return postForm(context, "v4/user/verify_mobile", b, listener);
    }

    public static NetworkRequest verifyDeleteUser(Context context, String mobile, String deviceToken, ApiResponseListener listener) {
        FormBody.Builder b = userForm(UserInfo.getInstance(context));
        b.add("data[phone_no]", "" + mobile);
        b.add("data[device_token]", "" + deviceToken);
        // Uses the singleton user and the given phone number.
        return postForm(context, "v4/user/verify_delete_user", b, listener);
    }

    public static NetworkRequest changePassword(View view, Context context, Object loader, Object teacherId, String password, ChangePasswordListener listener) {
        // The view stays unclickable and the loader stays shown until the reply arrives, whatever
        // its outcome.
        view.setClickable(false);
        loader(loader, true);
        FormBody.Builder b = userForm(UserInfo.getInstance(context));
        b.add("data[teacher_id]", "" + teacherId);
        b.add("data[password]", "" + password);
        return postForm(context, "v4/user/reset_teacher_password", b, (success, response) -> {
            view.setClickable(true);
            loader(loader, false);
            // Success needs both a reply and error_code 200. The password is handed back unchanged
            // so the caller can use it afterwards.
            listener.onResult(success && errorCode(response) == 200, message(response), password);
        });
    }

    /** The outcome of a password change with the new password. */
    public interface ChangePasswordListener {
        void onResult(boolean success, String message, String password);
    }

    public static NetworkRequest selectSchool(Context context, String username, String password, LoginCallBack callBack) {
        FormBody.Builder b = new FormBody.Builder();
        b.add("data[username]", "" + username);
        b.add("data[password]", "" + password);
        // The UserInfo instance is taken at send time and is the one the reply writes into.
        UserInfo userInfo = UserInfo.getInstance(context);
        return postForm(context, ServerConfig.Companion.getLOGIN(), b, (success, response) -> {
            JSONObject object = result(response);
            if (success && object != null) {
                // Clears everything stored for the previous user before writing, so fields missing
                // from the reply end up empty rather than stale.
                userInfo.clear();
                userInfo.setLoginUsername(username);
                // Unlike loginAnotherUser, this stores the password as well as the login name.
                userInfo.setUserPassword(password);
                // parseProfileResponse calls callBack itself; on any other reply, the else branch
                // reports false.
                parseProfileResponse(userInfo, object, callBack);
            } else callBack.result(false);
        });
    }

    public static NetworkRequest loginAnotherUser(String countryCode, Context context, UserInfo userInfo, String username, String password,
                                                  int status, LoginCallBack callBack) {
        FormBody.Builder b = new FormBody.Builder();
        b.add("data[username]", "" + username);
        b.add("data[password]", "" + password);
        b.add("data[country_code]", "" + countryCode);
        b.add("data[status]", "" + status);
        return postForm(context, ServerConfig.Companion.getLOGIN(), b, (success, response) -> {
            JSONObject object = result(response);
            if (success && object != null) {
                userInfo.clear();
                userInfo.setLoginUsername(username);
                parseProfileResponse(userInfo, object, callBack);
            } else {
                // The server's message is shown only when a reply arrived but was not a 200; a
                // transport failure reports false without a toast.
                if (success) Toast.makeText(context, message(response), Toast.LENGTH_SHORT).show();
                callBack.result(false);
            }
        });
    }

    /** Stores the user of a login or account reply ({result: {...}}) in userInfo. */
    public static void parseProfileResponse(UserInfo userInfo, JSONObject object, LoginCallBack callBack) {
        try {
            JSONObject user = object.optJSONObject("result");
            // Accepts both a wrapped reply ({result: {...}}) and a bare user object, and also
            // unwraps a nested "User" object.
            if (user == null) user = object;
            if (user.has("User")) user = user.getJSONObject("User");
            // Prefers user_id, then id, then the stored id. For example,
            // {"result":{"User":{"id":42}}} stores 42.
            userInfo.setUserID(user.optInt("user_id", user.optInt("id", userInfo.getUserID())));
            userInfo.setRoleID(user.optInt("role_id", userInfo.getRoleID()));
            // Each field below is written only when its key is present, so absent keys keep the
            // values already stored.
            if (user.has("token")) userInfo.authToken(user.optString("token"));
            if (user.has("name")) userInfo.setUserName(user.optString("name"));
            if (user.has("email")) userInfo.setEmail(user.optString("email"));
            if (user.has("phone_no")) userInfo.setPhoneNumber(user.optString("phone_no"));
            if (user.has("school_id")) userInfo.setSchoolID(user.optInt("school_id"));
            if (user.has("school_name")) userInfo.setSchoolName(user.optString("school_name"));
            if (user.has("school_logo")) userInfo.setSchoolLogo(user.optString("school_logo"));
            if (user.has("profile_pic")) userInfo.setProfilePic(user.optString("profile_pic"));
            if (user.has("profile_pic_thumb")) userInfo.setProfilePicThumb(user.optString("profile_pic_thumb"));
            // getJSONArray throws if Tags is not an array. Fields set before that point stay
            // written, and the catch reports false.
            if (user.has("Tags")) userInfo.setTagJSON(user.getJSONArray("Tags").toString());
            if (user.has("Grades")) userInfo.setJSON(user.getJSONArray("Grades").toString());
            if (user.has("master_grades")) userInfo.setMasterGradeJSON(user.getJSONArray("master_grades").toString());
            if (user.has("school_terminal")) userInfo.schoolTerminal(user.optInt("school_terminal"));
            if (user.has("sw_storage")) userInfo.swStorage(user.optInt("sw_storage"));
            if (user.has("assignment_status")) userInfo.setAssignmentStatusFlag(user.optInt("assignment_status"));
            if (user.has("premium_status")) userInfo.premiumStatus(user.optInt("premium_status"));
            if (user.has("wl_status")) userInfo.setWLFlag(user.optInt("wl_status"));
            if (user.has("snap_sign_status")) userInfo.setSnapSignFlag(user.optInt("snap_sign_status"));
            if (user.has("vc_status")) userInfo.setVCStatusFlag(user.optInt("vc_status"));
            if (user.has("zoom_status")) userInfo.setZoomStatusFlag(user.optInt("zoom_status"));
            if (user.has("google_meet")) userInfo.setMeetStatusFlag(user.optInt("google_meet"));
            if (user.has("Level")) userInfo.setLevelJSON(user.getJSONArray("Level").toString());
            // Success depends only on ending up with a non-zero user id; none of the other fields
            // are checked.
            callBack.result(userInfo.getUserID() != 0);
        } catch (Exception e) {
            e.printStackTrace();
            callBack.result(false);
        }
    }

    public static NetworkRequest logoutUser(Context context, UserInfo userInfo, int userId, boolean isSwitch) {
        FormBody.Builder b = new FormBody.Builder();
        b.add("data[user_id]", "" + userId);
        b.add("data[is_switch]", isSwitch ? "1" : "0");
        // No listener is given, so the reply is never reported; isSwitch travels as "1" or "0".
        return postForm(context, ServerConfig.Companion.getLOGOUT(), b, null);
    }

    public static NetworkRequest updateForceRefreshStatus(Context context, UserInfo userInfo, ApiResponseListener listener) {
        // The form carries only the user id; the listener receives the raw outcome.
        return postForm(context, "v4/user/force_refresh_status", userForm(userInfo), listener);
    }

    public static NetworkRequest createUserInfo(Context context, boolean isParent, int userId, int roleId, boolean isUpdate, String name,
                                                String[] pins, String admissionNo, UserInfo userInfo, CallBack callBack) {
        FormBody.Builder b = new FormBody.Builder();
        b.add("data[user_id]", "" + userId);
        b.add("data[role_id]", "" + roleId);
        b.add("data[is_parent]", isParent ? "1" : "0");
        b.add("data[is_update]", isUpdate ? "1" : "0");
        b.add("data[parent_student_name]", "" + name);
        // pins goes through Gson, so a String[] arrives as a JSON array of strings.
        b.add("data[pins]", new Gson().toJson(pins));
        b.add("data[admission_no]", "" + admissionNo);
        // The reply holds the parent's children with their classes: stored as the mapping. A refusal
        // answers its error code (an Integer), a failed request its message.
        return postForm(context, "v4/user/create_user_info", b, (success, response) -> {
            JSONObject object = result(response);
            if (success && object != null) {
                // setJSON is the same store parseProfileResponse fills from Grades, so this
                // replaces the stored class mapping.
                if (object.optJSONArray("result") != null) userInfo.setJSON(object.optJSONArray("result").toString());
                // The cached mapping is cleared after every 200 reply, including one without a
                // result array.
                com.zalriren.snaphomework.utils.StudentParentMapping.clear();
                callBack.result(true, response);
            } else callBack.result(false, success ? (Object) errorCode(response) : response);
        });
    }

    public static NetworkRequest removeResetChild(Context context, UserInfo userInfo, int type, int childId, String childName, CallBack callBack) {
        FormBody.Builder b = userForm(userInfo);
        b.add("data[type]", "" + type);
        b.add("data[parent_student_id]", "" + childId);
        b.add("data[parent_student_name]", "" + childName);
        // success here is only the transport outcome. The error_code is left for the caller to
        // read from the raw reply text.
        return postForm(context, "v4/user/remove_reset_child", b, callBack::result);
    }

    public static NetworkRequest swapTeacherParentAccount(Context context, UserInfo userInfo, int roleId, CallBack callBack) {
        FormBody.Builder b = userForm(userInfo);
        b.add("data[role_id]", "" + roleId);
        return postForm(context, ServerConfig.Companion.getSWITCH_STUDENT_TO_PARENT(), b, (success, response) -> {
            JSONObject object = result(response);
            // Passes an Integer: result.user_id when result is an object, otherwise result read as
            // an int, which is 0 if it is neither.
            if (success && object != null) callBack.result(true, object.optJSONObject("result") != null
                    ? object.optJSONObject("result").optInt("user_id") : object.optInt("result"));
            else callBack.result(false, message(response));
        });
    }

    /** Makes the user's chat account and keeps its id, login and password, which the chat signs in with. */
    public static NetworkRequest createCcUserServer(Context context, UserInfo userInfo, ApiResponseListener listener) {
        return postForm(context, "v4/chat/create_user", userForm(userInfo), (success, response) -> {
            JSONObject object = result(response);
            // Only a 200 reply whose result is an object counts; the three chat values are then
            // stored before the listener runs.
            JSONObject account = object == null ? null : object.optJSONObject("result");
            if (account != null) {
                userInfo.setCcID(account.optInt("cc_id"));
                userInfo.setCcLogin(account.optString("login"));
                userInfo.setCcPassword(account.optString("password"));
            }
            // The listener always receives the raw reply, even on success.
            listener.onResponse(success && account != null, response);
        });
    }

    // tags, grades and notes profile

    public static NetworkRequest getCategories(Context context, ApiResponseListener listener) {
        // Uses the singleton user and reports the raw outcome.
        return postForm(context, "v4/lc_activity/categories", userForm(UserInfo.getInstance(context)), listener);
    }

    private static ArrayList<Grade> grades(JSONArray array) {
        // A TypeToken keeps the generic type, so Gson builds Grade objects rather than maps.
        return new Gson().fromJson(array.toString(), new TypeToken<ArrayList<Grade>>() {
        }.getType());
    }

    private static ArrayList<Tags> tags(JSONArray array) {
        return new Gson().fromJson(array.toString(), new TypeToken<ArrayList<Tags>>() {
        }.getType());
    }

    private static JSONArray resultArray(String response) {
        JSONObject object = result(response);
        if (object == null) return null;
        // Takes result when it is an array. Otherwise it takes the first array-valued member of a
        // result object, in the order keys() yields them. For example,
        // {"result":{"count":3,"grades":[...]}} gives the grades array.
        JSONArray array = object.optJSONArray("result");
        if (array == null && object.optJSONObject("result") != null) {
            JSONObject inner = object.optJSONObject("result");
            java.util.Iterator<String> keys = inner.keys();
            while (keys.hasNext() && array == null) array = inner.optJSONArray(keys.next());
        }
        return array;
    }

    private static String ids(Collection<?> items) {
        StringBuilder sb = new StringBuilder();
        for (Object item : items) {
            // Grade contributes grade_id and Tags contributes id; any other element is written as
            // 0. For example, grades 3 and 5 give "3,5", and an empty collection gives "".
            int id = item instanceof Grade ? ((Grade) item).grade_id : item instanceof Tags ? ((Tags) item).id : 0;
            if (sb.length() > 0) sb.append(',');
            sb.append(id);
        }
        return sb.toString();
    }

    public static NetworkRequest getMasterGradeList(Context context, Object loader, UserInfo userInfo, ArrayList<Grade> list, CallBack callBack) {
        // The loader is shown before sending and hidden on every reply.
        loader(loader, true);
        return postForm(context, ServerConfig.Companion.getGET_GRADES_NEW(), userForm(userInfo), (success, response) -> {
            loader(loader, false);
            JSONArray array = success ? resultArray(response) : null;
            if (array != null) {
                // The caller's list is emptied and refilled in place only when an array came back;
                // on failure it keeps its old contents.
                list.clear();
                list.addAll(grades(array));
                // The same array is saved as the master grade JSON, so a later
                // parseProfileResponse with master_grades replaces it.
                userInfo.setMasterGradeJSON(array.toString());
            }
            // The callback receives the raw reply text, not the parsed list, which the caller
            // reads from list.
            callBack.result(array != null, response);
        });
    }

    public static NetworkRequest getSubjectsFilterByGrades(Context context, ArrayList<Grade> grades, Object loader, RecyclerView.Adapter<?> adapter,
                                                           int userId, ArrayList<Tags> list, CallBack callBack) {
        // Subjects are filtered by grade ids only, so the tag id list is sent empty.
        return tagsRequest(context, "v4/tag/subjects_by_grades", ids(grades), "", loader, adapter, userId, list, callBack::result);
    }

    public static NetworkRequest getSubjectsFilterByGrades(Context context, ArrayList<Grade> grades, Object loader, int userId, ArrayList<Tags> list, CallBack callBack) {
        // The overload without an adapter: the list is still refilled, but nothing is notified.
        return getSubjectsFilterByGrades(context, grades, loader, null, userId, list, callBack);
    }

    public static NetworkRequest getTopicsFilterByGradesSubjects(Context context, ArrayList<Grade> grades, Object loader, RecyclerView.Adapter<?> adapter,
                                                                 int userId, ArrayList<Tags> subjects, ArrayList<Tags> list, CallBack callBack) {
        // Topics are filtered by both the grade ids and the subject ids.
        return tagsRequest(context, "v4/tag/topics_by_grades_subjects", ids(grades), ids(subjects), loader, adapter, userId, list, callBack::result);
    }

    private static NetworkRequest tagsRequest(Context context, String path, String gradeIds, String tagIds, Object loader,
                                              RecyclerView.Adapter<?> adapter, Object userId, ArrayList<Tags> list, CallBack callBack) {
        loader(loader, true);
        FormBody.Builder b = new FormBody.Builder();
        // userId is sent as text here rather than through userForm.
        b.add("data[user_id]", "" + userId);
        b.add("data[grade_ids]", gradeIds);
        b.add("data[tag_ids]", tagIds);
        return postForm(context, path, b, (success, response) -> {
            loader(loader, false);
            JSONArray array = success ? resultArray(response) : null;
            if (array != null) {
                // The list is replaced and the adapter notified only when an array came back.
                list.clear();
                list.addAll(tags(array));
                if (adapter != null) adapter.notifyDataSetChanged();
            }
            callBack.result(array != null, response);
        });
    }

    public static NetworkRequest load(Context context, Object loader, UserInfo userInfo, ArrayList<Grade> grades, ResultCallback callback) {
        // Both load and loadGrades are the same call as getMasterGradeList, with the
        // ResultCallback adapted to CallBack.
        return getMasterGradeList(context, loader, userInfo, grades, callback::result);
    }

    public static NetworkRequest loadGrades(Context context, Object loader, UserInfo userInfo, ArrayList<Grade> grades, ResultCallback callback) {
        return getMasterGradeList(context, loader, userInfo, grades, callback::result);
    }

    public static NetworkRequest loadTags(Context context, ArrayList<Grade> grades, Object loader, Object userId, ArrayList<Tags> tags, ResultCallback callback) {
        // The same request as getSubjectsFilterByGrades, without an adapter.
        return tagsRequest(context, "v4/tag/subjects_by_grades", ids(grades), "", loader, null, userId, tags, callback::result);
    }

    public static NetworkRequest loadTopics(Context context, Object loader, Object userId, ArrayList<Tags> topics, ResultCallback callback) {
        // Sends both id lists empty, with no grades or subjects to filter by.
        return tagsRequest(context, "v4/tag/topics_by_grades_subjects", "", "", loader, null, userId, topics, callback::result);
    }

    public static NetworkRequest postSelection(Context context, RequestBody body, ResultCallback callback) {
        // postSelection, send and updateNotesProfile all post the caller's body unchanged to
        // save_profile and report the raw outcome.
        return postBody(context, "v4/notes/save_profile", body, callback::result);
    }

    public static NetworkRequest send(Context context, RequestBody body, ResultCallback callback) {
        return postBody(context, "v4/notes/save_profile", body, callback::result);
    }

    public static NetworkRequest updateNotesProfile(Context context, RequestBody body, CallBack callBack) {
        return postBody(context, "v4/notes/save_profile", body, callBack::result);
    }

    /** Stores the notes profile of a saved-profile reply. */
    public static void handleJson(UserInfo userInfo, JSONObject json, JsonCallback callback) {
        try {
            // A reply without a result object throws and reports false.
            JSONObject result = json.getJSONObject("result");
            if (result.has("notes_grades")) userInfo.setNotesGrades(result.getJSONArray("notes_grades").toString());
            // Grades are stored before tags, so if notes_tags is not an array, the grades stay
            // saved while false is reported.
            if (result.has("notes_tags")) userInfo.setNotesTags(result.getJSONArray("notes_tags").toString());
            callback.result(true);
        } catch (Exception e) {
            e.printStackTrace();
            callback.result(false);
        }
    }

    // activities

    public static NetworkRequest getActivity(Context context, FormBody.Builder builder, ResultListener listener) {
        // Passes the raw reply together with its parsed error code.
        return postForm(context, ServerConfig.NotesApi.Companion.getActivity(), builder,
                (success, response) -> listener.onResponse(success, errorCode(response), response));
    }

    public static NetworkRequest getPendingActivity(Context context, int activityType, FormBody.Builder builder, ApiResponseListener listener) {
        // Adds the field to the caller's builder, so reusing that builder for a second call
        // repeats the field and the common fields.
        builder.add("data[activity_type]", "" + activityType);
        return postForm(context, ServerConfig.Companion.getSnappay_pending_activities(), builder, listener);
    }

    public static NetworkRequest getWorkshopList(Context context, boolean myClasses, FormBody.Builder builder, ResultListener listener) {
        // myClasses picks between the two paths; the reply is passed raw along with its error
        // code.
        return postForm(context, myClasses ? ServerConfig.NotesApi.Companion.getMyclasses() : ServerConfig.NotesApi.Companion.getWorkshoplist(),
                builder, (success, response) -> listener.onResponse(success, errorCode(response), response));
    }

    public static NetworkRequest mySnapLibrary(Object apiType, Context context, RequestBody body, NetWorkCall call) {
        // apiType is appended to the path as a query string, while the body still goes as a POST.
        return netWorkCall(context, "v4/lc_activity/my_library?type=" + apiType, body, call);
    }

    public static NetworkRequest lcBookmarkList(Context context, RequestBody body, NetWorkCall call) {
        return netWorkCall(context, "v4/lc_activity/bookmarks", body, call);
    }

    public static NetworkRequest lcProfileActivity(Context context, RequestBody body, NetWorkCall call) {
        return netWorkCall(context, "v4/lc_activity/lc_profile", body, call);
    }

    private static NetworkRequest netWorkCall(Context context, String path, RequestBody body, NetWorkCall call) {
        return postBody(context, path, body, (success, response) -> {
            // Adapts the listener to a NetWorkCall: success goes to onSucess, failure to
            // onFailure, and finishDialog runs after either.
            if (success) call.onSucess(response);
            else call.onFailure();
            call.finishDialog();
        });
    }

    public static NetworkRequest educatorSelfClasses(Context context, RequestBody body, ApiResponseListener listener) {
        // The body goes as given, with no common fields added.
        return postBody(context, "v4/educator/self_classes", body, listener);
    }

    public static NetworkRequest getActivityDetail(Context context, Object progressBar, Object type, String activityId, String logType,
                                                   CallBack callBack, boolean fromNotificationCenter) {
        loader(progressBar, true);
        FormBody.Builder b = userForm(UserInfo.getInstance(context));
        b.add("data[activity_type]", "" + type);
        b.add("data[activity_id]", "" + activityId);
        b.add("data[logtype]", "" + logType);
        // The loader is hidden on every reply before the result is read.
        return postForm(context, ServerConfig.NotesApi.Companion.getActivity_details(), b, (success, response) -> {
            loader(progressBar, false);
            try {
                JSONObject object = result(response);
                if (success && object != null) {
                    JSONObject log = object.optJSONObject("result");
                    // Unwraps a nested ActivityLog object when present; otherwise the result
                    // object itself is parsed.
                    if (log != null && log.has("ActivityLog")) log = log.getJSONObject("ActivityLog");
                    callBack.result(true, ActivityLogParsing.parseJSON(log));
                    // Returns early so that the failure report below runs only when no log was
                    // parsed.
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A parse error lands here as well: callBack then receives the reply's message when a
            // reply arrived, and the error text otherwise.
            callBack.result(false, success ? message(response) : response);
        });
    }

    public static NetworkRequest getRecommended(Context context, CallBack callBack) {
        // getRecommended and getTopContributors differ only in path; both pass a parsed
        // ActivityLog on success.
        return activityResult(context, "v4/lc_activity/recommended", callBack);
    }

    public static NetworkRequest getTopContributors(Context context, CallBack callBack) {
        return activityResult(context, "v4/clap/top_contributors", callBack);
    }

    private static NetworkRequest activityResult(Context context, String path, CallBack callBack) {
        return postForm(context, path, userForm(UserInfo.getInstance(context)), (success, response) -> {
            try {
                JSONObject object = result(response);
                // Needs a 200 reply whose result is an object; anything else passes the raw text
                // with false.
                if (success && object != null && object.optJSONObject("result") != null) {
                    callBack.result(true, ActivityLogParsing.parseJSON(object.getJSONObject("result")));
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            callBack.result(false, response);
        });
    }

    public static NetworkRequest getTotalClapCount(Context context, UserInfo userInfo, CallBack callBack) {
        return postForm(context, ServerConfig.Companion.getTOTAL_CLAP_COUNT(), userForm(userInfo),
                (success, response) -> {
                    JSONObject object = result(response);
                    // On success the whole reply JSONObject is passed; on failure, the raw text.
                    callBack.result(success && object != null, object != null ? object : response);
                });
    }

    public static NetworkRequest getPlayListActivities(Context context, UserInfo userInfo, ArrayList<ActivityLog> list, Object loader,
                                                       int playlistId, ApiResponseListener listener) {
        loader(loader, true);
        FormBody.Builder b = userForm(userInfo);
        b.add("data[playlist_id]", "" + playlistId);
        return postForm(context, "v4/lc_activity/playlist", b, (success, response) -> {
            loader(loader, false);
            JSONArray array = success ? resultArray(response) : null;
            if (array != null) {
                // The list is cleared only when an array came back; an item that fails to parse is
                // skipped and the rest are still added.
                list.clear();
                for (int i = 0; i < array.length(); i++) {
                    try {
                        JSONObject item = array.getJSONObject(i);
                        list.add(ActivityLogParsing.parseJSON(item.has("ActivityLog") ? item.getJSONObject("ActivityLog") : item));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The listener receives the reply's message on transport success and the error text
            // otherwise.
            listener.onResponse(array != null, success ? message(response) : response);
        });
    }

    public static NetworkRequest getSocialCampaignPostsList(Context context, UserInfo userInfo, String lastDate, int activityId, ApiResponseListener listener) {
        FormBody.Builder b = userForm(userInfo);
        b.add("data[activity_id]", "" + activityId);
        b.add("data[last_date]", "" + lastDate);
        return postForm(context, "v4/social/campaign_posts", b, (success, response) -> {
            JSONObject object = result(response);
            JSONObject page = object != null ? object.optJSONObject("result") : null;
            // The result object is passed as JSON text; a reply without one is passed raw with
            // false.
            listener.onResponse(page != null, page != null ? page.toString() : response);
        });
    }

    public static NetworkRequest registerForSocialCampaign(Context context, FormBody.Builder builder, ApiResponseListener listener) {
        // The caller's builder is sent through postBody, so no common fields are added here.
        return postBody(context, "v4/social/register", builder.build(), listener);
    }

    public static NetworkRequest postInSocialCampaign(Context context, UserInfo userInfo, int activityId, String location, String imageUrl,
                                                      String thumbnailUrl, ApiResponseListener listener) {
        FormBody.Builder b = userForm(userInfo);
        b.add("data[activity_id]", "" + activityId);
        b.add("data[location]", "" + location);
        b.add("data[image]", "" + imageUrl);
        b.add("data[thumb]", "" + thumbnailUrl);
        // Success needs error_code 200; the listener gets the message, or the error text when no
        // reply arrived.
        return postForm(context, "v4/social/post", b,
                (success, response) -> listener.onResponse(success && errorCode(response) == 200, success ? message(response) : response));
    }

    public static NetworkRequest deleteNotesActivity(Context context, int activityId, ApiResponseListener listener) {
        FormBody.Builder b = userForm(UserInfo.getInstance(context));
        b.add("data[activity_id]", "" + activityId);
        // Uses the singleton user; only the message is passed, even when no reply arrived.
        return postForm(context, "v3/activity/deleteNotesActivity", b,
                (success, response) -> listener.onResponse(success && errorCode(response) == 200, message(response)));
    }

    public static NetworkRequest deleteMultipleActivity(Context context, UserInfo userInfo, Object reason, Object activities, ApiResponseListener listener) {
        FormBody.Builder b = userForm(userInfo);
        b.add("data[reason]", reason instanceof String ? (String) reason : new Gson().toJson(reason));
        List<Integer> ids = new ArrayList<>();
        // activities must be a Map whose values are ActivityLog objects; only their ids are sent.
        // For example, logs with ids 7 and 9 send "[7,9]".
        for (Object log : ((java.util.Map<?, ?>) activities).values()) {
            ids.add(((ActivityLog) log).id);
        }
        b.add("data[activities]", new Gson().toJson(ids));
        return postForm(context, "v4/activity/delete_multiple", b,
                (success, response) -> listener.onResponse(success && errorCode(response) == 200, success ? message(response) : response));
    }

    public static NetworkRequest callbackNotification(int activityType, int attempt, Context context, ArrayList<String> logIds, boolean isEditable,
                                                      CallbackToFutureAdapter.Completer<ListenableWorker.Result> completer) {
        FormBody.Builder b = userForm(UserInfo.getInstance(context));
        b.add("data[activity_type]", "" + activityType);
        b.add("data[log_ids]", new Gson().toJson(logIds));
        b.add("data[is_edit]", isEditable ? "1" : "0");
        // Sends the log ids as a JSON array, with isEditable as "1" or "0".
        return postForm(context, "v4/activity/callback_notification", b, (success, response) -> {
            // Retries while attempt is below 2, so starting from attempt 0 the request is sent up
            // to three times before the worker is told to retry. The completer is set exactly once
            // per chain.
            if (success) completer.set(ListenableWorker.Result.success());
            else if (attempt < 2) callbackNotification(activityType, attempt + 1, context, logIds, isEditable, completer);
            else completer.set(ListenableWorker.Result.retry());
        });
    }

    /** Counts the view of an activity. */
    public static void updateViewCount(Context context, ActivityLog log) {
        if (context == null || log == null) return;
        // The local count goes up before the request is sent and stays up whatever the reply,
        // since no listener is given.
        log.read_count++;
        FormBody.Builder b = userForm(UserInfo.getInstance(context));
        b.add("data[activity_id]", "" + log.id);
        postForm(context, "v4/activity/update_view_count", b, null);
    }

    public static void updateReadStatus(Context context, ActivityLog log, UserInfo userInfo, Object parentStudentId, String studentName) {
        if (log == null) return;
        // Marks the log read locally first; nothing reports the reply.
        log.read_status = 1;
        FormBody.Builder b = userForm(userInfo);
        b.add("data[activity_id]", "" + log.id);
        b.add("data[parent_student_id]", "" + parentStudentId);
        b.add("data[parent_student_name]", "" + studentName);
        postForm(context, "v4/activity/update_read_status", b, null);
    }

    public static void markAsRead(Context context, ActivityLog log, UserInfo userInfo, String authorName) {
        // Sends parent_student_id 0, and the given name fills the student name field.
        updateReadStatus(context, log, userInfo, 0, authorName);
    }

    /** Claps (likes) or unclaps an activity, showing the new state at once. */
    public static void updateLike(Activity activity, TextView countView, ImageView clapView, ActivityLog log, UserInfo userInfo,
                                  Object parentStudentId, String studentName) {
        // Counts a clap, which always changes total_likes and the count view.
        toggle(activity, countView, clapView, log, userInfo, false, false, parentStudentId, studentName);
    }

    /** Claps, or with isBookmark saves, an activity; fromList shows no toast. */
    public static void updateLikeBookmark(Activity activity, View view, ActivityLog log, UserInfo userInfo, boolean fromList,
                                          boolean isBookmark, Object parentStudentId, String studentName) {
        // Passes no count view, so only the view's selected state changes on screen.
        toggle(activity, null, view, log, userInfo, fromList, isBookmark, parentStudentId, studentName);
    }

    public static void updateLikeOrBookmark(Activity activity, View view, ActivityLog log, UserInfo userInfo, boolean fromList,
                                            boolean isBookmark, String studentName) {
        toggle(activity, null, view, log, userInfo, fromList, isBookmark, 0, studentName);
    }

    public static void clapOrBookmark(boolean isBookmark, Activity activity, TextView countView, View view, ActivityLog log,
                                      UserInfo userInfo, boolean fromList, String studentName) {
        // The count view here shows total_likes even when a bookmark is toggled.
        toggle(activity, countView, view, log, userInfo, fromList, isBookmark, 0, studentName);
    }

    private static void toggle(Activity activity, TextView countView, View view, ActivityLog log, UserInfo userInfo, boolean fromList,
                               boolean isBookmark, Object parentStudentId, String studentName) {
        final boolean on;
        if (isBookmark) {
            // Each call flips the flag between 0 and 1; a value other than 1 becomes 1.
            log.bookmark = log.bookmark == 1 ? 0 : 1;
            on = log.bookmark == 1;
        } else {
            log.isLike = log.isLike == 1 ? 0 : 1;
            // The count follows the flip and never goes below 0. For example, isLike 1 with
            // total_likes 0 becomes isLike 0 with total_likes 0.
            log.total_likes = Math.max(0, log.total_likes + (log.isLike == 1 ? 1 : -1));
            on = log.isLike == 1;
        }
        if (view != null) view.setSelected(on);
        if (countView != null) countView.setText(String.valueOf(log.total_likes));
        // The toast appears only when a bookmark was just turned on outside a list.
        if (isBookmark && on && !fromList && activity != null)
            Toast.makeText(activity, R.string.saved_to_bookmarks, Toast.LENGTH_SHORT).show();
        FormBody.Builder b = userForm(userInfo);
        b.add("data[activity_id]", "" + log.id);
        // The field name follows the mode, and its value is the new state, not the old one.
        b.add(isBookmark ? "data[bookmark]" : "data[is_like]", on ? "1" : "0");
        b.add("data[parent_student_id]", "" + parentStudentId);
        b.add("data[parent_student_name]", "" + studentName);
        // No listener is given, so the local flip stays whatever the server replies.
        postForm(activity, isBookmark ? "v4/activity/bookmark" : "v4/activity/like", b, null);
    }

    public static void lcRecommendation(Activity activity, ActivityLog log, UserInfo userInfo, ImageView view) {
        // The new state is taken from the view, not from the log, and shown before sending.
        boolean recommended = !view.isSelected();
        view.setSelected(recommended);
        FormBody.Builder b = userForm(userInfo);
        b.add("data[activity_id]", "" + log.id);
        b.add("data[recommend]", recommended ? "1" : "0");
        postForm(activity, "v4/lc_activity/recommend", b, (success, response) -> {
            // Reverts the view only on transport failure; a reply with a non-200 code keeps the
            // new state.
            if (!success) view.setSelected(!recommended);
        });
    }

    public static void lcTagPrefrence(Context context, UserInfo userInfo, int tagId) {
        FormBody.Builder b = userForm(userInfo);
        b.add("data[tag_id]", "" + tagId);
        // Fire-and-forget: no listener is given.
        postForm(context, "v4/lc_activity/tag_preference", b, null);
    }

    /** Turns comments of an activity on or off. */
    public static void changeCommentStatus(Activity activity, View clicked, View toggle, ActivityLog log) {
        // Flips the log and the toggle first, then sends the new value.
        log.comment_status = log.comment_status == 1 ? 0 : 1;
        toggle.setSelected(log.comment_status == 1);
        // The clicked view stays unclickable until the reply, which prevents a second flip while
        // one is in flight.
        clicked.setClickable(false);
        FormBody.Builder b = userForm(UserInfo.getInstance(activity));
        b.add("data[activity_id]", "" + log.id);
        b.add("data[comment_status]", "" + log.comment_status);
        postForm(activity, "v4/activity/comment_status", b, (success, response) -> {
            clicked.setClickable(true);
            if (!success) {
                // A transport failure flips the value back and resyncs the toggle; a reply with
                // any code keeps the change.
                log.comment_status = log.comment_status == 1 ? 0 : 1;
                toggle.setSelected(log.comment_status == 1);
            }
        });
    }

    public static NetworkRequest getVCMeetingDetails(Context context, int id, UserInfo userInfo, CallBack callBack) {
        FormBody.Builder b = userForm(userInfo);
        b.add("data[virtual_class_id]", "" + id);
        return postForm(context, "v4/virtual_classes/meeting_details", b, (success, response) -> {
            JSONObject object = result(response);
            // On success the result object is passed; otherwise the raw reply text.
            callBack.result(success && object != null && object.optJSONObject("result") != null,
                    object != null && object.optJSONObject("result") != null ? object.optJSONObject("result") : response);
        });
    }

    public static NetworkRequest addClasseAttendance(String id, Context context, String startTime, String endTime, String userId, String classId,
                                                     String schoolId, String name, ApiResponseListener listener) {
        // Sends no form user; userId is sent as given.
        FormBody.Builder b = new FormBody.Builder();
        b.add("data[id]", "" + id);
        b.add("data[start_time]", "" + startTime);
        b.add("data[end_time]", "" + endTime);
        b.add("data[user_id]", "" + userId);
        b.add("data[virtual_class_id]", "" + classId);
        b.add("data[school_id]", "" + schoolId);
        b.add("data[name]", "" + name);
        return postForm(context, "v4/virtual_classes/attendance", b, listener);
    }

    public static NetworkRequest addOlcAttendance(UserInfo userInfo, String id, int logId, Context context, String sessionId, String startTime,
                                                  String endTime, String userId, String classId, String schoolId, String name,
                                                  ApiResponseListener listener) {
        // Uses the same fields as addClasseAttendance plus the log and session ids, posted to the
        // workshop path.
        FormBody.Builder b = new FormBody.Builder();
        b.add("data[id]", "" + id);
        b.add("data[log_id]", "" + logId);
        b.add("data[session_id]", "" + sessionId);
        b.add("data[start_time]", "" + startTime);
        b.add("data[end_time]", "" + endTime);
        b.add("data[user_id]", "" + userId);
        b.add("data[virtual_class_id]", "" + classId);
        b.add("data[school_id]", "" + schoolId);
        b.add("data[name]", "" + name);
        return postForm(context, "v4/workshop/attendance", b, listener);
    }

    public static NetworkRequest updateMeetingUrl(Context context, String id, String url, String roleId) {
        FormBody.Builder b = userForm(UserInfo.getInstance(context));
        b.add("data[virtual_class_id]", "" + id);
        b.add("data[meeting_url]", "" + url);
        b.add("data[role_id]", "" + roleId);
        // Fire-and-forget: no listener is given.
        return postForm(context, "v4/virtual_classes/update_meeting_url", b, null);
    }

    public static NetworkRequest virtualClassNotification(int type, Context context, UserInfo userInfo, Object classes) {
        FormBody.Builder b = userForm(userInfo);
        b.add("data[type]", "" + type);
        // classes always goes through Gson.
        b.add("data[classes]", new Gson().toJson(classes));
        return postForm(context, "v4/virtual_classes/notification", b, null);
    }

    public static void digitalCertificate(Activity activity, ActivityLog log, String studentName, Object studentId, View view) {
        // The view stays unclickable until the reply.
        view.setClickable(false);
        FormBody.Builder b = userForm(UserInfo.getInstance(activity));
        b.add("data[activity_id]", "" + log.id);
        b.add("data[parent_student_name]", "" + studentName);
        b.add("data[parent_student_id]", "" + studentId);
        postForm(activity, "v4/workshop/digital_certificate", b, (success, response) -> {
            view.setClickable(true);
            JSONObject object = result(response);
            // Needs a 200 reply whose result is non-empty text, which is used as the download URI.
            if (success && object != null && !TextUtils.isEmpty(object.optString("result"))) {
                android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(android.net.Uri.parse(object.optString("result")));
                request.setTitle(log.title);
                request.setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // Saves to the public Downloads folder as certificate_<id>.pdf; for example, log
                // 15 gives certificate_15.pdf, and the notification stays after completion.
                request.setDestinationInExternalPublicDir(android.os.Environment.DIRECTORY_DOWNLOADS, "certificate_" + log.id + ".pdf");
                ((android.app.DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
                Toast.makeText(activity, R.string.application_is_downloading, Toast.LENGTH_SHORT).show();
            } else Toast.makeText(activity, success ? message(response) : activity.getString(R.string.error), Toast.LENGTH_SHORT).show();
        });
    }

    // assignments

    /** Hands in the work: its attachments are uploaded before, so their addresses go in data[media]. */
    public static NetworkRequest addAssignment(Context context, int activityId, ArrayList<MediaFileInfo> media, String message, ApiResponseListener listener) {
        // A multipart body: the user id, activity and message go in as text parts, and the media
        // list as Gson JSON.
        MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
        UserInfo userInfo = UserInfo.getInstance(context);
        b.addFormDataPart("data[user_id]", "" + userInfo.getUserID());
        b.addFormDataPart("data[activity_id]", "" + activityId);
        b.addFormDataPart("data[message]", "" + message);
        b.addFormDataPart("data[media]", new Gson().toJson(media));
        // postBody adds nothing, so the common fields are added to the multipart builder here,
        // after the method's own parts.
        NetworkRequest.addCommonParams(context, b, userInfo);
        return postBody(context, "v4/assignment/add_assignment", b.build(),
                (success, response) -> listener.onResponse(success && errorCode(response) == 200, success ? message(response) : response));
    }

    public static NetworkRequest rejectAssignment(int userId, Context context, int activityId, int studentId, String studentName, String reason,
                                                  RejectCallBack callBack) {
        // Uses the user id given as an argument, not the singleton.
        FormBody.Builder b = new FormBody.Builder();
        b.add("data[user_id]", "" + userId);
        b.add("data[activity_id]", "" + activityId);
        b.add("data[student_id]", "" + studentId);
        b.add("data[student_name]", "" + studentName);
        b.add("data[reason]", "" + reason);
        // Success needs error_code 200; the message is passed on a reply, the error text
        // otherwise.
        return postForm(context, "v4/assignment/reject_assignment", b,
                (success, response) -> callBack.onResult(success && errorCode(response) == 200, success ? message(response) : response));
    }

    public static NetworkRequest remarkAssignment(Context context, int activityId, int studentId, String studentName, String marks,
                                                  String remark, String audioPath, Object media, ApiResponseListener listener) {
        MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
        UserInfo userInfo = UserInfo.getInstance(context);
        b.addFormDataPart("data[user_id]", "" + userInfo.getUserID());
        b.addFormDataPart("data[activity_id]", "" + activityId);
        b.addFormDataPart("data[student_id]", "" + studentId);
        b.addFormDataPart("data[student_name]", "" + studentName);
        b.addFormDataPart("data[marks]", "" + marks);
        b.addFormDataPart("data[remark]", "" + remark);
        b.addFormDataPart("data[media]", new Gson().toJson(media));
        // The audio part is added only when the path is non-empty and the file exists; otherwise
        // the remark goes without it.
        if (!TextUtils.isEmpty(audioPath) && new File(audioPath).exists())
            b.addFormDataPart("audio", new File(audioPath).getName(), RequestBody.create(new File(audioPath), MediaType.parse("audio/*")));
        NetworkRequest.addCommonParams(context, b, userInfo);
        return postBody(context, "v4/assignment/remark_assignment", b.build(),
                (success, response) -> listener.onResponse(success && errorCode(response) == 200, success ? message(response) : response));
    }

    // short links

    /** Shortens a link (the view is dimmed and the loader shown meanwhile); on failure the long link is given. */
    public static NetworkRequest createShortUrl(Activity activity, String longUrl, View view, View loader, ApiResponseListener listener) {
        if (view != null) {
            // The view is dimmed and disabled until the reply arrives, whatever the outcome.
            view.setAlpha(0.5f);
            view.setClickable(false);
        }
        loader(loader, true);
        String url;
        try {
            // The long link is URL-encoded and appended to the shortening service address; if
            // encoding throws, the raw link is appended instead.
            url = ServerConfig.Companion.getTINY_URL() + URLEncoder.encode(longUrl, "UTF-8");
        } catch (Exception e) {
            url = ServerConfig.Companion.getTINY_URL() + longUrl;
        }
        // A GET with an empty body to the TINYURL server, with the full URL given as the path.
        return request(activity, url, new FormBody.Builder().build(), true, NetworkRequest.ServerUrl.TINYURL, (success, response) -> {
            if (view != null) {
                view.setAlpha(1f);
                view.setClickable(true);
            }
            loader(loader, false);
            // Only a reply that starts with "http" after trimming counts as a link; anything else
            // passes the long link with false.
            boolean isUrl = success && response != null && response.trim().startsWith("http");
            listener.onResponse(isUrl, isUrl ? response.trim() : longUrl);
        });
    }

    public static NetworkRequest createTinyUrl(Context context, int activityId, String title, NetWorkCall call) {
        // Builds the long link from the sharing base, the id and the title with spaces turned into
        // hyphens. For example, 12 and "Maths Quiz" end in 12/Maths-Quiz, and a null title ends in
        // "12/".
        String longUrl = ServerConfig.Companion.getWL_SHARING_URL() + activityId + "/" + (title == null ? "" : title.replace(" ", "-"));
        String url;
        try {
            url = ServerConfig.Companion.getTINY_URL() + URLEncoder.encode(longUrl, "UTF-8");
        } catch (Exception e) {
            url = ServerConfig.Companion.getTINY_URL() + longUrl;
        }
        return request(context, url, new FormBody.Builder().build(), true, NetworkRequest.ServerUrl.TINYURL, (success, response) -> {
            // Always calls onSucess, with the long link when shortening failed; onFailure is never
            // called here.
            call.onSucess(success && response != null && response.trim().startsWith("http") ? response.trim() : longUrl);
            call.finishDialog();
        });
    }

    // location

    /** The address at a point, from the platform geocoder. */
    public static void getAddressFromLocation(double latitude, double longitude, Context context, ApiResponseListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        // Geocoder blocks, so the lookup runs on a new thread and only the result is posted to the
        // main looper.
        new Thread(() -> {
            String address = null;
            try {
                List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
                // Asks for at most one match and takes its first address line; no match or an
                // exception gives null with false.
                if (addresses != null && !addresses.isEmpty()) address = addresses.get(0).getAddressLine(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final String found = address;
            main.post(() -> listener.onResponse(found != null, found));
        }).start();
    }

    // uploads

    private static NetworkRequest upload(Context context, String path, File file, String mime, FormBody extra,
                                         CountingRequestBody.RequestProgressListener progress, ApiResponseListener listener) {
        UserInfo userInfo = UserInfo.getInstance(context);
        MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Always adds the singleton user's id, even when extra carries other fields.
        b.addFormDataPart("data[user_id]", "" + userInfo.getUserID());
        if (extra != null)
            for (int i = 0; i < extra.size(); i++) b.addFormDataPart(extra.name(i), extra.value(i));
        // The file is sent as the "file" part with the given MIME type and its own file name.
        b.addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.parse(mime)));
        NetworkRequest.addCommonParams(context, b, userInfo);
        final Handler main = new Handler(Looper.getMainLooper());
        NetWorkCall call = new NetWorkCall() {
            @Override
            public void onSucess(String response) {
                // Unlike request, both outcomes are posted to the main looper whatever the
                // context, so listeners may touch views.
                main.post(() -> listener.onResponse(true, response));
            }

            @Override
            public void onFailure() {
                // context must not be null here, since it supplies the error text.
                main.post(() -> listener.onResponse(false, context.getString(R.string.error)));
            }

            @Override
            public void finishDialog() {
            }
        };
        NetworkRequest networkRequest = context instanceof Activity ? new NetworkRequest((Activity) context, call)
                : new NetworkRequest(context, call, true, null, null);
        // Uploads go to the APP3 server; a missing progress listener is replaced by one that
        // ignores updates.
        networkRequest.sendRequest(path, b.build(), NetworkRequest.ServerUrl.APP3,
                progress != null ? progress : (written, length) -> {
                });
        return networkRequest;
    }

    /** The uploaded file's location from an upload reply ({result: url} or {result: {path: url}}). */
    private static String location(String response) {
        JSONObject object = result(response);
        if (object == null) return null;
        JSONObject inner = object.optJSONObject("result");
        // Prefers result.path, then result.url, then result itself as text. For example,
        // {"error_code":200,"result":{"url":"u"}} gives "u", and a non-200 reply gives null.
        if (inner != null) return inner.optString("path", inner.optString("url", null));
        return object.optString("result", null);
    }

    private static void uploadFile(Context context, String path, File file, String mime, FormBody extra, ApiResponseListener listener) {
        // A missing or absent file fails at once with the error text, and no request is sent.
        if (file == null || !file.exists()) {
            listener.onResponse(false, context.getString(R.string.error));
            return;
        }
        upload(context, path, file, mime, extra, null, (success, response) -> {
            String location = success ? location(response) : null;
            // Succeeds only when a location was found; otherwise the raw reply or error text is
            // passed.
            listener.onResponse(location != null, location != null ? location : response);
        });
    }

    public static void uploadFile(Context context, File file, ApiResponseListener listener) {
        // The three public wrappers below differ only in path and MIME type.
        uploadFile(context, "v4/upload/image", file, "image/*", null, listener);
    }

    public static void uploadProfileImageIntoS3(Context context, File file, ApiResponseListener listener) {
        uploadFile(context, "v4/upload/profile_image", file, "image/*", null, listener);
    }

    public static void uploadChallengeVideoIntoS3(Context context, File file, ApiResponseListener listener) {
        uploadFile(context, "v3/user/upload_video", file, "video/*", null, listener);
    }

    public static void uploadSignatureImageIntoS3(Context context, int schoolId, String path, ApiResponseListener listener) {
        FormBody extra = new FormBody.Builder().add("data[school_id]", "" + schoolId).build();
        // A null path becomes a null file, so it fails at once in uploadFile; the school id goes
        // as an extra part.
        uploadFile(context, "v4/upload/signature", path == null ? null : new File(path), "image/*", extra, listener);
    }

    public static void uploadSignatureImageIntoDigitalOcean(Context context, int schoolId, String path, ApiResponseListener listener) {
        // Sends the same request as uploadSignatureImageIntoS3.
        uploadSignatureImageIntoS3(context, schoolId, path, listener);
    }

    public static void uploadImage(Context context, File file, UploadListener listener) {
        // A missing file reports false with null location and thumbnail, and no request is sent.
        if (file == null || !file.exists()) {
            listener.result(false, null, null);
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        upload(context, "v4/upload/image", file, "image/*", null,
                (written, length) -> main.post(() -> listener.onPrgress(length > 0 ? (int) (100 * written / length) : 0)),
                (success, response) -> {
                    JSONObject object = result(response);
                    JSONObject inner = object != null ? object.optJSONObject("result") : null;
                    // With a result object only its path is used; otherwise location's rules
                    // apply.
                    String location = inner != null ? inner.optString("path", null) : location(response);
                    String thumb = inner != null ? inner.optString("thumb", location) : location;
                    // Success needs both a reply and a location; thumb falls back to the location.
                    listener.result(success && location != null, location, thumb);
                });
    }

    /** Uploads a comment attachment, reporting progress, then its thumb and path. */
    public static void uploadThumb(Context context, CommentMedia media, ThumbListener listener) {
        File file = media.path == null ? null : new File(media.path);
        // A null or missing file reports type 2 right away, without sending.
        if (file == null || !file.exists()) {
            listener.onUpdate(2, null, null);
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        FormBody extra = new FormBody.Builder().add("data[type]", "" + media.type).build();
        // Media type 1 is uploaded as an image and any other type as a video, with the type also
        // sent as a form field.
        upload(context, "v4/upload/comment_media", file, media.type == 1 ? "image/*" : "video/*", extra,
                (written, length) -> main.post(() -> listener.onUpdate(0, "" + (length > 0 ? (int) (100 * written / length) : 0), null)),
                (success, response) -> {
                    JSONObject object = result(response);
                    JSONObject inner = object != null ? object.optJSONObject("result") : null;
                    // Type 1 carries thumb and path, with empty strings when a key is absent;
                    // anything else reports type 2 with nulls.
                    if (success && inner != null) listener.onUpdate(1, inner.optString("thumb", ""), inner.optString("path", ""));
                    else listener.onUpdate(2, null, null);
                });
    }

}
