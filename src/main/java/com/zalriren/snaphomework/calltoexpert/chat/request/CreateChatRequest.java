/*
 * Parcelable parameters for creating a chat: occupant ids, a name and admin ids. The two Integer
 * lists use writeList and readList with the name between them, so the constructor must read list,
 * string, list in that order.
 */
package com.zalriren.snaphomework.calltoexpert.chat.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CreateChatRequest implements Parcelable {
    public ArrayList<Integer> occupantIds = new ArrayList<>();
    public String name = "";
    public ArrayList<Integer> adminIds = new ArrayList<>();

    public CreateChatRequest() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.occupantIds);
        dest.writeString(this.name);
        dest.writeList(this.adminIds);
    }

    /**
     * readList adds into an existing list, so each list is created fresh before it is filled.
     * Integer's class loader is passed to unmarshal the boxed elements.
     */
    protected CreateChatRequest(Parcel in) {
        this.occupantIds = new ArrayList<Integer>();
        in.readList(this.occupantIds, Integer.class.getClassLoader());
        this.name = in.readString();
        this.adminIds = new ArrayList<Integer>();
        in.readList(this.adminIds, Integer.class.getClassLoader());
    }

    public static final Creator<CreateChatRequest> CREATOR = new Creator<CreateChatRequest>() {
        @Override
        public CreateChatRequest createFromParcel(Parcel source) {
            return new CreateChatRequest(source);
        }

        @Override
        public CreateChatRequest[] newArray(int size) {
            return new CreateChatRequest[size];
        }
    };
}
