/*
 * Holds one selectable item with image URL, price and name as strings, plus a selection flag. The
 * flag is parcelled with the text fields, so copies rebuilt from a Parcel keep their selected
 * state.
 */
package com.zalriren.snaphomework.sportsfee.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SportsFeeModel implements Parcelable {


    /**
     * The text fields default to empty strings rather than null. Setters and parcel reads can
     * still store null if given one.
     */
    private String imageUrl = "";
    private String price = "";
    private String name = "";

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public SportsFeeModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imageUrl);
        dest.writeString(this.price);
        dest.writeString(this.name);
        // The flag is written as one byte, 1 for true and 0 for false. The reader treats any
        // non-zero byte as true.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads image URL, price, name and then the flag byte, matching the write order exactly.
     */
    protected SportsFeeModel(Parcel in) {
        this.imageUrl = in.readString();
        this.price = in.readString();
        this.name = in.readString();
        this.isSelected = in.readByte() != 0;
    }

    public static final Creator<SportsFeeModel> CREATOR = new Creator<SportsFeeModel>() {
        @Override
        public SportsFeeModel createFromParcel(Parcel source) {
            return new SportsFeeModel(source);
        }

        @Override
        public SportsFeeModel[] newArray(int size) {
            return new SportsFeeModel[size];
        }
    };

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Declared last but parcelled like the others; a new instance starts unselected because a
     * boolean field defaults to false.
     */
    private boolean isSelected;
}
