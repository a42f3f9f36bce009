/*
 * Extends NoteMedia with tags, linked audio and video notes, a bucket URL and a status that
 * defaults to -1. The no-arg constructor gives each instance a new id from a static counter, so
 * within one process the first gets 1 and the next gets 2. Writing puts the NoteMedia fields first
 * through super, then these fields, and the Parcel constructor reads them back in that order.
 */
package com.zalriren.snaphomework.models;

import android.os.Parcel;
import android.os.Parcelable;

public class SnapNote extends NoteMedia implements Parcelable {
	public String tags;
	public SnapNote linkedAudio;
	public SnapNote linkedVideo;
	public String s3_bucket_url = "";
	public String uploadingSession = "";
	public boolean isCapture = false;
	public int status = -1;
	private static int counter = 0;

	public SnapNote() {
		this.id = ++counter;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(this.tags);
		// Linked notes are nested as whole Parcelables and may be null. Reading them needs
		// SnapNote's class loader so readParcelable can find the class.
		dest.writeParcelable(this.linkedAudio, flags);
		dest.writeParcelable(this.linkedVideo, flags);
		dest.writeString(this.s3_bucket_url);
		dest.writeByte(this.isCapture ? (byte) 1 : (byte) 0);
		dest.writeInt(this.status);
	}

	/**
	 * The id comes from the parcel here, so restoring a note leaves the static counter unchanged.
	 */
	protected SnapNote(Parcel in) {
		super(in);
		this.tags = in.readString();
		this.linkedAudio = in.readParcelable(SnapNote.class.getClassLoader());
		this.linkedVideo = in.readParcelable(SnapNote.class.getClassLoader());
		this.s3_bucket_url = in.readString();
		this.isCapture = in.readByte() != 0;
		this.status = in.readInt();
	}

	public static final Creator<SnapNote> CREATOR = new Creator<SnapNote>() {
		@Override
		public SnapNote createFromParcel(Parcel source) {
			return new SnapNote(source);
		}

		@Override
		public SnapNote[] newArray(int size) {
			return new SnapNote[size];
		}
	};
}
