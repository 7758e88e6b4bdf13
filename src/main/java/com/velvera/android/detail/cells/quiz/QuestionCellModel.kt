/*
 * Holds a quiz question's format, text, image size, colors and an optional reveal, and flattens it
 * to a Parcel and back. The enum travels as its name, and the nested RevealCellModel is written
 * inline through its own writeToParcel rather than writeParcelable. createFromParcel must
 * therefore call RevealCellModel.createFromParcel at the same point in the stream.
 */
package com.velvera.android.detail.cells.quiz

import android.os.Parcel
import android.os.Parcelable

import v3.QuestionFormat

data class QuestionCellModel(
    val id: String,
    val format: QuestionFormat,
    val overlayText: String?,
    val header: String?,
    val imageUrl: String?,
    val imageWidth: Int,
    val imageHeight: Int,
    val revealCellModel: RevealCellModel?,
    val backgroundColor: String?,
    val fontColor: String?,
    val hasOutline: Boolean
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // Stored as the constant name; reading calls valueOf, which throws if the name no longer
        // matches a QuestionFormat constant.
        parcel.writeString(format.name)
        parcel.writeString(overlayText)
        parcel.writeString(header)
        parcel.writeString(imageUrl)
        parcel.writeInt(imageWidth)
        parcel.writeInt(imageHeight)
        // Presence flag, then the nested model when present
        if (revealCellModel == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            revealCellModel.writeToParcel(parcel, flags)
        }
        parcel.writeString(backgroundColor)
        parcel.writeString(fontColor)
        parcel.writeInt(if (hasOutline) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<QuestionCellModel> {
        override fun createFromParcel(parcel: Parcel): QuestionCellModel {
            return QuestionCellModel(
                parcel.readString()!!,
                QuestionFormat.valueOf(parcel.readString()!!),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else RevealCellModel.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<QuestionCellModel?> {
            return arrayOfNulls(size)
        }
    }
}
