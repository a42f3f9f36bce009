/*
 * Parcelable set of chat history query parameters: a chat id, a limit and a dateSent value. They
 * are written as a string, an int and a long, and read back in that order.
 */
package com.zalriren.snaphomework.calltoexpert.chat.request;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatHistoryRequest implements Parcelable {
    /**
     * A request left untouched carries an empty chatId, a limit of 20 and a dateSent of 0.
     */
    public String chatId = "";
    public int limit = 20;
    public long dateSent = 0;

    public ChatHistoryRequest() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.chatId);
        dest.writeInt(this.limit);
        dest.writeLong(this.dateSent);
    }

    protected ChatHistoryRequest(Parcel in) {
        this.chatId = in.readString();
        this.limit = in.readInt();
        this.dateSent = in.readLong();
    }

    public static final Creator<ChatHistoryRequest> CREATOR = new Creator<ChatHistoryRequest>() {
        @Override
        public ChatHistoryRequest createFromParcel(Parcel source) {
            return new ChatHistoryRequest(source);
        }

        @Override
        public ChatHistoryRequest[] newArray(int size) {
            return new ChatHistoryRequest[size];
        }
    };
}
