/*
 * Maps each event the player reports to the exact string key it carries, and turns a received key
 * back into its enum constant.
 */
package com.quadator.connatixplayersdk.external

/**
 * value holds the wire string verbatim, and it does not always follow the constant name:
 * OMID_VIEWABILITY_THRESHOLD uses "OmidViewabilityThreshold" with a capital O, and
 * CALL_TO_ACTION_CLICKED uses "callToAction".
 */
enum class EventType(val value: String) {
    READY(value = "ready"),
    AD_CLICK(value = "adClick"),
    AD_PLAY(value = "adPlay"),
    AD_PAUSE(value = "adPause"),
    AD_IMPRESSION(value = "adImpression"),
    AD_COMPLETED_25(value = "adCompleted25"),
    AD_COMPLETED_50(value = "adCompleted50"),
    AD_COMPLETED_75(value = "adCompleted75"),
    AD_COMPLETED_100(value = "adCompleted100"),
    AD_SKIPPED(value = "adSkipped"),
    AD_STOPPED(value = "adStopped"),
    AD_COMPANION(value = "adCompanion"),
    VIDEO_STARTED(value = "videoStarted"),
    VIDEO_COMPLETED_25(value = "videoCompleted25"),
    VIDEO_COMPLETED_50(value = "videoCompleted50"),
    VIDEO_COMPLETED_75(value = "videoCompleted75"),
    VIDEO_COMPLETED_100(value = "videoCompleted100"),
    IS_VIEWABLE(value = "isViewable"),
    SESSION_IN_VIEW(value = "sessionInView"),
    OMID_VIEWABILITY_THRESHOLD(value = "OmidViewabilityThreshold"),
    OMID_AD_SESSION_START(value = "omidAdSessionStart"),
    OMID_AD_SESSION_FINISH(value = "omidAdSessionFinish"),
    PLAY(value = "play"),
    PAUSE(value = "pause"),
    VOLUME_CHANGED(value = "volumeChanged"),
    FULLSCREEN_CHANGED(value = "fullscreenChanged"),
    QUALITY_CHANGED(value = "qualityChanged"),
    SUBTITLES_VISIBILITY_CHANGED(value = "subtitlesVisibilityChanged"),
    PLAYER_CLICKED(value = "playerClicked"),
    SETUP_ERROR(value = "setupError"),
    PLAY_ERROR(value = "playError"),
    AD_ERROR(value = "adError"),
    CONTENT_START(value = "contentStart"),
    CHANGE_SLIDE(value = "changeSlide"),
    CONTENT_COMPLETE(value = "contentComplete"),
    PROGRESS_BAR_ITEM_CLICKED(value = "progressBarItemClicked"),
    CALL_TO_ACTION_CLICKED(value = "callToAction"),
    BRANDING_CLICKED(value = "brandingClicked"),
    LAYOUT_CHANGED(value = "layoutChanged");

    companion object {
        /**
         * Scans every constant and compares value case-sensitively. An unknown or differently
         * cased key makes first throw NoSuchElementException; for example,
         * "omidViewabilityThreshold" matches nothing. If two constants ever shared a value, the
         * one declared earlier would win.
         */
        fun fromString(value: String): EventType =
            EventType.values().first { it.value == value }
    }
}
