package com.velvera.services.models.subbuzz

/**
 * Only this subtype passes link_ids on to SubBuzz; the other shown subtypes leave it null.
 */
class QuizSubBuzz(
        description: String?,
        form: String?,
        header: String?,
        id: String?,
        number: String?,
        link_ids: List<Int>? = null,
        val content_id: Long?,
        val format_name: String?,
        val webview_eligible: Boolean?
) : SubBuzz(description, form, header, id, number, link_ids) {

    data class BfpData(val format_name: String?)
}
