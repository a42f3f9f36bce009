/*
 * Gson-mapped search result item; most fields are bound to JSON keys through @SerializedName, and
 * plain getters and setters sit alongside them. agoTime and notes_bg_color carry no annotation.
 * Each new instance gets a random card colour from the instance initializer at the end of the
 * class.
 */
package com.zalriren.snaphomework.models;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

import java.util.Random;

public class SearchLog {

	@SerializedName("avtar")
	public String avtar;

	@SerializedName("clap_count")
	public int clap_count;

	@SerializedName("created")
	public String created;

	@SerializedName("subscriber_count")
	public int subscriber_count;
	@SerializedName("user_id")
	public int user_id;
	@SerializedName("post_user_name")
	public String post_user_name;

	@SerializedName("user_name")
	public String user_name;

	@SerializedName("title_grade")
	public String title_grade;

	@SerializedName("description")
	public String description;

	@SerializedName("due_date")
	public String due_date;

	@SerializedName("category_id")
	public int category_id;

	@SerializedName("end_date")
	public String end_date;

	@SerializedName("wl_count")
	public int wl_count;

	@SerializedName("sponsor_logo")
	public String sponsor_logo;

	@SerializedName("id")
	public int id;

	@SerializedName("sponsor_name")
	public String sponsor_name;

	@SerializedName("view_count")
	public int view_count;

	@SerializedName("role")
	public String role;

	@SerializedName("start_date")
	public String start_date;

	@SerializedName("title")
	public String title;

	@SerializedName("grade_name")
	public String grade_name;

	@SerializedName("thumbnail")
	public String thumbnail;

	@SerializedName("type")
	public int type;

	@SerializedName("media_count")
	public int media_count;

	public String agoTime;

	/**
	 * Card colour as a packed ARGB int. The initializer picks it, and setNotes_bg_color can
	 * replace it.
	 */
	public int notes_bg_color;
	/**
	 * Source of randomness for the colour. It must be declared above the initializer, because
	 * field and instance initializers run in textual order; a later declaration would leave it
	 * null when the colour is picked.
	 */
	private Random random = new Random();

	public String getAvtar() {
		return avtar;
	}

	public int getClap_count() {
		return clap_count;
	}

	public String getCreated() {
		return created;
	}

	public String getDescription() {
		return description;
	}

	public String getEnd_date() {
		return end_date;
	}

	public String getGrade_name() {
		return grade_name;
	}

	public int getId() {
		return id;
	}

	public int getNotes_bg_color() {
		return notes_bg_color;
	}

	public String getPost_user_name() {
		return post_user_name;
	}

	/**
	 * Returns the same Random used for the colour. Replacing it through setRandom after
	 * construction does not change the colour already chosen.
	 */
	public Random getRandom() {
		return random;
	}

	public String getRole() {
		return role;
	}

	public String getSponsor_logo() {
		return sponsor_logo;
	}

	public String getSponsor_name() {
		return sponsor_name;
	}

	public String getStart_date() {
		return start_date;
	}

	public int getSubscriber_count() {
		return subscriber_count;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getTitle() {
		return title;
	}

	public String getTitle_grade() {
		return title_grade;
	}

	public int getType() {
		return type;
	}

	public String getUser_name() {
		return user_name;
	}

	public int getView_count() {
		return view_count;
	}

	public int getWl_count() {
		return wl_count;
	}
	public void setAvtar(String avtar) {
		this.avtar = avtar;
	}

	public void setClap_count(int clap_count) {
		this.clap_count = clap_count;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public void setGrade_name(String grade_name) {
		this.grade_name = grade_name;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setNotes_bg_color(int notes_bg_color) {
		this.notes_bg_color = notes_bg_color;
	}

	public void setPost_user_name(String post_user_name) {
		this.post_user_name = post_user_name;
	}

	public void setRandom(Random random) {
		this.random = random;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public void setSponsor_logo(String sponsor_logo) {
		this.sponsor_logo = sponsor_logo;
	}

	public void setSponsor_name(String sponsor_name) {
		this.sponsor_name = sponsor_name;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public void setSubscriber_count(int subscriber_count) {
		this.subscriber_count = subscriber_count;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitle_grade(String title_grade) {
		this.title_grade = title_grade;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public void setView_count(int view_count) {
		this.view_count = view_count;
	}

	public void setWl_count(int wl_count) {
		this.wl_count = wl_count;
	}

	// Random background colour for each note card
	{
		// Adding 20 keeps each channel away from zero: red falls in 20..249, green in 20..239 and
		// blue in 20..219. For example, draws of 0, 0, 0 give rgb(20, 20, 20). Color.rgb always
		// produces an opaque colour.
		this.notes_bg_color = Color.rgb(random.nextInt(230) + 20, random.nextInt(220) + 20,
				random.nextInt(200) + 20);
	}

}
