package com.velvera.advertisement.selmemex

import android.content.Context
import android.content.SharedPreferences

/**
 * Manages persistent storage of ATS envelopes in SharedPreferences.
 *
 * - primary envelope (type 19)
 * - additional envelopes (types 24–27)
 */
class AtsEnvelopeSharedPref(context: Context) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Clears all stored envelope data and TTL metadata.
     */
    fun clear() {
        // Removes every key, including both timestamps, so afterwards isExpired and
        // isDueForRefresh are both true.
        prefs.edit().clear().apply()
    }

    /**
     * Returns the timestamp (millis) when the envelope was first created, or 0 if never set
     */
    var createdAt: Long
        get() = prefs.getLong(KEY_CREATED_AT, 0L)
        set(value) = prefs.edit().putLong(KEY_CREATED_AT, value).apply()

    /**
     * Assigning null removes the key. Each setter applies its own edit, so a multi-field store is
     * not atomic. apply() makes the value readable at once and writes it to disk later.
     */
    var envelope: String?
        get() = prefs.getString(KEY_ENVELOPE, null)
        set(value) = prefs.edit().putString(KEY_ENVELOPE, value).apply()

    var envelope24: String?
        get() = prefs.getString(KEY_ENVELOPE_24, null)
        set(value) = prefs.edit().putString(KEY_ENVELOPE_24, value).apply()

    var envelope25: String?
        get() = prefs.getString(KEY_ENVELOPE_25, null)
        set(value) = prefs.edit().putString(KEY_ENVELOPE_25, value).apply()

    var envelope26: String?
        get() = prefs.getString(KEY_ENVELOPE_26, null)
        set(value) = prefs.edit().putString(KEY_ENVELOPE_26, value).apply()

    var envelope27: String?
        get() = prefs.getString(KEY_ENVELOPE_27, null)
        set(value) = prefs.edit().putString(KEY_ENVELOPE_27, value).apply()

    /**
     * Returns the timestamp (millis) of the last successful refresh, or 0 if never set
     */
    var lastRefreshTime: Long
        get() = prefs.getLong(KEY_LAST_REFRESH, 0L)
        set(value) = prefs.edit().putLong(KEY_LAST_REFRESH, value).apply()

    /**
     * Returns true if more than REFRESH_INTERVAL_MS has elapsed since last refresh
     */
    val isDueForRefresh: Boolean
        get() {
            val last = lastRefreshTime
            // The check is strictly greater than, so at exactly 15 minutes a refresh is not yet
            // due. A clock set backwards gives a negative gap and delays refresh.
            return last == 0L || (System.currentTimeMillis() - last) > REFRESH_INTERVAL_MS
        }

    /**
     * Returns true if the stored envelope has expired (TTL exceeded since creation).
     */
    val isExpired: Boolean
        get() {
            val created = createdAt
            if (created == 0L) return true
            // TTL_MS is 15 × 24 × 60 × 60 × 1000 = 1,296,000,000.
            return (System.currentTimeMillis() - created) > TTL_MS
        }

    companion object {
        /**
         * Renaming the file or any key orphans data already stored under the old name.
         */
        private const val PREFS_NAME = "ats_envelope_prefs"
        private const val KEY_ENVELOPE = "key_envelope"
        private const val KEY_ENVELOPE_24 = "key_envelope_24"
        private const val KEY_ENVELOPE_25 = "key_envelope_25"
        private const val KEY_ENVELOPE_26 = "key_envelope_26"
        private const val KEY_ENVELOPE_27 = "key_envelope_27"
        private const val KEY_LAST_REFRESH = "key_last_refresh_time"
        private const val KEY_CREATED_AT = "key_created_at"

        // 15 days in milliseconds
        const val TTL_MS = 1296000000L

        // 15 minutes in milliseconds
        const val REFRESH_INTERVAL_MS = 15L * 60L * 1000L
    }
}
