/*
 * One school as Gson reads it from a search hit's _source, plus a local Status flag that the
 * adapter uses to style the row.
 */
package com.zalriren.snaphomework.registration.selectschool.model;

import com.google.gson.annotations.SerializedName;

public class SchoolModel {

	@SerializedName("address")
	private String address;

	/**
	 * A value of 1 shows the verified badge before the name; any other value shows the name alone.
	 */
	@SerializedName("verified")
	private int verified;

	@SerializedName("school_name")
	private String school_name;

	@SerializedName("id")
	private String id;

	/**
	 * Has no SerializedName annotation and starts at 0; a value of 1 makes the adapter highlight
	 * the row and start its loader.
	 */
	private int Status = 0;

	public String getAddress() {
		return address;
	}

	public String getId() {
		return id;
	}

	public String getSchool_name() {
		return school_name;
	}

	public int getStatus() {
		return Status;
	}

	public int getVerified() {
		return verified;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public void setVerified(int verified) {
		this.verified = verified;
	}

	@Override
	public String toString(){
		return "ClassPojo [address = "+address+", verified = "+verified+", school_name = "+school_name+", id = "+id+"]";
	}
}
