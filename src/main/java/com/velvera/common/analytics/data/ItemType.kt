/*
 * The fixed set of item kinds that ExternalLinkCalrolinEvent's item_type takes.
 */
package com.velvera.common.analytics.data

enum class ItemType {
    splash,
    card,
    text,
    subbuzz,
    button,
    submission,
    tip,
    comment,
    video,
    tab,
    chat_prompt,
    byline,
    quiz_result
}
