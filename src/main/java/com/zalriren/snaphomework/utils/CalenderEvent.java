/*
 * Empty class with no fields or methods.
 */
package com.zalriren.snaphomework.utils;

public class CalenderEvent {

}
