package com.velvera.spicerack.ui.view

/** Told whether a [QuizResultNestedScrollView] is scrolled to its bottom. */
interface ScrollViewBottomListener {
    fun onBottomReached()
    fun onBottomNotReached()
}
