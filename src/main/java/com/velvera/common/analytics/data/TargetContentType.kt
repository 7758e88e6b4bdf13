/*
 * Target content type strings naming what an impression or action points at, from recipes and
 * videos to buttons and auth, each the lowercase snake_case form of its constant name.
 */
package com.velvera.common.analytics.data

object TargetContentType {

    const val LIST = "list"
    const val TIP = "tip"
    const val USER = "user"
    const val URL = "url"
    const val RECIPE = "recipe"
    const val FEED = "feed"
    const val GROCERY_PRODUCT = "grocery_product"
    const val SHOPPING_PRODUCT = "shopping_product"
    const val COMMENT = "comment"
    const val EXTERNAL_LINK = "external_link"
    const val BUZZ = "buzz"
    const val VIDEO = "video"
    const val CHATBOT = "chatbot"
    const val WISHLIST = "wishlist"
    const val AI_HACK = "ai_hack"
    const val GAME = "game"
    const val COOKBOOK = "cookbook"
    const val BUTTON = "button"
    const val CONTENT_ACTION = "content_action"
    const val COMPILATION = "compilation"
    const val AUTH = "auth"
}
