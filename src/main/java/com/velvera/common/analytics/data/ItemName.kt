/*
 * String constants that serve as item names in analytics events.
 */
package com.velvera.common.analytics.data

object ItemName {
    const val SHOPPING_PREFERENCE = "shopping_preference"

    const val CHAT_BOT_SEND = "send"
    const val FEATURED_IN = "featured_in"
}
