/*
 * Carries one transfer's beneficiary between Android components as a Parcelable. The no-argument
 * constructor builds an empty one, writeToParcel flattens the fields, and CREATOR rebuilds them
 * through the Parcel constructor. The string fields start empty and the fee starts as "0", so a
 * fresh instance has no null text.
 */
package com.zalriren.snaphomework.fundtransfer.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A bank account that wallet money is sent to: the account holder, bank, account number and IFSC
 * code, with the note, amount and fee of the transfer.
 */
public class BeneficiaryModel implements Parcelable {
    public String name = "", bankName = "", accountNumber = "", ifscCode = "", note = "", fee = "0";
    public double amount;

    public BeneficiaryModel() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them; adding or moving a
     * field in one method but not the other shifts every later value.
     */
    protected BeneficiaryModel(Parcel in) {
        name = in.readString();
        bankName = in.readString();
        accountNumber = in.readString();
        ifscCode = in.readString();
        note = in.readString();
        fee = in.readString();
        amount = in.readDouble();
    }

    public static final Creator<BeneficiaryModel> CREATOR = new Creator<BeneficiaryModel>() {
        @Override
        public BeneficiaryModel createFromParcel(Parcel in) {
            return new BeneficiaryModel(in);
        }

        @Override
        public BeneficiaryModel[] newArray(int size) {
            return new BeneficiaryModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(bankName);
        dest.writeString(accountNumber);
        dest.writeString(ifscCode);
        dest.writeString(note);
        dest.writeString(fee);
        dest.writeDouble(amount);
    }
}
