/*
 * Gathers unrelated helpers behind one class. One method parses a serialized KMS AEAD key template
 * into a zc2. Another turns an HttpResponse into ResponseListener callbacks run on
 * MainDispatcherHolder.dispatcher. The companion holds static helpers and one mutable instance
 * field that starts null. Durations are packed into a Long: the value is shifted left by one, and
 * the low bit is clear for nanoseconds and set for milliseconds. parseIsoDuration reads each
 * component with parseLongSafe, encodes it with durationOfLong and sums the parts through
 * DurationMath.plus.
 */
package app.util3

import adsconfig.AdsFlags
import android.os.Bundle
import android.text.TextUtils
import android.util.Pair
import app.concurrency.CoroutineBuilders
import app.http2.HttpResponse
import app.http2.ResponseListener
import app.http2.ResponseSink
import app.logging.CordialLog
import app.util5.MainDispatcherHolder
import com.google.android.gms.internal.ads.ad2
import com.google.android.gms.internal.ads.ap2
import com.google.android.gms.internal.ads.i82
import com.google.android.gms.internal.ads.in2
import com.google.android.gms.internal.ads.io2
import com.google.android.gms.internal.ads.ip_2
import com.google.android.gms.internal.ads.og2
import com.google.android.gms.internal.ads.ok2
import com.google.android.gms.internal.ads.ua2
import com.google.android.gms.internal.ads.uw0
import com.google.android.gms.internal.ads.vw2
import com.google.android.gms.internal.ads.wo_2
import com.google.android.gms.internal.ads.xf2
import com.google.android.gms.internal.ads.yo2
import com.google.android.gms.internal.ads.zc2
import com.google.android.gms.internal.ads.zj2
import com.google.android.gms.internal.measurement.d1_2
import cordial2.CordialApiWrapper
import hashing.Md5Digest
import hashing.Sha256Digest
import java.net.URL
import java.security.GeneralSecurityException
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import mathutil.Rounding
import ranges.DateTimeUtils
import textutil.SessionLogger
import textutil.StringUtils

class SharedUtils : xf2, ap2, uw0, ResponseSink {
    /**
     * Only checks the type: any value that is not a vw2 makes the cast throw, and nothing else
     * happens.
     */
    override fun a(value: Any?) {
        value as vw2
    }

    /**
     * Throws unconditionally, so no yo2 can ever be obtained from this object.
     */
    override fun b(c: Class<*>?): yo2? {
        throw IllegalStateException("This should never be called.")
    }

    /**
     * The type URL must match the KMS AEAD key URL exactly, or require throws
     * IllegalArgumentException rather than the declared GeneralSecurityException. The result pairs
     * the key URL read from the parsed format with ad2.a applied to the template's E() value.
     */
    @Throws(GeneralSecurityException::class)
    override fun e(serialized: og2): ua2 {
        val template: zj2 = serialized.b
        val typeUrl: String = template.G()
        require(typeUrl == "type.googleapis.com/google.crypto.tink.KmsAeadKey") {
            "Wrong type URL in call to LegacyKmsAeadProtoSerialization.parseParameters: " +
                    template.G()
        }
        // An io2 raised while parsing F() is rewrapped as GeneralSecurityException with the cause
        // kept, so a malformed format surfaces as the declared exception type.
        val format: ok2 = try {
            ok2.C(
                template.F(),
                in2.c
            )
        } catch (e: io2) {
            throw GeneralSecurityException("Parsing KmsAeadKeyFormat failed: ", e)
        }
        val keyUrl: String = format.D()
        return zc2(
            keyUrl, ad2.a(
                template.E()
            )
        )
    }

    /**
     * Answers false for every class passed, including null.
     */
    override fun c(clazz: Class<*>?): Boolean {
        return false
    }

