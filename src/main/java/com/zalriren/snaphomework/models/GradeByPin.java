/*
 * Holds a grade ID, a school ID and a teacher list; the list stays null until it is assigned.
 */
package com.zalriren.snaphomework.models;

import java.util.ArrayList;

public class GradeByPin {

	public int grade_id;
	public int school_id;
	public ArrayList<Teacher> arrTeacher;
	public GradeByPin() {

	}
}
