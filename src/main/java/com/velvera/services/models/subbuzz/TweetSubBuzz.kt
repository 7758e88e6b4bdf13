/*
 * Adds tweet fields to SubBuzz: five constructor values pass straight to SubBuzz, and the other
 * five stay here as properties.
 */
package com.velvera.services.models.subbuzz

class TweetSubBuzz(
        val attribution: String?,
        description: String?,
        form: String?,
        header: String?,
        id: String?,
        number: String?,
        val metadata: Metadata?,
        val original_url: String?,
        val source_id: String?,
        val url: String?
) : SubBuzz(description, form, header, id, number) {

    /**
     * Keeps tweet data as three nullable strings.
     */
    class Metadata(
            val entities: String?,
            val tweet: String?,
            val tweet_raw_data: String?
    )
}
