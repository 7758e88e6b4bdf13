/*
 * Holds nullable identifying and author strings plus three feature flags as an immutable
 * Serializable value, so the whole object can be serialized.
 */
package com.velvera.spicerack.data.model

import java.io.Serializable

data class CommentViewModel(

        val uri: String?,

        val id: String?,

        val title: String?,

        val authorUserName: String?,

        val authorId: String?,

        val category: String?,

        val isCommentsEnabled: Boolean,

        val isReactionsEnabled: Boolean,

        val isAddYours: Boolean

) : Serializable
