/*
 * Wraps a string-to-string map of input answers and flattens it to a Parcel, which
 * createFromParcel reads back into a new HashMap presized to the stored count.
 */
package com.velvera.android.detail.cells.quiz

import android.os.Parcel
import android.os.Parcelable

data class InputAnswerCellModel(
     val map: HashMap<String, String>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    // Entry count, then each key followed by its value
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(map.keys.size)
        map.forEach {
            parcel.writeString(it.key)
            parcel.writeString(it.value)
        }
    }

    companion object CREATOR : Parcelable.Creator<InputAnswerCellModel> {
        override fun createFromParcel(parcel: Parcel): InputAnswerCellModel {
            val keysCount = parcel.readInt()
            val map = HashMap<String, String>(keysCount)
            // Each pass reads a key and then its value; a null read throws through !!, and a
            // repeated key keeps the later value.
            repeat(keysCount) { parcel.run { map[readString()!!] = readString()!! } }
            return InputAnswerCellModel(map)
        }

        override fun newArray(size: Int): Array<InputAnswerCellModel?> {
            return arrayOfNulls(size)
        }
    }
}
