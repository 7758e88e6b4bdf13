/*
 * Parcelable navigation route carrying an argument Bundle; by default the intro is shown and
 * nothing animates.
 */
package com.velvera.android.detail.quiz

import android.os.Bundle
import android.os.Parcelable

import com.velvera.common.ui.navigation.Route

import kotlinx.parcelize.Parcelize

@Parcelize
class Question(
    val args: Bundle,
    val showIntro: Boolean = true,
    val shouldAnimate: Boolean = false,
) : Route(), Parcelable
