/*
 * Plain school record; the constructor sets ID, activation and verified to 0 and leaves every
 * string null.
 */
package com.zalriren.snaphomework.models;

public class School {
	public int id;
	public String school_name,address1,address2;
	public int school_activation,verified;
	public String city, state, country,phone,zip;
	public School() {
		this.id = 0;
		this.school_activation = 0;
		this.verified = 0;
	}
}
