/*
 * Holds the device, app, session and login fields for calrolin events; the copy constructor lets a
 * new instance or a subclass start from an existing one.
 */
package com.velvera.android.analytics.calrolin.data

/**
 * Common properties sent with every calrolin event.
 */
open class CommonMetadataProperties(
    val source: String,
    val device_id: String,
    var session_id: String = "",
    val client_id: String,
    val os_version: String,
    val app_version: String,
    val app_edition: String,
    var login_status: String?,
    val build_number: String,
    val build_environment: String
) {
    /**
     * Set outside the constructor, so it is always "Android", even in copies.
     */
    val os: String = OS

    /**
     * Takes the values that the mutable session_id and login_status hold at the moment of the
     * call.
     */
    constructor(properties: CommonMetadataProperties) : this(properties.source,
        properties.device_id, properties.session_id, properties.client_id, properties
        .os_version, properties.app_version, properties.app_edition, properties.login_status,
        properties.build_number, properties.build_environment)

    companion object {
        private const val OS: String = "Android"
    }
}
