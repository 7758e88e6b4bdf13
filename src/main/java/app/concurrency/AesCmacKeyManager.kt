/*
 * Implements several interfaces in one class. One method parses a serialized AesCmacKey record
 * into a key object, another builds AesEaxKey key data from a template, and a few callbacks cast
 * their argument and call into it. The companion holds static helpers that share no state with
 * instances or with each other: collection packing, annotation-constructor parameter lookup,
 * coroutine completion-state conversion, override collection through OverridingUtil, an integer
 * hash scramble, a 33-bit field read from a six-byte header, and executor wrapping. Of all the
 * members, only a() reads kind.
 */
package app.concurrency

import com.google.android.gms.internal.ads.ag2
import com.google.android.gms.internal.ads.b92
import com.google.android.gms.internal.ads.bj2
import com.google.android.gms.internal.ads.bq0
import com.google.android.gms.internal.ads.d92
import com.google.android.gms.internal.ads.eh2
import com.google.android.gms.internal.ads.fh2
import com.google.android.gms.internal.ads.ft_2
import com.google.android.gms.internal.ads.gi2
import com.google.android.gms.internal.ads.in2
import com.google.android.gms.internal.ads.io2
import com.google.android.gms.internal.ads.kp2
import com.google.android.gms.internal.ads.n61
import com.google.android.gms.internal.ads.ng2
import com.google.android.gms.internal.ads.og2
import com.google.android.gms.internal.ads.ox0
import com.google.android.gms.internal.ads.qs1
import com.google.android.gms.internal.ads.r92
import com.google.android.gms.internal.ads.s43
import com.google.android.gms.internal.ads.sn2
import com.google.android.gms.internal.ads.sr0
import com.google.android.gms.internal.ads.ua2
import com.google.android.gms.internal.ads.um2
import com.google.android.gms.internal.ads.uw0
import com.google.android.gms.internal.ads.vb2
import com.google.android.gms.internal.ads.vd2
import com.google.android.gms.internal.ads.vw2
import com.google.android.gms.internal.ads.ws0
import com.google.android.gms.internal.ads.ye2
import com.google.android.gms.internal.ads.yj2
import com.google.android.gms.internal.ads.zg2
import com.google.android.gms.internal.ads.zh2
import com.google.android.gms.internal.ads.zi2
import com.google.android.gms.internal.ads.zj2
import com.google.android.gms.internal.play_billing.j8_2
import java.security.GeneralSecurityException
import java.util.AbstractCollection
import java.util.ArrayList
import java.util.LinkedHashSet
import java.util.concurrent.Executor
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.OverridingUtil
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ErrorReporter
import kotlinx.coroutines.CompletedExceptionally
import data.transport.Transformer

/**
 * Tink AES key parsing and parameter serialization, plus assorted static helpers.
 */
