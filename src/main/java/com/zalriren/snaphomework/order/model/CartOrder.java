/*
 * Shopping-cart entry that copies the fields of an Order and adds a quantity and a product size,
 * both carried through Android parcels. The parcel layout is the parent's fields first, then the
 * quantity, then the size. The Parcel constructor must read in that same order for the values to
 * line up.
 */
package com.zalriren.snaphomework.order.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * shopping cart orders
 */
public class CartOrder extends Order {
    /**
     * Defaults to one item, both for a new cart entry and for one copied from an Order.
     */
    public int quantity = 1;
    public ProductSize productSize;

    /**
     * Field-by-field copy of the parent's data. The image list is assigned by reference, so this
     * entry and the source Order share one list. productSize stays null until it is set.
     */
    public CartOrder(Order order) {
        this.id = order.id;
        this.category_id = order.category_id;
        this.name = order.name;
        this.created = order.created;
        this.vendor_id = order.vendor_id;
        this.price = order.price;
        this.surcharge = order.surcharge;
        this.imagesStringArrayList = order.imagesStringArrayList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first, so the Parcel constructor can hand the same parcel to
        // super(in) before reading the two fields below.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.quantity);
        dest.writeParcelable(this.productSize, flags);
    }

    public CartOrder() {
    }

    /**
     * Reads in exactly the order used by writeToParcel; reordering either side would mix up the
     * values.
     */
    protected CartOrder(Parcel in) {
        super(in);
        this.quantity = in.readInt();
        // The ProductSize class loader is passed so the nested Parcelable can be rebuilt.
        this.productSize = in.readParcelable(ProductSize.class.getClassLoader());
    }

    public static final Parcelable.Creator<CartOrder> CREATOR = new Parcelable.Creator<CartOrder>() {
        @Override
        public CartOrder createFromParcel(Parcel source) {
            return new CartOrder(source);
        }

        @Override
        public CartOrder[] newArray(int size) {
            return new CartOrder[size];
        }
    };
}
