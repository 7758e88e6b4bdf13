/*
 * Builds related-topic ids, so createId("vegan") returns "related_topic:vegan".
 */
package com.velvera.common.analytics.data

object RelatedTopicsValues {
    const val RELATED_TOPICS = "related_topics"

    fun createId(tagName: String) = "related_topic:" + tagName
}
