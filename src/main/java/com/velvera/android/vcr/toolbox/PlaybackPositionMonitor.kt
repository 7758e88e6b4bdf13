package com.velvera.android.vcr.toolbox

import android.os.Handler
import android.os.Looper
import com.velvera.android.vcr.player.VideoSurfacePresenter
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Reads the player's position on the main thread every [intervalMs] while started and tells its
 * listeners: once when tracking starts, then on every read; a position that went back past
 * the previous read is taken as the media looping back to its start.
 */
class PlaybackPositionMonitor @JvmOverloads constructor(
    private val player: VideoSurfacePresenter<*>,
    private val intervalMs: Long = 250L,
) {
    interface Listener {
        fun onPositionTrackingStarted(positionMs: Long, durationMs: Long)
        fun onPositionUpdated(positionMs: Long, durationMs: Long)
        fun onMediaLooped(positionMs: Long, durationMs: Long)
    }

    private val listeners = CopyOnWriteArrayList<Listener>()
    private val handler = Handler(Looper.getMainLooper())
    private var lastPositionMs = 0L

    var isStarted = false
        private set

    private val tick = object : Runnable {
        override fun run() {
            val position = player.currentPosition
            val duration = player.duration
            if (position < lastPositionMs) {
                listeners.forEach { it.onMediaLooped(position, duration) }
            } else {
                listeners.forEach { it.onPositionUpdated(position, duration) }
            }
            lastPositionMs = position
            if (isStarted) {
                handler.removeCallbacks(this)
                handler.postDelayed(this, intervalMs)
            }
        }
    }

    fun addListener(listener: Listener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun start() {
        if (isStarted) return
        isStarted = true
        lastPositionMs = player.currentPosition
        val duration = player.duration
        listeners.forEach { it.onPositionTrackingStarted(lastPositionMs, duration) }
        handler.postDelayed(tick, intervalMs)
    }

    fun stop() {
        isStarted = false
        handler.removeCallbacks(tick)
    }
}
