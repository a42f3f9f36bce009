/*
 * Holds one feed entry as a flat set of public fields and passes it between Android components
 * through Parcelable. writeToParcel flattens every field except the three draft strings and
 * moreActivites in a fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order, so the two methods must stay in step field for field. The static add
 * builds a local entry around a TeacherUnsentInfo before any server data exists for it.
 */
package com.zalriren.snaphomework.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.ColorInt;

import com.zalriren.snaphomework.assignment.model.ASGradeRemark;

import java.util.ArrayList;

/**
 * If Object.clone is used to copy an entry, the copy is shallow: the lists, media, remarks,
 * workshop and other nested objects are shared with the original.
 */
public class ActivityLog implements Parcelable, Cloneable {
    /**
     * Defaults set on these declarations matter for objects built with the no-arg constructor; the
     * Parcel constructor overwrites each parceled field with whatever was written, null included.
     */
    public String account_no = "";
    public int id;
    public int user_id;
    public int read_status;
    public int isLike = 0;
    public int read_count = 0;
    public int day_left = 0;
    public int is_signed = 0;
    public int total_likes = 0;
    public double amount = 0;
    public int is_paid = 0;
    public double total_collected_amount = 0;
    public int total_paid_users = 0;
    public int total_unpaid_users = 0;
    public int totalSignedParents = 0;
    public int totalUnsignedParents = 0;
    public int bookmark = 0;
    public int per_student_buy = 0;
    public int remaining_registartion;
    public int unit_purchased;
    public int per_unit_price = 0;
    public int delivery_status = 0;
    public int time_status;
    public String title;
    public String transaction_id = "";
    public String payment_mode = "";
    public String wl_plsylist_thumb;
    public String wl_plsylist_media_name;
    public int fee_type = 0;
    public String sent_by_date;
    public String sent_by_time;
    public String created;
    public String paid_date;
    public int grade_id;
    public int school_id;
    public String description = "";
    public String due_date;
    public String school_name;
    public String grade_name;
    public String agoTime;
    public String sent_by_teacher;
    public String teacher_avatar;
    public ArrayList<String> tags = new ArrayList<>();
    public ArrayList<LogMedia> logMedia;
    public int activity_type;
    public int comment_status;
    public int notification_status;
    public ArrayList<LogMedia> assignmentMedia;
    public ArrayList<ASGradeRemark> assignmentRemarks;
    public String canteen_delivery_time;
    public String order_time_message;
    public String order_alert_message;
    public TeacherUnsentInfo unsentInfos;
    public boolean isfailed = false;

    public String cheque_no = "";
    public String issue_date = "";
    public String issue_bank = "";
    public int snapcash_status = 0;
    public String payment_time;
    /**
     * is_payment_mode and voidstatus start at 1, unlike most of the int flags here, which start at
     * 0.
     */
    public int is_payment_mode = 1;
    public int voidstatus = 1;
    public String snappay_amount;
    public int snappay_type = 0;
    public int snappay_component_status = 0;
    public int category_id;
    public int fee_paid_status = 0;
    public int status;
    public int comment_count = 0;
    public int is_reported = 0;
    public String posted_by_student;
    public String posted_by_student_avatar;
    public int sent_to_user = 0;
    public Workshop mWorkshop;
    public boolean isToday = false;
    public boolean isExpand = false;
    public boolean isUpdated = false;
    public String keyword_name = "";
    @ColorInt
    public int notes_bg_color;
    /**
     * These three strings are not written by writeToParcel, so an entry rebuilt from a parcel gets
     * the "[]" defaults back, whatever the original held.
     */
    public String draft_topics = "[]", draft_tags = "[]", draft_grades = "[]";
    public int is_service_status;
    public int is_registered;
    public boolean isRecommendedActivity = false ;
    public int social_camp_challange_status;
    public String class_name;
    public int isOutSideApp;
    public ArrayList<String> listParams = new ArrayList<>();
    public String designation;
    public String short_bio;
    /**
     * Neither written to the parcel nor, being transient, included in Java serialization; an entry
     * rebuilt from a parcel has it null.
     */
    public transient ArrayList<ActivityLog> moreActivites;
    public int totalPage;
    public LCLog mLcLog;
    public String syncDate;
    public int errorCode = 0;
    /**
     * Kept as a String with a "0" default rather than an int, and parceled with writeString.
     */
    public String ecv_id = "0";
    /**
     * Progress shown on the detail screen: the share of readers, signers or payers, 0 to 100.
     */
    public int percentage = 0;

    /**
     * Leaves every field at its declared default; add starts from this constructor.
     */
    public ActivityLog() {

    }


