/*
 * Turns video playback messages into calls on the SDK held by NielsenClient: a start-like message
 * arms a flag, the next playing message sends play metadata, a pause stops measurement, and an end
 * or seek ends the session. Two flags carry state between messages: videoStarted decides whether a
 * playing message sends metadata, and channelInfoPending makes channel info go out once per
 * session, ahead of the first metadata.
 */
package app.events3

import android.util.Log
import logging.Logger2
import ho.b_2 as MessageConsumer
import app.nielsen.NielsenClient
import app.payloads.MediaSession as NielsenVideoPlaybackData
import app.payloads.VideoBufferingEvent
import app.payloads.VideoContentData
import app.payloads.VideoEndedEvent
import app.payloads.VideoPausedEvent
import app.payloads.VideoPlaybackData
import app.payloads.VideoPlayingEvent
import app.payloads.VideoSeekEvent
import app.payloads.VideoStartedEvent
import app.payloads.VideoStoppedEvent
import com.velvera.android.analytics.nielsen.models.ChannelInfo
import com.velvera.android.analytics.nielsen.models.PlayMetaData
import app.request.NielsenSdk
import org.json.JSONObject

/**
 * Built from the client that holds the SDK and its gson instance, plus the country code placed in
 * every play metadata.
 */
class NielsenEventListener(
    private val holder: NielsenClient,
    private val countryCode: String
) : MessageConsumer<Any> {
    /**
     * Set by started, buffering or stopped messages and cleared after each playing, paused, ended
     * or seek message.
     */
    private var videoStarted = false
    /**
     * True at construction and after each endSession; sendPlayMetaData clears it when it sends
     * channel info.
     */
    private var channelInfoPending = true

    /**
     * Logs SUCCESS only when the logger's k() returns true, and FAILED when the logger is missing,
     * k() returns false or it throws. The pending flag is reset even when there is no SDK.
     */
    fun endSession() {
        val sdk = holder.sdk
        if (sdk != null) {
            var result = "FAILED"
            try {
                var ended = false
                val logger = sdk.appLogger
                if (logger == null) {
                    if (NielsenSdk.isDebugEnabled()) {
                        Log.e("NielsenAPPSDK", "end API - Failed initialization")
                    }
                } else {
                    ended = logger.k()
                }
                if (ended) {
                    result = "SUCCESS"
                }
            } catch (ex: Exception) {
                // The exception is logged, not rethrown, so the finally line still reports the
                // result.
                sdk.appLogger?.log('E', "end API - EXCEPTION; " + ex.message)
            } finally {
                sdk.appLogger?.log('I', "end API. %s", result)
            }
        }
        // The channel info is sent again with the next session's metadata
        channelInfoPending = true
    }

    /**
     * Dispatches on the message's runtime type; messages of other types are ignored and leave both
     * flags unchanged.
     */
    override fun accept(message: Any) {
        if (message is VideoStartedEvent ||
            message is VideoBufferingEvent ||
            message is VideoStoppedEvent
        ) {
            videoStarted = true
        } else if (message is VideoPlayingEvent) {
            // Example: started then playing sends metadata once; a second playing right after
            // sends nothing, because the first cleared videoStarted.
            if (videoStarted) {
                val playbackData = message.get(VideoPlaybackData::class.java)
                // A missing payload clears the flag and returns, so this start sends no metadata.
                if (playbackData == null) {
                    Logger2.warn("Missing VideoPlaybackData payload")
                    videoStarted = false
                    return
                }
                val contentData = message.get(VideoContentData::class.java)
                if (contentData == null) {
                    Logger2.warn("Missing VideoContentData payload")
                    videoStarted = false
                    return
                }
                sendPlayMetaData(playbackData, contentData)
            }
            videoStarted = false
        } else if (message is VideoPausedEvent) {
            // Only the presence of the payload aliased NielsenVideoPlaybackData is checked; its
            // contents are not read.
            if (message.get(NielsenVideoPlaybackData::class.java) == null) {
                Logger2.warn("Missing NielsenVideoPlaybackData payload")
            } else {
                val sdk = holder.sdk
                if (sdk != null) {
                    sdk.appLogger?.log('I', "stop")
                    var stopped = false
                    var killed = false
                    try {
                        val logger = sdk.appLogger
                        if (logger == null) {
                            if (NielsenSdk.isDebugEnabled()) {
                                Log.e("NielsenAPPSDK", "stop API - Failed initialization")
                            }
                        } else {
                            // The pair is read as success then killed; a non-Boolean element makes
                            // the cast throw, which the catch below logs.
                            val pair = logger.j()
                            if (pair != null) {
                                val success = pair.first as Boolean
                                killed = pair.second as Boolean
                                if (success) {
                                    // A killed instance drops its logger and closes its resource
                                    if (killed) {
                                        sdk.appLogger = null
                                        val closeable = sdk.f
                                        if (closeable != null) {
                                            closeable.close()
                                            sdk.f = null
                                        }
                                    }
                                    stopped = true
                                }
                            }
                        }
                    } catch (ex: Exception) {
                        sdk.appLogger?.log('E', "stop API - EXCEPTION; " + ex.message)
                    } finally {
                        // Example: stopped false and killed false gives "FAILED"; after a kill the
                        // logger is already null, so this result is not logged.
                        val result = (if (stopped) "SUCCESS" else "FAILED") + (if (killed) " - KILLED" else "")
                        sdk.appLogger?.log('I', "stop API. %s", result)
                    }
                }
            }
            videoStarted = false
        } else if (message is VideoEndedEvent) {
            endSession()
            videoStarted = false
        } else if (message is VideoSeekEvent) {
            // Ending first sets channelInfoPending, so the metadata sent below begins a session
            // with the channel info sent again.
            endSession()

            val playbackData = message.get(VideoPlaybackData::class.java)
            if (playbackData == null) {
                Logger2.warn("Missing VideoPlaybackData payload")
                videoStarted = false
                return
            }
            val contentData = message.get(VideoContentData::class.java)
            if (contentData == null) {
                Logger2.warn("Missing VideoContentData payload")
                videoStarted = false
                return
            }
            sendPlayMetaData(playbackData, contentData)
            videoStarted = false
        }
    }



    /**
     * Each object is serialized with holder.gson to a JSON string, wrapped in a JSONObject and
     * handed to the SDK; channel info always precedes the play metadata within a session.
     */
    private fun sendPlayMetaData(video: VideoPlaybackData, content: VideoContentData) {
        if (channelInfoPending) {
            // Cleared before sending, so a failed send, or one skipped for lack of an SDK, is not
            // retried until the next endSession.
            channelInfoPending = false
            val channelInfo = ChannelInfo("ExampleMedia", video.videoUrl)
            // runCatching discards any serialization or SDK failure, so the play metadata below is
            // still attempted.
            runCatching {
                val sdk = holder.sdk
                if (sdk != null) {
                    val channelJson = JSONObject(holder.gson.toJson(channelInfo))
                    sdk.n(channelJson)
                }
            }
        }
        // Duration is passed in its string form, and countryCode is the value given at
        // construction.
        val playMetaData = PlayMetaData(
            content.contentId,
            content.showName,
            content.contentName,
            video.duration.toString(),
            countryCode
        )
        runCatching {
            val sdk = holder.sdk
            if (sdk != null) {
                sdk.m(JSONObject(holder.gson.toJson(playMetaData)))
            }
        }
    }
}
