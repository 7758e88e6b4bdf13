/*
 * A black RelativeLayout that hosts an IMAAdVideoView with a FrameLayout for ad UI on top, and
 * exposes a d_2 implementation that drives that view for load, play, pause and stop. Loaded a_2
 * entries are kept in a list. Only a load into an empty list sets the video path and clears the
 * displayed flag, and events and progress are reported against the last entry. The displayed flag
 * lives on the weakly held delegate and reads false once it is gone. While an ad plays, a timer
 * sends progress to each registered callback every 250 ms.
 */
package com.quadator.connatixplayersdk.internal.imasdk

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import bc.f
import cc.a_2
import cc.d_2
import cc.e
import com.quadator.connatixplayersdk.external.LogHelper
import com.quadator.connatixplayersdk.internal.LogLevel
import com.quadator.connatixplayersdk.internal.Logger
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList

internal class IMAPlayerContainer : RelativeLayout, IMAAdVideoViewDelegate {
    var adUIContainer: ViewGroup? = null
        private set
    private var videoPlayer: IMAAdVideoView? = null
    private var savedAdPosition = 0
    private var timer: Timer? = null
    /**
     * Copy-on-write lists let the timer thread iterate while other calls add or remove entries.
     */
    private val adCallbacks: MutableList<d_2.a_2> = CopyOnWriteArrayList<d_2.a_2>()
    private var adMediaInfos = CopyOnWriteArrayList<a_2>()
    var videoAdPlayer: d_2? = null
        private set
    public var delegate: WeakReference<IMAPlayerContainerDelegate?> = WeakReference<IMAPlayerContainerDelegate?>(null)
    /**
     * Reads false when no delegate is set or it has been collected, which suppresses most event
     * forwarding.
     */
    private val isAdDisplayed: Boolean
        get() {
            val delegate = this.delegate.get()
            delegate?.let { return delegate.imaPlayerContainerIsAdDisplayed }
            return false
        }

    /**
     * Runs after the super call of whichever constructor is used, so every construction path
     * builds the child views.
     */
    init {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?) : super(context)

    private fun init() {
        setBackgroundColor(Color.BLACK)

        savedAdPosition = 0

        val playerLayoutParams =
            LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        playerLayoutParams.addRule(CENTER_HORIZONTAL, TRUE)
        playerLayoutParams.addRule(CENTER_VERTICAL, TRUE)

        // Added before the ad UI container, so that container is drawn above the video.
        this.videoPlayer = IMAAdVideoView(getContext())
        videoPlayer!!.delegate = WeakReference<IMAAdVideoViewDelegate?>(this)
        videoPlayer!!.setLayoutParams(playerLayoutParams)
        addView(videoPlayer)

        val adLayoutParams =
            LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        adUIContainer = FrameLayout(this.getContext())
        adUIContainer!!.setLayoutParams(adLayoutParams)
        addView(adUIContainer)

        this.videoAdPlayer = object : d_2 {
            override fun playAd(adMediaInfo: a_2) {
                startTracking()

                // A playAd while the ad is already displayed counts as a resume and fires the
                // resume event instead of start.
                if (isAdDisplayed) {
                    if (videoPlayer != null) {
                        videoPlayer!!.resume()
                    }
                } else {
                    setAdDisplayed(true)
                    if (videoPlayer != null) {
                        videoPlayer!!.start()
                    }
                }
            }

            override fun pauseAd(adMediaInfo: a_2) {
                stopTracking()
                if (videoPlayer != null) {
                    videoPlayer!!.pause()
                }
            }

            override fun stopAd(adMediaInfo: a_2) {
                stopTracking()
                adMediaInfos.remove(adMediaInfo)
                if (videoPlayer != null) {
                    videoPlayer!!.stopPlayback()
                }
            }

            // Later loads are only queued. After loading A and then B, the view still plays A, but
            // callbacks receive B as the last entry.
            override fun loadAd(adMediaInfo: a_2, api: f) {
                if (!adMediaInfos.isEmpty()) {
                    adMediaInfos.add(adMediaInfo)
                    return
                }

                adMediaInfos.add(adMediaInfo)
                // Until playAd sets this, a completion calls d() on the callbacks, and pause,
                // resume and error events are dropped.
                setAdDisplayed(false)

                videoPlayer?.setVideoPath(adMediaInfo.a)
            }

            override fun addCallback(videoAdPlayerCallback: d_2.a_2) {
                adCallbacks.add(videoAdPlayerCallback)
            }

            override fun removeCallback(videoAdPlayerCallback: d_2.a_2) {
                adCallbacks.remove(videoAdPlayerCallback)
            }

            // Returns e.c when the ad is not displayed, the duration is not positive, or reading
            // the view throws. Otherwise it returns the position and duration in milliseconds, as
            // VideoView reports them.
            override fun getAdProgress(): e {
                val fmDefaultAdProgress = e.c

                try {
                    var duration = 0

                    if (videoPlayer != null) {
                        duration = videoPlayer!!.duration
                    }

                    var currentPosition = 0
                    if (videoPlayer != null) {
                        currentPosition = videoPlayer!!.currentPosition
                    }

                    if (this@IMAPlayerContainer.isAdDisplayed && duration > 0) {
                        return e(currentPosition, duration)
                    }
                } catch (ignored: Exception) {
                    return fmDefaultAdProgress
                }

                return fmDefaultAdProgress
            }

            fun getVolume(): Int {
                return if (videoPlayer != null) {
                    videoPlayer!!.volume
                } else 0
            }

            override fun release() {}
        }
    }

