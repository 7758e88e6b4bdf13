/*
 * Chooses by delegate between reporting a toggle as a content action and rendering a KotlinType
 * through a TypeRenderer, returning Unit or the renderer's result accordingly.
 */
package app.analytics4

import app.payloads.TogglePayload
import app.render.TypeRenderer
import app.types.KotlinType
import calrolin.CalrolinScreenEvents
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.data.ContentActionType
import kotlin.jvm.internal.Lambda

/**
 * delegate 0 expects a CalrolinV3Client and a TogglePayload and returns Unit. Otherwise the
 * renderer's result for the KotlinType is returned.
 */
class ToggleEventHandler(private val client: Any, private val delegate: Int) : Lambda<Any?>(1), (Any?) -> Any? {
    override operator fun invoke(target: Any?): Any? {
        when (delegate) {
            0 -> {
                val payload = target as TogglePayload
                // enabled true reports add and false reports remove, so one payload class covers
                // both directions of the toggle.
                val type = if (payload.enabled) ContentActionType.add else ContentActionType.remove
                CalrolinScreenEvents.sendContentAction(client as CalrolinV3Client, type, payload.actionValue, payload)
                // The explicit Unit keeps both branches returning a value for the Any? result.
                return Unit
            }
            else -> {
                val arg = target as KotlinType
                return (client as TypeRenderer).invoke(arg)
            }
        }
    }
}
