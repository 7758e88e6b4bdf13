package com.quadator.connatixplayersdk.internal.imasdk.models

/**
 * Lookups by string compare against value, not the entry name, and are case-sensitive, so
 * "userclose" matches USER_CLOSE but "userClose" does not.
 */
internal enum class IMAExternalAdEventType(val value: String) {
    /**
     * Raised when the AdsLoader has successfully received the VAST response
     * and has parsed its contents into a usable AdsManager.
     */
    REQUEST_SUCCESS("requestSuccess"),

    /**
     * Raised when there is an error loading or playing the ad.
     */
    AD_ERROR("adError"),

    /**
     * Raised when an ad has been clicked.
     */
    CLICK("click"),

    /**
     * Raised when the ad's media file has loaded and is ready for playback.
     */
    LOADED("loaded"),

    /**
     * Raised the first time an ad's media begins playing, as opposed
     * to after every pause and buffer stall.
     */
    IMPRESSION("impression"),

    /**
     * Raised when the ad creative is shown to the user the first time.
     */
    START("start"),

    /**
     * Raised when the ad creative's progress reaches the first quarter.
     */
    FIRST_QUARTILE("firstQuartile"),

    /**
     * Raised when the ad creative's progress reaches the midpoint.
     */
    MIDPOINT("midpoint"),

    /**
     * Raised when the ad creative's progress reaches the third quarter.
     */
    THIRD_QUARTILE("thirdQuartile"),

    /**
     * Raised after all the ad's media has been played.
     */
    COMPLETE("complete"),

    /**
     * Raised after the AdsManager has completed all of the ads called for
     * by the VAST response.
     */
    ALL_ADS_COMPLETED("allAdsCompleted"),

    /**
     * Raised when a initialized ad`s duration is updated.
     */
    DURATION_CHANGE("durationChange"),

    /**
     * Raised when the ad's creative was paused.
     */
    PAUSE("pause"),

    /**
     * Raised when the ad's creative was resumed.
     */
    RESUME("resume"),

    /**
     * Raised when the ad's creative was stopped.
     */
    STOP("stop"),

    /**
     * Raised when the ad's NonLinear properties such as height and width change.
     */
    LINIAR_CHANGED("liniarChanged"),

    /**
     * Raised when the ad's Skippable state changes to true or false.
     */
    SKIPPABLE_STATE_CHANGED("skippableStateChanged"),

    /**
     * Raised after the user clicks a skip button on a skippable ad.
     */
    SKIP("skip"),

    /**
     * Raised when volume is changed to and from 0 and when volume is changed
     * from external factors such as the user changing the volume.
     */
    VOLUME_CHANGE("volumeChange"),

    /**
     * Raised after the user closes an ad.
     */
    USER_CLOSE("userclose"),

    /**
     * Raised when an event is logged from the ad.
     */
    LOG("log");

    companion object {
        internal fun fromString(value: String): IMAExternalAdEventType {
            // Throws NoSuchElementException when no entry has this value; callers get no null
            // fallback.
            return values().first { it.value == value }
        }

        /**
         * Returns null for any IMA type not listed below. REQUEST_SUCCESS, IMPRESSION,
         * DURATION_CHANGE, STOP, LINIAR_CHANGED, VOLUME_CHANGE and USER_CLOSE are never produced
         * here.
         */
        internal fun fromIMAAdEvent(imaAdEvent: com.google.ads.interactivemedia.v3.api.AdEvent): IMAExternalAdEventType? {
            return when (imaAdEvent.getType()) {
                com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType.ALL_ADS_COMPLETED -> ALL_ADS_COMPLETED
                com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType.AD_ERROR -> AD_ERROR
                com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType.CLICKED -> CLICK
                com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType.COMPLETED -> COMPLETE
                com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType.FIRST_QUARTILE -> FIRST_QUARTILE
                com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType.LOG -> LOG
                com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType.MIDPOINT -> MIDPOINT
                com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType.PAUSED -> PAUSE
                com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType.RESUMED -> RESUME
                com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType.SKIPPABLE_STATE_CHANGED -> SKIPPABLE_STATE_CHANGED
                com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType.SKIPPED -> SKIP
                com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType.STARTED -> START
                // Both CLICKED and TAPPED map to CLICK, so the mapping cannot be reversed to tell
                // which one happened.
                com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType.TAPPED -> CLICK
                com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType.THIRD_QUARTILE -> THIRD_QUARTILE
                com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType.LOADED -> LOADED
                else -> null
            }
        }
    }
}
