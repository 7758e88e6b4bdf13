/*
 * Holds the direction string from a fullscreen page message.
 */
package com.velvera.android.detail.cells.webview

import androidx.annotation.Keep

@Keep
data class FullScreenActionData(
    val direction: String
)
