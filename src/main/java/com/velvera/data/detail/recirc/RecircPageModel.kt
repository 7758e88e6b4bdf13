/*
 * Holds an ordered list of nullable Parcelable cell models and writes it to a Parcel as a count
 * followed by each model, which CREATOR reads back in the same order.
 */
package com.velvera.data.detail.recirc

import android.os.Parcel
import android.os.Parcelable

data class RecircPageModel(
    val cellModels: ArrayList<Parcelable?>
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The size goes first so createFromParcel knows how many readParcelable calls to make,
        // null entries included.
        out.writeInt(cellModels.size)
        for (model in cellModels) {
            out.writeParcelable(model, flags)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<RecircPageModel> = object : Parcelable.Creator<RecircPageModel> {

            override fun createFromParcel(parcel: Parcel): RecircPageModel {
                val count = parcel.readInt()
                val models = ArrayList<Parcelable?>(count)
                for (index in 0 until count) {
                    // This class's loader resolves each cell's concrete type.
                    models.add(parcel.readParcelable(RecircPageModel::class.java.classLoader))
                }
                return RecircPageModel(models)
            }

            override fun newArray(size: Int): Array<RecircPageModel?> = arrayOfNulls(size)

        }

    }
}
