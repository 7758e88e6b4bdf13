// Stand-in for the IMA SDK (not served by any registry here): only the members the in-tree player calls.
package com.google.ads.interactivemedia.v3.api

/** An ad event and its type. */
interface AdEvent {
    fun getType(): AdEventType
    enum class AdEventType { ALL_ADS_COMPLETED, AD_ERROR, CLICKED, COMPLETED, FIRST_QUARTILE, LOG, MIDPOINT, PAUSED, RESUMED,
        SKIPPABLE_STATE_CHANGED, SKIPPED, STARTED, TAPPED, THIRD_QUARTILE, LOADED, IMPRESSION, AD_PROGRESS, AD_BREAK_FETCH_ERROR }
}
