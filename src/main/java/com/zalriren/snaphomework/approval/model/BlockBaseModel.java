package com.zalriren.snaphomework.approval.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** The reply listing the users a teacher has blocked. */
public class BlockBaseModel {

    @Expose
    @SerializedName("error_code")
    public int error_code;

    @Expose
    @SerializedName("message")
    public String message = "";

    @Expose
    @SerializedName("result")
    public ArrayList<BlockModel> result = new ArrayList<>();
}
