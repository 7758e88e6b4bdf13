package com.velvera.commonutils

import android.content.res.Configuration

/** Night mode as the configuration reports it (the system's or the app's dark theme). */
object NightModeUtils {
    @JvmStatic
    fun isNightMode(configuration: Configuration): Boolean =
        (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
}
