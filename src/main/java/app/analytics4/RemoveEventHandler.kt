/*
 * Chooses by delegate between reporting a remove content action and rendering a type projection as
 * text.
 */
package app.analytics4

import app.payloads.StringValuePayload
import app.render.TypeRenderer
import app.types.TypeProjection
import app.types.Variance
import calrolin.CalrolinScreenEvents
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.data.ContentActionType
import kotlin.jvm.internal.Lambda

/**
 * delegate 0 expects a CalrolinV3Client and a StringValuePayload and returns Unit. Otherwise it
 * expects a TypeRenderer and a TypeProjection and returns a String.
 */
class RemoveEventHandler(private val client: Any, private val delegate: Int) : Lambda<Any?>(1), (Any?) -> Any? {
    override operator fun invoke(target: Any?): Any? {
        when (delegate) {
            0 -> {
                val payload = target as StringValuePayload
                CalrolinScreenEvents.sendContentAction(client as CalrolinV3Client, ContentActionType.remove, payload.actionValue, payload)
                // Unit is returned explicitly because both branches share the Any? return type.
                return Unit
            }
            else -> {
                val arg = target as TypeProjection
                // A star projection renders as "*" without calling the renderer, and an invariant
                // one is just the rendered type. Any other variance is prefixed with its string
                // form and a space, so a covariant argument rendering as List yields that variance
                // text, a space, then List.
                return if (arg.isStar) "*"
                else {
                    val type = arg.type
                    val typeStr = (client as TypeRenderer).invoke(type)
                    if (arg.variance == Variance.INVARIANT) typeStr else "${arg.variance} $typeStr"
                }
            }
        }
    }
}
