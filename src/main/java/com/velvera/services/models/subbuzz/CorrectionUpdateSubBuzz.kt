/*
 * Adds a string published_unix to the shared SubBuzz fields and passes no link_ids.
 */
package com.velvera.services.models.subbuzz

class CorrectionUpdateSubBuzz (description: String?, form: String?, header: String?, id: String?, number: String?,
                          val published_unix: String?) : SubBuzz(description, form, header, id, number)
