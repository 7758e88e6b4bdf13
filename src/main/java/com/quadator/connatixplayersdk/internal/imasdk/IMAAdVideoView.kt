/*
 * A VideoView for ad playback that stays transparent until its first frame renders, starts muted,
 * and reports start, resume, pause, completion and error to a weakly held delegate. Its own
 * completion and error listeners are installed in init, and the public setters for those listeners
 * throw, so they cannot be replaced. Volume changes go through a callback that exists only after
 * the media player is prepared. Before that, setVolume keeps retrying every 200 ms on the main
 * looper.
 */
package com.quadator.connatixplayersdk.internal.imasdk

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.VideoView
import java.lang.ref.WeakReference

internal class IMAAdVideoView : VideoView {
    private var setVolumeCallback: ((Float) -> Unit)? = null
    /**
     * Held weakly so the view does not keep its delegate alive; events are skipped once the
     * delegate is collected.
     */
    var delegate: WeakReference<IMAAdVideoViewDelegate?> = WeakReference(null)

    /**
     * Music-stream volume as a whole percentage, truncated: level 7 of max 15 gives 46. It is 0
     * when the audio service is unavailable or the max is not positive.
     */
    val volume: Int
        get() {
            val audio: AudioManager? =
                context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            if (audio != null) {
                val currentVolume: Double =
                    audio.getStreamVolume(AudioManager.STREAM_MUSIC).toDouble()
                val maxVolume: Double = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC).toDouble()
                if (maxVolume <= 0) {
                    return 0
                }
                return ((currentVolume / maxVolume.toDouble()) * 100).toInt()
            }
            return 0
        }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?) : super(context) {
        init()
    }

    private fun init() {
        // Kept invisible until MEDIA_INFO_VIDEO_RENDERING_START sets alpha back to 1 in the
        // prepared listener.
        setAlpha(0f)
        val view = this

        // Uses super because this class's own setter throws; the player is reset and given the
        // view's surface holder again before the delegate is notified.
        super.setOnCompletionListener(MediaPlayer.OnCompletionListener { mp ->
            mp.reset()
            mp.setDisplay(view.getHolder())

            val delegate = view.delegate.get()
            delegate?.imaAdVideoViewOnComplete()
        })

        super.setOnErrorListener(MediaPlayer.OnErrorListener setOnErrorListener@{ mp, what, extra ->
            // -38 is skipped: MediaPlayer reports it for calls made in an invalid state
            if (what != -38) {
                val delegate = view.delegate.get()
                delegate?.imaAdVideoViewOnError()
            }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            true
        })

        // Playback starts muted; audible volume arrives only through setVolumeCallback, which is
        // created here once the player is prepared.
        setOnPreparedListener({ mp ->
            mp.setVolume(0f, 0f)

            mp.setOnInfoListener(object : MediaPlayer.OnInfoListener {
                override fun onInfo(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        view.setAlpha(1f)
                        return true
                    }
                    return false
                }
            })

            // Captures this prepared player for setVolume; any exception thrown by its setVolume
            // is ignored.
            view.setVolumeCallback = { volume ->
                try {
                    mp.setVolume(volume, volume)
                } catch (ignored: Exception) {
                }
            }
        })
    }

    override fun resume() {
        // Resumes with super.start instead of VideoView.resume, but reports a resume rather than a
        // start to the delegate.
        super.start()

        val delegate = this.delegate.get()
        delegate?.imaAdVideoViewOnResume()

    }

    override fun start() {
        super.start()

        this.delegate.get()?.imaAdVideoViewOnStart()
    }

    /**
     * Refused, so the listeners installed in init stay in place.
     */
    override fun setOnErrorListener(l: MediaPlayer.OnErrorListener?) {
        throw UnsupportedOperationException()
    }

    override fun setOnCompletionListener(l: MediaPlayer.OnCompletionListener?) {
        throw UnsupportedOperationException()
    }

    override fun pause() {
        super.pause()

        val delegate = this.delegate.get()
        delegate?.imaAdVideoViewOnPause()

    }

    fun setVolume(volume: Float) {
        val callback = this.setVolumeCallback
        if (callback != null) {
            callback.invoke(volume)
            return
        }

        // No player is prepared yet, so the call is retried after 200 ms on the main thread,
        // repeating until the callback exists.
        val handler = Handler(Looper.getMainLooper())
        val view = this
        handler.postDelayed(object : Runnable {
            override fun run() {
                val callback = view.setVolumeCallback
                if (callback == null) {
                    view.setVolume(volume)
                } else {
                    callback.invoke(volume)
                }
            }
        }, 200)
    }
}
