/*
 * Models a product block: bfp_data.Data carries the product name and id, the formatted price, a
 * link and a list of Links images. BfpData also holds a render_kit_version, and the outer
 * content_id is a Long.
 */
package com.velvera.services.models.subbuzz

import com.google.gson.annotations.SerializedName

class ProductSubBuzz(val bfp_data: BfpData?,
                     description: String?, form: String?, val format_name: String?, header: String?, id: String?,
                     number: String?, link_ids: List<Int>, val content_id: Long?) : SubBuzz(description, form, header, id, number, link_ids) {

    class BfpData(val data: BfpData.Data?,
                  val format_name: String?,
                  val id: String?,
                  val render_kit_version: Int?) {

        /**
         * Gson reads the JSON keys description_markdown and title_markdown into description and
         * title, so those two properties hold markdown text.
         */
        class Data(@SerializedName("description_markdown") val description: String?,
                   val formatted_price: String?,
                   val images: List<Links>?,
                   val link: String?,
                   val link_id: Int?,
                   val product_id: Long?,
                   val product_name: String?,
                   @SerializedName("title_markdown") val title: String?) {

            /**
             * Unlike Images.Image, which stores height and width as strings, these are nullable
             * Long values.
             */
            class Links(val altText: String?,
                        val attribution: String?,
                        val credit: String?,
                        val height: Long?,
                        val width: Long?,
                        val src: String?)
        }
    }
}
