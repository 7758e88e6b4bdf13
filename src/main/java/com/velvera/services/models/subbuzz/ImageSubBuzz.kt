/*
 * Models an image block with optional attribution, blurred_overlay and Images renditions. Its
 * link_ids list is non-nullable, so callers must pass a list, even an empty one.
 */
package com.velvera.services.models.subbuzz

class ImageSubBuzz (
        val attribution: String?,
        description: String?,
        form: String?,
        header: String?,
        id: String?,
        number: String?,
        link_ids: List<Int>,
        val blurred_overlay: String?,
        val images: Images?): SubBuzz(description, form, header, id, number, link_ids)
