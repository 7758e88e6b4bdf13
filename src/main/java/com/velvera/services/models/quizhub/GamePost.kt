/*
 * Bundles the values for one game entry: five required fields, and eight optional ones that
 * default to null so callers may omit them.
 */
package com.velvera.services.models.quizhub

class GamePost(
    val buzz_id: Long,
    val buzz_title: String,
    val result_id: String,
    val type: String,
    val user_id: Long,
    val description: String? = null,
    val attribution: String? = null,
    val image_url: String? = null,
    val num_correct: Int? = null,
    val num_questions: Int? = null,
    val title: String? = null,
    val points: Int? = null,
    val room_id: Long? = null
)
