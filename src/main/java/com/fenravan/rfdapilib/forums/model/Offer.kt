/*
 * Offer is a deal listing that Moshi reads from JSON and that Android can pass through a Parcel.
 * Every constructor parameter has a default. writeToParcel flattens the fields in a fixed order,
 * and ParcelCreator rebuilds them field by field in that same order.
 */
package com.fenravan.rfdapilib.forums.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.fenravan.rfdapilib.rfd.model.Dealer
import org.threeten.bp.LocalDate
import org.threeten.bp.temporal.ChronoField.EPOCH_DAY

@JsonClass(generateAdapter = true)
data class Offer(
    @Json(name = "category_id")
    val categoryId: Int = 0,
    @Json(name = "dealer_id")
    override val dealerId: Int = 0,
    val dealer_name: String = "",
    var url: String = "",
    var price: String = "",
    var savings: String = "",
    @Json(name = "expires_at")
    val expiresAt: LocalDate? = null,
    override var dealer: Dealer? = null
) : Dealer.DealerHolder, Parcelable {

    /**
     * Prefers the English name of the attached Dealer and falls back to the dealer_name string
     * when no dealer is set.
     */
    val dealerName: String get() = dealer?.nameEn ?: dealer_name

    override fun writeToParcel(dst: Parcel, flags: Int) = with(dst) {
        writeInt(categoryId)
        writeInt(dealerId)
        writeString(dealer_name)
        writeString(url)
        writeString(price)
        writeString(savings)
        // Each nullable value is preceded by an int flag, 1 when present and 0 when null; the date
        // travels as its epoch-day count so that LocalDate.ofEpochDay can restore it.
        expiresAt?.run {
            writeInt(1)
            writeLong(getLong(EPOCH_DAY))
        } ?: writeInt(0)
        dealer?.run {
            writeInt(1)
            writeToParcel(dst, 0)
        } ?: writeInt(0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Offer> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<Offer> {
        /**
         * Reads must follow writeToParcel's order exactly, including each flag before its optional
         * value.
         */
        override fun createFromParcel(src: Parcel): Offer = with(src) {
            Offer(
                categoryId = readInt(),
                dealerId = readInt(),
                dealer_name = readString(),
                url = readString(),
                price = readString(),
                savings = readString(),
                expiresAt = if (readInt() != 0) LocalDate.ofEpochDay(readLong()) else null,
                dealer = if (readInt() != 0) Dealer.CREATOR.createFromParcel(src) else null
            )
        }

        override fun newArray(size: Int): Array<Offer?> = arrayOfNulls(size)
    }
}
