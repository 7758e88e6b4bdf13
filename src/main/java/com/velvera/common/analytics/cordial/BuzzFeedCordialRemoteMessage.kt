/*
 * Adds bf_feed and channel_id to the shared payload fields; absent keys read as null.
 */
package com.velvera.common.analytics.cordial

import androidx.annotation.Keep

@Keep
class BuzzFeedCordialRemoteMessage(
    map: Map<String, String>
) : CordialRemoteMessageData(map) {
    val bf_feed: String? by data
    val channel_id: String? by data
}
