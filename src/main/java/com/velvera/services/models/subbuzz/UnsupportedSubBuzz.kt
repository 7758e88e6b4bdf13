/*
 * Sub-buzz with only the base fields and a source; link_ids always stays null.
 */
package com.velvera.services.models.subbuzz

class UnsupportedSubBuzz(
        description: String?,
        form: String?,
        header: String?,
        id: String?,
        number: String?,
        val source: String?
) : SubBuzz(description, form, header, id, number)
