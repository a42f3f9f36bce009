/*
 * Builds the device and app metadata and the auth headers that go with server requests. One
 * constructor takes a UserInfo and a context; the other takes only a context and gets UserInfo
 * from UserInfo.getInstance. Each getter recomputes its value on every call from UserInfo, Build,
 * ServerConfig, NotificationManagerCompat and the version and time-zone helpers. getCommonParams
 * wraps each of its eleven keys as "data[key]", while getCommonParamsWithoutData uses the bare
 * keys with the same values. Each call to either map builder also advances the upgrade counter
 * stored in UserInfo, through getIgnore_recommended.
 */
package com.zalriren.snaphomework.models;

import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.utils.GetTimeZone;
import com.zalriren.snaphomework.utils.GetVersion;
import com.zalriren.snaphomework.utils.MD5;

import java.util.HashMap;

public class CommonParameters {
	
	private String device_type;
	private String device_id;
	private String device_name;
	private String os_version;
	private String device_token;
	private String app_version;
	private String version_code;
	private String timezone;
	private String notification_status;
	private String is_internal;
	private String ignore_recommended;
    private Context mContext;

	private UserInfo userInfo;
	
	public CommonParameters(UserInfo globalUser, Context mContext) {
		this.userInfo = globalUser;
		this.mContext = mContext;
	}
	
	public String getApp_version() {
		return GetVersion.getVersion();
	}
	
	/**
	 * Returns three headers: the raw auth token, plus the results of MD5.convertPassMd5 applied to
	 * the user ID and to the device ID.
	 */
	public HashMap<String, String> getCommonHeaders(){
		HashMap<String, String> allHeaders = new HashMap<>();
		MD5 md5 = new MD5();

		allHeaders.put("Token", userInfo.authToken());
		// The empty-string prefix turns the user ID into a String before it is passed to
		// convertPassMd5.
		allHeaders.put("X-Token", md5.convertPassMd5(""+userInfo.getUserID()));
			allHeaders.put("X-DID", md5.convertPassMd5(userInfo.getDeviceID()));

		return allHeaders;
	}
	
	public HashMap<String, String> getCommonParams(){
		HashMap<String, String> map = new HashMap<>();
		map.put("data[device_type]",getDevice_type());
		map.put("data[device_id]",getDevice_id());
		map.put("data[device_name]",getDevice_name());
		map.put("data[os_version]",getOs_version());
		map.put("data[device_token]",getDevice_token());
		map.put("data[app_version]",getApp_version());
		map.put("data[version_code]",getVersion_code());
		map.put("data[timezone]",getTimezone());
		map.put("data[notification_status]",getNotification_status());
		map.put("data[is_internal]",getIs_internal());
		// This value is not a plain read: calling it here moves the UserInfo counter forward by
		// one for each map that is built.
		map.put("data[ignore_recommended]",getIgnore_recommended());
		return map;
	}
	
	public HashMap<String, String> getCommonParamsWithoutData(){
		HashMap<String, String> map = new HashMap<>();
		map.put("device_type",getDevice_type());
		map.put("device_id",getDevice_id());
		map.put("device_name",getDevice_name());
		map.put("os_version",getOs_version());
		map.put("device_token",getDevice_token());
		map.put("app_version",getApp_version());
		map.put("version_code",getVersion_code());
		map.put("timezone",getTimezone());
		map.put("notification_status",getNotification_status());
		map.put("is_internal",getIs_internal());
		map.put("ignore_recommended",getIgnore_recommended());
		return map;
	}
	
	public String getDevice_id() {
		return ""+userInfo.getDeviceID();
	}
	
	/**
	 * Manufacturer and model joined by a single space.
	 */
	public String getDevice_name() {
		return Build.MANUFACTURER+" "+Build.MODEL;
	}
	
	public String getDevice_token() {
		return userInfo.getDeviceToken();
	}
	
	public String getDevice_type() {
		return "android";
	}
	
	/**
	 * Increments a call count kept in UserInfo and answers "1" while the count stays under 50. For
	 * example, a stored 48 becomes 49 and returns "1", while a stored 49 becomes 50, is reset to 1
	 * and returns "". After that first cycle, an empty value comes back on every 49th call.
	 */
	public String getIgnore_recommended() {
		userInfo.setShouldUpgradeCount(userInfo.getShouldUpgradeCount()+1);
		if(userInfo.getShouldUpgradeCount()<50){
			return "1";
		}else{
			userInfo.setShouldUpgradeCount(1);
			return "";
		}
	}
	
	/**
	 * Sends "1" for an internal build as reported by ServerConfig; otherwise it sends an empty
	 * string, not "0".
	 */
	public String getIs_internal() {
		if(ServerConfig.Companion.getIS_INTERNAL()){
			return "1";
		}
		return "";
	}
	
	/**
	 * Gives "true" or "false" depending on whether notifications are enabled for this app in
	 * mContext.
	 */
	public String getNotification_status() {
		return ""+ NotificationManagerCompat.from(mContext).areNotificationsEnabled();
	}
	
	/**
	 * The SDK level as a decimal string, such as "33".
	 */
	public String getOs_version() {
		return ""+Build.VERSION.SDK_INT;
	}
	
	public String getTimezone() {
		return GetTimeZone.currentTimeZone();
	}
	
	public UserInfo getUserInfo() {
		return userInfo;
	}
	
	public String getVersion_code() {
		return ""+GetVersion.getVersionCode();
	}
	
	public void setApp_version(String app_version) {
		this.app_version = GetVersion.getVersion();
	}
	
	public void setDevice_id(String device_id) {
		this.device_id = ""+userInfo.getDeviceID();
	}
	
	public void setDevice_name(String device_name) {
		this.device_name = Build.MANUFACTURER+" "+Build.MODEL;
	}
	
	public void setDevice_token(String device_token) {
		this.device_token = userInfo.getDeviceToken();
	}
	
	public void setDevice_type(String device_type) {
		this.device_type = "android";
	}
	
	public void setIgnore_recommended(String ignore_recommended) {
		this.ignore_recommended = ignore_recommended;
	}
	
	public void setIs_internal(String is_internal) {
		this.is_internal = ServerConfig.Companion.getIS_INTERNAL()?"1":"";
	}
	
	public void setNotification_status(String notification_status) {
		this.notification_status = ""+NotificationManagerCompat.from(mContext).areNotificationsEnabled();
	}
	
	public void setOs_version(String os_version) {
		this.os_version = ""+Build.VERSION.SDK_INT;
	}
	
	public void setTimezone(String timezone) {
		this.timezone = GetTimeZone.currentTimeZone();
	}
	
	public void setUserInfo(UserInfo globalUser) {
		this.userInfo = globalUser;
	}
	
	public void setVersion_code(String version_code) {
		this.version_code = ""+GetVersion.getVersionCode();
	}
	
	
	/**
	 * Gets UserInfo from UserInfo.getInstance(context) instead of taking it from the caller.
	 */
	public CommonParameters(Context context) {
			this.userInfo = UserInfo.getInstance(context);
            this.mContext = context;
		}
}
