/*
 * Chooses which quiz results page to show from the answers a user gives, and can be written to and
 * rebuilt from an Android Parcel. addScore stores one weighted response per question position.
 * pickResult then sums their points and either follows the last response that names a page id or
 * picks a page by points range, and it writes the total onto the chosen page. Pages and responses
 * are parcelled in a fixed order that CREATOR reads back the same way.
 */
package com.velvera.android.detail.quiz.scorer

import android.os.Parcel
import android.os.Parcelable

import com.velvera.android.detail.cells.quiz.ScoringData
import com.velvera.data.common.quiz.results.ResultsQuizPageModel

import java.util.ArrayList
import java.util.Comparator
import java.util.LinkedHashMap

/**
 * Scorer that picks the quiz results page from the points of weighted answers.
 *
 * 1) If an answer forces a result, the page matching the last forced answer is shown.
 * 2) Otherwise the page with the highest rangeStart that the total points reach is shown.
 * 3) If no page matches, the first page is shown.
 */
class WeightedQuizScorer(
    private val pages: ArrayList<ResultsQuizPageModel>,
    private val responses: LinkedHashMap<Int, WeightedResponse>
) : ScorersInterface {
    override fun addScore(
        currentPosition: Int,
        scoringData: ScoringData
    ) {
        // Only weighted scoring data is accepted; any other ScoringData subtype fails this cast
        // with a ClassCastException.
        scoringData as ScoringData.WeightedScoringData
        val question = WeightedResponse(scoringData.weight, scoringData.resultDescription)
        // Keyed by question position, so answering the same position again replaces the earlier
        // response, and that position keeps its original place in the map's insertion order.
        this.responses[currentPosition] = question
    }

    /**
     * Returns the result to show to the end user.
     */
    override fun pickResult(): ResultsQuizPageModel {
        // Last in map order, which is the order positions were first answered, not necessarily the
        // most recently given answer.
        val forcedResult = responses.values.lastOrNull { it.forceAnswerIndex != null }

        // reduce has no starting value, so at least one response must have been added before
        // pickResult is called.
        val totalPoints = responses.values
            .map { it.points }
            .reduce { acc, i ->
                acc + i
            }

        val result = if (forcedResult != null) {
            // A forced id that matches no page falls back to the first page, as the range branch
            // does, so pages must hold at least one element.
            pages.find { it.id == forcedResult.forceAnswerIndex } ?: pages[0]
        } else {
            val matching = pages.filter {
                // Elvis binds tighter than >=, so a page without rangeStart counts as starting at
                // 0. Example: ranges 0, 10 and 20 with 15 points keep 0 and 10, which sort to 10
                // then 0, giving the page that starts at 10.
                totalPoints >= it.rangeStart ?: 0
            }.sortedWith(ScoreDescendingComparator())
            matching.firstOrNull() ?: pages[0]
        }
        // The chosen object comes from pages itself, so the total also shows on the model held in
        // that list.
        result.points = totalPoints
        return result
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        // Counts precede each group so CREATOR knows how many items to read; the write order here
        // must match its read order.
        writeInt(pages.size)
        pages.forEach { writeParcelable(it, flags) }
        writeInt(responses.size)
        responses.forEach { (key, value) ->
            writeInt(key)
            value.writeToParcel(dest, flags)
        }
    }

    class ScoreDescendingComparator : Comparator<ResultsQuizPageModel> {
        override fun compare(
            a: ResultsQuizPageModel,
            b: ResultsQuizPageModel
        ): Int = compareValues(b.rangeStart, a.rangeStart)
    }

    data class WeightedResponse(val points: Int, val forceAnswerIndex: String?) : Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(points)
            // The field order, points then forceAnswerIndex, must match createFromParcel below.
            dest.writeString(forceAnswerIndex)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<WeightedResponse> =
                object : Parcelable.Creator<WeightedResponse> {
                    override fun createFromParcel(source: Parcel) =
                        WeightedResponse(source.readInt(), source.readString())

                    override fun newArray(size: Int) = arrayOfNulls<WeightedResponse>(size)
                }
        }
    }

    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<WeightedQuizScorer> =
            object : Parcelable.Creator<WeightedQuizScorer> {
                override fun createFromParcel(source: Parcel) = source.run {
                    val pageCount = readInt()
                    val pages = ArrayList<ResultsQuizPageModel>(pageCount)
                    for (index in 0 until pageCount) {
                        // Uses this class's loader to find the page type; !! fails the rebuild if
                        // a page comes back null.
                        pages.add(readParcelable<ResultsQuizPageModel>(WeightedQuizScorer::class.java.classLoader)!!)
                    }
                    val responseCount = readInt()
                    val responses = LinkedHashMap<Int, WeightedResponse>(responseCount)
                    for (index in 0 until responseCount) {
                        responses[readInt()] = WeightedResponse.CREATOR.createFromParcel(this)
                    }
                    WeightedQuizScorer(pages, responses)
                }

                override fun newArray(size: Int) = arrayOfNulls<WeightedQuizScorer>(size)
            }
    }
}
