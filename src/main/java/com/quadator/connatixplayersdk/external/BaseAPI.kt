/*
 * Splits a player's commands into four interfaces: BaseAPI for what every player takes, EventsAPI
 * for choosing which events are forwarded, and ElementsAPI and PlayspaceAPI for the commands of
 * one player kind. A getter takes a required listener, because its value comes back only through
 * that callback. A setter or action takes an optional listener that defaults to null, so a caller
 * can issue it without waiting for the outcome.
 */
package com.quadator.connatixplayersdk.external

import android.view.View
import org.json.JSONObject

/** Commands every player (Elements or Playspace) takes; each result or error comes back on its listener. */
interface BaseAPI {
    fun addFriendlyObstruction(view: View, purpose: ObstructionPurpose, reason: String? = null, listener: AddFriendlyObstructionListener? = null)
    fun removeFriendlyObstruction(view: View, listener: RemoveFriendlyObstructionListener? = null)
    fun enableAdvertising(listener: EnableAdvertisingListener? = null)
    fun disableAdvertising(listener: DisableAdvertisingListener? = null)
    fun play(listener: PlayListener? = null)
    fun pause(listener: PauseListener? = null)
    fun setVolume(volume: Float, listener: SetVolumeListener? = null)
    /**
     * Unlike setVolume, this listener cannot be left out, since the volume is handed back through
     * it and there is no return value.
     */
    fun getVolume(listener: GetVolumeListener)
    fun setQuality(quality: VideoQuality, listener: SetQualityListener? = null)
    fun getQuality(listener: GetQualityListener)
    fun setMacros(macros: JSONObject, listener: SetMacrosListener? = null)
    fun setPreRollBreak(seconds: Int, listener: SetPreRollBreakListener? = null)
    fun setPostRollBreak(seconds: Int, listener: SetPostRollBreakListener? = null)
}

/** Which player events the page forwards to onPlayerEvent. */
interface EventsAPI {
    fun listenForAllEvents()
    fun listenForMore(events: List<EventType>)
    /**
     * once defaults to false, so a plain listenFor(event) call asks for the event without the
     * single-delivery flag.
     */
    fun listenFor(event: EventType, once: Boolean = false)
    fun removeAllEvents()
    fun remove(event: EventType)
}

/** Commands of the Elements player. */
interface ElementsAPI {
    fun getAvailableQualities(listener: GetVideoAvailableQualitiesListener)
    fun getSubtitles(listener: GetSubtitlesListener)
    fun getVideoCurrentPosition(listener: GetVideoCurrentPositionListener)
    fun getVideoDetails(listener: GetVideoDetailsListener)
    fun getVideoDuration(listener: GetVideoDurationListener)
    fun getVideoIndex(listener: GetVideoIndexListener)
    fun setAutoQuality(listener: SetAutoQualityListener? = null)
    fun setSubtitle(track: Track?, listener: SetSubtitleListener? = null)
    fun setVideoIndex(index: Int, listener: SetVideoIndexListener? = null)
    fun toggleFullScreen(listener: ToggleFullscreenListener? = null)
    fun toggleSubtitles(shouldShow: Boolean, listener: ToggleSubtitlesListener? = null)
}

/** Commands of the Playspace (stories) player. */
interface PlayspaceAPI {
    fun getLayout(listener: GetLayoutListener)
    fun getStoryId(listener: GetStoryIdListener)
    fun getStoryMetadata(listener: GetStoryMetadataListener)
    fun getStoryPosition(listener: GetStoryPositionListener)
    fun getStoryTimeline(listener: GetStoryTimelineListener)
    /**
     * slideIndex picks which slide gets label; the outcome, if wanted, comes through the optional
     * listener.
     */
    fun setCtaLabel(slideIndex: Int, label: String, listener: SetCtaLabelListener? = null)
    fun setLayout(layoutType: StoryLayout, listener: SetLayoutListener? = null)
    fun setStoryPosition(index: Int, listener: SetStoryPositionListener? = null)
}
