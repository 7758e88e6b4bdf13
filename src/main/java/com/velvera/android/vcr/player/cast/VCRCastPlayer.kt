/*
 * Plays media on a Cast receiver through ExoPlayer's CastPlayer while exposing the VCRVideoPlayer
 * interface. prepare turns a MediaItem into a Cast queue item and loads it at a start offset;
 * seek, play/pause, repeat, stop and release pass through to the CastPlayer. An inner listener,
 * attached in the constructor, converts state codes to the VCR numbering and fans errors, state
 * changes and discontinuities out to two lists: plain listeners and Callbacks, which also get
 * timeline changes. Ad events go to one optional ad listener, and surface, volume, mute and debug
 * calls do nothing.
 */
package com.velvera.android.vcr.player.cast

import android.net.Uri
import android.view.Surface

import com.velvera.android.vcr.cast.resetRemoteMediaClient
import com.velvera.android.vcr.model.MediaItem
import com.velvera.android.vcr.model.VideoType
import com.velvera.android.vcr.player.VCRAdEventListener
import com.velvera.android.vcr.player.VCRVideoPlayer
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Player.REPEAT_MODE_ALL
import com.google.android.exoplayer2.Player.REPEAT_MODE_OFF
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.ext.cast.CastPlayer
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.common.images.WebImage

import java.util.concurrent.CopyOnWriteArrayList

class VCRCastPlayer(castContext: CastContext) : VCRVideoPlayer {
  private val player = CastPlayer(castContext)
  /**
   * Copy-on-write lists let a listener add or remove itself inside a dispatch loop without a
   * ConcurrentModificationException, because forEach walks a snapshot.
   */
  private val listeners = CopyOnWriteArrayList<VCRVideoPlayer.Listener>()
  /**
   * An object registered here and also through addListener receives each shared event twice.
   */
  private val callbacks = CopyOnWriteArrayList<Callbacks>()
  private var adEventListener: VCRAdEventListener? = null

  init {
    // Runs only when a Cast session already exists at construction time.
    if (player.isCastSessionAvailable) {
      player.resetRemoteMediaClient(castContext)
    }
    // This listener is the only path by which player events reach listeners and callbacks; without
    // it nothing is dispatched.
    player.addListener(InternalPlaybackEventListener())
  }

  /**
   * The content URI becomes the Cast content ID, and the stream is declared buffered.
   */
  private fun buildCastMediaQueueItem(item: MediaItem): MediaQueueItem {
    val mediaMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)

    // A null title or cover URI is skipped, leaving that metadata field unset.
    item?.title?.let { mediaMetadata.putString(MediaMetadata.KEY_TITLE, it) }
    item?.coverImageUri?.let { mediaMetadata.addImage(WebImage(Uri.parse(it))) }

    val mediaInfo =
        MediaInfo.Builder(item?.contentUri)
            .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
            .setContentType(getMimeTypeForVideoType(item?.videoType))
            .setMetadata(mediaMetadata)
            .build()

