package com.velvera.android.detail.quiz.flow

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import com.velvera.android.detail.quiz.scorer.ScorersInterface
import kotlinx.parcelize.Parcelize

/**
 * Parcelable state of the quiz flow UI.
 *
 * @property scorer Manages Quiz questions the user has answered.
 * @property currentQuestionIndex Index of the current question.
 * @property questionCellModels Cell models of the quiz questions.
 * @property answerMap Tracks user selections for a given question.
 */
@Parcelize
@StabilityInferred(parameters = 0)
@Suppress("LongParameterList")
data class QuizFlowState(
  val showAdvance: Boolean,
  val showBanner: Boolean,
  val resultsActionBar: Boolean,
  val showProgress: Boolean,
  val showPrevious: Boolean,
  val enablePrevious: Boolean,
  val showRelatedContent: Boolean,
  val quizProgressPos: Int?,
  val scorer: ScorersInterface?,
  val currentQuestionIndex: Int,
  val questionCellModels: List<List<Parcelable>>?,
  val answerMap: HashMap<String, String>,
) : Parcelable
