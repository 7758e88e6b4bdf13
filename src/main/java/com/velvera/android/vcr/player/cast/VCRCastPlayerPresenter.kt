package com.velvera.android.vcr.player.cast

import android.text.TextUtils
import androidx.annotation.VisibleForTesting
import com.google.android.gms.cast.framework.CastContext as ActivityCallbacksAdapter
import com.google.android.gms.cast.framework.CastSession as DetailViewModel
import com.google.android.gms.cast.framework.SessionManagerListener as SessionListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.velvera.android.vcr.cast.ensureSetRemoteMediaClientMethodAvailable
import com.velvera.android.vcr.model.MediaItem
import com.velvera.android.vcr.model.VideoType
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.ext.cast.CastPlayer
import java.util.concurrent.CopyOnWriteArrayList
import logging.Logger

/**
 * The application should initialize VCRCastPlayerPresenter as early as possible. The following should be added
 * to a class that extends Application:
 *
 * override fun onCreate() {
 *   super.onCreate()
 *   VCRCastPlayerPresenter.initialize(castContext)
 * }
 */
class VCRCastPlayerPresenter internal constructor(
    private val castContext: ActivityCallbacksAdapter,
    private val factory: PlayerFactory = DefaultPlayerFactory(castContext)
) {

    companion object {
        private var INSTANCE: VCRCastPlayerPresenter? = null

        /**
         * Idempotent: a second call only logs and keeps the first instance, so its castContext
         * argument is ignored.
         */
        fun initialize(castContext: ActivityCallbacksAdapter) {
            if (INSTANCE != null) {
                Logger.i("VCRCastPlayerPresenter already initialized.")
                return
            }
            // Checked before any presenter exists, so a failure here leaves INSTANCE null and
            // registers no listener.
            CastPlayer::class.java.ensureSetRemoteMediaClientMethodAvailable()
            val newPresenter = VCRCastPlayerPresenter(castContext)
            // A session that is already running is picked up by init, because this listener only
            // sees events from now on.
            castContext.sessionManager.addSessionManagerListener(newPresenter.castStatusListener)
            INSTANCE = newPresenter
        }

        val instance: VCRCastPlayerPresenter?
            get() = INSTANCE
    }

    private var playWhenReady = false
    private var videoPlayer: VCRCastPlayer? = null
    /**
     * Used for one preparation only; preparePlayerIfNeeded resets it to 0 afterwards.
     */
    private var pendingStartPosition: Long = 0L
    private var playerNeedsPrepare = true
    @VisibleForTesting
    internal var remoteMediaClient: RemoteMediaClient? = null
        set(value) {
            // A new non-null client can trigger preparation; assigning the same client again or
            // clearing it to null never does.
            if (field != value) {
                field = value
                if (value != null) {
                    preparePlayerIfNeeded()
                }
            }
        }

    // Internal callbacks. Used to keep track of the internal player.
    private val playerListener = InternalVCRVideoPlayerListener()
    private val castStatusListener = InternalCastStatusListener()

    // Application callbacks
    private val callbacks = CopyOnWriteArrayList<Callback>()

    var currentMediaItem: MediaItem? = null
        private set

    var isAudioMuted = false
        set(value) {
            if (field != value) {
                field = value
                videoPlayer?.setAudioMuted(value)
            }
        }

    var isDebugLoggingEnabled = false
        set(value) {
            field = value
            videoPlayer?.setDebugLoggingEnabled(value)
        }

    var repeat = false
        set(value) {
            field = value
            videoPlayer?.setRepeat(value)
        }

    /**
     * Adopts a session that was already connected when the presenter was built, since no
     * onSessionStarted will follow for it.
     */
    init {
        castContext.sessionManager.currentCastSession?.let { remoteMediaClient = it.remoteMediaClient }
    }

    inner class InternalVCRVideoPlayerListener : VCRCastPlayer.Callbacks {
        override fun onTimelineChanged(timeline: Timeline, manifest: Any?, reason: Int) {
            val player = videoPlayer

            // On a dynamic timeline change (reason 2), an idle local player together with an idle
            // remote player (state 1) means the video has finished.
            if (player != null && reason == 2) {
                // -1 when there is no client, so it never matches the idle remote state of 1.
                val state = remoteMediaClient?.playerState ?: -1
                if (player.playbackState == Player.STATE_IDLE && state == 1) {
                    onVideoCompleted()
                }
            }
        }

        override fun onStateChanged(playWhenReady: Boolean, playbackState: Int) {
        }

        override fun onError(e: Exception) {
        }

        override fun onPositionDiscontinuity(
            currentWindowIndex: Int,
            currentPosition: Long,
            reason: Int
        ) {
        }

        override fun onVideoSizeChanged(
            width: Int,
            height: Int,
            unappliedRotationDegrees: Int,
            pixelWidthHeightRatio: Float
        ) {
        }
    }

    inner class InternalCastStatusListener : SessionListener<DetailViewModel> {
        /**
         * Guarded by the client so that onSessionEnding followed by onSessionEnded clears state
         * only once.
         */
        private fun endSessionIfNeeded() {
            if (remoteMediaClient != null) {
                remoteMediaClient = null

                // The application is no longer interested in the content that was playing
                setContent(null)

                videoPlayer?.run {
                    unregisterCallbacks(playerListener)
                    release()
                }
                videoPlayer = null
            }
        }

        override fun onSessionStarting(castSession: DetailViewModel) {
        }

        override fun onSessionStarted(castSession: DetailViewModel, sessionId: String) {
            // Set before notifying callbacks, so playback of pending content may be prepared
            // before they hear onSessionStarted.
            remoteMediaClient = castSession.remoteMediaClient

            for (callback in callbacks) {
                callback.onSessionStarted(currentMediaItem, castSession, sessionId)
            }
        }

        override fun onSessionStartFailed(castSession: DetailViewModel, error: Int) {
            Logger.e("Session start failed. Error code $error")
        }

        /**
         * Callbacks run before endSessionIfNeeded so they still receive the item that was playing.
         */
        override fun onSessionEnding(castSession: DetailViewModel) {
            for (callback in callbacks) {
                callback.onSessionEnding(currentMediaItem, castSession)
            }
            endSessionIfNeeded()
        }

        override fun onSessionEnded(castSession: DetailViewModel, error: Int) {
            for (callback in callbacks) {
                callback.onSessionEnded(currentMediaItem, castSession)
            }
            endSessionIfNeeded()
        }

        override fun onSessionResuming(castSession: DetailViewModel, sessionId: String) {
        }

        override fun onSessionResumed(castSession: DetailViewModel, wasSuspended: Boolean) {
            remoteMediaClient = castSession.remoteMediaClient
        }

        override fun onSessionResumeFailed(castSession: DetailViewModel, error: Int) {
            Logger.e("Session resume failed. Error code $error")
        }

        override fun onSessionSuspended(castSession: DetailViewModel, reason: Int) {
            endSessionIfNeeded()
        }
    }

    private val isContentAvailable: Boolean
        get() = currentMediaItem != null

    val isCastSessionAvailable: Boolean
        get() {
            val localRemoteMediaClient = remoteMediaClient
            return localRemoteMediaClient != null
        }

    private fun onVideoCompleted() {
        // Fires only when both a media item and a live cast session exist; otherwise completion is
        // dropped silently.
        val castSession = castContext.sessionManager.currentCastSession
        currentMediaItem?.let { mediaItem ->
            castSession?.let { session ->
                for (callback in callbacks) {
                    callback.onVideoCompleted(mediaItem, session)
                }
            }
        }
    }

    /**
     * Requires all three: a pending preparation, content, and a remote media client. Whichever of
     * setContent, play or a new client arrives last triggers it.
     */
    private fun preparePlayerIfNeeded() {
        if (playerNeedsPrepare && isContentAvailable && isCastSessionAvailable) {
            currentMediaItem?.let { mediaItem ->
                val startPosition = pendingStartPosition
                // An existing player is reused across content changes; the factory is used only
                // after release or session end cleared the reference.
                val prevVideoPlayer = videoPlayer
                // Cleared first, so later calls skip preparation until content with a different
                // URI is set, or until stop or release.
                playerNeedsPrepare = false

                // Update the presenter's player reference
                val player = prevVideoPlayer ?: factory.createVideoPlayer().apply {
                    // Register callbacks with the newly created player
                    registerCallbacks(playerListener)

                    setDebugLoggingEnabled(this@VCRCastPlayerPresenter.isDebugLoggingEnabled)
                    setRepeat(this@VCRCastPlayerPresenter.repeat)
                    videoPlayer = this
                }

                player.run {
                    prepare(mediaItem, startPosition)
                    // Flags stored while there was no player are applied here, after prepare.
                    this.playWhenReady = this@VCRCastPlayerPresenter.playWhenReady
                    setAudioMuted(this@VCRCastPlayerPresenter.isAudioMuted)

                    // Allow the presenter to be prepared multiple times, but only
                    // start at the requested position the one time this preparation is triggered
                    pendingStartPosition = 0
                }
            }
        }
    }

    private fun setPlayWhenReady(newPlayWhenReady: Boolean) {
        playWhenReady = newPlayWhenReady

        val player = videoPlayer
        val currentPlayWhenReady = player?.playWhenReady
        // A null player only records the flag, which reaches the player at its next preparation.
        if (player != null && currentPlayWhenReady != playWhenReady) {
            player.playWhenReady = playWhenReady
        }
    }

    /**
     * Get the current playback position of the currently playing media item in milliseconds,
     * or -1 if there is no player.
     */
    val currentPosition: Long
        get() = videoPlayer?.currentPosition ?: -1L

    /**
     * Get the total duration of the currently playing media item in milliseconds.
     */
    val duration: Long
        get() = videoPlayer?.duration ?: 0L

    /**
     * Play the video, this will trigger an internal prepare to the player.
     */
    fun play() {
        setPlayWhenReady(true)
        preparePlayerIfNeeded()
    }

    /**
     * Register a callback with this presenter.
     * @param callback The callback to register.
     */
    fun registerCallback(callback: Callback) {
        // Duplicates are ignored. The copy-on-write list lets a callback unregister itself while
        // being notified.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
    }

    /**
     * Releases resources used by this presenter.
     */
    fun release() {
        // With the player gone, the next preparation creates a fresh one through the factory.
        playerNeedsPrepare = true
        setPlayWhenReady(false)

        videoPlayer?.run {
            unregisterCallbacks(playerListener)
            release()
        }
        videoPlayer = null
    }

    /**
     * Seek to a specified time in the currently playing media item.
     * @param positionMs Milliseconds from the start of the timeline.
     */
    fun seekTo(positionMs: Long) {
        // Ignored while a preparation is pending, so seeks before play are lost. Pass a start
        // position to setContent instead.
        if (!playerNeedsPrepare) {
            videoPlayer?.seekTo(positionMs)
        }
    }

    /**
     * Setting the content will effectively assign the content that drives the player.
     *
     * @param mediaItem  The asset being presented by the player.
     * @param startPosition The starting position of the asset.
     */
    fun setContent(mediaItem: MediaItem?, startPosition: Long = 0L) {
        // Validate the video type
        if (mediaItem?.videoType == VideoType.NONE) {
            // A null item passes this check and clears the content, as endSessionIfNeeded relies
            // on.
            Logger.w("Invalid video type")
            return
        }

        // For the same URI with a player already prepared, this position is not applied now; it
        // waits for the next preparation.
        pendingStartPosition = startPosition

        // The player needs to prepare again when the content changes.
        if (!TextUtils.equals(currentMediaItem?.contentUri, mediaItem?.contentUri)) {
            // TextUtils.equals treats two nulls as equal. For example, setting an item with the
            // same URI again does not reprepare.
            playerNeedsPrepare = true
        }

        for (callback in callbacks) {
            // Notify callback that the video has changed before the call to change to the new video
            callback.onContentChanging(currentMediaItem, mediaItem, castContext.sessionManager.currentCastSession)
        }

        // Callbacks above were notified while the old item was still current.
        currentMediaItem = mediaItem

        preparePlayerIfNeeded()
    }

    /**
     * Stop the player. The player will be prepared again before the next playback.
     */
    fun stop() {
        // Without a player nothing changes, including the pending preparation flag.
        videoPlayer?.run {
            stop()
            playerNeedsPrepare = true
            setPlayWhenReady(false)
        }
    }

    /**
     * Unregister a callback with this presenter.
     * @param callback The callback to unregister.
     */
    fun unregisterCallback(callback: Callback) {
        if (callbacks.contains(callback)) {
            callbacks.remove(callback)
        }
    }

    /**
     * Callback methods related to cast sessions and the content of this presenter.
     */
    interface Callback {
        fun onSessionStarted(mediaItem: MediaItem?, castSession: DetailViewModel, sessionId: String)
        fun onSessionEnding(mediaItem: MediaItem?, castSession: DetailViewModel)
        fun onSessionEnded(mediaItem: MediaItem?, castSession: DetailViewModel)
        fun onVideoCompleted(mediaItem: MediaItem, castSession: DetailViewModel)
        fun onContentChanging(oldMediaItem: MediaItem?, newMediaItem: MediaItem?, castSession: DetailViewModel?)
    }

    /**
     * Convenience callback with empty implementations.
     */
    open class SimpleCallback : Callback {
        override fun onSessionStarted(mediaItem: MediaItem?, castSession: DetailViewModel, sessionId: String) {}

        override fun onSessionEnding(mediaItem: MediaItem?, castSession: DetailViewModel) {}

        override fun onSessionEnded(mediaItem: MediaItem?, castSession: DetailViewModel) {}

        override fun onVideoCompleted(mediaItem: MediaItem, castSession: DetailViewModel) {}

        override fun onContentChanging(
            oldMediaItem: MediaItem?,
            newMediaItem: MediaItem?,
            castSession: DetailViewModel?
        ) {
        }
    }

    class DefaultPlayerFactory(val castContext: ActivityCallbacksAdapter) : PlayerFactory {
        override fun createVideoPlayer(): VCRCastPlayer {
            return VCRCastPlayer(castContext)
        }
    }

    interface PlayerFactory {
        fun createVideoPlayer(): VCRCastPlayer
    }
}
