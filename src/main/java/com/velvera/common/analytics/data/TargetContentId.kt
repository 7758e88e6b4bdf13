/*
 * Two constant target content id strings for impression and action events.
 */
package com.velvera.common.analytics.data

object TargetContentId {

    const val BUZZFEED_PLUS = "buzzfeedplus"
    const val SHOPPING = "shopping"
}
