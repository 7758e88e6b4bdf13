/*
 * Counts down a fixed thirty-minute span in one-second ticks; when the span runs out it logs a
 * video playing time event through the analytics logger taken from the common UI module, and
 * writes a log line.
 */
package com.velvera.common.ui.video

import android.os.CountDownTimer
import analytics2.AnalyticsEvent
import analytics2.AnalyticsLogger
import androidx.annotation.Keep
import commonui.CommonUIModule
import logging.Logger
import java.util.concurrent.TimeUnit

class VideoCounterTime : CountDownTimer(
    30 * (60 * 1000L),
    1000,
) {
    // 30 minutes
    @JvmField
    val totalDuration: Long = 30 * (60 * 1000L)

    @JvmField
    val eventTracker: AnalyticsLogger

    /**
     * Construction throws unless the module has been initialized before this timer is created.
     */
    init {
        val module = CommonUIModule.instance
            ?: throw IllegalStateException("CommonUIModule must be initialized by calling CommonUIModule.initialize")
        eventTracker = module.dependencies.eventTracker
    }

    override fun onTick(millisUntilFinished: Long) {
      }

    override fun onFinish() {
        // 30 * 60 * 1000 ms converts to 30, so the event carries "30 minutes".
        val time = TimeUnit.MILLISECONDS.toMinutes(totalDuration)
        eventTracker.logEvent(VideoPlayingTime(time.toString() + " minutes"))

        Logger.log("Video playing time: $time")
      }

    @Keep
    class VideoPlayingTime(val time: String) : AnalyticsEvent("video_playing_time")
}