    /**
     * Only status 302 counts as a redirect; any other code, including other 3xx codes, takes the
     * body branch. Only the first value of each header is read.
     */
    override suspend fun handle(cookieResponse: HttpResponse, listener: ResponseListener) {
        val requestUrl: URL = cookieResponse.url
        if (cookieResponse.statusCode == 302) {
            val newUrl = cookieResponse.headers.get("Location")?.get(0)
            // A redirect without a Location header reports onMissingLocation and returns early, so
            // no tracking, logging or onRedirect happens.
            if (newUrl == null) {
                CoroutineBuilders.withContext(MainDispatcherHolder.dispatcher) {
                    listener.onMissingLocation()
                }
                return
            }

            // Cordial Stuff
            val cordialMessageId = cookieResponse.headers.get("x-mcid")?.get(0)
            // Tracking runs only when x-mcid is present and x-message-istest is absent or parses
            // to anything other than 1. A non-numeric x-message-istest makes toInt throw
            // NumberFormatException before onRedirect is reached.
            if (cordialMessageId != null) {
                val testMessage = cookieResponse.headers.get("x-message-istest")?.get(0)
                if (testMessage == null || testMessage.toInt() != 1) {
                    val core: CordialApiWrapper = CordialApiWrapper()
                    core.trackMessage(cordialMessageId)
                }
            }

            // The log line has the form "<request url> : <location>".
            val b = "" + requestUrl + " : " + newUrl
            CordialLog.log(b)

            CoroutineBuilders.withContext(MainDispatcherHolder.dispatcher) {
                listener.onRedirect(newUrl)
            }
        } else {
            // A null body means the listener gets no callback at all. A non-null body, even an
            // empty one, is logged and the whole response is passed on.
            val body: String? = cookieResponse.body
            if (body != null) {
                val b = "" + requestUrl + " : " + body
                CordialLog.log(b)
                CoroutineBuilders.withContext(MainDispatcherHolder.dispatcher) {
                    listener.onResponse(cookieResponse)
                }
            }
        }
    }


