package app.settings

import android.content.Context
import java.util.Locale

/**
 * The app's editions (the content offered per country). Callers key their branches on the
 * ordinal (see app.tabs.TabConfigs), so the order of the constants is fixed.
 */
enum class Edition(val code: String, val language: String, val region: String) {
    UNITED_KINGDOM("en-uk", "en", "GB"),
    BRAZIL("pt-br", "pt", "BR"),
    CANADA("en-ca", "en", "CA"),
    JAPAN("ja-jp", "ja", "JP"),
    INDIA("en-in", "en", "IN"),
    FRANCE("fr-fr", "fr", "FR"),
    MEXICO("es-mx", "es", "MX"),
    AUSTRALIA("en-au", "en", "AU"),
    UNITED_STATES("en-us", "en", "US");

    /** The edition's locale tag, "en_US" style. */
    val locale: String get() = language + "_" + region

    companion object {
        /** The edition with [code], or null. */
        @JvmStatic
        fun fromCode(code: String?): Edition? = values().firstOrNull { it.code.equals(code, ignoreCase = true) }

        /** The edition of [locale]'s country, or null when the app has none for it. */
        @JvmStatic
        fun fromLocale(locale: Locale): Edition? =
            values().firstOrNull { it.region.equals(locale.country, ignoreCase = true) }
                ?: if (locale.country.equals("UK", ignoreCase = true)) UNITED_KINGDOM else null

        /** The edition the user chose in the settings; until then the device's, else the US one. */
        @JvmStatic
        fun current(context: Context): Edition =
            fromCode(EditionPreference(context).value)
                ?: fromLocale(context.resources.configuration.locales[0])
                ?: UNITED_STATES

        @JvmStatic
        fun isUnitedStates(context: Context) = current(context) == UNITED_STATES

        /** Whether the current edition has the shopping pages (one edition has none). */
        @JvmStatic
        fun isSupported(context: Context) = current(context) != JAPAN

        @JvmStatic
        fun isWishlistAvailable(context: Context) = isUnitedStates(context)
    }

    /** Edition lookups under the name the launcher uses. */
    object FeatureFlagsHelper {
        /** The edition with [code]; throws for a code no edition has. */
        @JvmStatic
        fun fromValue(code: String): Edition =
            fromCode(code) ?: throw IllegalArgumentException("No edition for $code")

        /** Whether the current edition has the shopping search (the US edition). */
        @JvmStatic
        fun isEnabled(context: Context): Boolean = isUnitedStates(context)
    }
}
