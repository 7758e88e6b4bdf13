/*
 * Wraps a single nullable list of integers under curation_associated_pages.
 */
package com.velvera.services.models.feedapi

data class Metadata(
        val curation_associated_pages: List<Int>?
)
