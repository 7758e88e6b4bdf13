/*
 * Screen-view event with the fixed type "screenview", whose nullable fields may be passed as null.
 */
package com.velvera.common.analytics.data

class ScreenViewCalrolinEvent(
    val screen: String,
    val screen_type: CalrolinProperties.ScreenType,
    val previous_screen: String?,
    val open_url: String?,
    val object_id: String?,
    val object_name: String?,
    client_ts: Long
): CalrolinEvent("screenview", client_ts)
