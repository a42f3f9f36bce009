/*
 * Parcelable wrapper for a single LorvevioChatDialog, held in the field chatId. The dialog crosses
 * the Parcel through Java serialization.
 */
package com.zalriren.snaphomework.calltoexpert.chat.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvevio.chat.model.LorvevioChatDialog;

public class ChatJoinRequest implements Parcelable {
    /**
     * Holds a full LorvevioChatDialog, not a string. It is restored by casting the deserialized
     * object, so a null written here is read back as null.
     */
    public LorvevioChatDialog chatId;

    public ChatJoinRequest() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.chatId);
    }

    protected ChatJoinRequest(Parcel in) {
        this.chatId = (LorvevioChatDialog) in.readSerializable();
    }

    public static final Creator<ChatJoinRequest> CREATOR = new Creator<ChatJoinRequest>() {
        @Override
        public ChatJoinRequest createFromParcel(Parcel source) {
            return new ChatJoinRequest(source);
        }

        @Override
        public ChatJoinRequest[] newArray(int size) {
            return new ChatJoinRequest[size];
        }
    };
}
