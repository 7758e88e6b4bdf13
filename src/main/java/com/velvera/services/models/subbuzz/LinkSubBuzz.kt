/*
 * Adds one optional link string to the shared SubBuzz fields and passes no link_ids.
 */
package com.velvera.services.models.subbuzz

class LinkSubBuzz(description: String?,
                  form: String?,
                  header: String?,
                  id: String?,
                  number: String?,
                  val link: String?) : SubBuzz(description, form, header, id, number)
