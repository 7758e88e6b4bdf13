package com.velvera.android.analytics.calrolin.data

/**
 * The event type that ScreenViewCalrolinEvent passes to CalrolinEvent.
 */
const val SCREENVIEW: String = "screenview"
