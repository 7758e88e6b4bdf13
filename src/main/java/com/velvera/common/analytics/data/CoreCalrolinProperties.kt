/*
 * Holds the app, build and device properties shared by analytics events. The secondary constructor
 * makes a full copy of another instance, and os is always Android.
 */
package com.velvera.common.analytics.data

open class CoreCalrolinProperties(
    val source: String,
    val app_version: String,
    val app_edition: String,
    val build_environment: String,
    val build_number: Int,
    val device: String,
    val os_version: String,
    val system_language: String,
    val destination: String,
    val client_uuid: String
) {
    /**
     * Copies the constructor fields first, then the two mutable vars; they are not
     * primary-constructor parameters and would otherwise keep their defaults.
     */
    constructor(properties: CoreCalrolinProperties): this(
            properties.source,
            properties.app_version,
            properties.app_edition,
            properties.build_environment,
            properties.build_number,
            properties.device,
            properties.os_version,
            properties.system_language,
            properties.destination,
            properties.client_uuid
    ) {
        client_session_id = properties.client_session_id
        random_user_uuid = properties.random_user_uuid
    }

    var client_session_id: String = ""
    val os: String = OS_ANDROID

    var random_user_uuid: String? = UNAUTHENTICATED
        set(value) {
            // Null or empty becomes UNAUTHENTICATED, so this property never holds null or "";
            // setting null stores "unauthenticated".
            field = if (value.isNullOrEmpty()) UNAUTHENTICATED else value
        }

    companion object {
        const val UNAUTHENTICATED = "unauthenticated"
        const val OS_ANDROID = "Android"
    }
}