    return MediaQueueItem.Builder(mediaInfo).build()
  }

  private fun getMimeTypeForVideoType(videoType: VideoType?): String {
    // A null type falls to the else branch and throws as well.
    return when (videoType) {
      VideoType.OTHER -> MimeTypes.APPLICATION_MP4
      VideoType.HLS -> MimeTypes.APPLICATION_M3U8
      else -> throw UnsupportedOperationException("Type not supported: $videoType")
    }
  }

  // Maps ExoPlayer playback states onto VCRVideoPlayer playback states.
  private fun getPlaybackStateInternal(originalState: Int): Int {
    // For example, Player.STATE_READY becomes 4 and Player.STATE_ENDED becomes 5; any other code
    // throws, including when called from the state-change dispatch.
    return when (originalState) {
      Player.STATE_IDLE -> 1
      Player.STATE_BUFFERING -> 3
      Player.STATE_READY -> 4
      Player.STATE_ENDED -> 5
      else -> throw IllegalStateException("Unknown state: $originalState")
    }
  }

  override fun addListener(listener: VCRVideoPlayer.Listener) {
    // Duplicate registrations are ignored, so each listener gets one call per event.
    if (!listeners.contains(listener)) {
      listeners.add(listener)
    }
  }

  override fun clearSurface() = Unit

  /**
   * The CastPlayer reports an Int percentage, widened here to Long.
   */
  override fun getBufferedPercentage() = player.bufferedPercentage.toLong()

  override fun getCurrentPosition(): Long {
    return player.currentPosition
  }

  override fun getDuration() = player.duration

  override fun getPlayWhenReady() = player.playWhenReady

  override fun getPlaybackState() = getPlaybackStateInternal(player.playbackState)

  override fun isPlayingAd() = player.isPlayingAd

  override fun onAdEnd() {
    adEventListener?.onAdEnd()
  }

  override fun onAdError() {
    adEventListener?.onAdError()
  }

  override fun onAdLoaded() {
    adEventListener?.onAdLoaded()
  }

  override fun onAdPause() {
    adEventListener?.onAdPause()
  }

  override fun onAdPlay() {
    adEventListener?.onAdPlay()
  }

  override fun onAdResume() {
    adEventListener?.onAdResume()
  }

  override fun onAdVolumeChanged(volume: Int) {
    adEventListener?.onAdVolumeChanged(volume)
  }

  override fun prepare(contentUri: String, type: VideoType) {
    // Starts at position 0 with no title or cover image.
    prepare(MediaItem(contentUri, type, null, null), 0)
  }

  /**
   * positionMs is the offset in milliseconds at which the receiver begins playback.
   */
  fun prepare(mediaItem: MediaItem, positionMs: Long) {
    val queueItem = buildCastMediaQueueItem(mediaItem)
    player.loadItem(queueItem, positionMs)
  }

  fun registerCallbacks(listener: Callbacks) {
    if (!callbacks.contains(listener)) {
      callbacks.add(listener)
    }
  }

  override fun release() {
    player.release()
  }

  override fun removeListener(listener: VCRVideoPlayer.Listener) {
    if (listeners.contains(listener)) {
      listeners.remove(listener)
    }
  }

  override fun seekTo(positionMs: Long) {
    player.seekTo(positionMs)
  }

  override fun setAdEventListener(listener: VCRAdEventListener) {
    adEventListener = listener
  }

  override fun setAudioMuted(muted: Boolean) = Unit

  override fun setAudioVolume(volume: Float) = Unit

  override fun setDebugLoggingEnabled(enabled: Boolean) = Unit

  override fun setPlayWhenReady(playWhenReady: Boolean) {
    // The CastPlayer setter is called only when the requested value differs from the current one.
    if (player.playWhenReady != playWhenReady) {
      player.playWhenReady = playWhenReady
    }
  }

  override fun setRepeat(repeat: Boolean) {
    // The Boolean maps to whole-queue repeat or no repeat; single-item repeat is not used.
    player.repeatMode = if (repeat) REPEAT_MODE_ALL else REPEAT_MODE_OFF
  }

  override fun setSurface(surface: Surface) = Unit

  override fun stop() {
    player.stop()
  }

  fun unregisterCallbacks(listener: Callbacks) {
    if (callbacks.contains(listener)) {
      callbacks.remove(listener)
    }
  }

  inner class InternalPlaybackEventListener : Player.EventListener {
    override fun onLoadingChanged(isLoading: Boolean) {}

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}

    override fun onPlayerError(error: ExoPlaybackException) {
      listeners.forEach { listener -> listener.onError(error) }
      callbacks.forEach { callback -> callback.onError(error) }
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
      // The converted state goes to both lists, so listeners never see raw ExoPlayer state codes.
      val state = getPlaybackStateInternal(playbackState)
      listeners.forEach { listener -> listener.onStateChanged(playWhenReady, state) }
      callbacks.forEach { callback -> callback.onStateChanged(playWhenReady, state) }
    }

    /**
     * The window index and position are read from the player at dispatch time rather than carried
     * by the event.
     */
    override fun onPositionDiscontinuity(reason: Int) {
      listeners.forEach { listener ->
        listener.onPositionDiscontinuity(
            player.currentWindowIndex, player.currentPosition, reason)
      }
      callbacks.forEach { callback ->
        callback.onPositionDiscontinuity(
            player.currentWindowIndex, player.currentPosition, reason)
      }
    }

    override fun onRepeatModeChanged(repeatMode: Int) {}

    override fun onSeekProcessed() {}

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}

    override fun onTimelineChanged(
        timeline: Timeline,
        manifest: Any?,
        reason: Int
    ) {
      // Timeline changes reach only Callbacks; plain VCRVideoPlayer listeners do not receive them.
      callbacks.forEach { callback ->
        callback.onTimelineChanged(timeline, manifest, reason)
      }
    }

    override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {}
  }

  /**
   * Register through registerCallbacks rather than addListener to also receive timeline changes.
   */
  interface Callbacks : VCRVideoPlayer.Listener {
    fun onTimelineChanged(timeline: Timeline, manifest: Any?, reason: Int)
  }
}
