/*
 * Carries one transaction's status, ids, creation time and messages between Android components as
 * a Parcelable. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order and with the same types. CREATOR is how the platform rebuilds instances from a parcel.
 */
package com.zalriren.snaphomework.models;

import android.os.Parcel;
import android.os.Parcelable;

public class TransactionStatusModel implements Parcelable {
    /**
     * Only table_id has an explicit initializer; status still starts at 0 because it is an int
     * field.
     */
    public int status, table_id = 0;
    public long created = 0;
    public String order_id = "", activity_id = "";
    public int loadingStatus = 0;
    public String payment_id = "";
    public String campaignTitle = "";
    public String status_msg = "";
    public String processedmsg = "";

    public TransactionStatusModel() {
    }

    public static final Creator<TransactionStatusModel> CREATOR = new Creator<TransactionStatusModel>() {
        @Override
        public TransactionStatusModel createFromParcel(Parcel in) {
            return new TransactionStatusModel(in);
        }

        @Override
        public TransactionStatusModel[] newArray(int size) {
            return new TransactionStatusModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeInt(table_id);
        dest.writeLong(created);
        dest.writeString(order_id);
        dest.writeString(activity_id);
        dest.writeInt(loadingStatus);
        dest.writeString(payment_id);
        dest.writeString(campaignTitle);
        dest.writeString(status_msg);
        dest.writeString(processedmsg);

    }

    /**
     * Reads back in exactly the order writeToParcel wrote: int, int, long, two strings, int, then
     * four strings. A field added to only one side, or at a different position, shifts every later
     * read.
     */
    protected TransactionStatusModel(Parcel in) {
        status = in.readInt();
        table_id = in.readInt();
        created = in.readLong();
        // readString returns null if null was written, so the empty-string defaults are not
        // guaranteed after unparceling.
        order_id = in.readString();
        activity_id = in.readString();
        loadingStatus = in.readInt();
        payment_id = in.readString();
        campaignTitle = in.readString();
        status_msg = in.readString();
        processedmsg = in.readString();
    }

}
