/*
 * Common device, app and build fields sent with analytics events, where session_id is the only
 * mutable field and defaults to an empty string.
 */
package com.velvera.common.analytics.data

open class StandardCalrolinProperties(
    val source: String,
    val device_id: String,
    var session_id: String = "",
    val client_id: String,
    val os_version: String,
    val app_version: String,
    val build_number: String,
    val build_environment: String
) {
    /**
     * Set from the private OS constant, so no caller can supply it.
     */
    val os: String = OS

    companion object {
        const val EXIT_BUTTON_PATH = "exit-button"
        const val SEARCH_BUTTON_PATH = "search-button"

        private const val OS = "Android"
    }

    /**
     * Copies each constructor field from another instance, while os comes from the constant again
     * instead of being copied.
     */
    constructor(
        properties: StandardCalrolinProperties
    ) : this(
        properties.source,
        properties.device_id,
        properties.session_id,
        properties.client_id,
        properties.os_version,
        properties.app_version,
        properties.build_number,
        properties.build_environment
    )
}
