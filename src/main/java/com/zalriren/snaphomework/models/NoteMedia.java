/*
 * Parcelable description of one media item. Its defaults are a "local" source, empty thumbnail,
 * extension and session strings, and media_type 1. writeToParcel and the Parcel constructor must
 * handle the fields in the same order; SnapNote extends that order by writing its own fields after
 * calling super.
 */
package com.zalriren.snaphomework.models;

import android.os.Parcel;
import android.os.Parcelable;

public class NoteMedia implements Parcelable {
	public int id;
	public String sourceType = "local";
	public String name,path;
	public String thumbnail = "";
	public String duration;
	public String extension = "";
	public String uploadingSession = "";
	public int media_type = 1;
	public boolean isCapture = false;

	public NoteMedia() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.sourceType);
		dest.writeString(this.name);
		dest.writeString(this.path);
		dest.writeString(this.thumbnail);
		dest.writeString(this.duration);
		dest.writeString(this.extension);
		dest.writeString(this.uploadingSession);
		dest.writeInt(this.media_type);
		// A boolean travels as one byte, 1 or 0, and any nonzero byte reads back as true.
		dest.writeByte(this.isCapture ? (byte) 1 : (byte) 0);
	}

	/**
	 * Reads the fields in exactly the order writeToParcel wrote them; reordering either side would
	 * shift every value that follows.
	 */
	protected NoteMedia(Parcel in) {
		this.id = in.readInt();
		this.sourceType = in.readString();
		this.name = in.readString();
		this.path = in.readString();
		this.thumbnail = in.readString();
		this.duration = in.readString();
		this.extension = in.readString();
		this.uploadingSession = in.readString();
		this.media_type = in.readInt();
		this.isCapture = in.readByte() != 0;
	}

	/**
	 * Lets Android rebuild NoteMedia objects and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<NoteMedia> CREATOR = new Parcelable.Creator<NoteMedia>() {
		@Override
		public NoteMedia createFromParcel(Parcel source) {
			return new NoteMedia(source);
		}

		@Override
		public NoteMedia[] newArray(int size) {
			return new NoteMedia[size];
		}
	};
}
