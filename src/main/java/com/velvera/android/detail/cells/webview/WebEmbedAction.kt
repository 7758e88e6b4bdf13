package com.velvera.android.detail.cells.webview

sealed class WebEmbedAction {
    data class CetAction(val data: CETActionData) : WebEmbedAction() {
        // Keeps the short "CET" label in the string form
        override fun toString(): String = "CET(data=$data)"
    }

    data class FullScreenAction(val data: FullScreenActionData) : WebEmbedAction() {
        // Keeps the short "FullScreen" label in the string form
        override fun toString(): String = "FullScreen(data=$data)"
    }

    /**
     * A plain class, not an object or data class, so two instances never compare equal.
     */
    class EmptyAction : WebEmbedAction()
}
