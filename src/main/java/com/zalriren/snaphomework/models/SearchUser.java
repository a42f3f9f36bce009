/*
 * Gson-mapped user entry from a search response, with each JSON-backed field named through
 * @SerializedName and paired with a plain getter and setter. isInvited has no annotation and
 * starts at 0 on each new instance. Other ints stay 0 and strings stay null when the JSON leaves
 * their keys out.
 */
package com.zalriren.snaphomework.models;

import com.google.gson.annotations.SerializedName;

public class SearchUser {

	@SerializedName("avtar")
	public String avtar;

	@SerializedName("grade_name")
	public String grade_name;

	@SerializedName("role_id")
	public int role_id;

	@SerializedName("school_id")
	public int school_id;

	@SerializedName("id")
	public int id;

	@SerializedName("child_image")
	public String child_image;

	@SerializedName("role")
	public String role;

	@SerializedName("parent_student_name")
	public String parent_student_name;

	@SerializedName("post_user_name")
	public String post_user_name;

	@SerializedName("user_name")
	public String user_name;

	@SerializedName("status")
	public int status;

	/**
	 * Starts at 0 and changes only through setIsInvited or direct assignment, since the field is
	 * public.
	 */
	public int isInvited = 0;

	public String getAvtar() {
		return avtar;
	}

	public String getChild_image() {
		return child_image;
	}

	public String getGrade_name() {
		return grade_name;
	}

	public int getId() {
		return id;
	}

	public int getIsInvited() {
		return isInvited;
	}

	public String getParent_student_name() {
		return parent_student_name;
	}

	public String getPost_user_name() {
		return post_user_name;
	}

	public String getRole() {
		return role;
	}

	public int getRole_id() {
		return role_id;
	}

	public int getSchool_id() {
		return school_id;
	}

	public int getStatus() {
		return status;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setAvtar(String avtar) {
		this.avtar = avtar;
	}

	public void setChild_image(String child_image) {
		this.child_image = child_image;
	}

	public void setGrade_name(String grade_name) {
		this.grade_name = grade_name;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsInvited(int isInvited) {
		this.isInvited = isInvited;
	}

	public void setParent_student_name(String parent_student_name) {
		this.parent_student_name = parent_student_name;
	}

	public void setPost_user_name(String post_user_name) {
		this.post_user_name = post_user_name;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public void setRole_id(int role_id) {
		this.role_id = role_id;
	}

	public void setSchool_id(int school_id) {
		this.school_id = school_id;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

}
