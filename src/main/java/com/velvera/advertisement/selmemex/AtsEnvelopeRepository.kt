package com.velvera.advertisement.selmemex

import android.content.Context
import com.velvera.advertisement.selmemex.AtsException.AtsHttpException
import com.velvera.advertisement.selmemex.AtsException.AtsNetworkException
import logging.DebugLog
import network.HttpException
import java.io.IOException
import java.security.MessageDigest
import java.util.Locale

/**
 * Orchestrates ATS envelope lifecycle on the publisher side.
 *
 * - Fetches/refreshes envelopes from the ATS envelope API
 * - Sends the SHA-256 hashed email as the Identity Bundle
 * - Uses SharedPreferences for persistent storage (survives configuration changes)
 * - TTL-aware: stored envelopes are treated as expired 15 days after creation
 * - Handles consent gating based on region
 */
class AtsEnvelopeRepository(
    private val context: Context,
    private val placementId: String,
    private val apiService: AtsEnvelopeApiService,
    private val sharedPref: AtsEnvelopeSharedPref,
) {

    /**
     * Scheme + bundle ID used as the Origin header.
     */
    companion object {
        private const val BUNDLE_ID = "com.velvera.android"
        const val ORIGIN_HEADER = "https://$BUNDLE_ID"

        /**
         * Check if the given locale exists within a group of EU Member States.
         * Uses two-letter country codes.
         */
        private fun isEuLocale(countryCode: String): Boolean {
            // Matching ignores case, so "FR" and "fr" both count. An empty country code never
            // matches.
            return countryCode.lowercase() in setOf(
                "at", "be", "bg", "hr", "cy", "cz", "dk", "ee", "fi", "fr", "de", "gr",
                "hu", "ie", "it", "lv", "lt", "lu", "mt", "nl", "pl", "pt", "ro", "sk",
                "si", "es", "se", "gb"
            )
        }

        /**
         * Normalizes email per ATS spec:
         * - lowercase
         * - trim whitespace
         * - strip plus-address suffix (everything after `+` before the first `@`)
         * - for @gmail.com: remove all dots from local part
         */
        private fun normalizeEmail(email: String): String {
            var normalized = email.trim().lowercase()

            // Splits at the first '@', so any later '@' stays part of the domain.
            val atIndex = normalized.indexOf('@')
            // Input without an '@' is only trimmed and lowercased. No plus-suffix or dot stripping
            // applies.
            if (atIndex == -1) return normalized

            var localPart = normalized.substring(0, atIndex)
            val domain = normalized.substring(atIndex + 1)

            localPart = localPart.indexOf('+').let { plusIndex ->
                if (plusIndex >= 0) localPart.substring(0, plusIndex) else localPart
            }

            if (domain == "gmail.com") {
                localPart = localPart.replace(".", "")
            }

            return "$localPart@$domain"
        }

        /**
         * Returns the lowercase hex-encoded SHA-256 hash of the given input string.
         */
        private fun sha256(input: String): String {
            val digest = MessageDigest.getInstance("SHA-256")
            val hashBytes = digest.digest(input.toByteArray(Charsets.UTF_8))
            // Each of the 32 digest bytes becomes two hex digits, 64 characters in all. Negative
            // bytes print unsigned, so -1 gives "ff".
            return hashBytes.joinToString("") { "%02x".format(it) }
        }

        /**
         * Normalizes an email per the ATS spec, then returns its SHA-256 hex digest.
         */
        fun hashEmail(email: String): String = sha256(normalizeEmail(email))
    }

    /**
     * Fetches a new envelope from the ATS API and stores it.
     *
     * - Sends the SHA-256 hashed email as [hashedEmail]
     * - For EU users pass the raw TC String via [tcString].
     *   US users pass a GPP string via [gppString] and optionally [gppSid].
     *
     * On HTTP 204 the user has opted out — nothing is stored.
     *
     * @throws AtsHttpException on non-204 HTTP errors
     * @throws AtsNetworkException on network errors
     */
    suspend fun fetchAndStoreEnvelope(hashedEmail:String, tcString: String?, gppString: String? = null, gppSid: Int? = null) {

        // Region comes from the configured locale's country, not from location. An empty country
        // counts as non-EU.
        val country = context.resources.configuration.locale.country.lowercase(Locale.ROOT)

        // EU users without a TCF consent string are skipped.
        if (isEuLocale(country) && tcString.isNullOrBlank()) {
            DebugLog.info("ATS: EU user without TCF consent — skipping fetch")
            // Returns without storing, throwing or clearing, so any previously stored envelopes
            // stay in place.
            return
        }

        try {
            // Dashes are stripped before parsing, so "12-34" gives 1234. A non-numeric or
            // too-large id throws NumberFormatException, which neither catch below handles.
            val siteId = placementId.replace("-", "").toInt()

            // TCF consent data (EU/EEA), only sent when a TC string is present.
            val gdpr = if (!tcString.isNullOrBlank()) 4 else null
            val tcfaddtl = if (!tcString.isNullOrBlank()) tcString else null

            val response = apiService.fetchEnvelope(
                origin = ORIGIN_HEADER,
                pid = siteId,
                it = 4,
                iv = hashedEmail,
                atype = 2, // SHA-256
                ct = gdpr,
                cv = tcfaddtl,
                gppSid = gppSid,
                gpp = gppString
            )
            // An empty or null envelopes list stores nothing and does not throw.
            storeEnvelopes(response)
        } catch (e: HttpException) {
            // On fetch, 204 is not an error and leaves existing storage as it is. Refresh clears
            // storage instead.
            if (e.code == 204) {
                DebugLog.info("ATS: user opted out (HTTP 204)")
            } else {
                DebugLog.error(e, "ATS: HTTP error fetching envelope: ${e.code}")
                throw AtsHttpException(e.code)
            }
        } catch (e: IOException) {
            DebugLog.error(e, "ATS: network error fetching envelope")
            throw AtsNetworkException(e)
        }
    }

    /**
     * Returns the stored envelope pair, or null if none exists or TTL has expired.
     */
    fun getStoredEnvelope(): StoredEnvelope? {
        // This is checked first. A createdAt of 0 counts as expired, so nothing is returned before
        // the first store or after clear().
        if (sharedPref.isExpired) return null
        val blob = sharedPref.envelope ?: return null
        // This may be null. Only the type 19 value is required for a result.
        val firstPartyBlob = sharedPref.envelope25
        return StoredEnvelope(blob, firstPartyBlob)
    }

    /**
     * Refreshes the stored envelope if enough time has passed.
     *
     *
     * - If no envelope exists, returns `false` immediately.
     * - If refresh interval has not elapsed, returns `true` (no refresh needed).
     * - On success (non-empty `envelopes` array), returns `true`.
     * - On empty `envelopes` (expired), clears storage, returns `false`.
     * - On HTTP 204 (opted out), clears storage, returns `false`.
     *
     * @throws AtsHttpException on non-204 HTTP errors
     * @throws AtsNetworkException on network errors
     */
    suspend fun refreshEnvelopeIfNeeded(tcString: String?, gppString: String? = null, gppSid: Int? = null): Boolean {
        val country = context.resources.configuration.locale.country.lowercase(Locale.ROOT)

        // EU users without a TCF consent string are skipped.
        if (isEuLocale(country) && tcString.isNullOrBlank()) {
            DebugLog.info("ATS: EU user without TCF consent — skipping refresh")
            // Returns true, the same as "no refresh needed", so a skipped refresh is not reported
            // as a lost envelope.
            return true
        }
        // The consent check runs before this, so an EU user without consent gets true even when
        // nothing is stored.
        val currentEnvelope = sharedPref.envelope ?: return false
        // Within 15 minutes of the last store this returns true without a network call.
        if (!sharedPref.isDueForRefresh) return true

        val siteId = placementId.replace("-", "").toInt()

        try {
            val gdpr = if (!tcString.isNullOrBlank()) 4 else null
            val tcfaddtl = if (!tcString.isNullOrBlank()) tcString else null
            val response = apiService.refreshEnvelope(
                origin = ORIGIN_HEADER,
                pid = siteId,
                it = 19,
                iv = currentEnvelope,
                atype = 2, // SHA-256
                ct = gdpr,
                cv = tcfaddtl,
                gppSid = gppSid,
                gpp = gppString
            )
            // A null body is handled like an empty list: storage is wiped and false is returned.
            return if (response == null) {
                DebugLog.info("ATS: refresh returned null — envelope expired, clearing storage")
                sharedPref.clear()
                false
            } else if (!response.envelopes.isNullOrEmpty()) {
                storeEnvelopes(response)
                DebugLog.info("ATS: envelope refreshed successfully")
                true
            } else {
                DebugLog.info("ATS: refresh returned no envelopes — envelope expired, clearing storage")
                sharedPref.clear()
                false
            }
        } catch (e: HttpException) {
            if (e.code == 204) {
                DebugLog.info("ATS: envelope expired (HTTP 204) — clearing storage")
                // Unlike fetchAndStoreEnvelope, a 204 here wipes all stored envelopes and both
                // timestamps.
                sharedPref.clear()
                return false
            }
            DebugLog.error(e, "ATS: HTTP error refreshing envelope: ${e.code}")
            throw AtsHttpException(e.code)
        } catch (e: IOException) {
            DebugLog.error(e, "ATS: network error refreshing envelope")
            throw AtsNetworkException(e)
        }
    }

    fun clear() {
        sharedPref.clear()
    }

    /**
     * Parses the [AtsEnvelopeResponse] and persists each returned envelope by type,
     * updating the creation timestamp (only on first envelope) and the last refresh time.
     */
    private fun storeEnvelopes(response: AtsEnvelopeResponse) {
        if (response.envelopes.isNullOrEmpty()) {
            DebugLog.info("ATS: no envelopes returned (user opted out or empty response)")
            return
        }

        val now = System.currentTimeMillis()
        for (item in response.envelopes) {
            // Items without a value are skipped. Unknown types fall through the when and are
            // dropped, though they still appear in the log below.
            item.value ?: continue
            when (item.type) {
                19 -> sharedPref.envelope = item.value
                24 -> sharedPref.envelope24 = item.value
                25 -> sharedPref.envelope25 = item.value
                26 -> sharedPref.envelope26 = item.value
                27 -> sharedPref.envelope27 = item.value
            }
        }

        // createdAt is set once per stored lifetime, so refreshes never extend the 15-day TTL.
        // Only clear() resets it to 0.
        if (sharedPref.createdAt == 0L) {
            sharedPref.createdAt = now
        }
        // Updated whenever the list is non-empty, even if no item matched a known type.
        sharedPref.lastRefreshTime = now

        val types = response.envelopes.map { it.type }
        DebugLog.info("ATS: envelopes stored (types: $types)")
    }
}
