package com.velvera.services.models.comments

/**
 * Lists the two reaction kinds; lowercase names serialize as love and flag.
 */
enum class ReactionTypes {

    love,

    flag
}
