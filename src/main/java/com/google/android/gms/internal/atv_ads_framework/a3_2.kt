/*
 * Groups unrelated static helpers: a method signature string, a recursive mapping of a Kotlin type
 * through inline-class underlying types and type-parameter upper bounds, a buffered stream copy,
 * publishing a FeedViewEvent, an Int.MIN_VALUE-to-null mapping, two strict unsigned decimal
 * parsers and a C-style escaper over o0_2. Only b calls another member, and only itself, passing
 * one visited set down every recursive call. The two parsers use the same algorithm for UInt and
 * ULong. No state is kept between calls.
 */
package com.google.android.gms.internal.atv_ads_framework

import android.content.Context
import android.preference.PreferenceManager
import com.velvera.android.home.games.DailyGameWebViewActivity
import com.velvera.common.analytics.data.ItemType
import com.velvera.common.analytics.data.UnitType
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.UnitData
import com.velvera.data.common.R
import app.payloads.FeedViewEvent
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.Method
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectClassUtilKt
import kotlin.reflect.jvm.internal.impl.resolve.InlineClassesUtilsKt
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.checker.SimpleClassicTypeSystemContext
import kotlin.reflect.jvm.internal.impl.types.model.KotlinTypeMarker
import kotlin.reflect.jvm.internal.impl.types.model.SimpleTypeMarker
import kotlin.reflect.jvm.internal.impl.types.model.TypeConstructorMarker
import kotlin.reflect.jvm.internal.impl.types.typeUtil.TypeUtilsKt

object a3_2 {
    /**
     * Concatenates the name, then the getDesc of every parameter type inside parentheses with no
     * separator, then the getDesc of the return type; a method with no parameters still gets "()".
     */
    @JvmStatic
    public fun a(method: Method): String =
        method.name + method.parameterTypes.joinToString(prefix = "(", postfix = ")", separator = "") { ReflectClassUtilKt.getDesc(it) } + ReflectClassUtilKt.getDesc(method.returnType)

    // Returns null when a type constructor has already been visited.
    @JvmStatic
    public fun b(
        type: KotlinTypeMarker,
        visitedTypeParameters: HashSet<TypeConstructorMarker>,
    ): KotlinTypeMarker? {
        // An inline class is replaced by what its underlying type resolves to, a type parameter by
        // what its representative upper bound resolves to, and any other type by itself, with
        // nullability adjusted from the original use.
        val context = SimpleClassicTypeSystemContext.INSTANCE
        val typeConstructor = context.typeConstructor(type)

        // The set is shared by all recursive calls and never cleared, so bounds such as <T : U, U
        // : T> stop at the second visit of a constructor, and that null propagates up through
        // every caller.
        if (visitedTypeParameters.add(typeConstructor)) {
            val typeParameterDescriptor = context.getTypeParameterClassifier(typeConstructor)

            if (typeParameterDescriptor == null) {
                if (context.isInlineClass(typeConstructor)) {
                    if (type !is KotlinType) {
                        throw IllegalArgumentException("ClassicTypeSystemContext couldn't handle: $type, ${type::class}")
                    }

                    // With no underlying type there is nothing to unwrap, so the result is null
                    // rather than the inline type itself.
                    val typeParameterUpperBound = InlineClassesUtilsKt.unsubstitutedUnderlyingType(type) ?: return null
                    val correspondingTypeForUpperBound = b(typeParameterUpperBound, visitedTypeParameters) ?: return null

                    if (!context.isNullableType(type)) return correspondingTypeForUpperBound
                    // E.g. a nullable wrapper over String maps to String?, while a nullable
                    // wrapper over Int or over an already nullable type falls through and keeps
                    // the inline type itself.
                    if (!context.isNullableType(correspondingTypeForUpperBound) &&
                        (correspondingTypeForUpperBound !is SimpleTypeMarker || !context.isPrimitiveType(correspondingTypeForUpperBound))
                    ) {
                        return context.makeNullable(correspondingTypeForUpperBound)
                    }
                }
                return type
            }

            if (typeParameterDescriptor !is TypeParameterDescriptor) {
                throw IllegalArgumentException("ClassicTypeSystemContext couldn't handle: $typeParameterDescriptor, ${typeParameterDescriptor::class}")
            }

            val classifier = TypeUtilsKt.getRepresentativeUpperBound(typeParameterDescriptor)
            val correspondingType = b(classifier, visitedTypeParameters)

            if (correspondingType != null) {
                val classifierIsPrimitiveOrInline =
                    context.isInlineClass(context.typeConstructor(classifier)) || (classifier is SimpleTypeMarker && context.isPrimitiveType(classifier))

                // For a use such as T? whose bound is primitive or inline and resolves to a
                // primitive, the primitive cannot hold null, so the nullable bound itself is
                // returned.
                if (correspondingType is SimpleTypeMarker && context.isPrimitiveType(correspondingType) && context.isNullableType(type) && classifierIsPrimitiveOrInline) {
                    return context.makeNullable(classifier)
                }
                // Only an explicit ? on the use forces nullability here; a result that is already
                // nullable is kept as is.
                if (!context.isNullableType(correspondingType) && type is SimpleTypeMarker && context.isMarkedNullable(type)) {
                    return context.makeNullable(correspondingType)
                }
                return correspondingType
            }
        }

        return null
    }

