/*
 * Holds a shipping option's title, charge and minimum order value, and lets it pass between
 * Android components by writing and reading those three fields through a Parcel.
 */
package com.zalriren.snaphomework.order.model

import android.os.Parcel
import android.os.Parcelable

data class Shipping(
    var title: String,
    var shipping_charge: Int = 0,
    val minimum_order_value: Int
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Shipping> {
            override fun createFromParcel(parcel: Parcel): Shipping {
                // Reads the fields in the same order writeToParcel writes them, and a null title
                // throws here.
                return Shipping(
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<Shipping?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeInt(shipping_charge)
        parcel.writeInt(minimum_order_value)
    }

    override fun describeContents(): Int {
        return 0
    }

}