    companion object {

        /**
         * Retries while the field still holds the very same expect reference, compared with ===.
         * It returns false as soon as a different reference is observed.
         */
        @JvmStatic
        fun compareAndSetLoop(
            updater: AtomicReferenceFieldUpdater<i82, Any?>, instance: i82,
            expect: Any?, update: Any?
        ): Boolean {
            do {
                if (updater.compareAndSet(instance, expect, update)) {
                    return true
                }
            } while (updater.get(instance) === expect || updater.get(instance) === expect)
            return false
        }


        /**
         * Matches only the exact lowercase names "md5" and "sha256"; any other name, "MD5"
         * included, throws Exception. The result is the digest's bytes value cast to ByteArray.
         */
        @JvmStatic
        fun digest(algorithm: String, input: ByteArray): ByteArray {
            return try {
                when (algorithm) {
                    "md5" -> Md5Digest.shared.digest(input).bytes as ByteArray
                    "sha256" -> Sha256Digest.shared.digest(input).bytes as ByteArray
                    else -> throw Exception("Invalid hash type...")
                }
            } catch (e: Exception) {
                throw e
            }
        }


        @JvmStatic
        fun arrayIterator(array: Array<out Any?>): Iterator<Any?> {
            return array.iterator()
        }

        @JvmField
        var instance: SharedUtils? = null

        /**
         * Units comparing at or below SECONDS go straight to the nanosecond encoding through
         * d1_2.c toward NANOSECONDS, with no range check. Larger units go through durationOfLong,
         * which checks the range.
         */
        @JvmStatic
        fun durationOfInt(value: Int, unit: AffiliateLinks): Long {
            return if (unit <= AffiliateLinks.SECONDS) {
                durationOfNanosRaw(
                    d1_2.c(
                        value.toLong(),
                        unit,
                        AffiliateLinks.NANOSECONDS
                    )
                )
            } else {
                durationOfLong(value.toLong(), unit)
            }
        }

        /**
         * Accepts an optional leading '+' or '-'. When more than 16 characters follow the sign and
         * all of them are digits, it saturates without parsing: "12345678901234567" yields
         * Long.MAX_VALUE, and the same digits after '-' yield Long.MIN_VALUE.
         */
        @JvmStatic
        fun parseLongSafe(value: String): Long {
            var i = 0
            val length = value.length
            if (length > 0 && SessionLogger.contains("+-", value[0])) {
                i = 1
            }
            // Check the edge case if the length is reaching Long.MAX_VALUE, manually check if we are in range to do
            // a regular toLong()
            if (length - i > 16) {
                var allDigits = true
                val digitRange = DateTimeUtils(
                    i,
                    SessionLogger.lastIndex(value),
                    1
                )
                val it = digitRange.iterator()
                while (it.hasMore) {
                    val k = it.nextInt()
                    val isDigit = value[k] in '0'..'9'
                    if (!isDigit){
                        allDigits = false
                        break
                    }
                }
                if (allDigits) {
                    return if (value[0] == '-') Long.MIN_VALUE else Long.MAX_VALUE
                }
            }
            // A leading '+' is stripped first. toLong then throws NumberFormatException for an
            // empty remainder (as with "+") or a non-digit.
            return if (StringUtils.startsWith(value, "+", false)) value.substring(1).toLong() else value.toLong()
        }

        /**
         * Converts [value] in [unit] to the encoded duration; values outside the nanosecond range
         * are stored in milliseconds, clamped to the representable range.
         */
        @JvmStatic
        fun durationOfLong(value: Long, unit: AffiliateLinks): Long {
            // maxNanos is d1_2.c applied to 4611686018426999999 from NANOSECONDS to unit. Values
            // within plus or minus maxNanos take the nanosecond encoding.
            val maxNanos =
                d1_2.c(4611686018426_999_999, AffiliateLinks.NANOSECONDS, unit)
            return if (value in -maxNanos..maxNanos) {
                durationOfNanosRaw(
                    d1_2.c(
                        value,
                        unit,
                        AffiliateLinks.NANOSECONDS
                    )
                )
            } else {
                // TimeUnit.convert saturates at the Long bounds. The clamp to plus or minus
                // 4611686018427387903 (2^62 - 1) keeps the shift and tag inside Long, so the
                // largest value encodes exactly as Long.MAX_VALUE.
                durationOfMillisRaw(
                    AffiliateLinks.MILLISECONDS.timeUnit.convert(
                        value,
                        unit.timeUnit
                    ).coerceIn(-4611686018427387903L, 4611686018427387903L)
                )
            }
        }

        // Millisecond values are tagged with the lowest bit set
        @JvmStatic
        fun durationOfMillisRaw(value: Long): Long {
            // For example, 5 ms encodes as 10 + 1 = 11, and -5 ms as -10 + 1 = -9.
            return (value shl 1) + 1L
        }

        @JvmStatic
        fun durationOfMillis(value: Long): Long {
            // Within this range, multiplying by 1_000_000 stays below 2^62. For example, 3 ms
            // becomes 3_000_000 ns and encodes as 6_000_000.
            if (value in -4611686018426L..4611686018426L) {
                return durationOfNanosRaw(value * 1_000_000)
            }
            // Larger magnitudes stay in milliseconds, clamped so that the tagged result fits in a
            // Long.
            return durationOfMillisRaw(value.coerceIn(-4611686018427387903L, 4611686018427387903L))
        }

        // Nanosecond values are tagged with the lowest bit cleared
        @JvmStatic
        fun durationOfNanosRaw(value: Long): Long {
            // For example, 7 ns encodes as 14, and an arithmetic right shift by one recovers 7.
            return value shl 1
        }

        // Only the first two pairs are read
        @JvmStatic
        fun buildLongBundle(vararg pairs: Pair<*, *>): Bundle {
            val bundle = Bundle()
            val flag: wo_2 = ip_2.b2
            // Nothing is stored unless the ip_2.b2 flag read through AdsFlags is true. When it is,
            // pairs[0] and pairs[1] must exist, each with a String key and a Long value.
            if (AdsFlags.instance.reader.read(flag) as Boolean) {
                for (i in 0 until 2) {
                    val pair = pairs[i]
                    // An empty or null key skips the pair before its value is cast. Zero and
                    // negative values are also skipped.
                    if (!TextUtils.isEmpty(pair.first as CharSequence?) && (pair.second as Long) > 0L) {
                        bundle.putLong(pair.first as String, pair.second as Long)
                    }
                }
            }
            return bundle
        }


        /**
         * Parses a string in ISO-8601 format, e.g. `P1DT2H30M15.6S`, and returns the encoded duration it represents.
         * Only the seconds component can have a fractional part.
         *
         * @throws IllegalArgumentException if the string is empty, doesn't start with `P` after an optional sign,
         *     has a component without a unit, an unsupported unit or components in the wrong order.
         */
        @JvmStatic
        fun parseIsoDuration(s: String): Long {
            val length = s.length
            if (length == 0) throw IllegalArgumentException("The string is empty").also { throw it }

            var index = 0
            if (s.get(index) == '+' || s.get(index) == '-') index++
            val prefixLength = index
            // The sign counts only when one was consumed at index 0. It is applied once to the
            // summed total: a tagged 11 (5 ms) becomes -9, which still carries tag bit 1.
            val resultSign = if (prefixLength > 0 && SessionLogger.startsWith(s, '-')) -1 else 1

            if (length <= index) throw IllegalArgumentException("No components").also { throw it }
            // The character after the optional sign must be 'P', and something must follow it, so
            // "P" and "-P" are rejected.
            if (s.get(index++) != 'P') throw IllegalArgumentException().also { throw it }
            if (index == length) throw IllegalArgumentException()

            var result = 0L
            var lastUnit: AffiliateLinks? = null
            var isTimeComponentParsed = false
            parseLoop@
            while (index < length) {
                // A 'T' switches to the time section. A second 'T', or a 'T' at the very end as in
                // "P1DT", throws.
                if (s.get(index) == 'T') {
                    if (isTimeComponentParsed) throw IllegalArgumentException().also { throw it }
                    index++
                    if (index == length) throw IllegalArgumentException().also { throw it }
                    isTimeComponentParsed = true
                    continue@parseLoop
                }

                val valueStartIndex = index
                // The value run takes digits plus '+', '-' and '.', so text such as "1.5" or "-2"
                // goes to the number parsers. The first other character is read as the unit.
                while (index < s.length && (s.get(index) in '0'..'9' || SessionLogger.contains(
                        "+-.",
                        s.get(index)
                    ))
                ) {
                    index++
                }
                val valueString = s.substring(valueStartIndex, index)
                if (valueString.isEmpty()) throw IllegalArgumentException().also { throw it }
                val unitIndex = valueStartIndex + valueString.length
                // A value with nothing after it, as in "PT5", has no unit and is rejected.
                if (unitIndex !in s.indices) throw IllegalArgumentException("Missing unit for value $valueString")

                val unitChar = s.get(unitIndex)
                index = unitIndex + 1
                // Before 'T' only 'D' is accepted; after it only 'H', 'M' and 'S'. For example,
                // "P1H" fails as an unsupported non-time unit.
                val unit = if (!isTimeComponentParsed) when (unitChar) {
                    'D' -> AffiliateLinks.DAYS
                    else -> throw IllegalArgumentException("Invalid or unsupported duration ISO non-time unit: $unitChar")
                } else when (unitChar) {
                    'H' -> AffiliateLinks.HOURS
                    'M' -> AffiliateLinks.MINUTES
                    'S' -> AffiliateLinks.SECONDS
                    else -> throw IllegalArgumentException("Invalid duration ISO time unit: $unitChar")
                }
                // Each unit must compare strictly below the previous one, so a repeat such as
                // "PT1H2H" is rejected.
                if (lastUnit != null && lastUnit <= unit) throw IllegalArgumentException("Unexpected order of duration components")
                lastUnit = unit

                val dotIndex = valueString.indexOf('.')
                // Non-second components, and seconds whose dot is missing or first, are parsed
                // whole. "PT1.5M" therefore hands "1.5" to toLong and throws
                // NumberFormatException, as does ".5" in "PT.5S".
                if (unit !== AffiliateLinks.SECONDS || dotIndex <= 0) {
                    result = DurationMath.plus(result, durationOfLong(parseLongSafe(valueString), unit))
                    continue@parseLoop
                }

                // For seconds with a fraction, the integer part is added first. In "PT1.5S",
                // intPart is "1" and fracStr is ".5", so frac is 0.5.
                val intPart = valueString.substring(0, dotIndex)
                val wholePart = DurationMath.plus(result, durationOfLong(parseLongSafe(intPart), unit))
                val fracStr = valueString.substring(dotIndex)
                val frac = fracStr.toDouble()
                val fracNanos = d1_2.b(
                    frac,
                    unit,
                    AffiliateLinks.NANOSECONDS
                )
                // A NaN from d1_2.b stops parsing with an explicit message instead of being
                // rounded.
                if (fracNanos.isNaN()) {
                    throw IllegalArgumentException(
                        "Duration value cannot be NaN."
                    )
                }
                val fracNanosLong = Rounding.roundToLong(fracNanos)
                result = DurationMath.plus(
                    wholePart,
                    if (fracNanosLong in -4611686018426999999L..4611686018426999999L) {
                        durationOfNanosRaw(fracNanosLong)
                    } else {
                        val fracMillis = d1_2.b(
                            frac,
                            unit,
                            AffiliateLinks.MILLISECONDS
                        )
                        durationOfMillis(Rounding.roundToLong(fracMillis))
                    }
                )
            }
            // Negate the magnitude while keeping the unit tag bit
            if (resultSign < 0) return (-(result shr 1) shl 1) + (result.toInt() and 1)
            return result
        }
    }
}
