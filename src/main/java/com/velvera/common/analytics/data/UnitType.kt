/*
 * Unit kinds, whose lowercase constants make each name the string as written.
 */
package com.velvera.common.analytics.data

enum class UnitType {
    form, nav, feed, list, recipe_body, recipe_head, recipe_bottom, compilation_body, compilation_head, bottom, top, buzz, buzz_body, buzz_bottom, video, settings, login, consent, modal, profile_head, body
}
