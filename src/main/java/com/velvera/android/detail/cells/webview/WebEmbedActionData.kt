/*
 * Holds an embed action message whose fields may all be null: an action name, a version, and
 * Params with event, path and payload values.
 */
package com.velvera.android.detail.cells.webview

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class and its fields.
 */
@Keep
data class WebEmbedActionData(
    val action: String?,
    val params: Params?,
    val version: Int?
) {
    @Keep
    data class Params(
        val direction: String?,
        val eventProperties: Map<String, Any>?,
        val eventName: String?,
        val path: String?,
        val queryParams: Map<String, String>?,
        val animate: Boolean?,
        val data: List<Map<String, Any>>?
    )
}
