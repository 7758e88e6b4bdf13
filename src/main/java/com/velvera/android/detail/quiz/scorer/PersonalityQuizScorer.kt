/*
 * Scores a personality quiz by recording, per question slot, which category the latest answer
 * belongs to, then returning the result whose id is the most frequent category. addScore
 * overwrites the slot at the given index, so answering a question again replaces its earlier
 * choice. pickResult counts the slots as they are at that moment. The Parcelable state is the
 * results list followed by the slot array; each slot is written as a presence flag and, if
 * present, its value.
 */
package com.velvera.android.detail.quiz.scorer

import android.os.Parcel
import android.os.Parcelable

import com.velvera.android.detail.cells.quiz.ScoringData
import com.velvera.data.common.quiz.results.ResultsQuizPageModel

import java.util.ArrayList
import java.util.HashMap

class PersonalityQuizScorer : ScorersInterface, Parcelable {

    val results: ArrayList<ResultsQuizPageModel>
    /**
     * One slot per question; null means that question has no answer yet.
     */
    val scores: Array<Int?>

    constructor(results: ArrayList<ResultsQuizPageModel>, scores: Array<Int?>) {
        this.results = results
        this.scores = scores
    }

    /**
     * Creates maxPercentage empty slots, so every index later passed to addScore must be below
     * that number.
     */
    constructor(results: ArrayList<ResultsQuizPageModel>, maxPercentage: Int) : this(
        results, arrayOfNulls(maxPercentage)
    ) {
    }

    /**
     * Unlike the other scorers, this one uses index, as the slot to overwrite; an index outside
     * the array throws ArrayIndexOutOfBoundsException.
     */
    override fun addScore(index: Int, scoringData: ScoringData) {
        scoringData as ScoringData.PersonalityScoringData
        scores[index] = scoringData.categoryIndex
    }

    override fun pickResult(): ResultsQuizPageModel {
        // Example: slots 2, 2, 3 and null count as {2=2, 3=1}, so the result with id "2" is
        // returned. Zero and negative categories are skipped.
        val categories = HashMap<Int, Int>()
        var max = 0
        for (score in scores) {
            if (score != null && score > 0) {
                // Only positive categories are counted.
                val count = categories[score]
                categories[score] = (count ?: 0) + 1
            }
        }

        var result = results[0]
        // Because of >=, a later category in HashMap order with an equal count replaces an earlier
        // one, so ties have no fixed winner. max is raised even when no result id matches the
        // category, and result then keeps its previous value; with no counted slots, results[0] is
        // returned.
        for ((key, value) in categories) {
            if (value >= max) {
                max = value
                for (temp in results) {
                    if (key.toString() == temp.id) {
                        result = temp
                        break
                    }
                }
            }
        }

        return result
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

        val valueOfScores = scores
        parcel.writeInt(scores.size)
        for (score in valueOfScores) {
            if (score == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(score)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PersonalityQuizScorer> = object : Parcelable.Creator<PersonalityQuizScorer> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): PersonalityQuizScorer {
                val size = parcel.readInt()
                val parsed = ArrayList<ResultsQuizPageModel?>(size)
                for (i in 0 until size) {
                    val temp = parcel.readParcelable<ResultsQuizPageModel>(
                        PersonalityQuizScorer::class.java.classLoader
                    )
                    parsed.add(temp)
                }
                // Mirrors writeToParcel: a 0 flag means null with no value after it, and any other
                // flag is followed by the value.
                val scoresSize = parcel.readInt()
                val scores = arrayOfNulls<Int>(scoresSize)
                for (i in 0 until scoresSize) {
                    if (parcel.readInt() == 0) {
                        scores[i] = null
                    } else {
                        scores[i] = parcel.readInt()
                    }
                }
                return PersonalityQuizScorer(parsed as ArrayList<ResultsQuizPageModel>, scores)
            }

            override fun newArray(size: Int): Array<PersonalityQuizScorer?> {
                return arrayOfNulls(size)
            }
        }
    }
}
