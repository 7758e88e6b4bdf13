/*
 * Defines j0_2, whose field a picks a toString label and which trims long stack traces, plus
 * companion helpers for Button styling, logging, checking a parallelism level and choosing
 * kotlinx.serialization serializers. In the button path, a applies c for the typeface first, then
 * the text size, then d for the color, and hands the rest to j_2.i. The serializer helpers fall
 * back from built-in choices to e0_2.b, and k either throws or returns null when a type argument
 * has no serializer.
 */
package com.google.android.gms.internal.atv_ads_framework

import android.graphics.Color
import android.graphics.Typeface
import android.widget.Button
import com.google.android.gms.internal.measurement.e0_2
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.UI.Helper.j_2
import com.lansano.otpublishers.headless.UI.UIProperty.f
import com.lansano.otpublishers.headless.UI.UIProperty.l_2
import kotlinx.serialization.KSerializer
import kotlin.reflect.KClass
import kotlin.reflect.KType
import java.lang.reflect.Type
import org.json.JSONException

public open class j0_2(@JvmField public val a: Int) : mi.a_2 {
    override fun toString(): String =
        when (a) {
            // Only 3 has its own label; other values use the default toString.
            3 -> "SharingStarted.Eagerly"
            else -> super.toString()
        }

    // Keeps the first and last 512 frames of traces longer than 1024 frames.
    override fun b(elements: Array<StackTraceElement>): Array<StackTraceElement> {
        // Traces at or under the limit come back as the same array; e.g. 3000 frames keep indices
        // 0-511 and 2488-2999, dropping the middle.
        if (elements.size <= 1024) return elements

        val trimmed = arrayOfNulls<StackTraceElement>(1024)
        System.arraycopy(elements, 0, trimmed, 0, 1024 / 2)
        System.arraycopy(elements, elements.size - 1024 / 2, trimmed, 1024 / 2, 1024 / 2)
        return trimmed as Array<StackTraceElement>
    }

