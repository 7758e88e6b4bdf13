package com.velvera.data.common.database

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Entity representing a buzz that has been viewed by the user.
 */
@Entity(
    tableName = "viewed_buzzes",
    indices = [Index(value = ["id"], unique = true)]
)
@Keep
data class ViewedBuzzEntity(
    @PrimaryKey
    val id: String, // Buzz ID
    val title: String? = null,
    val imageUrl: String? = null,
    val buzzUrl: String? = null,
    val shareUrl: String? = null,
    val timestamp: Long,
    val category: String? = null, // Category of the buzz
    val sections: List<String> = listOf(), // Sections this buzz belongs to
    val topics: List<String>? = null // Topics associated with this buzz
)
