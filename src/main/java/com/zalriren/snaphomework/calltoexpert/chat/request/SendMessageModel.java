/*
 * Parcelable carrier for one chat message send: the target dialog, the text body, the dialog id, a
 * LorvevioChatMessage, a sender id and a ChatException. The dialog, message and exception are
 * Java-serialized, while the body, dialog id and sender id use direct Parcel writes.
 */
package com.zalriren.snaphomework.calltoexpert.chat.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvevio.chat.exception.ChatException;
import com.lorvevio.chat.model.LorvevioChatDialog;
import com.lorvevio.chat.model.LorvevioChatMessage;

public class SendMessageModel implements Parcelable {
    public LorvevioChatDialog cubeChatDialog;
    /**
     * Starts as an empty string rather than null. The other reference fields start null until set.
     */
    public String body = "";
    public String dialogId;
    public LorvevioChatMessage cubeChatMessage;
    public int senderId;
    public ChatException chatException;

    public SendMessageModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.cubeChatDialog);
        dest.writeString(this.body);
        dest.writeString(this.dialogId);
        dest.writeSerializable(this.cubeChatMessage);
        dest.writeInt(this.senderId);
        dest.writeSerializable(this.chatException);
    }

    /**
     * Six reads in write order: dialog, body, dialogId, message, senderId, exception. A change to
     * either side must be matched on the other.
     */
    protected SendMessageModel(Parcel in) {
        this.cubeChatDialog = (LorvevioChatDialog) in.readSerializable();
        this.body = in.readString();
        this.dialogId = in.readString();
        this.cubeChatMessage = (LorvevioChatMessage) in.readSerializable();
        this.senderId = in.readInt();
        this.chatException = (ChatException) in.readSerializable();
    }

    public static final Creator<SendMessageModel> CREATOR = new Creator<SendMessageModel>() {
        @Override
        public SendMessageModel createFromParcel(Parcel source) {
            return new SendMessageModel(source);
        }

        @Override
        public SendMessageModel[] newArray(int size) {
            return new SendMessageModel[size];
        }
    };
}
