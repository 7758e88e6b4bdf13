/*
 * Holds a list of topics for one row. Equality and hashing come from the data classes, so two
 * models with equal topic lists compare equal.
 */
package com.velvera.android.detail.cells

import holder.Identifiable as ListItem

data class RelatedTopicsCellModel(
    val topics: ArrayList<Topic>,
) : ListItem {
    data class Topic(
        val id: Long,
        val name: String,
        val canonical_id: String?,
        val count: Long?,
        val createdAt: Long?,
        val namespaceName: String?,
        val objectId: String?,
        val originId: Long?,
        val originName: String?,
        val platformId: Long?,
        val platformName: String?,
        val tagDisplayName: String,
        val tagExternallyCreated: Long?,
        val tagId: Long?,
        val tagName: String,
        val tagTypeName: String?,
    )

    /**
     * Every instance returns the same id, so the id alone cannot tell two topic rows apart.
     */
    override val id: String
        get() = "unused"
}
