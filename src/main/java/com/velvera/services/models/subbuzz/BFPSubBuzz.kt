/*
 * Describes, as plain Gson-bound classes, the JSON shape of a subbuzz that carries a nested
 * payload. BFPSubBuzz adds its own fields to the SubBuzz base and holds a BfpData. BfpData's Data
 * node carries the questions, results, quiz rounds, media, links, embed data and video, and its
 * Renders node carries Android template settings. The classes hold no logic: Gson fills the fields
 * by reflection and, by default, matches each JSON key to a field of the same name unless an
 * annotation names the key or the adapter. Every field in the tree is nullable except those in
 * Video and Links and TileStyles.media, so callers must check each level before reading deeper.
 */
package com.velvera.services.models.subbuzz

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import unnamed.ForceObjectToListTypeAdapterFactory

/**
 * Only bfp_data, format_name, type and webview_eligible become properties here. The other six
 * parameters go to SubBuzz in the order description, form, header, id, number, link_ids. That
 * order differs from this constructor's own parameter order, so a positional call must follow the
 * list above.
 */
class BFPSubBuzz constructor(description: String?,
                             form: String?,
                             val bfp_data: BfpData?,
                             val format_name: String?,
                             header: String?,
                             id: String?,
                             link_ids: List<Int>?,
                             number: String?,
                             val type: String?,
                             val webview_eligible: Boolean?) :
        SubBuzz(description, form, header, id, number, link_ids) {

    /**
     * Pairs the content payload in data with render settings in renders. The format_name and id
     * here are separate from BFPSubBuzz.format_name and the id passed to SubBuzz, and nothing in
     * these classes keeps them equal.
     */
    class BfpData constructor(val data: Data?,
                              val format_name: String?,
                              val id: String?,
                              val render_kit_version: Int?,
                              val renders: Renders?) {

        /**
         * One node has fields for several kinds of content, and any fields a payload leaves out
         * stay null. Questions and results can appear both directly here and inside content, as
         * two separate lists of the same Question and Result types. The type field is a plain
         * string with no enum behind it.
         */
        class Data constructor(val content: Content?,
                               val description: String?,
                               val heading: String?,
                               val links: List<Links>?,
                               val title: String?,
                               val oembed_data: OembedData?,
                               val lock_question_on_answer: Boolean?,
                               val numbered_questions: Boolean?,
                               val questions: List<Question>?,
                               val results: List<Result>?,
                               val type: String?,
                               val quiz: Quiz?,
                               val video: Video?) {

            class Quiz constructor(val force_unflat: Boolean?,
                                   @JsonAdapter(ForceObjectToListTypeAdapterFactory::class) val results: List<WeightedResult>?,
                                   val rounds: List<Round>?) {

                /**
                 * Carries a points value, unlike the Result class further down, which has
                 * score_min and score_max instead. A missing points key leaves it null, not zero.
                 */
                class WeightedResult constructor(val desc: String?,
                                                 val id: String?,
                                                 val points: Int?,
                                                 val title: String?,
                                                 val image: String?,
                                                 val image_credit: String?)

                class Round constructor(val id: String?,
                                        @JsonAdapter(ForceObjectToListTypeAdapterFactory::class) val questions: List<WeightedQuestion>?) {

                    /**
                     * The flags is_2col and is_image_question are nullable Booleans, so a missing
                     * key reads as null rather than false, and a check written as == true treats
                     * null and false alike.
                     */
                    class WeightedQuestion constructor(val answers: List<WeightedAnswer>?,
                                                       val image: String?,
                                                       val image_credit: String?,
                                                       val is_2col: Boolean?,
                                                       val is_image_question: Boolean?,
                                                       val title: String?) {

                        /**
                         * force_answer_index is held as a String, not a number, so any numeric use
                         * must parse it first. eject is also kept as an uninterpreted String.
                         */
                        class WeightedAnswer constructor(val image: String?,
                                                         val eject: String?,
                                                         val force_answer_index: String?,
                                                         val image_credit: String?,
                                                         val id: String?,
                                                         val text: String?,
                                                         val points: Int?)

                        /**
                         * Has the same five fields as Question.Reveal but is a separate type, so
                         * values of one cannot be assigned to the other. Media here resolves to
                         * Data.Media.
                         */
                        class Reveal constructor(val description: String?,
                                                 val id: String?,
                                                 val media: Media?,
                                                 val title: String?,
                                                 val type: String?)
                    }
                }
            }

            /**
             * Being a data class, it gets equals, hashCode and copy over all three fields, while
             * the other classes here compare by identity.
             */
            data class Video constructor(val id: String,
                                         val thumbnailUrl: String,
                                         val videoTitle: String)

            /**
             * height and width are Strings, while thumbnail_height and thumbnail_width are Ints,
             * so callers must treat the two size pairs differently.
             */
            class OembedData constructor(val author_name: String?,
                                         val author_url: String?,
                                         val height: String?,
                                         val html: String?,
                                         val provider_name: String?,
                                         val provider_url: String?,
                                         val thumbnail_height: Int?,
                                         val thumbnail_url: String?,
                                         val thumbnail_width: Int?,
                                         val title: String?,
                                         val type: String?,
                                         val version: String?,
                                         val width: String?,
                                         val url: String?)

            class Links constructor(val id: String,
                                    val author: String,
                                    val published: Long,
                                    val title: String,
                                    @SerializedName("article-url") val articleUrl: String)

            /**
             * Its reveal field resolves to the Reveal class nested just below, not the one inside
             * WeightedQuestion. Answer, media and tile_metadata use the shared Data types.
             */
            class Question constructor(val answers: List<Answer>?,
                                       val description: String?,
                                       val display_answer_titles: Boolean?,
                                       val display_poll_question: Boolean?,
                                       val display_result_image: Boolean?,
                                       val format: String?,
                                       val id: String?,
                                       val media: Media?,
                                       val reveal: Reveal?,
                                       val tile_metadata: TileMetadata?,
                                       val color: String?,
                                       val pid: String?,
                                       val title: String?,
                                       val type: String?) {

                // Points to results in two ways: resultId holds one id and result_ids holds a
                // list. The @SerializedName on resultId pins that exact key spelling even if the
                // Gson instance applies a field naming policy.
                class Answer constructor(val image: Image?,
                                         val pid: String?,
                                         @SerializedName("resultId") val resultId: String?,
                                         val correct: Boolean?,
                                         val id: String?,
                                         val result_ids: List<String>?,
                                         val text: String?,
                                         val media: Media?,
                                         val tile_metadata: TileMetadata?)

                // Nested here so that Question.reveal resolves to this type.
                class Reveal constructor(val description: String?,
                                         val id: String?,
                                         val media: Media?,
                                         val title: String?,
                                         val type: String?)

            }

            /**
             * overlay_text is a nullable flag, while tile_text holds the tile's text itself.
             */
            class TileMetadata constructor(val overlay_text: Boolean?,
                                           val tile_text: String?,
                                           val tile_styles: TileStyles?) {

                /**
                 * media is the only non-nullable field in the tile chain, declared as Media rather
                 * than Media?.
                 */
                class TileStyles constructor(val background_color: String?,
                                             val color: String?,
                                             val font_style: String?,
                                             val media: Media)
            }

            /**
             * Meta is also used by Image.meta, so a change to it affects both Media and Image.
             */
            class Media constructor(val credit: String?,
                                    val meta: Meta?,
                                    val type: String?,
                                    val url: String?) {
                class Meta constructor(val height: Int?,
                                       val width: Int?)
            }

            /**
             * score_min and score_max are separate nullable Ints, and nothing here checks that the
             * minimum is not above the maximum.
             */
            class Result constructor(val description: String?,
                                     val display_vote_count: Boolean?,
                                     val hide_results: Boolean?,
                                     val id: String?,
                                     val reorder_results: Boolean?,
                                     val score_max: Int?,
                                     val score_min: Int?,
                                     val title: String?,
                                     val media: Media?,
                                     val image: Image?,
                                     val pid: String?)

            /**
             * Reuses Media.Meta for its size fields and names its address src, where Media uses
             * url.
             */
            class Image constructor(val credit: String?,
                                    val meta: Media.Meta?,
                                    val src: String?,
                                    val via: String?)

            /**
             * Holds its own question and result lists, separate from the ones directly on Data.
             */
            class Content constructor(val questions: List<Question>?, val results: List<Result>?)
        }

        /**
         * Only an Android entry is modelled. Gson ignores any other keys under renders by default,
         * because no field matches them.
         */
        class Renders constructor(val android: Android?) {
            /**
             * isRequired is camelCase, unlike most fields here, so by default it binds the JSON
             * key isRequired. version is an Int separate from BfpData.render_kit_version.
             */
            class Android constructor(val isRequired: Boolean?,
                                      val template: String?,
                                      val version: Int?)
        }
    }
}
