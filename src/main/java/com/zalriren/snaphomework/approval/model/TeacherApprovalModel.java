package com.zalriren.snaphomework.approval.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One teacher, parent or student row of the approval and user lists. The parsers fill the public
 * fields from the server's JSON; status takes the TeacherApprovalStatus codes and clickType holds
 * the action the user picked on the row. grade starts empty because the parsers append " , X" to it
 * and then drop the leading separator.
 */
public class TeacherApprovalModel implements Parcelable {
    public int user_id = 0;
    public int status = 0;
    public int clickType = 0;
    public String name = "";
    public String grade = "";
    public String email_address = "";
    public String mobile_no = "";
    public String imagename = "";
    public String avatar_thumb = "";
    public String parent_student_name = "";
    public String created = "";
    public String last_active = "";
    public String enrollment_no = "";
    /**
     * The teacher list screen keys its rows by teacherId, asks approve (1) or reject through
     * requestType and filters on the comma-separated gradeList.
     */
    public int teacherId = 0;
    public int requestType = 0;
    public String gradeList = "";

    public TeacherApprovalModel() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor.
        dest.writeInt(this.user_id);
        dest.writeInt(this.status);
        dest.writeInt(this.clickType);
        dest.writeString(this.name);
        dest.writeString(this.grade);
        dest.writeString(this.email_address);
        dest.writeString(this.mobile_no);
        dest.writeString(this.imagename);
        dest.writeString(this.avatar_thumb);
        dest.writeString(this.parent_student_name);
        dest.writeString(this.created);
        dest.writeString(this.last_active);
        dest.writeString(this.enrollment_no);
        dest.writeInt(this.teacherId);
        dest.writeInt(this.requestType);
        dest.writeString(this.gradeList);
    }

    protected TeacherApprovalModel(Parcel in) {
        this.user_id = in.readInt();
        this.status = in.readInt();
        this.clickType = in.readInt();
        this.name = in.readString();
        this.grade = in.readString();
        this.email_address = in.readString();
        this.mobile_no = in.readString();
        this.imagename = in.readString();
        this.avatar_thumb = in.readString();
        this.parent_student_name = in.readString();
        this.created = in.readString();
        this.last_active = in.readString();
        this.enrollment_no = in.readString();
        this.teacherId = in.readInt();
        this.requestType = in.readInt();
        this.gradeList = in.readString();
    }

    public static final Creator<TeacherApprovalModel> CREATOR = new Creator<TeacherApprovalModel>() {
        @Override
        public TeacherApprovalModel createFromParcel(Parcel source) {
            return new TeacherApprovalModel(source);
        }

        @Override
        public TeacherApprovalModel[] newArray(int size) {
            return new TeacherApprovalModel[size];
        }
    };
}