    private fun setAdDisplayed(value: Boolean) {
        val delegate = this.delegate.get()
        delegate?.imaPlayerContainerIsAdDisplayed = value
    }

    /**
     * At most one timer exists, so repeated playAd calls do not stack tasks. The task runs on the
     * Timer thread, first after 250 ms and then every 250 ms.
     */
    private fun startTracking() {
        if (timer == null) {
            timer = Timer()

            val timerTask: TimerTask? = object : TimerTask() {
                override fun run() {
                    for (adCallback in adCallbacks) {
                        // Progress is read again for each callback, so callbacks in one tick can
                        // see different positions.
                        val progress = videoAdPlayer?.adProgress

                        if (progress != null) {
                            try {
                                adCallback.c(
                                    adMediaInfos.lastOrNull(),
                                    progress
                                )
                            }
                            catch (ex: Exception) {
                                LogHelper.logWithMessage("IMA with no AdMediaInfo: ", ex.message, Logger, LogLevel.ERROR, IMAPlayerContainer::class.java.simpleName)
                            }
                        }
                    }
                }
            }

            timer?.schedule(timerTask, 250, 250)
        }
    }

    /**
     * A cancelled Timer cannot be rescheduled, so it is dropped, and the next startTracking
     * creates a new one.
     */
    private fun stopTracking() {
        if (timer != null) {
            timer!!.cancel()
        }
        timer = null
    }

    /**
     * After this runs, videoAdPlayer and the child views are gone, and tracking stops at the end.
     */
    fun clearResources() {
        adCallbacks.clear()
        adMediaInfos.clear()
        videoAdPlayer?.release()
        this.removeAllViews()

        adUIContainer = null
        videoAdPlayer = null
        videoPlayer = null

        stopTracking()
    }

    /**
     * A completion while the ad is displayed reports the last entry. A completion before playAd
     * calls d(), which takes no entry.
     */
    override fun imaAdVideoViewOnComplete() {
        if (this.isAdDisplayed) {
            for (adCallback in adCallbacks) {
                try {
                    adCallback.e(adMediaInfos.lastOrNull())
                } catch (ex: Exception) {
                    LogHelper.logWithMessage("IMA with no AdMediaInfo: ", ex.message, Logger, LogLevel.ERROR, IMAPlayerContainer::class.java.simpleName)
                }
            }
        } else {
            for (adCallback in adCallbacks) {
                adCallback.d()
            }
        }
    }

    /**
     * Errors are forwarded only while an ad is displayed, with each callback's exception logged
     * rather than rethrown.
     */
    override fun imaAdVideoViewOnError() {
        if (this.isAdDisplayed) {
            for (adCallback in adCallbacks) {
                try {
                    adCallback.f(adMediaInfos.lastOrNull())
                } catch (ex: Exception) {
                    LogHelper.logWithMessage("IMA with no AdMediaInfo: ", ex.message, Logger, LogLevel.ERROR, IMAPlayerContainer::class.java.simpleName)
                }

            }
        }
    }

    /**
     * Like the other forwarders, a callback that throws is logged and the loop continues with the
     * rest.
     */
    override fun imaAdVideoViewOnPause() {
        if (this.isAdDisplayed) {
            for (adCallback in adCallbacks) {
                try {
                    adCallback.b(adMediaInfos.lastOrNull())
                }
                catch (ex: Exception) {
                    LogHelper.logWithMessage("IMA with no AdMediaInfo: ", ex.message, Logger, LogLevel.ERROR, IMAPlayerContainer::class.java.simpleName)
                }
            }
        }
    }

    override fun imaAdVideoViewOnResume() {
        if (this.isAdDisplayed) {
            for (adCallback in adCallbacks) {
                try {
                    adCallback.a(adMediaInfos.lastOrNull())
                }
                catch (ex: Exception) {
                    LogHelper.logWithMessage("IMA with no AdMediaInfo: ", ex.message, Logger, LogLevel.ERROR, IMAPlayerContainer::class.java.simpleName)
                }
            }
        }
    }

    override fun imaAdVideoViewOnStart() {
        if (this.isAdDisplayed) {
            for (adCallback in adCallbacks) {
                try {
                    // Only the current media info is looked up; no callback is notified on start
                    adMediaInfos.lastOrNull()
                }
                catch (ex: Exception) {
                    LogHelper.logWithMessage("IMA with no AdMediaInfo: ", ex.message, Logger, LogLevel.ERROR, IMAPlayerContainer::class.java.simpleName)
                }

            }
        }
    }

    /**
     * When inflated from XML, init runs again here after the init block and rebuilds the children
     * and the d_2 object.
     */
    public override fun onFinishInflate() {
        super.onFinishInflate()
        init()
    }

    /**
     * Saves only while an ad is displayed; otherwise the previously saved position is kept for
     * restorePosition.
     */
    fun savePosition() {
        if (this.isAdDisplayed) {
            savedAdPosition = if (videoPlayer != null) {
                videoPlayer!!.currentPosition
            } else {
                0
            }
        }
    }

    /**
     * Seeks only while an ad is displayed, to the position from the last savePosition, which
     * starts at 0 after init.
     */
    fun restorePosition() {
        if (this.isAdDisplayed) {
            videoPlayer?.seekTo(savedAdPosition)
        }
    }

    /**
     * The view retries on its own until its player is prepared, so this can be called right after
     * a load.
     */
    fun setVolume(volume: Float) {
        videoPlayer?.setVolume(volume)
    }
}
