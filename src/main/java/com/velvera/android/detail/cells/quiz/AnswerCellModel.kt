/*
 * Holds one quiz answer's text, colors, image size, scoring data and selection state, and flattens
 * it to a Parcel and back. writeToParcel and CREATOR.createFromParcel must visit the fields in the
 * same order, since a Parcel carries no field names, and booleans travel as ints.
 */
package com.velvera.android.detail.cells.quiz

import android.os.Parcel
import android.os.Parcelable

data class AnswerCellModel(
    val id: String,
    val text: String?,
    val overlayText: String?,
    val attribution: String?,
    val backgroundColor: String?,
    val fontColor: String?,
    val hasOutline: Boolean,
    val gravity: Int,
    val imageUrl: String?,
    val imageWidth: Int,
    val imageHeight: Int,
    val scoringData: ScoringData,
    val selected: Boolean
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(text)
        parcel.writeString(overlayText)
        parcel.writeString(attribution)
        parcel.writeString(backgroundColor)
        parcel.writeString(fontColor)
        // Booleans are stored as 1 or 0; the reader treats any nonzero int as true.
        parcel.writeInt(if (hasOutline) 1 else 0)
        parcel.writeInt(gravity)
        parcel.writeString(imageUrl)
        parcel.writeInt(imageWidth)
        parcel.writeInt(imageHeight)
        // The nested ScoringData is written with the same flags; the reader below restores it
        // using this class's class loader.
        parcel.writeParcelable(scoringData, flags)
        parcel.writeInt(if (selected) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<AnswerCellModel> {
        override fun createFromParcel(parcel: Parcel): AnswerCellModel {
            // Only id and scoringData are forced non-null on read; the other strings may come back
            // null.
            return AnswerCellModel(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readParcelable(AnswerCellModel::class.java.classLoader)!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<AnswerCellModel?> {
            return arrayOfNulls(size)
        }
    }
}
