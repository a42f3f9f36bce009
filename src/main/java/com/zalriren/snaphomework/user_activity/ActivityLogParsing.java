/*
 * Builds ActivityLog objects from server JSON for activity feed entries, using two independent
 * static parsers that share no state. parseJSON reads a general entry and uses activity_type to
 * choose extra sections: a workshop with ratings, course material and sessions for type 18, reused
 * counter fields for types 1 and 17, draft selections for type 14, and fewer required fields for
 * type 19. parseLCActivity reads a different key layout and always yields type 14. Both clean up
 * media entries the same way: Dropbox share links are rewritten, thumbnails fall back to the media
 * URL, and file names are completed from the URL and extension.
 */
package com.zalriren.snaphomework.user_activity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalriren.snaphomework.assignment.model.ASGradeRemark;
import com.zalriren.snaphomework.constants.CourseType;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.models.LCLog;
import com.zalriren.snaphomework.models.LogMedia;
import com.zalriren.snaphomework.models.NoteMedia;
import com.zalriren.snaphomework.models.SignImages;
import com.zalriren.snaphomework.models.Workshop;
import com.zalriren.snaphomework.utils.FileUtils;
import com.zalriren.snaphomework.utils.TimeUtils;
import com.zalriren.snaphomework.workshop.model.CourseMaterial;
import com.zalriren.snaphomework.workshop.model.DateModel;
import com.zalriren.snaphomework.workshop.model.RatingModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLogParsing {
    /**
     * Reads the common fields first, then the type-specific sections, then cheque, counter, media,
     * assignment and remark data. Later steps can overwrite earlier ones, so step order decides
     * which key wins for a field: paid_date ends up as submit_date whenever assignment_lists is
     * present.
     */
    public static ActivityLog parseJSON(JSONObject jsonObject) throws JSONException {
        ActivityLog activityLog = new ActivityLog();

        // Keys read with get* are required, and a missing one throws JSONException, which aborts
        // the whole entry. Keys read with opt* fall back to 0, an empty string or the default
        // given.
        activityLog.id = jsonObject.getInt("id");
        activityLog.user_id = jsonObject.getInt("user_id");
        activityLog.read_status = jsonObject.optInt("read_status",0);
        activityLog.activity_type = jsonObject.getInt("activity_type");
        activityLog.title = jsonObject.getString("title");
        activityLog.created = jsonObject.getString("created");
        activityLog.syncDate = jsonObject.optString("sync_date", "");
        // Only the exact value 1 counts as updated; 0, 2 or a missing key all give false.
        activityLog.isUpdated = jsonObject.optInt("is_updated", 0) == 1;
        activityLog.teacher_avatar = jsonObject.getString("teacher_avatar");
        activityLog.day_left = jsonObject.optInt("day_left");
        activityLog.is_signed = jsonObject.optInt("is_signed");
        activityLog.bookmark = jsonObject.optInt("bookmark");
        activityLog.per_student_buy = jsonObject.optInt("per_student_buy");
        activityLog.per_unit_price = jsonObject.optInt("per_unit_price");
        activityLog.remaining_registartion = jsonObject.optInt("remaining_registartion");
        activityLog.unit_purchased = jsonObject.optInt("unit_purchased");
        activityLog.isLike = jsonObject.optInt("is_like");
        activityLog.total_likes = jsonObject.optInt("total_likes");
        activityLog.status = jsonObject.optInt("status");
        activityLog.is_reported = jsonObject.optInt("activity_report");
        activityLog.payment_mode = jsonObject.optString("payment_mode");
        activityLog.ecv_id = jsonObject.optString("ecv_id");
        activityLog.is_payment_mode = jsonObject.optInt("is_payment_mode");
        activityLog.snappay_type = jsonObject.optInt("snappay_type");
        activityLog.snappay_amount = jsonObject.optString("snappay_amount");
        activityLog.posted_by_student = jsonObject.optString("posted_by_student");
        activityLog.posted_by_student_avatar = jsonObject.optString("posted_by_student_avatar");
        // When the key is absent, optDouble without a fallback yields NaN rather than 0.
        activityLog.amount = jsonObject.optDouble("amount");
        activityLog.is_paid = jsonObject.optInt("is_paid");
        activityLog.paid_date = jsonObject.optString("paid_date");
        activityLog.payment_time = jsonObject.optString("payment_time", "");
        activityLog.is_service_status = jsonObject.optInt("is_service_status");
        activityLog.social_camp_challange_status = jsonObject.optInt("social_camp_challange_status", 0);
        activityLog.is_registered = jsonObject.optInt("is_registered");
        activityLog.designation = jsonObject.optString("designation", "");
        activityLog.short_bio = jsonObject.optString("short_bio", "");
        activityLog.totalSignedParents = jsonObject.optInt("totalSignedParents");
        activityLog.totalUnsignedParents = jsonObject.optInt("totalUnsignedParents");
        activityLog.transaction_id = jsonObject.optString("payment_id");
        // Type 18 requires a workshops object with ratings, course_material and datetimes, and a
        // missing one of these throws.
        if (activityLog.activity_type == 18) {
            JSONObject jsonOBJ = jsonObject.getJSONObject("workshops");
            activityLog.mWorkshop = new Workshop();
            activityLog.mWorkshop.is_chat = jsonOBJ.optInt("is_chat", 0);
            // -1 marks that the server sent no seat count, which is distinct from 0 seats.
            activityLog.mWorkshop.available_sheets = jsonOBJ.optInt("available_sheets", -1);
            activityLog.mWorkshop.workshop_status = jsonOBJ.getInt("workshop_status");
            activityLog.mWorkshop.amount = jsonOBJ.optInt("amount", 0);
            activityLog.mWorkshop.is_paid = jsonOBJ.optInt("is_paid", 0);
            JSONObject jsonRating = jsonOBJ.getJSONObject("ratings");

            activityLog.mWorkshop.activity_content = jsonOBJ.getString("activity_content");
            activityLog.mWorkshop.rating = jsonRating.getDouble("avg_rating");

            activityLog.mWorkshop.reviews = jsonRating.getString("total_review");
            activityLog.mWorkshop.convenience_charges = jsonOBJ.optInt("convenience_charges", 0);
            activityLog.mWorkshop.convenience_gst = jsonOBJ.optInt("convenience_gst", 0);
            // The variable names run opposite to the star labels: rate5 holds the 1-star entry and
            // rate1 holds the 5-star entry.
            RatingModel rate5 = new RatingModel();
            rate5.id = 1;
            rate5.star = "1 star";
            rate5.progress = jsonRating.getInt("first_rating_percentage");

            RatingModel rate4 = new RatingModel();
            rate4.id = 2;
            rate4.star = "2 star";
            rate4.progress = jsonRating.getInt("second_rating_percentage");

            RatingModel rate3 = new RatingModel();
            rate3.id = 3;
            rate3.star = "3 star";
            rate3.progress = jsonRating.getInt("third_rating_percentage");

            RatingModel rate2 = new RatingModel();
            rate2.id = 4;
            rate2.star = "4 star";
            rate2.progress = jsonRating.getInt("four_rating_percentage");

            RatingModel rate1 = new RatingModel();
            rate1.id = 5;
            rate1.star = "5 star";
            rate1.progress = jsonRating.getInt("five_rating_percentage");
            activityLog.mWorkshop.message = jsonRating.getString("message");
            activityLog.mWorkshop.like_most = jsonRating.getString("like_most");
            // Because rate1 is added first, the list runs from 5 star down to 1 star, each entry
            // carrying its server percentage as progress.
            activityLog.mWorkshop.arrayList.add(rate1);
            activityLog.mWorkshop.arrayList.add(rate2);
            activityLog.mWorkshop.arrayList.add(rate3);
            activityLog.mWorkshop.arrayList.add(rate4);
            activityLog.mWorkshop.arrayList.add(rate5);


            // This key is required even when it is empty; an empty array simply leaves
            // course_material unchanged.
            JSONArray files = jsonOBJ.getJSONArray("course_material");

            for (int j = 0; j < files.length(); j++) {
                JSONObject jsonObj = files.getJSONObject(j);
                CourseMaterial file = new CourseMaterial();
                file.course_url = jsonObj.getString("course_url");
                file.name = jsonObj.getString("name");
                activityLog.mWorkshop.course_material.add(file);
            }
            activityLog.mWorkshop.instructor_id = jsonOBJ.getInt("instructor_id");
            // course_type is read from the top-level object, not from workshops, and it must be
            // set before the session loop below compares it.
            activityLog.mWorkshop.course_type = jsonObject.getInt("course_type");
            activityLog.mWorkshop.log_workshop_id = jsonOBJ.getInt("log_workshop_id");
            activityLog.mWorkshop.is_registered = jsonOBJ.getInt("is_registered");
            activityLog.mWorkshop.digitalCertificate = jsonOBJ.optInt("digital_certificate",0);
            activityLog.mWorkshop.aboutInstructor = jsonOBJ.getString("aboutTeacher");
            activityLog.mWorkshop.instructor_name = jsonOBJ.getString("instructor_name");
            activityLog.mWorkshop.location = jsonOBJ.getString("location");

            // Only the first supporter in the array is used, and an absent or empty array leaves
            // both sponsor fields untouched.
            JSONArray supportedArray = jsonOBJ.optJSONArray("supportedBy");
            if (supportedArray != null && supportedArray.length() > 0) {
                JSONObject supportedOBJ = supportedArray.getJSONObject(0);
                activityLog.mWorkshop.sponsorBy = supportedOBJ.getString("name");
                activityLog.mWorkshop.sponsor_logo = supportedOBJ.getString("sponsor_logo");
            }
            JSONArray date = jsonOBJ.getJSONArray("datetimes");

            for (int j = 0; j < date.length(); j++) {
                JSONObject jsonObj = date.getJSONObject(j);
                DateModel dateModel = new DateModel();
                dateModel.id = jsonObj.optInt("id", 0);
                dateModel.date = jsonObj.optString("date", "");
                dateModel.title = jsonObj.getString("course_description");
                dateModel.startTime = jsonObj.optString("start_time", "");
                dateModel.endTime = jsonObj.optString("end_time", "");
                dateModel.session_name = jsonObj.optString("session_name", "");
                dateModel.url = jsonObj.optString("url", "");
                dateModel.thumb = jsonObj.optString("video_thumb_url", "");
                dateModel.password = jsonObj.optString("zoom_pwd", "");
                dateModel.meeting_no = jsonObj.optString("meeting_number");
                // 1 equals SourceStream.YOUTUBE, so sessions without a source_stream value are
                // treated as that stream.
                dateModel.source_stream = jsonObj.optInt("source_stream", 1);
                // Duration is computed from the start and end times only for online courses; other
                // sessions keep DateModel's own duration value.
                if (activityLog.mWorkshop.course_type == CourseType.INSTANCE.getONLINE()) {
                    dateModel.duration = TimeUtils.getTimeDifferenceBetweenTimes(dateModel.startTime, dateModel.endTime);
                }
                activityLog.mWorkshop.dateTime.add(dateModel);
            }

        } else if (activityLog.activity_type == 1) {
            // For type 1 these fields are reused for assignment data: submission flag, assignment
            // flag, completed and not-completed counts, and the reject text. They overwrite the
            // values read above.
            activityLog.is_signed = jsonObject.optInt("is_submit");
            activityLog.is_registered = jsonObject.optInt("is_assignment");
            activityLog.totalSignedParents = jsonObject.optInt("assginment_completed");
            activityLog.totalUnsignedParents = jsonObject.optInt("assginment_not_completed");
            activityLog.transaction_id = jsonObject.optString("reject", "");


        }

        // 5 is PAYMENTMODE.CHECK, so cheque details are read only for a paid entry paid by cheque.
        if (activityLog.is_paid == 1 && activityLog.is_payment_mode == 5) {

            activityLog.issue_bank = jsonObject.optString("issue_bank");
            activityLog.issue_date = jsonObject.optString("issue_date");
            activityLog.cheque_no = jsonObject.optString("cheque_no");
        }

        // voidstatus is set only when the key exists; otherwise it keeps ActivityLog's own
        // default, while status above already defaulted to 0.
        if (jsonObject.has("status")) {
            activityLog.voidstatus = jsonObject.getInt("status");
        }
        activityLog.total_collected_amount = jsonObject.optDouble("total_collected_amount");
        activityLog.total_paid_users = jsonObject.optInt("total_paid_user");
        activityLog.snapcash_status = jsonObject.optInt("snapcash_status");
        activityLog.total_unpaid_users = jsonObject.optInt("total_unpaid_user");
        activityLog.fee_type = jsonObject.optInt("fee_type");
        activityLog.fee_paid_status = jsonObject.optInt("fee_paid_status");
        activityLog.snappay_component_status = jsonObject.optInt("snappay_component_status");
        activityLog.sent_to_user = jsonObject.optInt("sent_to_user",0);
        activityLog.category_id = jsonObject.optInt("category_id");
        activityLog.delivery_status = jsonObject.optInt("delivery_status");
        activityLog.time_status = jsonObject.optInt("time_status");

        activityLog.canteen_delivery_time = jsonObject.optString("canteen_delivery_time");
        activityLog.order_time_message = jsonObject.optString("order_time_message");
        activityLog.order_alert_message = jsonObject.optString("order_alert_message");

        // Type 19 needs only view_count here; every other type must carry the four date and grade
        // strings below, or the parse throws.
        if (activityLog.activity_type == 19) {

            activityLog.read_count = jsonObject.optInt("view_count");
        } else {
            activityLog.grade_name = jsonObject.getString("grade_name");
            activityLog.due_date = jsonObject.getString("due_date");
            activityLog.sent_by_date = jsonObject.getString("sent_by_date");
            activityLog.sent_by_time = jsonObject.getString("sent_by_time");

            if (activityLog.activity_type == 14) {
                activityLog.read_count = jsonObject.optInt("view_count");
                // The unpublished selections of a draft, as JSON arrays.
                activityLog.draft_topics = jsonObject.optString(UserActivityJSONKey.draft_topics, "[]");
                activityLog.draft_tags = jsonObject.optString(UserActivityJSONKey.draft_tags, "[]");
                activityLog.draft_grades = jsonObject.optString(UserActivityJSONKey.draft_grades, "[]");
            } else if (activityLog.activity_type == 17) {
                activityLog.wl_plsylist_thumb = jsonObject.getString("thumb");
                activityLog.wl_plsylist_media_name = jsonObject.getString("media_name");
                activityLog.read_count = jsonObject.optInt("view_count", 0);
                activityLog.total_paid_users = jsonObject.getInt("activity_count");
                activityLog.is_signed = jsonObject.optInt("is_subscribe");
                activityLog.totalSignedParents = jsonObject.optInt("subscribers");
            } else {

                // Other types take their read count from the activityreadstaus key.
                activityLog.read_count = jsonObject.optInt("activityreadstaus");
            }
        }

        activityLog.grade_id = jsonObject.optInt("grade_id");
        activityLog.school_id = jsonObject.optInt("school_id");
        activityLog.agoTime = jsonObject.optString("ago_time");

        activityLog.description = jsonObject.getString("description");
        activityLog.school_name = jsonObject.optString("school_name");
        activityLog.sent_by_teacher = jsonObject.getString("sent_by_teacher");
        activityLog.comment_count = jsonObject.optInt("comment_count", 0);

        // Absent comment and notification settings default to 1, not 0.
        activityLog.comment_status = jsonObject.optInt("comment_status", 1);
        activityLog.notification_status = jsonObject.optInt("notification_status", 1);

        if (jsonObject.has("Tags")) {
            JSONArray jsonTagArray = jsonObject.getJSONArray("Tags");

            for (int j = 0; j < jsonTagArray.length(); j++) {

                // Both JSON null and the literal text "null", in any letter case, are skipped, so
                // a tag list of ["math", null, "NULL"] keeps only "math".
                if (!jsonTagArray.isNull(j) && !jsonTagArray.getString(j).equalsIgnoreCase("null")) {
                    activityLog.tags.add(jsonTagArray.getString(j));
                }
            }

        }

        activityLog.account_no = jsonObject.optString("account_no");


        if (jsonObject.has("LogMedia")) {
            JSONArray array = jsonObject.optJSONArray("LogMedia");
            // The list is created only for a non-empty array, so an absent or empty LogMedia
            // leaves ActivityLog's own logMedia value in place.
            if (array != null && array.length() > 0) {
                activityLog.logMedia = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    LogMedia logMedia = new LogMedia();
                    // A null source_type, or one of a single character, leaves LogMedia's own
                    // default, which the branch below then compares against "local" and "dropbox".
                    if (!json.isNull("source_type") && json.getString("source_type").length() > 1) {
                        logMedia.source_type = json.getString("source_type");
                    }
                    logMedia.id = json.getInt("id");
                    logMedia.is_signed = json.optInt("is_signed");
                    logMedia.media_type = json.getInt("media_type");
                    logMedia.media_name = json.getString("media_name");
                    logMedia.log_type = json.optInt("log_type");
                    logMedia.tag = json.optString("tag");
                    if (logMedia.source_type.equals("local")) {

                        logMedia.thumb = json.optString("thumb");
                        logMedia.extension = json.getString("ext");
                        String name = json.getString("file_name");
                        // The extension is appended only when it is missing: file_name "report"
                        // with ext "pdf" becomes "report.pdf", while "report.pdf" is kept as it
                        // is.
                        if (!name.contains("." + logMedia.extension))
                            name += "." + logMedia.extension;
                        logMedia.file_name = name;
                    } else {
                        if (logMedia.source_type.equals("dropbox")) {
                            // Turn a shared Dropbox link into a direct download link
                            logMedia.media_name = logMedia.media_name.replace("www.dropbox.com", "dl.dropboxusercontent.com").replace("?dl=0", "").replace("?dl=1", "");
                        }
                        // A thumbnail that is empty or does not start with "http" is replaced by
                        // the media URL itself.
                        String thumb = logMedia.thumb = json.optString("thumbnail", "");
                        if (TextUtils.isEmpty(thumb) || !thumb.startsWith("http")) {
                            logMedia.thumb = logMedia.media_name;
                        }

                        // An empty ext is derived from the media URL through
                        // FileUtils.getExtension.
                        logMedia.extension = json.getString("ext");
                        if (TextUtils.isEmpty(logMedia.extension))
                            logMedia.extension = FileUtils.getExtension(logMedia.media_name);

                        String name = json.getString("file_name");
                        // A missing name is taken from the last path segment of the media URL. If
                        // that segment lacks the extension, its "?" and "=" are stripped before
                        // the extension is appended, so "view?id=7" with ext "jpg" becomes
                        // "viewid7.jpg".
                        if (TextUtils.isEmpty(name) || name.equalsIgnoreCase("null")) {
                            name = logMedia.media_name;
                            name = name.substring(name.lastIndexOf("/") + 1);
                            if (!name.contains("." + logMedia.extension))
                                name = name.replace("?", "").replace("=", "") + "." + logMedia.extension;
                            logMedia.file_name = name;
                        }
                        // This check repeats for the fallback name too, but a name already ending
                        // in ".jpg" is not extended twice; this line's result replaces the
                        // assignment made just above.
                        if (!name.contains("." + logMedia.extension))
                            name += "." + logMedia.extension;
                        logMedia.file_name = name;
                    }
                    // lastIndexOf keeps the slash itself, so "docs/a.pdf" becomes "/a.pdf".
                    if (logMedia.file_name.contains("/")) {
                        String str = logMedia.file_name;
                        logMedia.file_name = str.substring(str.lastIndexOf("/"));
                    }
                    // Entries whose media_name has no "/" are parsed but not kept. Kept entries
                    // are the same objects that the sign images and notes below are added to.
                    if (logMedia.media_name.contains("/")) {
                        activityLog.logMedia.add(logMedia);
                    }

                    // Log type 8 collects sign images from the nested Media array, or, without
                    // one, uses the media URL as a single image.
                    if (logMedia.log_type == 8) {
                        if (json.has("Media")) {
                            JSONArray array1 = json.getJSONArray("Media");
                            for (int j = 0; j < array1.length(); j++) {
                                SignImages signImages = new SignImages();
                                signImages.image_path = array1.getJSONObject(j).optString("media_name");
                                logMedia.signImages.add(signImages);
                            }
                        } else {
                            SignImages signImages = new SignImages();
                            signImages.image_path = logMedia.media_name;
                            logMedia.signImages.add(signImages);
                        }
                    }

                    // Only type 14 entries read attached note media, and each note requires id,
                    // ext, source_type, media_type and media_name.
                    if (activityLog.activity_type == 14 && json.has("NotesMedias")) {
                        logMedia.notesMedia = new ArrayList<>();
                        JSONArray arrays = json.getJSONArray("NotesMedias");
                        for (int j = 0; j < arrays.length(); j++) {
                            JSONObject object = arrays.getJSONObject(j);
                            NoteMedia noteMedia = new NoteMedia();
                            noteMedia.id = object.getInt("id");
                            noteMedia.extension = object.getString("ext");
                            noteMedia.sourceType = object.getString("source_type");
                            noteMedia.media_type = object.getInt("media_type");
                            noteMedia.path = object.getString("media_name");
                            logMedia.notesMedia.add(noteMedia);
                        }

                    }

                }
            }
        }

        // Having this key also makes submit_date required, and its value replaces paid_date.
        if (jsonObject.has("assignment_lists")) {
            activityLog.assignmentMedia = new ArrayList<>();
            activityLog.paid_date = jsonObject.getString("submit_date");
            JSONArray array = jsonObject.getJSONArray("assignment_lists");
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                LogMedia logMedia = new LogMedia();
                logMedia.id = json.getInt("id");
                logMedia.file_name = json.getString("file_name");
                if (logMedia.file_name.contains("/")) {
                    String str = logMedia.file_name;
                    logMedia.file_name = str.substring(str.lastIndexOf("/"));
                }
                // Each non-empty description overwrites issue_date, so the last such entry in the
                // array wins.
                String description = json.optString("description", "");
                if (!TextUtils.isEmpty(description) && !description.equalsIgnoreCase("null")) {
                    activityLog.issue_date = description;
                }

                String mediaName = json.getString("media_name");
                // An entry is kept only when media_name is not JSON null and has at least 4
                // characters; shorter ones are dropped without error.
                if (!json.isNull("media_name") && mediaName.length() >= 4) {
                    logMedia.media_name = mediaName;
                    logMedia.thumb = json.getString("thumbnail");
                    logMedia.is_signed = json.optInt("is_evaluate",0);
                    logMedia.source_type = json.getString("source_type");
                    logMedia.extension = FileUtils.getExtension(logMedia.media_name);
                    // When the server sends no media_type, one is derived from the extension taken
                    // from the URL.
                    logMedia.media_type = json.optInt("media_type", FileUtils.getMediaType(logMedia.extension));
                    if (TextUtils.isEmpty(logMedia.thumb) || !logMedia.thumb.startsWith("http"))
                        logMedia.thumb = logMedia.media_name;
                    activityLog.assignmentMedia.add(logMedia);

                    // The extension is appended after the entry is added to the list, and since
                    // the list holds the same object, it sees the completed name.
                    if (!logMedia.file_name.contains("." + logMedia.extension))
                        logMedia.file_name += "." + logMedia.extension;
                }
            }
        }

        if (jsonObject.has("assignment_remarks")) {
            JSONArray array = jsonObject.getJSONArray("assignment_remarks");
            // The TypeToken subclass carries the generic element type so that Gson builds
            // ASGradeRemark items and not plain maps.
            Gson gson = new Gson();
            activityLog.assignmentRemarks = gson.fromJson(array.toString(), new TypeToken<ArrayList<ASGradeRemark>>() {
            }.getType());
        }

        return activityLog;

    }

    /**
     * Parses an entry with a separate key layout (avatar, user_name, is_bookmark, like_count,
     * medias/file_url) into an ActivityLog, without the type-specific sections that parseJSON
     * reads.
     */
    public static ActivityLog parseLCActivity(JSONObject jsonObject) throws JSONException {
        ActivityLog log = new ActivityLog();

        log.id = jsonObject.getInt("id");
        log.user_id = jsonObject.optInt("user_id");
        // The type is fixed at 14 rather than read from the JSON, and each media entry also copies
        // it as its log_type.
        log.activity_type = 14;
        log.title = jsonObject.getString("title");
        log.created = jsonObject.getString("created");
        log.sent_by_date = jsonObject.optString("sent_by_date", "");
        log.sent_by_time = jsonObject.optString("sent_by_time", "");
        log.teacher_avatar = jsonObject.getString("avatar");
        log.sent_by_teacher = jsonObject.getString("user_name");
        log.isLike = jsonObject.optInt("is_like");
        log.bookmark = jsonObject.optInt("is_bookmark");
        log.total_likes = jsonObject.optInt("like_count");
        log.status = jsonObject.optInt("status");


        log.grade_name = jsonObject.getString("grade_name");
        log.read_count = jsonObject.optInt("view_count");
        log.grade_id = jsonObject.optInt("grade_id");
        log.description = jsonObject.getString("description");
        log.comment_count = jsonObject.optInt("comment_count", 0);
        log.comment_status = jsonObject.optInt("comment_status", 1);
        log.notification_status = jsonObject.optInt("notification_status", 1);
        // isNull is true for both a missing key and a JSON null, so either case gives a
        // recommended count of 0. lc_type, however, is required.
        log.mLcLog = new LCLog(jsonObject.getInt("lc_type"), jsonObject.isNull("recommended_count") ? 0 : jsonObject.getInt("recommended_count"),
                jsonObject.optString("amazon_url"), jsonObject.optString("flipkart_url"), jsonObject.optInt("recommended_status", 0));
        if (jsonObject.has("Tags")) {
            JSONArray jsonTagArray = jsonObject.getJSONArray("Tags");

            for (int i = 0; i < jsonTagArray.length(); i++) {

                if (!jsonTagArray.isNull(i) && !jsonTagArray.getString(i).equalsIgnoreCase("null")) {
                    log.tags.add(jsonTagArray.getString(i));
                }
            }

        }

        // The media list is created only when medias is a non-empty array.
        JSONArray array = jsonObject.optJSONArray("medias");
        if (array != null && array.length() > 0) {
            log.logMedia = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                LogMedia logMedia = new LogMedia();
                // Media without a source_type is treated as "aws", so the Dropbox rewrite below is
                // skipped for it.
                logMedia.source_type = json.optString("source_type", "aws");
                logMedia.id = json.getInt("id");
                logMedia.media_type = json.getInt("media_type");
                logMedia.media_name = json.getString("file_url");
                logMedia.log_type = log.activity_type;

                logMedia.thumb = json.optString("thumbnail");
                logMedia.extension = json.getString("ext");
                String name = json.getString("file_name");
                if (logMedia.source_type.equals("dropbox")) {
                    // Turn a shared Dropbox link into a direct download link
                    logMedia.media_name = logMedia.media_name.replace("www.dropbox.com", "dl.dropboxusercontent.com").replace("?dl=0", "").replace("?dl=1", "");
                }
                // The fallback name is taken from the media URL after the Dropbox rewrite and,
                // unlike in parseJSON, gets no extension appended.
                if (TextUtils.isEmpty(name) || name.equalsIgnoreCase("null")) {
                    name = logMedia.media_name;
                    name = name.substring(name.lastIndexOf("/") + 1);
                    logMedia.file_name = name;
                } else {

                    if (!name.contains("." + logMedia.extension))
                        name += "." + logMedia.extension;
                    logMedia.file_name = name;
                }

                // As in parseJSON, media whose URL has no "/" are not kept.
                if (logMedia.media_name.contains("/")) {
                    log.logMedia.add(logMedia);
                }

            }
        }
        return log;
    }

}
