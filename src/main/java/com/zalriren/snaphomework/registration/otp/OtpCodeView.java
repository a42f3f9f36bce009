/*
 * Declares the callbacks an OTP screen exposes: its activity, event toggling, loader control,
 * navigation, and handling of a generated OTP.
 */
package com.zalriren.snaphomework.registration.otp;

import android.app.Activity;

public interface OtpCodeView
{
  public Activity getActivityContext();
  public void diableEvents();
  public void enbleEvents();
  public void onStartHomeScreen();
  public void onDeleteGradeSuccess();
  void startLoader();
  void hideLoader();
  void onBack();
  void onSuccessOtpGenerate(String  otp);

  void onSelectSchool();
}
