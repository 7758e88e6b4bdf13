/*
 * Defines the closed set of errors that Playspace API calls raise. Each error carries a log tag
 * plus either the nullable console text from a failed script call or the exception that broke a
 * cast or decode. The base class maps each subtype to a numeric code and a readable message, and
 * logs that message whenever it is read.
 */
package com.quadator.connatixplayersdk.external

import com.quadator.connatixplayersdk.internal.LogLevel
import com.quadator.connatixplayersdk.internal.Logger

/**
 * Because the class is sealed, the when expressions below need no else branch, and adding a
 * subclass without a branch in each is a compile error. No message is passed to Exception; the
 * override supplies it.
 */
sealed class PlayspaceAPIException(
    private val logTag: String
):Exception() {
    /**
     * Codes run from 700 to 711 in declaration order, one per subtype; unlike message, reading
     * code never logs.
     */
    val code: Int
        get() =
            when (this) {
                is SetStoryPositionJSError -> 700
                is GetStoryPositionJSError -> 701
                is GetStoryPositionCastError -> 702
                is GetStoryIdJSError -> 703
                is GetStoryTimelineJSError -> 704
                is GetStoryTimelineDecodeError -> 705
                is SetLayoutJSError -> 706
                is GetLayoutJSError -> 707
                is GetLayoutCastError -> 708
                is SetCtaLabelJSError -> 709
                is GetStoryMetadataJSError -> 710
                is GetStoryMetadataDecodeError -> 711
            }

    // Every read of the message is also logged as an error under the instance's log tag.
    override val message: String
        get() =
            when (this) {
                is SetStoryPositionJSError -> "Error setting story position: $consoleMessage"
                is GetStoryPositionJSError -> "Error getting story position: $consoleMessage"
                is GetStoryPositionCastError -> "Error getting story position: $exception"
                is GetStoryIdJSError -> "Error getting current story ID: $consoleMessage"
                is GetStoryTimelineJSError -> "Error getting story timeline: $consoleMessage"
                is GetStoryTimelineDecodeError -> "Error decoding to List<Int> object: $exception"
                is SetLayoutJSError -> "Error setting story player layout: $consoleMessage"
                is GetLayoutJSError -> "Error getting story player layout: $consoleMessage"
                is GetLayoutCastError -> "Error getting story player layout: $exception"
                is SetCtaLabelJSError ->
                    "Error updating Call to Action button of slide $slideIndex to \"${label}\": $consoleMessage"
                is GetStoryMetadataJSError -> "Error getting story metadata: $consoleMessage"
                is GetStoryMetadataDecodeError -> "Error decoding to List<StoryMetadata> object: $exception"
            }.also { msg -> Logger.log(LogLevel.ERROR, logTag, msg) }

    /**
     * The JSError subtypes keep the console text as nullable, and a string template renders null
     * as the word null, so SetStoryPositionJSError(tag, null).message reads "Error setting story
     * position: null".
     */
    class SetStoryPositionJSError(
        logTag: String,
        val consoleMessage: String?
    ) : PlayspaceAPIException(logTag)

    class GetStoryPositionJSError(
        logTag: String,
        val consoleMessage: String?
    ) : PlayspaceAPIException(logTag)

    /**
     * The CastError and DecodeError subtypes wrap the caught exception, whose toString text is
     * embedded in the message.
     */
    class GetStoryPositionCastError(
        logTag: String,
        val exception: Exception
    ) : PlayspaceAPIException(logTag)

    class GetStoryIdJSError(
        logTag: String,
        val consoleMessage: String?
    ) : PlayspaceAPIException(logTag)

    class GetStoryTimelineJSError(
        logTag: String,
        val consoleMessage: String?
    ) : PlayspaceAPIException(logTag)

    class GetStoryTimelineDecodeError(
        logTag: String,
        val exception: Exception
    ) : PlayspaceAPIException(logTag)

    class SetLayoutJSError(
        logTag: String,
        val consoleMessage: String?
    ) : PlayspaceAPIException(logTag)

    class GetLayoutJSError(
        logTag: String,
        val consoleMessage: String?
    ) : PlayspaceAPIException(logTag)

    class GetLayoutCastError(
        logTag: String,
        val exception: Exception
    ) : PlayspaceAPIException(logTag)

    /**
     * For example, SetCtaLabelJSError(tag, 2, "Buy", "x").message gives: Error updating Call to
     * Action button of slide 2 to "Buy": x.
     */
    class SetCtaLabelJSError(
        logTag: String,
        val slideIndex: Int,
        val label: String,
        val consoleMessage: String?
    ) : PlayspaceAPIException(logTag)

    class GetStoryMetadataJSError(
        logTag: String,
        val consoleMessage: String?
    ) : PlayspaceAPIException(logTag)

    /**
     * Throwable.toString reads the message through getLocalizedMessage, so printing any of these
     * exceptions also writes an error log entry.
     */
    class GetStoryMetadataDecodeError(
        logTag: String,
        val exception: Exception
    ) : PlayspaceAPIException(logTag)
}
