/*
 * Declares an empty abstract type that has no fields or methods.
 */
package com.zalriren.snaphomework.clapnew.model;

public abstract class ClapModelBaseA {
}
