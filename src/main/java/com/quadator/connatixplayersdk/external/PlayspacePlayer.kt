package com.quadator.connatixplayersdk.external

import android.annotation.SuppressLint
import android.content.Context
import com.quadator.connatixplayersdk.internal.JSResultListener
import com.quadator.connatixplayersdk.internal.jsapi.JSPlayspaceAPI
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.builtins.serializer

/**
 * PlayspacePlayer class, that extends [ConnatixPlayer] and implements PlayspaceAPI
 */
@SuppressLint("ViewConstructor")
class PlayspacePlayer(context: Context, listener: ConnatixPlayerListener?) :
    ConnatixPlayer(context, listener), PlayspaceAPI {

    /**
     * Gets the story layout currently used by the player. Returns a [StoryLayout] value on [listener]'s onResult callback
     * @param listener [GetLayoutListener] for the operation
     */
    override fun getLayout(listener: GetLayoutListener) {
        // Pushed before the script runs and popped only in the result callback, so the queue entry
        // spans the whole call.
        jsConsoleListenerQueue.enqueue(ConsoleListener(listener))
        injectJavascript(JSPlayspaceAPI.getLayout(), object : JSResultListener<String> {
            override fun onResult(result: String) {
                // A "null" result calls neither onResult nor onException; only the queue entry is
                // popped.
                if (result != "null") {
                    try {
                        // Both toInt and fromInt failures are caught here. For example "1" gives
                        // LANDSCAPE, while "5" or "abc" reports GetLayoutCastError.
                        listener.onResult(StoryLayout.fromInt(result.toInt()))
                    } catch (e: Exception) {
                        listener.onException((PlayspaceAPIException.GetLayoutCastError("PlayspacePlayer", e)))
                    }
                }
                // Popped on every path, decode errors included, so every enqueue is paired with
                // one dequeue.
                jsConsoleListenerQueue.dequeue()
            }

        })
    }

    /**
     * Gets the id of the story currently playing by the player. Returns a String on [listener]'s onResult callback
     * @param listener [GetStoryIdListener] for the operation
     */
    override fun getStoryId(listener: GetStoryIdListener) {
        // Same queue pairing as getLayout; the entry is popped even when nothing is delivered.
        jsConsoleListenerQueue.enqueue(ConsoleListener(listener))
        injectJavascript(JSPlayspaceAPI.getStoryId(), object : JSResultListener<String> {
            override fun onResult(result: String) {
                if (result != "null") {
                    // The raw script result is passed through unparsed.
                    listener.onResult(result)
                }
                jsConsoleListenerQueue.dequeue()
            }

        })
    }

    /**
     * Gets the metadata of the active stories playing by the player. Returns a [List] of [StoryMetadata] on [listener]'s onResult callback
     * @param listener [GetStoryMetadataListener] for the operation
     */
    override fun getStoryMetadata(listener: GetStoryMetadataListener) {
        jsConsoleListenerQueue.enqueue(ConsoleListener(listener))
        injectJavascript(JSPlayspaceAPI.getStoryMetadata(), object : JSResultListener<String> {
            override fun onResult(result: String) {
                if (result != "null") {
                    try {
                        // A fresh decoder per call; ignoreUnknownKeys lets extra fields in each
                        // object through instead of failing the whole list.
                        val json = Json { ignoreUnknownKeys = true }
                        listener.onResult(
                            json.decodeFromString(
                                ListSerializer(StoryMetadata.serializer()),
                                result
                            )
                        )
                    } catch (e: Exception) {
                        listener.onException(PlayspaceAPIException.GetStoryMetadataDecodeError("PlayspacePlayer", e))
                    }
                }
                jsConsoleListenerQueue.dequeue()
            }
        })
    }

    /**
     * Gets the index of the story slide the player is visiting. Returns an integer value on [listener]'s onResult callback
     * @param listener [GetStoryPositionListener] for the operation
     */
    override fun getStoryPosition(listener: GetStoryPositionListener) {
        jsConsoleListenerQueue.enqueue(ConsoleListener(listener))
        injectJavascript(JSPlayspaceAPI.getStoryPosition(), object : JSResultListener<String> {
            override fun onResult(result: String) {
                if (result != "null") {
                    try {
                        // For example "3" gives 3, while a non-integer such as "2.5" reports
                        // GetStoryPositionCastError.
                        listener.onResult(result.toInt())
                    } catch (e: Exception) {
                        listener.onException((PlayspaceAPIException.GetStoryPositionCastError("PlayspacePlayer", e)))
                    }
                }
                jsConsoleListenerQueue.dequeue()
            }

        })
    }

    /**
     * Gets the timeline of the story slides. Returns a [List] on [listener]'s onResult callback
     * @param listener [GetStoryTimelineListener] for the operation
     */
    override fun getStoryTimeline(listener: GetStoryTimelineListener) {
        jsConsoleListenerQueue.enqueue(ConsoleListener(listener))
        injectJavascript(JSPlayspaceAPI.getStoryTimeline(), object : JSResultListener<String> {
            override fun onResult(result: String) {
                if (result != "null") {
                    try {
                        // Same lenient decoding as getStoryMetadata, with each element decoded by
                        // Int.serializer().
                        val json = Json { ignoreUnknownKeys = true }
                        listener.onResult(
                            json.decodeFromString(
                                ListSerializer(Int.serializer()),
                                result
                            )
                        )
                    } catch (e: Exception) {
                        listener.onException(PlayspaceAPIException.GetStoryTimelineDecodeError("PlayspacePlayer", e))
                    }
                }
                jsConsoleListenerQueue.dequeue()
            }
        })
    }

    /**
     * Sets the slide label on the player.
     * @param slideIndex the index that identifies the target slide.
     * @param label the label to be set for the slide.
     * @param listener [SetCtaLabelListener] for the operation
     */
    override fun setCtaLabel(slideIndex: Int, label: String, listener: SetCtaLabelListener?) {
        // Setters add a queue entry only when a listener is given, and the dequeue below uses the
        // same check so pushes and pops stay matched.
        if (listener != null)
            jsConsoleListenerQueue.enqueue(ConsoleListener(listener, slideIndex.toString(), label))
        injectJavascript(JSPlayspaceAPI.setCtaLabel(slideIndex, label), object : JSResultListener<String> {
            override fun onResult(result: String) {
                if (listener != null)
                    jsConsoleListenerQueue.dequeue()
            }
        })
    }

    /**
     * Sets the story layout on the player.
     * @param layoutType the story layout type you want to change to
     * @param listener [SetLayoutListener] for the operation
     */
    override fun setLayout(layoutType: StoryLayout, listener: SetLayoutListener?) {
        if (listener != null)
            jsConsoleListenerQueue.enqueue(ConsoleListener(listener))
        // Exhaustive over StoryLayout, so a new constant needs its own script expression here.
        val layoutEnum = when (layoutType) {
            StoryLayout.PORTRAIT -> "cnxps.configEnums.LayoutEnum.Portrait"
            StoryLayout.LANDSCAPE -> "cnxps.configEnums.LayoutEnum.Landscape"
        }
        injectJavascript(JSPlayspaceAPI.setLayout(layoutEnum), object : JSResultListener<String> {
            override fun onResult(result: String) {
                if (listener != null)
                    jsConsoleListenerQueue.dequeue()
            }
        })
    }

    /**
     * Sets the story slide index.
     * @param index the index of the story slide in the story timeline.
     * @param listener [SetStoryPositionListener] for the operation
     */
    override fun setStoryPosition(index: Int, listener: SetStoryPositionListener?) {
        // Without a listener nothing is queued, and the script result is ignored.
        if (listener != null)
            jsConsoleListenerQueue.enqueue(ConsoleListener(listener))
        injectJavascript(JSPlayspaceAPI.setStoryPosition(index), object : JSResultListener<String> {
            override fun onResult(result: String) {
                if (listener != null)
                    jsConsoleListenerQueue.dequeue()
            }
        })
    }

}