    @JvmStatic
    public fun InputStream.c(output: OutputStream) {
        // Copies in 8 KiB chunks until read returns -1; neither stream is flushed or closed, so
        // the caller owns both.
        val buffer = ByteArray(8 * 1024)
        var length = read(buffer)
        while (length >= 0) {
            output.write(buffer, 0, length)
            length = read(buffer)
        }
    }

  @JvmStatic
  fun DailyGameWebViewActivity.d(
      unitName: String,
      itemId: String
  ) {
    // Payloads go in this order: context, unit, then item.
    val event = FeedViewEvent(itemId).apply {
          put(getContextData())
          put(UnitData(UnitType.body, unitName))
          put(
              ItemData(
                  ItemType.button,
                  itemId))
        }
    // itemId goes both to the event and into its ItemData, and the event is published only after
    // apply has attached all three payloads.
    eventSink.publish(event)
  }

    /**
     * Every other Int, including 0 and negatives, comes back unchanged.
     */
    @JvmStatic
    public fun e(i: Int): Int? = if (i != Int.MIN_VALUE) i else null

    @JvmStatic
    public fun String.f(): UInt? {
        val length = length
        if (length == 0) return null

        var start = 0
        val firstChar = this[0]
        if (firstChar < '0') {
            // A lone "+" or any other character below '0', such as '-', is rejected; other
            // non-digits are caught in the loop, while Character.digit also accepts non-ASCII
            // Unicode decimal digits.
            if (length == 1 || firstChar != '+') return null
            start = 1
        }

        // The limit starts at UInt.MAX_VALUE / 36 and is raised to UInt.MAX_VALUE / 10 once exceeded.
        var limit: UInt = 119304647u
        var result = 0u

        for (i in start..length - 1) {
            val digit = Character.digit(this[i].code, 10)
            if (digit < 0) return null
            // Most values never pass the first limit; after it is raised, a second excess means
            // the next multiply by 10 would overflow. E.g. "4294967295": after nine digits result
            // is 429496729, above the first limit but not the second, so parsing continues.
            if (result > limit) {
                if (limit != 119304647u) return null
                limit = UInt.MAX_VALUE / 10u
                if (result > limit) return null
            }
            val shifted = result * 10u
            result = shifted + digit.toUInt()
            // Wrap-around shows as a sum smaller than shifted; e.g. "4294967296" gives 4294967290
            // + 6, which wraps to 0 and returns null.
            if (result < shifted) return null
        }
        return result
    }

    /**
     * Parses the string as an unsigned [ULong] number and returns the result
     * or `null` if the string is not a valid [ULong] number or the value it represents exceeds the range of valid [ULong] values.
     *
     * The string should consist only of decimal digits, optionally prefixed by a sign `+`.
     * See [ULong] for additional details
     */
    @JvmStatic
    public fun String.g(): ULong? {
        val length = length
        if (length == 0) return null

        var start = 0
        val firstChar = this[0]
        if (firstChar < '0') {
            if (length == 1 || firstChar != '+') return null
            start = 1
        }

        // The limit starts at ULong.MAX_VALUE / 36 and is raised to ULong.MAX_VALUE / 10 once exceeded.
        var limit: ULong = 512409557603043100uL
        var result = 0uL

        for (i in start..length - 1) {
            val digit = Character.digit(this[i].code, 10)
            if (digit < 0) return null
            if (result > limit) {
                if (limit != 512409557603043100uL) return null
                limit = ULong.MAX_VALUE / 10uL
                if (result > limit) return null
            }
            val shifted = result * 10uL
            // The digit widens to ULong in the addition; "18446744073709551616" wraps to 0 here
            // and returns null.
            result = shifted + digit.toUInt()
            if (result < shifted) return null
        }
        return result
    }

    @JvmStatic
    fun o0_2.i(): String {
        // The builder is presized to h(); each c(i) for i from 0 until h() is escaped, and
        // printable ASCII from space to ~ is copied as is.
        val result = StringBuilder(h())
        for (i in 0 until h()) {
            val byte = c(i).toInt()
            when (byte) {
                '"'.code -> result.append("\\\"")

                '\''.code -> result.append("\\\'")

                '\\'.code -> result.append("\\\\")

                '\u0007'.code -> result.append("\\a")

                '\b'.code -> result.append("\\b")

                // Kotlin has no f or v character escapes, so form feed and vertical tab (below)
                // are matched by code.
                0xC -> result.append("\\f")

                '\n'.code -> result.append("\\n")

                '\r'.code -> result.append("\\r")

                '\t'.code -> result.append("\\t")

                0xB -> result.append("\\v")

                in 0x0020..0x007e -> result.append(byte.toChar())

                else -> {
                    // Octal escape of the byte
                    result.append('\\')
                    // Bits 7-6, 5-3 and 2-0 give three octal digits; the masks keep only the low
                    // eight bits, so -1 gives \377 and 0x7F gives \177.
                    result.append((((byte ushr 6) and 0x3) + '0'.code).toChar())
                    result.append((((byte ushr 3) and 0x7) + '0'.code).toChar())
                    result.append((((byte ushr 0) and 0x7) + '0'.code).toChar())
                }
            }
        }
        return result.toString()
    }

}
