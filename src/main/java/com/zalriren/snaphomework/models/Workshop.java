/*
 * Describes a workshop as a Parcelable so it can travel between Android components: instructor,
 * location, sponsor, schedule, ratings, course materials, pricing and several numeric status
 * values. writeToParcel and the protected Parcel constructor serialize the same 26 fields in the
 * same order. The three lists are written as typed lists and rebuilt with the CREATORs of
 * RatingModel, DateModel and CourseMaterial, so those element types must be Parcelable too.
 * Objects made with the no-arg constructor start with empty lists and empty message texts, while
 * the other strings stay null until assigned.
 */
package com.zalriren.snaphomework.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalriren.snaphomework.workshop.model.CourseMaterial;
import com.zalriren.snaphomework.workshop.model.DateModel;
import com.zalriren.snaphomework.workshop.model.RatingModel;

import java.util.ArrayList;

public class Workshop implements Parcelable {
    public int instructor_id;
    public int log_workshop_id;
    public int is_registered;
    public int course_type;
    /**
     * These strings have no initializer and are null until set; writeString accepts null and
     * readString returns it as null.
     */
    public String location;
    public String instructor_name;
    public String aboutInstructor;
    public String sponsorBy;
    public String sponsor_logo;
    public String message = "";
    public String like_most = "";
    public String activity_content = "";
    /**
     * Holds RatingModel entries; it is written with writeTypedList and rebuilt with
     * RatingModel.CREATOR.
     */
    public ArrayList<RatingModel> arrayList = new ArrayList<>();
    public ArrayList<DateModel> dateTime = new ArrayList<>();
    public double rating = 0;
    public String reviews = "";
    public int amount = 0;
    public int is_paid = 0;
    public int workshop_status = 0;
    public ArrayList<CourseMaterial> course_material = new ArrayList<>();
    public int is_chat = 0;
    public int available_sheets;
    public int digitalCertificate;
    public int badgeCount;
    public int convenience_charges = 0;
    public int convenience_gst = 0;

    public Workshop() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(instructor_id);
        dest.writeInt(log_workshop_id);
        dest.writeInt(is_registered);
        dest.writeInt(course_type);
        dest.writeString(location);
        dest.writeString(instructor_name);
        dest.writeString(aboutInstructor);
        dest.writeString(sponsorBy);
        dest.writeString(sponsor_logo);
        dest.writeString(message);
        dest.writeString(like_most);
        dest.writeString(activity_content);
        // A null list is written as a marker, and createTypedArrayList then returns null, so a
        // list field can be null after a round trip even though it starts non-null.
        dest.writeTypedList(arrayList);
        dest.writeTypedList(dateTime);
        // The double rating sits between the typed lists and the reviews string; its read must
        // stay at this same position.
        dest.writeDouble(rating);
        dest.writeString(reviews);
        dest.writeInt(amount);
        dest.writeInt(is_paid);
        dest.writeInt(workshop_status);
        dest.writeTypedList(course_material);
        dest.writeInt(is_chat);
        dest.writeInt(available_sheets);
        dest.writeInt(digitalCertificate);
        dest.writeInt(badgeCount);
        dest.writeInt(convenience_charges);
        dest.writeInt(convenience_gst);
    }

    /**
     * Mirrors writeToParcel field by field. Reading an int where a string was written would
     * misalign every field after it, without raising an error.
     */
    protected Workshop(Parcel in) {
        instructor_id = in.readInt();
        log_workshop_id = in.readInt();
        is_registered = in.readInt();
        course_type = in.readInt();
        location = in.readString();
        instructor_name = in.readString();
        aboutInstructor = in.readString();
        sponsorBy = in.readString();
        sponsor_logo = in.readString();
        message = in.readString();
        like_most = in.readString();
        activity_content = in.readString();
        // Each CREATOR must match the element type written at the same position, RatingModel here,
        // DateModel next, and CourseMaterial later.
        arrayList = in.createTypedArrayList(RatingModel.CREATOR);
        dateTime = in.createTypedArrayList(DateModel.CREATOR);
        rating = in.readDouble();
        reviews = in.readString();
        amount = in.readInt();
        is_paid = in.readInt();
        workshop_status = in.readInt();
        course_material = in.createTypedArrayList(CourseMaterial.CREATOR);
        is_chat = in.readInt();
        available_sheets = in.readInt();
        digitalCertificate = in.readInt();
        badgeCount = in.readInt();
        convenience_charges = in.readInt();
        convenience_gst = in.readInt();
    }

    public static final Creator<Workshop> CREATOR = new Creator<Workshop>() {
        @Override
        public Workshop createFromParcel(Parcel in) {
            return new Workshop(in);
        }

        @Override
        public Workshop[] newArray(int size) {
            return new Workshop[size];
        }
    };
}
