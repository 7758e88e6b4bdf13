/*
 * Gathers unrelated static helpers: index bound checks that throw IndexOutOfBoundsException with a
 * message naming the failed bound, a Compose size modifier, descriptor unwrapping, a UTF-8
 * validator, a file-based opt-out flag, and a type comparison over a context object. validateUtf8
 * falls back to partialUtf8Codepoint and encodeTwoBytes when input ends mid-sequence. isSameType
 * and isSameTypeOrBounds recurse into each other.
 */
package app.util4

import android.content.Context
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.ui.Modifier
import app.util6.CommonUtils
import descriptors2.ClassDescriptorWrapper
import descriptors2.ElementDescriptor
import descriptorwrappers.NullableDescriptor
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import op.d_2
import or.b_2
import qr.h_2
import typemodel.TypeRef

object ValidationUtils {

    @JvmStatic
    fun badPositionMessage(index: Int, size: Int, desc: String): String {
        // Checks run in order, so a negative index is reported before a negative size; index 7
        // with size 5 gets the greater-than-size message.
        return if (index < 0) {
            CommonUtils.formatMessage("%s (%s) must not be negative", desc, index)
        } else if (size < 0) {
            // A negative size makes the call throw IllegalArgumentException instead of returning a
            // message.
            throw IllegalArgumentException(androidx.activity.a_2.b(26, size, "negative size: "))
        } else {
            CommonUtils.formatMessage("%s (%s) must not be greater than size (%s)",
                                      desc, index, size
            )
        }
    }

    @JvmStatic
    fun checkElementIndex(index: Int, size: Int) {
        // Valid element indexes run from 0 until size, so index 5 with size 5 fails here, while
        // checkPositionIndex accepts it.
        if (index < 0 || index >= size) {
            throw IndexOutOfBoundsException(
                if (index < 0)
                    CommonUtils.formatMessage(
                        "%s (%s) must not be negative",
                        "index", index
                    )
                else if (size < 0)
                    throw IllegalArgumentException(androidx.activity.a_2.b(26, size, "negative size: "))
                else
                    CommonUtils.formatMessage(
                        "%s (%s) must be less than size (%s)",
                        "index", index, size
                    )
            )
        }
    }

    @JvmStatic
    fun checkPositionIndex(index: Int, size: Int) {
        if (index < 0 || index > size) {
            throw IndexOutOfBoundsException(badPositionMessage(index, size, "index"))
        }
    }

    @JvmStatic
    fun checkPositionIndexes(start: Int, end: Int, size: Int) {
        if (start < 0 || end < start || end > size) {
            throw IndexOutOfBoundsException(
                if (start < 0 || start > size)
                    badPositionMessage(start, size, "start index")
                else
                    if (end < 0 || end > size)
                        badPositionMessage(end, size, "end index")
                    else
                        CommonUtils.formatMessage("end index (%s) must not be less than start index (%s)",
                            end, start
                        )
            )
        }
    }

    /**
     * Applies the box's min and max width, then its min and max height, to a fresh Modifier chain.
     */
    @JvmStatic
    fun Modifier.Companion.constrainToBoxSize(boxConstraints: BoxWithConstraintsScope): Modifier =
        this.then(
            this
                .widthIn(min = boxConstraints.minWidth, max = boxConstraints.maxWidth)
        )
            .then(
                this
                    .heightIn(min = boxConstraints.minHeight, max = boxConstraints.maxHeight)
            )


    /**
     * Returns the class held by a class descriptor, unwrapping nullable descriptors, or null.
     */
    @JvmStatic
    fun extractDeclaredType(element: ElementDescriptor): d_2<*>? {
        return if (element is ClassDescriptorWrapper) {
            element.kClass
        } else if (element is NullableDescriptor) {
            // Nested nullable wrappers are peeled recursively until a class descriptor or some
            // other element is reached.
            extractDeclaredType(element.descriptor)
        } else
            null
    }


    @JvmStatic
    fun encodeTwoBytes(b: Int, b1: Int): Int {
        // As signed bytes, -12 is 0xF4, the highest lead byte accepted, and -65 is 0xBF, the top
        // of the continuation range; any other pair gives -1.
        return if (b <= -12 && b1 <= -65) {
            b xor (b1 shl 8)
        } else {
            -1
        }
    }

    /**
     * Packs the bytes of an incomplete trailing UTF-8 sequence, or returns -1 if they are malformed.
     */
    @JvmStatic
    fun partialUtf8Codepoint(bytes: ByteArray, index: Int, limit: Int): Int {
        // index is just past the lead byte, so limit - index counts the continuation bytes
        // present. validateUtf8 passes only 0 to 2 of them and never reaches the assertion.
        val byte1 = bytes[index - 1].toInt()
        return when (limit - index)
        {
            // With no continuation bytes, the lead byte itself is the state, provided it is no
            // higher than 0xF4.
            0 -> if (byte1 > -12) -1 else byte1
            1 -> encodeTwoBytes(byte1, bytes[index].toInt())
            2 -> {
                val byte2 = bytes[index].toInt()
                val byte3 = bytes[index + 1].toInt()
                if (byte1 <= -12 && byte2 <= -65 && byte3 <= -65) {
                    byte1 xor (byte2 shl 8) xor (byte3 shl 16)
                } else {
                    -1
                }
            }
            else -> throw AssertionError()
        }
    }

