/*
 * Text sub-buzz: the base fields plus parent_id; it never passes link_ids, so that stays null.
 */
package com.velvera.services.models.subbuzz

class TextSubBuzz(
        description: String?,
        form: String?,
        header: String?,
        id: String?,
        val parent_id: String?,
        number: String?
) : SubBuzz(description, form, header, id, number)
