/*
 * Adds attribution, source, source_id, thumb and URL strings to the base fields; mobile_safe is a
 * String, and link_ids stays null.
 */
package com.velvera.services.models.subbuzz

class YoutubeSubBuzz(
        val attribution: String?,
        description: String?,
        form: String?,
        header: String?,
        id: String?,
        number: String?,
        val mobile_safe: String?,
        val original_url: String?,
        val source: String?,
        val source_id: String?,
        val thumb: String?,
        val url: String?
) : SubBuzz(description, form, header, id, number)
