/*
 * Models a content-gate block whose bfp_data carries a button label, a title, a plain markdown
 * description and a structured description. The structured description nests Description, then a
 * list of Paragraph, then a list of TextContent runs with optional bold Styles, so rendering walks
 * two levels of content lists.
 */
package com.velvera.services.models.subbuzz

import com.google.gson.annotations.SerializedName

class ContentGateSubBuzz (description: String?,
                              form: String?,
                              val bfp_data: BfpData?,
                              val format_name: String?,
                              header: String?,
                              id: String?,
                              link_ids: List<Int>?,
                              number: String?,
                              val content_id: Int?) : SubBuzz(description, form, header, id, number, link_ids) {

    class BfpData(val data: Data?,
                  val format_name: String?,
                  val id: String?) {

        /**
         * The SerializedName key equals the property name, so Gson maps btnText to the same JSON
         * key it would use without the annotation.
         */
        data class Data(@SerializedName("btnText") val btnText: String?,
                        val description: Description?,
                        val description_markdown: String?,
                        val title: String?)

        data class Description(val content: List<Paragraph>?,
                               val type: String?)

        data class Paragraph(val content: List<TextContent>?,
                             val type: String?)

        data class TextContent(val styles: Styles?,
                               val text: String?,
                               val type: String?)

        data class Styles(val bold: Boolean?)
    }
}
