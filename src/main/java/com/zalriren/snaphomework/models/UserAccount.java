/*
 * Holds one stored account as private fields behind plain getters and setters that do no checking
 * or conversion. The ints start at 0, and the strings, the password and login credential among
 * them, stay null until a setter runs. Each getter returns exactly what its setter was given.
 */
package com.zalriren.snaphomework.models;

/** An account signed in on this device (kept in the local database to switch between them). */
public class UserAccount {
    private int userId;
    private int roleId;
    private int status;
    private String userName;
    private String password;
    private String loginCredential;
    private String avatar;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLoginCredential() {
        return loginCredential;
    }

    public void setLoginCredential(String loginCredential) {
        this.loginCredential = loginCredential;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
