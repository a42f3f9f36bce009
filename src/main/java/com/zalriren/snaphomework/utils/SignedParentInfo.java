/*
 * Carries one signer's identity, payment details and sent items between screens as a Parcelable.
 * The Parcel constructor reads fields in the same order and types that writeToParcel writes them,
 * and CREATOR builds instances through that constructor; the three typed lists are rebuilt with
 * their element classes' own CREATORs.
 */
package com.zalriren.snaphomework.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalriren.snaphomework.assignment.model.ASGradeRemark;
import com.zalriren.snaphomework.models.LogMedia;
import com.zalriren.snaphomework.models.SignImages;

import java.util.ArrayList;

/**
 * A parent (or student) in the list of who signed, paid or submitted for an activity: who they
 * are, when and how they acted, and what they sent (signed pages, cheque images, submitted media,
 * the teacher's remarks).
 */
public class SignedParentInfo implements Parcelable {
    public int id;
    public int role_id;
    public int student_id;
    public int is_signed;
    public int status;
    public int payment_type;
    public int cheque_no;
    /**
     * Written and read as a double, the only floating-point field in the parcel.
     */
    public double amount;
    public String name = "";
    public String student_name = "";
    public String avatar = "";
    public String signed_date = "";
    public String issue_date = "";
    public String bank_name = "";
    public String payment_mode = "";
    public String transaction_id = "";
    /**
     * The lists start empty for a new instance but may be null after unparcelling if null was
     * written.
     */
    public ArrayList<SignImages> signedImages = new ArrayList<>();
    public ArrayList<String> checkImagesArrayList = new ArrayList<>();
    public ArrayList<LogMedia> logMedia = new ArrayList<>();
    public ArrayList<ASGradeRemark> assignmentRemarks = new ArrayList<>();

    public SignedParentInfo() {
    }

    /**
     * Order here must mirror writeToParcel field for field; a read out of place shifts every later
     * value, and strings and lists are then read from the wrong bytes.
     */
    protected SignedParentInfo(Parcel in) {
        id = in.readInt();
        role_id = in.readInt();
        student_id = in.readInt();
        is_signed = in.readInt();
        status = in.readInt();
        payment_type = in.readInt();
        cheque_no = in.readInt();
        amount = in.readDouble();
        name = in.readString();
        student_name = in.readString();
        avatar = in.readString();
        signed_date = in.readString();
        issue_date = in.readString();
        bank_name = in.readString();
        payment_mode = in.readString();
        transaction_id = in.readString();
        // Needs SignImages.CREATOR to build each element; the list's length comes first in the
        // parcel.
        signedImages = in.createTypedArrayList(SignImages.CREATOR);
        checkImagesArrayList = in.createStringArrayList();
        logMedia = in.createTypedArrayList(LogMedia.CREATOR);
        assignmentRemarks = in.createTypedArrayList(ASGradeRemark.CREATOR);
    }

    /**
     * Writes the ints, then the double, then the strings, then the four lists; any new field must
     * be added here and in the Parcel constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(role_id);
        dest.writeInt(student_id);
        dest.writeInt(is_signed);
        dest.writeInt(status);
        dest.writeInt(payment_type);
        dest.writeInt(cheque_no);
        dest.writeDouble(amount);
        dest.writeString(name);
        dest.writeString(student_name);
        dest.writeString(avatar);
        dest.writeString(signed_date);
        dest.writeString(issue_date);
        dest.writeString(bank_name);
        dest.writeString(payment_mode);
        dest.writeString(transaction_id);
        dest.writeTypedList(signedImages);
        dest.writeStringList(checkImagesArrayList);
        dest.writeTypedList(logMedia);
        dest.writeTypedList(assignmentRemarks);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SignedParentInfo> CREATOR = new Creator<SignedParentInfo>() {
        @Override
        public SignedParentInfo createFromParcel(Parcel in) {
            return new SignedParentInfo(in);
        }

        @Override
        public SignedParentInfo[] newArray(int size) {
            return new SignedParentInfo[size];
        }
    };
}
