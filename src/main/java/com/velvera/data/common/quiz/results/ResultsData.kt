/*
 * Parcelable snapshot of a finished quiz's results: titles, the chosen answers, and an optional
 * trivia score, compare score, compare graph and result page. writeToParcel writes the fields in
 * declaration order. The answer map is encoded as a size plus key/value string pairs. Each
 * nullable field is a 0/1 presence flag, followed by its value only when the flag is 1.
 * createFromParcel mirrors that order and hands the nested types to their own CREATORs.
 * TriviaScore and CompareGraphData write straight into the same parcel and carry no presence flags
 * of their own.
 */
package com.velvera.data.common.quiz.results

import android.os.Parcel
import android.os.Parcelable
import com.velvera.data.common.quiz.polls.PollResultsDataModel
import java.util.HashMap
import java.util.LinkedHashMap

data class ResultsData(
    val quizTitle: String,
    val resultsTitle: String?,
    val answerMap: HashMap<String, String>,
    val resultsTriviaScore: TriviaScore?,
    val resultsCompareScore: Int?,
    val resultCompareGraph: CompareGraphData?,
    val resultsQuizPageModel: ResultsQuizPageModel?
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(quizTitle)
        out.writeString(resultsTitle)

        out.writeInt(answerMap.size)
        for ((key, value) in answerMap) {
            out.writeString(key)
            out.writeString(value)
        }

        // A flag of 0 alone means null; a flag of 1 is followed by the TriviaScore's two ints. The
        // reader must see the same flag before the payload.
        if (resultsTriviaScore == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            resultsTriviaScore.writeToParcel(out, flags)
        }

        if (resultsCompareScore == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(resultsCompareScore)
        }

        if (resultCompareGraph == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            resultCompareGraph.writeToParcel(out, flags)
        }

        // Example: a null result page writes just 0, and createFromParcel then yields null without
        // reading anything more.
        if (resultsQuizPageModel == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            resultsQuizPageModel.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResultsData> = object : Parcelable.Creator<ResultsData> {
            override fun newArray(size: Int) = arrayOfNulls<ResultsData>(size)

            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): ResultsData {
                // Arguments are evaluated top to bottom, which matches the write order; reordering
                // them would misread the parcel.
                return ResultsData(
                    quizTitle = parcel.readString()!!,
                    resultsTitle = parcel.readString(),
                    answerMap = LinkedHashMap<String?, String?>().apply {
                        // A LinkedHashMap keeps the pairs in read order, and it is a HashMap
                        // subclass, so the cast to the declared type holds.
                        val size = parcel.readInt()
                        repeat(size) { put(parcel.readString(), parcel.readString()) }
                    } as HashMap<String, String>,
                    resultsTriviaScore = if (parcel.readInt() == 0) null else TriviaScore.CREATOR.createFromParcel(parcel),
                    resultsCompareScore = if (parcel.readInt() == 0) null else parcel.readInt(),
                    resultCompareGraph = if (parcel.readInt() == 0) null else CompareGraphData.CREATOR.createFromParcel(parcel),
                    resultsQuizPageModel = if (parcel.readInt() == 0) null else ResultsQuizPageModel.CREATOR.createFromParcel(parcel),
                )
            }
        }
    }

    /**
     * Correct answers and total questions, written as two ints in that order with no presence flag
     * of its own.
     */
    data class TriviaScore(
        val numCorrect: Int,
        val total: Int
    ) : Parcelable {
        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(numCorrect)
            out.writeInt(total)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<TriviaScore> = object : Parcelable.Creator<TriviaScore> {
                override fun newArray(size: Int) = arrayOfNulls<TriviaScore>(size)
                override fun createFromParcel(parcel: Parcel) = TriviaScore(
                    numCorrect = parcel.readInt(),
                    total = parcel.readInt(),
                )
            }
        }
    }

    /**
     * Writes the poll results first and numCorrect after them, so reading numCorrect relies on
     * PollResultsDataModel consuming exactly what it wrote.
     */
    data class CompareGraphData(
        val pollResultDataModel: PollResultsDataModel,
        val numCorrect: Int
    ) : Parcelable {
        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            pollResultDataModel.writeToParcel(out, flags)
            out.writeInt(numCorrect)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CompareGraphData> = object : Parcelable.Creator<CompareGraphData> {
                override fun newArray(size: Int) = arrayOfNulls<CompareGraphData>(size)
                override fun createFromParcel(parcel: Parcel) = CompareGraphData(
                    pollResultDataModel = PollResultsDataModel.CREATOR.createFromParcel(parcel),
                    numCorrect = parcel.readInt(),
                )
            }
        }
    }
}
