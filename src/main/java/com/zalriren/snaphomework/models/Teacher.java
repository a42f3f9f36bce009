/*
 * Plain holder for a teacher ID, a teacher name and a subject ID, with no logic.
 */
package com.zalriren.snaphomework.models;

public class Teacher {

	public int teacher_id;
	public String teacher_name;
	public int subject_id;

	public Teacher() {
	}
	
	
}
