/*
 * Parcelable navigation route pointing at saved results by quiz type and integer position.
 */
package com.velvera.android.detail.quiz

import android.os.Parcelable

import com.velvera.common.ui.navigation.Route

import quiz.QuizType

import kotlinx.parcelize.Parcelize

@Parcelize
class SavedResults(val type: QuizType, val position: Int) : Route(), Parcelable
