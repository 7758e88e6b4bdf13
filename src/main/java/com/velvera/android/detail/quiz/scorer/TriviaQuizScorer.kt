/*
 * Scores a trivia quiz by counting correct answers and choosing the result whose percent range
 * contains the fraction answered correctly. The state is only the results list, the question total
 * and the running correct count, written to and read from a Parcel in that order.
 */
package com.velvera.android.detail.quiz.scorer

import android.os.Parcel
import android.os.Parcelable

import com.velvera.android.detail.cells.quiz.ScoringData
import com.velvera.data.common.quiz.results.ResultsQuizPageModel

import java.util.ArrayList

class TriviaQuizScorer : ScorersInterface, Parcelable {

    val results: ArrayList<ResultsQuizPageModel>
    val totalQuestions: Int
    /**
     * Mutable so addScore can increment it; it starts from the constructor value, which lets a
     * restored scorer resume counting.
     */
    var correctCount: Int

    constructor(results: ArrayList<ResultsQuizPageModel>, totalQuestions: Int, correctCount: Int) {
        this.results = results
        this.totalQuestions = totalQuestions
        this.correctCount = correctCount
    }

    /**
     * index is ignored and wrong answers change nothing; another ScoringData subtype throws
     * ClassCastException.
     */
    override fun addScore(index: Int, scoringData: ScoringData) {
        scoringData as ScoringData.TriviaScoringData
        if (scoringData.correct) {
            correctCount++
        }
    }

    override fun pickResult(): ResultsQuizPageModel {
        // A fraction from 0 to 1; with totalQuestions 0 it is NaN or Infinity, which matches no
        // range, so results[0] is returned.
        val percentage = correctCount.toFloat() / totalQuestions
        val results = results

        var model = results[0]
        // Each range is divided by 100 and checked inclusively at both ends: 7 of 10 gives 0.7,
        // which falls within 61 to 80. There is no break, so the last matching result wins, and
        // results with a missing bound are skipped.
        for (result in results) {
            val start = result.rangeStart
            val end = result.rangeEnd
            if (start != null && end != null) {
                if (percentage >= start.toFloat() / 100 && percentage <= end.toFloat() / 100) {
                    model = result
                }
            }
        }

        return model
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
        parcel.writeInt(totalQuestions)
        parcel.writeInt(correctCount)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TriviaQuizScorer> = object : Parcelable.Creator<TriviaQuizScorer> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): TriviaQuizScorer {
                val size = parcel.readInt()
                val parsed = ArrayList<ResultsQuizPageModel?>(size)
                for (i in 0 until size) {
                    val temp = parcel.readParcelable<ResultsQuizPageModel>(
                        TriviaQuizScorer::class.java.classLoader
                    )
                    parsed.add(temp)
                }
                val totalQuestions = parcel.readInt()
                val correctCount = parcel.readInt()
                return TriviaQuizScorer(parsed as ArrayList<ResultsQuizPageModel>, totalQuestions, correctCount)
            }

            override fun newArray(size: Int): Array<TriviaQuizScorer?> {
                return arrayOfNulls(size)
            }
        }
    }
}
