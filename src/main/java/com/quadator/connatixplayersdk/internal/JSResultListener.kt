package com.quadator.connatixplayersdk.internal

/** Receives the value a script injected into the player's WebView evaluated to. */
internal interface JSResultListener<T> {
    fun onResult(result: T)
}
