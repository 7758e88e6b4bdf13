package com.velvera.common.analytics.cordial

/**
 * The caller's side of a contact cart upload: the uploader that sent it, and what runs when the
 * upload's outcome is handled (flush).
 */
class CordialAnalytics(val uploader: Any, private val onFlush: (() -> Unit)? = null) {
    fun flush() {
        onFlush?.invoke()
    }
}
