/*
 * Holds a primary category id and an array of secondary ids, serialized to JSON by
 * CategoryCollectionJsonAdapter and to an Android Parcel.
 */
package com.fenravan.rfdapilib.rfd.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CategoryCollection(
        val primary: Int = 0,
        val secondary: IntArray = intArrayOf()
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(primary)
        parcel.writeIntArray(secondary)
    }

    /** Secondary ids followed by the primary id. */
    fun allIds() = secondary.copyOf(secondary.size + 1).apply { set(secondary.size, primary) }
 
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Overridden because a data class compares an IntArray by reference; contentEquals compares
     * the elements instead.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CategoryCollection

        if (primary != other.primary) return false
        if (!secondary.contentEquals(other.secondary)) return false

        return true
    }

    /**
     * Hashes the array contents so it stays consistent with equals; for primary 2 and an empty
     * secondary array this gives 31*2+1 = 63.
     */
    override fun hashCode(): Int {
        var result = primary
        result = 31 * result + secondary.contentHashCode()
        return result
    }
 
    class CategoryCollectionCreator : Parcelable.Creator<CategoryCollection> {
        override fun createFromParcel(parcel: Parcel): CategoryCollection {
            // createIntArray reads the array that writeToParcel wrote after primary; the !! holds
            // because secondary is never null.
            return CategoryCollection(parcel.readInt(), parcel.createIntArray()!!)
        }
 
        override fun newArray(size: Int): Array<CategoryCollection?> {
            return arrayOfNulls(size)
        }
    }
 
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CategoryCollection> = CategoryCollectionCreator()
    }
}
