/*
 * Parcelable document entry that holds an ID, an image path, a parent-signed flag, a list of
 * document image strings, UserSigned records and a thumbnail bucket string. The no-arg constructor
 * makes both lists empty and both strings empty, so none of them is null until reassigned.
 */
package com.zalriren.snaphomework.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalriren.snaphomework.snapsign.UserSigned;

import java.util.ArrayList;

public class SignImages implements Parcelable {
	public int id;
	public String image_path;
	public boolean isSignedByParent;
	public ArrayList<String> doc_images;
	public ArrayList<UserSigned> userSigneds;
	public String thumbnailS3Bucket;

	public SignImages() {
		this.id = 0;
		this.image_path = "";
		this.isSignedByParent = false;
		this.doc_images = new ArrayList<>();
		this.userSigneds = new ArrayList<>();
		this.thumbnailS3Bucket = "";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.image_path);
		dest.writeByte(this.isSignedByParent ? (byte) 1 : (byte) 0);
		dest.writeStringList(this.doc_images);
		// writeTypedList writes each UserSigned through its own writeToParcel, which is why the
		// reader rebuilds them with UserSigned.CREATOR.
		dest.writeTypedList(userSigneds);
		dest.writeString(thumbnailS3Bucket);
	}

	/**
	 * Reads in the write order: id, path, flag byte, string list, typed list, then bucket string.
	 * Changing the order on one side only would garble every field after the change.
	 */
	protected SignImages(Parcel in) {
		this.id = in.readInt();
		this.image_path = in.readString();
		this.isSignedByParent = in.readByte() != 0;
		this.doc_images = in.createStringArrayList();
		this.userSigneds = in.createTypedArrayList(UserSigned.CREATOR);
		this.thumbnailS3Bucket = in.readString();
	}

	public static final Creator<SignImages> CREATOR = new Creator<SignImages>() {
		@Override
		public SignImages createFromParcel(Parcel source) {
			return new SignImages(source);
		}

		@Override
		public SignImages[] newArray(int size) {
			return new SignImages[size];
		}
	};

	public enum SignType{
		IMAGE,TEXT,DATE
	}
}