    @JvmStatic
    fun isNullOrEmpty(orgId: String?): Boolean {
        return orgId == null || orgId == ""
    }

    @JvmStatic
    fun isOptedOut(context: Context): Boolean {
        var fis: FileInputStream? = null
        try {
            fis = context.openFileInput("QC-OPT-OUT")
            // read() returns -1 for an empty file, which also counts as opted out; only a first
            // byte of 0 gives false.
            return fis.read() != 0
        } catch (e: FileNotFoundException) {
            return false
        } catch (e: IOException) {
            return false
        } finally {
            try {
                // Close errors are ignored so they can't replace the value already returned.
                fis?.close()
            } catch (e: IOException) {
            }

        }
    }

    /**
     * Checks whether the bytes in [index, limit) are well-formed UTF-8.
     * Returns 0 if they are, -1 if they are malformed, or a packed state value
     * when the input ends inside a multi-byte sequence.
     */
    @JvmStatic
    fun validateUtf8(arr: ByteArray, index: Int, limit: Int): Int {
        var p: Int = index
        // Fast path: this skips leading ASCII bytes, which are non-negative as signed bytes, and
        // all-ASCII input returns 0.
        while (p < limit && arr[p] >= 0) {
            ++p
        }
        if (p >= limit)
            return 0
        while (p < limit) {
            val next = p + 1
            val lead = arr[p].toInt()
            if (lead < 0) {
                if (lead < -32) {
                    // Two-byte sequence
                    if (next >= limit) {
                        // A two-byte lead at the very end is returned as is, as the partial state.
                        return lead
                    }
                    // -62 is 0xC2. Leads 0xC0 and 0xC1 and continuation bytes used as leads all
                    // fall below it and reach the -1 return.
                    if (lead >= -62) {
                        p += 2
                        if (arr[next] <= -65) {
                            continue
                        }
                    }
                } else if (lead < -16) {
                    // Three-byte sequence
                    if (next >= limit - 1) {
                        return partialUtf8Codepoint(arr, next, limit)
                    }
                    val third = p + 2
                    val second = arr[next].toInt()
                    // After lead 0xE0 the second byte must be at least 0xA0 (-96), which rules out
                    // overlong forms. After 0xED it must be below 0xA0, which rules out
                    // surrogates.
                    if (second <= -65 && (lead != -32 || second >= -96) && (lead != -19 || second < -96)) {
                        p += 3
                        if (arr[third] <= -65) {
                            continue
                        }
                    }
                } else {
                    // Four-byte sequence
                    if (next >= limit - 2) {
                        return partialUtf8Codepoint(arr, next, limit)
                    }
                    val third = p + 2
                    var second = arr[next].toInt()
                    if (second <= -65) {
                        // Adding 112 maps 0x90 to 0, and the shift puts the lead's low nibble in
                        // bits 28-31, so one shift tests the range. For example, lead 0xF0 with
                        // 0x8F gives -1, and lead 0xF4 with 0x90 reaches 2^30; both are rejected.
                        second += 112
                        if ((second + (lead shl 28)) shr 30 == 0) {
                            val fourth = p + 3
                            if (arr[third] <= -65) {
                                p += 4
                                if (arr[fourth] <= -65) {
                                    continue
                                }
                            }
                        }
                    }
                }
                return -1
            }
            p = next
        }
        return 0
    }

    @JvmStatic
    fun isSameType(ctx: b_2, a: h_2, b: h_2): Boolean {
        // Any mismatch among these four comparisons between a and b ends the check early with
        // false.
        if (ctx.d0(a) != ctx.d0(b)
            || ctx.k0(a) != ctx.k0(b)
            || (ctx.A(a) == null) != (ctx.A(b) == null)
            || !ctx.j(ctx.c(a), ctx.c(b))
        )
            return false

        if (ctx.U(a, b)) return true

        for (i in 0 until ctx.d0(a)) {
            val tp1 = ctx.f(a, i)
            val tp2 = ctx.f(b, i)
            // Items at each index must agree on ctx.k. Where ctx.k is false, they must also agree
            // on ctx.o and on their ctx.R results, which are checked recursively through
            // isSameTypeOrBounds.
            if (ctx.k(tp1) != ctx.k(tp2) ||
                !ctx.k(tp1) && (ctx.o(tp1) != ctx.o(tp2) ||
                        !isSameTypeOrBounds(ctx, ctx.R(tp1), ctx.R(tp2)))
            )
                return false
        }
        return true
    }

    @JvmStatic
    fun isSameTypeOrBounds(ctx: b_2, a: TypeRef, b: TypeRef): Boolean {
        if (a !== b) {
            val sat = ctx.j0(a)
            val sbt = ctx.j0(b)
            // When ctx.j0 gives a value for both, those values decide. Otherwise both must have
            // ctx.K results whose ctx.T and ctx.W parts match pairwise.
            if (sat != null && sbt != null) return isSameType(ctx, sat, sbt)
            val fat = ctx.K(a)
            val fbt = ctx.K(b)
            if (fat == null || fbt == null ||
                !isSameType(ctx, ctx.T(fat), ctx.T(fbt)) ||
                !isSameType(ctx, ctx.W(fat), ctx.W(fbt))
            ) return false
        }
        return true
    }
}
