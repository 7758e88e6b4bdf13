package com.velvera.commonutils

import android.content.res.Configuration

/** Night mode as the configuration reports it (the system's or the app's dark theme). */
object NightModeUtils {
    @JvmStatic
    fun isNightMode(configuration: Configuration): Boolean =
        (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
}

/** [NightModeUtils.isNightMode] for callers that import the top-level form. */
fun isNightMode(configuration: Configuration): Boolean = NightModeUtils.isNightMode(configuration)

/** Night mode as a property of the configuration. */
val Configuration.isNightMode: Boolean
    @JvmName("configurationIsNightMode") get() = NightModeUtils.isNightMode(this)
