package com.velvera.common.analytics.subscriptions

import com.velvera.common.analytics.data.CalrolinProperties

/** The screen a page view is reported for: its path or name, its type and where in the app it sits. */
data class ScreenInfo(
    val screen: String,
    val screenType: CalrolinProperties.ScreenType,
    val section: String? = null,
    val subSection: String? = null,
    val navUnit: String? = null,
) : java.io.Serializable