class AesCmacKeyManager(
    @JvmField val kind: Int
) : Transformer, sr0, ag2, ye2, ox0, uw0 {

    @Throws(GeneralSecurityException::class)
    override fun b(ng: ng2): qs1 {
        // The type URL is checked before the try block, so a mismatch surfaces as
        // IllegalArgumentException rather than as the GeneralSecurityException that the catch
        // blocks produce.
        if (ng.a != "type.googleapis.com/google.crypto.tink.AesCmacKey") {
            throw IllegalArgumentException("Wrong type URL in call to AesCmacProtoSerialization.parseKey")
        }
        try {
            val value: um2 = ng.c
            in2.b
            kp2.c
            val format = gi2.C(value, in2.c)
            // Any nonzero A() of the parsed record is rejected, so only a record reporting 0 goes
            // on to build parameters.
            if (format.A() != 0) {
                throw GeneralSecurityException("Only version 0 keys are accepted")
            }
            // Parameters come from E().j(), D().A() and ng.e mapped through zh2.a, and builder.c()
            // produces them before the key builder receives them.
            val builder = eh2()
            builder.a(format.E().j())
            builder.b(format.D().A())
            builder.c = zh2.a(ng.e)
            val parameters: fh2 = builder.c()
            // The key combines those parameters, the value be.g0_2.c derives from E().c(), and
            // ng.f.
            val keyBuilder = zg2()
            keyBuilder.a = parameters
            keyBuilder.b = be.g0_2.c(format.E().c())
            keyBuilder.c = ng.f
            return keyBuilder.a()
        } catch (e: io2) {
            throw GeneralSecurityException("Parsing AesCmacKey failed")
        } catch (e: IllegalArgumentException) {
            throw GeneralSecurityException("Parsing AesCmacKey failed")
        }
    }

    @Throws(GeneralSecurityException::class)
    override fun d(ua: ua2): og2 {
        // A template that is not a vb2 fails here with ClassCastException, not with
        // GeneralSecurityException.
        val keyTemplate = ua as vb2
        val keyData: yj2 = zj2.A()
        keyData.l("type.googleapis.com/google.crypto.tink.AesEaxKey")
        val keyFormat: sn2 = zi2.B()
        val paramsBuilder: sn2 = bj2.B()
        // keyTemplate.b goes into the bj2 parameters, keyTemplate.a into the zi2 format, and
        // keyTemplate.c through vd2.b into the key data. j() is called on each builder before its
        // b field is written through a static setter.
        val ivSize = keyTemplate.b
        paramsBuilder.j()
        bj2.D(paramsBuilder.b as bj2, ivSize)
        val params = paramsBuilder.h() as bj2
        keyFormat.j()
        zi2.F(keyFormat.b as zi2, params)
        keyFormat.j()
        zi2.E(keyFormat.b as zi2, keyTemplate.a)
        keyData.m((keyFormat.h() as zi2).b())
        keyData.k(vd2.b(keyTemplate.c))
        return og2.a(keyData.h() as zj2)
    }

    /**
     * The cast only checks o: a non-null value of another type throws ClassCastException, and
     * nothing else happens.
     */
    override fun f(o: Any?, s: s43?) {
        o as ft_2?
    }

    override fun a(o: Any?) {
        // Only kind 4 does work, calling W() on o. Every other kind just checks that o is a vw2 or
        // null.
        when (kind) {
            4 -> (o as ws0).W()
            else -> {
                o as vw2?
            }
        }
    }

    override fun apply(o: Any?): Any? = (o as j8_2).d()

    companion object {

        @JvmStatic
        fun <T> addIfNotNull(collection: AbstractCollection<T>, o: T?) {
            if (o != null) {
                collection.add(o)
            }
        }

        @JvmStatic
        fun ArrayList<*>.packReadOnly(): List<*> = when (size) {
            0 -> emptyList<Any?>()
            1 -> bq0.f(first())
            else -> {
                trimToSize()
                this
            }
        }

        @JvmStatic
        fun findFirstProperty(name: Name, annotationClass: ClassDescriptor): ValueParameterDescriptor? {
            val constructors = annotationClass.constructors
            // Zero or several constructors give null, since there is then no single constructor
            // whose parameters can be searched.
            if (constructors.size != 1) {
                return null
            }
            // Returns the first parameter whose name equals name, or null when none matches.
            for (parameter in constructors.iterator().next().valueParameters) {
                if (parameter.name == name) {
                    return parameter
                }
            }
            return null
        }

        // A CompletedExceptionally state becomes a failure carrying its cause. Any other state,
        // null included, becomes a success wrapping the state itself.
        @JvmStatic
        fun processKotlinError(state: Any?): Result<Any?> =
            if (state is CompletedExceptionally) Result.failure(state.cause) else Result.success(state)

        @JvmStatic
        fun <D : CallableMemberDescriptor> findCallableOverrides(
            name: Name,
            membersFromSupertypes: Collection<D>,
            membersFromCurrent: Collection<D>,
            classDescriptor: ClassDescriptor,
            errorReporter: ErrorReporter,
            overridingUtil: OverridingUtil,
            isStatic: Boolean
        ): LinkedHashSet<D> {
            // The set starts empty and is handed, together with errorReporter and isStatic, to the
            // strategy built by hq.a_2. Whatever ends up in it is returned in insertion order,
            // with duplicates dropped.
            val result = LinkedHashSet<D>()
            overridingUtil.generateOverridesInFunctionGroup(
                name,
                membersFromSupertypes,
                membersFromCurrent,
                classDescriptor,
                hq.a_2(errorReporter, result, isStatic)
            )
            return result
        }

        // Runs the same search with isStatic set to false.
        @JvmStatic
        fun <D : CallableMemberDescriptor> collectInheritedOverrides(
            name: Name,
            membersFromSupertypes: AbstractCollection<D>,
            membersFromCurrent: Collection<D>,
            classDescriptor: ClassDescriptor,
            errorReporter: ErrorReporter,
            overridingUtil: OverridingUtil
        ): LinkedHashSet<D> =
            findCallableOverrides(
                name, membersFromSupertypes, membersFromCurrent, classDescriptor, errorReporter, overridingUtil, false
            )

        // Runs the same search with isStatic set to true. Its class descriptor and error reporter
        // arrive typed as kq.e and cq.h_2.
        @JvmStatic
        fun <D : CallableMemberDescriptor> collectCurrentOverrides(
            name: Name,
            membersFromSupertypes: Collection<D>,
            membersFromCurrent: AbstractCollection<D>,
            classDescriptor: kq.e,
            errorReporter: cq.h_2,
            overridingUtil: OverridingUtil
        ): LinkedHashSet<D> =
            findCallableOverrides(
                name, membersFromSupertypes, membersFromCurrent, classDescriptor, errorReporter, overridingUtil, true
            )

        // Multiplies by -862048943, rotates the low 32 bits left by 15, then multiplies by
        // 461845907. Each product is formed as a Long and cut with toInt(), which keeps the same
        // low 32 bits as wrapping Int multiplication; 0 maps to 0.
        @JvmStatic
        fun Int.jvmScrambleHash(): Int =
            (Integer.rotateLeft((this * -862048943L).toInt(), 15) * 461845907L).toInt()

        /**
         * Reads the 33-bit value carried in the 6 header bytes of the packet at [position] for [pid];
         * returns -9223372036854775807 when the packet has none.
         */
        @JvmStatic
        fun n61.packMapValue(position: Int, pid: Int): Long {
            j(position)
            if (o() >= 5) {
                val header = q()
                // The header must have bit 0x800000 clear, bits 8 to 20 equal to pid and bit 0x20
                // set. v() must be at least 7 with bit 0x10 set, and o() must also be at least 7;
                // otherwise the sentinel is returned.
                if ((0x800000 and header) == 0 && ((header shr 8) and 0x1fff) == pid && (header and 0x20) != 0 &&
                    v() >= 7 && o() >= 7 && (v() and 0x10) == 16
                ) {
                    val bytes = ByteArray(6)
                    f(0, 6, bytes)
                    val byte0 = bytes[0].toLong()
                    val byte1 = bytes[1].toLong()
                    val byte2 = bytes[2].toLong()
                    val byte3 = bytes[3].toLong()
                    // Bytes are masked with 0xff to undo sign extension. The result is byte0<<25 |
                    // byte1<<17 | byte2<<9 | byte3<<1 (written as byte3 plus byte3) | the top bit
                    // of byte4. For example, the bytes 00 00 00 01 80 give 2 | 1 = 3.
                    val lowBit = (bytes[4].toLong() and 0xffL) shr 7
                    val byte3Unsigned = byte3 and 0xffL
                    return ((byte0 and 0xffL) shl 25) or ((byte1 and 0xffL) shl 17) or
                            ((byte2 and 0xffL) shl 9) or (byte3Unsigned + byte3Unsigned) or lowBit
                }
            }
            // This sentinel equals Long.MIN_VALUE + 1, so callers must compare against it instead
            // of treating it as a reading.
            return -9223372036854775807L
        }

        /** Returns [executor] itself when it is the direct executor, otherwise wraps it with [owner]. */
        @JvmStatic
        fun wrapExecutor(executor: Executor, owner: d92): Executor {
            // The check is by identity: only the b92.INSTANCE object comes back unwrapped. Every
            // other executor gets a new r92 on each call, so repeated calls never share a wrapper.
            if (executor === b92.INSTANCE) {
                return executor
            }
            return r92(executor, owner)
        }
    }
}