    public companion object {
        @JvmStatic
        public fun a(
            context: Button,
            buttonProperty: f,
            buttonText: String?,
            buttonTextColor: String?,
            buttonBackgroundColor: String?,
            otConfig: OTConfiguration?,
        ) {
            c(context, buttonProperty.a, otConfig)

            val textSize = buttonProperty.a.b
            if (!textSize.isNullOrEmpty()) {
                // toFloat throws NumberFormatException when the text is not a number.
                context.textSize = textSize.toFloat()
            }
            d(context, buttonTextColor)
            j_2.i(
                context.context, context,
                buttonProperty, buttonText, buttonBackgroundColor,
            )
        }

        @JvmStatic
        public fun c(button: Button, titleFontProperty: l_2, otConfig: OTConfiguration?) {

            val typeFaceName = titleFontProperty.d
            if (!typeFaceName.isNullOrEmpty() && otConfig != null) {
                // A typeface found in otConfig for d wins outright and returns early, so neither
                // style c nor family a is applied.
                val overriddenTypeFace = otConfig.getOtTypeFaceMap(typeFaceName)

                if (overriddenTypeFace != null) {

                    button.typeface = overriddenTypeFace
                    return
                }
            }
            var textStyle = titleFontProperty.c
            // -1 for c means reuse the style of the button's current typeface, if it has one.
            if (textStyle == -1) {
                val currentTypeface = button.typeface
                if (currentTypeface != null) {
                    textStyle = currentTypeface.style
                }
            }
            button.typeface = when {
                // A non-empty a builds a fresh typeface from that family; otherwise the current
                // one is restyled.
                titleFontProperty.a.isNullOrEmpty().not() -> {
                    Typeface.create(titleFontProperty.a, textStyle)
                }

                else -> Typeface.create(button.typeface, textStyle)
            }
        }

        @JvmStatic
        public fun d(button: Button, colorName: String?) {
            if (!colorName.isNullOrEmpty()) {
                // Color.parseColor throws IllegalArgumentException for unrecognized strings; null
                // or empty leaves the color unchanged.
                button.setTextColor(Color.parseColor(colorName))
            }
        }

        @JvmStatic
        public fun e(message: String, e: JSONException, TAG: String, level: Int) {
            OTLogger.c(TAG, level, "$message$e")
        }

        @JvmStatic
        public fun f(parallelism: Int) {
            require(parallelism >= 1) {
                "Expected positive parallelism level, but got $parallelism"
            }
        }

        @JvmStatic
        public fun g(
            kclass: KClass<out Any>,
            serializers: ArrayList<KSerializer<out Any?>>,
            getKClassFromExpression: () -> KClass<out Any>?,
        ): KSerializer<out Any>? {
            // Matches the exact class, so HashSet and HashMap get their own serializers before the
            // Set and Map groups; the list must hold as many entries as the chosen case reads, one
            // to three, or get throws IndexOutOfBoundsException.
            val serializer = when (kclass) {
                Collection::class, List::class, MutableList::class, ArrayList::class -> qs.e(
                    serializers[0],
                )

                HashSet::class -> qs.l0_2(serializers[0])
                Set::class, MutableSet::class, LinkedHashSet::class -> qs.w0(serializers[0])
                HashMap::class -> qs.j0_2(serializers[0], serializers[1])
                Map::class, MutableMap::class, LinkedHashMap::class ->
                    qs.u0_2(serializers[0], serializers[1])

                Map.Entry::class -> qs.c1_2(serializers[0], serializers[1])
                Pair::class -> qs.p1_2(serializers[0], serializers[1])
                Triple::class -> qs.n2_2(serializers[0], serializers[1], serializers[2])
                else ->
                    when {
                        kclass.java.isArray -> {
                            qs.e2_2(
                                getKClassFromExpression() as KClass<Any>,
                                serializers[0],
                            )
                        }

                        else -> null
                    }
            }
            // Unmatched classes fall back to e0_2.b with the class and all serializers.
            return serializer ?: e0_2.b(
                kclass.java,
                *serializers.toTypedArray(),
            )
        }

        @JvmStatic
        public fun com.google.android.gms.internal.play_billing.a3_2.h(type: Type): KSerializer<Any?> = ms.t_2
            .c(this, type, true) ?: throw ms.l_2(
            qs.s1_2.d(ms.t_2.a(type).kotlin),
        )

        @JvmStatic
        public fun com.google.android.gms.internal.play_billing.a3_2.i(type: KType): KSerializer<Any?> = ms.v_2
            .a(this, type, true) ?: throw ms.l_2(
            qs.s1_2.d(qs.s1_2.c(type)),
        )

        @JvmStatic
        public fun j(kClass: KClass<out Any>): KSerializer<out Any>? {
            val serializer = e0_2
                .b(kClass.java)
            // The qs.d2_2.a map keyed by KClass is consulted only when e0_2.b returns null.
            return serializer ?: (qs.d2_2.a as Map<*, *>)[kClass] as KSerializer<out Any>?
        }

        @JvmStatic
        public fun com.google.android.gms.internal.play_billing.a3_2.k(
            typeArguments: List<KType>,
            failOnMissingTypeArgSerializer: Boolean,
        ): ArrayList<KSerializer<Any?>>? {
            // With the flag set, i throws on the first type argument lacking a serializer; without
            // it, the first miss makes the whole result null, and the list keeps the order of
            // typeArguments.
            if (failOnMissingTypeArgSerializer) {
                return typeArguments.mapTo(ArrayList(typeArguments.size)) { i(it) }
            }

            val serializers = ArrayList<KSerializer<Any?>>(typeArguments.size)
            for (type in typeArguments) {
                val serializer = ms.v_2.a(this, type, false)
                    ?: return null
                serializers.add(serializer)
            }
            return serializers
        }
    }
}
