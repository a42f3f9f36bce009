/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.zalriren.snaphomework.registration.misscall;

public abstract class MissCallRegistrationBase {
}
