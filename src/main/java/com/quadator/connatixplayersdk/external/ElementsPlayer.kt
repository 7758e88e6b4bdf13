/*
 * Exposes the Elements API on a ConnatixPlayer view by injecting JavaScript built by JSElementsAPI
 * and turning each string result into a typed callback. Each method wraps its listener in a
 * ConsoleListener and pushes it onto jsConsoleListenerQueue before injecting, then pops it in the
 * result callback. Getters always queue, and parse the result as JSON or as a number, reporting
 * failures through onException. Setters queue only when a listener is given and never inspect the
 * result. A literal "null" result calls neither onResult nor onException, but the queue is still
 * popped.
 */
package com.quadator.connatixplayersdk.external

import android.annotation.SuppressLint
import android.content.Context
import com.quadator.connatixplayersdk.internal.JSResultListener
import com.quadator.connatixplayersdk.internal.jsapi.JSElementsAPI
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * A view that houses and manages the video through the Elements API.
 */
@SuppressLint("ViewConstructor")
class ElementsPlayer(context: Context, listener: ConnatixPlayerListener?) : ConnatixPlayer(context, listener), ElementsAPI {

    /**
     * Expects a JSON array of integers: for example "[1,2]" decodes to listOf(1, 2), and each
     * entry is mapped through VideoQuality.fromInt before the list reaches the listener.
     */
    override fun getAvailableQualities(listener: GetVideoAvailableQualitiesListener) {
        // The wrapper is queued before the script is injected, so it is already in place while the
        // script runs; the matching dequeue is at the end of onResult below.
        jsConsoleListenerQueue.enqueue(ConsoleListener(listener))

        injectJavascript(
            JSElementsAPI.getAvailableQualities(),
            object : JSResultListener<String> {
                override fun onResult(result: String) {
                    // On "null" the caller's listener receives no callback of either kind.
                    if (result != "null") { // the script returned no value
                        try {
                            val json = Json{
                                allowStructuredMapKeys = true
                                ignoreUnknownKeys = true
                            }
                            // Malformed JSON or a non-integer element makes kotlinx.serialization
                            // throw, which falls into the decode-error branch.
                            val intAry = json.decodeFromString(ListSerializer(Int.serializer()), result)

                            val videoQualities = intAry.map {
                                VideoQuality.fromInt(it)
                            }
                            listener.onResult(videoQualities)
                        } catch (e: Exception) {
                            // Only NoSuchElementException becomes the cast error. Any other
                            // exception becomes the decode error, including one thrown by the
                            // listener's own onResult inside the try.
                            if (e is NoSuchElementException) {
                                listener.onException(ElementsAPIException.GetAvailableQualitiesCastError(ElementsPlayer::class.java.simpleName, e))
                            } else {
                                listener.onException(ElementsAPIException.GetAvailableQualitiesDecodeError(ElementsPlayer::class.java.simpleName, e))
                            }
                        }
                    }
                    // This runs after every result, including "null" and failed parses, so each
                    // enqueue above is matched by a dequeue.
                    jsConsoleListenerQueue.dequeue()
                }
            }
        )
    }

    override fun getSubtitles(listener: GetSubtitlesListener) {
        jsConsoleListenerQueue.enqueue(ConsoleListener(listener))

        injectJavascript(
            JSElementsAPI.getSubtitles(),
            object : JSResultListener<String> {
                override fun onResult(result: String) {
                    if (result != "null") { // the script returned no value
                        try {
                            val json = Json{
                                allowStructuredMapKeys = true
                                ignoreUnknownKeys = true
                            }
                            // The list is decoded with TrackSerializer, whereas setSubtitle below
                            // encodes a single Track with Track.serializer().
                            val subtitles = json.decodeFromString(ListSerializer(TrackSerializer), result)

                            listener.onResult(subtitles)
                        } catch (e: Exception) {
                            // Every failure here, whether in parsing or in the listener, is
                            // reported as GetSubtitlesDecodeError; there is no separate cast case.
                            listener.onException(ElementsAPIException.GetSubtitlesDecodeError(ElementsPlayer::class.java.simpleName, e))
                        }
                    }
                    jsConsoleListenerQueue.dequeue()
                }
            }
        )
    }

    override fun getVideoCurrentPosition(listener: GetVideoCurrentPositionListener) {
        jsConsoleListenerQueue.enqueue(ConsoleListener(listener))
        injectJavascript(
            JSElementsAPI.getVideoCurrentPosition(),
            object : JSResultListener<String> {
                override fun onResult(result: String) {
                    if (result != "null") { // the script returned no value
                        try {
                            // The raw result text is parsed directly: "12.5" gives 12.5, while a
                            // quoted or non-numeric string throws NumberFormatException and
                            // becomes a cast error.
                            listener.onResult(result.toDouble())
                        } catch (e: Exception) {
                           listener.onException(ElementsAPIException.GetVideoCurrentPositionCastError(ElementsPlayer::class.java.simpleName, e))
                        }
                    }
                    jsConsoleListenerQueue.dequeue()
                }
            }
        )
    }

    override fun getVideoDetails(listener: GetVideoDetailsListener) {
        jsConsoleListenerQueue.enqueue(ConsoleListener(listener))

        injectJavascript(
            JSElementsAPI.getVideoDetails(),
            object : JSResultListener<String> {
                override fun onResult(result: String) {
                    if (result != "null") { // the script returned no value
                        try {
                            val json = Json{
                                // Only ignoreUnknownKeys is set, so extra fields in the script's
                                // object are dropped. A field that VideoDescription requires but
                                // the object lacks still throws and is reported as a decode error.
                                ignoreUnknownKeys = true
                            }
                            val details = json.decodeFromString(VideoDescription.serializer(), result)

                            listener.onResult(details)
                        } catch (e: Exception) {
                            listener.onException(ElementsAPIException.GetVideoDetailsDecodeError(ElementsPlayer::class.java.simpleName, e))
                        }
                    }
                    jsConsoleListenerQueue.dequeue()
                }
            }
        )
    }

