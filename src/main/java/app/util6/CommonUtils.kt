/*
 * Gathers static helpers callable from Kotlin and Java: a connectivity check, a lenient `%s`
 * formatter and type parameter substitution. The formatter first turns each argument into a
 * string, then fills placeholders left to right and lists extras in brackets. `substituteOrThrow`
 * delegates to `substituteTypeParameters`, which creates one new descriptor per type parameter,
 * builds substitutors from them and then fills each new descriptor's upper bounds once.
 */
package app.util6

import app.logging2.i_2
import android.content.Context
import android.net.ConnectivityManager
import app.result.ResultCallback
import aq.d1_2
import aq.o_2
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.jvm.internal.n0_2
import nr.f1_2
import nr.g1_2
import nr.h1_2
import nr.k1_2
import nr.p1_2
import typeutil.k_2
import typeutil.y0_2

object CommonUtils : ResultCallback {
    @JvmStatic
    fun isNetworkConnected(context: Context?): Boolean {
        // A null context is reported as connected; a missing ConnectivityManager or no active
        // network gives false.
        if (context == null){
            return true
        }

        val conMgr = context
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        if (conMgr != null) {
            conMgr.activeNetworkInfo?.let {
                return it.isConnected
            }
        }

        return false
    }

    @JvmStatic
    fun formatMessage(messagePattern: String, vararg arguments: Any?): String {
        // Replace every argument by its string form in place, tolerating failing toString() calls
        @Suppress("UNCHECKED_CAST")
        val args = arguments as Array<Any?>
        for (index in args.indices) {
            val argument = args[index]
            // A null argument becomes the text "null"; a toString() that throws is logged at
            // WARNING level and replaced by a marker naming the class, identity hash and exception
            // type.
            args[index] = if (argument == null) {
                "null"
            } else {
                try {
                    argument.toString()
                } catch (e: Exception) {
                    val objectToString =
                        argument.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(argument))
                    Logger.getLogger("com.google.common.base.Strings")
                        .log(Level.WARNING, "Exception during lenientFormat for $objectToString", e)
                    "<" + objectToString + " threw " + e.javaClass.name + ">"
                }
            }
        }

        val builder = StringBuilder(messagePattern.length + arguments.size * 16)
        var templateStart = 0
        var i = 0
        // Only the literal `%s` is recognised. For pattern "a %s b %s" with the single argument 1
        // the loop stops after one match and the result is "a 1 b %s".
        while (i < arguments.size) {
            val placeholderStart = messagePattern.indexOf("%s", templateStart)
            if (placeholderStart == -1) {
                break
            }
            builder.append(messagePattern, templateStart, placeholderStart)
            builder.append(arguments[i])
            templateStart = placeholderStart + 2
            i++
        }
        builder.append(messagePattern, templateStart, messagePattern.length)

        // arguments left over without a placeholder are appended in brackets
        if (i < arguments.size) {
            // For pattern "x %s" with arguments 1, 2, 3 this gives "x 1 [2, 3]".
            builder.append(" [")
            builder.append(arguments[i])
            for (j in i + 1 until arguments.size) {
                builder.append(", ")
                builder.append(arguments[j])
            }
            builder.append(']')
        }
        return builder.toString()
    }

    @JvmStatic
    fun substituteOrThrow(
        typeParameters: List<y0_2>,
        originalSubstitution: g1_2,
        newContainingDeclaration: k_2,
        substitutedTypeParameters: ArrayList<o_2>
    ): k1_2 {
        // A null result, which only happens when an upper bound cannot be substituted, becomes an
        // AssertionError; no modification flag is collected.
        return substituteTypeParameters(
            typeParameters,
            originalSubstitution,
            newContainingDeclaration,
            substitutedTypeParameters,
            null
        ) ?: throw AssertionError("Substitution failed")
    }

    @JvmStatic
    fun substituteTypeParameters(
        typeParameters: List<y0_2>,
        originalSubstitution: g1_2,
        newContainingDeclaration: k_2,
        substitutedTypeParameters: ArrayList<o_2>,
        wasModified: BooleanArray?
    ): k1_2? {
        // Each new descriptor takes its position in typeParameters as index, so two parameters get
        // 0 and 1, and is appended to substitutedTypeParameters in the same order.
        var index = 0
        val substitutionContext = HashMap<Any?, Any?>()
        val capturedDescriptorToSubstituted = HashMap<y0_2, o_2>()
        for (typeParameter in typeParameters) {
            val substitutedTypeParameter = d1_2.I0(
                newContainingDeclaration,
                typeParameter.annotations,
                typeParameter.r(),
                typeParameter.v(),
                typeParameter.name,
                index,
                typeParameter.G()
            )
            // The substitution maps the original parameter's `f()` key to a wrapper of the new
            // descriptor's `k()`, while the map keyed by original descriptor is read back in the
            // second loop.
            substitutionContext[typeParameter.f()] =
                f1_2(substitutedTypeParameter.k())
            capturedDescriptorToSubstituted[typeParameter] = substitutedTypeParameter
            substitutedTypeParameters.add(substitutedTypeParameter)
            index++
        }
        val substitutorForTypeParameters = nr.y0_2(substitutionContext)

        // Upper bounds normally use a substitutor built on the stripped original substitution
        val substitutor: k1_2 =
            k1_2.f(originalSubstitution, substitutorForTypeParameters)
        val substitutorForUpperBounds: k1_2 =
            k1_2.f(h1_2(originalSubstitution), substitutorForTypeParameters)
        for (typeParameterDescriptor in typeParameters) {
            // If typeParameters holds the same descriptor twice, this map keeps only the second
            // new descriptor, which is then visited twice, and the flag check raises
            // IllegalStateException.
            val capturedTypeParameter = capturedDescriptorToSubstituted[typeParameterDescriptor] as d1_2
            for (upperBound in typeParameterDescriptor.upperBounds) {
                val typeParameterDescriptor1 =
                    upperBound.G0().j() as? y0_2
                // Bounds whose classifier is a type parameter passing the `n0_2.i` check use the
                // full substitutor; all others use the upper-bound substitutor.
                val typeSubstitutor =
                    if (typeParameterDescriptor1 != null && n0_2.i(
                            typeParameterDescriptor1, null, 6
                        )
                    ) {
                        substitutor
                    } else {
                        substitutorForUpperBounds
                    }
                val substitutedUpperBound =
                    typeSubstitutor.j(upperBound, p1_2.OUT_VARIANCE) ?: return null
                // wasModified is a one-element out flag set only when the substituted bound is a
                // different object; it is never reset to false.
                if (substitutedUpperBound !== upperBound && wasModified != null) {
                    wasModified[0] = true
                }
                if (capturedTypeParameter.J) {
                    throw IllegalStateException(
                        "Type parameter descriptor is already initialized: " + capturedTypeParameter.K0()
                    )
                }
                if (i_2.b(substitutedUpperBound)) {
                    continue
                }
                capturedTypeParameter.y.add(substitutedUpperBound)
            }
            if (capturedTypeParameter.J) {
                throw IllegalStateException(
                    "Type parameter descriptor is already initialized: " + capturedTypeParameter.K0()
                )
            }
            capturedTypeParameter.J = true
        }
        return substitutor
    }
}
