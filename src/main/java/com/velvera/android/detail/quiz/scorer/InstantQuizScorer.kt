/*
 * Scores an instant quiz by tallying how many answers pointed at each result id and picking the
 * result with the most votes. addScore only updates the tally map, and pickResult scans it for the
 * largest count and then looks that id up in the results list. The tally is part of the Parcelable
 * state. It is written after the results list as a count followed by id and value pairs, so a
 * restored scorer keeps counting where it stopped.
 */
package com.velvera.android.detail.quiz.scorer

import android.os.Parcel
import android.os.Parcelable

import com.velvera.android.detail.cells.quiz.ScoringData
import com.velvera.data.common.quiz.results.ResultsQuizPageModel

import java.util.ArrayList
import java.util.HashMap

class InstantQuizScorer : ScorersInterface, Parcelable {

    val results: ArrayList<ResultsQuizPageModel>
    /**
     * Maps a result id to the number of answers that chose it; an id appears only after its first
     * vote.
     */
    val counts: HashMap<String, Int>

    constructor(results: ArrayList<ResultsQuizPageModel>, counts: HashMap<String, Int>) {
        this.results = results
        this.counts = counts
    }

    constructor(results: ArrayList<ResultsQuizPageModel>) : this(results, HashMap()) {}

    /**
     * The index argument is ignored. The first vote for an id stores 1 and later votes add 1, so
     * votes A, B, A give A=2 and B=1. Another ScoringData subtype throws ClassCastException.
     */
    override fun addScore(index: Int, scoringData: ScoringData) {
        scoringData as ScoringData.InstantScoringData
        val counts = counts
        if (!counts.containsKey(scoringData.resultId)) {
            counts[scoringData.resultId] = 1
        } else {
            val previous = counts[scoringData.resultId]
            counts[scoringData.resultId] = previous!! + 1
        }
    }

    override fun pickResult(): ResultsQuizPageModel {
        val results = results
        // Fallback when there are no votes or the winning id is not in the list; it throws on an
        // empty results list.
        var highestResult = results[0]
        var highestCount = Int.MIN_VALUE
        var highestId: String? = null
        val counts: Map<String, Int> = counts
        val countsSet: Set<Map.Entry<String, Int>> = counts.entries
        // Strict greater-than keeps the first entry seen on a tie, and HashMap iteration order is
        // not defined, so which tied id wins is not fixed.
        for ((key, value) in countsSet) {
            if (value > highestCount) {
                highestCount = value
                highestId = key
            }
        }
        if (highestId != null) {
            // There is no break, so if several results share the winning id, the last one is
            // returned.
            for (result in results) {
                if (highestId == result.id) {
                    highestResult = result
                }
            }
        }
        return highestResult
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        val result = results
        parcel.writeInt(result.size)
        for (resultParcelable in result) {
            parcel.writeParcelable(resultParcelable, i)
        }
        val counts = counts
        parcel.writeInt(counts.size)
        for (entry in counts.entries) {
            parcel.writeString(entry.key)
            parcel.writeInt(entry.value)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InstantQuizScorer> = object : Parcelable.Creator<InstantQuizScorer> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): InstantQuizScorer {
                val size = parcel.readInt()
                val parsed = ArrayList<ResultsQuizPageModel?>(size)
                for (i in 0 until size) {
                    val temp = parcel.readParcelable<ResultsQuizPageModel>(
                        InstantQuizScorer::class.java.classLoader
                    )
                    parsed.add(temp)
                }
                // Rebuilds the map from the pairs in the order writeToParcel wrote them; the count
                // read here must equal the number of pairs that follow.
                val countsSize = parcel.readInt()
                val counts = HashMap<String?, Int>(countsSize)
                for (i in 0 until countsSize) {
                    val id = parcel.readString()
                    val count = parcel.readInt()
                    counts[id] = count
                }
                return InstantQuizScorer(
                    parsed as ArrayList<ResultsQuizPageModel>,
                    counts as HashMap<String, Int>
                )
            }

            override fun newArray(size: Int): Array<InstantQuizScorer?> {
                return arrayOfNulls(size)
            }
        }
    }
}