    override fun getVideoDuration(listener: GetVideoDurationListener) {
        jsConsoleListenerQueue.enqueue(ConsoleListener(listener))

        injectJavascript(
            JSElementsAPI.getVideoDuration(),
            object : JSResultListener<String> {
                override fun onResult(result: String) {
                    if (result != "null") { // the script returned no value
                        try {
                            // Parsed the same way as the current position: a plain decimal string
                            // such as "30" or "30.5" becomes a Double.
                            listener.onResult(result.toDouble())
                        } catch (e: Exception) {
                            listener.onException(ElementsAPIException.GetVideoDurationCastError(ElementsPlayer::class.java.simpleName, e))
                        }
                    }
                    jsConsoleListenerQueue.dequeue()
                }
            }
        )
    }

    override fun getVideoIndex(listener: GetVideoIndexListener) {
        jsConsoleListenerQueue.enqueue(ConsoleListener(listener))

        injectJavascript(
            JSElementsAPI.getVideoIndex(),
            object : JSResultListener<String> {
                override fun onResult(result: String) {
                    if (result != "null") { // the script returned no value
                        try {
                            // toInt accepts only whole-number text: "3" gives 3, but "3.0" throws
                            // NumberFormatException and is reported as a cast error.
                            listener.onResult(result.toInt())
                        } catch (e: Exception) {
                            listener.onException(ElementsAPIException.GetVideoIndexCastError(ElementsPlayer::class.java.simpleName, e))
                        }
                    }
                    jsConsoleListenerQueue.dequeue()
                }
            }
        )
    }

    override fun setAutoQuality(listener: SetAutoQualityListener?) {
        // Setters enqueue only for a non-null listener, and onResult tests the same condition. A
        // null listener therefore causes neither a push nor a pop, which keeps the queue balanced.
        if (listener != null) {
            jsConsoleListenerQueue.enqueue(ConsoleListener(listener))
        }

        injectJavascript(
            JSElementsAPI.setAutoQuality(),
            object : JSResultListener<String> {
                override fun onResult(result: String) {
                    // The script's result is not inspected; its arrival only triggers the dequeue.
                    if (listener != null) {
                        jsConsoleListenerQueue.dequeue()
                    }
                }
            }
        )
    }

    override fun setSubtitle(track: Track?, listener: SetSubtitleListener?) {
        if (listener != null) {
            jsConsoleListenerQueue.enqueue(ConsoleListener(listener))
        }

        // A non-null track is serialized to JSON and passed into the script; null selects the
        // argument-less setSubtitle() script instead.
        if (track != null) {
            // allowStructuredMapKeys lets any map with non-primitive keys inside Track encode as
            // an array instead of failing.
            val json = Json { allowStructuredMapKeys = true }
            val jsonTrack = json.encodeToString(Track.serializer(), track)

            injectJavascript(
                JSElementsAPI.setSubtitle(jsonTrack),
                object : JSResultListener<String> {
                    override fun onResult(result: String) {
                        if (listener != null) {
                            jsConsoleListenerQueue.dequeue()
                        }
                    }
                }
            )
        } else {
            injectJavascript(
                JSElementsAPI.setSubtitle(),
                object : JSResultListener<String> {
                    override fun onResult(result: String) {
                        if (listener != null) {
                            jsConsoleListenerQueue.dequeue()
                        }
                    }
                }
            )
        }
    }

    /**
     * The index is passed straight into the script; no range check is made here.
     */
    override fun setVideoIndex(index: Int, listener: SetVideoIndexListener?) {
        if (listener != null) {
            jsConsoleListenerQueue.enqueue(ConsoleListener(listener))
        }

        injectJavascript(
            JSElementsAPI.setVideoIndex(index),
            object : JSResultListener<String> {
                override fun onResult(result: String) {
                    if (listener != null) {
                        jsConsoleListenerQueue.dequeue()
                    }
                }
            }
        )
    }

    override fun toggleFullScreen(listener: ToggleFullscreenListener?) {
        // While an IMA ad is displayed the whole call is skipped: no script is injected, nothing
        // is queued, and the listener is never called.
        if (!isImaAdDisplayed()) {
            if (listener != null) {
                jsConsoleListenerQueue.enqueue(ConsoleListener(listener))
            }

            injectJavascript(
                JSElementsAPI.toggleFullScreen(),
                object : JSResultListener<String> {
                    override fun onResult(result: String) {
                        if (listener != null) {
                            jsConsoleListenerQueue.dequeue()
                        }
                    }
                }
            )
        }
    }

    override fun toggleSubtitles(shouldShow: Boolean, listener: ToggleSubtitlesListener?) {
        if (listener != null) {
            jsConsoleListenerQueue.enqueue(ConsoleListener(listener))
        }

        // shouldShow is passed through unchanged; as with the other setters, only the listener's
        // queue entry depends on the result.
        injectJavascript(
            JSElementsAPI.toggleSubtitles(shouldShow),
            object : JSResultListener<String> {
                override fun onResult(result: String) {
                    if (listener != null) {
                        jsConsoleListenerQueue.dequeue()
                    }
                }
            }
        )
    }
}
