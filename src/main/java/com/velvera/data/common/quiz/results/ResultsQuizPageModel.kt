/*
 * Parcelable model of one quiz result page: its id, image and size, texts, an optional score
 * range, a result verb and subject, and a mutable points value. Strings are written directly,
 * since Parcel.writeString accepts null. The two nullable Ints use a 0/1 flag before the value,
 * and createFromParcel reads the same sequence.
 */
package com.velvera.data.common.quiz.results

import android.os.Parcel
import android.os.Parcelable

data class ResultsQuizPageModel(
    val id: String,
    val imageUrl: String?,
    val imageWidth: Int,
    val imageHeight: Int,
    val header: String?,
    val description: String?,
    val attribution: String?,
    val rangeStart: Int?,
    val rangeEnd: Int?,
    val resultVerb: String? = null,
    val resultSubject: String? = null,
    var points: Int = 0,
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(imageUrl)
        out.writeInt(imageWidth)
        out.writeInt(imageHeight)
        out.writeString(header)
        out.writeString(description)
        out.writeString(attribution)

        // Example: a rangeStart of 3 is written as 1, 3, while null is written as a single 0, so
        // the reader's flag check decides whether a second int follows.
        if (rangeStart == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(rangeStart)
        }

        if (rangeEnd == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(rangeEnd)
        }

        out.writeString(resultVerb)
        out.writeString(resultSubject)
        out.writeInt(points)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResultsQuizPageModel> = object : Parcelable.Creator<ResultsQuizPageModel> {
            override fun newArray(size: Int) = arrayOfNulls<ResultsQuizPageModel>(size)
            // id is the only string read with !!, because it is declared non-null; a parcel that
            // held null there would throw a NullPointerException here.
            override fun createFromParcel(parcel: Parcel) = ResultsQuizPageModel(
                id = parcel.readString()!!,
                imageUrl = parcel.readString(),
                imageWidth = parcel.readInt(),
                imageHeight = parcel.readInt(),
                header = parcel.readString(),
                description = parcel.readString(),
                attribution = parcel.readString(),
                rangeStart = if (parcel.readInt() == 0) null else parcel.readInt(),
                rangeEnd = if (parcel.readInt() == 0) null else parcel.readInt(),
                resultVerb = parcel.readString(),
                resultSubject = parcel.readString(),
                points = parcel.readInt(),
            )
        }
    }
}
