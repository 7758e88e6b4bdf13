package com.velvera.toolkit.util

import android.content.Context

/** Facts about the device the spice-rack views lay themselves out for. */
object DeviceUtils {
    /** A tablet: its smallest screen side is at least 600dp. */
    @JvmStatic
    fun isTablet(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600
}
