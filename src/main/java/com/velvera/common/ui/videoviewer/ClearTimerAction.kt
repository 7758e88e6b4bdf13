/*
 * Wraps a progress timer's clearTimer call as an RxJava Action.
 */
package com.velvera.common.ui.videoviewer

import io.reactivex.functions.Action

internal class ClearTimerAction(private val progressTimer: ProgressTimerListener) : Action {
    override fun run() = progressTimer.clearTimer()
}
