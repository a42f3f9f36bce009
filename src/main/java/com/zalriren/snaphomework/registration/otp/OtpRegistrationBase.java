/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.zalriren.snaphomework.registration.otp;

public abstract class OtpRegistrationBase 
{


}
