/*
 * Subunit name strings for events. COLLECTIONS holds the singular "collection", so match on the
 * value, not the constant name.
 */
package com.velvera.common.analytics.data

object SubunitName {
    const val GROCERY_PICKUP = "grocery_pickup"
    const val BUTTON = "button"
    const val QUIZ_MATCHUPS = "quiz_matchups"
    const val COLLECTIONS = "collection"
    const val MY_TIPS = "my_tips"
    const val MY_COMMENT = "my_comment"
    const val MY_RATINGS = "my_ratings"
    const val RELATED_QUIZ = "related_quiz"
    const val WISHLIST = "wishlist"
}
