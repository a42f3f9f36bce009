/*
 * Declares an interface whose single method, onDestroy, implementers must provide.
 */
package com.zalriren.snaphomework.registration.otp;

public interface OtpCodePresentator
{
  public void onDestroy();
}
