package com.selmemex.ats.model

/**
 * What the app hands the identity SDK at initialisation: its placement configID, test mode, file
 * logging, and the access key of the deal (bloom-filter) services.
 */
data class LRAtsConfiguration @JvmOverloads constructor(
    val configID: String?,
    val isTestMode: Boolean = false,
    val logToFileEnabled: Boolean = false,
    val apiKey: String? = null,
)
