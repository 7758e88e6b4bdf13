/*
 * Parcelable holder for poll results: vote counts and percentages keyed by option string, plus the
 * total vote count. writeToParcel writes the counts map as a size followed by key/value pairs,
 * then the percentages map the same way, then totalVotes. createFromParcel reads in exactly that
 * order into mutable maps, so the two methods must change together.
 */
package com.velvera.data.common.quiz.polls

import android.os.Parcel
import android.os.Parcelable

class PollResultsDataModel(
    val counts: Map<String, Int>,
    val percentages: Map<String, Double>,
    val totalVotes: Int,
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(counts.size)
        for (entry in counts.entries) {
            out.writeString(entry.key)
            out.writeInt(entry.value)
        }
        out.writeInt(percentages.size)
        for (entry in percentages.entries) {
            out.writeString(entry.key)
            out.writeDouble(entry.value)
        }
        out.writeInt(totalVotes)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PollResultsDataModel> = object : Parcelable.Creator<PollResultsDataModel> {
            override fun newArray(size: Int) = arrayOfNulls<PollResultsDataModel>(size)

            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel) = PollResultsDataModel(
                counts = mutableMapOf<String?, Int>().apply {
                    val size = parcel.readInt()
                    // Example: counts {"a"=3, "b"=1} is written as 2, "a", 3, "b", 1, and this
                    // loop reads it back with two put calls.
                    repeat(size) { put(parcel.readString(), parcel.readInt()) }
                } as Map<String, Int>,
                percentages = mutableMapOf<String?, Double>().apply {
                    val size = parcel.readInt()
                    repeat(size) { put(parcel.readString(), parcel.readDouble()) }
                } as Map<String, Double>,
                totalVotes = parcel.readInt(),
            )
        }
    }
}
