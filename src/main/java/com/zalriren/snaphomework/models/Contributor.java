/*
 * Holds one contributor record as Gson maps it from JSON keys, with the "imagename" key landing in
 * the avatar field.
 */
package com.zalriren.snaphomework.models;

import com.google.gson.annotations.SerializedName;

/**
 * Contributor Model
 */
public class Contributor {

    @SerializedName("user_id")
    public int user_id;

    @SerializedName("clap_count")
    public int clap_count;

    @SerializedName("wl_count")
    public int wl_count;

    @SerializedName("name")
    public String name;

    @SerializedName("imagename")
    public String avatar;

}
