/*
 * Gson maps the JSON keys named in @SerializedName onto these fields, while notes_bg_color has no
 * key and gets a random colour in the constructor.
 */
package com.zalriren.snaphomework.models;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

import java.util.Random;

public class CampaignUserPost {
    @SerializedName("role_id")
    public int role_id;
    @SerializedName("name")
    public String name;
    @SerializedName("avtar")
    public String avtar;
    @SerializedName("geo_location")
    public String geo_location;
    @SerializedName("media_name")
    public String media_name;
    @SerializedName("thumbnail")
    public String thumbnail;
    @SerializedName("created")
    public String created;
    @SerializedName("school_id")
    public int school_id;
    @SerializedName("user_id")
    public int user_id;
    @SerializedName("no")
    public int no;

    public int notes_bg_color;

    public CampaignUserPost() {
        // Each channel is 20 plus a random offset, so red runs 20 to 249, green 20 to 239 and blue
        // 20 to 219.
        Random rand = new Random();
        notes_bg_color = Color.rgb(20 + rand.nextInt(230), 20 + rand.nextInt(220), 20 + rand.nextInt(200));
    }

}
