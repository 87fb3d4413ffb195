/*
 * Declares Merchant, a single-name value that Moshi reads and writes as JSON and that Android
 * passes through a Parcel as one string.
 */
package com.fenravan.rfdapilib.rfd.model.mall

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Merchant(val name: String = "") : Parcelable {

    override fun writeToParcel(writeParcel: Parcel, flags: Int) = with(writeParcel) {
        writeString(name)
    }

    override fun describeContents() = 0

    class MerchantCreator : Parcelable.Creator<Merchant> {
        /**
         * The !! throws if the parcel yields a null string where writeToParcel wrote the name.
         */
        override fun createFromParcel(source: Parcel): Merchant = Merchant(source.readString()!!)

        override fun newArray(size: Int): Array<Merchant?> = arrayOfNulls(size)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<Merchant> = MerchantCreator()
    }
}
