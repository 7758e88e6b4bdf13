/*
 * Holds the reveal shown for a quiz question, with a nullable image size, a styled Spanned
 * description and a mutable isCorrect flag, and flattens it to a Parcel and back. createFromParcel
 * mirrors the writes field by field, so a new field must go into both at the same position.
 */
package com.velvera.android.detail.cells.quiz

import android.os.Parcel
import android.os.Parcelable
import android.text.Spanned

data class RevealCellModel(
    val id: String,
    val imageUrl: String?,
    val imageWidth: Int?,
    val imageHeight: Int?,
    val header: String?,
    val description: Spanned?,
    val attribution: String?,
    var isCorrect: Boolean
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(imageUrl)
        // Nullable ints are written as a presence flag followed by the value
        if (imageWidth == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(imageWidth)
        }
        if (imageHeight == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(imageHeight)
        }
        parcel.writeString(header)
        // writeValue prefixes a type tag so readValue knows how to rebuild the object; a null
        // description is written as a null tag.
        parcel.writeValue(description)
        parcel.writeString(attribution)
        parcel.writeInt(if (isCorrect) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<RevealCellModel> {
        override fun createFromParcel(parcel: Parcel): RevealCellModel {
            return RevealCellModel(
                parcel.readString()!!,
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readValue(RevealCellModel::class.java.classLoader) as Spanned?,
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<RevealCellModel?> {
            return arrayOfNulls(size)
        }
    }
}
