/*
 * Bundles the result of creating a chat dialog into a Parcelable so it can be put into an Intent
 * or Bundle: the created LorvevioChatDialog and a ResponseException. Both fields go through the
 * Parcel by Java serialization, and either one may be null.
 */
package com.zalriren.snaphomework.calltoexpert.chat.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvevio.chat.model.LorvevioChatDialog;
import com.lorvevio.core.exception.ResponseException;

public class ChatDialogInstance implements Parcelable {
    public LorvevioChatDialog createdDialog;
    public ResponseException responseException;

    public ChatDialogInstance() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.createdDialog);
        dest.writeSerializable(this.responseException);
    }

    /**
     * Reads in the same order writeToParcel writes. Reordering either side would cast the wrong
     * object.
     */
    protected ChatDialogInstance(Parcel in) {
        this.createdDialog = (LorvevioChatDialog) in.readSerializable();
        this.responseException = (ResponseException) in.readSerializable();
    }

    public static final Creator<ChatDialogInstance> CREATOR = new Creator<ChatDialogInstance>() {
        @Override
        public ChatDialogInstance createFromParcel(Parcel source) {
            return new ChatDialogInstance(source);
        }

        @Override
        public ChatDialogInstance[] newArray(int size) {
            return new ChatDialogInstance[size];
        }
    };
}
