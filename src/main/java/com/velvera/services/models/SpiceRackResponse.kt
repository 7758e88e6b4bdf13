/*
 * Holds one content item's data as a tree of immutable, constructor-only classes with no behaviour
 * of their own. The top-level class keeps scalar fields and points to the nested classes below for
 * grouped parts such as classifications, bylines, flags, images and tags. Most fields are
 * nullable, so readers must null-check them. Only canonical_url, category and is_quiz are
 * non-null.
 */
package com.velvera.services.models

import com.velvera.services.models.subbuzz.SubBuzz

/**
 * Class for reading Spicerack data.
 *
 */
class SpiceRackResponse(
    val all_classifications: AllClassifications?,
    val brain_tags: BrainTags?,
    val bylines: List<SpiceRackResponse.Byline>?,
    val canonical_path: String?,
    val canonical_url: String,
    val category: String,
    val classification: Classification?,
    val country_code: String?,
    val description: String?,
    val destination_display_name: String?,
    val destination_name: String?,
    val edit_updated: String?,
    val editorial_status: String?,
    val flags: SpiceRackResponse.Flags?,
    val format: Format?,
    val id: String?,
    val images: Images?,
    val is_quiz: Boolean,
    val language: String?,
    val last_updated: String?,
    val laser_tags: LaserTags?,
    val metavertical: String?,
    val published: String?,
    val published_date: String?,
    val status: String?,
    val sub_buzzes: List<SubBuzz>?,
    val tags: List<String>?,
    val title: String?,
    val uri: String?,
    val user_id: String?,
    val username: String?,
    val context_ad_targeting: List<ContextAdTargeting>?
) {

    /**
     * Both lists and their elements are nullable, so code reading editions or sections must handle
     * a missing list as well as null entries inside it.
     */
    class AllClassifications(
            val editions: List<String?>?,
            val sections: List<String?>?
    )

    /**
     * One author credit, used as the element type of the bylines list. Every field may be null
     * independently.
     */
    class Byline(val avatar: String?,
                 val bio: String?,
                 val description_id: String?,
                 val description_visual: String?,
                 val display_name: String?,
                 val email: String?,
                 val facebook_page_url: String?,
                 val id: String?,
                 val title: String?,
                 val twitter_page_url: String?,
                 val username: String?)

    class Format(
            val page_type: String?,
            val pauge_width: String?
    )

    /**
     * Each flag is a nullable Boolean with three states: true, false or absent. Code testing a
     * flag must decide how null is treated rather than assume false.
     */
    class Flags(
            val ad: Boolean?,
            val brand_safe: Boolean?,
            val comments_enabled: Boolean?,
            val developing_mode: Boolean?,
            val nsfw: Boolean?,
            val raw: Boolean?,
            val reactions_enabled: Boolean?,
            val sensitive: Boolean?
    )

    class BrainTags(
            adult: Float?,
            crime: Float?,
            profanity_status: String?,
            safe: Float?
    )

    /**
     * Each property holds a separate image variant as a nullable string, so any one variant can be
     * absent while others are present.
     */
    class Images(val big: String?,
                 val dblbig: String?,
                 val dblwide: String?,
                 val small: String?,
                 val standard: String?,
                 val wide: String?)

    class ContextAdTargeting(
            val cluster_id: Int?,
            val cluster_name: String?
    )

    /**
     * One tag entry, reached through laser_tags, then bf_content_description, then the topic list.
     * Each level may be null along that path.
     */
    class Topic(
            val id: Long?,
            val canonical_id: String?,
            val count: Long?,
            val created_at: Long?,
            val namespace_name: String?,
            val object_id: String?,
            val origin_id: Long?,
            val origin_name: String?,
            val platform_id: Long?,
            val platform_name: String?,
            val tag_display_name: String?,
            val tag_externally_created: Long?,
            val tag_id: Long?,
            val tag_name: String?,
            val tag_type_name: String?
    )

    class BfContentDescription(
    val topic: List<Topic>?
    )

    class LaserTags(
    val bf_content_description: BfContentDescription?
    )

    /**
     * Single edition and section pair, unlike AllClassifications, which holds lists of each.
     */
    class Classification(
            val edition: String?,
            val section: String?
    )
}
