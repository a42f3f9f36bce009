/*
 * Parcelable holder for an incoming chat message: the dialog id, the LorvevioChatMessage, the
 * sender's numeric id and a ChatException. The string and int are written directly, while the
 * message and the exception go through Java serialization. The reading constructor must follow the
 * same field order.
 */
package com.zalriren.snaphomework.calltoexpert.chat.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvevio.chat.exception.ChatException;
import com.lorvevio.chat.model.LorvevioChatMessage;

public class IncomingMessageModel implements Parcelable {
    public String dialogId;
    public LorvevioChatMessage cubeChatMessage;
    public int senderId;
    public ChatException chatException;

    public IncomingMessageModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dialogId);
        dest.writeSerializable(this.cubeChatMessage);
        dest.writeInt(this.senderId);
        dest.writeSerializable(this.chatException);
    }

    /**
     * Mirrors writeToParcel exactly: dialogId, message, senderId, exception. Any mismatch shifts
     * every later read.
     */
    protected IncomingMessageModel(Parcel in) {
        this.dialogId = in.readString();
        this.cubeChatMessage = (LorvevioChatMessage) in.readSerializable();
        this.senderId = in.readInt();
        this.chatException = (ChatException) in.readSerializable();
    }

    public static final Creator<IncomingMessageModel> CREATOR = new Creator<IncomingMessageModel>() {
        @Override
        public IncomingMessageModel createFromParcel(Parcel source) {
            return new IncomingMessageModel(source);
        }

        @Override
        public IncomingMessageModel[] newArray(int size) {
            return new IncomingMessageModel[size];
        }
    };
}
