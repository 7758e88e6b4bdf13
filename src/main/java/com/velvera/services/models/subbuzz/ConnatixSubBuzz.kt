/*
 * Describes an embedded video block: it passes the shared fields to SubBuzz and keeps bfp_data,
 * whose Data wraps an optional Video holding an id, a thumbnail URL and a title.
 */
package com.velvera.services.models.subbuzz

class ConnatixSubBuzz(description: String?,
                      form: String?,
                      val bfp_data: BfpData?,
                      val format_name: String?,
                      header: String?,
                      id: String?,
                      link_ids: List<Int>?,
                      number: String?,
                      val content_id: String?) : SubBuzz(description, form, header, id, number, link_ids) {

    class BfpData(val data: BfpData.Data?,
                  val format_name: String?,
                  val id: String?) {

        class Data(val video: Video?) {
            /**
             * Unlike every other property in this file, all three Video properties are declared
             * non-nullable.
             */
            data class Video(val id: String,
                             val thumbnailUrl: String,
                             val videoTitle: String)
        }
    }
}
