/*
 * Gson maps a JSON record about a user onto this bean. The keys are block_date, user_id, name,
 * role_id, parent_student_name, avatar, reason, teacher_id and teacher_name. @SerializedName binds
 * each key to its field, and @Expose only has an effect when the Gson instance is built to exclude
 * fields without it. The accessors just get and set the fields, with no checks.
 */
package com.zalriren.snaphomework.approval.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlockModel {

    @Expose
    @SerializedName("block_date")
    private String block_date;

    /**
     * userId is the only primitive field, so a missing or null user_id leaves it at 0, while the
     * String fields stay null.
     */
    @Expose
    @SerializedName("user_id")
    private int userId;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * role_id is kept as a String rather than a number, so callers compare it as text.
     */
    @Expose
    @SerializedName("role_id")
    private String roleId;

    @Expose
    @SerializedName("parent_student_name")
    private String parentStudentName;

    @Expose
    @SerializedName("avatar")
    private String avatar;

    @Expose
    @SerializedName("reason")
    private String reason;

    @Expose
    @SerializedName("teacher_id")
    private String teacher_id;

    @Expose
    @SerializedName("teacher_name")
    private String teacher_name;

    /**
     * Setter and getter names follow the field names, so block_date and teacher fields use snake
     * case and the rest use camel case.
     */
    public void setBlock_date(String block_date) {
        this.block_date = block_date;
    }

    public String getBlock_date() {
        return block_date;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setParentStudentName(String parentStudentName) {
        this.parentStudentName = parentStudentName;
    }

    public String getParentStudentName() {
        return parentStudentName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getTeacher_name() {
        return teacher_name;
    }
}