    /**
     * Rebuilds an entry from bytes written by writeToParcel. Reads must follow the write order
     * exactly: per_student_buy, remaining_registartion, per_unit_price and unit_purchased come
     * right after is_signed and before total_likes, not in declaration order, and a field added to
     * one method needs the matching call at the same position in the other, or every later field
     * is read from the wrong bytes.
     */
    protected ActivityLog(Parcel in) {
        account_no = in.readString();
        id = in.readInt();
        user_id = in.readInt();
        read_status = in.readInt();
        isLike = in.readInt();
        read_count = in.readInt();
        day_left = in.readInt();
        is_signed = in.readInt();
        per_student_buy = in.readInt();
        remaining_registartion = in.readInt();
        per_unit_price = in.readInt();
        unit_purchased = in.readInt();
        total_likes = in.readInt();
        amount = in.readDouble();
        is_paid = in.readInt();
        total_collected_amount = in.readDouble();
        total_paid_users = in.readInt();
        total_unpaid_users = in.readInt();
        totalSignedParents = in.readInt();
        totalUnsignedParents = in.readInt();
        bookmark = in.readInt();
        delivery_status = in.readInt();
        time_status = in.readInt();
        activity_type = in.readInt();
        comment_status = in.readInt();
        notification_status = in.readInt();
        canteen_delivery_time = in.readString();
        order_time_message = in.readString();
        order_alert_message = in.readString();
        title = in.readString();
        transaction_id = in.readString();
        payment_mode = in.readString();
        wl_plsylist_thumb = in.readString();
        wl_plsylist_media_name = in.readString();
        fee_type = in.readInt();
        sent_by_date = in.readString();
        sent_by_time = in.readString();
        created = in.readString();
        paid_date = in.readString();
        payment_time = in.readString();
        grade_id = in.readInt();
        school_id = in.readInt();
        description = in.readString();
        due_date = in.readString();
        school_name = in.readString();
        grade_name = in.readString();
        agoTime = in.readString();
        sent_by_teacher = in.readString();
        teacher_avatar = in.readString();
        // createStringArrayList and createTypedArrayList return null when a null list was written,
        // so these lists can come back null even though tags and listParams default to empty
        // lists.
        tags = in.createStringArrayList();
        logMedia = in.createTypedArrayList(LogMedia.CREATOR);
        assignmentMedia = in.createTypedArrayList(LogMedia.CREATOR);
        assignmentRemarks = in.createTypedArrayList(ASGradeRemark.CREATOR);
        // Passing the nested type's class loader lets readParcelable find that type's CREATOR; a
        // null written by writeParcelable reads back as null.
        unsentInfos = in.readParcelable(TeacherUnsentInfo.class.getClassLoader());
        // Booleans travel as one byte, 1 or 0, and any nonzero byte reads back as true.
        isfailed = in.readByte() != 0;
        cheque_no = in.readString();
        issue_date = in.readString();
        issue_bank = in.readString();
        snapcash_status = in.readInt();
        is_payment_mode = in.readInt();
        voidstatus = in.readInt();
        snappay_amount = in.readString();
        snappay_type = in.readInt();
        snappay_component_status = in.readInt();
        category_id = in.readInt();
        fee_paid_status = in.readInt();
        status = in.readInt();
        comment_count = in.readInt();
        is_reported = in.readInt();
        posted_by_student = in.readString();
        posted_by_student_avatar = in.readString();
        sent_to_user = in.readInt();
        // An exception while reading the workshop is printed and swallowed, leaving mWorkshop
        // null, and reading goes on with isToday.
        try {
            mWorkshop = in.readParcelable(Workshop.class.getClassLoader());
        }catch (Exception e){
            e.printStackTrace();
        }
        isToday = in.readByte() != 0;
        isExpand = in.readByte() != 0;
        isUpdated = in.readByte() != 0;
        keyword_name = in.readString();
        notes_bg_color = in.readInt();
        is_service_status = in.readInt();
        is_registered = in.readInt();
        isRecommendedActivity = in.readByte() != 0;
        social_camp_challange_status = in.readInt();
        class_name = in.readString();
        isOutSideApp = in.readInt();
        listParams = in.createStringArrayList();
        designation = in.readString();
        short_bio = in.readString();
        totalPage = in.readInt();
        mLcLog = in.readParcelable(LCLog.class.getClassLoader());
        syncDate = in.readString();
        errorCode = in.readInt();
        ecv_id = in.readString();
        percentage = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field to rebuild entries; createFromParcel hands the
     * parcel to the protected constructor and newArray allocates a null-filled array for typed
     * array reads.
     */
    public static final Creator<ActivityLog> CREATOR = new Creator<ActivityLog>() {
        @Override
        public ActivityLog createFromParcel(Parcel in) {
            return new ActivityLog(in);
        }

        @Override
        public ActivityLog[] newArray(int size) {
            return new ActivityLog[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(account_no);
        parcel.writeInt(id);
        parcel.writeInt(user_id);
        parcel.writeInt(read_status);
        parcel.writeInt(isLike);
        parcel.writeInt(read_count);
        parcel.writeInt(day_left);
        parcel.writeInt(is_signed);
        parcel.writeInt(per_student_buy);
        parcel.writeInt(remaining_registartion);
        parcel.writeInt(per_unit_price);
        parcel.writeInt(unit_purchased);
        parcel.writeInt(total_likes);
        parcel.writeDouble(amount);
        parcel.writeInt(is_paid);
        parcel.writeDouble(total_collected_amount);
        parcel.writeInt(total_paid_users);
        parcel.writeInt(total_unpaid_users);
        parcel.writeInt(totalSignedParents);
        parcel.writeInt(totalUnsignedParents);
        parcel.writeInt(bookmark);
        parcel.writeInt(delivery_status);
        parcel.writeInt(time_status);
        parcel.writeInt(activity_type);
        parcel.writeInt(comment_status);
        parcel.writeInt(notification_status);
        parcel.writeString(canteen_delivery_time);
        parcel.writeString(order_time_message);
        parcel.writeString(order_alert_message);
        parcel.writeString(title);
        parcel.writeString(transaction_id);
        parcel.writeString(payment_mode);
        parcel.writeString(wl_plsylist_thumb);
        parcel.writeString(wl_plsylist_media_name);
        parcel.writeInt(fee_type);
        parcel.writeString(sent_by_date);
        parcel.writeString(sent_by_time);
        parcel.writeString(created);
        parcel.writeString(paid_date);
        parcel.writeString(payment_time);
        parcel.writeInt(grade_id);
        parcel.writeInt(school_id);
        parcel.writeString(description);
        parcel.writeString(due_date);
        parcel.writeString(school_name);
        parcel.writeString(grade_name);
        parcel.writeString(agoTime);
        parcel.writeString(sent_by_teacher);
        parcel.writeString(teacher_avatar);
        parcel.writeStringList(tags);
        // writeTypedList writes each LogMedia or ASGradeRemark through its own writeToParcel
        // without a class name, so the reader must name the same CREATOR.
        parcel.writeTypedList(logMedia);
        parcel.writeTypedList(assignmentMedia);
        parcel.writeTypedList(assignmentRemarks);
        parcel.writeParcelable(unsentInfos, i);
        parcel.writeByte(isfailed ? (byte) 1 : (byte) 0);
        parcel.writeString(cheque_no);
        parcel.writeString(issue_date);
        parcel.writeString(issue_bank);
        parcel.writeInt(snapcash_status);
        parcel.writeInt(is_payment_mode);
        parcel.writeInt(voidstatus);
        parcel.writeString(snappay_amount);
        parcel.writeInt(snappay_type);
        parcel.writeInt(snappay_component_status);
        parcel.writeInt(category_id);
        parcel.writeInt(fee_paid_status);
        parcel.writeInt(status);
        parcel.writeInt(comment_count);
        parcel.writeInt(is_reported);
        parcel.writeString(posted_by_student);
        parcel.writeString(posted_by_student_avatar);
        parcel.writeInt(sent_to_user);
        parcel.writeParcelable(mWorkshop, i);
        parcel.writeByte(isToday ? (byte) 1 : (byte) 0);
        parcel.writeByte(isExpand ? (byte) 1 : (byte) 0);
        parcel.writeByte(isUpdated ? (byte) 1 : (byte) 0);
        parcel.writeString(keyword_name);
        parcel.writeInt(notes_bg_color);
        parcel.writeInt(is_service_status);
        parcel.writeInt(is_registered);
        parcel.writeByte(isRecommendedActivity ? (byte) 1 : (byte) 0);
        parcel.writeInt(social_camp_challange_status);
        parcel.writeString(class_name);
        parcel.writeInt(isOutSideApp);
        parcel.writeStringList(listParams);
        parcel.writeString(designation);
        parcel.writeString(short_bio);
        parcel.writeInt(totalPage);
        parcel.writeParcelable(mLcLog, i);
        parcel.writeString(syncDate);
        parcel.writeInt(errorCode);
        parcel.writeString(ecv_id);
        parcel.writeInt(percentage);
    }

    /**
     * The feed row of a post still being sent, as HomeFragment.setPostingData builds it: failed
     * until the upload answers, with the grade names joined by ", ".
     */
    public static ActivityLog add(int localId, TeacherUnsentInfo info) {
        ActivityLog log = new ActivityLog();
        // The local id is stored on the passed info itself, not on the log, whose id stays 0; the
        // log then keeps a reference to that same info object.
        info.id = localId;
        // For grades A, B and C the loop gives A, then A, B, then A, B, C. An empty gradesList
        // leaves grade_name null, and info and its gradesList must not be null.
        for (int a = 0; a < info.gradesList.size(); a++) {
            log.grade_name = a == 0 ? info.gradesList.get(a).grade_name : log.grade_name + ", " + info.gradesList.get(a).grade_name;
        }
        log.isfailed = true;
        log.unsentInfos = info;
        return log;
    }
}
