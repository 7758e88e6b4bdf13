/*
 * Common scorer contract: answers go in through addScore, and pickResult returns the result they
 * select.
 */
package com.velvera.android.detail.quiz.scorer

import android.os.Parcelable

import com.velvera.android.detail.cells.quiz.ScoringData
import com.velvera.data.common.quiz.results.ResultsQuizPageModel

interface ScorersInterface : Parcelable {
    fun addScore(index: Int, scoringData: ScoringData)
    fun pickResult(): ResultsQuizPageModel
}
