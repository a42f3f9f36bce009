/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.zalriren.snaphomework.gradeselection;

public abstract class GradeSelectionBase {

}
