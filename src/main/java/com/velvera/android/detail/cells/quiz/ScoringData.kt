/*
 * Sealed, parcelable family of scoring payloads, so a when over ScoringData can be exhaustive.
 * PollScoringData is a singleton that carries no data, and ChecklistScoringData defaults to zero
 * points with allowMultiple false.
 */
package com.velvera.android.detail.cells.quiz

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
sealed class ScoringData : Parcelable {

    @Parcelize
    class InstantScoringData(val resultId: String) : ScoringData()

    @Parcelize
    class TriviaScoringData(val correct: Boolean, val revealed: Boolean) : ScoringData()

    @Parcelize
    class WeightedScoringData(
        val weight: Int,
        val resultTitle: String?,
        val resultDescription: String?,
    ) : ScoringData()

    @Parcelize
    class PersonalityScoringData(val categoryIndex: Int) : ScoringData()

    @Parcelize
    class ChecklistScoringData(
        val points: Int = 0,
        val allowMultiple: Boolean = false,
    ) : ScoringData()

    @Parcelize
    object PollScoringData : ScoringData()
}
