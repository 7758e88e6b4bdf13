/*
 * Describes the errors that the player's JavaScript-backed calls can report, with one subclass per
 * call and failure kind. JS errors carry the console message, and decode or cast errors carry the
 * caught exception. Each subclass maps to a fixed code from 800 to 817 and to a readable message.
 * Every read of message also writes that text to Logger at ERROR level, under the tag given when
 * the error was built.
 */
package com.quadator.connatixplayersdk.external

import com.quadator.connatixplayersdk.internal.LogLevel
import com.quadator.connatixplayersdk.internal.Logger

/**
 * logTag is private and is read only by the message getter, so the tag that the error was built
 * with decides where its log line goes.
 */
sealed class ElementsAPIException(private val logTag: String) : Exception() {

    /**
     * JSError subclasses keep the console text as nullable; if it is null, the message shows the
     * word null after the colon.
     */
    class GetVideoDetailsJSError(logTag: String, val consoleMessage: String?) : ElementsAPIException(logTag)
    class GetVideoDetailsDecodeError(logTag: String, val exception: Exception) : ElementsAPIException(logTag)
    class GetVideoCurrentPositionJSError(logTag: String, val consoleMessage: String?) : ElementsAPIException(logTag)
    class GetVideoCurrentPositionCastError(logTag: String, val exception: Exception) : ElementsAPIException(logTag)
    class GetVideoDurationJSError(logTag: String, val consoleMessage: String?) : ElementsAPIException(logTag)
    class GetVideoDurationCastError(logTag: String, val exception: Exception) : ElementsAPIException(logTag)
    class GetVideoIndexJSError(logTag: String, val consoleMessage: String?) : ElementsAPIException(logTag)
    /**
     * Unlike the other Cast errors, this exception is nullable, so its message can end in null.
     */
    class GetVideoIndexCastError(logTag: String, val exception: Exception?) : ElementsAPIException(logTag)
    class SetVideoIndexJSError(logTag: String, val consoleMessage: String?) : ElementsAPIException(logTag)
    class SetAutoQualityJSError(logTag: String, val consoleMessage: String?) : ElementsAPIException(logTag)
    class ToggleFullscreenJSError(logTag: String, val consoleMessage: String?) : ElementsAPIException(logTag)
    /**
     * shouldShow is placed in the message so the log shows which visibility was being requested.
     */
    class ToggleSubtitlesJSError(logTag: String, val shouldShow: Boolean, val consoleMessage: String?) : ElementsAPIException(logTag)
    class GetSubtitlesJSError(logTag: String, val consoleMessage: String?) : ElementsAPIException(logTag)
    class GetSubtitlesDecodeError(logTag: String, val exception: Exception) : ElementsAPIException(logTag)
    class SetSubtitleJSError(logTag: String, val consoleMessage: String?) : ElementsAPIException(logTag)
    class GetAvailableQualitiesJSError(logTag: String, val consoleMessage: String?) : ElementsAPIException(logTag)
    class GetAvailableQualitiesDecodeError(logTag: String, val exception: Exception) : ElementsAPIException(logTag)
    class GetAvailableQualitiesCastError(logTag: String, val exception: Exception) : ElementsAPIException(logTag)

    /**
     * The when has no else branch, so a new subclass fails to compile until it gets a code here.
     * For example, GetVideoIndexCastError yields 807, and codes rise by one in the order the
     * subclasses are declared.
     */
    val code: Int get() = when (this) {
        is GetVideoDetailsJSError -> 800
        is GetVideoDetailsDecodeError -> 801
        is GetVideoCurrentPositionJSError -> 802
        is GetVideoCurrentPositionCastError -> 803
        is GetVideoDurationJSError -> 804
        is GetVideoDurationCastError -> 805
        is GetVideoIndexJSError -> 806
        is GetVideoIndexCastError -> 807
        is SetVideoIndexJSError -> 808
        is SetAutoQualityJSError -> 809
        is ToggleFullscreenJSError -> 810
        is ToggleSubtitlesJSError -> 811
        is GetSubtitlesJSError -> 812
        is GetSubtitlesDecodeError -> 813
        is SetSubtitleJSError -> 814
        is GetAvailableQualitiesJSError -> 815
        is GetAvailableQualitiesDecodeError -> 816
        is GetAvailableQualitiesCastError -> 817
    }

    /**
     * The text is built fresh on each access, and apply logs it and then returns it unchanged. So
     * reading message twice logs twice. Throwable.toString also reads the localized message, which
     * by default is this message, so printing the exception logs it as well.
     */
    override val message get() = when (this) {
        is GetVideoDetailsJSError -> "Error getting the video details: $consoleMessage"
        is GetVideoDetailsDecodeError -> "Error getting the video details: $exception"
        is GetVideoCurrentPositionJSError -> "Error getting the current video timestamp: $consoleMessage)"
        is GetVideoCurrentPositionCastError -> "Error getting the current video timestamp: $exception"
        is GetVideoDurationJSError -> "Error getting the current video duration: $consoleMessage"
        is GetVideoDurationCastError -> "Error getting the current video duration: $exception"
        is GetVideoIndexJSError -> "Error getting current video index: $consoleMessage"
        is GetVideoIndexCastError -> "Error getting current video index: $exception"
        is SetVideoIndexJSError -> "Error setting video index: $consoleMessage"
        is SetAutoQualityJSError -> "Error setting video quality to Auto: $consoleMessage"
        is ToggleFullscreenJSError -> "Error toggling fullscreen state: $consoleMessage"
        is ToggleSubtitlesJSError -> "Error toggling subtitles visibility to $shouldShow): $consoleMessage"
        is GetSubtitlesJSError -> "Error getting subtitles: $consoleMessage"
        is GetSubtitlesDecodeError -> "Error decoding to List<Track> object: $exception"
        is SetSubtitleJSError -> "Error setting subtitle: $consoleMessage"
        is GetAvailableQualitiesJSError -> "Error getting the current video available qualities: $consoleMessage"
        is GetAvailableQualitiesDecodeError -> "Error decoding to List<Int> object: $exception"
        is GetAvailableQualitiesCastError -> "Error getting the current video available qualities: $exception"
    }.apply { Logger.log(LogLevel.ERROR, logTag, this) }
}
