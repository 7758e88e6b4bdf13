/*
 * Models one search result with a nullable id, title, description, canonical URL and a nested set
 * of image strings.
 */
package com.velvera.services.models.shopping

data class CommerceSearchServiceBuzz(
    val id: String?,
    val title: String?,
    val description: String?,
    val canonical_url: String?,
    val images: Images?
) {
    /**
     * Only small is non-null; each other size may be null and has a matching nullable alt-text
     * field.
     */
    data class Images(
        val small: String,
        val standard: String?,
        val big: String?,
        val wide: String?,
        val dblbig: String?,
        val dblwide: String?,
        val small_alt_text: String?,
        val standard_alt_text: String?,
        val big_alt_text: String?,
        val wide_alt_text: String?,
        val dblbig_alt_text: String?,
        val dblwide_alt_text: String?
    )
}
