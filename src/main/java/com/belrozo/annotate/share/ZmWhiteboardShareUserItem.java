/*
 * Holds a serializable copy of one AnnoUserInfo for the share list. equals and hashCode use only
 * userIndex, userName and userId. An item whose role, avatar url or email changed therefore still
 * matches its old entry, and updateInfo can refresh it in place. getShowAvatarPath returns a
 * cached avatar path or an empty string, and on a cache miss it asks the controller to fetch the
 * avatar.
 */
package com.belrozo.annotate.share;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.annotate.ZmAnnotateGlobalInst;
import com.belrozo.annotate.ZmAnnotationInstance;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.protos.AnnotationProtos.AnnoUserInfo;

import java.util.Objects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.StringUtils2;

public class ZmWhiteboardShareUserItem implements Serializable {
	/**
	 * Fixed value, so that Java serialization accepts instances written before fields of the class
	 * changed.
	 */
	private static final long serialVersionUID = -5999351344149179272L;
	private static final String TAG = "ZmWhiteboardShareUserItem";


	@Nullable
	private String userName;
	@Nullable
	private final String userId;
	private int role;
	@Nullable
	private String url;
	private long userIndex;
	@Nullable
	private String email;
	private int type;
	private int capablity;

	public ZmWhiteboardShareUserItem(@NonNull AnnoUserInfo user) {
		this.userName = user.getName();
		this.userId = user.getId();
		this.url = user.getAvatar();
		this.role = user.getRole();
		this.userIndex = user.getIndex();
		this.email = user.getEmail();
		this.type = user.getUserType();
		this.capablity = user.getCapability();
	}

	/**
	 * Never returns null. A null input yields an empty list, and the output keeps the input order.
	 */
	@NonNull
	public static List<ZmWhiteboardShareUserItem> convertList(@Nullable List<AnnoUserInfo> userInfoList) {
		List<ZmWhiteboardShareUserItem> niModelItems = new ArrayList<>();
		if (userInfoList != null) {
			for (AnnoUserInfo item : userInfoList) {
				niModelItems.add(new ZmWhiteboardShareUserItem(item));
			}
		}
		return niModelItems;
	}

	/**
	 * role, url, email, type and capability take no part in equality. hashCode uses the same three
	 * fields, which keeps the two methods consistent.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		ZmWhiteboardShareUserItem item = (ZmWhiteboardShareUserItem) o;
		return userIndex == item.userIndex &&
				Objects.equals(userName, item.userName) &&
				Objects.equals(userId, item.userId);
	}

	@Override
	public int hashCode() {
		return Objects.hash(userName, userId, userIndex);
	}

	public int getCapablity() {
		return capablity;
	}

	@Nullable
	public String getEmail() {
		return email;
	}

	public int getRole() {
		return role;
	}

	/**
	 * Returns "" when the id or the url is empty, when no annotation instance exists, when avatars
	 * are hidden, or when the path is not cached yet. On a cache miss it requests the avatar, and
	 * a later call returns the path once getAvatarPath has one.
	 */
	@NonNull
	public String getShowAvatarPath() {
		if (StringUtils2.isEmpty(userId) || StringUtils2.isEmpty(url)) {
			return "";
		}
		ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
		if (instance == null) {
			return "";
		}
		if (!instance.getAnnoUIControllerMgr().isProfileAvatarVisible()) {
			return "";
		}

		ZmAnnotateGlobalInst globalInst = ZmAnnotateGlobalInst.getInstance();
		String avatarPath = globalInst.getAvatarPath(userId);
		if (avatarPath == null) {
			ZMLog.d(TAG, "getShowAvatarPath asyncRequestUserAvatar =" + this);
			// only request the avatar once per user
			if (globalInst.startRequestAvatar(userId)) {
				instance.getAnnoUIControllerMgr().asyncRequestUserAvatar(userId, url);
			}
		}

		if (avatarPath == null) {
			return "";
		}
		return avatarPath;
	}

	public int getType() {
		return type;
	}

	@Nullable
	public String getUrl() {
		return url;
	}

	@Nullable
	public String getUserId() {
		return userId;
	}

	public long getUserIndex() {
		return userIndex;
	}

	@Nullable
	public String getUserName() {
		return userName;
	}

	public void setRole(int role) {
		this.role = role;
	}

	@Override
	@NonNull
	public String toString() {
		return "ZmWhiteboardShareUserItem{" +
				"userName='" + userName + '\'' +
				", userId='" + userId + '\'' +
				", role=" + role +
				", url=" + url +
				", userIndex=" + userIndex +
				'}';
	}

	/**
	 * Copies every field except userId, which is final. item must not be null.
	 */
	public void updateInfo(ZmWhiteboardShareUserItem item) {
		this.userName = item.getUserName();
		this.url = item.getUrl();
		this.role = item.getRole();
		this.userIndex = item.getUserIndex();
		this.email = item.getEmail();
		this.type = item.getType();
		this.capablity = item.getCapablity();
	}
}
