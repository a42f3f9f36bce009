/*
 * Request base that carries the auth headers and common form parameters for API calls. The main
 * constructor fills Token, X-Token and X-DID from UserInfo, hashing the user id and device id with
 * MD5. It also fills paramsMap with device, OS, app-version and timezone fields, and bumps the
 * user's upgrade counter. setWithouCommonParams fills the same headers but leaves paramsMap empty.
 */
package com.zalriren.snaphomework.utils;

import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.zalriren.snaphomework.preferences.UserInfo;

import java.util.concurrent.ConcurrentHashMap;

public class BaseRequest {
  /**
   * The SerializedName keys give the header names these fields map to.
   */
  @SerializedName("Token")
  private String token;

  @SerializedName("X-Token")
  private String xToken;

  @SerializedName("X-DID")
  private String XDID;

  @SerializedName("data[user_id]")
  private String user_id;

  /**
   * Form fields sent with the request; a ConcurrentHashMap rejects null keys and values, which is
   * why each value is concatenated onto "".
   */
  public ConcurrentHashMap<String, String> paramsMap = new ConcurrentHashMap<>();
  public String method;

  public BaseRequest() {

  }

  public String getToken() {
    return token;
  }

  public String getUser_id() {
    return user_id;
  }

  public String getXDID() {
    return XDID;
  }

  public String getxToken() {
    return xToken;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public void setUser_id(String user_id) {
    this.user_id = user_id;
  }

  public void setXDID(String XDID) {
    this.XDID = XDID;
  }

  public void setxToken(String xToken) {
    this.xToken = xToken;
  }

  /**
   * Swaps in a fresh empty map, dropping any device parameters, then sets the three header values.
   */
  public void setWithouCommonParams(UserInfo userInfo) {
    paramsMap = new ConcurrentHashMap<>();

    this.token = userInfo.authToken();
    this.xToken = new MD5().convertPassMd5(String.valueOf(userInfo.getUserID()));
    this.XDID = new MD5().convertPassMd5(userInfo.getDeviceID());
  }

  public BaseRequest(UserInfo userInfo) {
    this.token = userInfo.authToken();
    MD5 md5 = new MD5();
    this.xToken = md5.convertPassMd5(String.valueOf(userInfo.getUserID()));
    this.XDID = md5.convertPassMd5(userInfo.getDeviceID());
    paramsMap.put("data[device_type]", "android");
    paramsMap.put("data[device_name]", Build.MANUFACTURER+" "+Build.MODEL);
    paramsMap.put("data[os_version]", "" + Build.VERSION.SDK_INT);
    paramsMap.put("data[device_id]", "" + userInfo.getDeviceID());
    paramsMap.put("data[device_token]", "" + userInfo.getDeviceToken());
    paramsMap.put("data[app_version]", "" + GetVersion.getVersion());
    paramsMap.put("data[version_code]", "" + GetVersion.getVersionCode());
    paramsMap.put("data[timezone]", "" + userInfo.getTimeZone());
      // Each construction counts as one more request toward the stored upgrade counter, so
      // building a request changes UserInfo.
      int shouldUpgradeCount = userInfo.getShouldUpgradeCount();
      shouldUpgradeCount++;
      userInfo.setShouldUpgradeCount(shouldUpgradeCount);
  }
}
