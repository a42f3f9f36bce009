/*
 * Parcelable record of one student's link to a school. It holds identity and school names,
 * admission data, block state, feature switches kept as ints, and the list of Grade entries.
 * Instances sort by name through compareTo, and getPins collects each grade's pin. writeToParcel
 * and the Parcel constructor move every field in one fixed order.
 */
package com.zalriren.snaphomework.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class StudentGradeMap implements Comparable<StudentGradeMap>, Parcelable {

	public int school_id = -1;
	public int id = 0;
	public String name,school_name, avatar;
	public int notes_status,school_pay_status;
	public int admission_no_skip,snappay_admission_no_status,s_a_year_id;
	public String admission_no,grade_names;
	public int grade_reset;
	public boolean isBlocked = false;
	public boolean isOnlineClassDisable = false;
	public String block_msg = "";
	public ArrayList<Grade> grades = new ArrayList<>();
	public int school_call_to_expert;
	public int sw_storage = 0;
	public int premiumStatus = 0;
	public int zoom_meeting_external = 0;
	public int school_terminal = 0;
	public int transport_tracking =0;
	public int entrepreneur_program_status=0;

	/**
	 * Returns one pin per grade, in grades order, including any null pin; an empty grades list
	 * gives an empty list.
	 */
	public ArrayList<String> getPins(){
		ArrayList<String> pins = new ArrayList<>();
		for(int i = 0; i<grades.size() ; i++){
			pins.add(grades.get(i).pin);
		}
		return pins;
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.school_id);
		dest.writeInt(this.id);
		dest.writeString(this.name);
		dest.writeString(this.school_name);
		dest.writeString(this.avatar);
		dest.writeInt(this.notes_status);
		dest.writeInt(this.school_pay_status);
		dest.writeInt(this.admission_no_skip);
		dest.writeInt(this.snappay_admission_no_status);
		dest.writeInt(this.s_a_year_id);
		dest.writeString(this.admission_no);
		dest.writeString(this.grade_names);
		dest.writeInt(this.grade_reset);
		dest.writeByte(this.isBlocked ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isOnlineClassDisable ? (byte) 1 : (byte) 0);
		dest.writeString(this.block_msg);
		// Grades are written one by one through writeTypedList and read back with Grade.CREATOR,
		// so Grade must remain Parcelable.
		dest.writeTypedList(grades);
		dest.writeInt(this.school_call_to_expert);
		dest.writeInt(this.sw_storage);
		dest.writeInt(this.premiumStatus);
		dest.writeInt(this.zoom_meeting_external);
		dest.writeInt(this.school_terminal);
		dest.writeInt(this.transport_tracking);
		dest.writeInt(this.entrepreneur_program_status);
	}

	/**
	 * Repeats the field defaults. school_id keeps -1 from its initializer, and name and the other
	 * strings stay null.
	 */
	public StudentGradeMap() {
		this.id = 0;
		this.isBlocked = false;
		this.isOnlineClassDisable = false;
		this.block_msg = "";
		this.grades = new ArrayList<Grade>();
		sw_storage = 0;
		premiumStatus = 0;
		zoom_meeting_external = 0;
		this.school_terminal = 0;
		this.transport_tracking = 0;
		this.entrepreneur_program_status = 0;
	}


	/**
	 * Uses case-sensitive String.compareTo on name, so "Zed" sorts before "amy". Both names must
	 * be non-null, or the call throws.
	 */
	@Override
	public int compareTo(StudentGradeMap another) {
		return this.name.compareTo(another.name);
	}

	/**
	 * The defaults set first are all overwritten by the reads below, so the result depends only on
	 * the parcel contents. The reads must follow writeToParcel's order exactly.
	 */
	protected StudentGradeMap(Parcel in) {
		this.id = 0;
		this.isBlocked = false;
		this.isOnlineClassDisable = false;
		this.block_msg = "";
		this.grades = new ArrayList<Grade>();
		sw_storage = 0;
		premiumStatus = 0;
		zoom_meeting_external = 0;
		this.school_terminal = 0;
		this.transport_tracking = 0;
		this.entrepreneur_program_status = 0;

		this.school_id = in.readInt();
		this.id = in.readInt();
		this.name = in.readString();
		this.school_name = in.readString();
		this.avatar = in.readString();
		this.notes_status = in.readInt();
		this.school_pay_status = in.readInt();
		this.admission_no_skip = in.readInt();
		this.snappay_admission_no_status = in.readInt();
		this.s_a_year_id = in.readInt();
		this.admission_no = in.readString();
		this.grade_names = in.readString();
		this.grade_reset = in.readInt();
		this.isBlocked = in.readByte() != 0;
		this.isOnlineClassDisable = in.readByte() != 0;
		this.block_msg = in.readString();
		// Replaces the empty list set above with grades rebuilt through Grade.CREATOR.
		this.grades = in.createTypedArrayList(Grade.CREATOR);
		this.school_call_to_expert = in.readInt();
		this.sw_storage = in.readInt();
		this.premiumStatus = in.readInt();
		this.zoom_meeting_external = in.readInt();
		this.school_terminal = in.readInt();
		this.transport_tracking = in.readInt();
		this.entrepreneur_program_status = in.readInt();
	}

	public static final Parcelable.Creator<StudentGradeMap> CREATOR = new Parcelable.Creator<StudentGradeMap>() {
		@Override
		public StudentGradeMap createFromParcel(Parcel source) {
			return new StudentGradeMap(source);
		}

		@Override
		public StudentGradeMap[] newArray(int size) {
			return new StudentGradeMap[size];
		}
	};
}
