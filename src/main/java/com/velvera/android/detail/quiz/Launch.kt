/*
 * Parcelable navigation route that carries no fields of its own.
 */
package com.velvera.android.detail.quiz

import android.os.Parcelable

import com.velvera.common.ui.navigation.Route

import kotlinx.parcelize.Parcelize

@Parcelize
class Launch : Route(), Parcelable
