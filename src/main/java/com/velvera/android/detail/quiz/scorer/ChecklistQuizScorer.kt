/*
 * Scores a checklist quiz by toggling one flag per checklist item and mapping the share of checked
 * items to a result whose inclusive percent range contains it. addScore can be called any number
 * of times in any order, because each call just flips a flag, and pickResult reads the flags as
 * they are at that moment. For Parcelable, writeToParcel writes the results list and then the flag
 * array, and the creator reads them back in that order.
 */
package com.velvera.android.detail.quiz.scorer

import android.os.Parcel
import android.os.Parcelable

import com.velvera.android.detail.cells.quiz.ScoringData
import com.velvera.data.common.quiz.results.ResultsQuizPageModel

import java.util.ArrayList

class ChecklistQuizScorer : ScorersInterface, Parcelable {

    val results: ArrayList<ResultsQuizPageModel>
    /**
     * One flag per checklist item; its length is the denominator of the percentage.
     */
    val selectedAnswers: BooleanArray

    constructor(results: ArrayList<ResultsQuizPageModel>, selectedAnswers: BooleanArray) {
        this.results = results
        this.selectedAnswers = selectedAnswers
    }

    /**
     * The index argument is ignored and the flag position comes from scoringData.points, so
     * calling twice with the same points unchecks the item again. Another ScoringData subtype
     * throws ClassCastException, and points outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    override fun addScore(index: Int, scoringData: ScoringData) {
        scoringData as ScoringData.ChecklistScoringData
        selectedAnswers[scoringData.points] = !selectedAnswers[scoringData.points]
    }

    val countSelected: Int
        get() {
            var sum = 0
            for (score in selectedAnswers) {
                if (score) {
                    sum++
                }
            }
            return sum
        }

    override fun pickResult(): ResultsQuizPageModel {
        // Truncated: 2 of 3 checked gives 66.66, then 66. With an empty array 0/0 is NaN, and
        // toInt turns it into 0.
        val percent = (countSelected.toFloat() / selectedAnswers.size * 100).toInt()
        val result = results
        // The first result whose range holds percent wins; a null bound throws at !!, and if no
        // range matches, the first result is returned.
        for (model in result) {
            val start = model.rangeStart!!
            val end = model.rangeEnd!!
            if (percent <= end && start <= percent) {
                return model
            }
        }
        return result[0]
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
        parcel.writeBooleanArray(selectedAnswers)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChecklistQuizScorer> = object : Parcelable.Creator<ChecklistQuizScorer> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): ChecklistQuizScorer {
                val size = parcel.readInt()
                val parsed = ArrayList<ResultsQuizPageModel?>(size)
                for (i in 0 until size) {
                    val temp = parcel.readParcelable<ResultsQuizPageModel>(
                        ChecklistQuizScorer::class.java.classLoader
                    )
                    parsed.add(temp)
                }

                // createBooleanArray returns null when the written length was negative, and the !!
                // below then throws.
                val boolArray = parcel.createBooleanArray()
                return ChecklistQuizScorer(parsed as ArrayList<ResultsQuizPageModel>, boolArray!!)
            }

            override fun newArray(size: Int): Array<ChecklistQuizScorer?> {
                return arrayOfNulls(size)
            }
        }
    }
}
