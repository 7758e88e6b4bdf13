/*
 * Models an Instagram embed, adding attribution, original_url, source and url strings to the
 * shared fields and passing no link_ids to SubBuzz.
 */
package com.velvera.services.models.subbuzz

class InstagramSubBuzz (val attribution: String?,
                        description: String?, form: String?, header: String?, id: String?, number: String?,
                        val original_url: String?,
                        val source: String?,
                        val url: String?): SubBuzz(description, form, header, id, number)
