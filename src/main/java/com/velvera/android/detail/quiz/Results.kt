/*
 * Parcelable navigation route carrying a quiz type, a Bundle of data and a restored flag.
 */
package com.velvera.android.detail.quiz

import android.os.Bundle
import android.os.Parcelable

import com.velvera.common.ui.navigation.Route

import quiz.QuizType

import kotlinx.parcelize.Parcelize

@Parcelize
class Results(val type: QuizType, val bundle: Bundle, val restored: Boolean) : Route(), Parcelable
