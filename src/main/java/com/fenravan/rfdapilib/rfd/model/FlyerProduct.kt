/*
 * Holds one product entry from a flyer: ids, page, an optional int rectangle, text fields for
 * title, model, prices and savings, and an optional nested Image. Moshi maps the snake_case JSON
 * keys onto the properties through the @Json names. Android Parcel copies it between components:
 * writeToParcel writes the fields in a fixed order, and the CREATOR reads them back in that same
 * order. Equality and hashing are written out by hand so that the rectangle array counts by its
 * contents.
 */
package com.fenravan.rfdapilib.rfd.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FlyerProduct(
    @Json(name = "product_id")
    val productId: Int = 0,
    @Json(name = "flyer_id")
    val flyerId: Int = 0,
    @Json(name = "flyer_page")
    val flyerPage: Int = 0,
    val rectangle: IntArray? = intArrayOf(),
    val title: String = "",
    @Json(name = "model")
    val modelNumber: String = "",
    val price: String = "",
    @Json(name = "regular_price")
    val regularPrice: String = "",
    val savings: String = "",
    val url: String = "",
    @Json(name = "image_id")
    val imageId: Int = 0,
    val image: Image? = null,
    val description: String = ""
) : Parcelable {
    /**
     * The write order here is the wire format, since createFromParcel reads the same values back
     * in the same sequence; adding, removing or reordering a property means changing both methods
     * together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(productId)
            writeInt(flyerId)
            writeInt(flyerPage)
            // A null rectangle is written as a length of -1, which createIntArray turns back into
            // null on the reading side.
            writeIntArray(rectangle)
            writeString(title)
            writeString(modelNumber)
            writeString(price)
            writeString(regularPrice)
            writeString(savings)
            writeString(url)
            writeInt(imageId)
            // A 1 or 0 flag goes before the image so the reader knows whether Image fields follow;
            // without it a missing image could not be told apart from the next field.
            if (image != null) {
                writeInt(1)
                image.writeToParcel(parcel, 0)
            } else {
                writeInt(0)
            }
            writeString(description)
        }
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    // The rectangle is compared and hashed by content rather than by reference.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FlyerProduct

        if (productId != other.productId) return false
        if (flyerId != other.flyerId) return false
        if (flyerPage != other.flyerPage) return false
        if (rectangle != null) {
            if (other.rectangle == null) return false
            if (!rectangle.contentEquals(other.rectangle)) return false
        } else if (other.rectangle != null) return false
        if (title != other.title) return false
        if (modelNumber != other.modelNumber) return false
        if (price != other.price) return false
        if (regularPrice != other.regularPrice) return false
        if (savings != other.savings) return false
        if (url != other.url) return false
        if (imageId != other.imageId) return false
        // Image is compared with its own data-class equals, so two products match here when their
        // images have equal id, width and height.
        if (image != other.image) return false
        if (description != other.description) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds in each field with the multiply-by-31 step, using contentHashCode for the array so
        // that objects equal by content hash alike, as equals requires; productId 1 and flyerId 2
        // give 1, then 31 * 1 + 2 = 33 before the next field, and large values wrap around in Int
        // arithmetic.
        var result = productId
        result = 31 * result + flyerId
        result = 31 * result + flyerPage
        result = 31 * result + (rectangle?.contentHashCode() ?: 0)
        result = 31 * result + title.hashCode()
        result = 31 * result + modelNumber.hashCode()
        result = 31 * result + price.hashCode()
        result = 31 * result + regularPrice.hashCode()
        result = 31 * result + savings.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + imageId
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + description.hashCode()
        return result
    }

    companion object CREATOR : Parcelable.Creator<FlyerProduct> {
        override fun createFromParcel(parcel: Parcel): FlyerProduct {
            // Arguments are positional and mirror writeToParcel; each readString result is
            // asserted non-null with !!, so a null string in the parcel throws
            // NullPointerException instead of building a product.
            return FlyerProduct(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.createIntArray(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                if (parcel.readInt() != 0) Image.createFromParcel(parcel) else null,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<FlyerProduct?> {
            return arrayOfNulls(size)
        }
    }
}
