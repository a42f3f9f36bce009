/*
 * Parcelable tag with a name, an ID and a selection flag. The no-arg constructor starts it with an
 * empty name, ID 0 and unselected. It is written as name, id, then one byte for the flag, and the
 * reading constructor follows the same order.
 */
package com.zalriren.snaphomework.models;

import android.os.Parcel;
import android.os.Parcelable;

public class NoticeTags implements Parcelable {

	public String name;
	public int id;
	public boolean isSelected;

	public NoticeTags() {
		this.name = "";
		this.id = 0;
		this.isSelected = false;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.name);
		dest.writeInt(this.id);
		dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
	}

	protected NoticeTags(Parcel in) {
		this.name = in.readString();
		this.id = in.readInt();
		this.isSelected = in.readByte() != 0;
	}

	public static final Creator<NoticeTags> CREATOR = new Creator<NoticeTags>() {
		@Override
		public NoticeTags createFromParcel(Parcel source) {
			return new NoticeTags(source);
		}

		@Override
		public NoticeTags[] newArray(int size) {
			return new NoticeTags[size];
		}
	};
}
